/*
 * Collects bytes in a fixed array (4096 bytes unless a size is given) and hands them to the
 * wrapped stream in blocks. flush sends the pending bytes, resets the offset and zeroes the array,
 * and close flushes before closing the wrapped stream.
 */
package com.dorvador.bc.util.io;

import org.bouncycastle.util.Arrays;

import java.io.IOException;
import java.io.OutputStream;

public class BufferingOutputStream extends OutputStream {

	private final byte[] buf;
	private int bufOff;
	private final OutputStream other;

	public BufferingOutputStream(OutputStream outputStream) {
		this.other = outputStream;
		buf = new byte[4096];
	}

	public BufferingOutputStream(OutputStream outputStream, int bufSize) {
		this.other = outputStream;
		buf = new byte[bufSize];
	}

	/*
	 * 流的内部发生缓冲剩余区（buf.length - bufOff)够或不够两种情况的处理
	 *
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		// Strictly less than the free space is copied; an exact fit goes to the else branch, which
		// fills the buffer and flushes it. Example with 4096 bytes, 100 held, len 5000: 3996 fill
		// and flush, and the last 1004 are copied in at offset 0.
		if(len < (buf.length - bufOff)) {
			System.arraycopy(b, off, buf, bufOff, len);
			bufOff += len;
		} else {
			// use up buffer
			int toWrite = buf.length - bufOff;
			System.arraycopy(b, off, buf, bufOff, toWrite);
			bufOff += toWrite;

			this.flush();

			off += toWrite;
			toWrite = len - toWrite;

			while (toWrite >= buf.length) {
				other.write(b, off, buf.length);

				off += buf.length;
				toWrite -= buf.length;
			}

			if (toWrite > 0) {
				System.arraycopy(b, off, buf, bufOff, toWrite);
				bufOff += toWrite;
			}
		}
	}

	public void write(int b) throws IOException {
		buf[bufOff++] = (byte)b;

		if (bufOff == buf.length) {
			this.flush();
		}
	}

	public void flush() throws IOException {
		other.write(buf, 0, bufOff);
		bufOff = 0;

		Arrays.fill(buf, (byte)0);
	}

	public void close() throws IOException {
		this.flush();
		other.close();
	}
}
