/*
 * Serializable holder pairing a tel string with a company info text.
 */
package com.priridex.app.business.datamaster;

import java.io.Serializable;

public class CompanyInfo implements Serializable {
    public String tel;
    public String company_info;
}
