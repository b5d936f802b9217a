/*
 * Implements NativeStream on a FileChannel, either opened from a file through RandomAccessFile or
 * supplied by the caller. Every operation goes to the channel.
 */
package com.dorvador.ofd.nativ.io.impl;

import com.dorvador.ofd.nativ.io.NativeStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class NativeFileChannelStream implements NativeStream {
    private RandomAccessFile raf;
    private FileChannel channel;

    /**
     * modify selects read-write mode; otherwise the file is opened read-only and channel writes
     * throw.
     */
    public NativeFileChannelStream(File ofd, boolean modify) throws FileNotFoundException
    {
        raf = new RandomAccessFile(ofd, modify ? "rw" : "r");
        this.channel = raf.getChannel();
    }

    public NativeFileChannelStream(FileChannel channel)
    {
        this.channel = channel;
    }

    @Override
    public long size() throws IOException {
        return channel.size();
    }

    @Override
    public long position() throws IOException {
        return channel.position();
    }

    @Override
    public long seek(Long position) throws IOException {
        // A null, negative or past-end position leaves the channel where it is and returns the
        // current position. With size 100, seek(100) moves to the end but seek(150) does not move.
        long pos = position == null ? -1 : position;
        if (pos < 0 || pos > size())
            return position();

        channel.position(pos);
        return position();
    }

    @Override
    public long read(ByteBuffer buffer) throws IOException {
        return channel.read(buffer);
    }

    @Override
    public long write(ByteBuffer buffer) throws IOException {
        return channel.write(buffer);
    }

    @Override
    public void flush() throws IOException {
        // force(false) writes content to storage without also forcing file metadata.
        channel.force(false);
    }

    @Override
    public void close() throws IOException {
        // A channel passed to the second constructor is closed here as well; raf exists only for
        // the file constructor.
        channel.close();
        if(raf != null)
            raf.close();
    }
}
