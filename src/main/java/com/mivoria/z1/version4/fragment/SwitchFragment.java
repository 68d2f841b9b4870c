/*
 * Shows one smart socket and controls it: its on/off state, its next scheduled switch, its room,
 * its voice-control flag, and a menu to rename, retype, move or delete it. The device arrives
 * through getInstance, and initView copies its ids and flags into fields that the request methods
 * and event handlers read later. Each request posts to a NetWorkUtil endpoint, parses the reply
 * with fastjson, wraps the result in a Message with a numeric code and passes it to
 * callBackUiThread. callBackUiThread's switch is the one place where views, fields and the loading
 * dialog change. EventBus events go through the same switch, and onResume re-queries the socket
 * state and the next timer each time the fragment comes back.
 */
package com.mivoria.z1.version4.fragment;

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
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.version5.ModifyTypeActivity;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for one socket. It must get its device through getInstance, because onCreate and
 * initView read devicesBean before any other step.
 */
public class SwitchFragment extends BaseFragment implements View.OnClickListener{
    private TextView timeControl;
    private TextView firstControl;
    private TextView thirdControl;
    private TextView childPosition;
    private View fragView;
    /**
     * Created again by every initLoadDialog call. The callBackUiThread branches that dismiss it
     * expect a request started through initLoadDialog to have run first.
     */
    private LoadingDialog mLoadingDialog;
    private ImageView localControlIv;
    /**
     * Device this screen describes. Its name is updated after a rename or a type change, and later
     * titles are read from it.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private TextView aiNameAndState, tv_switcher_time, tv_next_week, tv_switch_state;
    private CheckBox childVoiceCb, childPicture;
    /**
     * ids and flags copied from devicesBean in initView. addressId, plugType and voiceFlag are
     * then changed by replies and activity results, so they can drift from devicesBean. voiceFlag
     * is compared with "1" for on; any other value counts as off.
     */
    private String switcherId, ziId, addressId, addressName, plugType, largeClass, voiceFlag;
    private TitleView mTitleView;

