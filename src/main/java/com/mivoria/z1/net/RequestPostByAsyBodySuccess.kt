/*
 * Passes a successful body through showServerMsg without parameters, then to onSuccess.
 */
package com.mivoria.z1.net

suspend fun NetWorkUtil.requestPostByAsyBodySuccess(
    string: String, actionUrl: String, callBack: NetWorkUtil.ReqCallBack
) {
    showServerMsg(string, actionUrl, null)
    callBack.onSuccess(string)
}
