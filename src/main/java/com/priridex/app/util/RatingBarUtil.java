/*
 * Declares an empty class with no members.
 */
package com.priridex.app.util;

public class RatingBarUtil {
}
