/*
 * Netty decoder that frames input by a two-byte length prefix and passes on each frame's payload,
 * without the prefix, as a byte array.
 */
package com.mivoria.z1.utils;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

/**
 * 自定义解码类
 * 按两字节长度前缀分帧解码
 */
public class LenCmdDecoder extends ByteToMessageDecoder {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf byteBuf, List<Object> list) throws Exception {
        if (byteBuf.readableBytes() < 2) {
            return;
        }
        byte[] tmp = new byte[2];

        // 1 标记readIndex
        int startFlag = byteBuf.readerIndex();

        // 2 提取长度
        tmp[0] = byteBuf.readByte();
        tmp[1] = byteBuf.readByte();
        String leng = BytesUtil.bytesToHexString(tmp);
        int dataLength = BytesUtil.hexToInt(leng);
        // The prefix counts payload bytes only, so the whole frame is two bytes longer; a prefix
        // value of 10 means a 12-byte frame.
        int dataItemLength = dataLength + 2;

        // 3 判断长度
        if (dataItemLength > 1024 || dataItemLength < 5){
            // Frames outside 5 to 1024 bytes are skipped as noise: the reader moves on by one
            // byte, so the next call retries framing from the following byte.
            byteBuf.readerIndex(startFlag + 1);
            Log.i("LenCmdDecoder========","LenCmdDecoder decode()"+BytesUtil.bytesToHexString(tmp));
            return ;
        }

        // The prefix is already read, so two is added back. When the frame is incomplete the
        // reader returns to the prefix and waits for more bytes.
        if (byteBuf.readableBytes() + 2 < dataItemLength) {
            byteBuf.readerIndex(startFlag);
            return;
        }

        //4 去除frameLength 数据
        ByteBuf slice = byteBuf.slice(startFlag, dataItemLength);

        byteBuf.readerIndex(startFlag + dataItemLength);

        slice.retain();
        byte[] rawData = new byte[dataItemLength];
        byte[] rawData1 = new byte[dataItemLength - 2];

        slice.readBytes(rawData);
        slice.release();

        //去除数据长度信息
        System.arraycopy(rawData, 2, rawData1, 0, rawData1.length);

        Log.i("LenCmdDecoder 收到数据命令： ",BytesUtil.bytesToHexString(rawData1));
        list.add(rawData1);
    }
}
