package com.eldero.android.base.user.mvp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One item of the user's affairs, stored in the table "dothing". theme names the group it
 * belongs to: "wdbj" (办件), "wdsc" (收藏) or "wdpj" (评价).
 */
@Table(name = "dothing")
public class UserDothingEntity {
    /**
     * The table's key column ("tid"), through which xUtils tells rows apart.
     */
    @Column(name = "tid", isId = true)
    private int id;
    /**
     * Fields start as empty strings, so an entity saved without a setter call stores "" rather
     * than null.
     */
    @Column(name = "theme")
    private String theme = "";
    @Column(name = "dothingid")
    private String dothingId = "";
    @Column(name = "time")
    private String time = "";
    @Column(name = "title")
    private String title = "";
    @Column(name = "sxcode")
    private String sxcode = "";

    /**
     * xUtils makes entities from rows through this no-argument constructor.
     */
    public UserDothingEntity() {
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getDothingId() {
        return dothingId;
    }

    public void setDothingId(String dothingId) {
        this.dothingId = dothingId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSxcode() {
        return sxcode;
    }

    public void setSxcode(String sxcode) {
        this.sxcode = sxcode;
    }
}
