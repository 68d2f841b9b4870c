/*
 * Runs the control screen for one fresh-air sub-device whose data comes from a DevicesBean. The
 * bean comes from getInstance or, after recreation, from the JSON that onSaveInstanceState stored.
 * Each resume fetches the next scheduled timer and the device's last state. Button presses send
 * subset/control requests with an oper string, and the title's more button leads to rename and
 * delete requests. Network results and EventBus events are all turned into Messages with a what
 * code. callBackUiThread switches on that code to update the views and the isOpen flag. onCreate
 * registers with the default EventBus and onDestroy unregisters, and the bean must be set before
 * the view is created.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Implements View.OnClickListener itself, so the single onClick switch serves every control view
 * that initListener wires to this fragment.
 */
public class FreshAirFragment extends BaseFragment implements View.OnClickListener {
    /**
     * @describe 新风主页面
     */

    private View fragView;
    /**
     * Shown only when a LocalControlEvent carries the text "1"; any other text hides it.
     */
    private ImageView localControlIv;
    private TitleView mTitleView;
    private TextView airTempicon;
    private TextView airWindIcon;
    /**
     * Made visible only by message code 262.
     */
    private RelativeLayout progressRl;
    private TextView mOpenClose;
    private TextView mCloseAir;
    private TextView mLeftRight;
    private TextView mUpDown;
    private TextView mSavePower;
    private TextView tv_timing;
    private TextView tv_next_time;
    private TextView tv_next_time_state;
    private TextView tv_next_week;
    /**
     * Supplies the device id, model, name and ziId for every request. A recreated fragment
     * restores it from the saved JSON string.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private String airName;
    /**
     * Copied from the bean in initView. It is sent with each request and used to drop
     * AppControlEvents for other sub-devices.
     */
    private String ziId;
    /**
     * Overwritten on every AppControlEvent, even one for another sub-device, and parsed again from
     * the same JSON in case 42.
     */
    private NettyEntity nettyEntity;
    /**
     * Created by initLoadDialog for renames and dismissed by message codes 71 and 72.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * The back and more buttons in the title act only while this is false.
     */
    private boolean isLoading=false;
    /**
     * Set to true when a state report has openFlag "1" and to false for any other report, in cases
     * 125 and 42.
     */
    private boolean isOpen=false;

