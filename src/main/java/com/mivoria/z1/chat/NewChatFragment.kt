/*
 * Shows a paged chat history for the selected house and device, and adds live messages that arrive
 * through EventBus. Loading begins in onCreateView: the selected house's devices are fetched, a
 * blank entry is put at index 0 to stand for all devices, and then page 1 of messages is
 * requested. Scrolling near the top asks for further pages. The selection is kept in showPosition
 * and msgPage here, and in the shared Constans house list and index; the title popups, the house
 * query and both event handlers all read and reset these. Messages added live, whether sent or
 * received, are also written to the local chat database.
 */
package com.mivoria.z1.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.mivoria.z1.R
import com.mivoria.z1.chat.adapter.ChatRecyclerAdapter
import com.mivoria.z1.chat.db.ChatDbManager
import com.mivoria.z1.chat.db.ChatMessageBean
import com.mivoria.z1.chat.widget.MediaManager
import com.mivoria.z1.database.entity.NettyEntity
import com.mivoria.z1.database.entity.entity4.AppControlEvent
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity
import com.mivoria.z1.database.entity.entity4.HomeListEntity
import com.mivoria.z1.database.entity.entity4.PhoneChatInfoEntity
import com.mivoria.z1.database.entity.entity4.VoiceChatEntity
import com.mivoria.z1.fragment.BaseFragment
import com.mivoria.z1.homemanage.HomeManageActivity
import com.mivoria.z1.listener.OnTitleItemClickListener
import com.mivoria.z1.net.Constans
import com.mivoria.z1.net.NetWorkUtil
import com.mivoria.z1.utils.AddressNameUtil
import com.mivoria.z1.utils.DateUtil
import com.mivoria.z1.utils.SharedpreferencesUtil
import com.mivoria.z1.version5.MainFragment5
import com.mivoria.z1.view.TitleView
import com.mivoria.z1.view.listpopupwindow.RankingPopupWindow
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * EventBus delivers onEventMainThread calls on the main thread only between register in onCreate
 * and unregister in onDestroy, so the handlers below run only during that span.
 */
class NewChatFragment : BaseFragment() {
    /**
     * One-based page of chat history most recently requested. It goes up by one for each older
     * page loaded on scroll, and goes back to 1 when the house or device changes.
     */
    internal var msgPage = 1
    /**
     * Set just before a message list request and cleared in both of its callbacks, so only one
     * page request is in flight at a time.
     */
    private var isLoading: Boolean = false
    /**
     * Total page count reported by the last message list response. Because it starts at 1, the
     * scroll listener loads no extra page until a response has arrived.
     */
    private var pageSize = 1
    internal val msgAdapter: ChatRecyclerAdapter by lazy {
        ChatRecyclerAdapter(context, null)
    }
    /**
     * Device labels shown in the right-hand title popup. Entry 0 is the all-devices label, and
     * entry i matches deviceSimple[i] for i of 1 or more, so showPosition indexes both lists.
     */
    internal val deviceNumListRight = ArrayList<String>()
    internal val chatDbManager: ChatDbManager by lazy { ChatDbManager() }
    /**
     * Devices of the selected house, with the blank all-devices entry inserted at index 0 by
     * getUserDevices4SimpleInfo. It is null until that request succeeds.
     */
    private var deviceSimple: ArrayList<DeviceSimpleEntity.DataBean>? = null
    internal var showPosition = 0// 当前展示分组

    private var mWindow: RankingPopupWindow? = null
    internal var titleChat: TitleView? = null
    private var listener: RankingPopupWindow.Listener? = null
    private var rlNoDevice: RelativeLayout? = null
    internal var rvChatList: RecyclerView? = null

