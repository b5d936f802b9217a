/*
 * Generic node for trees whose subclasses pass themselves as T, so parent and children keep the
 * concrete type. addChild links child and parent in both directions, getRoot walks parent links
 * upward, and children are exposed as a read-only list that iteration also uses.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unused")
public abstract class OFDTree<T extends OFDTree<T>> implements Serializable, Iterable<T> {
    protected T parent;
    protected List<T> children;

    public void addChild(T child) {
        if (child == null) {
            return;
        }
        if (children == null) {
            children = new ArrayList<T>();
        }
        // The back-link is set before the child is added. The unchecked cast relies on this object
        // being a T, which holds when a subclass names itself as T. A child added under two
        // parents keeps only the last parent link but stays in both child lists.
        child.parent = (T) this;
        children.add(child);
    }

    public boolean isRoot() {
        return parent == null;
    }

    public T getRoot() {
        // Recurses up the parent chain, so a root returns itself and each level of depth adds one
        // stack frame.
        return isRoot() ? (T) this : getParent().getRoot();
    }

    public boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    public T getParent() {
        return parent;
    }

    public List<T> getChildren() {
        // Read-only view, so children can only be added through addChild and never removed through
        // this list; returns an empty list when no child was ever added.
        return children == null ? Collections.emptyList() : Collections.unmodifiableList(children);
    }

    @Override
    public Iterator<T> iterator() {
        return getChildren().iterator();
    }
}
