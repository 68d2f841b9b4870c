/*
 * Holds one device TCP connection for local firmware upgrade. The YModem, the event-loop group and
 * the live channel context are kept in static fields shared by every handler instance. initNetty
 * stores the YModem, creates a fresh group and connects on a new thread. channelActive then
 * publishes the context, after which sendBleMsg2Server can write frames and channelRead passes
 * replies to the YModem. closeCtx clears the shared state and shuts the group down.
 */
package com.mivoria.z1.utils;

import android.util.Log;

import com.mivoria.z1.database.entity.SolidUpEvent;
import com.mivoria.z1.tcpudp.ymodem.YModem;

import de.greenrobot.event.EventBus;
import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * 局域网直连设备的 TCP 通道，用于本地固件升级：YModem 的帧经 sendBleMsg2Server 写给设备，
 * 设备的回复交给 YModem.onReceiveData。连接失败时发送 SolidUpEvent("连接失败")。
 * 端口默认 8899，可由 "ymodemPort" 设置。
 */
public class NettyHandlerUtilTry extends ChannelHandlerAdapter {

    private static final String TAG = "nettyUtil";
    private static int port = 8899;
    private static YModem mYModem;
    private static NioEventLoopGroup group;
    /**
     * Set in channelActive and cleared on close. Null means there is no usable channel, and both
     * sending and the connect-failure event check for it.
     */
    private static ChannelHandlerContext mCtx;

    public static void initNetty(YModem ymodem, final String ip) {
        mYModem = ymodem;
        if (!SharedpreferencesUtil.get("ymodemPort", "").isEmpty()) {
            port = Integer.parseInt(SharedpreferencesUtil.get("ymodemPort", ""));
        }
        Log.i(TAG, "NettyHandlerUtilTry 连接设备 - " + ip + ":" + port);
        // Any earlier group is shut down before a new one is created, so calling initNetty again
        // drops the previous connection.
        if (group != null) {
            group.shutdownGracefully();
        }
        group = new NioEventLoopGroup();
        final Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                .handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) throws Exception {
                        ch.pipeline().addLast(new NettyHandlerUtilTry());
                    }
                });
        // Both the connect and the wait for the channel to close block, so they run on their own
        // thread. That thread ends when the channel closes or when connecting fails, including
        // after the 5-second connect timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ChannelFuture future = bootstrap.connect(ip, port).sync();
                    future.channel().closeFuture().sync();
                } catch (Exception e) {
                    Log.d(TAG, "run: 设备连接发生异常 - " + e.getLocalizedMessage());
                    // The failure event is posted only while no context is held, so it reports a
                    // connection that never became active.
                    if (mCtx == null) {
                        EventBus.getDefault().post(new SolidUpEvent("连接失败"));
                    }
                }
            }
        }).start();
    }

    public static void sendBleMsg2Server(byte[] data) {
        // The field is read once into a local so that a concurrent closeCtx or channelInactive
        // cannot null it between the check and the write.
        ChannelHandlerContext ctx = mCtx;
        if (ctx == null || !ctx.channel().isActive()) {
            Log.d(TAG, "sendBleMsg2Server: 通道未连接");
            return;
        }
        ctx.writeAndFlush(Unpooled.copiedBuffer(data));
    }

    public static void closeCtx() {
        ChannelHandlerContext ctx = mCtx;
        // The fields are cleared before closing, so replies that arrive during shutdown no longer
        // reach the old YModem.
        mCtx = null;
        mYModem = null;
        if (ctx != null) {
            ctx.close();
        }
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        Log.i(TAG, "channelActive: 设备已连接");
        mCtx = ctx;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        Log.i(TAG, "channelInactive: 设备连接断开");
        // The shared context is cleared only if it still belongs to this channel, so an old
        // channel going down does not drop a newer connection.
        if (mCtx == ctx) {
            mCtx = null;
        }
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        ByteBuf buf = (ByteBuf) msg;
        byte[] data = new byte[buf.readableBytes()];
        buf.readBytes(data);
        // The buffer is released once its bytes are copied out, because this handler is the last
        // to read it.
        buf.release();
        YModem ymodem = mYModem;
        if (ymodem != null) {
            ymodem.onReceiveData(data);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        Log.d(TAG, "exceptionCaught: " + cause);
        ctx.close();
    }
}
