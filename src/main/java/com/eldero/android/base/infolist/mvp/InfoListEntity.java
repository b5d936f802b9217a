/*
 * Holds one parsed resource of an info or message reply and, as InfoEntity, one list item that is
 * both a row of the xUtils table "infolist" and a Parcelable passed between Android components.
 * InfoListModel reads flag, infonum, message and info from each parsed resource, marks every item
 * "i" and saves the items. Its cache queries filter on the resourceid and mack columns and order
 * by tid. The Parcel constructor and writeToParcel must keep the same field order, since a Parcel
 * carries values without field names.
 */
package com.eldero.android.base.infolist.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One parsed resource of an info list (or message) reply: flag is the version the server reports,
 * infonum the count of new items, message the text of a reply without data, info the items.
 */
public class InfoListEntity {
    /**
     * Version token of the reply; InfoListModel stores the first resource's flag under "infolist_"
     * plus the resource id and sends it back with the next list request.
     */
    private String flag;
    /**
     * Count of new items as text; a refresh passes it on only when it is not null, not empty and
     * not "0", so "5" reaches getNewsNum while "0" does not.
     */
    private String infonum;
    /**
     * Text handed to requestFailed when the resource carries no items.
     */
    private String message;
    /**
     * Null for a message-only reply; InfoListModel stops at the first such resource and reports a
     * failure instead of any items.
     */
    private List<InfoEntity> info;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getInfonum() {
        return infonum;
    }

