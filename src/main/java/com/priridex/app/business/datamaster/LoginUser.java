/*
 * Serializable record of a logged-in user's session id, phone, avatar and user name.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class LoginUser implements Serializable{
    public String session_id;
    public String phone;
    public String avatar;
    public String userName;
}
