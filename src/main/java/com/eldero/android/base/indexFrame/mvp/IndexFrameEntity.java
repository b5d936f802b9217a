package com.eldero.android.base.indexFrame.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.http.annotation.HttpResponse;

/**
 * Holds one server reply, parsed by the parser named in the annotation: a logo, a flag, a
 * background colour and a list of ChannelsBean. Each ChannelsBean serves in two roles. It is a row
 * of the "channels" database table, through its xUtils annotations. It is also a Parcelable, so it
 * can be packed into a Parcel and rebuilt from one. IndexFrameModel uses the flag to decide
 * whether the stored rows are replaced by this reply's channels.
 */
@HttpResponse(parser = IndexFrameResponseParser.class)
public class IndexFrameEntity {

    /**
     * logoicon
     */
    private String logoicon;
    /**
     * flag
     */
    private String flag;
    /**
     * bgcolor
     */
    private String bgcolor;
    /**
     * channels
     */
    private List<ChannelsBean> channels;

    /**
     * logoicon and bgcolor are returned exactly as received; nothing here parses or checks them.
     */
    public String getLogoicon() {
        return logoicon;
    }

    public void setLogoicon(String logoicon) {
        this.logoicon = logoicon;
    }

    /**
     * IndexFrameModel compares this value with the one saved under "first_flag". Only a non-empty
     * flag that differs from the saved one makes the model rewrite the table, so a reply that
     * repeats the old flag changes nothing stored.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    /**
     * May be null when the reply has no list; the model treats null and an empty list alike, as a
     * failed request. The list object itself is returned, so changes made through it reach this
     * entity.
     */
    public List<ChannelsBean> getChannels() {
        return channels;
    }

    /**
     * Keeps the given list reference as is; later changes to that list show up here.
     */
    public void setChannels(List<ChannelsBean> channels) {
        this.channels = channels;
    }

    /**
     * The xUtils table annotation maps this class to the "channels" table, which the model empties
     * and refills as a whole on each new flag.
     */
    @Table(name = "channels")
    public static class ChannelsBean implements Parcelable {

        /**
         * The Parcel constructor below is protected, so this public no-argument constructor is the
         * way other code makes an empty bean and then fills it through the setters.
         */
        public ChannelsBean() { }
        /**
         * id is the primary key. It is a String, so the database does not generate it, and
         * saveOrUpdate in the model matches rows by this value. Two beans with the same id in one
         * reply therefore end up as a single row.
         */
        @Column(isId = true, name = "id")
        private String id;
        @Column(name = "havenew")
        private String havenew;
        /**
         * channeltype
         */
        @Column(name = "channeltype")
        private String channeltype;
        /**
         * firstpic
         */
        @Column(name = "firstpic")
        private String firstpic;
        /**
         * name
         */
        @Column(name = "name")
        private String name;
        /**
         * orderid
         */
        @Column(name = "orderid")
        private String orderid;
        /**
         * coltype
         */
        @Column(name = "coltype")
        private String coltype;
        /**
         * type
         */
        @Column(name = "type")
        private String type;
        /**
         * islogin
         */
        @Column(name = "islogin")
        private String islogin;
        /**
         * hudongtype
         */
        @Column(name = "hudongtype")
        private String hudongtype;
        /**
         * hudongurl
         */
        @Column(name = "hudongurl")
        private String hudongurl;
        /**
         * inventtype
         */
        @Column(name = "inventtype")
        private String inventtype;
        /**
         * hudongname
         */
        @Column(name = "hudongname")
        private String hudongname;
        /**
         * remark
         */
        @Column(name = "remark")
        private String remark;
        /**
         * cateimgurl
         */
        @Column(name = "cateimgurl")
        private String cateimgurl;
        /**
         * lightappurl
         */
        @Column(name = "lightappurl")
        private String lightappurl;
        /**
         * issearch
         */
        @Column(name = "issearch")
        private String issearch;
        /**
         * bannerid
         */
        @Column(name = "bannerid")
        private String bannerid;
        /**
         * weibotype
         */
        @Column(name = "weibotype")
        private String weibotype;
        /**
         * commontype
         */
        @Column(name = "commontype")
        private String commontype;

