/*
 * Runs the remote-control screen for one sub-device of type "005". It has two modes: in control
 * mode the pie chart sectors and four buttons send commands, and in learn mode the same views open
 * SweepLearnGuideA2Activity for one key number. Which keys are available comes from the server:
 * selectConnDevicePushkey fetches the key list, callBackUiThread case 139 sets the tag fields, and
 * then showControl or showLearn redraws. Network callbacks, EventBus events and UIHandle all feed
 * callBackUiThread, which switches on integer what codes. While a key-data download runs, a
 * progress view is shown and the title buttons are ignored until LoadEvent messages report the
 * download complete.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.CanloopEvent;
import com.mivoria.z1.database.entity.entity4.DeviceStateEntity;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.KeyEntity;
import com.mivoria.z1.database.entity.entitya2.LearnWhatEvent;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.tv.FanItem;
import com.mivoria.z1.device.tv.OnFanItemClickListener;
import com.mivoria.z1.device.tv.PieChartView;
import com.mivoria.z1.devicea2.sweepa2.SweepLearnGuideA2Activity;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click listener, so every view registered in initListener arrives in
 * onClick, which branches on isLearn first and on the view id second.
 */
public class SweepA2Fragment extends BaseFragment implements View.OnClickListener {

    private String userId;
    private String ziId;
    /**
     * The device record is set by getInstance, not through arguments. onSaveInstanceState keeps a
     * JSON copy and onCreate reads it back only when the field is still null, so one of those two
     * paths must have run before initView reads it.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    /**
     * True while in learn mode. Bottom menu type 4 sets it and the title function button clears
     * it. onClick, the fan listener and case 139 all branch on it.
     */
    private boolean isLearn = false;
    /**
     * True while a key-data download is running. initView sets it from the arguments and case 127
     * clears it once the loaded count equals the total. While it is set, the title back and
     * function buttons do nothing.
     */
    private boolean isLoading = false;
    private LoadingDialog mLoadingDialog;
    /**
     * These per-key learned flags are set by case 213 from the key numbers "1" to "8".
     * learnShowMark reads them to show a mark beside each key.
     */
    private boolean isOpenLearn = false;
    private boolean isAlongLearn = false;
    private boolean isOkLearn = false;
    private boolean isUpLearn = false;
    private boolean isDownlearn = false;
    private boolean isLeftLearn = false;
    private boolean isRightLearn = false;
    private boolean isStrongLearn = false;
    private TitleView mTitleView;
    private String sweepName;
    private LinearLayout fanTopLl;
    private LinearLayout learningLl;
    private TextView tv_cancel_load;
    private TextView loadBackTv;
    private View fragView;
    private TextView mUp;


    private TextView mDown;

    private TextView mLeft;

    private TextView mRight;
    private TextView mOpenClose;
    private TextView mOk;
    private TextView mAlong;
    private TextView mStrong;
    /**
     * These per-key availability flags become true when the server key list holds the matching
     * push key (case 139). The four direction tags gate the fan sectors on each touch; the other
     * four drive alpha and enabled state in showControl. Only case 139 writes them, and only ever
     * to true.
     */
    private boolean mUpTag;
    private boolean mDownTag;
    private boolean mLeftTag;
    private boolean mRightTag;
    private boolean mOpenCloseTag;
    private boolean mOkTag;
    private boolean mAlongTag;
    private boolean mStrongTag;
    /**
     * Forces the learn guide overlay on in case 139 after a download completes. Tapping the
     * overlay resets it to false.
     */
    private boolean isShowLearnGuide = false;

    private RelativeLayout rl_learn_guide;
    private TextView tv_tv_ok;
    /**
     * initView sets this first, so showLoadDiaolog ignores any setUserVisibleHint call that
     * arrives before the views and device fields are ready.
     */
    private boolean isInit = false;
    private ImageView localControlIv;
    private ImageView greenCircle;


    private AlphaAnimation mAlphaAnimation;
    private ImageView mOpenCloseMark;
    private TextView mOkBg;
    private TextView mAlongBg;
    private TextView mStrongBg;
    private TextView learnInstruction;
    private TextView mOpenCloseBg;
    private ImageView mUpMark;
    private ImageView mDownMark;
    private ImageView mRightMark;
    private ImageView mLeftMark;
    private ImageView mAlongMark;
    private ImageView mStrongMark;
    private ImageView mOkMark;
    private HorizontalProgressBarWithNumber mProgressBar;
    private TextView progressTv;
    private RelativeLayout progressRl;
    private LinearLayout fanContinueLearnLl;
    /**
     * Text form of the device's cancel flag. A value of "1" makes showLoadDiaolog offer a reload
     * of the key data.
     */
    private String cancelFlag;
    private PieChartView chartView;
    /**
     * 扇区id
     */
    public int mId;
    /**
     * Created in onCreate and handed to the chart in initView. It also runs the 200 ms sector
     * runnables and the 2000 ms key-list refresh, all on the thread that created it.
     */
    private UIHandle mHandler;

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread for each registered
     * subscriber. The raw JSON is forwarded unchanged as case 241, which does its own device-type
     * filtering.
     */
    public void onEventMainThread(AppControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        Message msg1 = new Message();
        msg1.what = 241;
        msg1.obj = msg;
        callBackUiThread(msg1);
    }

    public void onEventMainThread(LearnWhatEvent event) {
    }

    /**
     * Forwards the message as case 236, where "1" shows the local-control icon and any other value
     * hides it.
     */
    public void onEventMainThread(LocalControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);

