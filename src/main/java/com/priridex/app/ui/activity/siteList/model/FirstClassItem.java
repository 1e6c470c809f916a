/*
 * Holds one first-level category: an id, a name and its list of SecondClass entries. Values are
 * set only through the full constructor, since there are no setters, and the no-argument
 * constructor leaves id at 0 with name and list null.
 */
package com.priridex.app.ui.activity.siteList.model;

import java.util.List;

/**
 * 一级分类
 */
public class FirstClassItem {
    private int id;
    private String name;
    private List<SecondClass> secondList;


    public FirstClassItem() {
    }

    public FirstClassItem(int id, String name, List<SecondClass> secondList) {
        this.id = id;
        this.name = name;
        this.secondList = secondList;
    }


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SecondClass> getSecondList() {
        return secondList;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, or as null when it was never set.
        return "FirstClassItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", secondList=" + secondList +
                '}';
    }
}