        /**
         * Every field is a String, even values that look numeric or like flags, such as orderid or
         * islogin. Callers compare them as text, so "1" and "01" count as different.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getHavenew() {
            return havenew;
        }

        public void setHavenew(String havenew) {
            this.havenew = havenew;
        }

        public String getChanneltype() {
            return channeltype;
        }

        public void setChanneltype(String channeltype) {
            this.channeltype = channeltype;
        }

        public String getFirstpic() {
            return firstpic;
        }

        public void setFirstpic(String firstpic) {
            this.firstpic = firstpic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * orderid is text as well. Sorting by it orders by characters, so "10" comes before "9".
         */
        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getColtype() {
            return coltype;
        }

        public void setColtype(String coltype) {
            this.coltype = coltype;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIslogin() {
            return islogin;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public String getHudongtype() {
            return hudongtype;
        }

        public void setHudongtype(String hudongtype) {
            this.hudongtype = hudongtype;
        }

        public String getHudongurl() {
            return hudongurl;
        }

        public void setHudongurl(String hudongurl) {
            this.hudongurl = hudongurl;
        }

        public String getInventtype() {
            return inventtype;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        public String getHudongname() {
            return hudongname;
        }

        public void setHudongname(String hudongname) {
            this.hudongname = hudongname;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getCateimgurl() {
            return cateimgurl;
        }

        public void setCateimgurl(String cateimgurl) {
            this.cateimgurl = cateimgurl;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public String getIssearch() {
            return issearch;
        }

        public void setIssearch(String issearch) {
            this.issearch = issearch;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        public String getCommontype() {
            return commontype;
        }

        public void setCommontype(String commontype) {
            this.commontype = commontype;
        }

        /**
         * Returns 0 because the bean carries only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all twenty strings in one fixed order. A Parcel keeps no field names, so the
         * protected constructor must read them back in exactly the same order. A field added to
         * one side but not the other, or at a different position, shifts every later value into
         * the wrong field.
         */
        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.havenew);
            dest.writeString(this.channeltype);
            dest.writeString(this.firstpic);
            dest.writeString(this.name);
            dest.writeString(this.orderid);
            dest.writeString(this.coltype);
            dest.writeString(this.type);
            dest.writeString(this.islogin);
            dest.writeString(this.hudongtype);
            dest.writeString(this.hudongurl);
            dest.writeString(this.inventtype);
            dest.writeString(this.hudongname);
            dest.writeString(this.remark);
            dest.writeString(this.cateimgurl);
            dest.writeString(this.lightappurl);
            dest.writeString(this.issearch);
            dest.writeString(this.bannerid);
            dest.writeString(this.weibotype);
            // commontype is written last, so it must also be read last.
            dest.writeString(this.commontype);
        }

        /**
         * Rebuilds a bean by reading the strings in the same order writeToParcel wrote them. Null
         * fields come back as null, because Parcel's writeString and readString carry null
         * through.
         */
        protected ChannelsBean(android.os.Parcel in) {
            this.id = in.readString();
            this.havenew = in.readString();
            this.channeltype = in.readString();
            this.firstpic = in.readString();
            this.name = in.readString();
            this.orderid = in.readString();
            this.coltype = in.readString();
            this.type = in.readString();
            this.islogin = in.readString();
            this.hudongtype = in.readString();
            this.hudongurl = in.readString();
            this.inventtype = in.readString();
            this.hudongname = in.readString();
            this.remark = in.readString();
            this.cateimgurl = in.readString();
            this.lightappurl = in.readString();
            this.issearch = in.readString();
            this.bannerid = in.readString();
            this.weibotype = in.readString();
            this.commontype = in.readString();
        }

        /**
         * Android looks up this field by its name to rebuild beans from a Parcel, so it must stay
         * public, static, final and named CREATOR.
         */
        public static final Parcelable.Creator<ChannelsBean> CREATOR = new Parcelable.Creator<ChannelsBean>() {

            @Override
            public ChannelsBean createFromParcel(Parcel source) {

                // Hands the parcel to the protected constructor, which reads all twenty fields in
                // order.
                return new ChannelsBean(source);
            }

            @Override
            public ChannelsBean[] newArray(int size) {
                // Returns an array of nulls of the requested size; Android fills it when it reads
                // typed arrays.
                return new ChannelsBean[size];
            }
        };
    }
}
