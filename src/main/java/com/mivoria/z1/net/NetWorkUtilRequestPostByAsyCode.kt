/*
 * Posts the map entries and the stored session id as one URL-encoded string in the request body,
 * not the query. The raw OkHttp Response is passed to the callback on the main thread. Only a
 * failed execute reaches onFail, with a fixed text; an exception while building the request ends
 * with no callback.
 */
package com.mivoria.z1.net

import com.mivoria.z1.difference.DifferConstans
import com.mivoria.z1.utils.SharedpreferencesUtil
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

internal suspend fun NetWorkUtil.requestPostByAsyCode(paramsMap: HashMap<String, String>, actionUrl: String,
                                                      callBack: NetWorkUtil.ReqCallBackOta?) {
    try {
        paramsMap["session"] = SharedpreferencesUtil.get("sessionId", "null")
        val param = StringBuilder()
        var index = 0
        for (key in paramsMap.keys) {
            if (index > 0) {
                param.append("&")
            }
            val s = String.format("%s=%s", key, URLEncoder.encode(paramsMap[key], "utf-8"))
            param.append(s)
            index++
        }
        val paramList = param.toString()
        val body = RequestBody.create(NetWorkUrl.MEDIA_TYPE_JSON, paramList)
        // The format gives SERVER_URL_NOW + "ysz/" + VERSION_S + "/" + actionUrl + "/", so the URL
        // always ends in a slash.
        val requestUrl = String.format("%s/%s/", NetWorkUtil.SERVER_URL_NOW + "ysz/" + DifferConstans.VERSION_S, actionUrl)
        val request = addHeaders().url(requestUrl).post(body).build()
        val call = NetWorkUtil.mOkHttpClient.newCall(request)
        try {
            val response = call.execute()
            withContext(Dispatchers.Main) {
                requestPostByAsyCodeSuccess(callBack, response)
            }
        } catch (ex: Exception) {
            try {
                // This runs on Main, like the success path, and exceptions thrown by onFail
                // are ignored.
                withContext(Dispatchers.Main) {
                    callBack?.onFail("网络出错")
                }
            } catch (e: Exception) {

            }
        }
    } catch (ex: Exception) {

    }

}