    // app control
    fun onEventMainThread(event: AppControlEvent) {
        // The event payload is a JSON string that is parsed into the socket message type. Its
        // cmdType picks the branch below.
        val receiverEntity = JSON.parseObject(event.msg.toString(), NettyEntity::class.java)
        val macId = receiverEntity.macId
        //全部
        if (showPosition == 0 && receiverEntity.cmdType == "voiceControll") {
            var index = 0
            deviceSimple?.let {
                // index works as a found flag: it becomes 1 when any device id matches, and the
                // loop keeps going after a match.
                for (i in deviceSimple!!.indices) {
                    if (deviceSimple!![i].ziId == macId) {
                        index = 1
                    }
                }
            }
            // A voice command is shown as a pair: first the spoken text as a sent bubble, then the
            // device's reply as a received bubble.
            if (index == 1 && receiverEntity.exceptionType != null) {
                sendMessage(receiverEntity.voice, receiverEntity.exceptionType)
                receriveMsgText(receiverEntity.reply, receiverEntity.deviceVersion, receiverEntity.exceptionType, receiverEntity.macId)
            }
        } else if (receiverEntity.cmdType == "voiceControll" && deviceSimple != null && macId == deviceSimple!![showPosition].ziId) {
            if (receiverEntity.exceptionType != null) {
                sendMessage(receiverEntity.voice, receiverEntity.exceptionType)
                receriveMsgText(receiverEntity.reply, receiverEntity.deviceVersion, receiverEntity.exceptionType, receiverEntity.macId)
            }
        } else if (receiverEntity.cmdType == "chatMessage") {
            if (Constans.homeListEntity == null) {
                return
            } else {
                if (receiverEntity.context.houseId == Constans.homeListEntity.data[Constans.deviceNumListPosition].id &&
                        receiverEntity.exceptionType != null && showPosition == 0) {
                    // senderType 2 is drawn as an outgoing bubble, and senderType 3 as an incoming
                    // one keyed by the device ziId. Other sender types are ignored here.
                    if (receiverEntity.context.senderType == 2) {
                        sendMessage(receiverEntity.context.content, receiverEntity.exceptionType)
                    } else if (receiverEntity.context.senderType == 3) {
                        receriveMsgText(receiverEntity.context.content, receiverEntity.deviceVersion, receiverEntity.exceptionType, receiverEntity.context.ziId)
                    }
                }
            }
        }
    }

    // 选择家庭
    fun onEventMainThread(event: ChooseHomeEvent) {
        if (Constans.homeListEntity == null) {
            return
        }
        val msg = event.msg
        Log.e("nettyUtil", msg)
        // Only event values "1" and "2" reload the view. The "3" that queryHouses posts is ignored
        // by this handler, so that post does not start a second device load here.
        if ("1" == msg || "2" == msg) {
            titleChat?.homeNameTxt = Constans.homeListEntity.data[Constans.deviceNumListPosition].name
            // Switching house resets the view to all devices and page 1 before the device list is
            // fetched again.
            showPosition = 0
            msgPage= 1
            getUserDevices4SimpleInfo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // The media player is paused and released before unregistering, so playback cannot outlive
        // the fragment.
        MediaManager.pause()
        MediaManager.release()
        // 注销订阅事件
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_new_chat, container, false)
        // The views must be bound before initData, because the device request's callback writes to
        // the list, the empty-state layout and the title.
        initView(rootView)
        initData()
        return rootView
    }

