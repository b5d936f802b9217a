/*
 * Checks that a buffering stream with a four-byte buffer passes whole buffers to its sink as they
 * fill and writes the remainder only on close.
 */
package com.dorvador.bc.util.io;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class BufferingOutputStreamTest {

    @Test
    public void passesFullBuffersOnAndFlushesRestOnClose() throws Exception {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        BufferingOutputStream out = new BufferingOutputStream(sink, 4);

        out.write(1);
        out.write(new byte[]{2, 3, 4, 5, 6, 7, 8, 9, 10, 11}, 0, 10);
        // One byte plus ten makes eleven, so the sink should hold two full four-byte buffers (8
        // bytes) while the last three bytes stay buffered.
        assertEquals(8, sink.size());

        out.close();
        assertEquals(11, sink.size());
        // Index 10 is the eleventh byte written, value 11, so close flushed the tail in order.
        assertEquals(11, sink.toByteArray()[10]);
    }
}
