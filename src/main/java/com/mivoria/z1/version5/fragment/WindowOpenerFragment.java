/*
 * Shows one window opener device: open, stop and close buttons, an open/closed indicator, the room
 * name, a voice control switch, and a title menu for deleting, moving or renaming the device. The
 * device bean arrives through getInstance and is kept both as a field and as JSON in the
 * arguments, so onCreate can rebuild it before initView reads its identifiers. onResume asks the
 * server for the last known state. Network callbacks and EventBus events wrap their results in
 * Message objects with numeric what codes and pass them to callBackUiThread, which holds all view
 * updates. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.mivoria.z1.version5.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/********************************************************************
 * 开窗器
 ***************************************************************************/
public class WindowOpenerFragment extends BaseFragment implements View.OnClickListener {


    /**
     * The three control labels send the operations "open", "stop" and "close" to subsetControl, in
     * that order.
     */
    private TextView openWindow;
    private TextView stopWindow;
    private TextView closeWindow;
    /**
     * Checked means the window is reported open. It is set from the state query (code 242) and
     * from pushed events (code 241), and can also be flipped locally by tapping it.
     */
    private CheckBox childPicture;
    private View fragView;
    /**
     * Shows the open or closed text. It keeps its layout text until an openFlag of "1" or "0"
     * arrives.
     */
    private TextView tv_window_state;

    /**
     * Source of every identifier used in requests. After recreation it is null until onCreate
     * parses it back from the "devicesBean" argument.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private String deviceId;
    private String addressId;
    /**
     * Resolved from addressId once in initView. After a room change the position text comes from
     * the result extras instead.
     */
    private String addressName;
    private String ziId;
    private TextView childPosition;
    private TextView aiNameAndState;
    private CheckBox childVoiceCb;
    /**
     * "1" means voice control is on; any other value is treated as off. Only a successful setVoice
     * reply (code 71) changes it, so it reflects the server's answer rather than the checkbox.
     */
    private String voiceFlag;
    /**
     * Created and shown only by initLoadDialog.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * The "0" default is replaced by the bean's model in initView, before any request that sends
     * it.
     */
    private String deviceModel = "0";
    /**
     * Shown when a LocalControlEvent carries "1" and hidden for any other message.
     */
    private ImageView localControlIv;
    private TitleView mTitleView;



