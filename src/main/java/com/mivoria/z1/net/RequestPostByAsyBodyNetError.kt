/*
 * Reports the fixed network-error message to the callback, if one is given.
 */
package com.mivoria.z1.net

suspend fun requestPostByAsyBodyNetError(
    callBack: NetWorkUtil.ReqCallBack?
) {
    callBack?.onFail("网络出错")
}
