/*
 * Sends a single file to a device over YModem through callbacks, without doing any I/O itself. The
 * caller writes each frame from onDataReady to the device and passes every reply to onReceiveData.
 * A byte-driven state machine in handleByte consumes those replies. The state is step,
 * blockNumber, sentBytes, retry and currentPacket, and every entry point is synchronized on the
 * instance. start must run first to load the file and arm the timeout. The timeout runs on the
 * main looper, so listener callbacks may come from either the caller's thread or the main thread.
 */
package com.mivoria.z1.tcpudp.ymodem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * YModem 发送端（批量模式，CRC-16/XMODEM 校验）。
 * 由接收端驱动：收到 'C' 发送第 0 帧（文件名 + 文件大小），之后每收到 ACK 发送下一帧 1024 字节数据帧（STX），
 * 最后一帧不足时用 0x1A 补齐；发完发送 EOT，收到 NAK 再发 EOT，收到 ACK 与 'C' 后发送空的第 0 帧结束。
 * NAK 或超时重发当前帧，超过重试次数或收到 CAN 即失败。
 * 发送的每一帧通过 YModemListener.onDataReady 交给调用方写入设备，设备的回复通过 onReceiveData 交回。
 */
public class YModem {

    private static final String TAG = "YModem";

    public static final byte SOH = 0x01;
    public static final byte STX = 0x02;
    public static final byte EOT = 0x04;
    public static final byte ACK = 0x06;
    public static final byte NAK = 0x15;
    public static final byte CAN = 0x18;
    public static final byte CRC_C = 0x43;
    public static final byte CPMEOF = 0x1A;

    private static final int SIZE_128 = 128;
    private static final int SIZE_1K = 1024;
    /** 等待设备回复的时长 */
    private static final int TIMEOUT = 10000;
    private static final int MAX_RETRY = 10;

    private static final int STEP_NONE = 0;
    private static final int STEP_HELLO = 1;      // 等待 'C'，然后发送文件信息帧
    private static final int STEP_FILE_INFO = 2;  // 已发文件信息帧，等待 ACK
    private static final int STEP_DATA = 3;       // 已发数据帧，等待 ACK
    private static final int STEP_EOT = 4;        // 已发第一个 EOT，等待 NAK
    private static final int STEP_EOT2 = 5;       // 已发第二个 EOT，等待 ACK
    private static final int STEP_END = 6;        // 已发空的第 0 帧，等待 ACK
    private static final int STEP_FINISH = 7;

    private Context mContext;
    private String filePath;
    private String fileName;
    private String fileMd5;
    private YModemListener listener;

    /**
     * The whole file is held in memory, loaded once in start.
     */
    private byte[] fileData;
    private int step = STEP_NONE;
    private int blockNumber;
    /**
     * Bytes the device has acknowledged, capped at the file length. This value alone decides when
     * EOT is sent.
     */
    private int sentBytes;
    /**
     * Reset after each acknowledged frame, so the limit counts consecutive failures on the current
     * frame.
     */
    private int retry;
    /**
     * The frame waiting for a reply. Null means the sender is waiting for a 'C' before sending,
     * and a timeout then only counts a retry.
     */
    private byte[] currentPacket;
    /**
     * Bound to the main looper, so onTimeout runs on the main thread whatever thread feeds
     * replies.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    private YModem(Builder builder) {
        mContext = builder.context;
        filePath = builder.filePath;
        fileName = builder.fileName;
        fileMd5 = builder.md5;
        listener = builder.listener;
    }

    /**
     * 读取文件并校验 MD5，然后等待设备发出 'C'
     */
    public synchronized void start() {
        String path = filePath;
        // A "file:" prefix is stripped, so "file:/sdcard/fw.bin" is read as "/sdcard/fw.bin". A
        // null path makes new File throw, which is reported as a read failure.
        if (path != null && path.startsWith("file:")) {
            path = path.substring("file:".length());
        }
        try {
            fileData = readFile(new File(path));
        } catch (Exception e) {
            Log.e(TAG, "start: " + e);
            fail("读取文件失败");
            return;
        }
        // The comparison ignores case, and a null or empty expected MD5 skips the check.
        if (fileMd5 != null && fileMd5.length() > 0 && !fileMd5.equalsIgnoreCase(md5(fileData))) {
            fail("文件MD5校验失败");
            return;
        }
        step = STEP_HELLO;
        blockNumber = 0;
        sentBytes = 0;
        retry = 0;
        scheduleTimeout();
    }

