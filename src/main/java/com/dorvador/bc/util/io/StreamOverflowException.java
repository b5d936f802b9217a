/*
 * An IOException subtype that carries only a message and no cause.
 */
package com.dorvador.bc.util.io;

import java.io.IOException;

public class StreamOverflowException
    extends IOException
{
    public StreamOverflowException(String msg)
    {
        super(msg);
    }
}
