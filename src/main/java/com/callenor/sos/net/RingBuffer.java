/*
 * A growable circular byte queue: write appends at tail, read consumes from head, and count holds
 * the number of bytes stored. When a write does not fit, the array doubles, capped at 4 MB. The
 * live bytes are copied to the start of a new array, so head becomes 0 and tail equals count; if
 * the array cannot grow, write throws. writeLock guards the array and tail, and readLock guards
 * head. readLock is also held while growing, so no read sees a half-copied array. stateLock guards
 * changes to count.
 */
package com.callenor.sos.net;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A ring buffer to control flow in SSL transmission.
 * *****Note: MAXIMUM buffer size is 4MB. If you add more than that, {@link Exception} will thrown.
 *
 */
public final class RingBuffer {
    private final String name;
    /**
     * Current array length; only a growing write changes it.
     */
    private int capacity;
    private final int initialCapacity;
    /**
     * Index of the next byte to read.
     */
    private int head;
    /**
     * Index where the next byte goes. It equals head both when empty and when full, so count tells
     * the two apart.
     */
    private int tail;
    private byte[] buffer;
    /**
     * Bytes stored, from 0 to capacity. The count parameters of write and read shadow this field,
     * so the code writes this.count for the field.
     */
    private int count;
    private Lock writeLock;
    private Lock readLock;
    private Lock stateLock;

    public RingBuffer(String name, int initialCapacity) {
        this.name = name;
        writeLock = new ReentrantLock();
        readLock = new ReentrantLock();
        stateLock = new ReentrantLock();
        buffer = new byte[initialCapacity];
        this.initialCapacity = capacity = initialCapacity;
        head = 0;
        tail = 0;
        count = 0;
    }

    public int getCount() {
        return count;
    }

    /**
     * Writes the first count bytes of buf, and a null buf writes nothing. Each pass of the loop
     * either grows once and checks again, or appends and stops. For example, capacity 8 with 6
     * stored and a 5-byte write grows to 16, then appends.
     */
    public void write(byte[] buf, int count) throws Exception {
        while (buf != null) {
            if(buf.length < 0 + count) {
                throw new Exception("array index out of bounds. "
                        + "offset + length extends beyond the length of the array.");
            }

            if (capacity - this.count < count) {
                readLock.lock();
                stateLock.lock();
                int previousBufSize = this.count;
                // For example, capacity 3000000 doubles to 6000000 and is clamped to 4194304. Once
                // capacity is already 4194304, the next write that does not fit throws below.
                int curCapacity = capacity * 2;
                int previousCapacity = capacity;
                stateLock.unlock();
                // 4MB upper limit
                if (curCapacity > 4194304) {
                    curCapacity = 4194304;
                }
                if (curCapacity <= previousCapacity) {
                    // readLock was taken above, so it must be released before throwing.
                    readLock.unlock();
                    throw new Exception("Buffer overflow error.");
                }

                writeLock.lock();
                byte[] newBuffer = new byte[curCapacity];

                /*
                 * store expanded buffer into new array. The new array has useful datas into zero offset.
                 * n2 - new buffer
                 * b - current buffer
                 *               |t               |h
                 * b :|-----------|----------------|----------|
                 *               |h                          |t
                 * n1:|---------------------------------------|
                 * n2:|---------------------------------------|
                 *               |s               |s
                 *
                 */
                if (previousBufSize > 0) {
                    // Live bytes are contiguous when tail is past head. Otherwise they wrap, and a
                    // full buffer where tail equals head takes this path too. The part from head
                    // to the array end is copied first, then the part from 0. For example,
                    // capacity 8, head 6 and 5 stored copies indices 6 to 7, then 0 to 2.
                    if(tail > head) {
                        System.arraycopy(buffer, head, newBuffer, 0, previousBufSize);
                    }
                    else {
                        int space = previousCapacity - head;
                        System.arraycopy(buffer, head, newBuffer, 0, space);
                        System.arraycopy(buffer, 0, newBuffer, space, previousBufSize - space);
                    }
                }

                buffer = null;
                buffer = newBuffer;
                Logger.d(LogTag.LOCO_SSL,"expand buffer(%s). prev buf:%s, cur buf:%s", name, previousCapacity, curCapacity);

                stateLock.lock();
                // After the copy the data starts at 0, so head is 0 and tail is the stored count.
                head = 0;
                capacity = curCapacity;
                this.count = previousBufSize;
                tail = previousBufSize;
                stateLock.unlock();

                writeLock.unlock();
                readLock.unlock();
            } else {
                writeLock.lock();
                //Append buffer into bottom.
                for (int i = 0; i < count; i++) {
                    // Indices wrap modulo capacity; for example, tail 6 in capacity 8 writing 3
                    // bytes fills 6, 7 and 0, leaving tail at 1.
                    buffer[(tail + i) % capacity] = buf[0 + i];
                }
                tail = (tail + count) % capacity;

                stateLock.lock();
                this.count += count;
                stateLock.unlock();
                writeLock.unlock();

                if (this.count > capacity) {
                    throw new Exception("Buffer overflow error.");
                }

                break;
            }
        }
    }

    /**
     * Copies up to count bytes, fewer if fewer are stored, and returns how many it copied; a null
     * buf reads nothing and returns 0. For example, 5 stored and count 8 copies 5 and empties the
     * buffer.
     */
    public int read(byte[] buf, int count) throws Exception {
        int realCount = 0;
        if (buf != null) {
            if (buf.length < 0 + count) {
                throw new Exception("array index out of bounds. "
                        + "offset + length extends beyond the length of the array.");
            }

            /**
             * b is a buffer.
             *           |head            |tail
             * |---------|----------------|---------|
             *           |<---count----->|           |
             *
             */
            readLock.lock();
            for(int i = 0; i < count; i++) {
                // Stops at the stored count so bytes past tail are never returned.
                if (i == this.count) {
                    break;
                }

                /**
                 * get the current datum from b[head]
                 */
                buf[0 + i] = buffer[(head + i) % capacity];
                realCount++;
            }
            // head advances by the bytes actually read, wrapping at capacity.
            head = (head + realCount) % capacity;

            stateLock.lock();
            this.count -= realCount;
            stateLock.unlock();
            readLock.unlock();
        }

        return realCount;
    }

    /**
     * Takes the locks in the order read, write, state, the same order a growing write holds them,
     * so it cannot interleave with a resize; the array and capacity are kept.
     */
    public void clear() {
        readLock.lock();
        writeLock.lock();
        stateLock.lock();

        head = 0;
        tail = 0;
        count = 0;

        stateLock.unlock();
        writeLock.unlock();
        readLock.unlock();
    }

    @Override
    public String toString() {
        String printHead = "head:" + head;
        String printTail = "//tail:" + tail;
        String printCount = "//count:" + count;
        String printSize = "//size:" + capacity;

        return printHead + printTail + printCount + printSize;
    }
}
