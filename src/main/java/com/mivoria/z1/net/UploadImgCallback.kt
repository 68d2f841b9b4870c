/*
 * Adapts OkHttp's asynchronous Callback for an image upload to ReqCallBack. A 2xx body goes to
 * onSuccess, and a transport or non-2xx failure goes to onFail. When callBack is null, nothing is
 * forwarded.
 */
package com.mivoria.z1.net

import android.util.Log
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class UploadImgCallback(private val callBack: NetWorkUtil.ReqCallBack?) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        Log.i("uploadImg", "onFailure: " + e.localizedMessage)
        println("上传失败:e.getLocalizedMessage() = " + e.localizedMessage)
        if (null != callBack) {
            // The exception's own message is passed on, and it may be null.
            callBack.onFail(e.message)
        }
    }

    /**
     * A non-2xx response is logged, its body is closed, and the callback receives onFail.
     */
    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            // string() reads the whole body and closes it, so the body can be consumed only here.
            val body = response.body()!!.string()
            if (null != callBack) {
                callBack.onSuccess(body)
            }
        } else {
            Log.i("test", "onResponse: not response")
            response.close()
            if (null != callBack) {
                callBack.onFail("网络出错")
            }
        }
    }
}
