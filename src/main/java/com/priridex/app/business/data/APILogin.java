/*
 * Holds the logged-in user's profile and the session_id returned at login, all as strings, gender
 * and birthday included.
 */
package com.priridex.app.business.data;

import java.io.Serializable;

public class APILogin implements Serializable {

    private static final long serialVersionUID = 1L;
    public String user_name;
    public String nick_name;
    public String mobile;
    public String gender;
    public String birthday;
    public String avatar;
    public String session_id;
}
