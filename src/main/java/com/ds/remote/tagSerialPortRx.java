/*
 * Mutable holder for one received packet, with a fixed 1024-byte buffer.
 */
package com.ds.remote;

/**
 * 红外识别芯片一包接收数据：命令字、包长、已收位置、收完标志和接收缓冲。
 */
public class tagSerialPortRx {
    public byte RemoteCMD;
    public short wRxLen;
    public short wRxPos;
    public byte RxDone;
    public byte[] RxBuf = new byte[1024];
}
