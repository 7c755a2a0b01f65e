/*
 * Holds one drawer menu sub-category as the constructor receives it. The title is the text the
 * menu shows, and id_cate is the category VideoPlayer opens when the child is tapped.
 */
package com.vn.dratenia.app_nhandan.model;

/**
 * A drawer menu sub-category; parent_id is the id of its group.
 */
public class Child {
    private String title;
    private int id;
    private int parent_id;
    private String sort;
    private int id_cate;

    public Child(String title, int id, int parent_id, String sort, int id_cate) {
        this.title = title;
        this.id = id;
        this.parent_id = parent_id;
        this.sort = sort;
        this.id_cate = id_cate;
    }

    public String getTitle() {
        return title;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getSort() {
        return sort;
    }

    public int getId_cate() {
        return id_cate;
    }
}
