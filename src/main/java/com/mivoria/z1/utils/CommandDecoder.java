/*
 * Splits a Netty byte stream into fixed 15-byte command frames, each checked by an XOR checksum.
 * Each valid frame is emitted as a byte array. After a bad start or a checksum mismatch, one byte
 * is dropped and the scan retries from the next offset.
 */
package com.mivoria.z1.utils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

public class CommandDecoder extends ByteToMessageDecoder {
    private static final byte HEARTBEAT = -1;
    private static final byte COMMAND_LENGTH = 0x0F; // 命令长度固定为15

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // A lone byte equal to -1 (0xFF) yields no frame and returns before any frame parsing.
        if (in.readableBytes() == 1 && in.getByte(0) == HEARTBEAT) {
            in.discardReadBytes(); // discard heartbeat byte
            return;
        }

        // Stops once fewer than 15 bytes remain; ByteToMessageDecoder keeps the remainder and
        // calls decode again when more data arrives.
        while (in.readableBytes() >= COMMAND_LENGTH) {
            byte startByte = in.getByte(0);
            if (startByte == COMMAND_LENGTH && in.getByte(1) == 0x02) { // 第二个字节为0x02
                // 验证CS
                byte calculatedXor = startByte;
                // The checksum is the XOR of bytes 0 to 13 and must equal byte 14; for example, if
                // bytes 0 to 13 XOR to 0x3A, byte 14 must be 0x3A.
                for (int i = 1; i < COMMAND_LENGTH - 1; i++) {
                    calculatedXor ^= in.getByte(i);
                }
                byte receivedXor = in.getByte(COMMAND_LENGTH - 1);
                if (calculatedXor == receivedXor) {
                    byte[] command = new byte[COMMAND_LENGTH];
                    in.readBytes(command, 0, COMMAND_LENGTH);
                    out.add(command);
                } else {
                    // CS不匹配，丢弃一个字节继续尝试
                    in.readByte();
                }
            } else {
                in.readByte();// 不满足命令特征，丢弃一个字节继续尝试
            }
            // Compacting moves the unread bytes to index 0, which the absolute getByte(0..14)
            // reads on the next pass depend on.
            in.discardReadBytes();
        }
    }
}
