/*
 * Outline tree node with a title and an optional action; its parent and children links come from
 * OFDTree.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;

public class OFDOutline extends OFDTree<OFDOutline> implements Serializable {
    private String title;
    private OFDAction action;

    public OFDOutline() {
    }

    public OFDOutline(String title, OFDAction action) {
        this.title = title;
        this.action = action;
    }

    public OFDAction getAction() {
        return action;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns -1 when there is no action or the action is not a goto. For a goto the target is
     * parsed as a decimal integer, so a target of "3" gives 3, while a null or non-numeric target
     * throws NumberFormatException.
     */
    public int getPageIndex() {
        if (action == null) {
            return -1;
        }
        int index = -1;
        if (action.getType() == OFDAction.TYPE_GOTO) {
            index = Integer.valueOf(action.getTarget());
        }
        return index;
    }

    @Override
    public String toString() {
        return "OFDOutline [title=" + title + ", children=" + getChildren() + "]";
    }
}
