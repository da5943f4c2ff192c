/*
 * Runs one background thread that downloads HTTP replies for queued TileItem requests over
 * non-blocking SocketChannels, all multiplexed by a single Selector. run takes requests from the
 * input queue and binds each to a pooled TileRequest session. Each session moves through state 0,
 * then 1 once connect starts, 2 when connected, 4 after the request is written and 5 when the body
 * is complete. run alternates between a pass that connects, retries and times out sessions and a
 * select step that finishes connects, writes requests and reads replies. Received bytes pile up in
 * each session's growing array, where parseHeaders locates the body and decodeChunked removes
 * chunk framing before the body reaches the callback. Every private helper is called from run, so
 * sessions, pools and the request builder are used on this thread; other threads hand in work
 * through the input queue and enqueue.
 */
package com.nhn.android.maps.tile;

import android.os.Build;
import android.os.SystemClock;

import com.nhn.android.tilecache.TileItem;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Vector;

import unnamed.StatsCounter;

public final class SelectorThread extends Thread {
    /**
     * Passed to the buffer pool as the size of each pooled buffer. It is also the size of a
     * session's first data array and the step added on every growth after the first. The pool
     * reads it only once, in the constructor.
     */
    public static int bufferSize = 8192;
    /**
     * Limits how many sessions are in flight and how many pooled buffers and sessions are created.
     * It is static, so the constructor resets it to 5 on success or cuts it to 1 when the selector
     * cannot be opened, which affects every later instance.
     */
    public static int maxSessions = 5;
    /**
     * Cleared when opening the selector fails. run then answers every queued item with 1034
     * instead of downloading, and connect skips key registration.
     */
    private static boolean selectorAvailable = true;
    /**
     * Its buffers are created once, with the sizes current at construction. readResponse and
     * writeRequest each take one buffer and release it before returning, so no buffer is held
     * across calls.
     */
    private final ByteBufferPool bufferPool;
    /**
     * Maps a host and port to a socket address. connect resolves through it, and a failed connect
     * or a third failed retry removes the entry so the next attempt resolves again.
     */
    private EndpointCache hostResolver;
    /**
     * Supplied by the caller. run blocks on it until work arrives and then takes TileItem requests
     * in priority order.
     */
    private final MessageQueue inputQueue;
    /**
     * Holds items handed in through enqueue. drainCallbacks runs them on this thread between
     * session steps, and run prunes stale ones before taking each new request.
     */
    private final MessageQueue pendingCallbacks;
    /**
     * Reused by writeRequest for every request rather than building a fresh string each time.
     */
    private final StringBuilder requestBuilder;
    /**
     * Loop flag for run. shutdown clears it, and run checks it at the top of each round, after
     * awaitNotEmpty returns, and before delivering a finished body.
     */
    private boolean running;
    /**
     * Null when it could not be opened. The constructor then sets selectorAvailable to false, so
     * run never selects.
     */
    private Selector selector;
    /**
     * Holds at most maxSessions TileRequest objects. run stops admitting requests when acquire
     * returns null, and releaseSession returns each object after reset.
     */
    private final ObjectPool sessionPool;
    /**
     * Sessions currently in flight. run walks this list by index on each pass, so a removal shifts
     * later entries down and the walk makes up for it by not advancing.
     */
    private final Vector<TileRequest> sessions;

