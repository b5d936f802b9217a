/*
 * Named node in a semantic tree that collects references to content; its parent and children come
 * from OFDTree.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OFDSemantic extends OFDTree<OFDSemantic> implements Serializable {
    private String name;
    private List<OFDRefer> refers;

    public OFDSemantic() {

    }

    public OFDSemantic(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null, not an empty list, until addRefer is given a non-null reference; null
     * arguments to addRefer are dropped.
     */
    public List<OFDRefer> getRefers() {
        return refers;
    }

    public void addRefer(OFDRefer refer) {
        if (refer == null) {
            return;
        }
        if (refers == null) {
            refers = new ArrayList<>();
        }
        refers.add(refer);
    }
}