    /**
     * The device is handed over through this field and kept as JSON in the arguments, so a
     * recreated fragment gets it back in onCreate. initView reads devicesBean at once.
     */
    public static SwitchFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean){
        // The field makes the device available at once, and the JSON copy in the arguments lets
        // onCreate rebuild it after the system recreates the fragment without this factory.
        SwitchFragment switchFragment = new SwitchFragment();
        switchFragment.devicesBean = devicesBean;
        Bundle args = new Bundle();
        args.putString("devicesBean", JSON.toJSONString(devicesBean));
        switchFragment.setArguments(args);
        return switchFragment;
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread once this fragment is
     * registered in onCreate. The message text is passed on as code 236, which shows the
     * local-control icon only for "1".
     */
    public void onEventMainThread(LocalControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil",msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }
    /**
     * Passes the raw JSON text on as code 241. The 241 branch parses it as a NettyEntity and only
     * changes the switch display when the event names this socket.
     */
    public void onEventMainThread(AppControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil",msg);
        Message message = new Message();
        message.what = 241;
        message.obj = msg;
        callBackUiThread(message);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Run super first so that getArguments holds the bundle set by getInstance or restored by
        // the system.
        super.onCreate(savedInstanceState);
        // Only parse when the field is empty, so a bean handed in directly is kept as it is,
        // together with any changes made to it.
        if (devicesBean == null && getArguments() != null) {
            devicesBean = JSON.parseObject(getArguments().getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registered here and unregistered in onDestroy, so events can reach this fragment for its
        // whole lifetime, including times when it has no view.
        EventBus.getDefault().register(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent and returned as it is; initView fills every view
        // reference before onCreateView returns.
        fragView = View.inflate(getActivity(), R.layout.activity_switcher4, null);
        initView(fragView);
        return fragView;
    }
    /**
     * Copies the device's ids and flags into fields, finds the views and wires the click listener.
     * It also builds the title menu and sets the room, gateway text and voice checkbox. It
     * dereferences devicesBean and voiceFlag directly, so both must be non-null here.
     */
    private void initView(View view) {
        ziId = devicesBean.getZiId();
        switcherId = devicesBean.getId();
        addressId = devicesBean.getAddressId();
        addressName = AddressNameUtil.getAddressName(addressId);
        voiceFlag = devicesBean.getVoiceFlag();
        plugType = devicesBean.getPlugType();
        largeClass = devicesBean.getLargeClass();
        tv_switcher_time = (TextView) view.findViewById(R.id.tv_switcher_time);
        tv_next_week = (TextView) view.findViewById(R.id.tv_next_week);
        childPosition = (TextView) view.findViewById(R.id.tv_child_position);
        aiNameAndState = (TextView) view.findViewById(R.id.tv_ai_state);
        childVoiceCb = (CheckBox) view.findViewById(R.id.tv_child_voice);
        childPicture = (CheckBox) view.findViewById(R.id.iv_child_picture);
        tv_switch_state = (TextView) view.findViewById(R.id.tv_switch_state);
        firstControl = (TextView) view.findViewById(R.id.tv_first_control);
        thirdControl = (TextView) view.findViewById(R.id.tv_second_control);
        timeControl = (TextView) view.findViewById(R.id.tv_time_control);
        localControlIv = (ImageView) view.findViewById(R.id.iv_local_control);

        childVoiceCb.setOnClickListener(this);
        firstControl.setOnClickListener(this);
        thirdControl.setOnClickListener(this);
        timeControl.setOnClickListener(this);
        childPicture.setOnClickListener(this);

        mTitleView = (TitleView)view.findViewById(R.id.title_light4);
        // This fallback title is replaced by setSwitchTypePic two lines down. The device name only
        // survives when plugType is not one of "0" to "7".
        if (TextUtils.isEmpty(devicesBean.getDeviceName())){
            mTitleView.setHead(R.string.chazuo);
        }else {
            mTitleView.setHead(devicesBean.getDeviceName());
        }
        // The function icon opens the device menu built in onFunction below.
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        setSwitchTypePic();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunction() {
                final DeviceBottomDialog bottomDialog = new DeviceBottomDialog(SwitchFragment.this.getContext(), new Callback() {
                    @Override
                    public void callback(int option) {
                        // The option numbers come from DeviceBottomDialog: 5 rename, 4 change
                        // type, 3 voice help, 2 change room, 1 delete. Any other value does
                        // nothing.
                        switch (option){
                            case 5:
                                ConfirmNameDialog burnConfirmationDialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                    @Override
                                    public void callback(int option, String taskName) {
                                        switch (option){
                                            case 1:
                                                // A blank or all-space name is dropped without a
                                                // request. A name with text is sent untrimmed, so
                                                // spaces around it are kept.
                                                if (TextUtils.isEmpty(taskName.trim())){
                                                    return;
                                                }
                                                subsetModify(taskName);
                                                break;
                                        }
                                    }
                                });
                                burnConfirmationDialog.setMaxEms(12);
                                burnConfirmationDialog.setOldName(mTitleView.getHead());
                                burnConfirmationDialog.setContent("修改设备名称");
                                burnConfirmationDialog.setCancleBtn(R.string.cancel);
                                burnConfirmationDialog.setSureBtn(R.string.sure);
                                burnConfirmationDialog.setCancelable(false);
                                burnConfirmationDialog.show();

                                break;
                            // The type editor and the room editor both use request code 1009.
                            // onActivityResult tells their replies apart by which extras are
                            // present.
                            case 4:
                                Intent intent = new Intent(SwitchFragment.this.getContext(),ModifyTypeActivity.class);
                                intent.putExtra("plugType",plugType);
                                intent.putExtra("ziId",ziId);
                                intent.putExtra("deviceType","010");
                                intent.putExtra("deviceModel",devicesBean.getDeviceModel());
                                intent.putExtra("addressId",addressId);
                                intent.putExtra("deviceId",switcherId);
                                // Calls isEmpty on the name directly, unlike initView, which uses
                                // TextUtils.isEmpty and so also accepts null.
                                if (devicesBean.getDeviceName().isEmpty()) {
                                    intent.putExtra("deviceName", "插座");
                                } else {
                                    intent.putExtra("deviceName", devicesBean.getDeviceName());
                                }
                                startActivityForResult(intent, 1009);
                                break;
                            case 3:
                                Intent intent2=new Intent(SwitchFragment.this.getContext(), VoiceDeclareActivity.class);
                                intent2.putExtra("tag","010");
                                intent2.putExtra("plugType",plugType);
                                startActivity(intent2);
                                break;
                            case 2:
                                Intent intent3=new Intent(SwitchFragment.this.getActivity(),ModifyRoomActivity.class);
                                intent3.putExtra("ziId",ziId);
                                intent3.putExtra("deviceType","010");
                                intent3.putExtra("deviceModel",devicesBean.getDeviceModel());
                                intent3.putExtra("addressId",addressId);
                                intent3.putExtra("deviceId",switcherId);
                                startActivityForResult(intent3, 1009);
                                break;

                            // Deletion happens only after the confirm dialog returns option 1.
                            // subsetDelete then finishes the activity when the request succeeds.
                            case 1:
                                ConfirmDialog confirmDialog = new ConfirmDialog(SwitchFragment.this.getContext(), new Callback() {
                                    @Override
                                    public void callback(int option) {
                                        switch (option){
                                            case 1:
                                                subsetDelete();
                                                break;
                                        }
                                    }
                                });
                                confirmDialog.setContent(R.string.sure_delete_device);
                                confirmDialog.setCancleBtn(R.string.cancel);
                                confirmDialog.setSureBtn(R.string.sure);
                                confirmDialog.setCancelable(false);
                                confirmDialog.show();
                                break;
                        }
                    }
                });
                // The menu is kept open until a choice is made, and it is shown at the bottom of
                // the screen.
                bottomDialog.setContent();
                bottomDialog.setLearnTxt("修改设备类型");
                bottomDialog.setSureBtnTxt(R.string.Delete_socket);
                bottomDialog.setCancelable(false);
                Window win = bottomDialog.getWindow();
                //设置dialog在屏幕底部
                win.setGravity(Gravity.BOTTOM);
                // Setting the width to -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the dialog
                // spans the screen width; the attributes must be written back with setAttributes
                // to take effect.
                WindowManager.LayoutParams lp = win.getAttributes();
                // 宽度铺满屏幕
                lp.width = -1;
                win.setAttributes(lp);
                bottomDialog.show();
            }

            @Override
            public void onFunctionText() {

            }

        });

        // The room name comes from AddressNameUtil's lookup of addressId. Later room changes
        // replace this text from replies rather than from that lookup.
        childPosition.setText(addressName);
        aiNameAndState.setText(AddressNameUtil.getAiNameAndState(ziId));
        // Reflects the stored voice flag. onClick resets the box to this field again after each
        // tap.
        if (voiceFlag.equals("1")){
            childVoiceCb.setChecked(true);
        }else {
            childVoiceCb.setChecked(false);
        }
    }
    /**
     * Renames the device on the server and changes devicesBean only when the reply flag is 1. Code
     * 313 then sets the title from the bean, and code 314 shows the server message or error as a
     * toast. No loading dialog is used here.
     */
    private void subsetModify(final String deviceName) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", devicesBean.getDeviceType());
        map.put("ziId", ziId);

        // An empty name leaves out the "name" key, so the request still names the device but
        // carries no new name.
        if (!TextUtils.isEmpty(deviceName)){
            map.put("name", deviceName);
        }

        util.requestPostByAsyBody("subset/modify?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + response);
                BaseVersion5Entity entty = JSON.parseObject(response, BaseVersion5Entity.class);
                // The bean is updated before the message is sent, because the 313 branch reads the
                // new name from devicesBean and not from the message.
                if (1 == entty.getFlag()) {
                    devicesBean.setDeviceName(deviceName);
                    Message message = Message.obtain();
                    message.what = 313;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 314;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 314;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Picks the socket picture from deviceModel, with "5" giving the pic_plug_t4 drawable and any
     * other model the wall socket one. It then sets the title from plugType, which overrides any
     * device name for types "0" to "7". It is called again after a type change so the title
     * follows the new plugType.
     */
    private void setSwitchTypePic(){
        if(((devicesBean.getDeviceModel()).equals("5"))){
            childPicture.setBackground(getResources().getDrawable(R.drawable.pic_plug_t4));
        }else {
            childPicture.setBackground(getResources().getDrawable(R.drawable.pic_wallsocket));
        }
        // A switch on a String throws on null, so plugType must be set before this runs.
        switch (plugType) {
            case "0":
                mTitleView.setHead(R.string.chazuo);
                break;

            case "1":
                mTitleView.setHead(R.string.tai_deng);
                break;

            case "2":
                mTitleView.setHead(R.string.chu_dian);
                break;

            case "3":
                mTitleView.setHead(R.string.bi_cha);
                break;

            case "4":
                mTitleView.setHead(R.string.reshui_hu);
                break;

            case "5":
                mTitleView.setHead(R.string.qunuan_qi);
                break;

            case "6":
                mTitleView.setHead(R.string.dianwen_xiang);
                break;

            case "7":
                mTitleView.setHead("消毒灯");
                break;

            // An unknown plugType falls back to the device name, or to the default socket label
            // when the name is empty.
            default:
                if (TextUtils.isEmpty(devicesBean.getDeviceName())){
                    mTitleView.setHead(R.string.chazuo);
                }else {
                    mTitleView.setHead(devicesBean.getDeviceName());
                }
                break;
        }
    }
    /**
     * Runs on each resume, including a return from the timer, room or type screens, so the state
     * and the next timer shown are refreshed. A failed timer query is ignored, which leaves the
     * previous timer text in place.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryDeviceLastInfo(switcherId, "010");
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceId", switcherId);
        NetWorkUtil.instans().requestPostByAsynew("zidevice/queryNextTimer?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryNextTimer", "SwitchFragment onSuccess()" + result);
                Message message = Message.obtain();
                message.what = 45;
                message.obj = JSON.parseObject(result, Z1TimeEntity.class);
                callBackUiThread(message);
            }

            @Override
            public void onFail(String error) {
            }
        });
    }
    /**
     * Unregisters from EventBus to balance the registration in onCreate; without this the bus
     * would keep the fragment reachable and keep delivering events to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    // 查询设备最新状态
    private void queryDeviceLastInfo(String lightId, String lightType) {
        // Asks for the socket's latest state, sending deviceModel as a fixed "2" whatever the bean
        // holds. Flag 1 gives code 242, which sets the picture checkbox and state text from
        // openFlag. Other flags and failures give code 243, which callBackUiThread has no branch
        // for.
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deviceId", lightId);
        map.put("deviceType", lightType);
        map.put("deviceModel","2");
        util.requestPostByAsynew("zidevice/queryDeviceLastInfo?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + response);
                DeviceStateEntity entity = JSON.parseObject(response, DeviceStateEntity.class);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 242;
                    message.obj = entity;
                    // The 242 branch reads only obj, not arg1.
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 243;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    // 删除子设备
    private void subsetDelete() {
        // Shows the loading dialog before the request so that the 83 and 84 branches have a dialog
        // to dismiss. Code 83 finishes the host activity, and code 84 shows the message as a
        // toast.
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", switcherId);
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "010");
        map.put("ziId", ziId);
        util.requestPostByAsyBody("subset/delete?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 83;
                    message.obj = entty;
                    callBackUiThread(message);

                } else {
                    Message message = Message.obtain();
                    message.what = 84;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 84;
                message.obj = error;
                callBackUiThread(message);
            }
        });

    }

    /**
     * Sends the same 83 and 84 codes as subsetDelete, so a success here also finishes the host
     * activity.
     */
    private void delBlindEntity(String id) {
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("deviceType","010");
        util.requestPostByAsynew("plug/delPlugEntity?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("delBlindEntity", "ShareDeviceActivity onSuccess()" + response);
                VoiceControllEntity entty = JSON.parseObject(response, VoiceControllEntity.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 83;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 84;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 84;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    //位置选择
    private void showPositionBottom(final String id, final String tag, String currentPosition){
        // A fresh copy of the layout is inflated only to anchor the popup; showAtLocation with
        // Gravity.BOTTOM places it at the bottom of the window, and this copy is never added to
        // the screen.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.activity_switcher4, null);
        PositionPopupWindow pop = new PositionPopupWindow(getContext(), currentPosition, new PositionPopupWindow.OnCompleteListener() {

            @Override
            public void onComplete(String type, List<String> list) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + type + list.toString());

                // Only tag "0" sends an update. The chosen type is turned into an addressId by
                // adding one, with "13" wrapping to "0". For example, type "4" gives "5" and type
                // "13" gives "0". A type that is not an integer makes Integer.valueOf throw.
                switch (tag) {
                    case "0":
                        if (type.equals("13")) {
                            updateBlindEntityName("0", id);
                        } else {
                            updateBlindEntityName(String.valueOf(Integer.valueOf(type) + 1), id);
                        }
                        break;
                    case "1":
                        break;
                    default:
                        break;
                }
            }
        });
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    // 修改设备位置
    private void updateBlindEntityName(String addressId, String id) {
        // Moves the device to another room. Code 169 stores the addressId returned by the server
        // and shows its address name. Code 170 shows the error. Both branches dismiss the loading
        // dialog opened here.
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("addressId", addressId);
        map.put("id", id);
        util.requestPostByAsynew("plug/updatePlugEntityName?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + response);
                BlindTestEntity entty = JSON.parseObject(response, BlindTestEntity.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 169;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Central dispatcher: every reply and event is turned into a code here, and each case updates
     * views or fields. Codes with no case, such as 67, 88 and 243, are dropped without any effect.
     */
    private void callBackUiThread(Message message) {
        switch (message.what) {
            case 242:            // deviceLastInfo:插座
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) message.obj;
                // openFlag "1" means on. Any other value, including an empty one, shows the socket
                // as off.
                if (deviceStateEntity.getData().getOpenFlag().equals("1")){
                    childPicture.setChecked(true);
                    tv_switch_state.setText("插座已打开");
                }else {
                    childPicture.setChecked(false);
                    tv_switch_state.setText("插座已关闭");
                }

                break;

            case 313:
                mTitleView.setHead(devicesBean.getDeviceName());
                break;

            case 314:
                ToastUtil.show(getContext(), (String) message.obj);
                break;

            // 定时信息
            case 45:
                Z1TimeEntity timeEntitys = (Z1TimeEntity) message.obj;

                // A non-empty min field means a countdown timer. Otherwise a weekly timer is shown
                // from week and time. When obj is null both texts are cleared.
                if (timeEntitys.getObj() != null && !TextUtils.isEmpty(timeEntitys.getObj().getMin())) {
                    String open = timeEntitys.getObj().getCmdType();

                    // Minutes are split into hours and minutes. For example, min "45" stays at 45
                    // minutes. "120" gives 2 hours with no minute part, and "135" gives 135 / 60 =
                    // 2 hours and 135 % 60 = 15 minutes. cmdType "1" chooses the on wording, and
                    // anything else the off wording.
                    int time = Integer.parseInt(timeEntitys.getObj().getMin());
                    if (time < 60) {
                        if (open.equals("1")) {
                            tv_switcher_time.setText(time + "分钟后开启");
                        } else {
                            tv_switcher_time.setText(time + "分钟后关闭");
                        }
                    } else {
                        int min = time % 60;
                        int hour = time / 60;
                        if (min == 0) {
                            if (open.equals("1")) {
                                tv_switcher_time.setText(hour + "小时后开启");
                            } else {
                                tv_switcher_time.setText(hour + "小时后关闭");
                            }
                        } else {
                            if (open.equals("1")) {
                                tv_switcher_time.setText(hour + "小时" + min + "分钟后开启");
                            } else {
                                tv_switcher_time.setText(hour + "小时" + min + "分钟后关闭");
                            }
                        }
                    }
                    // The countdown form has no weekday, so any weekday left from an earlier
                    // weekly reply is cleared.
                    tv_next_week.setText("");
                } else if (timeEntitys.getObj() != null) {
                    String week = timeEntitys.getObj().getWeek().toString();
                    // Days are numbered from Sunday as "1" through Saturday as "7". Any other
                    // value leaves the weekday text as it was.
                    switch (week) {
                        case "1":
                            tv_next_week.setText(R.string.Sunday);
                            break;
                        case "2":
                            tv_next_week.setText(R.string.Monday);
                            break;
                        case "3":
                            tv_next_week.setText(R.string.Tuesday);
                            break;
                        case "4":
                            tv_next_week.setText(R.string.Wednesday);
                            break;
                        case "5":
                            tv_next_week.setText(R.string.Thursday);
                            break;
                        case "6":
                            tv_next_week.setText(R.string.Friday);
                            break;
                        case "7":
                            tv_next_week.setText(R.string.Saturday);
                            break;
                    }
                    String cmdType = timeEntitys.getObj().getCmdType().toString();
                    if (cmdType.equals("1")) {
                        tv_switcher_time.setText("  " + timeEntitys.getObj().getTime().toString() + getString(R.string.open));
                    } else {
                        tv_switcher_time.setText("  " + timeEntitys.getObj().getTime().toString() + getString(R.string.close));
                    }
                } else {
                    tv_switcher_time.setText("");
                    tv_next_week.setText("");
                }
                break;

            case 77:
                ToastUtil.show(getContext(), (String) message.obj);
                break;

            case 78:
                LightListEntity lightListEntity = (LightListEntity) message.obj;
                break;

            case 169:
                // Each of these branches dismisses the dialog, so mLoadingDialog must have been
                // created by an earlier initLoadDialog or this throws.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                BlindTestEntity blindTestEntity = (BlindTestEntity) message.obj;
                // addressId is updated as well as the label, so later AppControlEvent room checks
                // compare against the new room.
                addressId = blindTestEntity.getObj().getAddressId();
                childPosition.setText(blindTestEntity.getObj().getAddressName().toString());

                break;

            case 170:
            case 72:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 83:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // After a delete succeeds the whole host activity closes, since its device no
                // longer exists.
                getActivity().finish();
                break;
            case 84:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;

            case 87:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                VoiceControllEntity voiceControllEntity = (VoiceControllEntity) message.obj;
                // This branch takes the new flag from the server reply, unlike code 71, which
                // trusts the value that was requested.
                voiceFlag = voiceControllEntity.getObj().getVoiceFlag();
                if (voiceFlag.equals("1")) {
                    ToastUtil.show(getContext(), "开启语音成功");
                    childVoiceCb.setChecked(true);
                } else {
                    ToastUtil.show(getContext(), "关闭语音成功");
                    childVoiceCb.setChecked(false);
                }
                break;

            case 71:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // obj is the flag that subseSetVoice sent. "0" turns voice off and any other
                // number turns it on, and a non-numeric string makes parseInt throw.
                if (Integer.parseInt((String) message.obj) == 0) {
                    voiceFlag = "0";
                    ToastUtil.show(getContext(), "关闭语音成功");
                    childVoiceCb.setChecked(false);
                } else {
                    voiceFlag = "1";
                    ToastUtil.show(getContext(), "开启语音成功");
                    childVoiceCb.setChecked(true);
                }
                break;

            case 1008:
                getActivity().finish();
                break;

            case 241:
                // Applied only when all three checks match: the same room, device type "010", and
                // this socket's id in the comma list. List.contains compares whole entries, so
                // "12" does not match an id of "123".
                NettyEntity nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                if (nettyEntity.getAddressId().equals(addressId)){//房间号相同
                    if (nettyEntity.getDeviceType().equals("010")){   //插座
                        if (Arrays.asList(nettyEntity.getDeviceIds().split(",")).contains(switcherId)){ //插座Id相同
                            if (nettyEntity.getOpenFlag().equals("1")){
                                childPicture.setChecked(true);
                                tv_switch_state.setText("插座已打开");
                            }else {
                                childPicture.setChecked(false);
                                tv_switch_state.setText("插座已关闭");
                            }
                        }

                    }
                }
                break;

            case 234:
                // Takes the new plugType from a LightEntity reply and redraws the picture and
                // title.
                plugType = ((LightEntity) message.obj).getObj().getPlugType();
                if (mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                setSwitchTypePic();
                ToastUtil.show(getContext(),"修改成功");
                break;
            case 236:
                String flag = (String) message.obj;
                // Only "1" shows the local-control icon; any other value hides it.
                if (flag.equals("1")){
                    localControlIv.setVisibility(View.VISIBLE);
                }else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 235:
                if (mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(),(String) message.obj);
                break;
            case 68:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
        }
    }

    /**
     * All clicks set up in initView come here and are told apart by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_child_voice:
                ShakeUtil.setShake(getContext());

                // A CheckBox toggles itself when tapped, so it is set back to the stored flag. It
                // then changes only after the server confirms through code 71.
                if (voiceFlag.equals("1")) {
                    childVoiceCb.setChecked(true);
                } else {
                    childVoiceCb.setChecked(false);
                }
                ConfirmDialog bVoiceDialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int option) {
                        switch (option){
                            case 1:
                                // The dialog asks for the opposite of the current flag: "1" sends
                                // "0", and anything else sends "1".
                                if (voiceFlag.equals("1")) {
                                    subseSetVoice("0");
                                } else {
                                    subseSetVoice("1");
                                }
                                break;
                        }
                    }
                });

                if (!voiceFlag.equals("1")){
                    bVoiceDialog.setContent("开启语音控制？");
                }else {
                    bVoiceDialog.setContent("关闭语音控制？");
                }
                bVoiceDialog.setCancleBtn(R.string.cancel);
                bVoiceDialog.setSureBtn(R.string.sure);
                bVoiceDialog.setCancelable(false);
                bVoiceDialog.show();
                break;

            case R.id.iv_child_picture:
                // Undoes the CheckBox's own toggle, so tapping the picture never changes the state
                // shown. The picture only changes through the 242 or 241 codes.
                childPicture.setChecked(!childPicture.isChecked());
                break;

            case R.id.tv_first_control:
                ShakeUtil.setShake(getContext());
                // "power" and "poweroff" are the oper values sent to subset/control. The result
                // shown on screen comes later from events or the next state query.
                subsetControl("power");
                break;

            case R.id.tv_second_control:
                ShakeUtil.setShake(getContext());
                subsetControl("poweroff");
                break;

            case R.id.tv_time_control:
                // The timer screen gets the gateway id and device id. The next-timer text is
                // refreshed by onResume when the user comes back.
                Intent intent = new Intent(getContext(), SwitcherTimeActivity.class);
                intent.putExtra("ziId",ziId);
                intent.putExtra("id", devicesBean.getId());
                intent.putExtra("deviceType","010");
                startActivity(intent);
                break;
        }
    }
    // 子设备控制
    private void subsetControl(String oper) {
        // Sends one control command. Success is sent as code 67, which callBackUiThread does not
        // handle. Any other flag or a failure becomes code 68, which shows the message as a toast.
        // For flag 5003 the NettyHandlerUtil singleton is fetched first. The shake also fires in
        // onClick, so each button press shakes twice.
        ShakeUtil.setShake(getContext());
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", switcherId);
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "010");
        map.put("ziId", ziId);
        map.put("oper", oper);
        util.requestPostByAsyBody("subset/control?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty entty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 67;
                    message.obj = entty;
                    callBackUiThread(message);
                } else if(5003 == entty.getFlag()){
                    NettyHandlerUtil.getInstance();
                    Message message = Message.obtain();
                    message.what = 68;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 68;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 68;
                message.obj = error;
                callBackUiThread(message);
            }
        });

    }

    //子设备语音开关
    private void subseSetVoice(final String flag) {
        // Requests the new voice flag. On success the requested flag itself is passed as code 71;
        // otherwise the message goes out as code 72, and both branches dismiss the loading dialog
        // opened here.
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", switcherId);
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "010");
        map.put("ziId", ziId);
        map.put("voiceFlag", flag);
        util.requestPostByAsyBody("subset/setVoice?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subseSetVoice", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty simpleEntty = JSON.parseObject(response, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj = flag;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 72;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 72;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * controlFlag is turned into a string by joining it to an empty string. Flag 1 sends the whole
     * reply as code 87, which reads the stored voiceFlag from it. Flag 5003 only fetches the
     * NettyHandlerUtil singleton and sends no message. Other flags and failures send code 88.
     */
    private void allowVoiceControll(final int controlFlag, final String tag) {
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", switcherId);
        map.put("controlFlag", "" + controlFlag);
        map.put("ziId", ziId);
        util.requestPostByAsynew("plug/allowVoiceControll?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("allowVoiceControll", "ShareDeviceActivity onSuccess()" + response);
                VoiceControllEntity entty = JSON.parseObject(response, VoiceControllEntity.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 87;
                    message.obj = entty;
                    callBackUiThread(message);
                } else if(5003 == entty.getFlag()){
                    NettyHandlerUtil.getInstance();
                } else {
                    Message message = Message.obtain();
                    message.what = 88;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 88;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Each call makes and shows a new dialog and replaces the reference, so only the newest dialog
     * can be dismissed by callBackUiThread.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    /**
     * Handles results from the room and type editors, both started with 1009. The three checks are
     * independent and can all apply. The deviceName check runs last, so its name wins over the
     * title set by setSwitchTypePic. data.getExtras() is read directly, so a result Intent without
     * extras throws here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1009) {
            // A room result must also carry addressId, because its toString is called without a
            // null check.
            if (data!=null&&data.getExtras().get("devicePosition") != null) {
                childPosition.setText(data.getExtras().get("devicePosition").toString());
                addressId=data.getExtras().get("addressId").toString();
            }
            // A type result must also carry plugName. The name is stored before setSwitchTypePic
            // runs, so its fallback for an unknown plugType uses the new name.
            if (data!=null&&data.getExtras().get("plugType")!=null){
                plugType = data.getExtras().get("plugType").toString();
                devicesBean.setDeviceName(data.getExtras().get("plugName").toString());
                setSwitchTypePic();
            }
            if (data!=null&&data.getExtras().get("deviceName") != null) {
                String name = data.getExtras().get("deviceName").toString();
                devicesBean.setDeviceName(name);
                mTitleView.setHead(name);
            }
        }

    }



    /**
     * Handler that holds the fragment only through a WeakReference, so pending messages do not
     * keep a destroyed fragment alive. handleMessage sends each message on to callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<SwitchFragment> weakReference;

        public UIHandle(SwitchFragment handlerFragment) {
            weakReference = new WeakReference<>(handlerFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get() returns null once the fragment has been collected, so this relies on the
            // fragment still being alive when the message arrives.
            weakReference.get().callBackUiThread(msg);
        }
    }
}