    /**
     * Stops further processing without calling any listener method.
     */
    public synchronized void stop() {
        step = STEP_NONE;
        timeoutHandler.removeCallbacks(timeoutTask);
    }

    /**
     * 设备回复的数据
     */
    public synchronized void onReceiveData(byte[] data) {
        if (data == null) {
            return;
        }
        // Processing stops mid-buffer once the transfer succeeds or fails, so trailing bytes in
        // the same reply are ignored.
        for (byte b : data) {
            if (step == STEP_NONE || step == STEP_FINISH) {
                return;
            }
            handleByte(b);
        }
    }

    private void handleByte(byte b) {
        // A CAN byte aborts the transfer in every state.
        if (b == CAN) {
            fail("设备取消了传输");
            return;
        }
        switch (step) {
            case STEP_HELLO:
                if (b == CRC_C) {
                    sendPacket(buildFileInfoPacket(fileName, fileData.length), STEP_FILE_INFO);
                }
                break;
            case STEP_FILE_INFO:
                if (b == ACK) {
                    blockNumber = 1;
                    retry = 0;
                    // 文件信息帧的 ACK 之后设备再发 'C'，此时开始发送数据
                    step = STEP_DATA;
                    // With no frame outstanding, the first 'C' in STEP_DATA sends block 1.
                    currentPacket = null;
                    scheduleTimeout();
                } else if (b == NAK) {
                    resend();
                }
                break;
            case STEP_DATA:
                if (currentPacket == null) {
                    if (b == CRC_C) {
                        sendNextData();
                    }
                } else if (b == ACK) {
                    // For a 2500-byte file the acknowledged count goes 1024, 2048, then min(3072,
                    // 2500) = 2500, and the next sendNextData sends EOT.
                    sentBytes = Math.min(sentBytes + SIZE_1K, fileData.length);
                    if (listener != null) {
                        listener.onProgress(sentBytes, fileData.length);
                    }
                    blockNumber++;
                    retry = 0;
                    sendNextData();
                } else if (b == NAK) {
                    resend();
                }
                break;
            case STEP_EOT:
                if (b == NAK) {
                    sendPacket(new byte[]{EOT}, STEP_EOT2);
                } else if (b == ACK) {
                    step = STEP_EOT2;
                    handleByte(ACK);
                }
                break;
            case STEP_EOT2:
                if (b == ACK) {
                    // 等待设备的 'C' 后发送空的第 0 帧
                    currentPacket = null;
                    scheduleTimeout();
                } else if (b == CRC_C && currentPacket == null) {
                    sendPacket(buildFileInfoPacket(null, 0), STEP_END);
                } else if (b == NAK) {
                    resend();
                }
                break;
            case STEP_END:
                if (b == ACK) {
                    step = STEP_FINISH;
                    timeoutHandler.removeCallbacks(timeoutTask);
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else if (b == NAK) {
                    resend();
                }
                break;
        }
    }

    private void sendNextData() {
        // Reaching the file length sends EOT instead of a data frame. An empty file therefore goes
        // straight to EOT after the first 'C'.
        if (sentBytes >= fileData.length) {
            sendPacket(new byte[]{EOT}, STEP_EOT);
            return;
        }
        int len = Math.min(SIZE_1K, fileData.length - sentBytes);
        // Data frames are always 1024 bytes. For the 2500-byte example, block 3 carries 452 file
        // bytes followed by 572 bytes of 0x1A.
        byte[] block = new byte[SIZE_1K];
        System.arraycopy(fileData, sentBytes, block, 0, len);
        for (int i = len; i < SIZE_1K; i++) {
            block[i] = CPMEOF;
        }
        sendPacket(buildPacket(STX, blockNumber, block), STEP_DATA);
    }

    private void sendPacket(byte[] packet, int nextStep) {
        // The state is updated before onDataReady, so a reply delivered during that call on the
        // same thread, which re-enters the lock, is matched against the new step.
        currentPacket = packet;
        step = nextStep;
        scheduleTimeout();
        if (listener != null) {
            listener.onDataReady(packet);
        }
    }

    private void resend() {
        // With a frame outstanding, the 11th consecutive NAK or timeout fails the transfer. At 10
        // s per timeout, silence fails it after about 110 s.
        if (++retry > MAX_RETRY) {
            fail("重试次数过多");
            return;
        }
        if (currentPacket != null) {
            scheduleTimeout();
            if (listener != null) {
                listener.onDataReady(currentPacket);
            }
        } else {
            scheduleTimeout();
        }
    }

    private synchronized void onTimeout() {
        if (step == STEP_NONE || step == STEP_FINISH) {
            return;
        }
        // While waiting for a 'C', each timeout only increments retry. The 11th timeout, about 110
        // s after the wait began, fails.
        if (currentPacket == null && retry >= MAX_RETRY) {
            fail("等待设备响应超时");
            return;
        }
        resend();
    }

    private void scheduleTimeout() {
        // Removing the pending task first ensures only one timeout is armed at a time.
        timeoutHandler.removeCallbacks(timeoutTask);
        timeoutHandler.postDelayed(timeoutTask, TIMEOUT);
    }

    private void fail(String error) {
        step = STEP_NONE;
        timeoutHandler.removeCallbacks(timeoutTask);
        Log.e(TAG, "failed: " + error);
        if (listener != null) {
            listener.onFailed(error);
        }
    }

    /**
     * 第 0 帧：文件名 \0 十进制文件大小 \0，128 字节补 0；name 为空表示批量结束
     */
    static byte[] buildFileInfoPacket(String name, int size) {
        byte[] block = new byte[SIZE_128];
        if (name != null) {
            byte[] nameBytes = name.getBytes();
            byte[] sizeBytes = String.valueOf(size).getBytes();
            // Room is kept for the NUL after the name and for a trailing NUL. For size 2500 the
            // name is cut to at most 122 bytes, so "fw.bin" gives "fw.bin", NUL, "2500", then
            // zeros. getBytes uses the platform default charset.
            int n = Math.min(nameBytes.length, SIZE_128 - 2 - sizeBytes.length);
            System.arraycopy(nameBytes, 0, block, 0, n);
            System.arraycopy(sizeBytes, 0, block, n + 1, sizeBytes.length);
        }
        return buildPacket(SOH, 0, block);
    }

    /**
     * 帧头（SOH/STX）、帧号、帧号反码、数据、CRC16 高字节在前
     */
    static byte[] buildPacket(byte head, int number, byte[] block) {
        // Gives 133-byte frames for 128-byte blocks and 1029-byte frames for 1024-byte blocks.
        byte[] packet = new byte[3 + block.length + 2];
        packet[0] = head;
        // The block number keeps only its low byte, so block 256 goes out as 0x00 with complement
        // 0xFF, and block 1 as 0x01 with 0xFE.
        packet[1] = (byte) number;
        packet[2] = (byte) ~number;
        System.arraycopy(block, 0, packet, 3, block.length);
        int crc = crc16(block, 0, block.length);
        packet[packet.length - 2] = (byte) (crc >> 8);
        packet[packet.length - 1] = (byte) crc;
        return packet;
    }

    /**
     * CRC-16/XMODEM：多项式 0x1021，初值 0
     */
    public static int crc16(byte[] data, int offset, int length) {
        int crc = 0;
        for (int i = offset; i < offset + length; i++) {
            // Each byte is XORed into the high half and then shifted through the eight bits. Bits
            // pushed above bit 15 never affect the 0x8000 test, so masking once per byte is
            // enough. The input "123456789" gives 0x31C3.
            crc ^= (data[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    private static byte[] readFile(File file) throws Exception {
        InputStream in = new FileInputStream(file);
        try {
            // A file that returns fewer bytes than its length before end of stream leaves the rest
            // of the array zero-filled.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Produces 32 lowercase hex characters. The empty string returned on error never
                // matches a non-empty expected MD5, so start fails.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every setting is optional. Without a listener the transfer still runs, but no frames reach
     * the device.
     */
    public static class Builder {
        private Context context;
        private String filePath;
        private String fileName;
        private String md5;
        private YModemListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder checkMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder callback(YModemListener listener) {
            this.listener = listener;
            return this;
        }

        public YModem build() {
            return new YModem(this);
        }
    }
}
