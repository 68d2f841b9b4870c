/*
 * Starts a NettyManager for a device only when Wi-Fi is on, a port is known and the API server
 * equals one of two fixed URLs; otherwise it does nothing.
 */
package com.mivoria.z1.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.tcpudp.NettyManager;

/**
 * 连接netty通信
 **/
public class ConnectNettyUtil {
    public static void connectNetty(String deviceId, String bindPort, Context context) {
        String bindPort2 = bindPort;
        // A port saved under the device id overrides the bindPort argument; an empty saved value
        // keeps the argument.
        if (!TextUtils.isEmpty(SharedpreferencesUtil.get(deviceId, ""))) {
            bindPort2 = SharedpreferencesUtil.get(deviceId, "").toString();
        }
        WifiManager wifiManager1 = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        Log.i("nettymanager", "ChildDeviceListActivity onCreate()" + bindPort2 + "===");
        if (wifiManager1.isWifiEnabled() && !TextUtils.isEmpty(bindPort2) && (NetWorkUrl.getSERVER().equals("https://api.server.example:443/") || NetWorkUrl.getSERVER().equals("https://api.stress.server.example:443/"))) {
            NettyManager.getInstance(bindPort2);
        }
    }

}
