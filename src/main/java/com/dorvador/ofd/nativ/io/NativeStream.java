/*
 * Contract for a closeable, seekable byte stream with size, position, buffer read and write, and
 * flush.
 */
package com.dorvador.ofd.nativ.io;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

public interface NativeStream extends Closeable {
    long size() throws IOException;

    long position() throws IOException;

    long seek(Long position) throws IOException;

    long read(ByteBuffer buffer) throws IOException;

    long write(ByteBuffer buffer) throws IOException;

    void flush() throws IOException;
}
