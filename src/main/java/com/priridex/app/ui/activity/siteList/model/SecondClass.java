package com.priridex.app.ui.activity.siteList.model;

import java.io.Serializable;

/**
 * 二级分类: a radius or an area (filled by Gson from listNearbyLocations' areas: id, name).
 */
public class SecondClass implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;

    public SecondClass(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "SecondClass{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
