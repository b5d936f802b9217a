/*
 * An IOException that keeps an optional cause in its own field and returns it from getCause; the
 * one-argument constructor leaves it null.
 */
package com.dorvador.bc.util.io.pem;

import java.io.IOException;

public class PemGenerationException
    extends IOException
{
    private Throwable cause;

    public PemGenerationException(String message, Throwable cause)
    {
        super(message);

        this.cause = cause;
    }

    public PemGenerationException(String message)
    {
        super(message);
    }

    public Throwable getCause()
    {
        return cause;
    }
}
