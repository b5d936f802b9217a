package com.dorvador.ofd.render.model;

import java.io.Serializable;

/**
 * What a semantic node points at: a page and the id of an object on it.
 */
public class OFDRefer implements Serializable {
    // 页索引
    private int page;
    // 对象ID
    private String id;

    /**
     * Index of the page that holds the object named by getId.
     */
    public int getPage() {
        return page;
    }

    public String getId() {
        return id;
    }
}
