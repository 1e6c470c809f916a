/*
 * Holds user_name and mobile as package-private fields with no accessors.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIRegister  implements Serializable {
    String user_name;
    String mobile;
}
