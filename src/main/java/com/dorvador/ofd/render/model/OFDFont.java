/*
 * Font description with name, family, size, ascent, descent, italic flag and weight. Italic is
 * stored as an int and exposed as a boolean. Ascent and descent have getters only, and no method
 * of this class assigns them, so they read 0 here.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;

public class OFDFont implements Serializable {
    /**
     * Named weights; a new font starts at WEIGHT_NORMAL, and setWeight accepts any int without
     * checking it against these two.
     */
    public final static int WEIGHT_NORMAL = 400;//常规
    public final static int WEIGHT_BOLD   = 700;//加粗
    private String name;
    private String family;
    private float size;
    private float ascent;
    private float descent;
    private int italic;
    private int weight = WEIGHT_NORMAL;

    public String getName() {
        return name;
    }

    public float getSize() {
        return size;
    }

    /**
     * Only the stored value 1 counts as italic; setItalic writes only 1 or 0.
     */
    public boolean isItalic() {
        return italic == 1;
    }

    public int getWeight() {
        return weight;
    }

    public String getFamily() {
        return family;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setItalic(boolean italic) {
        this.italic = italic ? 1 : 0;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public float getAscent() {
        return ascent;
    }

    public float getDescent() {
        return descent;
    }

    @Override
    public String toString() {
        return "OFDFont{" +
                "name='" + name + '\'' +
                ", family='" + family + '\'' +
                ", size=" + size +
                ", ascent=" + ascent +
                ", descent=" + descent +
                ", italic=" + italic +
                ", weight=" + weight +
                '}';
    }
}
