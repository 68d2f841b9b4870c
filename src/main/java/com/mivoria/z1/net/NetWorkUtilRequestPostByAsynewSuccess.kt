/*
 * Shows the server's message first, then hands the raw reply to onSuccess.
 */
package com.mivoria.z1.net

internal suspend fun NetWorkUtil.requestPostByAsynewSuccess(
    string: String,
    actionUrl: String,
    paramsMap: HashMap<String, String>?,
    callBack: NetWorkUtil.ReqCallBack
) {
    showServerMsg(
        string,
        actionUrl,
        paramsMap
    )
    callBack.onSuccess(string)
}
