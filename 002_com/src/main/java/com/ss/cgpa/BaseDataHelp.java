/*
 * Frames message handles for a byte channel. Outgoing handles wait in writeMsgList and are packed,
 * each with an increasing sequence number, into writeByteBuffer. Incoming bytes collected in
 * readByteBuffer are unpacked by procByteBuffer into handles in readCgpMsgs and passed to
 * NativeDataHelp for processing. Handles are long values from the native side: packed ones, ones
 * dropped by close, and ones left after a failed read are released with freeMsgInfo. The lock
 * guards writeMsgList and msgSn, while the read path and both buffers are used without it.
 */
package com.ss.cgpa;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseDataHelp implements SocketChannelStream {
    /**
     * Passed to packCgpMsgInfo and incremented only after a packed message is written, so a
     * message that did not fit keeps its number for the retry.
     */
    private int msgSn = 0;
    private final int maxBuferSizes = 8192;
    private final int maxCacheWriteMsgCount = 1024;

    private Queue<Long> readCgpMsgs = new LinkedList<>();
    private List<Long> writeMsgList = new ArrayList<>();
    private ByteBuffer readByteBuffer = ByteBuffer.allocate(maxBuferSizes);
    private ByteBuffer writeByteBuffer = ByteBuffer.allocate(maxBuferSizes);

    private ReentrantLock lock = new ReentrantLock();

    protected NativeDataHelp nativeDataHelp = new NativeDataHelp();

    public abstract byte[] encryptMsg(byte[] msg);

    public abstract byte[] decryptMsg(byte[] msg);

    /**
     * Frees every queued outgoing handle; handles still waiting in readCgpMsgs are left alone.
     */
    public void close()
    {
        lock.lock();
        while (writeMsgList.size() > 0) {
            long cgpMsgInfo = writeMsgList.get(0);
            writeMsgList.remove(0);
            nativeDataHelp.freeMsgInfo(cgpMsgInfo);
        }
        lock.unlock();
    }

    public ByteBuffer getReadByteBuffer() {
        return readByteBuffer;
    }

    public ByteBuffer getWriteByteBuffer() {
        return writeByteBuffer;
    }

    /**
     * Queues the handle, then packs queued messages in order until one does not fit the remaining
     * buffer space; that one and later ones stay queued. The size limit is read before locking,
     * and returns false only when more than 1024 are already queued.
     */
    public boolean fastWriteMsg(long msgInfo)
    {
        if (writeMsgList.size() > maxCacheWriteMsgCount)
            return false;
        lock.lock();
        writeMsgList.add(msgInfo);
        while (writeMsgList.size() > 0) {
            long cgpMsgInfo = writeMsgList.get(0);
            byte[] packCgpMsgInfo = nativeDataHelp.packCgpMsgInfo(cgpMsgInfo, msgSn);
            // Packing is repeated on each attempt, and the handle is not freed when it breaks
            // here.
            if (packCgpMsgInfo.length > writeByteBuffer.remaining())
                break;
            writeByteBuffer.put(packCgpMsgInfo);
            msgSn++;
            writeMsgList.remove(0);
            nativeDataHelp.freeMsgInfo(cgpMsgInfo);
        }
        lock.unlock();
        return true;
    }

    /**
     * Copies all buffered bytes into an array, then unpacks messages one after another; the next
     * unpack starts at remain - available, e.g. 100 bytes with a 40-byte first message resumes at
     * offset 40 with 60 available. The loop stops when bytes run out or unpack returns 0. After
     * parsing, the read queue is processed and pending writes are packed, and the result of the
     * read step is returned.
     */
    public boolean procByteBuffer() {
        readByteBuffer.flip();
        int remain = readByteBuffer.remaining();
        byte[] bytes = new byte[remain];
        readByteBuffer.get(bytes);
        readByteBuffer.clear();

        long pMsg;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        int available;
        while ((available = byteArrayInputStream.available()) > 0 && 0 != (pMsg = nativeDataHelp.unpackCgpMsgInfo(Arrays.copyOfRange(bytes, remain - available, remain))))
        {
            byteArrayInputStream.skip(nativeDataHelp.getCgpMsgInfoSizes(pMsg));
            readCgpMsgs.offer(pMsg);
        }
        // keep the unparsed tail for the next read
        if (available > 0) {
            try {
                readByteBuffer.put(bytes, remain - available, available);
            } catch (Exception e) {
                Log.e(debugTag, e.toString());
                return false;
            }
        }
        try {
            byteArrayInputStream.close();
        } catch (Exception e) {
            Log.e(debugTag, e.toString());
            return false;
        }
        boolean ret = procReadCgpMsg();
        procWriteCgpMsg();
        return ret;
    }

    /**
     * Passes queued handles to native processing in FIFO order; at the first failure the remaining
     * queued handles are freed (not the failed one) and false is returned.
     */
    public boolean procReadCgpMsg() {
        while (true) {
            Long cgpMsgInfo = readCgpMsgs.poll();
            if (cgpMsgInfo == null)
                break;
            if (!nativeDataHelp.procReadCgpMsg(cgpMsgInfo)) {
                Long rest;
                while ((rest = readCgpMsgs.poll()) != null)
                    nativeDataHelp.freeMsgInfo(rest);
                return false;
            }
        }

        return true;
    }

    /**
     * Flushes the native cache first, then packs as fastWriteMsg does. Returns the count queued
     * before packing, e.g. 3 queued with 2 fitting returns 3 and leaves 1.
     */
    public int procWriteCgpMsg() {
        nativeDataHelp.flushCacheMsg();
        int ret = writeMsgList.size();
        if (ret > 0) {
            lock.lock();
            while (writeMsgList.size() > 0) {
                long cgpMsgInfo = writeMsgList.get(0);
                byte[] packCgpMsgInfo = nativeDataHelp.packCgpMsgInfo(cgpMsgInfo, msgSn);
                if (packCgpMsgInfo.length > writeByteBuffer.remaining())
                    break;
                writeByteBuffer.put(packCgpMsgInfo);
                msgSn++;
                writeMsgList.remove(0);
                nativeDataHelp.freeMsgInfo(cgpMsgInfo);
            }
            lock.unlock();
        }
        return ret;
    }

    /**
     * Tag for the Log.e calls; defaults to the runtime class name.
     */
    private String debugTag = this.getClass().getName();

    public void setDebugTag(String debugTag) {
        this.debugTag = debugTag;
    }

    /**
     * Only queues; packing waits for procWriteCgpMsg or fastWriteMsg. Accepts while fewer than
     * 1024 are queued.
     */
    public boolean writeMsg(long msgInfo)
    {
        if (writeMsgList.size() < maxCacheWriteMsgCount) {
            lock.lock();
            writeMsgList.add(msgInfo);
            lock.unlock();
            return true;
        }
        return false;
    }
}
