/*
 * Forwards the exception message and the chat message to the callback, if any.
 */
package com.mivoria.z1.net

import com.baidu.aip.chatkit.model.Message

internal suspend fun requestPostByAsyIdFailure(callBack: NetWorkUtil.ReqCallId?, e: Exception, chatMessage: Message) {
    callBack?.onFail(e.message, chatMessage)
}
