/*
 * Shows the server reply through showServerMsg, then passes the same string and chat message to
 * the callback.
 */
package com.mivoria.z1.net

import com.baidu.aip.chatkit.model.Message

internal suspend fun NetWorkUtil.requestPostByAsyIdSuccess(
    string: String, actionUrl: String, paramsMap: HashMap<String, String>,
    callBack: NetWorkUtil.ReqCallId, chatMessage: Message
) {
    showServerMsg(string, actionUrl, paramsMap)
    callBack.onSuccess(string, chatMessage)
}
