/*
 * A Netty handler for the app's JSON socket link. On connect it sends a session message, and on
 * writer idle it sends a heartbeat. On reader idle or an exception it closes the context and calls
 * NettyHandlerUtil.getInstance(). Incoming String messages that parse as JSON go to handlerMsg,
 * which reads them as NettyEntity and posts EventBus events chosen by cmdType or type. handlerMsg
 * replies over the ctx stored in channelActive, so a getSession request relies on the channel
 * having become active first.
 */
package com.mivoria.z1.utils

import android.util.Log

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.mivoria.z1.database.entity.AirControlEvent
import com.mivoria.z1.database.entity.BlindEvent
import com.mivoria.z1.database.entity.ChangeVolumeEvent
import com.mivoria.z1.database.entity.LearnEvent
import com.mivoria.z1.database.entity.LearnFailEvent
import com.mivoria.z1.database.entity.LockEvent
import com.mivoria.z1.database.entity.NettyEntity
import com.mivoria.z1.database.entity.NewNettyEntity
import com.mivoria.z1.database.entity.OnlineEvent
import com.mivoria.z1.database.entity.PlugEvent
import com.mivoria.z1.database.entity.SecondEvent
import com.mivoria.z1.database.entity.ThirdEvent
import com.mivoria.z1.database.entity.VoiceEvent
import com.mivoria.z1.database.entity.VolumeEvent
import com.mivoria.z1.database.entity.entity4.AppControlEvent
import com.mivoria.z1.database.entity.entity4.YblLightEvent
import com.mivoria.z1.database.entity.entity4.YblPanelControlEvent
import com.mivoria.z1.database.entity.entity4.YblPanelEvent
import com.mivoria.z1.database.entity.entitya2.KeyMatchEvent
import com.mivoria.z1.database.entity.entitya2.LoadEvent
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEvent

import de.greenrobot.event.EventBus

import io.netty.channel.ChannelHandlerAdapter
import io.netty.channel.ChannelHandlerContext
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent

class NettyMsgHandlerAdapter : ChannelHandlerAdapter() {

    /**
     * Set in channelActive and used by handlerMsg. It stays null until the channel becomes active.
     */
    var ctx: ChannelHandlerContext? = null
        private set
    /**
     * Read once from the "sessionId" preference when the handler is built, so a session saved
     * later is not seen by this instance. The value may be null.
     */
    private val session: String? =
        SharedpreferencesUtil.get("sessionId", null)

    override fun channelActive(ctx: ChannelHandlerContext) {
        super.channelActive(ctx)
        this.ctx = ctx
        //连接后主动发送session
        val nettyEntity = NewNettyEntity()
        nettyEntity.type = "session"
        val contextBean = NewNettyEntity.ContextBean()
        contextBean.session = session
        nettyEntity.context = contextBean
        // The entity is serialized to JSON and encoded as UTF-8 by Kotlin's toByteArray. It is
        // then written in a buffer sized to the exact byte count.
        val jsonString = JSONObject.toJSONString(nettyEntity)
        val bytes = jsonString.toByteArray()
        val buffer = ctx.alloc().buffer(bytes.size)
        buffer.writeBytes(bytes)
        ctx.writeAndFlush(buffer)
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        super.channelInactive(ctx)
        val channel = ctx.channel()
        if (null != channel) {
            channel.closeFuture()
        }
        // This path only closes the context. Unlike the idle and exception paths, it does not call
        // NettyHandlerUtil.getInstance().
        ctx.close()
    }

