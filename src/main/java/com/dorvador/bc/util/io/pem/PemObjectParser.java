package com.dorvador.bc.util.io.pem;

/**
 * Turns a decoded PEM block into the structure its type describes.
 */
public interface PemObjectParser
{
    /**
     * Parse an ASN1 structure from the passed in pemObject.
     *
     * @param pemObject a pem object to parse.
     * @return the parsed structure
     */
    Object parseObject(PemObject pemObject);
}