    /**
     * The pools are sized with whatever maxSessions holds before this constructor resets it. The
     * wakeup on API level 8 and above is issued right after opening, before any select. If opening
     * fails, a selector that did open is closed and the instance switches to the no-selector mode
     * described at selectorAvailable.
     */
    public SelectorThread(MessageQueue inputQueue) {
        this.selector = null;
        this.running = true;
        this.requestBuilder = new StringBuilder();
        this.inputQueue = inputQueue;
        this.pendingCallbacks = new MessageQueue();
        this.sessions = new Vector<>();
        this.bufferPool = new ByteBufferPool(maxSessions, bufferSize);
        this.sessionPool = new ObjectPool(maxSessions);
        this.hostResolver = new EndpointCache();
        try {
            this.selector = openSelector();
            if (Build.VERSION.SDK_INT >= 8) {
                this.selector.wakeup();
            }
            selectorAvailable = true;
            maxSessions = 5;
        } catch (Exception e) {
            e.printStackTrace();
            selectorAvailable = false;
            maxSessions = 1;
            if (this.selector != null && this.selector.isOpen()) {
                try {
                    this.selector.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            this.selector = null;
        }
    }

    /**
     * Advances the session by one step: stage 0 connects, stage 1 sends the request,
     * stage 2 reads the response.
     */
    private int processSession(TileRequest session, int stage) {
        // The stage argument picks which transition the caller allows: state 0 only connects at
        // stage 0, states 1 and 2 only write at stage 1, and state 4 only reads at stage 2. Any
        // other pairing, including state 5, returns 0, meaning nothing to report.
        switch (session.getState()) {
            case 0:
                if (stage == 0) {
                    // connect returns 1 when it succeeds, 0 when no connection could be started
                    // and 3 when the URL is missing. Both 0 and 3 end up as 1029, which run
                    // answers with retry.
                    int result = connect(session);
                    if (result == -1) {
                        return 1031;
                    }
                    if (result != 1) {
                        return result == 2 ? 1033 : 1029;
                    }
                }
                break;
            case 1:
            case 2:
                // A failed write becomes 1028. The connectable branch of run reports that code to
                // the callback and then closes the session.
                if (stage == 1 && !writeRequest(session)) {
                    return 1028;
                }
                break;
            case 4:
                if (stage == 2) {
                    // readResponse's code is passed straight through: 1026 for a complete body,
                    // 1030 while more is expected, and 1025 or 1024 on failure.
                    return readResponse(session);
                }
                break;
            default:
                break;
        }
        return 0;
    }

    /**
     * Tears down one session from inside the key loop. The channel is closed and nulled first so
     * releaseSession does not close it again; then the session leaves the active list and goes
     * back to the pool, and the key is cancelled so the selector stops reporting it. No callback
     * is invoked, so callers that owe a report send it first.
     */
    private void closeSession(SelectionKey key, TileRequest session) throws IOException {
        if (session.channel != null) {
            session.channel.close();
            session.channel = null;
        }
        this.sessions.remove(session);
        releaseSession(session);
        key.cancel();
    }

    /**
     * Used when a key cannot be tied to a usable session. Every session is failed with 1034, then
     * the current key and every key still pending in this select round are cancelled and removed
     * from the selected set. The caller must therefore break out of its iteration right after
     * this.
     */
    private void cancelAllKeys(Iterator<SelectionKey> iterator, SelectionKey key) {
        failAllSessions();
        key.cancel();
        while (iterator.hasNext()) {
            SelectionKey key2 = iterator.next();
            iterator.remove();
            key2.cancel();
        }
    }

    /**
     * Locates the body start if parseHeaders has not set it, then rewrites a chunked body in place
     * as one contiguous block. Returns false when the header terminator is not yet present or a
     * chunk claims more bytes than have arrived. Returns true otherwise, including when the data
     * ends before the zero-size chunk; in that case contentLength is left unchanged.
     */
    private static boolean decodeChunked(TileRequest si) {
        if (si.bodyOffset == 0) {
            int header_end = 0;
            // The scan stops at received - 5, so the terminator is only found when at least one
            // more byte has been received after it.
            while (header_end + 4 < si.received) {
                if (si.data[header_end] == 13 && si.data[header_end + 1] == 10 && si.data[header_end + 2] == 13 && si.data[header_end + 3] == 10) {
                    break;
                }
                header_end++;
            }
            if (header_end >= si.received - 4) {
                return false;
            }
            // The body starts just past the CR LF CR LF; for example, a terminator at index 96
            // gives a body starting at 100.
            si.bodyOffset = header_end + 4;
        }
        if (!si.chunked) {
            return true;
        }
        // Chunk payloads are moved together in place, directly behind the headers
        int write_offset = si.bodyOffset;
        int last_offset = si.bodyOffset;
        int content_size = 0;
        // Each round reads one chunk-size line from last_offset up to the next CR, and the payload
        // starts two bytes after that CR. Example: a body at 100 holds "5\r\nhello\r\n0\r\n\r\n".
        // The CR is at 101, so the size is 5 and bytes 103 to 107 are copied to 100, leaving
        // last_offset at 110. There the size is 0, so contentLength becomes 5 and received becomes
        // 105.
        while (true) {
            int read_offset = last_offset;
            int end_offset = read_offset;
            if (end_offset >= si.received) {
                break;
            }
            while (true) {
                if (si.data[end_offset] == 13) {
                    break;
                }
                end_offset++;
                if (end_offset >= si.received) {
                    break;
                }
            }
            if (end_offset >= si.received) {
                break;
            }
            int n = end_offset - 1;
            int chunk_size = 0;
            int nDigitProduct = 1;
            // Hex digits are summed from the last one backwards with place values 1, 16, 256 and
            // so on, so "1a" gives 10 + 1 * 16 = 26. Both upper and lower case letters are
            // accepted.
            while (true) {
                int i = n;
                if (i < read_offset) {
                    break;
                }
                int ic = si.data[i];
                if (ic >= 48 && ic <= 57) {
                    chunk_size += (ic - 48) * nDigitProduct;
                }
                if (ic >= 97 && ic <= 102) {
                    chunk_size += ((ic - 97) + 10) * nDigitProduct;
                }
                if (ic >= 65 && ic <= 70) {
                    chunk_size += ((ic - 65) + 10) * nDigitProduct;
                }
                nDigitProduct *= 16;
                n = i - 1;
            }
            int read_offset2 = end_offset + 2;
            // A size bigger than what remains after the size line means the chunk has not fully
            // arrived, so the whole decode reports false and run keeps reading.
            if (chunk_size < 0 || chunk_size > si.received - read_offset2) {
                return false;
            } else if (chunk_size == 0) {
                // On the zero-size chunk the decoded length becomes contentLength. received is cut
                // to the end of the compacted body, so the leftover framing bytes behind it are no
                // longer counted.
                si.contentLength = content_size;
                si.received = content_size + si.bodyOffset;
                break;
            } else {
                System.arraycopy(si.data, read_offset2, si.data, write_offset, chunk_size);
                write_offset += chunk_size;
                content_size += chunk_size;
                // The next size line begins after the payload and the CR LF that follows it.
                last_offset = read_offset2 + chunk_size + 2;
            }
        }
        return true;
    }

    /**
     * Decides whether a session stays in the list during run's pass; true keeps it, and false
     * means it has already been removed and released. Canceled sessions are dropped without a
     * report. After 15000 ms without activity, a session in state 1 reconnects up to three times,
     * one in state 4 restarts through resetForRetry, and any other state fails with 1035.
     * Separately, once 60000 ms have passed since connectTime the session fails with 1035 even if
     * it is still active.
     */
    private boolean checkTimeout(TileRequest session, long nowMillis) {
        if (session.canceled) {
            if (session.channel != null) {
                try {
                    session.channel.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                session.channel = null;
            }
            this.sessions.remove(session);
            releaseSession(session);
            return false;
        } else if (nowMillis - session.lastActivity >= 15000) {
            // Example: lastActivity 1000 and nowMillis 16000 is a 15000 ms gap, which counts as
            // timed out. retryCount going from 0 to 1 and then 2 reconnects each time; the third
            // timeout reports 1029.
            if (session.getState() == 1) {
                session.retryCount++;
                if (session.retryCount >= 3) {
                    if (session.callback != null) {
                        session.callback.load(null, 0, 1029);
                    }
                    this.sessions.remove(session);
                    releaseSession(session);
                    return false;
                }
                session.request = null;
                if (session.channel != null) {
                    try {
                        session.channel.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    session.channel = null;
                }
                session.setState(0);
                return true;
            } else if (session.getState() != 4) {
                if (session.callback != null) {
                    session.callback.load(null, 0, 1035);
                }
                this.sessions.remove(session);
                releaseSession(session);
                return false;
            } else {
                // 1036 means resetForRetry kept the session, either already reconnecting or back
                // in state 0 for the next pass. Any other code is the final failure to report.
                int errorCode2 = resetForRetry(session);
                if (errorCode2 == 1036) {
                    return true;
                }
                if (session.callback != null) {
                    session.callback.load(null, 0, errorCode2);
                }
                this.sessions.remove(session);
                releaseSession(session);
                return false;
            }
        } else if (session.connectTime == 0 || nowMillis - session.connectTime < 60000) {
            return true;
        } else {
            if (session.callback != null) {
                session.callback.load(null, 0, 1035);
            }
            this.sessions.remove(session);
            releaseSession(session);
            return false;
        }
    }

    /**
     * Compares length bytes of sourceBuffer, starting at start, with the first length bytes of
     * pattern. Returns false when either array has fewer than length bytes from that position, so
     * neither index can go past its array.
     */
    private static boolean regionMatches(byte[] sourceBuffer, byte[] pattern, int start, int length) {
        if (sourceBuffer.length - start >= length && (pattern.length + 0) - 0 >= length) {
            int i = 0;
            while (i < length) {
                if (sourceBuffer[0 + start + i] != pattern[0 + 0 + i]) {
                    return false;
                }
                i++;
            }
            return true;
        }
        return false;
    }

    /**
     * Does one non-blocking read into a pooled buffer, appends the bytes to session.data, then
     * asks parseHeaders whether the reply is complete. Returns 1026 when the body is complete
     * (state set to 5 and channel closed), 1030 while more is expected, 1024 when the peer closes
     * before the headers are located, and 1025 for every other failure. The pooled buffer is
     * released on every path.
     */
    private int readResponse(TileRequest session) {
        int ret_code;
        SocketChannel channel;
        boolean decoded;
        ret_code = 1025;
        channel = session.channel;
        ByteBuffer buffer2 = null;
        // acquire may return null, so this loops until a buffer is handed out.
        while (buffer2 == null) {
            buffer2 = this.bufferPool.acquire();
        }
        buffer2.hasRemaining();
        try {
            int nReadSize = channel.read(buffer2);
            session.lastActivity = SystemClock.elapsedRealtime();
            // A read of -1 means the peer closed. Only a reply whose headers were located and
            // whose body decodes to a positive length counts as complete here. The channel is
            // closed in every case.
            if (nReadSize == -1) {
                if (session.data == null) {
                    ret_code = 1025;
                } else if (session.received <= 0 || session.bodyOffset <= 0) {
                    ret_code = 1024;
                } else {
                    if (decodeChunked(session) && session.contentLength > 0) {
                        session.setState(5);
                        ret_code = 1026;
                    }
                }
                channel.close();
            } else {
                buffer2.flip();
                int nReadSize2 = buffer2.remaining();
                if (session == null || buffer2 == null) {
                    ret_code = 1025;
                } else {
                    // On the first data for a session the array is bufferSize + 1 bytes (8193 with
                    // the default 8192), and capacity is recorded as one less than that.
                    if (session.capacity == 0) {
                        session.data = new byte[bufferSize + 1];
                        session.capacity = bufferSize;
                        session.bufferGrown = 0;
                        buffer2.get(session.data, session.received, nReadSize2);
                        session.received += nReadSize2;
                        ret_code = 0;
                    } else if (session.received + nReadSize2 >= session.capacity) {
                        if (session.bufferGrown == 0) {
                            int chunk_size_threshold = session.contentLength + session.bodyOffset + nReadSize2 + 1;
                            // A negative length, or a first-growth size of 5242880 bytes or more,
                            // is refused with 1025 and the download ends without allocating.
                            if (session.contentLength < 0 || chunk_size_threshold >= 5242880) {
                                String str = "abnormal content length : " + session.contentLength + " " + session.bodyOffset + " " + nReadSize2 + " " + session.urlString;
                                ret_code = 1025;
                            } else {
                                byte[] bArr;
                                if (session.contentLength == 0) {
                                    bArr = new byte[153600];
                                    session.capacity = 153600;
                                } else {
                                    bArr = new byte[chunk_size_threshold];
                                    session.capacity = chunk_size_threshold - 1;
                                }
                                System.arraycopy(session.data, 0, bArr, 0, session.received);
                                session.data = bArr;
                                session.bufferGrown = 1;
                                buffer2.get(session.data, session.received, nReadSize2);
                                session.received += nReadSize2;
                                ret_code = 0;
                            }
                        } else {
                            byte[] bArr3 = new byte[session.received + bufferSize + 1];
                            System.arraycopy(session.data, 0, bArr3, 0, session.received);
                            session.capacity = session.received + bufferSize;
                            session.data = bArr3;
                            buffer2.get(session.data, session.received, nReadSize2);
                            session.received += nReadSize2;
                            ret_code = 0;
                        }
                    } else {
                        buffer2.get(session.data, session.received, nReadSize2);
                        session.received += nReadSize2;
                        ret_code = 0;
                    }
                }
                // The pooled buffer is emptied for its next user; it is still released further
                // down, or on an early return.
                buffer2.clear();
                if (ret_code != 1025) {
                    // parseHeaders returns -1 for a chunked reply with too few bytes, 1 when the
                    // whole body is present and 0 while more is needed. A result of 1 still needs
                    // decodeChunked to succeed before the session is marked complete.
                    switch (parseHeaders(session)) {
                        case -1:
                            this.bufferPool.release(buffer2);
                            channel.close();
                            return 1025;
                        case 0:
                        default:
                            decoded = false;
                            break;
                        case 1:
                            if (decodeChunked(session)) {
                                decoded = true;
                                break;
                            } else {
                                this.bufferPool.release(buffer2);
                                channel.close();
                                return 1025;
                            }
                    }
                    if (decoded) {
                        session.setState(5);
                        channel.close();
                        ret_code = 1026;
                    } else {
                        // Here 1030 means the reply is not complete yet. run leaves the read key
                        // registered, so the next readable event continues this session.
                        ret_code = 1030;
                    }
                }
            }
        } catch (IOException e) {
            ret_code = 1025;
        }
        this.bufferPool.release(buffer2);
        return ret_code;
    }

    /**
     * Reports 1034 to each active session and releases it. It always takes index 0 because every
     * removal shifts the list down. The count is captured first, so the loop runs once per session
     * present on entry.
     */
    private void failAllSessions() {
        if (this.sessionPool != null) {
            int count = this.sessions.size();
            for (int i = 0; i < count; i++) {
                TileRequest si = this.sessions.get(0);
                if (si != null && si.callback != null) {
                    try {
                        si.callback.load(null, 0, 1034);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.sessions.remove(0);
                    releaseSession(si);
                }
            }
        }
    }

    /**
     * Also called by run to replace a selector after a failure. When the device model name
     * contains "sdk", the process-wide property java.net.preferIPv6Addresses is set to false
     * before the selector is opened.
     */
    private static Selector openSelector() throws IOException {
        boolean isEmulator;
        int flag = 100;
        if (Build.MODEL.equals("SHW-M110S")) {
            flag = 101;
        } else if (Build.MODEL.contains("sdk")) {
            flag = 102;
        }
        if (flag == 102) {
            isEmulator = true;
        } else {
            isEmulator = false;
        }
        if (isEmulator) {
            System.setProperty("java.net.preferIPv6Addresses", "false");
        }
        return Selector.open();
    }

    /**
     * Last step for every finished session: closes any channel still open, resets the session's
     * fields and returns it to sessionPool, where run's admission step can give it to the next
     * request. Every caller removes the session from sessions before calling this.
     */
    private void releaseSession(TileRequest session) {
        if (session.channel != null) {
            try {
                session.channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            session.channel = null;
        }
        session.reset();
        this.sessionPool.release(session);
    }

    /**
     * Runs every item queued through enqueue, highest priority first. Each is passed the live
     * sessions list with a length and code of 0. run calls this before each session step and each
     * selected key, so queued items are processed between network actions.
     */
    private void drainCallbacks() {
        for (TileItem message = (TileItem) this.pendingCallbacks.takeHighestPriority(); message != null; message = (TileItem) this.pendingCallbacks.takeHighestPriority()) {
            message.load(this.sessions, 0, 0);
        }
    }

    /**
     * Handles a failed connect, which processSession reports as 1029. The first two failures clear
     * the request and channel and return the session to state 0, so the next pass opens a fresh
     * connection, and they return true. The third failure reports 1029, drops the session and
     * evicts the cached endpoint so a later request resolves the host again; false tells run the
     * session was removed.
     */
    private boolean retry(TileRequest session) {
        session.retryCount++;
        if (session.retryCount < 3) {
            session.request = null;
            if (session.channel != null) {
                try {
                    session.channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                session.channel = null;
            }
            session.setState(0);
            return true;
        }
        if (session.callback != null) {
            session.callback.load(null, 0, 1029);
        }
        this.sessions.remove(session);
        releaseSession(session);
        this.hostResolver.removeEndpoint(session.getUrl().getHost(), session.port);
        return false;
    }

    /**
     * Reads the status code, scans the received bytes for the headers this class uses, and records
     * the body start once the blank line is seen. Then it reports whether the reply is complete.
     * The header scan repeats on each call until the blank line has been found, so headers split
     * across reads are picked up once they are whole.
     */
    private int parseHeaders(TileRequest si) {
        int content_start;
        if (!si.headersParsed && !si.headersParsed) {
            // three-digit status code of "HTTP/1.x NNN"
            si.statusCode = ((si.data[9] - '0') * 100) + ((si.data[10] - '0') * 10) + (si.data[11] - '0');
            // The header scan waits until a CR has arrived, which shows the status line is
            // complete.
            int response_end = 0;
            while (response_end < si.received && si.data[response_end] != '\r') {
                response_end++;
            }
            if (response_end != si.received) {
                // offsets.eighthCount is the scan position, and the other counters hold the start
                // of each matched header line, with 0 meaning not found. A name is only tested
                // where 13 more bytes have already arrived.
                StatsCounter offsets = new StatsCounter(this, (byte) 0);
                while (offsets.eighthCount < si.received) {
                    if (si.data[offsets.eighthCount] == 67 && offsets.eighthCount + 12 < si.received) {
                        // "Content-Lengt"
                        if (si.data[offsets.eighthCount + 1] == 111 && si.data[offsets.eighthCount + 2] == 110 && si.data[offsets.eighthCount + 3] == 116 && si.data[offsets.eighthCount + 4] == 101 && si.data[offsets.eighthCount + 5] == 110 && si.data[offsets.eighthCount + 6] == 116 && si.data[offsets.eighthCount + 7] == 45 && si.data[offsets.eighthCount + 8] == 76 && si.data[offsets.eighthCount + 9] == 101 && si.data[offsets.eighthCount + 10] == 110 && si.data[offsets.eighthCount + 11] == 103 && si.data[offsets.eighthCount + 12] == 116) {
                            offsets.firstCount = offsets.eighthCount;
                        // "Cache-Control"
                        } else if (si.data[offsets.eighthCount + 1] == 97 && si.data[offsets.eighthCount + 2] == 99 && si.data[offsets.eighthCount + 3] == 104 && si.data[offsets.eighthCount + 4] == 101 && si.data[offsets.eighthCount + 5] == 45 && si.data[offsets.eighthCount + 6] == 67 && si.data[offsets.eighthCount + 7] == 111 && si.data[offsets.eighthCount + 8] == 110 && si.data[offsets.eighthCount + 9] == 116 && si.data[offsets.eighthCount + 10] == 114 && si.data[offsets.eighthCount + 11] == 111 && si.data[offsets.eighthCount + 12] == 108) {
                            offsets.fourthCount = offsets.eighthCount;
                        // "Cookie"
                        } else if (si.data[offsets.eighthCount + 1] == 111 && si.data[offsets.eighthCount + 2] == 111 && si.data[offsets.eighthCount + 3] == 107 && si.data[offsets.eighthCount + 4] == 105 && si.data[offsets.eighthCount + 5] == 101) {
                            offsets.fifthCount = offsets.eighthCount;
                            offsets.seventhCount = offsets.eighthCount + 8;
                        } else {
                            if (regionMatches(si.data, "Content-Encoding: ".getBytes(), offsets.eighthCount, "Content-Encoding: ".length())) {
                                offsets.sixthCount = offsets.eighthCount;
                            }
                        }
                    } else {
                        // "Transfer-Enco"
                        if (si.data[offsets.eighthCount] == 84 && offsets.eighthCount + 12 < si.received) {
                            if (si.data[offsets.eighthCount + 1] == 114 && si.data[offsets.eighthCount + 2] == 97 && si.data[offsets.eighthCount + 3] == 110 && si.data[offsets.eighthCount + 4] == 115 && si.data[offsets.eighthCount + 5] == 102 && si.data[offsets.eighthCount + 6] == 101 && si.data[offsets.eighthCount + 7] == 114 && si.data[offsets.eighthCount + 8] == 45 && si.data[offsets.eighthCount + 9] == 69 && si.data[offsets.eighthCount + 10] == 110 && si.data[offsets.eighthCount + 11] == 99 && si.data[offsets.eighthCount + 12] == 111) {
                                offsets.secondCount = offsets.eighthCount;
                            }
                        // blank line that ends the headers
                        } else if (si.data[offsets.eighthCount] == 13 && offsets.eighthCount + 3 <= si.received && offsets.thirdCount == 0 && si.data[offsets.eighthCount + 1] == 10 && si.data[offsets.eighthCount + 2] == 13 && si.data[offsets.eighthCount + 3] == 10) {
                            // thirdCount is set only once, so only the first blank line counts as
                            // the end of the headers.
                            offsets.thirdCount = offsets.eighthCount;
                        }
                    }
                    offsets.eighthCount++;
                }
                // The Content-Length value starts 16 bytes after the header start, just past the
                // name, colon and space, and must end with a CR within 20 bytes. Its decimal
                // digits are summed from the last one backwards, so "Content-Length: 1234\r" gives
                // 4 + 30 + 200 + 1000 = 1234. If the CR has not arrived yet, contentLength keeps
                // its value.
                if (offsets.firstCount != 0) {
                    int clen_end = Math.min(offsets.firstCount + 36, si.received);
                    int clen_start = offsets.firstCount + 16;
                    if (clen_start < clen_end) {
                        int n = clen_start;
                        int clen_int = clen_start;
                        while (true) {
                            if (n >= clen_end) {
                                break;
                            } else if (si.data[n] == 13) {
                                clen_int = n;
                                break;
                            } else {
                                n++;
                            }
                        }
                        if (n != clen_end) {
                            int clen_int2 = clen_int - 1;
                            int i = 0;
                            int nDigitProduct = 1;
                            while (true) {
                                int i2 = clen_int2;
                                if (i2 < clen_start) {
                                    break;
                                }
                                i += (si.data[i2] - '0') * nDigitProduct;
                                nDigitProduct *= 10;
                                clen_int2 = i2 - 1;
                            }
                            si.contentLength = i;
                        }
                    }
                }
                if (offsets.secondCount != 0) {
                    // The value starts 19 bytes after the start of the "Transfer-Encoding: " line.
                    int offset = offsets.secondCount + 19;
                    // "chunked"
                    if (offset + 7 < si.received && si.data[offset] == 99 && si.data[offset + 1] == 104 && si.data[offset + 2] == 117 && si.data[offset + 3] == 110 && si.data[offset + 4] == 107 && si.data[offset + 5] == 101 && si.data[offset + 6] == 100) {
                        si.chunked = true;
                    }
                }
                // The Cache-Control value starts 15 bytes in. The digits after the last '=' before
                // the CR are read as a decimal number and passed to the callback, so
                // "max-age=3600" gives 3600. Nothing is reported when there is no '=' or the CR
                // has not arrived.
                if (offsets.fourthCount != 0) {
                    int n2 = offsets.fourthCount + 15;
                    int cookie_end = n2;
                    int cookie_start = n2;
                    while (true) {
                        if (n2 >= si.received) {
                            break;
                        }
                        if (si.data[n2] == 61) {
                            cookie_start = n2;
                        }
                        if (si.data[n2] == 13) {
                            cookie_end = n2;
                            break;
                        }
                        n2++;
                    }
                    if (n2 != si.received && cookie_start != offsets.fourthCount + 15) {
                        long expire_ts = 0;
                        int cookie_end2 = cookie_end + (-1);
                        long nDigitProduct2 = 1;
                        while (cookie_end2 > cookie_start) {
                            expire_ts += (si.data[cookie_end2] - '0') * nDigitProduct2;
                            nDigitProduct2 *= 10;
                            cookie_end2--;
                        }
                        if (si.callback != null) {
                            si.callback.setTimestamp(expire_ts);
                        }
                    }
                }
                // The Content-Encoding value starts 18 bytes in. Only a value that begins with
                // "gzip" sets the flag, which run later passes to GzipByteStream.fromGzipped.
                if (offsets.sixthCount != 0 && regionMatches(si.data, "gzip".getBytes(), offsets.sixthCount + 18, "gzip".length())) {
                    si.gzipped = true;
                }
                int cookie_offset = offsets.fifthCount;
                // bodyOffset and headersParsed are set together once the blank line is seen, and
                // that stops the header scan on later calls.
                if (offsets.thirdCount != 0) {
                    si.bodyOffset = offsets.thirdCount + 4;
                    si.headersParsed = true;
                }
            }
        }
        // With a known length, the reply is complete when received covers both headers and body.
        // For example, bodyOffset 300 and contentLength 20000 need 20300 bytes.
        if (si.bodyOffset > 0 && si.contentLength > 0) {
            if (si.received >= si.bodyOffset + si.contentLength) {
                return 1;
            }
            return 0;
        } else if (si.bodyOffset > 0 && si.received > si.bodyOffset && si.chunked) {
            // A chunked reply has no advertised length, so completion is judged from its last 7
            // bytes. With fewer than 7 bytes received, the reply is reported as unusable (-1).
            if (si.received < 7) {
                return -1;
            }
            // look for the terminating "\r\n0\r\n" chunk
            int i3 = si.received - 7;
            // The window from received - 7 to received - 1 is searched, so the terminator is only
            // found once the final bytes of the reply have arrived.
            while (true) {
                if (i3 >= si.received) {
                    content_start = 0;
                    break;
                } else if (si.data[i3] == 13 && si.data[i3 + 1] == 10 && si.data[i3 + 2] == 48 && si.data[i3 + 3] == 13 && si.data[i3 + 4] == 10) {
                    content_start = 1;
                    break;
                } else {
                    i3++;
                }
            }
            if (content_start != 0) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Starts a non-blocking connect. The address comes from hostResolver. The channel is
     * registered for OP_CONNECT (8) with the session attached so the select loop can find it. The
     * session enters state 1 with lastActivity, connectTime and startTime stamped, and
     * checkTimeout measures its 15000 ms and 60000 ms limits from these. Returns 1 on that path.
     * Returns 0 when there is no address or opening fails, in which case the endpoint is evicted
     * and the channel closed. Returns 3 when the URL is missing.
     */
    private int connect(TileRequest session) {
        int https = -1;
        if (session != null && session.urlString != null) {
            // Only the first six characters are compared, and the comparison is case-sensitive.
            if (session.urlString.substring(0, 6).compareTo("https:") == 0) {
                https = 1;
            } else {
                https = 0;
            }
        }
        if (https < 0) {
            return 3;
        }
        if (https != 1) {
            InetSocketAddress endPoint = this.hostResolver.resolveEndpoint(session.getUrl().getHost(), session.port);
            if (endPoint != null) {
                try {
                    session.channel = SocketChannel.open();
                    session.channel.configureBlocking(false);
                    session.channel.connect(endPoint);
                    session.lastActivity = SystemClock.elapsedRealtime();
                    session.connectTime = SystemClock.elapsedRealtime();
                    session.startTime = session.connectTime;
                    session.setState(1);
                    if (selectorAvailable) {
                        SelectionKey key = session.channel.register(this.selector, 8);
                        key.attach(session);
                        return 1;
                    }
                    return 1;
                } catch (Exception e) {
                    this.hostResolver.removeEndpoint(session.getUrl().getHost(), session.port);
                    if (session.channel != null) {
                        try {
                            session.channel.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                        session.channel = null;
                    }
                }
            }
        }
        return https;
    }

    /**
     * Restarts a session that stalled while reading, at most twice. Each time it throws away all
     * received data and parse state, returns to state 0 and calls processSession(session, 0) at
     * once to reconnect. 1036 means keep the session: either the reconnect started (retryCount
     * cleared), or it failed fewer than three times in a row, leaving state 0 for the next pass. A
     * third reset gives 1035 and a third connect failure gives 1029; both are final.
     */
    private int resetForRetry(TileRequest session) {
        session.resetCount++;
        if (session.resetCount >= 3) {
            return 1035;
        }
        session.setState(0);
        session.request = null;
        if (session.channel != null) {
            try {
                session.channel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            session.channel = null;
        }
        session.data = null;
        session.capacity = 0;
        session.received = 0;
        session.bufferGrown = 0;
        session.contentLength = 0;
        session.bodyOffset = 0;
        session.headersParsed = false;
        session.statusCode = 0;
        session.chunked = false;
        session.gzipped = false;
        session.connectTime = 0L;
        // lastActivity is stamped again so the 15000 ms idle timer starts over instead of firing
        // on the next pass. connectTime 0 suspends the 60000 ms limit until connect sets it again.
        session.lastActivity = SystemClock.elapsedRealtime();
        if (processSession(session, 0) != 1029) {
            session.retryCount = 0;
            return 1036;
        }
        session.retryCount++;
        if (session.retryCount < 3) {
            return 1036;
        }
        return 1029;
    }

    /**
     * Builds a GET request from the session URL and writes it once to the channel through a pooled
     * buffer. The path is always sent, and the query is added only when the raw URL string
     * contains '?'. The User-Agent value comes from ServerConfig.getAccessToken, and for one
     * specific host a Referer from ServerConfig.getSessionId is added. Returns true if the write
     * call returned without an exception, and false when there is no URL or no channel.
     */
    private boolean writeRequest(TileRequest session) {
        boolean bErr = false;
        int prepared = -1;
        if (session != null && session.urlString != null) {
            int host_end = session.urlString.indexOf("?");
            // Only the first request finds the builder empty; after that it already holds the
            // four-character prefix that is kept below.
            if (this.requestBuilder.length() == 0) {
                this.requestBuilder.append("GET ");
            }
            this.requestBuilder.append(session.getUrl().getPath());
            if (host_end >= 0) {
                this.requestBuilder.append("?");
                this.requestBuilder.append(session.getUrl().getQuery());
            }
            this.requestBuilder.append(" HTTP/1.1\r\nHost: ").append(session.getUrl().getHost()).append("\r\nUser-Agent: ").append(ServerConfig.getAccessToken());
            if (session.getUrl().getHost().equals("cc.naver.com")) {
                this.requestBuilder.append("\r\nReferer: ").append(ServerConfig.getSessionId());
            }
            this.requestBuilder.append("\r\n\r\n");
            session.request = this.requestBuilder.toString();
            // keep the "GET " prefix for the next request
            this.requestBuilder.setLength(4);
            prepared = 0;
        }
        if (prepared < 0 || session.channel == null) {
            return false;
        }
        byte[] request_binary = session.request.getBytes();
        ByteBuffer buffer = null;
        while (buffer == null) {
            buffer = this.bufferPool.acquire();
        }
        // The request bytes are copied into a single pooled buffer, so the request must fit in
        // bufferSize bytes.
        buffer.clear();
        buffer.put(request_binary);
        buffer.flip();
        try {
            session.channel.write(buffer);
            bErr = true;
        } catch (Exception e) {
        }
        buffer.flip();
        this.bufferPool.release(buffer);
        return bErr;
    }

    /**
     * Only clears the loop flag and does not wake the thread by itself. The selector is closed
     * when run exits its loop.
     */
    public final void shutdown() {
        this.running = false;
    }

    /**
     * Queues an item for drainCallbacks, which runs it on this thread at the next session step or
     * selected key.
     */
    public final void enqueue(TileItem item) {
        this.pendingCallbacks.enqueue(item);
    }

    /**
     * With a selector, each round admits requests up to maxSessions. It then makes a pass over
     * every session that connects, retries and times out. Last comes a select of up to one second,
     * whose keys finish connects, send requests and read replies. The inner loop ends when no
     * sessions remain, and the thread waits for input again. Without a selector, every queued item
     * is answered with 1034.
     */
    @Override
    public final void run() {
        while (this.running) {
            try {
                this.inputQueue.awaitNotEmpty();
                if (!this.running) {
                    break;
                }
                if (selectorAvailable) {
                    try {
                        while (true) {
                            // take new requests while there is room for more sessions
                            if (this.sessions.size() < maxSessions) {
                                while (true) {
                                    // Stale pending items are pruned before each admission.
                                    // Admission stops when the queue is empty, the item is not a
                                    // TileItem, or the pool has no free session.
                                    this.pendingCallbacks.removeStale();
                                    Object message = this.inputQueue.takeHighestPriority();
                                    TileRequest session;
                                    if (message instanceof TileItem && (session = this.sessionPool.acquire()) != null) {
                                        session.setCallback((TileItem) message);
                                        this.sessions.add(session);
                                    } else {
                                        break;
                                    }
                                    if (this.sessions.size() >= maxSessions) {
                                        break;
                                    }
                                }
                            }
                            if (this.sessions.size() == 0) {
                                break;
                            }
                            // The pass walks sessions by index: a kept session moves index
                            // forward, and a removed one shrinks size instead because later
                            // entries shift down. With three sessions where the first is dropped,
                            // size becomes 2 and index 0 now names the former second session.
                            int size = this.sessions.size();
                            TileRequest session = this.sessions.get(0);
                            // One timestamp serves the whole pass, so every session's timeouts are
                            // judged against the same moment.
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int index = 0;
                            while (session != null) {
                                drainCallbacks();
                                int result = processSession(session, 0);
                                boolean keep;
                                // 1031 is reported to the callback, and 1033 drops the session
                                // without a report. 1029 goes to retry, and any other result,
                                // including 0, goes through the timeout check.
                                if (result == 1031) {
                                    if (session.callback != null) {
                                        session.callback.load(null, 0, result);
                                    }
                                    this.sessions.remove(session);
                                    releaseSession(session);
                                    keep = false;
                                } else if (result == 1033) {
                                    this.sessions.remove(session);
                                    releaseSession(session);
                                    keep = false;
                                } else {
                                    keep = result == 1029 ? retry(session) : checkTimeout(session, elapsedRealtime);
                                }
                                if (keep) {
                                    index++;
                                } else {
                                    size--;
                                }
                                if (index < size) {
                                    session = this.sessions.get(index);
                                    continue;
                                }
                                session = null;
                            }
                            // If the pass removed every session there is nothing to select on, so
                            // control goes back to waiting for input.
                            if (size == 0) {
                                break;
                            }
                            // select waits at most 1000 ms, so sessions without network events
                            // still get their timeout pass about once a second.
                            if (this.selector.select(1000L) > 0) {
                                Iterator<SelectionKey> iterator = this.selector.selectedKeys().iterator();
                                while (iterator.hasNext()) {
                                    drainCallbacks();
                                    SelectionKey key = iterator.next();
                                    iterator.remove();
                                    try {
                                        // An invalid key whose session has a TileItem callback
                                        // fails only that session, with 1034. A key with no
                                        // session fails everything through cancelAllKeys, and the
                                        // key loop stops.
                                        if (!key.isValid()) {
                                            TileRequest attached = (TileRequest) key.attachment();
                                            if (attached != null) {
                                                SocketChannel channel = attached.channel;
                                                if (channel != null) {
                                                    channel.close();
                                                    attached.channel = null;
                                                }
                                                if (attached.callback != null && attached.callback instanceof TileItem) {
                                                    attached.callback.load(null, 0, 1034);
                                                    this.sessions.remove(attached);
                                                    releaseSession(attached);
                                                    key.cancel();
                                                    continue;
                                                }
                                                cancelAllKeys(iterator, key);
                                                break;
                                            }
                                            cancelAllKeys(iterator, key);
                                            break;
                                        }
                                        if (key.isReadable()) {
                                            TileRequest attached = (TileRequest) key.attachment();
                                            if (attached == null) {
                                                cancelAllKeys(iterator, key);
                                                break;
                                            }
                                            if (attached.channel == null) {
                                                String message = "key is readable but session sock ch is null....session is not null "
                                                        + attached.urlString;
                                                cancelAllKeys(iterator, key);
                                                break;
                                            }
                                            if (attached.canceled) {
                                                String message = "session canceled " + attached.urlString;
                                                closeSession(key, attached);
                                                continue;
                                            }
                                            // Only a session in state 4 reads; a readable key
                                            // whose session is in any other state gets no action.
                                            if (attached.getState() == 4) {
                                                int result = processSession(attached, 2);
                                                Preconditions.checkNotNull(attached.callback);
                                                Preconditions.checkNotNull(attached.channel);
                                                // Only a 2xx status delivers a body. The bytes from
                                                // bodyOffset to received are wrapped with the gzip
                                                // flag from the headers and passed with code 1030,
                                                // unless the session was canceled meanwhile. Other
                                                // statuses report 1025. Either way the session is
                                                // released and its key cancelled.
                                                if (result == 1026) {
                                                    if (attached.statusCode >= 200 && attached.statusCode < 300) {
                                                        if (this.running) {
                                                            if (attached.callback != null) {
                                                                GzipByteStream response = GzipByteStream.fromGzipped(attached.data,
                                                                        attached.bodyOffset, attached.received - attached.bodyOffset, attached.gzipped);
                                                                drainCallbacks();
                                                                if (!attached.canceled) {
                                                                    attached.callback.load(response, response.length, 1030);
                                                                }
                                                            }
                                                            this.sessions.remove(attached);
                                                            releaseSession(attached);
                                                        } else {
                                                            this.sessions.remove(attached);
                                                            releaseSession(attached);
                                                        }
                                                    } else {
                                                        if (attached.callback != null) {
                                                            attached.callback.load(null, 0, 1025);
                                                        }
                                                        this.sessions.remove(attached);
                                                        releaseSession(attached);
                                                    }
                                                } else if (result == 1025) {
                                                    if (attached.callback != null) {
                                                        attached.callback.load(null, 0, 1025);
                                                    }
                                                    this.sessions.remove(attached);
                                                    releaseSession(attached);
                                                }
                                                // Any result other than 1025 or 1026 keeps the key
                                                // registered, so later data continues the same
                                                // session.
                                                if (result != 1025 && result != 1026) {
                                                    continue;
                                                }
                                                key.cancel();
                                            }
                                            continue;
                                        }
                                        if (key.isConnectable()) {
                                            SocketChannel channel = (SocketChannel) key.channel();
                                            String message = "isConnectable pending " + channel.isConnectionPending()
                                                    + " connected? " + channel.isConnected();
                                            // A failed finishConnect is reported as 1029 at once;
                                            // unlike a failed connect in the session pass, it does
                                            // not go through retry.
                                            if (channel.isConnectionPending()) {
                                                try {
                                                    channel.finishConnect();
                                                } catch (Exception e) {
                                                    TileRequest attached = (TileRequest) key.attachment();
                                                    if (attached != null) {
                                                        SocketChannel attachedChannel = attached.channel;
                                                        if (attachedChannel != null) {
                                                            attachedChannel.close();
                                                            attached.channel = null;
                                                        }
                                                        if (attached.callback != null && attached.callback instanceof TileItem) {
                                                            attached.callback.load(null, 0, 1029);
                                                            this.sessions.remove(attached);
                                                            releaseSession(attached);
                                                            key.cancel();
                                                            continue;
                                                        }
                                                        cancelAllKeys(iterator, key);
                                                        break;
                                                    }
                                                    cancelAllKeys(iterator, key);
                                                    break;
                                                }
                                            }
                                            if (channel.isConnected()) {
                                                TileRequest attached = (TileRequest) key.attachment();
                                                if (attached != null) {
                                                    if (attached.canceled) {
                                                        String canceledMessage = "session canceled " + attached.urlString;
                                                        closeSession(key, attached);
                                                        continue;
                                                    }
                                                    // State 2 lets processSession(attached, 1) write the
                                                    // request. After the write, state 4 and the second
                                                    // register call switch this key from OP_CONNECT to
                                                    // OP_READ (1), because registering a channel again
                                                    // with the same selector replaces the existing key's
                                                    // interest set.
                                                    attached.setState(2);
                                                    if (processSession(attached, 1) == 1028) {
                                                        if (attached.callback != null) {
                                                            attached.callback.load(null, 0, 1028);
                                                        }
                                                        closeSession(key, attached);
                                                        continue;
                                                    }
                                                    // Sending the request counts as activity, so the
                                                    // 15000 ms idle timer restarts from here.
                                                    attached.lastActivity = SystemClock.elapsedRealtime();
                                                    attached.setState(4);
                                                    channel.configureBlocking(false);
                                                    channel.register(this.selector, 1).attach(attached);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any exception while handling a key fails every session
                                        // and drops the remaining selected keys.
                                        cancelAllKeys(iterator, key);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception that escapes the select loop fails every session and
                        // replaces the selector with a newly opened one. If reopening fails, the
                        // exception is only printed.
                        failAllSessions();
                        try {
                            this.selector.close();
                            this.selector = openSelector();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                } else {
                    Object message;
                    // Without a selector nothing is downloaded: the queue is drained and each
                    // TileItem is answered with 1034.
                    while ((message = this.inputQueue.takeHighestPriority()) != null) {
                        if (message instanceof TileItem) {
                            ((TileItem) message).load(null, 0, 1034);
                        }
                    }
                }
            } catch (Exception e) {
                // keep serving until shut down
            }
        }
        // Reached once running is false. The selector is null here if it could not be opened in
        // the constructor.
        if (this.selector != null && this.selector.isOpen()) {
            try {
                this.selector.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
