/*
 * Holds a name and value pair with no setters, whose equals and hashCode both treat null fields
 * the same way.
 */
package com.dorvador.bc.util.io.pem;

public class PemHeader {
    private String name;
    private String value;

    public PemHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return this.value;
    }

    public int hashCode() {
        return this.getHashCode(this.name) + 31 * this.getHashCode(this.value);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof com.dorvador.bc.util.io.pem.PemHeader)) {
            return false;
        } else {
            com.dorvador.bc.util.io.pem.PemHeader other = (com.dorvador.bc.util.io.pem.PemHeader)obj;
            return other == this || this.isEqual(this.name, other.name) && this.isEqual(this.value, other.value);
        }
    }

    /**
     * A null string hashes to 1, so a header with both fields null hashes to 1 + 31 * 1 = 32.
     */
    private int getHashCode(String value) {
        return value == null ? 1 : value.hashCode();
    }

    private boolean isEqual(String s1, String s2) {
        // Two nulls count as equal, a null and a non-null do not, and otherwise String.equals
        // decides.
        return s1 == s2 ? true : (s1 != null && s2 != null ? s1.equals(s2) : false);
    }
}
