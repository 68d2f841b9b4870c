package com.mivoria.z1.host;

import com.mivoria.z1.fragment.person.changeserver.SP;
import com.mivoria.z1.tcpudp.net.UdpBroadcast;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import stubserver.StubServer;

/** Points the app at the stand-in server through its own settings, as ServerSelectDialog and the "port" preference do;
 * the hubs' LAN scan goes to this machine. */
public final class AppSetup {

    private AppSetup() {
    }

    public static void pointAt(StubServer server) {
        SP.getPublic().put("server", server.baseUrl());
        SharedpreferencesUtil.save("port", server.pushAddress());
        SharedpreferencesUtil.save(UdpBroadcast.KEY_TARGET, "127.0.0.1");
    }
}
