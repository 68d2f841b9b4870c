/*
 * Does the same encoded POST as postByAsynew, with two differences. The target is the "api" path,
 * with no version segment and no trailing slash, and exceptions are also logged. The session value
 * is added to the caller's map, and the pairs are URL-encoded and joined with "&". Blocking I/O
 * runs on the IO dispatcher, and the callback runs on the main thread.
 */
package com.mivoria.z1.net

import android.util.Log
import com.mivoria.z1.utils.SharedpreferencesUtil
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

suspend fun NetWorkUtil.postByAsynewApi(
    paramsMap: HashMap<String, String>,
    actionUrl: String,
    callBack: NetWorkUtil.ReqCallBack?
) = withContext(Dispatchers.IO) {
    try {
        val sessionId = SharedpreferencesUtil.get("sessionId", "null")
        // The session entry stays in the caller's map after the call, and "null" is sent when no
        // value is stored.
        paramsMap["session"] = sessionId
        val stringBuffer = StringBuilder()
        for ((index, name) in paramsMap.keys.withIndex()) {
            val value = paramsMap[name]
            //需要把参数进行编码，否者中文参数会报错
            val singleParam = String.format("%s=%s", name, URLEncoder.encode(value, "utf-8"))
            if (index > 0) {
                //自行添加参数连接字符
                stringBuffer.append("&")
            }
            stringBuffer.append(singleParam)
        }
        val tmpParams = stringBuffer.toString()
        // For example, the action "login" gives SERVER_URL_NOW followed by "api/login".
        val requestUrl = String.format(
            "%s/%s",
            NetWorkUtil.SERVER_URL_NOW + "api",
            actionUrl
        )
        val request = addHeaders()
            .url(requestUrl).post(
                RequestBody.create(NetWorkUrl.MEDIA_TYPE_JSON, tmpParams)
            ).build()
        Log.i("requestUrlPost", "$requestUrl$tmpParams")
        val body = NetWorkUtil.mOkHttpClient!!.newCall(request).execute().body()
        val responseBody = body?.string() ?: ""
        // A missing callback, or an empty body or one that fails isGoodJson, ends the call without
        // notifying anyone.
        if (null != callBack  && NetWorkUtil.isGoodJson(responseBody)) {
            withContext(Dispatchers.Main) {
                showServerMsg(responseBody,actionUrl, paramsMap)
                callBack.onSuccess(responseBody)
            }
        }

    } catch (e: Exception) {
        Log.i("Exception", "onResponse" + e.message)
        val message = e.message
        // Only a message containing the host-resolution text is replaced by the fixed network
        // error string.
        if (message != null && message.contains("Unable to resolve host")) {
            withContext(Dispatchers.Main) {
                callBack?.onFail("网络出错")
            }}
        else {
            withContext(Dispatchers.Main) {
                callBack?.onFail(message)
            }
        }
    }
}
