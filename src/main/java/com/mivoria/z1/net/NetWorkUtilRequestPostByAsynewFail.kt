/*
 * Reports the fixed network-error message to the callback, if one exists.
 */
package com.mivoria.z1.net

internal suspend fun NetWorkUtil.requestPostByAsynewFail(callBack: NetWorkUtil.ReqCallBack?) {
    callBack?.onFail("网络出错")
}
