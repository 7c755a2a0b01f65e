/*
 * One schedule entry built from four strings. The constructor leaves status at 0, so an entry is
 * off air until LichPhatSongActivity sets it.
 */
package com.vn.dratenia.app_nhandan.model;

/**
 * One programme of the broadcast schedule. Status 1 marks the programme on air.
 */
public class LichPhatSong {
    /**
     * Start and end are "HH:MM" strings that LichPhatSongActivity parses to minutes; a malformed
     * value makes that parse throw.
     */
    private String batdau;
    private String ketthuc;
    private String tenchuongtrinh;
    private String mota;
    private int status;

    public LichPhatSong(String batdau, String ketthuc, String tenchuongtrinh, String mota) {
        this.batdau = batdau;
        this.ketthuc = ketthuc;
        this.tenchuongtrinh = tenchuongtrinh;
        this.mota = mota;
    }

    public String getBatdau() {
        return batdau;
    }

    public String getKetthuc() {
        return ketthuc;
    }

    public String getTenchuongtrinh() {
        return tenchuongtrinh;
    }

    public String getMota() {
        return mota;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
