/*
 * Keeps one TCP client to the server. getInstance builds the singleton, or rebuilds the connection
 * when the handler's context is missing or its channel is inactive. initNettyMain reads the
 * session and an optional saved host:port, rebuilds the bootstrap and pipeline, and then calls
 * doConnect. doConnect connects on a new thread that blocks until the channel closes. The static
 * host, port, bootstrap, adapter and channel are shared by all calls, and closeCtx closes the
 * connection on another thread.
 */
package com.mivoria.z1.utils;

import android.util.Log;

import com.mivoria.z1.net.NetWorkUrl;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

public class NettyHandlerUtil extends ChannelInboundHandlerAdapter {

    private static Bootstrap mBootstrap;
    private static String host = NetWorkUrl.getNettyServerUrl();
    /**
     * Default port, replaced by a saved host:port and by the test server check in doConnect.
     */
    private static int port =25533;
    private static volatile  NettyHandlerUtil nettyClient;
    private static NettyMsgHandlerAdapter nettyHandlerAdapter;
    private static Channel channel;

    private NettyHandlerUtil() {
        initNettyMain();
    }

    public static NettyHandlerUtil getInstance() {
        if (nettyClient == null) {
            synchronized (NettyHandlerUtil.class) {
                if (nettyClient == null) {
                    nettyClient = new NettyHandlerUtil();
                }
            }
        } else {
            // An existing instance is never replaced; only its connection is rebuilt.
            if (nettyHandlerAdapter == null ||
                    nettyHandlerAdapter.getCtx() == null ||
                    !nettyHandlerAdapter.getCtx().channel().isActive()) {
                initNettyMain();
            }
        }
        return nettyClient;
    }

    public static void initNettyMain() {
        // Without a saved session id nothing is built or connected.
        if (SharedpreferencesUtil.get("sessionId", "").isEmpty()){
            return ;
        }

        // A saved value is split at its last colon, so "example:9000" gives host "example" and
        // port 9000; a non-numeric port makes parseInt throw.
        if (!SharedpreferencesUtil.get("port", "").isEmpty() && SharedpreferencesUtil.get("port","").contains(":")){
            String bindPort = SharedpreferencesUtil.get("port",null);
            host = bindPort.substring(0,bindPort.lastIndexOf(":"));
            port = Integer.parseInt(bindPort.substring(bindPort.lastIndexOf(":")+1,bindPort.length()));
        }

        Log.i("nettyUtil", "打印地址 - "+host + ":" + port);
        initNettynew();
        try {
            doConnect();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void  initNettynew(){
        // The previous event loop group is shut down before a new bootstrap replaces it, so its
        // threads stop.
        if (mBootstrap != null && mBootstrap.group() != null) {
            mBootstrap.group().shutdownGracefully();
        }
        nettyHandlerAdapter = new NettyMsgHandlerAdapter();
        NioEventLoopGroup group = new NioEventLoopGroup();
        mBootstrap = new Bootstrap();
        mBootstrap.group(group)
                .channel(NioSocketChannel.class)
                .option(ChannelOption.TCP_NODELAY, true)
                .handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) throws Exception {
                        // Reader and writer idle events fire after 150 seconds without reads or
                        // writes, and all-idle is off. Each channel gets its own
                        // JsonMessageDecoder so carried-over text is not mixed.
                        ch.pipeline().addLast(new IdleStateHandler(150, 150, 0));
                        ch.pipeline().addLast(new JsonMessageDecoder());
                        ch.pipeline().addLast(nettyHandlerAdapter);
                    }
                });
    }

    public static void doConnect() {
        
        if (SharedpreferencesUtil.get("sessionId",null).isEmpty()) {
            return ;
        }
        
        // An active channel means a connection already exists, so no second one is opened.
        if (channel != null && channel.isActive()) {
            return;
        }

        //如果是测试环境需要调响应的端口
        if( NetWorkUrl.getSERVER().equals("http://test.server.example:80/") ){
            port = 30533;
        }

     new Thread( () -> {
        try {
            // sync blocks this thread until the connect completes and throws if it fails, which
            // the catch logs.
            ChannelFuture future = mBootstrap.connect(host, port).sync();
            Channel ch = future.channel();
            future.addListener((ChannelFutureListener) f -> {
                if (f.isSuccess()) {
                    // channel is set only here, when the listener reports a successful connect.
                    channel = f.channel();
                    Log.i("nettyUtil", "Connect to server successfully!");
                } else {
                    Log.d("nettyUtil", "operationComplete: 客户端连接失败" + f.cause());
                }
            });
            // Keeps this thread blocked until the channel closes.
            ch.closeFuture().sync();
        } catch (Exception e) {
            Log.d("nettyUtil", "run: 客户端连接发生异常 - " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }).start();
    }

    public static void closeCtx() {
      new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (nettyClient  == null)
                        return;
                    if (nettyHandlerAdapter == null)
                        return;
                    // With no context there is no channel to close, so only the event loop group
                    // is shut down.
                    if (nettyHandlerAdapter.getCtx() == null) {
                        mBootstrap.group().shutdownGracefully();
                        return;
                    }
                    ChannelHandlerContext ctx = nettyHandlerAdapter.getCtx();
                    ctx.channel().close();
                    ctx.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


}
