/*
 * Binds to any local address, as the empty localIp passed to UdpBroadcast means.
 */
package com.mivoria.z1.tcpudp.net;

/**
 * 第二个端口上的局域网广播，与 UdpBroadcast 相同，绑定任意本机地址
 */
public abstract class Udp1Broadcast extends UdpBroadcast {

    public Udp1Broadcast(int port) {
        super(port, "");
    }
}