    /**
     * The bean is assigned to the field and also kept in the saved state (the caller replaces the
     * arguments), so a recreated fragment can restore it. initView and onResume dereference it, so
     * the fragment must be built through this method.
     */
    public static FreshAirFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean){
        FreshAirFragment freshAirFragment = new FreshAirFragment();
        freshAirFragment.devicesBean = devicesBean;
        return freshAirFragment;
    }

    /**
     * By EventBus naming this runs on the main thread. The raw text becomes code 236 without any
     * ziId filter, so any local-control event changes this screen's icon.
     */
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        String localControlResult=localControlEvent.getMsg();
        Log.e("nettyUtil", localControlResult);
        Message message = new Message();
        message.what = 236;
        message.obj=localControlResult;
        callBackUiThread(message);
    }

    /**
     * Only events whose ziId equals this screen's ziId go on as code 42. The raw JSON string is
     * passed rather than the parsed entity, because case 42 parses it again.
     */
    public void onEventMainThread(AppControlEvent appControlEvent) {

        String netty = appControlEvent.getMsg();
        Log.e("nettyUtil", netty);
        nettyEntity = JSON.parseObject(netty, NettyEntity.class);
        if (nettyEntity.getZiId().equals(ziId)) {
            Message message = new Message();
            message.what = 42;
            message.obj = netty;
            callBackUiThread(message);
        }
    }

    /**
     * Reads the bean back only when the field is null and a saved state exists. A first creation
     * through getInstance keeps the passed bean.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Registering here lets both onEventMainThread methods receive events for as long as the
        // fragment lives, until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent. initView must run before initListener, because
        // the listeners are attached to the fields that initView fills.
        fragView = View.inflate(getActivity(), R.layout.activity_fresh_air, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Dereferences devicesBean at once, so the bean must already be set by getInstance or restored
     * in onCreate.
     */
    private void initView(View view) {
        airName = devicesBean.getDeviceBrand();
        ziId = devicesBean.getZiId();
        localControlIv = view.findViewById(R.id.iv_local_control);
        airTempicon = view.findViewById(R.id.tv_air_temp_icon);
        airWindIcon = view.findViewById(R.id.tv_air_wind_icon);
        mOpenClose = view.findViewById(R.id.tv_fan_open);
        mCloseAir = view.findViewById(R.id.tv_close_air);
        mLeftRight = view.findViewById(R.id.tv_right_left);
        mUpDown = view.findViewById(R.id.tv_up_down);
        mSavePower = view.findViewById(R.id.tv_save_power);
        tv_timing = view.findViewById(R.id.tv_timing);
        tv_next_time = view.findViewById(R.id.tv_next_time);
        tv_next_time_state = view.findViewById(R.id.tv_next_time_state);
        tv_next_week = view.findViewById(R.id.tv_next_week);
        progressRl= view.findViewById(R.id.rl_progress_top);
        mTitleView = (TitleView) view.findViewById(R.id.title_aircondition);
        mTitleView.clearBackGroud();
        // An empty device name falls back to the fixed title "新风". Otherwise the stored name is
        // shown and later offered as the old name when renaming.
        if (devicesBean.getDeviceName().isEmpty()){
            mTitleView.setHead("新风");
        }else {
            mTitleView.setHead(devicesBean.getDeviceName());
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        // Both back and more are ignored while isLoading is true. onFunctionText does nothing.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onBack() {
                if (!isLoading){
                    getActivity().finish();
                }

            }

            @Override
            public void onFunction() {
                if (!isLoading){
                    // The bottom dialog reports a type: 1 opens the delete confirmation and 3
                    // opens the rename dialog; any other type does nothing here.
                    DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                        @Override
                        public void callback(int type) {
                            switch (type) {
                                case 1:
                                    ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                                        @Override
                                        public void callback(int status) {
                                            // Only status 1 leads to subsetDelete; any other
                                            // status sends no request.
                                            if (status == 1) {
                                                subsetDelete();
                                            }
                                        }
                                    });
                                    dialog.setContent(R.string.sure_delete_device);
                                    dialog.setCancleBtn(R.string.cancel);
                                    dialog.setSureBtn(R.string.sure);
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    break;

                                case 3:
                                    ConfirmNameDialog dialogModify = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                        @Override
                                        public void callback(int status, String content) {
                                            if (status == 1) {
                                                // A name that is blank after trimming is dropped
                                                // with no request. A non-blank name is sent
                                                // untrimmed, so " Hall " goes out with its spaces.
                                                if (TextUtils.isEmpty(content.trim())) {
                                                    return;
                                                }
                                                subsetModify(content);
                                            }
                                        }
                                    });
                                    // Input is limited to 12 ems, and the field is prefilled with
                                    // the title currently shown rather than the bean's name.
                                    dialogModify.setMaxEms(12);
                                    dialogModify.setOldName(mTitleView.getHead());
                                    dialogModify.setContent("修改设备名称");
                                    dialogModify.setCancleBtn(R.string.cancel);
                                    dialogModify.setSureBtn(R.string.sure);
                                    dialogModify.setCancelable(false);
                                    dialogModify.show();
                                    break;
                            }
                        }
                    });
                    dialog.setTop("修改设备名称");
                    dialog.setModifyName();
                    dialog.setContent();
                    dialog.setLearn();
                    dialog.setCancelable(false);

                    // Pins the dialog to the bottom edge at full screen width. The attributes are
                    // applied before show so the dialog first appears in that place.
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
                    window.setAttributes(lp);
                    dialog.show();
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
    }

    /**
     * Shows the loading dialog, then posts subset/modify with the device keys and the fixed type
     * "049". A flag of 1 leads to code 71, which retitles the screen and dismisses the dialog. Any
     * other flag, or onFail, leads to code 72, which only dismisses the dialog without showing the
     * message.
     */
    private void subsetModify(final String name) {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", "049");
        params.put("ziId", ziId);
        // The name key is left out of the request when the name is null or empty.
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        netWorkUtil.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == baseVersion5Entity.getFlag()) {
                    // The bean is updated before code 71 is sent, because case 71 reads the title
                    // from the bean. The new name is then also what onSaveInstanceState stores.
                    devicesBean.setDeviceName(name);
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = baseVersion5Entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 72;
                    msg.obj = baseVersion5Entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 72;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Wires these six views to onClick, which turns five of them into control commands and
     * tv_timing into opening the timer screen.
     */
    private void initListener() {
        mOpenClose.setOnClickListener(this);
        mCloseAir.setOnClickListener(this);
        mLeftRight.setOnClickListener(this);
        mUpDown.setOnClickListener(this);
        mSavePower.setOnClickListener(this);
        tv_timing.setOnClickListener(this);

    }

    /**
     * Unlike a rename, this shows no loading dialog. A flag of 1 leads to code 23, which toasts
     * and then calls delayFinish with 2000. Any other flag, or onFail, leads to code 24, which
     * toasts the message text.
     */
    private void subsetDelete() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", "049");
        params.put("ziId", ziId);
        netWorkUtil.requestPostByAsyBody("subset/delete?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = simpleEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Every result passes through this switch, keyed by msg.what. A code with no case here, such
     * as 46, 61, 62 or 126, falls through and changes nothing on screen.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 262:
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 23:
                ToastUtil.show(getContext(), "删除成功");
                delayFinish(2000);
                break;
            case 24:
                String error = (String) msg.obj;
                ToastUtil.show(getContext(), error);
                break;
            case 45:
                Z1TimeEntity z1TimeEntity = (Z1TimeEntity) msg.obj;
                // A countdown is shown only when obj exists and min is non-empty. min must then be
                // a decimal integer string for parseInt.
                if (z1TimeEntity.getObj() != null && !TextUtils.isEmpty(z1TimeEntity.getObj().getMin())) {
                    String cmdType = z1TimeEntity.getObj().getCmdType();
                    int min = Integer.parseInt(z1TimeEntity.getObj().getMin());
                    // For example, min 45 gives "45分钟后开启" when cmdType is "1". min 120 gives 2
                    // hours with remainder 0, so "2小时后…". min 135 gives 135 / 60 = 2 and 135 % 60
                    // = 15, so "2小时15分钟后…".
                    if (min < 60) {
                        if (cmdType.equals("1")) {
                            tv_next_time.setText(min + "分钟后开启");
                        } else {
                            tv_next_time.setText(min + "分钟后关闭");
                        }
                    } else {
                        int remainder = min % 60;
                        int hour = min / 60;
                        if (remainder == 0) {
                            if (cmdType.equals("1")) {
                                tv_next_time.setText(hour +
                                        "小时后开启");
                            } else {
                                tv_next_time.setText(hour +
                                        "小时后关闭");
                            }
                        } else {
                            if (cmdType.equals("1")) {
                                tv_next_time.setText(hour +
                                        "小时" +
                                        remainder +
                                        "分钟后开启");
                            } else {
                                tv_next_time.setText(hour +
                                        "小时" +
                                        remainder +
                                        "分钟后关闭");
                            }
                        }
                    }
                    // The countdown form clears the weekday text but leaves tv_next_time_state as
                    // it was.
                    tv_next_week.setText("");
                } else if (z1TimeEntity.getObj() != null) {
                    // Week code "1" maps to Sunday (周日) and "7" to Saturday (周六). Any other value
                    // leaves the previous weekday text in place.
                    switch (z1TimeEntity.getObj().getWeek().toString()) {
                        case "1":
                            tv_next_week.setText("周日");
                            break;
                        case "2":
                            tv_next_week.setText("周一");
                            break;
                        case "3":
                            tv_next_week.setText("周二");
                            break;
                        case "4":
                            tv_next_week.setText("周三");
                            break;
                        case "5":
                            tv_next_week.setText("周四");
                            break;
                        case "6":
                            tv_next_week.setText("周五");
                            break;
                        case "7":
                            tv_next_week.setText("周六");
                            break;
                    }
                    tv_next_time.setText(z1TimeEntity.getObj().getTime().toString());
                    // cmdType "1" means open; every other value is shown as close.
                    if (z1TimeEntity.getObj().getCmdType().toString().equals("1")) {
                        tv_next_time_state.setText(R.string.open);
                    } else {
                        tv_next_time_state.setText(getString(R.string.close));
                    }
                } else {
                    tv_next_week.setText("");
                    tv_next_time.setText("");
                    tv_next_time_state.setText("");
                }
                break;
            case 236:
                String localControlResult = (String) msg.obj;
                if(localControlResult.equals("1")){
                    localControlIv.setVisibility(View.VISIBLE);
                }else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 125:
                DeviceStateEntity deviceStateEntity = (DeviceStateEntity) msg.obj;
                DeviceStateEntity.DataBean data = deviceStateEntity.getData();

                // A null data object or a missing openFlag counts as closed, in the same way as
                // any flag other than "1".
                if (data!=null&&data.getOpenFlag()!=null&&data.getOpenFlag().equals("1")) {
                    isOpen=true;
                    // Any non-null temp shows the fixed label "智能", whatever the value is.
                    if (data.getTemp()!=null){
                        airTempicon.setText("智能");
                    }

                    if (data.getSpeed()!=null){
                // Only high, low, medium and auto are mapped. Any other speed leaves the previous
                // wind text showing.
                switch (data.getSpeed().toString()) {
                    case "high":
                        airWindIcon.setText("高速风");
                        break;
                    case "low":
                        airWindIcon.setText("低速风");
                        break;
                    case "medium":
                        airWindIcon.setText("中速风");
                        break;
                    case "auto":
                        airWindIcon.setText("自动风");
                        break;
                }
                    }
                } else {
                    isOpen=false;
                    airTempicon.setText("已关闭");
                    airWindIcon.setText("");
                }
                break;
            case 71:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 72:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;

            case 42:
                // msg.obj is the raw event JSON from onEventMainThread(AppControlEvent).
                nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // A report for any device type other than "049" leaves the method early, so the
                // display and isOpen stay unchanged.
                if (!nettyEntity.getDeviceType().equals("049")) {
                    return;
                }
                // Uses the same display rules as case 125, but the data comes from the pushed
                // event rather than the queried state.
                if ("1".equals(nettyEntity.getOpenFlag())) {
                    isOpen=true;
                    if (nettyEntity.getTemp()!=null){
                        airTempicon.setText("智能");
                    }
                    if (nettyEntity.getSpeed()!=null) {
                        switch (nettyEntity.getSpeed().toString()) {
                            case "high":
                                airWindIcon.setText("高速风");
                                break;
                            case "low":
                                airWindIcon.setText("低速风");
                                break;
                            case "medium":
                                airWindIcon.setText("中速风");
                                break;
                            case "auto":
                                airWindIcon.setText("自动风");
                                break;
                        }
                    }

                } else {
                    isOpen=false;
                    airTempicon.setText("已关闭");
                    airWindIcon.setText("");
                }
                break;

        }
    }


    private static class UIHandle extends Handler {

        WeakReference<FreshAirFragment> weakReference;

        public UIHandle(FreshAirFragment mainActivity) {
            weakReference = new WeakReference<FreshAirFragment>(mainActivity);
        }

        @Override

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);

        }
    }


    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.tv_load_back:
                // Posts the close event before finishing, so other subscribers receive it.
                EventBus.getDefault().post(new EventCloseEntity("关闭"));
                getActivity().finish();
                break;
            case R.id.tv_close_air:
                subsetControl("poweroff");
                break;
            case R.id.tv_right_left:
                subsetControl("windSpeedHigh");
                break;
            case R.id.tv_up_down:
                subsetControl("windSpeedMedium");
                break;
            case R.id.tv_save_power:
                subsetControl("windSpeedLow");
                break;
            case R.id.tv_fan_open:
                subsetControl("power");
                break;
            case R.id.tv_air_wind_speed://自动
                subsetControl("windSpeedAuto");
                break;
            case R.id.tv_temperature_reduce:
                subsetControl("tempDown");
                break;
            case R.id.tv_temperature_add:
                subsetControl("tempUp");
                break;
            case R.id.tv_warm:
                subsetControl("heat");
                break;
            case R.id.tv_cold:
                subsetControl("cold");
                break;
            case R.id.tv_sleep:
                subsetControl("ventilate");
                break;
            case R.id.tv_timing:
                // Passes the sub-device keys with the fixed type "049". When that screen closes,
                // onResume runs again and requeries the next timer.
                Intent intent = new Intent(getContext(), SwitcherTimeActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("id", devicesBean.getId());
                intent.putExtra("deviceType", "049");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        // Both queries run on every resume, not only the first, so the timer and state views
        // refresh after any return to this screen.
        super.onResume();
        queryNextTimer();
        queryDeviceLastInfo(devicesBean.getId(), "049");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "devicesBean" key that onCreate reads back.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super runs, to balance the register in onCreate. Without it the bus
        // would go on delivering to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posts ziId and the device id as string parameters. A flag of 1 leads to code 45, which
     * renders the timer; anything else, or onFail, leads to code 46.
     */
    private void queryNextTimer() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceId", devicesBean.getId());
        netWorkUtil.requestPostByAsynew("zidevice/queryNextTimer?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + result);
                Z1TimeEntity z1TimeEntity = JSON.parseObject(result, Z1TimeEntity.class);
                if (1 == z1TimeEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 45;
                    msg.obj = z1TimeEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 46;
                    msg.obj = z1TimeEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 46;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * A flag of 1 leads to code 125, which renders the on/off and wind state. Anything else, or
     * onFail, leads to code 126.
     */
    private void queryDeviceLastInfo(String id, String deviceType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", id);
        params.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity deviceStateEntity = JSON.parseObject(result, DeviceStateEntity.class);
                if (1 == deviceStateEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 125;
                    msg.obj = deviceStateEntity;
                    // arg1 carries a string resource id, but case 125 reads only msg.obj.
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 126;
                    msg.obj = deviceStateEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 126;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * Vibrates first, so every press gives feedback before the request outcome is known. The oper
     * string is the only thing that differs between commands. Results come back as code 61 or 62.
     */
    private void subsetControl(String oper) {
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", "049");
        params.put("ziId", ziId);
        params.put("oper", oper);
        netWorkUtil.requestPostByAsyBody("subset/control?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 == simpleEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 61;
                    msg.obj = simpleEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 62;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                Message msg = Message.obtain();
                msg.what = 62;
                msg.obj = errMsg;
                callBackUiThread(msg);
            }
        });
    }

    private void initLoadDialog() {
        // A new dialog is created and shown when none exists yet or the existing one is not
        // showing.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new LoadingDialog(getContext());
            mLoadingDialog.show();
        }
    }
}
