/*
 * Hands the raw Response to the callback, if one is given.
 */
package com.mivoria.z1.net

import okhttp3.Response

internal suspend fun requestPostByAsyCodeSuccess(callBack: NetWorkUtil.ReqCallBackOta?, response: Response) {
    if (callBack != null) {
        callBack.onSuccess(response)
    }
}
