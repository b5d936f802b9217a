/*
 * Holds a column list reply and its entries. ColumnEntity pairs a server change flag with a list
 * of ResourceEntity rows. Each row maps to the local "resource" table through xUtils column
 * annotations, so ColumnModel can store and query it. Each row also implements Parcelable, so it
 * can be written to and rebuilt from a Parcel one field at a time. ColumnResponseParser fills rows
 * from JSON and ColumnModel saves and reads them. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.eldero.android.base.column.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Top-level reply object, built by ColumnResponseParser and read by ColumnModel for its flag and
 * rows.
 */
public class ColumnEntity {
    /**
     * Change marker from the server. ColumnModel compares it with the value saved for the same id
     * and rewrites stored rows only when it differs.
     */
    private String flag;
    /**
     * Rows parsed from the reply's resource array; stays null when the reply has no such array.
     */
    private List<ResourceEntity> resource;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ResourceEntity> getResource() {
        return resource;
    }

    public void setResource(List<ResourceEntity> resource) {
        this.resource = resource;
    }

    //栏目实体
    @Table(name="resource")
    public static class ResourceEntity implements Parcelable{
        /**
         * Key column "tid" of the resource table; the JSON parser never sets it, so parsed rows
         * start with 0 here.
         */
        @Column(isId = true, name = "tid")
        private int id;
        /**
         * String fields default to an empty string, so rows built by hand or by the parser hold no
         * null there; time, spec and istop have no default and start as null.
         */
        @Column(name = "resourceid")
        private String resourceId = "";
        @Column(name = "resourcename")
        private String resourceName = "";
        @Column(name = "resourcetype")
        private String resourceType = "";
        @Column(name = "commontype")
        private String commonType = "";
        @Column(name = "hudongtype")
        private String hudongType = "";
        /**
         * Matched exactly by ColumnModel.getColumnList(parid, inventtype).
         */
        @Column(name = "inventtype")
        private String inventtype = "";
        @Column(name = "hudongurl")
        private String hudongUrl = "";
        @Column(name = "lightapptype")
        private String lightapptype = "";
        @Column(name = "lightappurl")
        private String lightappurl = "";
        /**
         * The parser fills this with "0" when the JSON omits it, unlike the empty-string field
         * default.
         */
        @Column(name = "showtype")
        private String showtype = "";
        @Column(name = "cateimgurl")
        private String cateimgUrl = "";
        @Column(name = "islogin")
        private String islogin = "";          //是否需要登录
        @Column(name = "bannerid")
        private String bannerid = "";           //轮播图Id
        /**
         * Filter key for queryCates, both getColumnList overloads and findColumnForKey.
         */
        @Column(name = "parid")
        private String parid = "";          //父id
        /**
         * Set by the parser only for full channel replies; ColumnModel deletes and queries channel
         * rows by this value.
         */
        @Column(name = "channelid")
        private String channelid = "";      //归属的栏目
        /**
         * Set by the parser instead of channelid for category replies; requestCates deletes stored
         * rows by this value.
         */
        @Column(name = "cateid")
        private String cateid = "";
        @Column(name = "weibotype")
        private String weibotype = "";
        /**
         * Sort key for every ColumnModel query except findColumnForKey; the parser uses 0 when it
         * is missing.
         */
        @Column(name="orderid")
        private int orderid;
        /**
         * The parser defaults this to 1 when missing, while issearch below defaults to 0.
         */
        @Column(name = "iscomment")
        private int iscomment;
        @Column(name = "issearch")
        private int issearch;
        /**
         * The parser never sets it, so parsed rows keep "1".
         */
        @Column(name = "isShow")
        private String isShow = "1";//是否显示   1显示  0不显示
        @Column(name = "time")
        private String time;
        /**
         * Defaults to "0" both here and in the parser.
         */
        @Column(name = "isshowtopview")
        private String isshowtopview = "0";
        @Column(name = "spec")
        private String spec;
        /**
         * Not set by the parser; stays null until a setter assigns it.
         */
        @Column(name = "istop")
        private String istop;

        /**
         * No-argument constructor, used by the parser to build rows one field at a time.
         */
        public ResourceEntity() {
        }