    /**
     * Stores the bean directly for immediate use and also as a JSON string in the arguments. A
     * fragment the system recreates gets only its arguments back, and onCreate parses this string
     * when the field is null.
     */
    public static WindowOpenerFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean){
        WindowOpenerFragment fragment = new WindowOpenerFragment();
        fragment.devicesBean = devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * On event main thread.
     * 本地控制
     * @param event the event
     */
    public void onEventMainThread(LocalControlEvent event){
        // The event's message string is forwarded unchanged as code 236. A value of "1" makes the
        // local control icon visible; any other value hides it.
        String msg = event.getMsg();
        Log.e("nettyUtil",msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    public void onEventMainThread(AppControlEvent event){
        // The message here is a JSON string. Code 241 parses it as a NettyEntity and applies it
        // only if it matches this device.
        String msg = event.getMsg();
        Log.e("nettyUtil",msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the bean only when getInstance did not set it, which is the case after
        // recreation. initView needs the bean non-null.
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registers for the onEventMainThread handlers above. The matching unregister is in
        // onDestroy, so events can reach this fragment until it is destroyed.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent, then wires everything in initView before the view is returned.
        fragView = View.inflate(getActivity(), R.layout.frgment_window_opener, null);
        initView(this.fragView);
        return fragView;
    }

    /**
     * Copies the device identifiers into fields first, because the click handlers, requests and
     * event filters read these fields rather than the bean. voiceFlag must not be null, since it
     * is compared with equals below and in onClick.
     */
    private void initView(View view) {
        ziId = devicesBean.getZiId();
        deviceId = devicesBean.getId();
        addressId = devicesBean.getAddressId();
        deviceModel = devicesBean.getDeviceModel();
        addressName = AddressNameUtil.getAddressName(addressId);
        voiceFlag = devicesBean.getVoiceFlag();
        openWindow = (TextView) view.findViewById(R.id.tv_first_control);
        stopWindow = (TextView) view.findViewById(R.id.tv_second_control);
        closeWindow = (TextView) view.findViewById(R.id.tv_third_control);
        childPicture = (CheckBox) view.findViewById(R.id.iv_child_picture);
        tv_window_state = (TextView) view.findViewById(R.id.tv_window_state);
        openWindow.setOnClickListener(this);
        stopWindow.setOnClickListener(this);
        closeWindow.setOnClickListener(this);
        childPicture.setOnClickListener(this);
        childPosition = (TextView) view.findViewById(R.id.tv_child_position);
        aiNameAndState = (TextView) view.findViewById(R.id.tv_ai_state);
        childVoiceCb = (CheckBox) view.findViewById(R.id.tv_child_voice);
        localControlIv = (ImageView) view.findViewById(R.id.iv_local_control);
        childVoiceCb.setOnClickListener(this);

        mTitleView = (TitleView) view.findViewById(R.id.title_light4);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        mTitleView.setHead("开窗器");
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {
                // The bottom sheet reports a numeric choice. 1 asks for delete confirmation, 3
                // shows a toast, 4 opens room selection, and 5 opens rename. Any other flag does
                // nothing.
                final DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        switch (flag) {
                            case 1:
                                // Only a confirm result of 1 leads to the delete request.
                                // Cancelling closes the dialog without a request.
                                ConfirmDialog dialog1 = new ConfirmDialog(getContext(), new Callback() {
                                    @Override
                                    public void callback(int flag) {
                                            switch (flag){
                                                case 1:
                                                    subsetDelete();
                                                    break;
                                            }
                                    }
                                });
                                dialog1.setContent(R.string.sure_delete_device);
                                dialog1.setCancleBtn(R.string.cancel);
                                dialog1.setSureBtn(R.string.sure);
                                dialog1.setCancelable(false);
                                dialog1.show();
                                break;
                            case 3:
                                ToastUtil.show(getContext(),"暂无语令说明");
                                break;
                            case 4:
                                // Passes the current identifiers to ModifyRoomActivity. Request
                                // code 1009 is the one onActivityResult checks before reading the
                                // new position.
                                Intent intent = new Intent(getActivity(), ModifyRoomActivity.class);
                                intent.putExtra("ziId", ziId);
                                intent.putExtra("deviceType", "021");//开窗器

                                intent.putExtra("deviceModel", deviceModel);
                                intent.putExtra("deviceId", deviceId);
                                intent.putExtra("addressId", addressId);
                                startActivityForResult(intent,1009);
                                break;
                            case 5:
                                // A name that trims to empty is dropped without a request or a
                                // message. For example, "   " returns early, and " Kitchen " is
                                // sent untrimmed.
                                ConfirmNameDialog dialog3 = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                    @Override
                                    public void callback(int flag,String deviceName) {
                                        if(flag == 1){
                                            if(TextUtils.isEmpty(deviceName.trim())){
                                                return;
                                            }
                                            subsetModify(deviceName);
                                        }
                                    }
                                });
                                // Prefilled with the current title, so the user edits the shown
                                // name. Input is limited to 12 ems.
                                dialog3.setMaxEms(12);
                                dialog3.setOldName(mTitleView.getHead());
                                dialog3.setContent("修改设备名称");
                                dialog3.setCancleBtn(R.string.cancel);
                                dialog3.setSureBtn(R.string.sure);
                                dialog3.setCancelable(false);
                                dialog3.show();
                                break;
                        }
                    }
                });
                dialog.setContent();
                dialog.setLearnTxt("修改开窗器位置");
                dialog.setSureBtnTxt("删除开窗器");
                dialog.setCancelable(false);
                // Anchors the dialog at the bottom and stretches it to full width by rewriting the
                // window's layout attributes before show.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);  //dialog显示在底部
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度持平
                window.setAttributes(lp);
                dialog.show();
            }
        });
        // Fills the position, assistant text and voice switch from the values copied above.
        childPosition.setText(addressName);
        aiNameAndState.setText(AddressNameUtil.getAiNameAndState(ziId));
        if (voiceFlag.equals("1")) {
            childVoiceCb.setChecked(true);
        } else {
            childVoiceCb.setChecked(false);
        }

    }


    /**
     * Sends a rename request. On a reply flag of 1 the bean's name is updated before code 313 is
     * posted, because that branch reads the title from the bean rather than from the message. Any
     * other flag, or a failed request, posts code 314 with the message text for a toast.
     */
    private void subsetModify(final String deviceName) {
        NetWorkUtil util = NetWorkUtil.instans();

        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId",devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("ziId", ziId);
        // The name key is left out for an empty name. The rename dialog already filters blank
        // names before calling this.
        if(!TextUtils.isEmpty(deviceName)){
            params.put("name", deviceName);
        }

        util.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify","ShareDeviceActivity onSuccess()" +  result);
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if(1 == entity.getFlag()){
                    devicesBean.setDeviceName(deviceName);
                    Message msg = Message.obtain();
                    msg.what = 313;
                    msg.obj = entity;
                    callBackUiThread(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 314;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String resultFail) {
                Message msg = Message.obtain();
                msg.what = 314;
                msg.obj = resultFail;
                callBackUiThread(msg);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        queryDeviceLastInfo(deviceId,"021");
    }

    /**
     * 查询开窗器最后一次状态
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil util = NetWorkUtil.instans();

        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId",deviceId);
        params.put("deviceType", deviceType);
        params.put("deviceModel", deviceModel);
        util.requestPostByAsynew("zidevice/queryDeviceLastInfo?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo","ShareDeviceActivity onSuccess()" +  result);
                DeviceStateEntity entity = JSON.parseObject(result, DeviceStateEntity.class);
                if(1 == entity.getFlag()){
                    Message msg = Message.obtain();
                    msg.what = 242;
                    msg.obj = entity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                }else{
                    Message msg = Message.obtain();
                    msg.what = 243;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String resultFail) {
                Message msg = Message.obtain();
                msg.what = 243;
                msg.obj = resultFail;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_first_control:
                subsetControl("open");
                break;
            case R.id.tv_second_control:
                subsetControl("stop");
                break;
            case R.id.tv_third_control:
                subsetControl("close");
                break;
            // Inverts the checkbox's current checked value without sending any request; the next
            // state query or matching event overwrites it.
            case R.id.iv_child_picture:
                childPicture.setChecked(!childPicture.isChecked());
                break;
            case R.id.tv_child_voice:
                // A CheckBox has already toggled itself when the click arrives, so it is first
                // reset to match voiceFlag. For example, with voiceFlag "0" a tap checks the box,
                // it is unchecked again here, the dialog asks to enable voice, and confirming
                // sends "1". The box changes only when code 71 reports success.
                ShakeUtil.setShake(getContext());
                if (voiceFlag.equals("1")) {
                    childVoiceCb.setChecked(true);
                } else {
                    childVoiceCb.setChecked(false);
                }
                final ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int flag) {
                        switch (flag) {
                            case 1:
                                // Requests the opposite of the current flag: "1" sends "0", and
                                // anything else sends "1".
                                if (voiceFlag.equals("1")) {
                                    subseSetVoice("0");
                                } else {
                                    subseSetVoice("1");
                                }
                                break;
                        }
                    }
                });
                if (!voiceFlag.equals("1")) {
                    dialog.setContent("开启语音控制？");
                } else {
                    dialog.setContent("关闭语音控制？");
                }
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();
                break;


        }


    }

    /**
     * Holds the fragment through a WeakReference so a queued message does not keep the fragment
     * reachable. Each message is forwarded to callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<WindowOpenerFragment> weakReference;
        public UIHandle(WindowOpenerFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * Central switch for every result code. In this class, 313 and 314 come from rename, 242 from
     * the state query, 236 and 241 from EventBus, 71 from voice, 63 from delete, and 170 from
     * delete or control failures. Codes with no case, such as 243, fall through with no effect.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 313:
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 314:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 242:
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) msg.obj;
                // Only "1" and "0" change the views. Any other openFlag value leaves the checkbox
                // and label as they were.
                if (deviceStateEntity.getData().getOpenFlag().equals("1")) {
                    childPicture.setChecked(true);
                    tv_window_state.setText("窗户已打开");
                } else if (deviceStateEntity.getData().getOpenFlag().equals("0")) {
                    childPicture.setChecked(false);
                    tv_window_state.setText("窗户已关闭");
                }
                break;

            case 68:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 63:
                ToastUtil.show(getContext(), R.string.Delete_successful);
                // The delete succeeded, so after the toast the screen is closed through
                // delayFinish, passing 1000.
                delayFinish(1000);
                break;
            case 64:
                // This branch calls isShowing on mLoadingDialog without a null check, so it needs
                // initLoadDialog to have run first. The same holds for code 233.
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 77:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 1008:
                getActivity().finish();
                break;
            case 78:
                LightListEntity lightListEntity = (LightListEntity) msg.obj;
                break;
            case 236:

                String localControlEvent = (String) msg.obj;
                if (localControlEvent.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 241:
                // A pushed update applies only if three checks pass: the address equals the
                // current addressId, the device type is "021", and this deviceId is one of the
                // comma-separated ids. For example, deviceIds "a1,b2" matches deviceId "b2", but
                // not "b", because list entries are compared exactly.
                NettyEntity data = JSON.parseObject(msg.obj.toString(),NettyEntity.class);

                // addressId can be replaced by onActivityResult, so after a room change only
                // events for the new room pass this check.
                if (data.getAddressId().equals(addressId)) {

                    if (data.getDeviceType().equals("021")) {

                        String child = data.getDeviceIds();
                        List<String> split = Arrays.asList(child.split(","));
                        if (split.contains(deviceId)) {
                            if (data.getOpenFlag().equals("1")) {
                                childPicture.setChecked(true);
                                tv_window_state.setText("窗户已打开");
                            } else if (data.getOpenFlag().equals("0")) {
                                childPicture.setChecked(false);
                                tv_window_state.setText("窗户已关闭");
                            }
                        }
                    }
                }

                break;
            case 71:

             // The message object is the flag string sent by subseSetVoice. It is parsed as an
             // int, so "0" turns voice off and any other number turns it on. A non-numeric string
             // would throw NumberFormatException.
             if(Integer.parseInt((String) msg.obj) == 0){
                 voiceFlag = "0";
                 childVoiceCb.setChecked(false);
                 ToastUtil.show(getContext(), "关闭语音成功");
             }else{
                 voiceFlag = "1";
                 ToastUtil.show(getContext(), "开启语音成功");
                 childVoiceCb.setChecked(true);
             }
                break;
            case 80:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 170:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 233:
                if(mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) msg.obj);
                break;

        }
    }


    /**
     * 设置语音控制开关
     */
    private void subseSetVoice(final String flag) {
        NetWorkUtil util = NetWorkUtil.instans();

        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "021");
        params.put("ziId", ziId);
        params.put("voiceFlag",flag);

        util.requestPostByAsyBody("subset/setVoice?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = flag;
                    callBackUiThread(msg);

                } else {
                    if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                        mLoadingDialog.dismiss();
                    }
                    ToastUtil.show(getContext(), entty.getMsg());
                }
            }

            @Override
            public void onFail(String resultFail) {
                if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), resultFail);
            }
        });
    }

    /**
     * 子设备删除
     */
    private void subsetDelete() {
        NetWorkUtil util = NetWorkUtil.instans();

        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "021");
        params.put("ziId", ziId);

        util.requestPostByAsyBody("subset/delete?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 63;
                    msg.obj = entty;
                    callBackUiThread(msg);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String resultFail) {

                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = resultFail;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 子设备控制
     * @param open 操作：open、stop 或 close
     */
    private void subsetControl(String open) {
        ShakeUtil.setShake(getContext());

        NetWorkUtil util = NetWorkUtil.instans();

        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceModel", deviceModel);
        params.put("deviceType", "021");
        params.put("ziId", ziId);
        params.put("oper", open);


        util.requestPostByAsyBody("subset/control?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                if (1 != entty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = entty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String resultFail) {

                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = resultFail;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * The only place mLoadingDialog is assigned; it is created and shown at once.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the room-change request and only when result data exists.
        if(requestCode == 1009&&data!=null){

            // When a new position is returned, both the label and addressId are replaced. This
            // assumes an "addressId" extra comes with every "devicePosition"; without it, toString
            // on null would throw.
            if(data.getExtras().get("devicePosition")!=null){
                childPosition.setText(data.getExtras().get("devicePosition").toString());
                addressId = data.getExtras().get("addressId").toString();
            }
        }

    }
}
