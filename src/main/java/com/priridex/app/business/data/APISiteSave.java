/*
 * Has no fields, so decoding a reply into it keeps none of the reply's data.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APISiteSave implements Serializable {
}