        /**
         * Rebuilds a row by reading values in exactly the order writeToParcel writes them, with
         * ints and strings interleaved (orderid sits between islogin and bannerid). Reordering one
         * side without the other shifts every later value into the wrong field or type.
         */
        protected ResourceEntity(Parcel in) {
            id = in.readInt();
            resourceId = in.readString();
            resourceName = in.readString();
            resourceType = in.readString();
            commonType = in.readString();
            hudongType = in.readString();
            inventtype = in.readString();
            hudongUrl = in.readString();
            lightapptype = in.readString();
            lightappurl = in.readString();
            showtype = in.readString();
            cateimgUrl = in.readString();
            islogin = in.readString();
            orderid = in.readInt();
            bannerid = in.readString();
            parid = in.readString();
            channelid = in.readString();
            cateid = in.readString();
            weibotype = in.readString();
            iscomment = in.readInt();
            issearch = in.readInt();
            isShow = in.readString();
            isshowtopview = in.readString();
            time = in.readString();
            spec = in.readString();
            istop = in.readString();
        }

        /**
         * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
         * the requested size with null slots.
         */
        public static final Creator<ResourceEntity> CREATOR = new Creator<ResourceEntity>() {
            @Override
            public ResourceEntity createFromParcel(Parcel in) {
                return new ResourceEntity(in);
            }

            @Override
            public ResourceEntity[] newArray(int size) {
                return new ResourceEntity[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResourceName() {
            return resourceName;
        }

        public void setResourceName(String resourceName) {
            this.resourceName = resourceName;
        }

        public String getResourceType() {
            return resourceType;
        }

        public void setResourceType(String resourceType) {
            this.resourceType = resourceType;
        }

        public String getCommonType() {
            return commonType;
        }

        public void setCommonType(String commonType) {
            this.commonType = commonType;
        }

        public String getHudongType() {
            return hudongType;
        }

        public void setHudongType(String hudongType) {
            this.hudongType = hudongType;
        }


        public String getHudongUrl() {
            return hudongUrl;
        }

        public void setHudongUrl(String hudongUrl) {
            this.hudongUrl = hudongUrl;
        }

        public String getLightapptype() {
            return lightapptype;
        }

        public void setLightapptype(String lightapptype) {
            this.lightapptype = lightapptype;
        }

        public String getLightappurl() {
            return lightappurl;
        }

        public String getShowtype() {
            return showtype;
        }

        public void setShowtype(String showtype) {
            this.showtype = showtype;
        }

        public void setLightappurl(String lightappurl) {
            this.lightappurl = lightappurl;
        }

        public String getCateimgUrl() {
            return cateimgUrl;
        }

        public void setCateimgUrl(String cateimgUrl) {
            this.cateimgUrl = cateimgUrl;
        }

        public String getIslogin() {
            return islogin;
        }

        public void setIslogin(String islogin) {
            this.islogin = islogin;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public String getBannerid() {
            return bannerid;
        }

        public void setBannerid(String bannerid) {
            this.bannerid = bannerid;
        }

        public String getParid() {
            return parid;
        }

        public void setParid(String parid) {
            this.parid = parid;
        }

        public String getChannelid() {
            return channelid;
        }

        public void setChannelid(String channelid) {
            this.channelid = channelid;
        }

        public String getCateid() {
            return cateid;
        }

        public void setCateid(String cateid) {
            this.cateid = cateid;
        }

        public String getWeibotype() {
            return weibotype;
        }

        public void setWeibotype(String weibotype) {
            this.weibotype = weibotype;
        }

        public int getIscomment() {
            return iscomment;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public int getIssearch() {
            return issearch;
        }

        public void setIssearch(int issearch) {
            this.issearch = issearch;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getInventtype() {
            return inventtype;
        }

        public void setInventtype(String inventtype) {
            this.inventtype = inventtype;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIsshowtopview() {
            return isshowtopview;
        }

        public void setIsshowtopview(String isshowtopview) {
            this.isshowtopview = isshowtopview;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getIstop() {
            return istop;
        }

        public void setIstop(String istop) {
            this.istop = istop;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(resourceId);
            dest.writeString(resourceName);
            dest.writeString(resourceType);
            dest.writeString(commonType);
            dest.writeString(hudongType);
            dest.writeString(inventtype);
            dest.writeString(hudongUrl);
            dest.writeString(lightapptype);
            dest.writeString(lightappurl);
            dest.writeString(showtype);
            dest.writeString(cateimgUrl);
            dest.writeString(islogin);
            dest.writeInt(orderid);
            dest.writeString(bannerid);
            dest.writeString(parid);
            dest.writeString(channelid);
            dest.writeString(cateid);
            dest.writeString(weibotype);
            dest.writeInt(iscomment);
            dest.writeInt(issearch);
            dest.writeString(isShow);
            dest.writeString(isshowtopview);
            dest.writeString(time);
            dest.writeString(spec);
            dest.writeString(istop);
        }
    }

}
