/*
 * Text line found on a page: its page index, bounding rectangle, text and a hasNext flag. Only
 * getters and toString are defined, so no method of this class assigns these fields.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;

public class OFDTextLine implements Serializable {
    // 文本行所在的页索引
    private int page;
    // 文本行包围框
    private OFDRect rect;
    // 文本行内容
    private String text;
    // hasNext 数据具有传递性，表示该行数据是否可以继续查询
    private boolean hasNext;


    public int getPage() {
        return page;
    }

    public OFDRect getRect() {
        return rect;
    }

    public String getText() {
        return text;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    @Override
    public String toString() {
        return "OFDTextLine [page=" + page + ", rect=" + rect + ", text=" + text + ", hasNext=" + hasNext + "]";
    }
}
