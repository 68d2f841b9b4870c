/*
 * Builds the message tab, which shows the latest spoken exchange with a device and the counts for
 * system and safety messages. It registers with EventBus in onCreate and unregisters in onDestroy.
 * Incoming AppControlEvent text is parsed as a NettyEntity and shown as an owner bubble and a
 * reply bubble. A CloseActivityEntity carrying one fixed string opens the chat screen. Creating
 * the view starts a two-step request chain: first the user's device list, then page 0 of the voice
 * chat list for the first device. Every outcome goes through callBackUiThread, keyed by an integer
 * code.
 */
package com.mivoria.z1.fragment.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.chat.RecyclerViewChatFragment;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.CloseActivityEntity;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.database.entity.entity4.VoiceChatEntity;
import com.mivoria.z1.database.entity.entitya2.MessageAllEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.mine.messagecenter.MssageCenterActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.view.ElasticTouchListenerView;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息页面(TAB)
 */
public class TmallFragment extends BaseFragment implements View.OnClickListener {

    /**
     * When a code 241 event arrives, ownerMessageRl and deviceMesageRl are shown and noMessageRl
     * is hidden.
     */
    private RelativeLayout ownerMessageRl;
    private RelativeLayout deviceMesageRl;
    private RelativeLayout noMessageRl;
    private RelativeLayout safeMsgRl;
    private RelativeLayout systemMsgRl;
    private TextView lastTalkMessage;
    private TextView lastTalkMessageOwner;
    private TextView sysNum;
    private TextView safeNum;
    private TextView sysTxt;
    private TextView safeTxt;
    private TextView tv_device_name;
    /**
     * Holds page 0 of the voice chat list for the first device, and is assigned only when code 264
     * is dispatched.
     */
    private VoiceChatEntity voiceChatEntity;
    private View fragView;
    /**
     * The scroll view and the container below it are handed references to each other in initView.
     */
    private CustomScrollView mMainSv;
    private CustomLinearLayout mContainerCll;
    private TitleView mTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy. EventBus finds the
        // onEventMainThread methods by name and calls them on the main thread.
        EventBus.getDefault().register(this);
    }

    /**
     * The event text is expected to be NettyEntity JSON. It is tagged with code 241 and dispatched
     * directly, so parsing and view updates run inside this main-thread call.
     */
    public void onEventMainThread(AppControlEvent event) {
        // 得到传过来的消息
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    public void onEventMainThread(CloseActivityEntity entity) {
        // 得到传过来的消息
        String msg = entity.getMsg();
        Log.e("nettyUtil", msg);
        // Only this exact string opens the chat screen; any other message is logged and ignored.
        if (msg.equals("ElasticTouchListenerView")) {
            startActivity(new Intent(getActivity(), RecyclerViewChatFragment.class));
            // This is called straight after startActivity so the slide animation applies to that
            // launch.
            getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating must come before initView, because initView looks up every widget inside
        // fragView.
        fragView = View.inflate(getActivity(), R.layout.fragment_tmall, null);
        initView();
        // This runs on every onCreateView, so each time the view is recreated the device request
        // chain starts again.
        getUserDevices4SimpleInfo(); //当前接口在创建时调用
        return fragView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription covers the whole fragment lifetime, from onCreate to onDestroy, rather
        // than only the time a view exists.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        //找到重要控件
        ownerMessageRl = (RelativeLayout) fragView.findViewById(R.id.rl_owner_message);
        deviceMesageRl = (RelativeLayout) fragView.findViewById(R.id.rl_device_message);
        noMessageRl = (RelativeLayout) fragView.findViewById(R.id.rl_no_message);
        lastTalkMessageOwner = (TextView) fragView.findViewById(R.id.tv_last_message_owner);
        lastTalkMessage = (TextView) fragView.findViewById(R.id.tv_last_message);
        sysNum = (TextView) fragView.findViewById(R.id.tv_system_message_red_circle);
        safeNum = (TextView) fragView.findViewById(R.id.tv_safe_message_red_circle);
        safeTxt = (TextView) fragView.findViewById(R.id.tv_safe_text);
        sysTxt = (TextView) fragView.findViewById(R.id.tv_sys_text);
        systemMsgRl = (RelativeLayout) fragView.findViewById(R.id.rl_person_system_message);
        safeMsgRl = (RelativeLayout) fragView.findViewById(R.id.rl_safe_message);
        tv_device_name = (TextView) fragView.findViewById(R.id.tv_device_name);
        mMainSv = (CustomScrollView) fragView.findViewById(R.id.sv_main);
        mContainerCll = (CustomLinearLayout) fragView.findViewById(R.id.cll_item_container);
        mTitleView = (TitleView) fragView.findViewById(R.id.title_tmall);
        // The tab has no back button or function button, only a title and a background.
        mTitleView.setHead(R.string.message_page);
        //标题的返回按钮消失
        mTitleView.setHeadBackGone();
        //功能按钮消失
        mTitleView.setHeadFuntionGone();
        //显示背景
        mTitleView.showBackGroud();
        //添加点击事件
        systemMsgRl.setOnClickListener(this);
        safeMsgRl.setOnClickListener(this);
        lastTalkMessage.setOnClickListener(this);
        lastTalkMessageOwner.setOnClickListener(this);
        // The elastic touch listener and the two-way references let the scroll view and the
        // container coordinate while scrolling.
        mContainerCll.setOnTouchListener(new ElasticTouchListenerView());
        mMainSv.setCustomLinearLayout(mContainerCll);
        mContainerCll.setCustomScrollView(mMainSv);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The item container is made visible again on every resume.
        mContainerCll.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the system and safety badges from a MessageAllEntity. For example, a system count of
     * 3 shows a badge "3" plus the msgInfo text. A system count of 0 hides the badge and shows the
     * text only if msgInfo is non-null.
     */
    public void setViewDate(MessageAllEntity conversationList) {
        if (conversationList.getObj() != null) {
            int sysCount = conversationList.getObj().getSysMsg().getNum();
            int safeCount = conversationList.getObj().getSafeMsg().getNum();

            if (sysCount == 0) {
                sysNum.setVisibility(View.GONE);
                sysTxt.setVisibility(View.GONE);
                if (conversationList.getObj().getSysMsg().getMsgInfo() != null) {
                    sysTxt.setVisibility(View.VISIBLE);
                    sysTxt.setText(conversationList.getObj().getSysMsg().getMsgInfo());
                } else {
                    sysTxt.setVisibility(View.GONE);
                }
            } else {
                sysNum.setVisibility(View.VISIBLE);
                // Appending "" turns the count into a String, e.g. 3 becomes "3". Passing the int
                // itself would select setText(int), which treats the number as a resource id.
                sysNum.setText(sysCount + "");
                sysTxt.setVisibility(View.VISIBLE);
                sysTxt.setText(conversationList.getObj().getSysMsg().getMsgInfo());
            }

            // A safety count of 0 changes nothing here, so the safety views keep whatever state
            // they already had.
            if (safeCount != 0) {
                safeNum.setVisibility(View.VISIBLE);
                safeNum.setText(safeCount + "");
                safeTxt.setVisibility(View.VISIBLE);
                // Unlike the system line, the safety preview shows the execution time, not the
                // message text.
                safeTxt.setText(conversationList.getObj().getSafeMsg().getExecTime());
            }
        } else {
            // With no obj, only the safety views are hidden; the system badge and text keep their
            // current state.
            safeNum.setVisibility(View.GONE);
            safeTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Routing is by view id. Both chat bubbles share one case and open the chat screen with
        // the same animation.
        switch (v.getId()) {
            case R.id.rl_person_system_message:
                startActivity(new Intent(getActivity(), MssageCenterActivity.class));
                break;
            case R.id.rl_safe_message:
                Intent safeIntent = new Intent(getActivity(), SafeMessageActivity.class);
                // The owner flag is passed as the string "1", not as a boolean.
                safeIntent.putExtra("isOwner", "1");
                startActivity(safeIntent);
                break;
            case R.id.tv_last_message:
            case R.id.tv_last_message_owner:
                startActivity(new Intent(getActivity(), RecyclerViewChatFragment.class));
                getActivity().overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
                break;
            default:
                break;
        }
    }

    /*
    * 获取设备列表
    * */
    private void getUserDevices4SimpleInfo() {
        // The map stays empty, so the request is posted with no parameters.
        Map<String, String> map = new HashMap<>();
        NetWorkUtil.instans().requestPostByAsynew("zidevice/getUserDevices4SimpleInfo", map,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("getUserDevices4", "SolidVersionActivity onSuccess()" + result);
                        Message msg;
                        DeviceSimpleEntity dse = JSON.parseObject(result, DeviceSimpleEntity.class);
                        // A flag of 1 means success and sends the whole entity as code 266. Any
                        // other flag sends the server's message text as code 267, which is also
                        // used for network failure.
                        if (1 == dse.getFlag()) {
                            msg = Message.obtain();
                            msg.what = 266;
                            msg.obj = dse;
                            callBackUiThread(msg);
                        } else {
                            msg = Message.obtain();
                            msg.what = 267;
                            msg.obj = dse.getMsg();
                            callBackUiThread(msg);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        Message msg = Message.obtain();
                        msg.what = 267;
                        msg.obj = error;
                        callBackUiThread(msg);
                    }
                });
    }


    /**
     * 获取设备语音对话列表
     */
    private void getDeviceVoiceChatList(int pageNum, String macId) {
        Map<String, String> map = new HashMap<>();
        // The page number is sent as a string. The only call site passes 0, the first page.
        map.put("pageNo", pageNum + "");
        map.put("macId", macId);
        NetWorkUtil.instans().requestPostByAsynew("/log/getDeviceVoiceChatList?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getDeviceVoiceChatList", "onSuccess: " + result);
                VoiceChatEntity vce = JSON.parseObject(result, VoiceChatEntity.class);
                // This uses the same flag convention: code 264 carries the entity on success, and
                // code 265 carries the message text otherwise.
                if (1 == vce.getFlag()) {
                    Message msg;
                    msg = Message.obtain();
                    msg.what = 264;
                    msg.obj = vce;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 265;
                    msg.obj = vce.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(final String error) {
                Message msg = Message.obtain();
                msg.what = 265;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Central dispatcher keyed by message.what. Code 266 chains into the voice chat request, 264
     * stores the chat list, and 241 updates the chat bubbles. Codes 265 and 267 carry error text
     * but have no case, so they change nothing.
     */
    private void callBackUiThread(Message message) {
        switch (message.what) {
            case 264:
                //成功
                voiceChatEntity = (VoiceChatEntity) message.obj;
                break;
            case 266:
                DeviceSimpleEntity dse = (DeviceSimpleEntity) message.obj;
                // The chain continues only for a non-null, non-empty device list. It uses the ziId
                // of the first device alone, requesting page 0.
                if (dse.getData() != null && !dse.getData().isEmpty())
                    getDeviceVoiceChatList(0, dse.getData().get(0).getZiId());
                break;

            //处理消息
            case 241:
                // Here obj is the raw string that onEventMainThread(AppControlEvent) placed in the
                // message.
                NettyEntity nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                //macid
                String macIdNe = nettyEntity.getMacId();
                // The placeholder panel is hidden and both bubble panels are shown before their
                // text is set.
                noMessageRl.setVisibility(View.GONE);
                deviceMesageRl.setVisibility(View.VISIBLE);
                ownerMessageRl.setVisibility(View.VISIBLE);
                lastTalkMessageOwner.setText(nettyEntity.getVoice());
                lastTalkMessage.setText(nettyEntity.getReply());
                // An exceptionType of exactly "0" gives normal bubble backgrounds; any other value
                // switches both bubbles to the red variants.
                if(nettyEntity.getExceptionType().equals("0")){
                    lastTalkMessageOwner.setBackground(getResources().getDrawable(R.drawable.rectangle_normal_right));
                    lastTalkMessage.setBackground(getResources().getDrawable(R.drawable.rectangle_normal_left));
                }else {
                    lastTalkMessageOwner.setBackground(getResources().getDrawable(R.drawable.rectangle_red_right));
                    lastTalkMessage.setBackground(getResources().getDrawable(R.drawable.rectangle_red_left));
                }
                break;
        }
    }

    /**
     * 通过弱引用处理HANDLER内存泄漏
     */
    private static class UIHandle extends Handler {

        /**
         * The fragment is held weakly, so a message still queued on this handler does not keep the
         * fragment in memory.
         */
        WeakReference<TmallFragment> weakReference;

        public UIHandle(TmallFragment activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages arriving through this handler reach the same dispatcher that the network
            // callbacks and events call directly.
            weakReference.get().callBackUiThread(msg);
        }
    }
}
