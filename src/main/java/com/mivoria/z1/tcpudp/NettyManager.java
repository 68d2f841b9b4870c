/*
 * Holds at most one TCP connection to a gateway on the local network, shared process-wide through
 * static state. getInstance takes the lock and opens a new channel when the address changes or the
 * current channel is gone. The Netty pipeline passes incoming bytes through LenCmdDecoder to
 * LocalHandler. LocalHandler sets Constans.isLocalControl and posts LocalControlEvent whenever the
 * channel becomes active or inactive. sendBleMsg2Server writes hex commands only on an active
 * channel. closeCtx clears the address and closes the channel on a background thread.
 */
package com.mivoria.z1.tcpudp;

import android.text.TextUtils;
import android.util.Log;

import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.utils.BytesUtil;
import com.mivoria.z1.utils.LenCmdDecoder;

import de.greenrobot.event.EventBus;
import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * 局域网直连网关（本地控制）
 * 指令为 ToolsUtil.completeAiInfo 拼好的十六进制串（两字节长度头），收到的帧由 LenCmdDecoder 拆分。
 * 连上后 Constans.isLocalControl = true 并发 LocalControlEvent("1")，断开时置 false 并发 "0"。
 */
public class NettyManager {
    private static final String TAG = "nettymanager";
    /** 网关局域网端口，地址未带端口时使用 */
    public static final int LOCAL_PORT = 8899;

    private static volatile NettyManager nettyManager;
    /**
     * The last address requested through getInstance. It is null after closeCtx, so the next
     * getInstance call always reconnects.
     */
    private static String address;
    /**
     * Created on first connect and reused for every later connection.
     */
    private static NioEventLoopGroup group;
    /**
     * Assigned as soon as a connect starts, before it succeeds. A failed connect closes it, so the
     * next getInstance sees it closed and tries again.
     */
    private static Channel channel;

    private NettyManager() {
    }

    /**
     * 连接网关，address 为 "ip" 或 "ip:port"。已连着同一地址时不重连。
     */
    public static NettyManager getInstance(String ipOrPort) {
        synchronized (NettyManager.class) {
            if (nettyManager == null) {
                nettyManager = new NettyManager();
            }
            // While a connect to the same address is still in progress, the channel is already
            // open, so repeated calls do not start a second attempt.
            if (!ipOrPort.equals(address) || channel == null || !channel.isOpen()) {
                address = ipOrPort;
                connect(ipOrPort);
            }
        }
        return nettyManager;
    }

    private static void connect(final String addr) {
        // Any previous channel is closed first, so only one gateway connection exists at a time.
        closeChannel();
        final String host;
        final int port;
        int i = addr.lastIndexOf(':');
        if (i > 0 && TextUtils.isDigitsOnly(addr.substring(i + 1)) && i < addr.length() - 1) {
            host = addr.substring(0, i);
            port = Integer.parseInt(addr.substring(i + 1));
        } else {
            host = addr;
            port = LOCAL_PORT;
        }
        if (group == null) {
            group = new NioEventLoopGroup();
        }
        final Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000)
                .handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) throws Exception {
                        // The decoder comes first so that LocalHandler receives whole frames
                        // rather than raw stream chunks.
                        ch.pipeline().addLast(new LenCmdDecoder());
                        ch.pipeline().addLast(new LocalHandler());
                    }
                });
        ChannelFuture future = bootstrap.connect(host, port);
        channel = future.channel();
        future.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture f) throws Exception {
                if (f.isSuccess()) {
                    Log.i(TAG, "本地连接成功 " + host + ":" + port);
                } else {
                    Log.d(TAG, "本地连接失败 " + host + ":" + port + " " + f.cause());
                    // Closing here makes channel.isOpen() false, which lets a later getInstance
                    // retry.
                    f.channel().close();
                }
            }
        });
    }

    /**
     * 发送十六进制指令，未连上时不发。
     */
    public static void sendBleMsg2Server(String hexCmd) {
        // The field is read once, so a concurrent closeChannel that nulls it cannot cause a null
        // dereference after the check.
        Channel ch = channel;
        // A channel that is still connecting is not active, so commands sent before channelActive
        // are logged and dropped.
        if (ch == null || !ch.isActive() || TextUtils.isEmpty(hexCmd)) {
            Log.i(TAG, "未连接，指令未发送 " + hexCmd);
            return;
        }
        Log.i(TAG, "发送 " + hexCmd);
        ch.writeAndFlush(Unpooled.wrappedBuffer(BytesUtil.hexStringToBytes(hexCmd)));
    }

    /**
     * 断开本地连接
     */
    public static void closeCtx() {
        // Runs off the caller's thread and takes the same lock as getInstance, so it cannot
        // interleave with a reconnect.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (NettyManager.class) {
                    address = null;
                    closeChannel();
                }
            }
        }).start();
    }

    private static void closeChannel() {
        Channel ch = channel;
        // The field is cleared before close so that senders stop using the old channel
        // immediately.
        channel = null;
        if (ch != null) {
            try {
                ch.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static class LocalHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            // Runs only once the TCP connection is up, so the flag and the "1" event mean a usable
            // link.
            Constans.isLocalControl = true;
            EventBus.getDefault().post(new LocalControlEvent("1"));
            super.channelActive(ctx);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            // Also fires after a close from closeChannel or exceptionCaught, so every active
            // period ends with a "0" event.
            Constans.isLocalControl = false;
            EventBus.getDefault().post(new LocalControlEvent("0"));
            super.channelInactive(ctx);
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            // Frames are only logged and are not passed further down the pipeline.
            if (msg instanceof byte[]) {
                Log.i(TAG, "收到 " + BytesUtil.bytesToHexString((byte[]) msg));
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            Log.d(TAG, "本地连接异常 " + cause);
            // Closing triggers channelInactive, which clears the local-control flag.
            ctx.close();
        }
    }
}
