package com.dorvador.ofd.render.util;

import com.dorvador.ofd.nativ.io.NativeStream;

import java.nio.ByteBuffer;

/**
 * 基于byte数组的NativeStream实现
 */
public class ByteArrayNativeStream implements NativeStream {

    private byte[] data;
    private int pos;
    private int size;

    public ByteArrayNativeStream(byte[] data) {
        // The array is used in place, so writes change the caller's data.
        this.data = data;
        this.pos = 0;
        this.size = data.length;
    }

    @Override
    public void close() {

    }

    /**
     * @return 流总长度
     */
    @Override
    public long size() {
        return this.size;
    }

    /**
     * @return 流当前位置pos(从0开始)
     */
    @Override
    public long position() {
        return this.pos;
    }

    /**
     * 移动流当前位置
     * @param pos 新的pos
     * @return 新的pos
     */
    @Override
    public long seek(Long pos) {
        // Clamped to 0 through size, so seek can reach the end position, where a read gives 0.
        this.pos = Math.min(size, Math.max(0, pos.intValue()));
        return this.pos;
    }

    /**
     * 从流当前位置读取数据
     * @param nativeBuffer 读取缓存
     * @return 实际读取字节数
     * 注意: 读取后流当前位置位移至最后一个字节后
     */
    @Override
    public long read(ByteBuffer nativeBuffer) {
        // Reads at most what is left; at the end it returns 0.
        int nRead = Math.min(nativeBuffer.remaining(), size-pos);
        nativeBuffer.put(data, pos, nRead);
        pos += nRead;
        return nRead;
    }

    /**
     * 将数据写入流当前位置
     * @param nativeBuffer 写入缓存
     * @return 流剩余空间, 0表示流是满的
     * 注意: 写入后流当前位置位移至最后一个字节后
     */
    @Override
    public long write(ByteBuffer nativeBuffer) {
        for(int i=0, len=nativeBuffer.remaining(); i<len; i++) {
            // Writing stops once the end is reached; remaining bytes stay in the buffer.
            if(pos >= size) {
                break;
            }
            data[pos++] = nativeBuffer.get();
        }
        return size-pos;
    }

    @Override
    public void flush() {

    }


}
