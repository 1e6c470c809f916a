/*
 * Wraps a list of ShareInfo entries under the key shareList.
 */
package com.priridex.app.business.data;

import com.priridex.app.business.datamaster.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class APIShare implements Serializable {

    private static final long serialVersionUID = 1L;
    public ArrayList<ShareInfo> shareList;
}
