package com.mivoria.z1.host;

import com.mivoria.z1.fragment.person.changeserver.SP;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import stubserver.StubServer;

/** Points the app at the stand-in server through its own settings, as ServerSelectDialog and the "port" preference do. */
public final class AppSetup {

    private AppSetup() {
    }

    public static void pointAt(StubServer server) {
        SP.getPublic().put("server", server.baseUrl());
        SharedpreferencesUtil.save("port", server.pushAddress());
    }
}