        Message msg1 = new Message();
        msg1.what = 236;
        msg1.obj = msg;
        callBackUiThread(msg1);
    }

    /**
     * The message is parsed here only to read its device type. The original string is forwarded as
     * case 127 only for "005", so download progress for other device types on the same bus is
     * ignored. Case 127 parses the string again to read the counts.
     */
    public void onEventMainThread(LoadEvent event) {
        String msg = event.getMsg();
        NettyEntity nettyEntity = JSON.parseObject(msg, NettyEntity.class);
        String deviceType = nettyEntity.getDeviceType();
        boolean equals = deviceType.equals("005");
        if (equals) {
            Log.e("nettyUtilSweep", msg);
            Message msg1 = new Message();
            msg1.what = 127;
            msg1.obj = msg;
            callBackUiThread(msg1);
        }

    }

    /**
     * devicesBean is assigned straight onto the new instance, which is why it needs the JSON round
     * trip in onSaveInstanceState and onCreate. The caller must still supply arguments containing
     * "loadStatus", because initView calls toString on that value.
     */
    public static SweepA2Fragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        SweepA2Fragment fanA2Fragment = new SweepA2Fragment();
        fanA2Fragment.devicesBean = devicesBean;
        return fanA2Fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The device is restored only when the field is empty. The fragment registers with
        // EventBus before any view exists, and the handler is built here because initView passes
        // it to the chart; onDestroy undoes the registration.
        super.onCreate(savedInstanceState);
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        EventBus.getDefault().register(this);
        mHandler = new UIHandle(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root is not measured against the
        // container's layout params. initView must run before initListener, because initListener
        // uses the views that initView looks up.
        fragView = View.inflate(getActivity(), R.layout.activity_sweep_a2, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint can arrive before onCreateView. showLoadDiaolog guards on isInit,
        // and initView calls it again once the views exist.
        super.setUserVisibleHint(isVisibleToUser);
        showLoadDiaolog(getUserVisibleHint());
    }

    /**
     * Shows the reload prompt only when the page is visible, initView has run, and the cancel flag
     * reads "1". It posts CanloopEvent(true) before showing. Cancel (type 0) finishes the activity
     * and confirm (type 1) calls reloadInfrared for "005". The dialog cannot be cancelled, so one
     * of the two buttons must be chosen.
     */
    private void showLoadDiaolog(boolean isVisibleToUser) {
        if (isVisibleToUser && isInit) {
            // String concatenation turns the flag into text whatever its type, so a numeric flag
            // of 1 compares equal to "1".
            cancelFlag = devicesBean.getCancelFlag() + "";
            if (cancelFlag.equals("1")) {
                EventBus.getDefault().post(new CanloopEvent(true));
                ConfirmDialog dialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int type) {
                        switch (type) {
                            case 0:
                                getActivity().finish();
                                break;
                            case 1:
                                reloadInfrared("005");
                                break;
                        }
                    }
                });
                dialog.setContent(R.string.Data_not_downloaded_reloaded);
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    @Override
    public void onResume() {
        // Refreshes the online indicator on every resume. In learn mode it also refetches the key
        // list, so a key taught in SweepLearnGuideA2Activity shows up when that activity returns.
        super.onResume();
        queryDeviceLastInfo(devicesBean.getId(), "005");
        if (isLearn) {
            selectConnDevicePushkey();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Asks the server for the device's last state. Flag 1 sends the entity as case 242, which sets
     * the blinking green circle from the open flag. Any other flag, or a failure, goes to case
     * 243, which does nothing, so the indicator keeps its previous state.
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> pramMap = new HashMap<>();
        pramMap.put("deviceId", deviceId);
        pramMap.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", pramMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                DeviceStateEntity deviceStateEntity = JSON.parseObject(result, DeviceStateEntity.class);
                int flag = deviceStateEntity.getFlag();
                if (1 == flag) {
                    Message msg = Message.obtain();
                    msg.what = 242;
                    msg.obj = deviceStateEntity;
                    // arg1 carries a string resource id that case 242 never reads.
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 243;
                    msg.obj = deviceStateEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 243;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Reads the arguments to decide whether a download is already running for this device type.
     * Only loadStatus "1" together with loadErrorType "005", while the page is visible, sets
     * isLoading. Example: loadStatus 1 with loadErrorType "003" leaves isLoading false, so the key
     * list is fetched at the end of this method. loadErrorType is read only when loadStatus is
     * "1", and then it must be present.
     */
    private void initView(View view) {
        isInit = true;
        sweepName = devicesBean.getDeviceBrand();
        ziId = devicesBean.getZiId();
        Bundle arguments = getArguments();
        Object loadStatus = arguments.get("loadStatus");
        String loadStatusstr = loadStatus.toString();
        if (loadStatusstr.equals("1") && getUserVisibleHint()) {
            Object loadErrorType = arguments.get("loadErrorType");
            String strLoadErrorType = loadErrorType.toString();
            if (strLoadErrorType.equals("005")) {
                isLoading = true;
                EventBus.getDefault().post(new CanloopEvent(isLoading));
            } else {
                isLoading = false;
            }
        } else {
            isLoading = false;
        }
        rl_learn_guide = (RelativeLayout) view.findViewById(R.id.rl_learn_guide);
        tv_tv_ok = (TextView) view.findViewById(R.id.tv_tv_ok);
        localControlIv = (ImageView) view.findViewById(R.id.iv_local_control);
        greenCircle = (ImageView) view.findViewById(R.id.iv_online_green_circle);
        learnInstruction = (TextView) view.findViewById(R.id.tv_learn_instruction);
        learningLl = (LinearLayout) view.findViewById(R.id.ll_learning);
        loadBackTv = (TextView) view.findViewById(R.id.tv_load_back);
        tv_cancel_load = (TextView) view.findViewById(R.id.tv_cancel_load);
        mDown = (TextView) view.findViewById(R.id.iv_down);
        mLeft = (TextView) view.findViewById(R.id.iv_left);
        mUp = (TextView) view.findViewById(R.id.iv_up);
        mRight = (TextView) view.findViewById(R.id.iv_right);
        mOpenClose = (TextView) view.findViewById(R.id.tv_sweep_open);
        mOk = (TextView) view.findViewById(R.id.tv_sweep_ok);
        mAlong = (TextView) view.findViewById(R.id.tv_along);
        mStrong = (TextView) view.findViewById(R.id.tv_strong);
        mOpenCloseBg = (TextView) view.findViewById(R.id.tv_sweep_open_bg);
        mOkBg = (TextView) view.findViewById(R.id.tv_sweep_ok_bg);
        mAlongBg = (TextView) view.findViewById(R.id.tv_along_bg);
        mStrongBg = (TextView) view.findViewById(R.id.tv_strong_bg);
        mDownMark = (ImageView) view.findViewById(R.id.iv_down_bg);
        mLeftMark = (ImageView) view.findViewById(R.id.iv_left_bg);
        mUpMark = (ImageView) view.findViewById(R.id.iv_up_bg);
        mRightMark = (ImageView) view.findViewById(R.id.iv_right_bg);
        mOpenCloseMark = (ImageView) view.findViewById(R.id.tv_sweep_open_mark);
        mOkMark = (ImageView) view.findViewById(R.id.tv_sweep_ok_mark);
        mAlongMark = (ImageView) view.findViewById(R.id.tv_along_mark);
        mStrongMark = (ImageView) view.findViewById(R.id.tv_strong_mark);

        chartView = (PieChartView) view.findViewById(R.id.pieChartView);
        // Four equal sectors of 90 each, given the shared handler. The fan listener in setPanClick
        // maps sector ids 0, 1, 2 and 3 to down, left, up and right.
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90}, new int[]{0, 0, 0, 0}, 0, mHandler);
        setPanClick();
        progressRl = (RelativeLayout) view.findViewById(R.id.rl_progress_top);
        progressTv = (TextView) view.findViewById(R.id.tv_progress_top);
        mProgressBar = (HorizontalProgressBarWithNumber) view.findViewById(R.id.pg_horizontal_fan);
        mTitleView = (TitleView) view.findViewById(R.id.title_sweep_a2);
        mTitleView.clearBackGroud();
        // When the device has no brand, the title falls back to a fixed default text.
        if (sweepName != null) {
            mTitleView.setHead(sweepName);
        } else {
            mTitleView.setHead("扫地机");
        }
        // A single animation instance is shared by the green circle and the learn-mode blinking
        // key. clearAlph and the circle cases each clear only their own views.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back is ignored while a download runs, so the user must wait for it to finish or
                // cancel it from the loading view.
                if (!isLoading) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFunction() {

                // Ignored while loading. In learn mode, the button that showLearn relabelled
                // leaves learn mode, refetches keys so that case 139 redraws with showControl, and
                // posts CanloopEvent(false). Outside learn mode it opens the bottom menu.
                if (!isLoading) {
                    if (isLearn) {
                        isLearn = false;
                        selectConnDevicePushkey();
                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                    } else if (!isLearn) {
                        DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(getContext(), new Callback() {
                            @Override
                            public void callback(int type) {
                                // Menu types are 5 rename, 1 delete, 4 enter learn mode and 3 open
                                // VoiceDeclareActivity with tag "005". Any other type does
                                // nothing.
                                switch (type) {
                                    case 5:
                                        ConfirmNameDialog confirmNameDialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                            @Override
                                            public void callback(int type, String playname) {
                                                switch (type) {
                                                    case 1:
                                                        String reNameStr = playname.trim();
                                                        // A blank or all-space name is dropped silently. A
                                                        // non-blank name is sent as typed, without trimming.
                                                        if (TextUtils.isEmpty(reNameStr)) {

                                                        } else {
                                                            subsetModify(playname);
                                                        }
                                                        break;
                                                }
                                            }
                                        });
                                        // The rename dialog starts from the current title and
                                        // limits input to 12 ems.
                                        confirmNameDialog.setMaxEms(12);
                                        String nameStr = mTitleView.getHead();
                                        confirmNameDialog.setOldName(nameStr);
                                        confirmNameDialog.setContent("修改设备名称");
                                        confirmNameDialog.setCancleBtn(R.string.cancel);
                                        confirmNameDialog.setSureBtn(R.string.sure);
                                        confirmNameDialog.setCancelable(false);
                                        confirmNameDialog.show();
                                        break;
                                    case 1:
                                        ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                                            @Override
                                            public void callback(int type) {
                                                switch (type) {
                                                    case 1:
                                                        deleteChildDevice("005", ziId);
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
                                    case 4:
                                        // isLearn is set before the fetch so that case 139 calls
                                        // showLearn instead of showControl when the list arrives.
                                        isLearn = true;
                                        selectConnDevicePushkey();
                                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                                        break;
                                    case 3:
                                        Intent intent3 = new Intent(getContext(), VoiceDeclareActivity.class);
                                        intent3.putExtra("tag", "005");
                                        startActivity(intent3);
                                        break;
                                }
                            }
                        });

                        // Both setContent overloads are called, the second with the current device
                        // name.
                        deviceBottomDialog.setContent();
                        deviceBottomDialog.setContent(sweepName);
                        deviceBottomDialog.setCancelable(false);
                        // Docks the menu to the bottom of the screen at full width; the window
                        // attributes are set before show is called.
                        Window dialogWindow = deviceBottomDialog.getWindow();
                        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度，此处表示全屏
                        dialogWindow.setAttributes(lp);
                        deviceBottomDialog.show();
                    }
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        // While loading, the key list is not fetched here. Case 127 fetches it two seconds after
        // the download completes.
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
            selectConnDevicePushkey();
        }
        // Covers a page that became visible before onCreateView, when the earlier
        // setUserVisibleHint call was ignored because isInit was still false.
        showLoadDiaolog(getUserVisibleHint());
    }

    /**
     * 二级设备修改
     */
    private void subsetModify(String deviceName) {
        // Sends the device id, model, type and ziId as parameters with an empty JSON body. On flag
        // 1 the new name is written into devicesBean first, so case 71 can read it back for the
        // title and sweepName. Any other flag, or a failure, shows the message through case 72 and
        // leaves the title unchanged.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> pramMap = new HashMap<>();
        pramMap.put("deviceId", devicesBean.getId());
        pramMap.put("deviceModel", devicesBean.getDeviceModel());
        pramMap.put("deviceType", devicesBean.getDeviceType());
        pramMap.put("ziId", ziId);
        // An empty name is left out of the request rather than sent.
        if (!TextUtils.isEmpty(deviceName)) {
            pramMap.put("name", deviceName);
        }
        String jsonStr = "{}";
        instans.requestPostByAsyBody("subset/modify?", pramMap, jsonStr, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity childDeviceEntity = JSON.parseObject(result, BaseVersion5Entity.class);
                int flag = childDeviceEntity.getFlag();
                if (1 == flag) {
                    devicesBean.setDeviceName(deviceName);
                    Message msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = childDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 72;
                    msg.obj = childDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 72;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Asks the server to download the key data again for this device's rid, keyed by ziId as
     * macId. Success goes to case 261, which shows the progress view whatever the response body
     * holds; real progress then arrives through LoadEvent as case 127. A failure shows the error
     * through case 136.
     */
    private void reloadInfrared(String deviceType) {
        NettyHandlerUtil.getInstance();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> pramMap = new HashMap<>();
        pramMap.put("macId", ziId);
        pramMap.put("deviceType", deviceType);
        pramMap.put("rid", devicesBean.getRid());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", pramMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                Message msg = Message.obtain();
                msg.what = 261;
                msg.obj = simpleEntty;
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 136;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * The direction sectors are not wired here; they use the chart's fan listener from
     * setPanClick. Registering listeners on progressRl and tv_tv_ok makes them clickable, so taps
     * on them are consumed even though onClick has no case for those ids.
     */
    private void initListener() {
        mOpenClose.setOnClickListener(this);
        mOk.setOnClickListener(this);
        mStrong.setOnClickListener(this);
        mAlong.setOnClickListener(this);
        progressRl.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        tv_tv_ok.setOnClickListener(this);
        rl_learn_guide.setOnClickListener(this);

    }


    /**
     * 扇区点击监听
     */
    private void setPanClick() {

        // Each touch uses up to three callbacks. onFanClick or onFanLongClick on press shows the
        // sector's highlight, and onUp hides it. The static PieChartView.isLongClickModule1
        // decides which style applies. In click style the command is sent from onUp after 200 ms,
        // so the highlight stays visible briefly. In long-click style these callbacks send
        // nothing.
        chartView.setOnFanClick(new OnFanItemClickListener() {
            @Override
            public void onFanClick(FanItem item) {
                mId = item.getId();
                // In learn mode each direction opens the learn activity with its key number: down
                // 3, left 4, up 2, right 5. These match the push keys "03", "04", "02" and "05"
                // that case 139 reads.
                if (isLearn) {
                    switch (mId) {
                        case 0:
                            mDown.setVisibility(View.VISIBLE);
                            toLearnByNmber(3);
                            break;
                        case 1:
                            mLeft.setVisibility(View.VISIBLE);
                            toLearnByNmber(4);
                            break;
                        case 2:
                            mUp.setVisibility(View.VISIBLE);
                            toLearnByNmber(2);
                            break;
                        case 3:
                            mRight.setVisibility(View.VISIBLE);
                            toLearnByNmber(5);
                            break;
                    }
                } else {
                    if (!PieChartView.isLongClickModule1) {
                        Log.i("OnTouchListener", "点击---处理" + mId);
                        switch (mId) {
                            case 0:
                                // Without a learned key the view is disabled and its visibility is
                                // left as it was; sector 0 also loses clickability. With a learned
                                // key the view is enabled and shown until onUp hides it.
                                if (!mDownTag) {
                                    mDown.setClickable(false);
                                    mDown.setEnabled(false);
                                } else {
                                    mDown.setEnabled(true);
                                    mDown.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 1:
                                if (!mLeftTag) {
                                    mLeft.setEnabled(false);
                                } else {
                                    mLeft.setEnabled(true);
                                    mLeft.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                if (!mUpTag) {
                                    mUp.setEnabled(false);
                                } else {
                                    mUp.setEnabled(true);
                                    mUp.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 3:
                                if (!mRightTag) {
                                    mRight.setEnabled(false);
                                } else {
                                    mRight.setEnabled(true);
                                    mRight.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFanLongClick(FanItem item) {
                // Mirrors onFanClick's enable-and-show logic, but only when long-click style is
                // active and learn mode is off.
                mId = item.getId();
                if (!isLearn) {
                    if (PieChartView.isLongClickModule1) {
                        Log.i("OnTouchListener", "处理长按---处理" + mId);
                        switch (mId) {
                            case 0:
                                if (!mDownTag) {
                                    mDown.setClickable(false);
                                    mDown.setEnabled(false);
                                } else {
                                    mDown.setEnabled(true);
                                    mDown.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 1:
                                if (!mLeftTag) {
                                    mLeft.setEnabled(false);
                                } else {
                                    mLeft.setEnabled(true);
                                    mLeft.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                if (!mUpTag) {
                                    mUp.setEnabled(false);
                                } else {
                                    mUp.setEnabled(true);
                                    mUp.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 3:
                                if (!mRightTag) {
                                    mRight.setEnabled(false);
                                } else {
                                    mRight.setEnabled(true);
                                    mRight.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onUp(FanItem item) {
                mId = item.getId();
                // Learn mode only hides the highlight after 200 ms, because onFanClick has already
                // started the learn activity.
                if (isLearn) {
                    // The runnable keeps the sector released, so a newer touch within the 200 ms
                    // does not change which sector gets hidden.
                    final int upId = mId;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch (upId) {
                                case 0:
                                    mDown.setVisibility(View.INVISIBLE);
                                    break;
                                case 1:
                                    mLeft.setVisibility(View.INVISIBLE);
                                    break;
                                case 2:
                                    mUp.setVisibility(View.INVISIBLE);
                                    break;
                                case 3:
                                    mRight.setVisibility(View.INVISIBLE);
                                    break;
                            }
                        }
                    }, 200);
                } else {
                    // Long-click style hides the highlight immediately and sends no command.
                    if (PieChartView.isLongClickModule1) {
                        Log.i("OnTouchListener", "处理长按---处理抬起" + mId);
                        switch (mId) {
                            case 0:
                                mDown.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                mLeft.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                mUp.setVisibility(View.INVISIBLE);
                                break;
                            case 3:
                                mRight.setVisibility(View.INVISIBLE);
                                break;
                        }
                    } else {
                        final int upId = mId;
                        // Click style waits 200 ms, then sends the command only if the sector's
                        // key is learned, and hides the highlight either way. upId is captured so
                        // that a later touch cannot change which command fires.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("OnTouchListener", "点击---处理抬起" + upId);
                                switch (upId) {
                                    case 0:
                                        if (mDownTag) {
                                            // Constans.isLocalControl picks the path. Local
                                            // control vibrates and sends a code built by
                                            // ToolsUtil.completeAiInfo through NettyManager;
                                            // otherwise subsetControl posts the named operation.
                                            // Each code ends in the same two digits as the push
                                            // key that gates it, for example "0503" with "03" for
                                            // down.
                                            if (Constans.isLocalControl) {
                                                ShakeUtil.setShake(getContext());
                                                String msg = ToolsUtil.completeAiInfo("0503");
                                                NettyManager.sendBleMsg2Server(msg);
                                            } else {
                                                subsetControl("down");
                                            }
                                        }
                                        mDown.setVisibility(View.INVISIBLE);
                                        break;
                                    case 1:
                                        if (mLeftTag) {
                                            if (Constans.isLocalControl) {
                                                ShakeUtil.setShake(getContext());
                                                String msg = ToolsUtil.completeAiInfo("0504");
                                                NettyManager.sendBleMsg2Server(msg);
                                            } else {
                                                subsetControl("left");
                                            }

                                        }
                                        mLeft.setVisibility(View.INVISIBLE);
                                        break;
                                    case 2:
                                        if (mUpTag) {
                                            if (Constans.isLocalControl) {
                                                ShakeUtil.setShake(getContext());
                                                String msg = ToolsUtil.completeAiInfo("0502");
                                                NettyManager.sendBleMsg2Server(msg);
                                            } else {
                                                subsetControl("up");
                                            }
                                        }
                                        mUp.setVisibility(View.INVISIBLE);
                                        break;
                                    case 3:
                                        if (mRightTag) {
                                            if (Constans.isLocalControl) {
                                                ShakeUtil.setShake(getContext());
                                                String msg = ToolsUtil.completeAiInfo("0505");
                                                NettyManager.sendBleMsg2Server(msg);
                                            } else {
                                                subsetControl("right");
                                            }
                                        }
                                        mRight.setVisibility(View.INVISIBLE);
                                        break;
                                }
                            }
                        }, 200);
                    }

                }
            }
        });
    }

    /**
     * Opens the learn guide for one key number (1 to 8 across this class) with request code 1004.
     * This class has no onActivityResult handling; the onResume refetch in learn mode is what
     * picks up the newly learned key.
     */
    private void toLearnByNmber(int number) {
        Intent intent = new Intent(getContext(), SweepLearnGuideA2Activity.class);
        intent.putExtra("learnGuide", number);
        intent.putExtra("ziId", ziId);
        intent.putExtra("deviceType", "005");
        intent.putExtra("deviceId", devicesBean.getId());
        intent.putExtra("deviceModel", devicesBean.getDeviceModel());
        startActivityForResult(intent, 1004);
    }

    @Override
    public void onClick(View view) {
        // In learn mode, tv_sweep_open maps to key 1, tv_sweep_ok to 6, tv_along to 7 and
        // tv_strong to 8, the same numbers case 213 uses. tv_cancel_load and the guide overlay are
        // ignored in this mode.
        if (isLearn) {
            switch (view.getId()) {

                case R.id.tv_sweep_open:
                    toLearnByNmber(1);
                    break;
                case R.id.tv_along:
                    toLearnByNmber(7);
                    break;
                case R.id.tv_sweep_ok:
                    toLearnByNmber(6);
                    break;
                case R.id.tv_strong:
                    toLearnByNmber(8);
                    break;

                case R.id.tv_load_back:
                    // Saving true under ziId + "005" makes case 139 show the learn guide on the
                    // next load. EventCloseEntity is posted before the activity finishes.
                    SharedpreferencesUtil.save(ziId + "005", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    getActivity().finish();
                    break;
                default:
                    break;
            }

        } else {

            // Control mode mirrors the sector logic without a delay, using the local codes 0506,
            // 0507, 0501 and 0508 or the operations power, edgewise, charge and strong.
            // showControl disabled the buttons without a learned key, and a disabled view does not
            // deliver clicks, so these cases run only for learned keys.
            switch (view.getId()) {
                case R.id.tv_sweep_open:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        String msg = ToolsUtil.completeAiInfo("0506");
                        NettyManager.sendBleMsg2Server(msg);
                    } else {
                        subsetControl("power");
                    }
                    break;
                case R.id.tv_along:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        String msg = ToolsUtil.completeAiInfo("0507");
                        NettyManager.sendBleMsg2Server(msg);
                    } else {
                        subsetControl("edgewise");
                    }
                    break;
                case R.id.tv_sweep_ok:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        String msg = ToolsUtil.completeAiInfo("0501");
                        NettyManager.sendBleMsg2Server(msg);
                    } else {
                        subsetControl("charge");
                    }
                    break;
                case R.id.tv_strong:
                    if (Constans.isLocalControl) {
                        ShakeUtil.setShake(getContext());
                        String msg = ToolsUtil.completeAiInfo("0508");
                        NettyManager.sendBleMsg2Server(msg);
                    } else {
                        subsetControl("strong");
                    }
                    break;

                // Dismissing the guide stores false, so the overlay stays hidden on later key
                // loads until a download completes again.
                case R.id.rl_learn_guide:
                    rl_learn_guide.setVisibility(View.GONE);
                    isShowLearnGuide = false;
                    SharedpreferencesUtil.save(ziId + "005", false);
                    break;
                case R.id.tv_load_back:
                    SharedpreferencesUtil.save(ziId + "005", true);
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    getActivity().finish();
                    break;
                case R.id.tv_cancel_load:
                    cancelDownload();
                    break;
            }
        }

    }

    /**
     * On success the screen closes whatever the response body says. On failure the error is shown
     * through case 170 and the user stays on the loading view.
     */
    private void cancelDownload() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> pramMap = new HashMap<>();
        pramMap.put("ziId", ziId);
        pramMap.put("deviceType", "005");
        netWorkUtil.requestPostByAsynewApi("infrared/yky/cancelDownload?", pramMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + result);
                getActivity().finish();

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Dispatches results by their what code. Network callbacks call it directly, and UIHandle also
     * routes messages here. Codes without a case are dropped.
     */
    private void callBackUiThread(Message msg) {

        switch (msg.what) {

            case 23://删除二级子子设备
                AddChildDeviceEntity chidDeviceEntity = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(getContext(), chidDeviceEntity.getMsg());
                // Shows the server message and hands 2000 to delayFinish from the base class.
                delayFinish(2000);
                break;

            case 24:
                ToastUtil.show(getContext(), ((String) msg.obj));
                break;
            case 71:
                // Reads the name that subsetModify stored in devicesBean, keeping sweepName and
                // the title in step for the bottom menu and the rename dialog.
                sweepName = devicesBean.getDeviceName();
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 72:
                ToastUtil.show(getContext(), ((String) msg.obj));
                break;

            case 127:
                // Progress is loadNum / countNum, computed as floats, times 100. Example: countNum
                // "40" and loadNum "10" give 0.25 and progress 25; loadNum "40" gives exactly 1,
                // which ends loading. A countNum of "0" gives NaN, which casts to progress 0 and
                // never equals 1. Non-numeric counts throw from parseInt.
                NettyEntity jsonObject = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                float countNum = Integer.parseInt(jsonObject.getCountNum());
                float loadNum = Integer.parseInt(jsonObject.getLoadNum());
                progressRl.setVisibility(View.VISIBLE);
                mProgressBar.setProgress((int) (loadNum / countNum * 100));
                if (loadNum / countNum == 1) {
                    isLoading = false;
                    progressTv.setText(R.string.load_complete);
                    isShowLearnGuide = true;
                    progressRl.setVisibility(View.GONE);
                    // Opens a loading dialog unless one is already showing. Case 139 or 140
                    // dismisses it when the key-list answer arrives.
                    if (mLoadingDialog == null || (mLoadingDialog != null && !mLoadingDialog.isShowing())) {
                        initLoadDialog();
                    }
                    // The key list is fetched two seconds later. Setting cancelFlag to 0 stops
                    // showLoadDiaolog from offering a reload, and CanloopEvent(false) tells
                    // listeners that loading has ended.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectConnDevicePushkey();
                        }
                    }, 2000);

                    devicesBean.setCancelFlag(0);
                    EventBus.getDefault().post(new CanloopEvent(isLoading));
                }

                break;

            case 139:
                KeyEntity keyEntity = (KeyEntity) msg.obj;
                // An unknown push key string matches no case and is skipped. An empty or null list
                // changes no tag but still triggers the redraw below.
                List<KeyEntity.ObjEntity> objAll = keyEntity.getObj();
                if (objAll != null && objAll.size() != 0) {
                    for (int i = 0; i < objAll.size(); i++) {
                        Log.i("getPushKey", "FanA2Activity callBackUiThread()" + objAll.get(i).getPushKey());
                        String pushKey = objAll.get(i).getPushKey();
                        switch (pushKey) {
                            case "06":
                                mOpenCloseTag = true;
                                break;
                            case "01":
                                mOkTag = true;
                                break;
                            case "03":
                                mDownTag = true;
                                break;
                            case "04":
                                mLeftTag = true;
                                break;
                            case "02":
                                mUpTag = true;
                                break;
                            case "05":
                                mRightTag = true;
                                break;

                            case "07":
                                mAlongTag = true;
                                break;
                            case "08":
                                mStrongTag = true;
                                break;
                        }
                    }
                }

                // Redraws for the current mode and closes any loading dialog. The guide overlay is
                // forced on right after a download; otherwise it follows the stored flag for ziId
                // + "005".
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
                if (!isShowLearnGuide) {
                    boolean showLearnGuidehint = SharedpreferencesUtil.get(ziId + "005");
                    if (showLearnGuidehint) {
                        rl_learn_guide.setVisibility(View.VISIBLE);
                    } else {
                        rl_learn_guide.setVisibility(View.GONE);
                    }
                } else {
                    rl_learn_guide.setVisibility(View.VISIBLE);
                }
                break;
            case 140:
                // On a key-list error the loading dialog closes and the message is shown; tags and
                // buttons keep their previous state.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), ((String) msg.obj));
                break;
            case 136:
            case 170:
                String error = (String) msg.obj;
                ToastUtil.show(getContext(), error);
                break;
            case 213:
                // Maps the learn key numbers "1" to "8" onto the per-key learned flags, using the
                // same numbering as toLearnByNmber. Other values are ignored.
                String pushKey = (String) msg.obj;
                switch (pushKey) {
                    case "1":
                        isOpenLearn = true;
                        break;
                    case "2":
                        isUpLearn = true;
                        break;
                    case "3":
                        isDownlearn = true;
                        break;
                    case "4":
                        isLeftLearn = true;
                        break;
                    case "5":
                        isRightLearn = true;
                        break;
                    case "6":
                        isOkLearn = true;
                        break;
                    case "7":
                        isAlongLearn = true;
                        break;
                    case "8":
                        isStrongLearn = true;
                        break;
                }
                break;
            case 236:
                String msgLocalControl = (String) msg.obj;
                if (msgLocalControl.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 242:
                DeviceStateEntity deviceStateEntity242 = (DeviceStateEntity) msg.obj;
                DeviceStateEntity.DataBean data = deviceStateEntity242.getData();
                String openFlag = data.getOpenFlag();
                // Written as "1".equals so that a null open flag counts as not "1": the circle is
                // hidden and its animation stopped.
                boolean equals = "1".equals(openFlag);
                if (equals) {
                    greenCircle.setVisibility(View.VISIBLE);
                    greenCircle.startAnimation(mAlphaAnimation);
                } else {
                    greenCircle.setVisibility(View.GONE);
                    greenCircle.clearAnimation();
                }
                break;
            case 243:
                break;
            case 241:
                // Unlike case 242, an empty or null open flag leaves the circle unchanged, and
                // messages for other device types are skipped.
                NettyEntity jsonObject241 = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                if (jsonObject241.getDeviceType().equals("005")) {
                    String openFlag241 = jsonObject241.getOpenFlag();
                    if (!TextUtils.isEmpty(openFlag241)) {
                        if (jsonObject241.getOpenFlag().equals("1")) {
                            greenCircle.setVisibility(View.VISIBLE);
                            greenCircle.startAnimation(mAlphaAnimation);
                        } else {
                            greenCircle.setVisibility(View.GONE);
                            greenCircle.clearAnimation();
                        }
                    }
                }
                break;

            case 261:

                // The download has restarted: the progress view is shown, and case 127 then fills
                // it in.
                progressRl.setVisibility(View.VISIBLE);

                break;
        }
    }


    /**
     * Replaces the field with a new dialog on every call. Case 127 calls it only when no dialog is
     * currently showing.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }


    /**
     * Removes the connection for this ziId and type. Flag 1 goes to case 23, which shows a toast
     * and schedules the finish; other flags and failures show the message through case 24. The
     * ziId parameter shadows the field, and the one caller passes the field's value.
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> pramMap = new HashMap<>();
        pramMap.put("ziId", ziId);
        pramMap.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", pramMap, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity chidDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                int flag = chidDeviceEntity.getFlag();
                if (1 == flag) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = chidDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = chidDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Enables all four buttons at full alpha so that unlearned keys can be tapped to teach them,
     * relabels the title function, then highlights the next key to teach.
     */
    private void showLearn() {
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        learningLl.setVisibility(View.VISIBLE);
        setLearnAlph();
        showLearnInstruction();
    }

    /**
     * Picks the first unlearned key in the order open, up, down, left, right, ok, along, strong,
     * sets its instruction text and blinks it. Direction keys blink the sector text view itself;
     * the others blink their background view. Example: with open and up learned, down blinks. With
     * all eight learned it falls back to the open key.
     */
    private void showLearnInstruction() {
        if (!mOpenCloseTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.Switch);
            mOpenCloseBg.startAnimation(mAlphaAnimation);

        } else if (!mUpTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("向上");
            mUp.startAnimation(mAlphaAnimation);

        } else if (!mDownTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("向下");
            mDown.startAnimation(mAlphaAnimation);

        } else if (!mLeftTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("向左");
            mLeft.startAnimation(mAlphaAnimation);

        } else if (!mRightTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("向右");
            mRight.startAnimation(mAlphaAnimation);

        } else if (!mOkTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("回充");
            mOkBg.startAnimation(mAlphaAnimation);

        } else if (!mAlongTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.Edgeways_mode);
            mAlongBg.startAnimation(mAlphaAnimation);

        } else if (!mStrongTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.Strong_mode);
            mStrongBg.startAnimation(mAlphaAnimation);
        } else {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.Switch);
            mOpenCloseBg.startAnimation(mAlphaAnimation);
        }
    }


    /**
     * Stops the blink on every view that showLearnInstruction may animate, so only the newly
     * chosen key blinks.
     */
    private void clearAlph() {
        mRight.clearAnimation();
        mLeft.clearAnimation();
        mDown.clearAnimation();
        mUp.clearAnimation();
        mOkBg.clearAnimation();
        mAlongBg.clearAnimation();
        mOpenCloseBg.clearAnimation();
        mStrongBg.clearAnimation();
    }

    private void setLearnAlph() {
        mOpenClose.setAlpha(1);
        mOpenClose.setEnabled(true);
        mAlong.setAlpha(1);
        mAlong.setEnabled(true);
        mOk.setAlpha(1);
        mOk.setEnabled(true);
        mStrong.setAlpha(1);
        mStrong.setEnabled(true);
    }

    /**
     * Shows the mark for each key whose learned flag is set. It never hides a mark; clearMark does
     * that.
     */
    private void learnShowMark() {
        if (isOpenLearn) {
            mOpenCloseMark.setVisibility(View.VISIBLE);
        }
        if (isUpLearn) {
            mUpMark.setVisibility(View.VISIBLE);
        }
        if (isDownlearn) {
            mDownMark.setVisibility(View.VISIBLE);
        }
        if (isLeftLearn) {
            mLeftMark.setVisibility(View.VISIBLE);
        }
        if (isRightLearn) {
            mRightMark.setVisibility(View.VISIBLE);
        }
        if (isOkLearn) {

            mOkMark.setVisibility(View.VISIBLE);
        }
        if (isAlongLearn) {

            mAlongMark.setVisibility(View.VISIBLE);
        }
        if (isStrongLearn) {

            mStrongMark.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Control-mode redraw: stop all blinking, restore the menu icon, hide the learn bar, then dim
     * to 0.5 and disable each of the four buttons whose key is missing. The direction sectors are
     * not touched here because their tags are checked on each touch.
     */
    private void showControl() {
        clearAlph();
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);

        if (!mOpenCloseTag) {
            mOpenClose.setAlpha((float) 0.5);
            mOpenClose.setEnabled(false);
        } else {
            mOpenClose.setAlpha(1);
            mOpenClose.setEnabled(true);
        }

        if (!mOkTag) {
            mOk.setAlpha((float) 0.5);
            mOk.setEnabled(false);
        } else {
            mOk.setAlpha(1);
            mOk.setEnabled(true);
        }

        if (!mAlongTag) {
            mAlong.setAlpha((float) 0.5);
            mAlong.setEnabled(false);
        } else {
            mAlong.setAlpha(1);
            mAlong.setEnabled(true);
        }

        if (!mStrongTag) {
            mStrong.setAlpha((float) 0.5);
            mStrong.setEnabled(false);
        } else {
            mStrong.setAlpha(1);
            mStrong.setEnabled(true);
        }

    }

    /**
     * Hides all eight learned marks at once.
     */
    private void clearMark() {
        mOpenCloseMark.setVisibility(View.GONE);
        mUpMark.setVisibility(View.GONE);
        mDownMark.setVisibility(View.GONE);
        mLeftMark.setVisibility(View.GONE);
        mRightMark.setVisibility(View.GONE);
        mOkMark.setVisibility(View.GONE);
        mStrongMark.setVisibility(View.GONE);
        mAlongMark.setVisibility(View.GONE);
    }

    /**
     * Fetches the learned key list for this ziId. Flag 1 sends it as case 139; any other flag, or
     * a failure, goes to case 140 with the message. Callers are initView, onResume in learn mode,
     * both learn toggles in the title, and case 127 two seconds after a download completes.
     */
    private void selectConnDevicePushkey() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> pramMap = new HashMap<>();
        pramMap.put("deviceType", "005");
        pramMap.put("ziId", ziId);
        netWorkUtil.requestPostByAsynew("yky/selectConnDevicePushkey?", pramMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectConnDevicePushkey", "ShareDeviceActivity onSuccess()" + result);
                KeyEntity keyEntity = JSON.parseObject(result, KeyEntity.class);
                int flag = keyEntity.getFlag();
                if (1 == flag) {
                    Message msg = Message.obtain();
                    msg.what = 139;
                    msg.obj = keyEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 140;
                    msg.obj = keyEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 140;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Vibrates on every call, then posts the operation name with the device fields as parameters
     * and an empty JSON body. A reply with flag 1 is silent; other flags and failures show their
     * message through case 170.
     */
    private void subsetControl(String oper) {
        ShakeUtil.setShake(getContext());
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, Object> pramMap = new HashMap<>();
        pramMap.put("deviceId", devicesBean.getId());
        pramMap.put("deviceModel", devicesBean.getDeviceModel());
        pramMap.put("deviceType", "005");
        pramMap.put("ziId", ziId);
        pramMap.put("oper", oper);
        String jsonStr = "{}";
        instans.requestPostByAsyBody("subset/control?", pramMap, jsonStr, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                int flag = simpleEntty.getFlag();
                if (1 != flag) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Holds the fragment only through a WeakReference so that pending delayed messages do not keep
     * it reachable, and passes every message it handles to callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<SweepA2Fragment> weakReference;

        public UIHandle(SweepA2Fragment fanA2Fragment) {

            this.weakReference = new WeakReference<SweepA2Fragment>(fanA2Fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SweepA2Fragment fanA2Fragment = weakReference.get();
            fanA2Fragment.callBackUiThread(msg);
        }
    }
}
