/*
 * Sends a form-style POST on the IO dispatcher and reports the outcome on the main thread through
 * the given callback. The stored session value is added to the caller's map, and every pair is
 * URL-encoded and joined into the body. The URL is built from the server base, "ysz/", the version
 * constant and the action. Any exception reaches onFail.
 */
package com.mivoria.z1.net

import android.util.Log
import com.mivoria.z1.difference.DifferConstans
import com.mivoria.z1.utils.SharedpreferencesUtil
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

suspend fun NetWorkUtil.postByAsynew(
    paramsMap: HashMap<String, String>,
    actionUrl: String,
    callBack: NetWorkUtil.ReqCallBack?
) = withContext(Dispatchers.IO) {
    try {
        val sessionId = SharedpreferencesUtil.get("sessionId", "null")
        // This writes into the caller's map, so the session entry stays there after the call; when
        // nothing is stored, the string "null" is sent.
        paramsMap["session"] = sessionId
        val stringBuffer = StringBuilder()
        for ((index, name) in paramsMap.keys.withIndex()) {
            val value = paramsMap[name]
            //需要把参数进行编码，否者中文参数会报错
            val singleParam = String.format("%s=%s", name, URLEncoder.encode(value, "utf-8"))
            // The separator goes before every pair except the first, so {a=1, b=x y} gives
            // "a=1&b=x+y" in the map's key order.
            if (index > 0) {
                //自行添加参数连接字符
                stringBuffer.append("&")
            }
            stringBuffer.append(singleParam)
        }
        val tmpParams = stringBuffer.toString()
        val requestUrl = String.format(
            "%s/%s/",
            NetWorkUtil.SERVER_URL_NOW + "ysz/" + DifferConstans.VERSION_S,
            actionUrl
        )
        val request = addHeaders()
            .url(requestUrl).post(
                RequestBody.create(NetWorkUrl.MEDIA_TYPE_JSON, tmpParams)
            ).build()
        Log.i("requestUrlPost", "$requestUrl$tmpParams")
        val body = NetWorkUtil.mOkHttpClient!!.newCall(request).execute().body()
        val responseBody = body?.string() ?: ""
        // If there is no callback, or the body is empty or fails isGoodJson, neither onSuccess nor
        // onFail is called.
        if (null != callBack && NetWorkUtil.isGoodJson(responseBody)) {
            withContext(Dispatchers.Main) {
                showServerMsg(responseBody, actionUrl, paramsMap)
                callBack.onSuccess(responseBody)
            }
        }

    } catch (e: Exception) {
        // A host lookup failure is turned into a fixed message, and other errors pass their own
        // message, which may be null.
        if (e.message?.contains("Unable to resolve host") == true) {
            withContext(Dispatchers.Main) {
                callBack?.onFail("网络出错")
            }}
        else {
            withContext(Dispatchers.Main) {
                callBack?.onFail(e.message)
            }
        }
    }
}
