/*
 * Sends a POST with a ready-made JSON body. The map entries and the stored session id are
 * URL-encoded into a query string that is appended to the URL. The request runs blocking through
 * execute, so the caller must already be off the main thread. Each callback is switched to
 * Dispatchers.Main: a good JSON reply goes to requestPostByAsyBodySuccess, a host-resolution
 * failure to requestPostByAsyBodyNetError, and any other exception to requestPostByAsyBodyFail.
 */
package com.mivoria.z1.net

import android.util.Log
import com.mivoria.z1.utils.SharedpreferencesUtil
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

internal suspend fun NetWorkUtil.requestPostByAsyBody(
    paramsMap: HashMap<String, Any>, bodyMap: String?, actionUrl: String, callBack: NetWorkUtil.ReqCallBack?
) {
    try {
        var requestUrl: String? = String.format("%s/%s", NetWorkUtil.SERVER_URL_NOW + "api", actionUrl)
        // The session entry is written into the caller's own map, so the caller sees it
        // afterwards; when no id is stored, the literal text "null" is sent.
        paramsMap["session"] = SharedpreferencesUtil.get("sessionId", "null")
        val param = StringBuilder()
        var index = 0
        for (key in paramsMap.keys) {
            val `object` = paramsMap[key]
            // An array value expands into one pair per element under the same key, so tags =
            // arrayOf(1, 2) gives tags=1&tags=2; index counts pairs, not keys, which puts & before
            // every pair after the first.
            if (`object` is Array<*>) {
                for (obj in `object`) {
                    if (index > 0) {
                        param.append("&")
                    }
                    val s = String.format("%s=%s", key, URLEncoder.encode(obj.toString(), "utf-8"))
                    param.append(s)
                    index++
                }
            } else {
                if (index > 0) {
                    param.append("&")
                }
                val ss = String.format("%s=%s", key, URLEncoder.encode(`object`.toString(), "utf-8"))
                param.append(ss)
                index++
            }
        }
        val paramList = param.toString()
        val body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), bodyMap)
        requestUrl = StringBuilder().append(requestUrl).append(paramList).toString()
        val request = addHeaders().url(requestUrl).post(body).build()
        // the session id travels in the query string, so it is masked before logging
        Log.i("requestUrlPostBody", requestUrl.replace(Regex("session=[^&]*"), "session=***"))
        val response = NetWorkUtil.mOkHttpClient!!.newCall(request).execute()
        val responseStr = response.body()?.string() ?: ""
        if (callBack != null) {
            if (NetWorkUtil.isGoodJson(responseStr)) {
                withContext(Dispatchers.Main) {
                    requestPostByAsyBodySuccess(responseStr, actionUrl, callBack)
                }
            }
        }
    } catch (ex: Exception) {
        // Only a message containing "Unable to resolve host" counts as a network error; a null
        // message goes to the fail path.
        if (ex.message != null && ex.message!!.contains("Unable to resolve host")) {
            withContext(Dispatchers.Main) {
                requestPostByAsyBodyNetError(callBack)
            }
        } else {
            withContext(Dispatchers.Main) {
                requestPostByAsyBodyFail(callBack, ex.message)
            }
        }
    }
}
