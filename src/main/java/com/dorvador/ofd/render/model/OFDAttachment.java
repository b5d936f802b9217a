/*
 * Attachment description with a name, format, creation string, size and location. It has getters
 * only and no constructor that takes values, so no method of this class assigns these fields.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;

/**
 * ofd附件信息
 */
public class OFDAttachment implements Serializable {

    //附件名称
    private String name;
    //格式
    private String format;
    //创建时间
    private String creation;
    //尺寸大小
    private long size;
    //附件路径
    private String loc;


    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }

    public String getCreation() {
        return creation;
    }

    public long getSize() {
        return size;
    }

    public String getLoc() {
        return loc;
    }

    @Override
    public String toString() {
        // creation is printed without quotes, unlike the other strings, and any null field prints
        // as the word null.
        return "OFDAttachment{" +
                "name='" + name + '\'' +
                ", format='" + format + '\'' +
                ", creation=" + creation +
                ", size=" + size +
                ", loc='" + loc + '\'' +
                '}';
    }
}