    override fun userEventTriggered(ctx: ChannelHandlerContext?, evt: Any?) {
        super.userEventTriggered(ctx, evt)
        // Only IdleStateEvent is acted on. Any other user event is just passed along by super.
        if (evt is IdleStateEvent) {
            when (evt.state()) {
                // Nothing was read during the reader-idle period. The context is closed and
                // NettyHandlerUtil.getInstance() is called, the same as in exceptionCaught.
                IdleState.READER_IDLE -> {
                    Log.i("nettyUtil", "NettyHandlerUtil userEventTriggered()我重连了")
                    ctx!!.close()
                    NettyHandlerUtil.getInstance()
                }
                IdleState.WRITER_IDLE -> {
                    //发送心跳包
                    try {
                        // The heartbeat is a NewNettyEntity with only its type set, written the
                        // same way as the session message. Any failure is printed and swallowed,
                        // so the idle event never throws.
                        val nettyEntity = NewNettyEntity()
                        nettyEntity.type = "heartbeat"

                        val jsonString = JSONObject.toJSONString(nettyEntity)
                        val bytes = jsonString.toByteArray()
                        val buffer = ctx!!.alloc().buffer(bytes.size)
                        buffer.writeBytes(bytes)
                        ctx.writeAndFlush(buffer)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun channelRead(ctx: ChannelHandlerContext?, msg: Any) {
        super.channelRead(ctx, msg)
        // Non-String messages are ignored. Text that is neither a JSON object nor a JSON array is
        // dropped before handlerMsg parses it.
        if (msg !is String) {
            return
        }
        Log.d("nettyUtil", "channelRead: 处理netty消息 - $msg")
        if (!isJSONValid(msg)) {
            return
        }
        handlerMsg(msg)
    }

    override fun exceptionCaught(ctx: ChannelHandlerContext?, cause: Throwable?) {
        super.exceptionCaught(ctx, cause)
        Log.i("nettyUtil", "Netty异常退出catch到$cause")
        ctx?.close()
        NettyHandlerUtil.getInstance()
        cause?.printStackTrace()
    }

    private fun handlerMsg(msg: String) {
        // The checks below are separate ifs, not else-if, so one message can post several events.
        // For example, cmdType "converter485Search" posts both a YblLightEvent and a
        // YblPanelEvent. Most events carry the raw JSON string; the rest carry fixed text or
        // fields from nettyEntity.
        val nettyEntity = JSON.parseObject(msg, NettyEntity::class.java)
        // Answers the server's getSession request with the same session message sent on connect.
        // The reply goes over the stored ctx, not a context passed in here.
        if (nettyEntity.type == "getSession") {
            //发送节点session
            val nettyEntityNew = NewNettyEntity()
            nettyEntityNew.type = "session"
            val contextBean = NewNettyEntity.ContextBean()
            contextBean.session = session
            nettyEntityNew.context = contextBean
            val json = JSONObject.toJSONString(nettyEntityNew)
            val output = json!!.toByteArray()
            val request = ctx!!.alloc().buffer(output.size)
            request.writeBytes(output)
            ctx!!.writeAndFlush(request)
        }

        /**
         * 雅宝路场景模式
         */
        if (nettyEntity.cmdType == "scenePanelKey") {
            EventBus.getDefault().post(YblPanelControlEvent(msg))
        }

        /**
         * 雅宝：三个设备的搜索结果
         */
        if (nettyEntity.cmdType == "yblLightSearch"
            || nettyEntity.cmdType == "clothesHangerSearch"
            || nettyEntity.cmdType == "converter485Search") {
            EventBus.getDefault().post(YblLightEvent(msg))
        }

        /**
         * 雅宝：搜索完成
         */
        if (nettyEntity.cmdType == "yblSearchEnd") {
            // The end of a search reuses YblLightEvent but carries fixed text instead of JSON.
            // Receivers must tell the two apart by content.
            EventBus.getDefault().post(YblLightEvent("搜索完成"))
        }

        /**
         * 雅宝路场景面板：搜索结果和学习结果
         */
        if (nettyEntity.cmdType == "yblSceneSearch"
            || nettyEntity.cmdType == "converter485Search"
            || nettyEntity.type == "study_return"
        ) {
            EventBus.getDefault().post(YblPanelEvent(msg))
        }

        if (nettyEntity.cmdType == "authAgree") {
            //获取到红外密钥
            EventBus.getDefault().post(NettyEntity(nettyEntity.authInfrared))
        }
        if (nettyEntity.cmdType == "studySuccess") {
            //学习成功
            if (nettyEntity.cmds != null && nettyEntity.cmds.size > 0) {
                val code = nettyEntity.cmds!![0] as String
                EventBus.getDefault().post(SecondEvent(code))
            } else {
                EventBus.getDefault().post(SecondEvent("学习成功"))
            }
        }
        if (nettyEntity.cmdType == "studyFailed") {
            //学习失败
            EventBus.getDefault().post(LearnFailEvent("学习失败"))
        }
        if (nettyEntity.cmdType == "airStatus") {
            EventBus.getDefault().post(AirControlEvent(msg))
        }

        if (nettyEntity.cmdType == "appControll"
            || nettyEntity.cmdType == "voiceControll"
            || nettyEntity.cmdType == "chatMessage"
            || nettyEntity.type == "status_changed"
        ) {
            EventBus.getDefault().post(AppControlEvent(msg))
        }

        if (nettyEntity.type == "online") {
            // Reads isOnline from the context object, so "online" messages must include a context.
            EventBus.getDefault().post(OnlineEvent(nettyEntity.context.isOnline))
        }

        if (nettyEntity.cmdType == "voiceLight") {
            EventBus.getDefault().post(VoiceEvent("灯语音成功"))
        }
        if (nettyEntity.cmdType == "voiceBlind") {
            EventBus.getDefault().post(BlindEvent("窗帘语音成功"))
        }
        if (nettyEntity.cmdType == "voicePlug") {
            EventBus.getDefault().post(PlugEvent("插座语音成功"))
        }
        if (nettyEntity.cmdType == "deviceChildContolOpen") {
            EventBus.getDefault().post(LockEvent("打开成功"))
        }
        if (nettyEntity.cmdType == "deviceChildContolClose") {
            EventBus.getDefault().post(LockEvent("关闭成功"))
        }
        if (nettyEntity.cmdType == "deviceVoiceOpen") {
            EventBus.getDefault().post(VolumeEvent("打开成功"))
        }
        if (nettyEntity.cmdType == "deviceVoiceClose") {
            EventBus.getDefault().post(VolumeEvent("关闭成功"))
        }
        if (nettyEntity.cmdType == "deviceVoiceChange") {
            EventBus.getDefault().post(ChangeVolumeEvent("音量改变成功"))
        }
        if (nettyEntity.cmdType == "studyReady") {
            EventBus.getDefault().post(LearnEvent("正在学习"))
        }
        if (nettyEntity.cmdType == "A2Loading") {
            EventBus.getDefault().post(LoadEvent(msg))
        }
        if (nettyEntity.cmdType == "safetyWran") {
            EventBus.getDefault().post(ThirdEvent("报警"))
        }
        if (nettyEntity.cmdType == "safetyVoiceSuccess") {
            EventBus.getDefault().post(SafeVoiceEvent("安防语音"))
        }
        if (nettyEntity.cmdType == "keyMatchSuccess") {
            // Unlike most branches, this one passes the parsed NettyEntity itself rather than
            // text.
            EventBus.getDefault().post(KeyMatchEvent(nettyEntity))
        }

    }

    /**
     * Accepts text that fastjson parses as either a JSON object or a JSON array. Only
     * JSONException counts as invalid; any other exception propagates to the caller.
     */
    private fun isJSONValid(test: String): Boolean {
        return try {
            JSONObject.parseObject(test)
            true
        } catch (ex: JSONException) {
            try {
                JSONObject.parseArray(test)
                true
            } catch (ex1: JSONException) {
                false
            }
        }

    }


}
