/*
 * Keeps app-wide shared state in one lazily created object: lists of videos, categories,
 * schedules, history and live streams, page counters for incremental loading, a rotation flag and
 * one ExoPlayer. Every getter returns the stored object itself and every setter stores the
 * caller's reference. A list changed through one screen is therefore seen by all others, and a
 * setter replaces it for every later reader. Nothing here fetches data or advances pages; callers
 * fill the lists and bump the counters themselves.
 */
package com.vn.dratenia.app_nhandan.singleton;

import com.google.android.exoplayer.ExoPlayer;
import com.vn.dratenia.app_nhandan.model.Child;
import com.vn.dratenia.app_nhandan.model.Gioithieu;
import com.vn.dratenia.app_nhandan.model.Group;
import com.vn.dratenia.app_nhandan.model.History;
import com.vn.dratenia.app_nhandan.model.LichPhatSong;
import com.vn.dratenia.app_nhandan.model.LiveStream;
import com.vn.dratenia.app_nhandan.model.VideoCategory;
import com.vn.dratenia.app_nhandan.model.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Mysingleton {
    /**
     * The one shared instance: null until the first getInstance call, and setINSTANCE can replace
     * or clear it.
     */
    private static Mysingleton INSTANCE;
    /**
     * Renderer count passed to ExoPlayer.Factory.newInstance below. Instance fields initialize in
     * declaration order, so this must stay above exoPlayer or the player would be created with a
     * count of 0. Two matches the video and audio renderers the renderer builders put in their
     * arrays.
     */
    private int RENDERCOUNT = 2;
    /// page loadmore
    private int pageVideoNew = 1;
    /**
     * These page numbers, together with pageVideoNew above, start at 1 for load-more requests. The
     * accessors only store values, so a caller must read, increment and write back the page
     * itself, and must also reset it to 1.
     */
    private int pageVideoXemNhieu = 1;
    private int pageVideoNoiBat = 1;
    private int pageVideoCate = 1;
    private int pageVideothoitiet =1;
    /**
     * Starts false and changes only through setRotate.
     */
    private boolean isRotate = false;

    /**
     * Every list starts empty rather than null, so a reader gets an empty list before any data
     * arrives; passing null to a setter removes that guarantee.
     */
    private List<VideoInfo> mListVideoMoi = new ArrayList<>();
    private List<VideoInfo> mListVideoCate = new ArrayList<>();
    private List<VideoInfo> mListVideoTimkiem = new ArrayList<>();
    private List<String> mListChuyenMuc = new ArrayList<>();
    private List<VideoInfo> mListVideoLienquan = new ArrayList<>();
    private List<LichPhatSong> mListLichPhatSong = new ArrayList<>();
    private List<VideoInfo> mVideoChoose = new ArrayList<>();
    private List<VideoInfo> mVideoCateChoose = new ArrayList<>();
    private List<VideoInfo> mVideoLienQuanChoose = new ArrayList<>();
    private List<History> mListHistory = new ArrayList<>();
    private List<VideoCategory> mListCate = new ArrayList<>();
    private List<LiveStream> mLive = new ArrayList<>();
    private List<VideoInfo> mListVideoThoiTiet = new ArrayList<>();

    private HashMap<String, List<Child>> listHashMap = new HashMap<>();
    private List<Group> groups = new ArrayList<>();
    private List<VideoInfo> mListVideoHot = new ArrayList<>();
    private List<VideoInfo> mListVideoNoiBat = new ArrayList<>();
    private List<Gioithieu> mListGioithieu = new ArrayList<>();

    /**
     * Created once for each Mysingleton instance during construction, so every caller of
     * getExoPlayer shares one player unless setExoPlayer swaps it.
     */
    private ExoPlayer exoPlayer = ExoPlayer.Factory.newInstance(RENDERCOUNT);

    public ExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    /**
     * Replaces only the shared reference; the previous player is not stopped or released here, so
     * a caller that swaps players has to do that itself.
     */
    public void setExoPlayer(ExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    public boolean isRotate() {
        return isRotate;
    }

    public void setRotate(boolean rotate) {
        isRotate = rotate;
    }

    public int getPageVideothoitiet() {
        return pageVideothoitiet;
    }

    public void setPageVideothoitiet(int pageVideothoitiet) {
        this.pageVideothoitiet = pageVideothoitiet;
    }

    /**
     * Creates the instance on the first call, or after setINSTANCE(null), and returns that same
     * object on later calls; the null check and the assignment are not synchronized.
     */
    public static Mysingleton getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new Mysingleton();
        }
        return INSTANCE;
    }

    public List<Gioithieu> getmListGioithieu() {
        return mListGioithieu;
    }

    public void setmListGioithieu(List<Gioithieu> mListGioithieu) {
        this.mListGioithieu = mListGioithieu;
    }

    public int getPageVideoCate() {
        return pageVideoCate;
    }

    public void setPageVideoCate(int pageVideoCate) {
        this.pageVideoCate = pageVideoCate;
    }

    public int getPageVideoXemNhieu() {
        return pageVideoXemNhieu;
    }

    public void setPageVideoXemNhieu(int pageVideoXemNhieu) {
        this.pageVideoXemNhieu = pageVideoXemNhieu;
    }

    public int getPageVideoNoiBat() {
        return pageVideoNoiBat;
    }

    public void setPageVideoNoiBat(int pageVideoNoiBat) {
        this.pageVideoNoiBat = pageVideoNoiBat;
    }

    public int getPageVideoNew() {
        return pageVideoNew;
    }

    public void setPageVideoNew(int pageVideoNew) {
        this.pageVideoNew = pageVideoNew;
    }

    public List<VideoInfo> getmListVideoNoiBat() {
        return mListVideoNoiBat;
    }

    public void setmListVideoNoiBat(List<VideoInfo> mListVideoNoiBat) {
        this.mListVideoNoiBat = mListVideoNoiBat;
    }

    public List<VideoInfo> getmListVideoHot() {
        return mListVideoHot;
    }

    public void setmListVideoHot(List<VideoInfo> mListVideoHot) {
        this.mListVideoHot = mListVideoHot;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<VideoInfo> getmListVideoThoiTiet() {
        return mListVideoThoiTiet;
    }

    public void setmListVideoThoiTiet(List<VideoInfo> mListVideoThoiTiet) {
        this.mListVideoThoiTiet = mListVideoThoiTiet;
    }

    public HashMap<String, List<Child>> getListHashMap() {
        return listHashMap;
    }

    public void setListHashMap(HashMap<String, List<Child>> listHashMap) {
        this.listHashMap = listHashMap;
    }

    public List<LiveStream> getmLive() {
        return mLive;
    }

    public void setmLive(List<LiveStream> mLive) {
        this.mLive = mLive;
    }

    public List<VideoCategory> getmListCate() {
        return mListCate;
    }

    public void setmListCate(List<VideoCategory> mListCate) {
        this.mListCate = mListCate;
    }

    public List<History> getmListHistory() {
        return mListHistory;
    }

    public void setmListHistory(List<History> mListHistory) {
        this.mListHistory = mListHistory;
    }

    /**
     * Overwrites the instance for all later getInstance callers. Passing null makes the next
     * getInstance build a fresh one with empty lists, page counters back at 1 and a new ExoPlayer.
     */
    public static void setINSTANCE(Mysingleton INSTANCE) {
        Mysingleton.INSTANCE = INSTANCE;
    }

    public List<VideoInfo> getmListVideoMoi() {
        return mListVideoMoi;
    }

    public void setmListVideoMoi(List<VideoInfo> mListVideoMoi) {
        this.mListVideoMoi = mListVideoMoi;
    }

    public List<VideoInfo> getmVideoCateChoose() {
        return mVideoCateChoose;
    }

    public List<VideoInfo> getmVideoLienQuanChoose() {
        return mVideoLienQuanChoose;
    }

    public void setmVideoLienQuanChoose(List<VideoInfo> mVideoLienQuanChoose) {
        this.mVideoLienQuanChoose = mVideoLienQuanChoose;
    }

    public void setmVideoCateChoose(List<VideoInfo> mVideoCateChoose) {
        this.mVideoCateChoose = mVideoCateChoose;
    }

    public List<VideoInfo> getmListVideoLienquan() {
        return mListVideoLienquan;
    }

    public void setmListVideoLienquan(List<VideoInfo> mListVideoLienquan) {
        this.mListVideoLienquan = mListVideoLienquan;
    }

    public List<VideoInfo> getmListVideoCate() {
        return mListVideoCate;
    }

    public void setmListVideoCate(List<VideoInfo> mListVideoCate) {
        this.mListVideoCate = mListVideoCate;
    }

    public List<VideoInfo> getmListVideoTimkiem() {
        return mListVideoTimkiem;
    }

    public void setmListVideoTimkiem(List<VideoInfo> mListVideoTimkiem) {
        this.mListVideoTimkiem = mListVideoTimkiem;
    }

    public List<LichPhatSong> getmListLichPhatSong() {
        return mListLichPhatSong;
    }

    public void setmListLichPhatSong(List<LichPhatSong> mListLichPhatSong) {
        this.mListLichPhatSong = mListLichPhatSong;
    }

    public List<VideoInfo> getmVideoChoose() {
        return mVideoChoose;
    }

    public void setmVideoChoose(List<VideoInfo> mVideoChoose) {
        this.mVideoChoose = mVideoChoose;
    }
}