    public void setInfonum(String infonum) {
        this.infonum = infonum;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<InfoEntity> getInfo() {
        return info;
    }

    public void setInfo(List<InfoEntity> info) {
        this.info = info;
    }

    /**
     * One item of a list. Rows of the message cache carry the mark "m" and rows of the info list
     * cache "i"; time is stored in the column sendtime, which the message cache sorts by.
     */
    @Table(name = "infolist")
    public static class InfoEntity implements Parcelable {
        /**
         * Row key of the cache; InfoListModel's cache query orders by this column to give the rows
         * back in reply order.
         */
        @Column(name = "tid", isId = true)
        private int id;
        /**
         * Like every String field it starts as "", so a new item has no null text; a setter can
         * still store null, which writeString and readString carry through as null.
         */
        @Column(name = "mack")
        private String mark = "";
        /**
         * Matched with "=" in both the cache select and the cache delete, so a refresh replaces
         * only the rows of this one resource.
         */
        @Column(name = "resourceid")
        private String resourceId = "";
        @Column(name = "resname")
        private String resName = "";
        @Column(name = "titleid")
        private String infoId = "";
        @Column(name = "titletext")
        private String infotitle = "";
        @Column(name = "titlesubtext")
        private String titleSubtext = "";
        @Column(name = "sendtime")
        private String time = "";
        @Column(name = "source")
        private String source = "";
        /**
         * orderId and topId are ints here, but requestInfoList takes the paging cursor as strings,
         * so they are converted before loading more.
         */
        @Column(name = "orderid")
        private int orderId;
        @Column(name = "imageurl")
        private String imageurl = "";
        @Column(name = "url")
        private String url = "";
        @Column(name = "topid")
        private int topId;
        @Column(name = "poilocation")
        private String poiLocation = "";
        @Column(name = "poitype")
        private String poitype = "";
        @Column(name = "address")
        private String address = "";
        @Column(name = "infotype")
        private String infoType = "";
        @Column(name = "listtype")
        private String listType = "";
        @Column(name = "ztid")
        private String ztid = "";
        @Column(name = "zname")
        private String zname = "";
        @Column(name = "commentcount")
        private int commentcount;
        @Column(name = "iscomment")
        private int iscomment;
        @Column(name = "audiotime")
        private String audiotime = "";
        @Column(name = "audiourl")
        private String audiourl = "";
        @Column(name = "tagname")
        private String tagname = "";
        @Column(name = "tagcolor")
        private String tagcolor = "";
        /**
         * Stored in the isread column and sent through a Parcel as one byte, 1 for true and 0 for
         * false.
         */
        @Column(name = "isread")
        private boolean read;

        /**
         * Gives an item whose String fields are "", whose int fields are 0 and whose read flag is
         * false until set.
         */
        public InfoEntity() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them.
         */
        protected InfoEntity(Parcel in) {
            id = in.readInt();
            mark = in.readString();
            resourceId = in.readString();
            resName = in.readString();
            infoId = in.readString();
            infotitle = in.readString();
            titleSubtext = in.readString();
            time = in.readString();
            source = in.readString();
            orderId = in.readInt();
            imageurl = in.readString();
            url = in.readString();
            topId = in.readInt();
            poiLocation = in.readString();
            poitype = in.readString();
            address = in.readString();
            infoType = in.readString();
            listType = in.readString();
            ztid = in.readString();
            zname = in.readString();
            commentcount = in.readInt();
            iscomment = in.readInt();
            audiotime = in.readString();
            audiourl = in.readString();
            tagname = in.readString();
            tagcolor = in.readString();
            // Any nonzero byte reads as true, matching the 1 that writeToParcel writes for true.
            read = in.readByte() != 0;
        }

        /**
         * Android uses CREATOR to rebuild items from a Parcel, for example when a list of them
         * travels in an Intent or a Bundle.
         */
        public static final Creator<InfoEntity> CREATOR = new Creator<InfoEntity>() {
            @Override
            public InfoEntity createFromParcel(Parcel in) {
                return new InfoEntity(in);
            }

            @Override
            public InfoEntity[] newArray(int size) {
                // The slots start as null and are filled by the framework.
                return new InfoEntity[size];
            }
        };

        /**
         * InfoListModel sets "i" for list items and "" for a detail item; with no getter here, the
         * value matters through the mack column and the Parcel.
         */
        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public String getInfotitle() {
            return infotitle;
        }

        public void setInfotitle(String infotitle) {
            this.infotitle = infotitle;
        }

        public void setTitleSubtext(String titleSubtext) {
            this.titleSubtext = titleSubtext;
        }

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

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getTopId() {
            return topId;
        }

        public void setTopId(int topId) {
            this.topId = topId;
        }

        public void setPoiLocation(String poiLocation) {
            this.poiLocation = poiLocation;
        }

        public void setPoitype(String poitype) {
            this.poitype = poitype;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getInfoType() {
            return infoType;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public void setListType(String listType) {
            this.listType = listType;
        }

        public void setZtid(String ztid) {
            this.ztid = ztid;
        }

        public void setZname(String zname) {
            this.zname = zname;
        }

        public void setCommentcount(int commentcount) {
            this.commentcount = commentcount;
        }

        public void setIscomment(int iscomment) {
            this.iscomment = iscomment;
        }

        public void setAudiotime(String audiotime) {
            this.audiotime = audiotime;
        }

        public void setAudiourl(String audiourl) {
            this.audiourl = audiourl;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }

        public void setTagcolor(String tagcolor) {
            this.tagcolor = tagcolor;
        }

        public boolean isRead() {
            return read;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Adding, removing or reordering a field here needs the same change in the Parcel
            // constructor; a mismatch shifts every later read, for example swapping orderId and
            // imageurl would read an int where a string was written.
            dest.writeInt(id);
            dest.writeString(mark);
            dest.writeString(resourceId);
            dest.writeString(resName);
            dest.writeString(infoId);
            dest.writeString(infotitle);
            dest.writeString(titleSubtext);
            dest.writeString(time);
            dest.writeString(source);
            dest.writeInt(orderId);
            dest.writeString(imageurl);
            dest.writeString(url);
            dest.writeInt(topId);
            dest.writeString(poiLocation);
            dest.writeString(poitype);
            dest.writeString(address);
            dest.writeString(infoType);
            dest.writeString(listType);
            dest.writeString(ztid);
            dest.writeString(zname);
            dest.writeInt(commentcount);
            dest.writeInt(iscomment);
            dest.writeString(audiotime);
            dest.writeString(audiourl);
            dest.writeString(tagname);
            dest.writeString(tagcolor);
            dest.writeByte((byte) (read ? 1 : 0));
        }
    }
}
