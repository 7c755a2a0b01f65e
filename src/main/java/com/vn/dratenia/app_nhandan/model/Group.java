package com.vn.dratenia.app_nhandan.model;

/**
 * A drawer menu group: a top-level category from the server, or a fixed entry (home, newspaper,
 * radio, about), which has no id.
 */
public class Group {
    private int id;
    private String title;
    private int image;
    private String sort;
    private int id_cate;

    public Group(int id, String title, int image, String sort, int id_cate) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.sort = sort;
        this.id_cate = id_cate;
    }

    public Group(String title, int image, int id_cate) {
        this.title = title;
        this.image = image;
        this.id_cate = id_cate;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }

    public int getId_cate() {
        return id_cate;
    }
}
