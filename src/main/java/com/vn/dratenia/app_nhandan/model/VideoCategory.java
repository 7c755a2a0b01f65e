/*
 * Read-only category record with its id, name and the id of its parent category, all set once in
 * the constructor.
 */
package com.vn.dratenia.app_nhandan.model;

/**
 * A row of tbl_category: id_cate, title and parent_id.
 */
public class VideoCategory {
    private int id_cate;
    private String cate_name;
    private int cate_parent;

    public VideoCategory(int id_cate, String cate_name, int cate_parent) {
        this.id_cate = id_cate;
        this.cate_name = cate_name;
        this.cate_parent = cate_parent;
    }

    public int getId_cate() {
        return id_cate;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getCate_parent() {
        return cate_parent;
    }
}
