/*
 * Splits two SiteBase lists, by equals through removeAll, into items only in the first (key 0), in
 * both (key 1) and only in the second (key 2). Returns null if either list is null or empty.
 */
package com.priridex.app.util;

import com.priridex.app.business.datamaster.SiteBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc:比较两个列表的异同
 */
public class CompareUtil {
    public static Map<Integer,ArrayList<SiteBase>> findListDiff(ArrayList<SiteBase> base1,ArrayList<SiteBase> base2){
        Map<Integer,ArrayList<SiteBase>> result = null;
        if(base1 != null && !base1.isEmpty() && base2 != null && !base2.isEmpty()){
            result = new HashMap<Integer, ArrayList<SiteBase>>(3);
            ArrayList<SiteBase> common = new ArrayList<SiteBase>(base1);
            // Both input lists are changed and returned as map values. For example, base1 [A, B]
            // and base2 [B, C] give base1 [A], common [B] and base2 [C]; removeAll drops every
            // duplicate occurrence.
            base1.removeAll(base2);
            common.removeAll(base1);
            base2.removeAll(common);
            result.put(0,base1);
            result.put(1,common);
            result.put(2,base2);
        }
        return result;
    }
}
