/*
 * Serializable class with no fields and only a no-argument constructor.
 */
package com.dorvador.ofd.render.model;

import java.io.Serializable;

public class OFDMeta implements Serializable {

    public OFDMeta() {

    }
}
