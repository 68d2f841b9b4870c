/*
 * Sends a device control command as an asynchronous GET to exec/send, with the command code and
 * ziId as query parameters. On success it passes the server reply to ToastUtil.i under the tag
 * execSend; a failed request gets no handling.
 */
package com.mivoria.z1.version5;

import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;

import java.util.HashMap;

/**
 * 设备控制工具类
 **/
public class ExecSendUtil {

    private static ExecSendUtil instans;


    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static ExecSendUtil getInstance() {
        if(instans == null) {
            instans = new ExecSendUtil();
        }
        return instans;
    }

    /**
     * 设备控制
     * @param code
     * @param ziId
     */
    public static void execSend(String code, String ziId) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("cmd", code);
        map.put("ziId", ziId);
        instans.requestGetByAsy("exec/send?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("execSend", result);
            }

            @Override
            public void onFail(String result) {

            }
        });
    }
}
