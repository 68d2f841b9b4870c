/*
 * Shows and controls one floor-heating sub-device of type "050": its on or off state, its set
 * temperature and its next timer, with a menu to rename or delete it. Request replies from
 * NetWorkUtil and pushes from EventBus are each turned into a Message with a numeric code and
 * handed to callBackUiThread, which makes most view changes. onResume fetches the last reported
 * state and the next timer. The power buttons and the temperature slider only send subset/control
 * commands, so the screen follows later pushes or the next resume. devicesBean must be set, or
 * restored in onCreate, before onCreateView, and the EventBus registration made in onCreate is
 * undone in onDestroy.
 */
package com.mivoria.z1.version5.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.net.NetWorkUtil.ReqCallBack;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.childdevice.SwitcherTimeActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class FloorHeatingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The device being shown. Every request reads its id and model from here, and a successful
     * rename writes the new name back into it.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private TitleView mTitleView;
    private String airName;

    private SeekBar brightNessSb;
    private RelativeLayout airTopBg;
    private TextView airTempicon;
    private TextView airTempoC;
    private boolean isOpen = false;
    private String deviceIp = "";
    private View fragView;
    private LoadingDialog mLoadingDialog;
    private TextView mOpenClose;
    private TextView mCloseAir;
    private TextView mTiming;
    private TextView tv_next_time;
    private TextView tv_next_week;
    private TextView tv_next_time_state;
    /**
     * Sub-device id copied from devicesBean in initView. Every request sends it, and pushes
     * carrying a different ziId are dropped.
     */
    private String ziId;
    /**
     * Last push parsed, written both by onEventMainThread(AppControlEvent) and by case 42 of
     * callBackUiThread.
     */
    private NettyEntity nettyEntity;
    private boolean isInit = false;
    private TextView tv_seek;

    /**
     * Target temperature as whole degrees in text, starting at the lowest value 16. The slider
     * rewrites it on each progress change, case 125 sets it from the server, and releasing the
     * slider sends it as "tempSet" plus this value.
     */
    private String thisProgress = "16";
    private Context context;

    /**
     * The device is handed over as a field, not through arguments (the caller replaces them), and
     * kept in the saved state for a recreated fragment. It must be non-null before onCreateView,
     * because initView reads it right away.
     */
    public static FloorHeatingFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        FloorHeatingFragment fragment = new FloorHeatingFragment();
        fragment.devicesBean = devicesBean;

        return fragment;
    }

    /**
     * EventBus calls this on the main thread. It posts code 236, whose case only reads the string,
     * so these events leave the screen unchanged.
     */
    public void onEventMainThread(LocalControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }


    /**
     * Parses the push once to compare its ziId with this device. On a match the raw string, not
     * the parsed object, goes on as code 42, where it is parsed again.
     */
    public void onEventMainThread(AppControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        nettyEntity = JSON.parseObject(msg, NettyEntity.class);
        if (nettyEntity.getZiId().equals(ziId)) {
            Message message = new Message();
            message.what = 42;
            message.obj = msg;
            callBackUiThread(message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // devicesBean is null only when the system rebuilt the fragment, and then it is read back
        // from the JSON that onSaveInstanceState stored under the same key.
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // Pairs with the unregister in onDestroy, so pushes keep arriving for as long as the
        // fragment object exists, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.activity_floor_heating, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reads devicesBean at once, so devicesBean must not be null, and getDeviceName() must return
     * a string because isEmpty is called on it.
     */
    private void initView(View view) {
        isInit = true;
        airName = devicesBean.getDeviceBrand();
        ziId = devicesBean.getZiId();
        airTopBg = (RelativeLayout) view.findViewById(R.id.rl_air_top_bg);
        brightNessSb = (SeekBar) view.findViewById(R.id.sb_lightness);
        airTempicon = (TextView) view.findViewById(R.id.tv_air_temp_icon);
        airTempoC = (TextView) view.findViewById(R.id.tv_air_temp_oc);

        mOpenClose = (TextView) view.findViewById(R.id.tv_first_control);
        mCloseAir = (TextView) view.findViewById(R.id.tv_third_control);
        mTiming = (TextView) view.findViewById(R.id.tv_timing);
        tv_next_time = (TextView) view.findViewById(R.id.tv_next_time);
        tv_next_time_state = (TextView) view.findViewById(R.id.tv_next_time_state);
        tv_next_week = (TextView) view.findViewById(R.id.tv_next_week);
        tv_seek = (TextView) view.findViewById(R.id.tv_seek);
        mTitleView = (TitleView) view.findViewById(R.id.title_aircondition);
        mTitleView.clearBackGroud();
        // An empty device name falls back to the fixed title 地暖.
        if (devicesBean.getDeviceName().isEmpty()) {
            mTitleView.setHead("地暖");
        } else {
            mTitleView.setHead(devicesBean.getDeviceName());
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }

            @Override
            public void onFunction() {
                // The bottom menu reports the choice as an int: 1 asks to confirm deletion and 3
                // opens the rename dialog. Other values do nothing here.
                DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int type) {
                        switch (type) {
                            case 1: {
                                ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                                    @Override
                                    public void callback(int type) {
                                        // Only the confirm button (type 1) deletes. Any other type
                                        // returns without a request.
                                        if (type == 1) {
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
                            }
                            case 3: {
                                ConfirmNameDialog dialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                    @Override
                                    public void callback(int type, String name) {
                                        if (type == 1) {
                                            // A name that is blank after trimming is dropped
                                            // without a request. The name that is sent is not
                                            // trimmed.
                                            if (TextUtils.isEmpty(name.trim())) {
                                                return;
                                            }
                                            subsetModify(name);
                                        }
                                    }
                                });
                                dialog.setMaxEms(12);
                                // Prefilled from the title, which shows either the device name or
                                // the fallback title.
                                dialog.setOldName(mTitleView.getHead());
                                dialog.setContent("修改设备名称");
                                dialog.setCancleBtn(R.string.cancel);
                                dialog.setSureBtn(R.string.sure);
                                dialog.setCancelable(false);
                                dialog.show();
                            }
                            break;

                        }
                    }
                });
                dialog.setTop("修改设备名称");
                dialog.setModifyName();
                dialog.setContent();
                dialog.setLearn();
                dialog.setCancelable(false);
                // The window is moved to the bottom and stretched to full width before show(), so
                // the menu opens along the bottom edge.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lp);
                dialog.show();
            }

            @Override
            public void onFunctionText() {
            }
        });

        brightNessSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            //滑动监听
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("LightA1Fragment", "onProgressChanged()" + progress);
                tv_seek.setVisibility(View.VISIBLE);
                // Integer division by 5.263 maps progress to whole degrees from 16 upward.
                // Progress 50 gives 50000 / 5263 = 9, so 25, and 99 gives 18, so 34. Progress 100
                // is pinned to 35. This also runs for setProgress calls made by code.
                if (progress == 100) {
                    thisProgress = "35";
                } else {
                    thisProgress = (progress * 1000 / 5263 + 16) + "";
                }
                tv_seek.setText(thisProgress + "℃");
            }

            //开始触碰事件
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tv_seek.setVisibility(View.VISIBLE);
            }

            //停止触碰事件
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("LightA1Fragment", "onStopTrackingTouch()" + seekBar.getProgress());
                tv_seek.setVisibility(View.INVISIBLE);
                // Only the release sends a command, so one drag makes one request with the last
                // value that onProgressChanged computed, for example tempSet25.
                subsetControl("tempSet" + thisProgress);
            }
        });
    }

    /**
     * Renames the device on the server. Every outcome posts 71 or 72, and both of those cases
     * close the loading dialog opened here.
     */
    private void subsetModify(final String deviceName) {
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "050");
        map.put("ziId", ziId);
        // An empty name leaves the key out of the body.
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("name", deviceName);
        }
        util.requestPostByAsyBody("subset/modify?", map, "{}", new ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + obj);
                BaseVersion5Entity versionEntity = JSON.parseObject(obj, BaseVersion5Entity.class);
                // The bean is renamed before 71 is posted, so that case 71 reads the new name for
                // the title. A refused or failed rename leaves the old name in place.
                if (1 == versionEntity.getFlag()) {
                    devicesBean.setDeviceName(deviceName);
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj = versionEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 72;
                    message.obj = versionEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 72;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    private void initListener() {
        // Only the three action texts use this fragment's onClick. The title and the slider have
        // their own listeners.
        mOpenClose.setOnClickListener(this);
        mCloseAir.setOnClickListener(this);
        mTiming.setOnClickListener(this);
    }

    /**
     * Deletes the device on the server without a loading dialog. Success posts 23, which shows a
     * toast and calls delayFinish(2000). A refusal or a failure posts 24 with the message text.
     */
    private void subsetDelete() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "050");
        map.put("ziId", ziId);
        util.requestPostByAsyBody("subset/delete?", map, "{}", new ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + obj);
                SimpleEntty entty = JSON.parseObject(obj, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 24;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Forwards each message it handles to callBackUiThread of the fragment, which it holds only
     * through a WeakReference, so queued messages do not keep the fragment reachable.
     */
    private static class UIHandle extends Handler {
        WeakReference<FloorHeatingFragment> weakReference;

        public UIHandle(FloorHeatingFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * Applies one coded result to the views. msg.obj holds a parsed entity for 125, 23 and 45, a
     * raw JSON string for 42, and text for 24 and 236. It changes views and calls getContext(), so
     * it needs an attached fragment and the main thread.
     */
    private void callBackUiThread(Message msg) {
        // Only the codes listed here have an effect. Others posted by the requests, such as 46,
        // 61, 62 and 126, change nothing on screen.
        switch (msg.what) {
            case 125:
                DeviceStateEntity timeEntity = (DeviceStateEntity) msg.obj;
                DeviceStateEntity.DataBean data = timeEntity.getData();
                // The device counts as open only when openFlag is exactly "1". Missing data or any
                // other flag shows the closed background and text and hides the degree unit.
                if (data != null && data.getOpenFlag() != null && data.getOpenFlag().equals("1")) {
                    isOpen = true;
                    Drawable open = getContext().getResources().getDrawable(R.drawable.pic_heating_back);//定义背景
                    airTopBg.setBackground(open);
                    // Without a temperature, the open state keeps the previous reading and slider
                    // position.
                    if (data.getTemp() != null) {
                        airTempoC.setVisibility(View.VISIBLE);
                        thisProgress = data.getTemp();
                        airTempicon.setText(" " + data.getTemp());
                        // temp must be whole degrees in decimal text, or parseInt throws. A temp
                        // of 16 maps to progress 0.
                        int i = Integer.parseInt(thisProgress) - 16;
                        // When the value changes, setProgress calls onProgressChanged with
                        // fromUser false. That recomputes thisProgress from the new progress and
                        // makes tv_seek visible, so the lines below restore it and run after it.
                        brightNessSb.setProgress(i * 5263 / 1000);  //设置SeekBar的当前刻度值
                        // For example, a temp of 25 gives i = 9 and progress 47367 / 1000 = 47.
                        // onProgressChanged maps 47 back to 47000 / 5263 + 16 = 24, one degree
                        // low, so the server value is put back here.
                        thisProgress = data.getTemp();
                        tv_seek.setText(thisProgress + "℃");
                        tv_seek.setVisibility(View.INVISIBLE);
                    }
                } else {
                    Drawable open = getContext().getResources().getDrawable(R.drawable.pic_close_back);//定义背景
                    airTopBg.setBackground(open);
                    isOpen = false;
                    airTempicon.setText("已关闭");
                    airTempoC.setVisibility(View.GONE);
                }
                break;
            case 23:
                ToastUtil.show(getContext(), "删除成功");
                delayFinish(2000);
                break;

            // Both rename outcomes close the loading dialog, and only success updates the title.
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
            case 24:
                // Shows either the server's message or the failure text, as given.
                ToastUtil.show(getContext(), (String) msg.obj);
                break;

            case 42:
                nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                String DeviceType = nettyEntity.getDeviceType();
                // Pushes for other device types are ignored even when the ziId matched. Unlike
                // case 125, this path never moves the slider or changes thisProgress.
                if (!DeviceType.equals("050")) return;
                // A push without openFlag shows the closed state.
                if ("1".equals(nettyEntity.getOpenFlag())) {
                    isOpen = true;
                    Drawable open = getContext().getResources().getDrawable(R.drawable.pic_heating_back);//定义背景
                    airTopBg.setBackground(open);
                    if (nettyEntity.getTemp() != null) {
                        airTempoC.setVisibility(View.VISIBLE);
                        airTempicon.setText(" " + nettyEntity.getTemp().toString());
                    }
                } else {
                    Drawable open = getContext().getResources().getDrawable(R.drawable.pic_close_back);//定义背景
                    airTopBg.setBackground(open);
                    isOpen = false;
                    airTempicon.setText("已关闭");
                    airTempoC.setVisibility(View.GONE);
                }
                break;
            case 236:
                String msg1 = (String) msg.obj;
                break;
            case 45:
                // The timer comes in two forms: a countdown in minutes when min is set, or a
                // weekday with a clock time otherwise.
                Z1TimeEntity z1TimeEntity = (Z1TimeEntity) msg.obj;
                if (z1TimeEntity.getObj() != null && !TextUtils.isEmpty(z1TimeEntity.getObj().getMin())) {
                    String cmdType = z1TimeEntity.getObj().getCmdType();
                    int time = Integer.parseInt(z1TimeEntity.getObj().getMin());
                    // Below 60 the minutes are shown as they are. Otherwise they are split into
                    // hours and minutes: 135 gives b = 2 and a = 15, so "2小时15分钟后…", and 120 shows
                    // hours only. cmdType "1" picks the 开启 wording and any other value picks 关闭.
                    if (time < 60) {
                        if (cmdType.equals("1")) {
                            tv_next_time.setText(time + "分钟后开启");
                        } else {
                            tv_next_time.setText(time + "分钟后关闭");
                        }
                    } else {
                        int a = time % 60;
                        int b = time / 60;
                        if (a == 0) {
                            if (cmdType.equals("1")) {
                                tv_next_time.setText(b + "小时后开启");
                            } else {
                                tv_next_time.setText(b + "小时后关闭");
                            }
                        } else {
                            if (cmdType.equals("1")) {
                                tv_next_time.setText(b + "小时" + a + "分钟后开启");
                            } else {
                                tv_next_time.setText(b + "小时" + a + "分钟后关闭");
                            }
                        }
                    }
                    // The countdown form clears the weekday label.
                    tv_next_week.setText("");
                } else {
                    if (z1TimeEntity.getObj() != null) {
                        // Weekday codes run from 1 for 周日 to 7 for 周六. Any other code leaves the
                        // previous weekday text in place.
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
                        if (z1TimeEntity.getObj().getCmdType().toString().equals("1")) {
                            tv_next_time_state.setText(R.string.open);
                        } else {
                            tv_next_time_state.setText(getString(R.string.close));
                        }
                    } else {
                        // With no timer at all, all three labels are cleared.
                        tv_next_week.setText("");
                        tv_next_time.setText("");
                        tv_next_time_state.setText("");
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_first_control:
                // "power" and "poweroff" are sent as the oper value. The result reaches the screen
                // only through a push or the next state query.
                subsetControl("power");
                break;
            case R.id.tv_third_control:
                subsetControl("poweroff");
                break;
            case R.id.tv_timing:
                // The timer screen gets both ids and type "050". Because onResume reruns
                // queryNextTimer on return, changes made there show up in the next-timer labels.
                Intent intent = new Intent(getContext(), SwitcherTimeActivity.class);
                intent.putExtra("ziId", ziId);
                intent.putExtra("id", devicesBean.getId());
                intent.putExtra("deviceType", "050");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both queries run on every resume, including the return from the timer screen. Their
        // results arrive as codes 45 and 125.
        queryNextTimer();
        queryDeviceLastInfo(devicesBean.getId(), "050");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON under the key that onCreate reads back.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, after which no onEventMainThread call reaches
        // this fragment.
        EventBus.getDefault().unregister(this);
    }

    private void queryNextTimer() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ziId", ziId);
        map.put("deviceId", devicesBean.getId());
        // Unlike the subset calls, this request uses requestPostByAsynew with a string map and no
        // body. Flag 1 posts the entity as 45. Anything else posts 46, which the switch ignores,
        // so the labels keep their earlier text.
        util.requestPostByAsynew("zidevice/queryNextTimer?", map, new ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + obj);
                Z1TimeEntity z1TimeEntty = JSON.parseObject(obj, Z1TimeEntity.class);
                if (1 == z1TimeEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 45;
                    message.obj = z1TimeEntty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 46;
                    message.obj = z1TimeEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 46;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 查询设备的最近上送信息
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        // Only flag 1 posts the state as 125 and redraws the screen. A refusal or a failure posts
        // 126, which leaves the screen as it was.
        util.requestPostByAsynew("zidevice/queryDeviceLastInfo?", map, new ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + obj);
                DeviceStateEntity stateBean = JSON.parseObject(obj, DeviceStateEntity.class);
                if (1 == stateBean.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 125;
                    message.obj = stateBean;
                    message.arg1 = R.string.position;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 126;
                    message.obj = stateBean.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 126;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    private void subsetControl(final String oper) {
        // Runs before every command, including each slider release. oper is "power", "poweroff" or
        // "tempSet" followed by degrees.
        ShakeUtil.setShake(getContext());
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "050");
        map.put("ziId", ziId);
        map.put("oper", oper);
        util.requestPostByAsyBody("subset/control?", map, "{}", new ReqCallBack() {
            @Override
            public void onSuccess(String obj) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + obj);
                SimpleEntty entty = JSON.parseObject(obj, SimpleEntty.class);
                if (1 == entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 61;
                    message.obj = entty;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 62;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 62;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 初始化正在加载对话框
     */
    private void initLoadDialog() {
        // A new dialog is made only when none is showing, so a rename started while one is still
        // visible reuses that dialog instead of stacking another.
        if (null == mLoadingDialog || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new LoadingDialog(getContext());
            mLoadingDialog.show();
        }
    }
}
