package com.mivoria.z1.utils;

import java.util.Locale;

/**
 * 局域网控制报文（NettyManager.sendBleMsg2Server 发送）
 */
public class ToolsUtil {

    /**
     * 给十六进制指令加两字节长度头（负载字节数，大写十六进制），与 LenCmdDecoder 的帧格式一致。
     * 如 "A1B2" 为 "0002A1B2"。
     */
    public static String completeAiInfo(String code) {
        return String.format(Locale.US, "%04X", code.length() / 2) + code;
    }

    /**
     * 指令后接动作码（如窗帘开、关 "02"，停 "05"）再加长度头。
     */
    public static String completeAiInfo(String code, String action) {
        return completeAiInfo(code + action);
    }
}
