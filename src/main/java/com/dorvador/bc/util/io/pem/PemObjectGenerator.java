package com.dorvador.bc.util.io.pem;

/**
 * Lets writers accept either a ready PemObject or something that builds one.
 */
public interface PemObjectGenerator
{
    /**
     * Generate a PemObject, possibly an encapsulated one.
     *
     * @return a filled out PemObject.
     */
    PemObject generate();
}
