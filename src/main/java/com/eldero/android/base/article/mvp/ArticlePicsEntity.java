/*
 * Holds one picture's URL, source, time and text fields as plain strings, each set through its
 * setter and left null until then.
 */
package com.eldero.android.base.article.mvp;

/**
 * One picture of a picture article, as ArticleParserJson reads it.
 */
public class ArticlePicsEntity {
    private String picUrl;
    private String source;
    private String time;
    private String titleId;
    private String titleSubText;
    private String titleText;

    /**
     * Stored as given, with no check that the URL is well formed or absolute.
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public void setTitleSubText(String titleSubText) {
        this.titleSubText = titleSubText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }
}
