/*
 * Holds a splash reply: the flag, logintype and overall values as text, plus the splash pictures,
 * each with a picture, a text and a link. xUtils hands the reply to SplashResponseParser, which
 * fills these fields, and the picture objects double as rows of the "splash" table.
 */
package com.eldero.android.base.splash.mvp;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * The splash reply; responses are turned into this type by SplashResponseParser.
 */
@HttpResponse(parser = SplashResponseParser.class)
public class SplashEntity {
    private String flag;
    private String logintype;
    private String overall;
    private List<PicsBean> pics;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public void setOverall(String overall) {
        this.overall = overall;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * One splash picture, kept in the "splash" table until a reply with a new flag replaces it.
     */
    @Table(name = "splash")
    public static class PicsBean {
        /**
         * Row key of the "splash" table; the other three columns are stored as text.
         */
        @Column(name = "id", isId = true)
        private int id;
        @Column(name = "pic")
        private String pic;
        @Column(name = "text")
        private String text;
        @Column(name = "link")
        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
