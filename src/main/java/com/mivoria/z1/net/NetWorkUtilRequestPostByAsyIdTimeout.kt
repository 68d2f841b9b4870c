/*
 * Reports a fixed timeout text with the chat message to the callback, if any.
 */
package com.mivoria.z1.net

import com.baidu.aip.chatkit.model.Message

internal suspend fun requestPostByAsyIdTimeout(callBack: NetWorkUtil.ReqCallId?, chatMessage: Message) {
    callBack?.onFail("连接超时", chatMessage)
}
