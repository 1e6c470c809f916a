/*
 * Holds update info: the version name, download_url and a numeric version_code.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APIUpgrade implements Serializable{
    public String version;
    public String download_url;
    public int version_code;
}
