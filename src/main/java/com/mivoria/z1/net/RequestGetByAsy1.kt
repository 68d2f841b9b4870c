/*
 * Builds a GET URL from the given parameters plus the stored session id, runs it synchronously
 * through the shared OkHttp client with the headers from addHeaders, and hands the body back on
 * the main thread. Only a body that passes isGoodJson reaches showServerMsg and onSuccess; any
 * other body produces no callback. Exceptions go to onFail, with host-resolution failures turned
 * into a fixed network-error message.
 */
package com.mivoria.z1.net

import android.util.Log
import com.mivoria.z1.utils.SharedpreferencesUtil
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun NetWorkUtil.requestGetByAsy1(
    paramsMap: HashMap<String, String>,
    actionUrl: String,
    callBack: NetWorkUtil.ReqCallBack?
) {
    try {
        // This changes the caller's map, so the session entry also reaches showServerMsg; "null"
        // is the default passed in case no sessionId is stored.
        paramsMap["session"] = SharedpreferencesUtil.get("sessionId", "null")
        val sb = StringBuilder()
        var pos = 0
        // Pairs follow HashMap key order, which is unspecified; values are URL-encoded but keys
        // are not, e.g. q="a b" becomes q=a+b.
        for (key in paramsMap.keys) {
            if (pos > 0) {
                sb.append("&")
            }
            sb.append(
                String.format(
                    "%s=%s",
                    key,
                    URLEncoder.encode(paramsMap[key], "utf-8")
                )
            )
            pos++
        }
        val tempParams = sb.toString()
        // The encoded pairs are appended directly after actionUrl, with no separator added here.
        val requestUrl = String.format(
            "%s/%s%s",
            NetWorkUtil.SERVER_URL_NOW.toString() + "api",
            actionUrl,
            tempParams
        )
        //打印请求路径（不含参数），便于调试
        Log.i(
            "requestUrlGet",
            String.format("%s/%s", NetWorkUtil.SERVER_URL_NOW.toString() + "api", actionUrl)
        )

        val request: Request = addHeaders()
            .url(requestUrl)
            .get()
            .build()
        // execute() blocks the current thread until the response arrives, since no dispatcher
        // switch happens before it.
        val response = NetWorkUtil.mOkHttpClient!!.newCall(request).execute()
        val string = response.body()?.string() ?: ""
        if (null != callBack) {
            if (NetWorkUtil.isGoodJson(string)) {
                withContext(Dispatchers.Main) {
                    showServerMsg(string, actionUrl, paramsMap)
                    callBack.onSuccess(string)
                }
            }
        }

    } catch (e: Exception) {
        // Only this message text picks the fixed message; every other exception passes its own
        // message, which may be null.
        if (e.message != null && e.message!!.contains("Unable to resolve host")) {
            withContext(Dispatchers.Main) {
                callBack?.onFail("网络出错")
            }

        } else {
            withContext(Dispatchers.Main) {
                callBack?.onFail(e.message)
            }

        }

    }
}
