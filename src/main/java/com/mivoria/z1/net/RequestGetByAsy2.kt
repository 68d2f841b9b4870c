/*
 * Builds the same session-tagged GET URL as requestGetByAsy1 but gives the raw OkHttp Response to
 * a ReqCallBackOta instead of a body string. Callbacks run on the caller's dispatcher rather than
 * on Main.
 */
package com.mivoria.z1.net

import android.util.Log
import com.mivoria.z1.utils.SharedpreferencesUtil
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Response

suspend fun NetWorkUtil.requestGetByAsy2(
    paramsMap: HashMap<String, String>,
    actionUrl: String,
    callBack: NetWorkUtil.ReqCallBackOta?
) {
    // Exceptions while building the URL or request land in the empty outer catch, so no callback
    // fires for them.
    try {
        paramsMap["session"] = SharedpreferencesUtil.get("sessionId", "null")
        val sb = StringBuilder()
        var pos = 0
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
        // No .get() here; OkHttp's Request.Builder uses GET by default.
        val request = addHeaders().url(requestUrl).build()
        val call: Call = NetWorkUtil.mOkHttpClient
            .newCall(request)
        call.apply {
            try {
                // Any exception from execute() or from onSuccess itself ends in onFail with the
                // fixed network-error message, whatever its cause.
                val response: Response = this.execute()
                callBack?.onSuccess(response)
            } catch (e: Exception) {
                callBack?.onFail("网络出错")
            }

        }
    } catch (e: Exception) {
    }
}
