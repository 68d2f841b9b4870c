/*
 * Supplies the fixed scan command and turns each comma-separated scan reply into a Module.
 */
package com.mivoria.z1.tcpudp.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mivoria.z1.tcpudp.model.Module;

/**
 * 局域网模块扫描命令与回复解析
 */
public class Utils {

    /** 扫描命令，模块以 "ip,mac,型号" 回复 */
    private static final String CMD_SCAN_MODULES = "HF-A11ASSISTHREAD";

    /**
     * The context argument does not affect the result.
     */
    public static String getCMDScanModules(Context context) {
        return CMD_SCAN_MODULES;
    }

    /**
     * "192.168.1.10,ACCF23000001,HF-LPB100" 解析为模块；格式不对返回 null
     */
    public static Module decodeBroadcast2Module(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // split drops trailing empty fields, so "ip,mac," yields two parts and no module ID.
        String[] parts = response.trim().split(",");
        // The IP and MAC must both be present and non-empty. A reply without a comma returns null.
        if (parts.length < 2 || TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(parts[1])) {
            return null;
        }
        Module module = new Module();
        module.setIp(parts[0]);
        module.setMac(parts[1]);
        if (parts.length > 2) {
            module.setModuleID(parts[2]);
        }
        return module;
    }
}