    private fun initView(rootView: View) {
        rlNoDevice = rootView.findViewById(R.id.rl_no_device)
        rvChatList = rootView.findViewById<RecyclerView>(R.id.rv_chat_list)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = msgAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {

                // Time of the last page load started by this listener, used to allow at most one
                // load per second.
                var lastScrollInvokeTime: Long = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                        // The trigger is the first visible item being at index 1 or 0 when the
                        // scroll state changes, meaning the user is at or near the oldest loaded
                        // message.
                        if (firstVisibleItemPosition <= 1) {
                            if (System.currentTimeMillis() - lastScrollInvokeTime < 1_000)
                                return
                            lastScrollInvokeTime = System.currentTimeMillis()

                            // Older pages are asked for only while more remain. For example, with
                            // pageSize 3 the loads go to page 2 and then page 3, and stop there.
                            if (msgPage < pageSize) {
                                msgPage++
                                getMsgList(msgPage, showPosition)
                            }
                        }
                    }
                }
            })
        }

        titleChat = rootView.findViewById<TitleView>(R.id.title_chat)?.apply {
            showBackGroud3()
            showBackGroud4()
            setHeadHomeVisible(R.drawable.icon_home_house1)
            setTitleListener(object : OnTitleItemClickListener {
                // The back area opens the house popup (flag 0), with the current house name marked
                // as selected.
                override fun onBack() {
                    initListItem(Constans.deviceNumList, 0, this@apply.homeNameTxt)
                }

                override fun onFunction() {
                    if (TextUtils.isEmpty(this@apply.headFuntionTxt)) {
                        return
                    }
                    // Drops the trailing character that setHeadFuntionTxtAndSise callers append,
                    // so "全部>" becomes "全部" before it is matched in the popup.
                    val headFuntionTxtAndSise = this@apply.headFuntionTxt.substring(0, this@apply.headFuntionTxt.length - 1)
                    initListItem(deviceNumListRight, 1, headFuntionTxtAndSise)
                }

                override fun onFunctionText() {
                    if (TextUtils.isEmpty(this@apply.headFuntionTxt)) {
                        return
                    }
                    val headFuntionTxtAndSise = this@apply.headFuntionTxt.substring(0, this@apply.headFuntionTxt.length - 1)
                    initListItem(deviceNumListRight, 1, headFuntionTxtAndSise)
                }
            })
        }
    }

    private fun initListItem(list: List<String>, flag: Int, selectName: String) {
        setPopupWindowListener(flag)
        mWindow = null
        // A new popup is built on every open and gets the listener made just above for the same
        // flag. flag 1 means the device list, and any other value means the house list.
        mWindow = RankingPopupWindow(activity as Activity, list, selectName, listener,
                titleChat, flag)
    }

    private fun setPopupWindowListener(flag: Int) {
        listener = null
        listener = object : RankingPopupWindow.Listener {
            override fun onItemClickListener(position: Int) {
                // Device popup: picking the row that is already shown does nothing. Otherwise the
                // shared current-device label and the title are updated, and page 1 of that
                // device's history is loaded.
                if (flag == 1) {
                    if (showPosition != position) {
                        showPosition = position
                        MainChatFragment.deviceNumListRightNow = deviceNumListRight[showPosition]
                        titleChat?.apply {
                            setHeadFuntionTxtAndSise(MainChatFragment.deviceNumListRightNow + ">")
                        }
                        msgPage = 1
                        getMsgList(msgPage, showPosition)
                    }
                } else {
                    // House popup: the last row of deviceNumList opens house management instead of
                    // selecting a house.
                    if (position == Constans.deviceNumList.size - 1) {
                        val intent = Intent(context, HomeManageActivity::class.java)
                        startActivity(intent)
                    } else {
                        // Clearing isUseDefFlag makes queryHouses keep the chosen index instead of
                        // jumping to the house marked as default.
                        Constans.isUseDefFlag = false
                        Constans.deviceNumListPosition = position
                        showPosition = 0
                        msgPage = 1
                        titleChat?.apply {
                            homeNameTxt = Constans.deviceNumList[position]
                        }
                        MainFragment5.setDefaultHouse()
                        // Refreshes the house list from the server, and that in turn reloads the
                        // devices and messages for the new index.
                        queryHouses()
                    }
                }
            }

            override fun onPopupWindowDismissListener() {}
        }
    }

    private fun initData() {
        getUserDevices4SimpleInfo()
    }

    fun queryHouses() {
        val maps = HashMap<String, String>()
        // autoCreate is sent as "0" for every call from this fragment.
        maps["autoCreate"] = "0"
        NetWorkUtil.instans().requestGetByAsy("house/userHouse/list?", maps, object : NetWorkUtil.ReqCallBack {
            override fun onSuccess(respone: String) {
                val homeListEntity = JSON.parseObject(respone, HomeListEntity::class.java)
                // Only a response with flag 1 replaces the shared house list. Failures and other
                // flags leave the current state unchanged.
                if (1 == homeListEntity.flag) {
                    Constans.homeListEntity = homeListEntity
                    Constans.deviceNumList.clear()
                    if (Constans.homeListEntity.data != null) {
                        // If the list shrank below the stored index, the index falls back to house
                        // 0. For example, with index 4 and 3 houses it becomes 0.
                        if (Constans.deviceNumListPosition > Constans.homeListEntity.data.size - 1) {
                            Constans.deviceNumListPosition = 0
                        }
                        Constans.deviceNumList.clear()
                        for (i in 0 until Constans.homeListEntity.data.size) {
                            // While isUseDefFlag is set, the last house with defFlag 1 becomes the
                            // selection, overriding the index checked above.
                            if (Constans.homeListEntity.data[i].defFlag == 1 && Constans.isUseDefFlag) {
                                Constans.deviceNumListPosition = i
                            }
                            Constans.deviceNumList.add(Constans.homeListEntity.data[i].name)
                        }
                        titleChat?.apply {
                            homeNameTxt = Constans.homeListEntity.data[Constans.deviceNumListPosition].name
                        }
                    }
                    // Tells other subscribers that the house list changed, then loads devices for
                    // the selected house.
                    EventBus.getDefault().post(ChooseHomeEvent("3"))
                    getUserDevices4SimpleInfo()
                }
            }

            override fun onFail(message: String) {

            }
        })
    }

    // add send message
    protected fun sendMessage(message: String, exceptionType: String) {
        // The bubble is added on the main thread. getTbub also inserts the message into the
        // database on this same thread before it returns.
        scope.launch(Dispatchers.Main) {
            msgAdapter.addData(getTbub("test", 1, message, null,
                    null, null, null,
                    null, 0f, 1, exceptionType))
            // Scrolls to the newest item, which is the one just added at the end.
            rvChatList?.smoothScrollToPosition(msgAdapter.itemCount - 1)
        }
    }


    // 添加一条接收到的文本消息
    protected fun receriveMsgText(content: String, deviceVersion: String?, exceptionType: String,
                                  macId: String?) {
        // The 500 ms delay makes the reply appear after the matching sent bubble, which
        // sendMessage posts straight away.
        scope.launch(Dispatchers.IO) {
            delay(500)
            val cmb = ChatMessageBean()
            cmb.userName = "test"
            val time = MainChatFragment.returnTime()
            cmb.userContent = content
            cmb.time = time
            cmb.deviceVersion = deviceVersion
            if (!TextUtils.isEmpty(exceptionType)) {
                cmb.exceptionType = exceptionType.toInt()
            }
            // userName is overwritten with the device macId, so the earlier "test" value never
            // stays on a received message.
            cmb.userName = macId
            cmb.userId = macId
            // type 0 is the incoming layout, and type 1, set by sendMessage through getTbub, is
            // the outgoing layout. handleMsgData uses the same split.
            cmb.type = 0
            withContext(Dispatchers.Main) {
                msgAdapter.addData(cmb)
                rvChatList?.smoothScrollToPosition(msgAdapter.itemCount - 1)
            }
            // The database insert runs back on the IO dispatcher, after the bubble has been added.
            chatDbManager.insert(cmb)
        }
    }


    /**
     * Builds a message bean stamped with the current time and stores it in the chat database
     * before returning it. userVoiceTime must not be null, and exceptionType must be empty or
     * integer text; empty text leaves exceptionType unset.
     */
    fun getTbub(username: String?, type: Int, s: String?, imageIconUrl: String?,
                imageUrl: String?, imageLocal: String?, userVoicePath: String?,
                userVoiceUrl: String?, userVoiceTime: Float?, sendState: Int,
                exceptionType: String): ChatMessageBean {
        val cmb = ChatMessageBean()
        cmb.userName = username
        val time = MainChatFragment.returnTime()
        cmb.time = time
        cmb.type = type
        cmb.userContent = s
        cmb.imageIconUrl = imageIconUrl
        cmb.imageUrl = imageUrl
        cmb.userVoicePath = userVoicePath
        cmb.userVoiceUrl = userVoiceUrl
        cmb.userVoiceTime = userVoiceTime!!
        cmb.sendState = sendState
        cmb.imageLocal = imageLocal
        if (!TextUtils.isEmpty(exceptionType)) {
            cmb.exceptionType = exceptionType.toInt()
        }
        chatDbManager.insert(cmb)
        return cmb
    }

    private fun getUserDevices4SimpleInfo() {
        // With no house list, or an empty one, no device request is made and the previous device
        // list stays in place.
        if (Constans.homeListEntity != null) {
            if (Constans.homeListEntity.data == null || Constans.homeListEntity.data.isEmpty()) {
                return
            }
        } else {
            return
        }
        val instans = NetWorkUtil.instans()
        val params = HashMap<String, String>()
        if (Constans.homeListEntity != null && !Constans.homeListEntity.data.isEmpty()) {
            params["houseId"] = Constans.homeListEntity.data[Constans.deviceNumListPosition].id
        }
        instans.requestPostByAsynew("zidevice/getUserDevices4SimpleInfo", params, object : NetWorkUtil.ReqCallBack {

            override fun onSuccess(respone: String) {
                val deviceSimpleEntity = JSON.parseObject(respone, DeviceSimpleEntity::class.java)
                if (1 == deviceSimpleEntity.flag) {
                    deviceSimple = deviceSimpleEntity.data
                    // An empty or missing device list switches to the no-device layout and clears
                    // the popup labels. It does not request any messages.
                    deviceSimple.let {
                        if (it.isNullOrEmpty()) {
                            rvChatList?.visibility = View.GONE
                            rlNoDevice?.visibility = View.VISIBLE
                            msgPage = 1
                            titleChat?.setHeadFuntionTxtAndSise("")
                            deviceNumListRight.clear()
                        } else {
                            rvChatList?.visibility = View.VISIBLE
                            rlNoDevice?.visibility = View.GONE
                            val dataBean = DeviceSimpleEntity.DataBean()
                            dataBean.ziId = ""
                            dataBean.addressId = ""
                            dataBean.ziName = ""
                            dataBean.deviceVersion = ""
                            // The blank entry at index 0 stands for all devices, so that
                            // showPosition 0 means the unfiltered view and device indexes start at
                            // 1.
                            it.add(0, dataBean)
                            titleChat?.setHeadFuntionTxtAndSise("全部>")
                            MainChatFragment.deviceNumListRightNow = "全部"
                            // History is requested with position 0, which is the all-devices view,
                            // for the current msgPage. Both reload paths in this fragment set
                            // msgPage to 1 first.
                            getMsgList(msgPage, 0)
                            deviceNumListRight.clear()
                            deviceNumListRight.add("全部")
                            for (i in 1 until it.size) {
                                // Each label is the device's address name, then "的", then its
                                // name, in the same order as deviceSimple.
                                deviceNumListRight.add(AddressNameUtil.getAddressName(it[i].addressId) + "的" +
                                        it[i].ziName)
                            }
                        }
                    }
                }
            }

            override fun onFail(message: String) {
            }
        })
    }

    internal fun getMsgList(page: Int, position: Int) {
        if (Constans.homeListEntity == null) {
            return
        } else {
            // A second call made while a request is pending is dropped, not queued. A scroll page
            // increment made during that time is not requested.
            if (isLoading) { // 上次请求结束之前禁止再次请求
                return
            }
            lastGetTime = System.currentTimeMillis()
            isLoading = true
            val instans = NetWorkUtil.instans()
            val params = HashMap<String, String>()
            if (Constans.homeListEntity.data[Constans.deviceNumListPosition].id != null) {
                params["houseId"] = Constans.homeListEntity.data[Constans.deviceNumListPosition].id
                // The device filter (ziId with scopeType "2") is applied only when both the
                // requested position and the current selection are above 0. Otherwise the whole
                // house is requested.
                if (position != 0 && showPosition > 0) {
                    params["ziId"] = deviceSimple?.get(position)?.ziId ?: ""
                    params["scopeType"] = "2"
                } else {
                    params["ziId"] = ""
                    params["scopeType"] = ""
                }
                params["page"] = "" + page
                // Pages are requested in sets of 20 records.
                params["limit"] = "20"
                instans.requestGetByAsy("chat/message/list?", params, object : NetWorkUtil.ReqCallBack {
                    override fun onSuccess(respone: String) {
                        isLoading = false
                        val voiceChatEntity = JSON.parseObject(respone, VoiceChatEntity::class.java)
                        if (1 == voiceChatEntity.flag) {
                            handleMsgData(voiceChatEntity.data, page)
                        }
                    }

                    override fun onFail(message: String?) {
                        isLoading = false
                    }
                })
            }
        }
    }

    private var lastGetTime = 0L
    /**
     * Fetches profile info for one chat sender and caches the raw response in shared preferences
     * under "id_senderType", for example "abc_3".
     */
    private fun getPhoneChatInfo(userId: String, senderType: Int) {
        if (Constans.homeListEntity == null) {
            return
        }
        val instans = NetWorkUtil.instans()
        val params = HashMap<String, String>()
        params["houseId"] = Constans.homeListEntity.data[Constans.deviceNumListPosition].id
        params["id"] = userId
        params["senderType"] = "$senderType"
        instans.requestGetByAsy("chat/user/info?", params, object : NetWorkUtil.ReqCallBack {
            override fun onSuccess(respone: String) {
                Log.i("getPhoneChatInfo", "onSuccess()$respone")
                val phoneInfo = JSON.parseObject(respone, PhoneChatInfoEntity::class.java)
                if (1 == phoneInfo.flag) {
                    // The current hour is saved as "lastHour", which handleMsgData compares
                    // against to refresh profiles at most roughly once per clock hour.
                    SharedpreferencesUtil.save(userId + "_" + senderType, respone)
                    SharedpreferencesUtil.save("lastHour",
                            Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toString())
                }
            }

            override fun onFail(message: String) {}
        })
    }

    private fun handleMsgData(data: VoiceChatEntity.DataBean, page: Int) {
        // Stores the total page count that the scroll listener checks before it asks for the next
        // page.
        pageSize = data.pages
        val messageBeensTemp = ArrayList<ChatMessageBean>()
        if (data.records != null) {
            // Records are walked from last to first, so the bean list holds them in the reverse of
            // the response order.
            for (i in data.records.indices.reversed()) {
                val recordsBean = data.records[i]
                when (recordsBean.senderType) {
                    // Sender types 1, 3, 4, 5 and 6 are drawn as incoming (type 0) with avatar and
                    // name. senderType 2 is drawn as outgoing (type 1). Any other type is skipped
                    // but still reaches the profile check below.
                    1, 3, 4, 5, 6 -> {
                        val cmb = ChatMessageBean()
                        cmb.type = 0
                        cmb.time = DateUtil.timeStamp2Date(recordsBean.createDate.toString(), "")
                        cmb.userContent = recordsBean.content
                        cmb.exceptionType = recordsBean.messageType
                        cmb.senderType = recordsBean.senderType
                        cmb.imageIconUrl = recordsBean.avatar
                        cmb.userName = recordsBean.name
                        if (recordsBean.senderType == 3) {
                            // For device senders (type 3) the id is the device ziId, and for all
                            // others it is the user id. The same rule picks the cache key below.
                            cmb.userId = recordsBean.ziId
                        } else {
                            cmb.userId = recordsBean.userId
                        }
                        messageBeensTemp.add(cmb)
                    }
                    2 -> {
                        val cmb1 = ChatMessageBean()
                        cmb1.type = 1
                        cmb1.time = DateUtil.timeStamp2Date(recordsBean.createDate.toString(), "").toString()
                        cmb1.userContent = recordsBean.content
                        cmb1.exceptionType = recordsBean.messageType
                        cmb1.senderType = recordsBean.senderType
                        if (recordsBean.senderType == 3) {
                            cmb1.userId = recordsBean.ziId
                        } else {
                            cmb1.userId = recordsBean.userId
                        }
                        messageBeensTemp.add(cmb1)
                    }
                }
                // A profile is fetched again when nothing is cached for this sender, when no hour
                // was recorded, or when the hour has changed. For example, a lastHour of "9" at 10
                // o'clock fetches again for every record in this batch, because lastHour is only
                // updated when a fetch succeeds.
                val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toString()
                val lastHour = SharedpreferencesUtil.get("lastHour", "")
                if (recordsBean.senderType == 3) {// 设备
                    if (TextUtils.isEmpty(SharedpreferencesUtil.get(recordsBean.ziId + "_" + recordsBean.senderType, ""))
                            || TextUtils.isEmpty(lastHour) || hour != lastHour) {
                        getPhoneChatInfo(recordsBean.ziId, recordsBean.senderType)
                    }
                } else {// 手机
                    if (!TextUtils.isEmpty(recordsBean.userId)) {
                        if (TextUtils.isEmpty(SharedpreferencesUtil.get(recordsBean.userId + "_" + recordsBean.senderType, ""))
                                || TextUtils.isEmpty(lastHour) || hour != lastHour) {
                            getPhoneChatInfo(recordsBean.userId, recordsBean.senderType)
                        }
                    }
                }
            }
        }
        // When the first page comes back empty, one dated system-style bubble is shown instead of
        // an empty list.
        if (msgPage == 1 && messageBeensTemp.size == 0) {
            val df = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
            val sysdate = Date(System.currentTimeMillis()) // 获取当前时间
            val cmb1 = ChatMessageBean()
            cmb1.time = df.format(sysdate)
            cmb1.type = 0
            cmb1.userContent = "您与设备还没有对话"
            cmb1.senderType = 1
            cmb1.exceptionType = 0
            cmb1.userName = ""
            messageBeensTemp.add(cmb1)
        }
        // Page 1 replaces the adapter contents and scrolls to the last item. Later pages are
        // passed to addData, and the scroll target is taken from this batch's size, not from the
        // total item count.
        if (page == 1) {
            msgAdapter.setData(messageBeensTemp)
            rvChatList?.scrollToPosition(messageBeensTemp.size - 1)
        } else {
            msgAdapter.addData(messageBeensTemp)
            rvChatList?.scrollToPosition(messageBeensTemp.size - 1)
        }
    }
}
