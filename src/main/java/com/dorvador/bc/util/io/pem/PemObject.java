package com.dorvador.bc.util.io.pem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PemObject implements PemObjectGenerator
{
    /**
     * This shared list is unmodifiable, so the headerless constructor can hand it to every
     * instance.
     */
    private static final List EMPTY_LIST = Collections.unmodifiableList(new ArrayList());

    private String   type;
    private List     headers;
    private byte[]   content;

    /**
     * Generic constructor for object without headers.
     *
     * @param type pem object type.
     * @param content the binary content of the object.
     */
    public PemObject(String type, byte[] content)
    {
        this(type, EMPTY_LIST, content);
    }

    /**
     * Generic constructor for object with headers.
     *
     * @param type pem object type.
     * @param headers a list of PemHeader objects.
     * @param content the binary content of the object.
     */
    public PemObject(String type, List headers, byte[] content)
    {
        this.type = type;
        // This is a read-only view rather than a copy, so later changes to the caller's list still
        // show through. A null list throws NullPointerException.
        this.headers = Collections.unmodifiableList(headers);
        // The array is stored as given. The caller and getContent share it.
        this.content = content;
    }

    public String getType()
    {
        return type;
    }

    public List getHeaders()
    {
        return headers;
    }

    public byte[] getContent()
    {
        return content;
    }

    public PemObject generate()
    {
        // An object that is already built is its own generator.
        return this;
    }
}
