/*
 * Callbacks a YModem transfer uses to hand each frame to the caller and to report progress,
 * success or failure.
 */
package com.mivoria.z1.tcpudp.ymodem;

/**
 * YModem 传输回调
 */
public interface YModemListener {

    /**
     * 一帧数据已准备好，由调用方写到设备通道
     */
    void onDataReady(byte[] data);

    /**
     * 已发送的文件字节数 / 文件总字节数
     */
    void onProgress(int currentSent, int total);

    void onSuccess();

    void onFailed(String error);
}
