/*
 * Serializable container whose public areas field holds an ArrayList of SecondClass entries, read
 * and written directly.
 */
package com.priridex.app.ui.activity.siteList.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 二级分类
 */
public class SecondClassItem implements Serializable {
    private static final long serialVersionUID = 1L;
    public ArrayList<SecondClass> areas;
}
