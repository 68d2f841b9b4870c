/*
 * Forwards a failure message to the callback, or does nothing when it is null.
 */
package com.mivoria.z1.net

suspend fun requestPostByAsyBodyFail(
    callBack: NetWorkUtil.ReqCallBack?, msg: String?
) {
    callBack?.onFail(msg)
}
