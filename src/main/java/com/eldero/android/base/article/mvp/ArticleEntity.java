/*
 * Holds one article's fields as plain strings plus a list of picture entries. Each field is filled
 * through its setter with no checks, so any field that was never set stays null.
 */
package com.eldero.android.base.article.mvp;

import java.util.ArrayList;

/**
 * An article as ArticleParserJson reads it; message is the server's text when the reply holds no
 * article.
 */
public class ArticleEntity {
    /**
     * Every field is a String, counts and time included, so no number or date is parsed or checked
     * here; a value keeps whatever form the reply gave it.
     */
    private String titleId;
    private String title;
    private String subtitle;
    private String time;
    private String source;
    private String content;
    private String titleSubText;
    private String url;
    private String downUrl;
    private String commentnum;
    private String readnum;
    private String poitype;
    private String poiLocation;
    private String address;
    private String message;
    /**
     * Stays null until setPicsList is called; that setter stores the caller's list itself rather
     * than a copy, so later changes to that list show through this entity.
     */
    private ArrayList<ArticlePicsEntity> picsList;

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returned exactly as stored, with no formatting or time-zone handling applied.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitleSubText() {
        return titleSubText;
    }

    public void setTitleSubText(String titleSubText) {
        this.titleSubText = titleSubText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }

    public void setPoitype(String poitype) {
        this.poitype = poitype;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns null unless setMessage was called; nothing in this class ties message to the other
     * fields or clears them when it is set.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPicsList(ArrayList<ArticlePicsEntity> picsList) {
        this.picsList = picsList;
    }
}
