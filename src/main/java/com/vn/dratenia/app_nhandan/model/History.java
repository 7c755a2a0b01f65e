/*
 * Mutable data holder for a user id, a keyword and a count, read and written only through plain
 * getters and setters with no validation.
 */
package com.vn.dratenia.app_nhandan.model;

public class History {
    private int userid;
    private String key_word;
    private int count;

    /**
     * Sets all three fields exactly as given; no field is checked, so the keyword may be null.
     */
    public History(int userid, String key_word, int count) {
        this.userid = userid;
        this.key_word = key_word;
        this.count = count;
    }

    /**
     * userid keeps its default of 0.
     */
    public History(String key_word, int count) {
        this.key_word = key_word;
        this.count = count;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getKey_word() {
        return key_word;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
