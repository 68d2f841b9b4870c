/*
 * Sends the params as a form-style body by POST to a versioned "ysz" URL and hands the result to
 * chatMessage's handlers on the main thread. The session value is added to the caller's own map
 * first, so the success handler gets it back with that entry. Replies reach
 * requestPostByAsyIdSuccess, timeouts reach requestPostByAsyIdTimeout, and other exceptions reach
 * requestPostByAsyIdFailure.
 */
package com.mivoria.z1.net

import android.util.Log
import com.baidu.aip.chatkit.model.Message
import com.mivoria.z1.difference.DifferConstans
import com.mivoria.z1.utils.SharedpreferencesUtil
import java.net.SocketTimeoutException
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

internal suspend fun NetWorkUtil.requestPostByAsyId(
    paramsMap: HashMap<String, String>,
    actionUrl: String,
    callBack: NetWorkUtil.ReqCallId?,
    chatMessage: Message
) {
    try {
        // The stored session value goes in through an untyped view of the map
        @Suppress("UNCHECKED_CAST")
        (paramsMap as MutableMap<String, Any?>)["session"] = SharedpreferencesUtil.get("sessionId", "null")
        val stringBuffer = StringBuilder()
        var i = 0
        // Joins the pairs as key=value with "&", encoding only values in UTF-8, in HashMap order;
        // {q="a b"} gives q=a+b plus the session pair.
        for (key in paramsMap.keys) {
            if (i > 0) stringBuffer.append("&")
            stringBuffer.append(String.format("%s=%s", key, URLEncoder.encode(paramsMap[key], "utf-8")))
            i++
        }
        val json = stringBuffer.toString()
        val body = RequestBody.create(NetWorkUrl.MEDIA_TYPE_JSON, json)
        // Gives SERVER_URL_NOW + "ysz/" + VERSION_S + "/" + actionUrl + "/".
        val requestUrlPost = String.format(
            "%s/%s/",
            NetWorkUtil.SERVER_URL_NOW + "ysz/" + DifferConstans.VERSION_S, actionUrl
        )
        val mRequest = addHeaders().url(requestUrlPost).post(body).build()
        Log.i("requestUrlPost", requestUrlPost)
        // execute() blocks the calling thread until the reply arrives; a missing body becomes "".
        val responseBody = NetWorkUtil.mOkHttpClient!!.newCall(mRequest).execute().body()?.string() ?: ""
        // With no callback, or a reply isGoodJson rejects, nothing is reported.
        if (callBack != null && NetWorkUtil.isGoodJson(responseBody)) {
            withContext(Dispatchers.Main) {
                requestPostByAsyIdSuccess(
                        responseBody,
                        actionUrl,
                        paramsMap,
                        callBack,
                        chatMessage
                )
            }
        }
    } catch (e: Exception) {
        Log.e("test", "onFailure: " + e.message)
        // Only timeouts get their own handler; every other exception goes to the failure handler.
        if (e is SocketTimeoutException) {
            withContext(Dispatchers.Main) {
                requestPostByAsyIdTimeout(callBack, chatMessage)
            }
        } else {
            withContext(Dispatchers.Main) {
                requestPostByAsyIdFailure(callBack, e, chatMessage)
            }
        }
    }
}
