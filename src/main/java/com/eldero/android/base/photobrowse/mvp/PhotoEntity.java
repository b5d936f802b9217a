/*
 * Holds a picture article reply: its title, a download address and the pictures, each with its own
 * id, address, title and caption. The HttpResponse annotation makes xUtils hand the reply body to
 * PhotoResponseParser, which fills these fields through the setters.
 */
package com.eldero.android.base.photobrowse.mvp;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * The reply of a picture article; responses are turned into this type by PhotoResponseParser.
 */
@HttpResponse(parser = PhotoResponseParser.class)
public class PhotoEntity {
    private String titletext;
    /**
     * Filled from the reply's downurl key, and "" when that key is absent.
     */
    private String downurl;
    /**
     * Never null once parsed: a reply without pictures gives an empty list.
     */
    private List<PicsBean> pics;

    public String getTitletext() {
        return titletext;
    }

    public void setTitletext(String titletext) {
        this.titletext = titletext;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * One picture with its own title and caption.
     */
    public static class PicsBean {
        /**
         * Each field of a picture is "" rather than null when its key is missing from the reply.
         */
        private String titleid;
        private String picurl;
        private String titletext;
        private String titlesubtext;

        public String getTitleid() {
            return titleid;
        }

        public void setTitleid(String titleid) {
            this.titleid = titleid;
        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getTitletext() {
            return titletext;
        }

        public void setTitletext(String titletext) {
            this.titletext = titletext;
        }

        public String getTitlesubtext() {
            return titlesubtext;
        }

        public void setTitlesubtext(String titlesubtext) {
            this.titlesubtext = titlesubtext;
        }
    }
}
