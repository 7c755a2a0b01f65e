/*
 * Holds the about screen's data, set once through the constructor and read through getters only,
 * with no setters.
 */
package com.vn.dratenia.app_nhandan.model;

/**
 * The about screen's figures and contacts; location1 and location2 are latitude and longitude.
 */
public class Gioithieu {
    /**
     * Kept as strings, so whatever format they arrive in is what the getters return.
     */
    private String online, day, month, total;
    private double location1, location2;
    private String address, mail, hc_tc, internetTV;

    /**
     * Arguments follow field order, with the two doubles between total and address; swapping
     * latitude and longitude would not be caught by types.
     */
    public Gioithieu(String online, String day, String month, String total, double location1, double location2,
                     String address, String mail, String hc_tc, String internetTV) {
        this.online = online;
        this.day = day;
        this.month = month;
        this.total = total;
        this.location1 = location1;
        this.location2 = location2;
        this.address = address;
        this.mail = mail;
        this.hc_tc = hc_tc;
        this.internetTV = internetTV;
    }

    public String getOnline() {
        return online;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getTotal() {
        return total;
    }

    public double getLocation1() {
        return location1;
    }

    public double getLocation2() {
        return location2;
    }

    public String getAddress() {
        return address;
    }

    public String getMail() {
        return mail;
    }

    public String getHc_tc() {
        return hc_tc;
    }

    public String getInternetTV() {
        return internetTV;
    }
}
