/*
 * Posts the params for one device, named by macId, and reports the result to a ReqCallBack on the
 * main thread. The stored session is added to the caller's map under JSESSIONID and form-encoded
 * as in the id-based variant. The success path passes no params map on to
 * requestPostByAsynewSuccess.
 */
package com.mivoria.z1.net

import com.mivoria.z1.utils.SharedpreferencesUtil
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

internal suspend fun NetWorkUtil.requestPostByAsyn(
    paramsMap: HashMap<String, String>,
    macId: String,
    actionUrl: String,
    callBack: NetWorkUtil.ReqCallBack?
) {
    try {
        // The stored session value goes in through an untyped view of the map
        @Suppress("UNCHECKED_CAST")
        (paramsMap as MutableMap<String, Any?>)["JSESSIONID"] = SharedpreferencesUtil.get("sessionId", "null")
        val stringBuffer = StringBuilder()
        var i = 0
        for (key in paramsMap.keys) {
            if (i > 0) stringBuffer.append("&")
            stringBuffer.append(String.format("%s=%s", key, URLEncoder.encode(paramsMap[key], "utf-8")))
            i++
        }
        val json = stringBuffer.toString()
        val body = RequestBody.create(NetWorkUrl.MEDIA_TYPE_JSON, json)
        // Gives SERVER_URL_NOW + "z1/device/" + macId + "/" + actionUrl, with no trailing slash.
        val requestUrlPost = String.format(
                "%s/%s/%s",
                NetWorkUtil.SERVER_URL_NOW + "z1/device", macId, actionUrl
        )
        val mRequest = addHeaders().url(requestUrlPost).post(body).build()
        val responseBody = NetWorkUtil.mOkHttpClient!!.newCall(mRequest).execute().body()?.string() ?: ""
        if (callBack != null && NetWorkUtil.isGoodJson(responseBody)) {
            withContext(Dispatchers.Main) {
                requestPostByAsynewSuccess(
                    responseBody,
                    actionUrl, null, callBack
                )
            }
        }
    } catch (e: Exception) {
        // 从代码中取出错误的描述
        val errMsg: String? = e.message
        // A DNS failure becomes the fixed network-error text; any other error passes its raw
        // message, possibly null.
        when {
            errMsg != null && errMsg.contains("Unable to resolve host") -> withContext(Dispatchers.Main) {
                requestPostByAsynewFail(callBack)
            }
            else -> withContext(Dispatchers.Main) {
                callBack?.onFail(errMsg)
            }
        }
    }
}
