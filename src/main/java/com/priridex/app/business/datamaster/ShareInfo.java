/*
 * Serializable share payload with icon, type, url and title.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    public String icon;
    public String type;
    public String url;
    public String title;
    /**
     * Transient, so Java serialization skips it and it comes back null after a round trip.
     */
    public transient String content;

}
