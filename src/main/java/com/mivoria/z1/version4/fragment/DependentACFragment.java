/*
 * Shows and controls one infrared air conditioner sub-device of type "057", identified by ziId. On
 * each resume it fetches the last power state, the next timer, the device detail and, in learn
 * mode, the learned keys over HTTP. Tapping a button sends power, temperature or fan-speed
 * commands. Every network reply and every EventBus event becomes a Message with a numeric what
 * code and goes to callBackUiThread, the single switch that updates views and flags. Shared fields
 * link these paths: isLearn decides whether a tap sends a command or opens the learning guide, and
 * isLoading blocks leaving or opening the menu while a code library downloads. devicesBean must be
 * set by getInstance or restored from saved state before the view is built.
 */
package com.mivoria.z1.version4.fragment;

import android.content.Context;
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
import com.mivoria.z1.database.entity.AirStateEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.Z1TimeEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.CanloopEvent;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entity5.Key5Entity;
import com.mivoria.z1.database.entity.entity5.NewModelSetEntity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.database.entity.entitya2.SafeVoiceEntity;
import com.mivoria.z1.devicea2.LearnGuideA2Activity;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.aboutversion.feature.Callback3;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.ui.dialog.SaveCodeDialog;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself on the default EventBus in onCreate and unregisters in onDestroy, so the three
 * onEventMainThread handlers receive events for the whole lifetime of the fragment, not only while
 * it is visible.
 */
public class DependentACFragment extends BaseFragment implements View.OnClickListener{


    /**
     * True while in key-learning mode. Menu option 4 sets it and the title function button clears
     * it. onClick, onResume and reply code 139 all branch on it.
     */
    private boolean isLearn = false;

    private TitleView mTitleView;

    private LoadingDialog mLoadingDialog;

    private TextView mOpenClose;

    private TextView mAdd;

    private TextView mReduce;

    private TextView mWindSpeed;

    private View fragView;

    private ImageView localControlIv;

    private TextView mOpenCloseBg;

    private TextView mAddBg;

    private TextView mReduceBg;

    private TextView mWindSpeedBg;

    private LinearLayout fanTopLl;

    private TextView learnInstruction;

    /**
     * Reply code 45 fills these three views: tv_next_time holds either a countdown or a clock
     * time, tv_next_week a weekday for weekly timers, and tv_next_time_state the open or close
     * text.
     */
    private TextView tv_next_time;

    private TextView tv_next_time_state;

    private TextView tv_next_week;

    /**
     * These four tags are only ever set to true, by setIsLearned from the control-keys reply;
     * nothing in this class sets them back to false, so a key once reported stays marked learned.
     */
    private boolean mOpenCloseTag = false;//开关键是否已学习

    private boolean mAddTag = false;//温度+是否已学习

    private boolean mReduceTag = false;//温度-是否已学习

    private boolean mWindSpeedTag = false;//风速是否已学习

    /**
     * Written by codes 125 and 42 from the reported open flag, where "1" means open.
     */
    private boolean isOpen=false;//空调是否打开

    private TextView progressTv;//加载进度文字

    private RelativeLayout progressRl;//进度条布局

    /**
     * Shared between the event handlers and the dispatcher. The LoadEvent and AppControlEvent
     * handlers parse into it, and code 127 reads this field rather than msg.obj, so the LoadEvent
     * handler must fill it before dispatching.
     */
    private NettyEntity nettyEntity;

    /**
     * True while a code library is downloading. It is set from the loadStatus argument in initView
     * and cleared by code 127 when the last packet arrives. While it is true, the title back and
     * function buttons do nothing.
     */
    private boolean isLoading=false;//是否加载中

    /**
     * Set by getInstance or restored in onCreate. Almost every request reads its id, model and
     * type, so it must be non-null before onCreateView runs.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;

    private RelativeLayout airTopBg;//主控制背景

    private TextView airTempicon;//空调温度状态文字

    private TextView airTempoC;

    private ImageView airIconStation;

    private TextView airWindIcon;



    /**
     * Device brand, used as the page title when it is non-empty.
     */
    private String airName;

    private HorizontalProgressBarWithNumber mProgressBar;

    /**
     * Sub-device id copied from devicesBean in initView. It is sent with every request and
     * compared with incoming events, so events for other sub-devices are not shown here.
     */
    private String ziId;

    private TextView tv_cancel_load;

    private TextView loadBackTv;

    private String airStateTag;

    private RelativeLayout mProgressTop;//加载遮罩布局

    /**
     * String form of the cancel flag on devicesBean, where "1" makes showLoadDiaolog offer a
     * re-download. Code 127 sets the flag on the bean to 0 on completion, so a later check reads
     * "0" and shows no prompt.
     */
    private String cancelFlag;

    private Context context;

    private AlphaAnimation mAlphaAnimation;

    /**
     * Set at the start of initView. It guards showLoadDiaolog, because setUserVisibleHint can be
     * called before the view exists.
     */
    private boolean isInit = false;//视图是否初始化

    private String deviceIp = "";//设备对应ip

    /**
     * Stores the bean in the field, not in the arguments. The caller must still supply an
     * arguments bundle holding loadStatus and loadErrorType, because initView calls toString on
     * both.
     */
    public static DependentACFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        DependentACFragment mFragment = new DependentACFragment();
        mFragment.devicesBean = devicesBean;
        return mFragment;
    }

    /**
     * 本地控制状态
     *
     * @param localControlEvent
     */
    public void onEventMainThread(LocalControlEvent localControlEvent) {
        // EventBus calls onEventMainThread methods on the main thread, so views can be touched
        // here. The text is forwarded unchanged as code 236, which shows the local-control icon
        // only for the exact text "1".
        String remark = localControlEvent.getMsg();
        Log.e("nettyUtil", remark);
        Message msg = new Message();
        msg.what = 236;
        msg.obj = remark;
        callBackUiThread(msg);
    }

    /**
     * 子设备下载提示
     */

    public void onEventMainThread(LoadEvent event) {
        String remark = event.getMsg();
        // Parses into the shared nettyEntity field because code 127 reads the field, not msg.obj.
        // Events of other device types are parsed but not dispatched, and the macId check against
        // ziId happens later in case 127.
        nettyEntity = JSON.parseObject(remark, NettyEntity.class);
        if (nettyEntity.getDeviceType().equals("057")) {
            Log.e("nettyUtilAir", remark);
            Message msg = new Message();
            msg.what = 127;
            msg.obj = remark;
            callBackUiThread(msg);
        }
    }

    /**
     * APP同步
     */

    public void onEventMainThread(AppControlEvent appControlEvent) {
        String remark = appControlEvent.getMsg();
        Log.e("nettyUtil", remark);
        nettyEntity = JSON.parseObject(remark, NettyEntity.class);
        // Only sync messages whose context names this ziId and type 057 reach code 42, which
        // parses the raw text into nettyEntity a second time.
        if (nettyEntity.getContext() != null && nettyEntity.getContext().getMacId().equals(ziId) && nettyEntity.getContext().getDeviceType().equals("057")) {
            Message msg = new Message();
            msg.what = 42;
            msg.obj = remark;
            callBackUiThread(msg);
        }
    }

    /**
     * When the fragment is recreated by the system rather than through getInstance, the field is
     * null, so the bean is rebuilt from the JSON string saved under "devicesBean".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the bean as JSON under the same key that onCreate reads back.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with no parent view, so the container's layout parameters are not applied to
        // the root.
        fragView = View.inflate(getActivity(), R.layout.activity_ac, null);//Fragment返回View
        // initView must run before initListener, because the listeners are attached to the views
        // that initView finds.
        initView(fragView);//初始化View，可以控制控件
        initListener();
        return fragView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change checks again whether the re-download prompt is due;
        // showLoadDiaolog ignores calls made before initView or while the page is hidden.
        showLoadDiaolog(isVisibleToUser);
    }

    private void showLoadDiaolog(boolean isVisibleToUser) {
        if (isVisibleToUser && isInit) {
            cancelFlag = devicesBean.getCancelFlag() + "";
            // A flag of "1" posts CanloopEvent(true) and shows a dialog that cannot be dismissed
            // by going back. Cancel finishes the host activity and confirm calls reloadInfrared
            // with type 057.
            if (cancelFlag.equals("1")) {
                EventBus.getDefault().post(new CanloopEvent(true));
                ConfirmDialog toDownloadDialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int i) {
                        switch (i) {
                            case 0://取消
                                getActivity().finish();
                                break;
                            case 1://确认
                                reloadInfrared("057");
                                break;
                            default:
                                break;
                        }
                    }
                });
                toDownloadDialog.setContent(R.string.Data_not_downloaded_reloaded);
                toDownloadDialog.setCancleBtn(R.string.cancel);
                toDownloadDialog.setSureBtn(R.string.sure);
                toDownloadDialog.setCancelable(false);
                toDownloadDialog.show();
            }
        }
    }


    private void initView(View view) {
        isInit = true;
        airName = devicesBean.getDeviceBrand();
        ziId = devicesBean.getZiId();
        cancelFlag = devicesBean.getCancelFlag() + "";
        // Loading mode starts only when all three conditions hold: loadStatus is "1", the page is
        // visible and loadErrorType is "057". For example, loadStatus "1" with loadErrorType "0"
        // leaves isLoading false, and the re-download prompt below may appear instead.
        if (getArguments().get("loadStatus").toString().equals("1") && getUserVisibleHint() && getArguments().get("loadErrorType").toString().equals("057")) {
            isLoading = true;
            EventBus.getDefault().post(new CanloopEvent(isLoading));
        } else {
            isLoading = false;
        }
        localControlIv = view.findViewById(R.id.iv_local_control);
        mProgressTop = view.findViewById(R.id.rl_progress_top);
        airTopBg = view.findViewById(R.id.rl_air_top_bg);
        loadBackTv = view.findViewById(R.id.tv_load_back);
        tv_cancel_load = view.findViewById(R.id.tv_cancel_load);
        airTempicon = view.findViewById(R.id.tv_air_temp_icon);
        airTempoC = view.findViewById(R.id.tv_air_temp_oc);
        airWindIcon = view.findViewById(R.id.tv_air_wind_icon);
        airIconStation = view.findViewById(R.id.iv_air_icon_station);
        mOpenClose = view.findViewById(R.id.tv_fan_open);
        mAdd = view.findViewById(R.id.tv_temperature_add);
        mReduce = view.findViewById(R.id.tv_temperature_reduce);
        mWindSpeed = view.findViewById(R.id.tv_air_wind_speed);
        mOpenCloseBg = view.findViewById(R.id.tv_fan_open_bg);
        mAddBg = view.findViewById(R.id.tv_temperature_add_bg);
        mReduceBg = view.findViewById(R.id.tv_temperature_reduce_bg);
        mWindSpeedBg = view.findViewById(R.id.tv_air_wind_speed_bg);
        fanTopLl = view.findViewById(R.id.ll_fan_top);
        learnInstruction = view.findViewById(R.id.tv_learn_instruction);
        tv_next_time = view.findViewById(R.id.tv_next_time);
        tv_next_time_state = view.findViewById(R.id.tv_next_time_state);
        tv_next_week = view.findViewById(R.id.tv_next_week);
        // rl_progress_top is looked up twice, so progressRl and mProgressTop are the same overlay
        // view.
        progressRl = (RelativeLayout) view.findViewById(R.id.rl_progress_top);
        progressTv = (TextView) view.findViewById(R.id.tv_progress_top);
        mProgressBar = view.findViewById(R.id.pg_horizontal_fan);
        mTitleView = view.findViewById(R.id.title_aircondition);
        mTitleView.clearBackGroud();
        // Falls back to a fixed name when the brand is null or empty.
        if (airName != null && !airName.isEmpty()) {
            mTitleView.setHead(airName);
        } else {
            mTitleView.setHead("空调");
        }
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back is ignored while loading, so the download overlay cannot be left through
                // the title bar.
                if (!isLoading) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFunction() {
                if (!isLoading) {
                    // In learn mode the function button leaves learning. It reloads the keys, and
                    // the 139 reply then calls showControl because isLearn is now false.
                    // CanloopEvent(false) is posted along with it.
                    if (isLearn) {
                        isLearn = false;
                        subsetGetControlKeys();
                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                    } else {
                        showAirBootom();
                    }
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        // Only loadErrorType "0" checks the prompt here; for other values the prompt is checked
        // only from setUserVisibleHint.
        if (getArguments().get("loadErrorType").toString().equals("0")) {
            showLoadDiaolog(getUserVisibleHint());
        }
        // The overlay starts visible only in loading mode.
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
        }
    }

    /**
     * Set by detail reply code 198. When it is false, setLearn() is called on the bottom menu
     * before it is shown.
     */
    private boolean showInfraredStudy = false;

    private boolean openInit = false;

    private void showAirBootom() {
        DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(getContext(), new Callback() {
            @Override
            public void callback(int i) {
                // Menu codes: 4 enters learn mode and fetches the keys, 3 renames, 2 saves the
                // code library, and 1 deletes after a confirmation. Any other code does nothing.
                switch (i) {
                    case 4:
                        isLearn = true;
                        subsetGetControlKeys();
                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                        break;
                    case 3:
                        final ConfirmNameDialog renameDialog = new ConfirmNameDialog(DependentACFragment.this.getContext(), new RenameNameDialog.Callback1() {

                            @Override
                            public void callback(int i, String remark) {
                                if (i == 1) {
                                    // A name that is blank after trimming is dropped with no
                                    // request; any other name is sent untrimmed.
                                    if (TextUtils.isEmpty(remark.trim()))
                                        return;

                                    subsetModify(remark);
                                }
                            }
                        });
                        // Input is limited to 12 ems and prefilled with the current title text.
                        renameDialog.setMaxEms(12);
                        renameDialog.setOldName(mTitleView.getHead());
                        renameDialog.setContent("修改设备名称");
                        renameDialog.setCancleBtn(R.string.cancel);
                        renameDialog.setSureBtn(R.string.sure);
                        renameDialog.setCancelable(false);
                        renameDialog.show();

                        break;
                    case 2:
                        showSavecode();
                        break;
                    case 1:
                        ConfirmDialog dialog = new ConfirmDialog(DependentACFragment.this.getContext(), new Callback() {
                            @Override
                            public void callback(int i) {
                                switch (i) {
                                    case 0: //取消

                                        break;
                                    case 1://确认
                                        // Deletion uses the bean's own type together with ziId.
                                        // Success code 23 shows a toast and finishes the activity
                                        // after 2000 ms.
                                        deleteChildDevice(devicesBean.getDeviceType(), ziId);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        dialog.setContent(R.string.sure_delete_device);
                        dialog.setCancleBtn(R.string.cancel);
                        dialog.setSureBtn(R.string.sure);
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
        deviceBottomDialog.setTop("修改设备名称");
        if (!showInfraredStudy) {
            deviceBottomDialog.setLearn();
        }
        deviceBottomDialog.setContent();
        deviceBottomDialog.setModifyName();
        deviceBottomDialog.setCancelable(false);
        // Puts the menu window at the bottom edge and stretches it to the full screen width.
        Window window = deviceBottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        deviceBottomDialog.show();
    }

    private void initListener() {
        mOpenClose.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mReduce.setOnClickListener(this);
        mWindSpeed.setOnClickListener(this);
        // The overlay gets this listener too, but its id has no case in onClick, so taps on it do
        // nothing.
        mProgressTop.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
    }

    private void showSavecode() {
        SaveCodeDialog saveCodeDialog = new SaveCodeDialog(getContext(), new Callback3() {
            @Override
            public void callback(int i, String name, String remark) {
                switch (i) {
                    case 1:
                        // An empty code-library name shows a hint and sends nothing; any button
                        // code other than 1 is ignored.
                        if (TextUtils.isEmpty(name.trim())) {
                            ToastUtil.show(getContext(), "请输入码库名称");
                            return;
                        }
                        infraredHistoryAdd(name, remark);
                        break;
                    default:
                        break;
                }
            }
        });
        saveCodeDialog.setOldName(devicesBean.getDeviceBrand());
        saveCodeDialog.setCancleBtn("不用了");
        saveCodeDialog.setSureBtn(R.string.sure);
        saveCodeDialog.setCancelable(false);
        saveCodeDialog.show();
    }

    /**
     * Saves the current code library under the given name for this deviceId. Flag 1 dispatches 85
     * with a saved toast; any other flag or a transport failure dispatches 86 with the server or
     * error text.
     */
    private void infraredHistoryAdd(final String name, String remark) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("name", name);
        netWorkUtil.requestPostByAsynewApi("infrared/history/add?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("infraredHistoryModify", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty otaEntity = JSON.parseObject(response, SimpleEntty.class);
                Message msg;
                if (1 == otaEntity.getFlag()) {
                    msg = Message.obtain();
                    msg.what = 85;
                    msg.obj = name;

                } else {
                    msg = Message.obtain();
                    msg.what = 86;
                    msg.obj = otaEntity.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String response) {
                Message msg = Message.obtain();
                msg.what = 86;
                msg.obj = response;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Removes this sub-device on the server; the parameter map is passed together with the body
     * "{}". Flag 1 maps to 23, and any other reply or a failure maps to 24 with a toast.
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", deviceType);
        params.put("ziId", ziId);
        netWorkUtil.requestPostByAsyBody("subset/delete?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetDelete", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty otaEntity = JSON.parseObject(response, SimpleEntty.class);
                Message msg;
                if (1 == otaEntity.getFlag()) {
                    msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = otaEntity;

                } else {
                    msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = otaEntity.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String response) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = response;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 重新下载码库
     *
     * @param type
     */
    private void reloadInfrared(final String type) {
        NettyHandlerUtil.getInstance();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("macId", ziId);
        params.put("deviceType", type);
        params.put("rid", devicesBean.getRid());
        // A parsed reply with flag 1 becomes 262 and shows the progress overlay. The
        // progress itself arrives later through LoadEvent. Failure code 136 shows the text.
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty otaEntity = JSON.parseObject(response, SimpleEntty.class);
                Message msg = Message.obtain();
                if (1 == otaEntity.getFlag()) {
                    msg.what = 262;
                    msg.obj = otaEntity;
                } else {
                    msg.what = 136;
                    msg.obj = otaEntity.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String response) {
                Message msg = Message.obtain();
                msg.what = 136;
                msg.obj = response;
                callBackUiThread(msg);
            }
        });
    }

    private List<NewModelSetEntity.DataBean.ModeAiDevicesBean.ControlsBean.SettingsBean> settings = new ArrayList<>();

    /**
     * 设置学习到的按键
     *
     * @param key5Entity
     */
    private void setIsLearned(Key5Entity key5Entity) {
        // Marks keys as learned by their server name. Both "power" and "poweroff" count for the
        // power button, and unknown names are skipped. Example: the names [poweroff, fanspeed] set
        // only mOpenCloseTag and mWindSpeedTag.
        List<Key5Entity.DataBean> settingsBeans = key5Entity.getData();
        if (settingsBeans != null && settingsBeans.size() != 0) {
            for (int i = 0; i < settingsBeans.size(); i++) {
                switch (settingsBeans.get(i).getName()) {
                    case "power"://电源键
                    case "poweroff"://电源键
                        mOpenCloseTag = true;
                        break;
                    case "tempUp": //温度+
                        mAddTag = true;
                        break;
                    case "tempDown": //温度-
                        mReduceTag = true;
                        break;
                    case "fanspeed": //风速
                        mWindSpeedTag = true;
                        break;
                }
            }
        }


    }


    /*设置学习模式*/
    private void showLearn() {
        // Loads the blink animation that showLearnInstruction plays, so it must run first. It
        // switches the title function to the save text, hides the more icon and shows the learning
        // prompt bar.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.alpha_anim_device);
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        fanTopLl.setVisibility(View.VISIBLE);
        setLearnAlph();
        showLearnInstruction();
    }


    private void showLearnInstruction() {
        // Prompts for the first unlearned key in the fixed order power, temperature up,
        // temperature down, fan speed. Example: with power and temperature up learned, the prompt
        // reads "温度-" and only that background blinks. When all four keys are learned it prompts
        // power again.
        if (!mOpenCloseTag) {
            clearAlph();
            learnInstruction.setText("开关");
            mOpenCloseBg.startAnimation(mAlphaAnimation);
            return;
        }
        if (!mAddTag) {
            clearAlph();
            learnInstruction.setText("温度+");
            mAddBg.startAnimation(mAlphaAnimation);
            return;
        }
        if (!mReduceTag) {
            clearAlph();
            learnInstruction.setText("温度-");
            mReduceBg.startAnimation(mAlphaAnimation);
            return;
        }
        if (!mWindSpeedTag) {
            clearAlph();
            learnInstruction.setText("风速");
            mWindSpeedBg.startAnimation(mAlphaAnimation);
            return;
        }
        learnInstruction.setText("开关");
        mOpenCloseBg.startAnimation(mAlphaAnimation);
    }


    /**
     * Stops the blinking on all four backgrounds, so only one key is highlighted at a time.
     */
    private void clearAlph() {
        mOpenCloseBg.clearAnimation();
        mAddBg.clearAnimation();
        mReduceBg.clearAnimation();
        mWindSpeedBg.clearAnimation();
    }


    /*正常模式*/
    private void showControl() {
        // Reverses showLearn: it stops the blinking, restores the more-menu icon, hides the
        // function text and hides the learning prompt bar.
        this.clearAlph();
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        fanTopLl.setVisibility(View.GONE);
    }


    /**
     * Forwards each message to the fragment's dispatcher through a weak reference, so a queued
     * message does not keep the fragment reachable.
     */
    private static class UIHandle extends Handler {
        //持有弱引用DependentACFragment,GC回收时会被回收掉.
        WeakReference<DependentACFragment> weakReference;

        public UIHandle(DependentACFragment dependentACFragment) {
            weakReference = new WeakReference<DependentACFragment>(dependentACFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }


    /**
     * Single switch for all replies and events, keyed by msg.what. msg.obj holds a message string
     * for the toast codes and a parsed entity for the data codes. Codes with no case here, such as
     * 46, 120, 126 and 140, fall through to default and show nothing.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 71:
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 72:
            // Failure toasts: 72 is rename, 24 is delete, 170 is a control command and 199 is
            // device detail.
            case 24:
            case 170:
            case 199:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 136:
                ToastUtil.show(getContext(), (String) msg.obj);
                // A failed re-download also posts CanloopEvent(false).
                EventBus.getDefault().post(new CanloopEvent(false));
                break;
            case 23:
                ToastUtil.show(getContext(), "删除成功");
                delayExec(() -> {
                    getActivity().finish();
                    return null;
                }, 2000L);
                break;
            case 73:
            case 85:
                ToastUtil.show(getContext(), "保存成功");
                break;
            case 86:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 125:
                // Both branches set the same background and hide the temperature and mode views;
                // only the status text and isOpen depend on whether openFlag is "1".
                AirStateEntity airStateEntity = (AirStateEntity) msg.obj;
                if (airStateEntity.getObj() != null && airStateEntity.getObj().getOpenFlag() != null && airStateEntity.getObj().getOpenFlag().equals("1")) {
                    isOpen = true;
                    airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_close_back));
                    airTempicon.setText("已开启");
                    airTempoC.setVisibility(View.GONE);
                    airIconStation.setVisibility(View.GONE);
                    airWindIcon.setText("");
                } else {
                    airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_close_back));
                    isOpen = false;
                    airTempicon.setText("已关闭");
                    airTempoC.setVisibility(View.GONE);
                    airIconStation.setVisibility(View.GONE);
                    airWindIcon.setText("");
                }
                break;
            case 45:
                Z1TimeEntity z1TimeEntity = (Z1TimeEntity) msg.obj;
                // A non-empty min means a countdown timer. Example: min "135" with cmdType "1"
                // gives hour 2 and min 15, so the text reads "2小时15分钟后开启". "120" gives "2小时后开启"
                // and "45" gives "45分钟后开启".
                if (z1TimeEntity.getObj() != null && !TextUtils.isEmpty(z1TimeEntity.getObj().getMin())) {
                    String cmdType = z1TimeEntity.getObj().getCmdType();
                    int time = Integer.parseInt(z1TimeEntity.getObj().getMin());
                    if (time < 60) {
                        if (cmdType.equals("1")) {
                            tv_next_time.setText(time + "分钟后开启");
                        } else {
                            tv_next_time.setText(time + "分钟后关闭");
                        }
                    } else {
                        int min = time % 60;
                        int hour = time / 60;
                        if (min == 0) {
                            if (cmdType.equals("1")) {
                                tv_next_time.setText(hour + "小时后开启");
                            } else {
                                tv_next_time.setText(hour + "小时后关闭");
                            }

                        } else {
                            if (cmdType.equals("1")) {
                                tv_next_time.setText(hour + "小时" + min + "分钟后开启");
                            } else {
                                tv_next_time.setText(hour + "小时" + min + "分钟后关闭");
                            }

                        }
                    }
                    // A countdown clears the weekday field.
                    tv_next_week.setText("");
                } else if (z1TimeEntity.getObj() != null) {
                    // Without min the timer is a weekly one: week "1" shows Sunday, and so on up
                    // to "7" for Saturday. Any other value leaves the weekday text unchanged, and
                    // the time is shown as the server gave it.
                    switch (z1TimeEntity.getObj().getWeek().toString()) { //非常循环，泛定时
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
                        default:
                            break;
                    }
                    tv_next_time.setText(z1TimeEntity.getObj().getTime().toString());
                    if (z1TimeEntity.getObj().getCmdType().toString().equals("1")) {
                        tv_next_time_state.setText(R.string.open);
                    } else {
                        tv_next_time_state.setText(getString(R.string.close));
                    }
                } else {
                    // With no timer object, all three fields are cleared.
                    tv_next_week.setText("");
                    tv_next_time.setText("");
                    tv_next_time_state.setText("");
                }
                break;
            case 127://空调加载进度
                // Only events whose macId equals ziId update this page. Progress is computed with
                // integer math on a 0 to 100 scale. Example: countNum 250 and loadNum 50 give
                // 100000/250 = 400, times 50 = 20000, divided by 1000 = 20.
                if (nettyEntity.getMacId().equals(ziId)) {
                    int countNum = Integer.parseInt(nettyEntity.getCountNum());
                    int loadNum = Integer.parseInt(nettyEntity.getLoadNum());
                    progressRl.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(100000 / countNum * loadNum / 1000);//加载进度
                    // Completion needs an integer quotient of 1, as when loadNum reaches countNum,
                    // and loadNum not equal to 1; for example 250 of 250 completes. It hides the
                    // overlay, sets the bean's cancel flag to 0 so the re-download prompt stays
                    // away, and posts CanloopEvent(false).
                    if ((loadNum / countNum) == 1 && loadNum != 1) {
                        isLoading = false;
                        progressTv.setText(R.string.load_complete);
                        progressRl.setVisibility(View.GONE);
                        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                            initLoadDialog();
                        }
                        devicesBean.setCancelFlag(0);
                        EventBus.getDefault().post(new CanloopEvent(isLoading));
                    }
                }
                break;
            case 262:
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 139:
                // Refreshes the learned flags, then picks the learn or control layout by isLearn,
                // and closes the loading dialog if it is showing.
                setIsLearned((Key5Entity) msg.obj);
                if (isLearn) {
                    this.showLearn();
                } else {
                    this.showControl();
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            case 42: //为了实现空调的app控制
                nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // On open this path sets only the text and visibility. On close it also sets the
                // closed background.
                if (nettyEntity.getContext() != null && nettyEntity.getContext().getLastInfo().getOpenFlag().equals("1")) {
                    isOpen = true;
                    airTempicon.setText("已开启");
                    airTempoC.setVisibility(View.GONE);
                    airIconStation.setVisibility(View.GONE);
                    airWindIcon.setText("");
                } else {
                    airTopBg.setBackground(getContext().getResources().getDrawable(R.drawable.pic_close_back));
                    isOpen = false;
                    airTempicon.setText("已关闭");
                    airTempoC.setVisibility(View.GONE);
                    airIconStation.setVisibility(View.GONE);
                    airWindIcon.setText("");
                }
                break;
            case 236:
                // Only the exact text "1" shows the local-control icon; any other text hides it.
                if (((String) msg.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 198:
                SafeVoiceEntity safeVoiceEntity = (SafeVoiceEntity) msg.obj;
                // A reply with no data leaves showInfraredStudy as it was.
                if (safeVoiceEntity.getData() != null) {
                    if (safeVoiceEntity.getData().isShowInfraredStudy()) {
                        showInfraredStudy = true;
                    } else {
                        showInfraredStudy = false;
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 空调设备控制键事件
     *
     * @param view
     */

    @Override
    public void onClick(View view) {
        // In learn mode the four keys open the learning guide for that key name. Otherwise they
        // send the same names as control commands. Back-from-load and cancel-download behave the
        // same in both modes.
        if (isLearn) {
            switch (view.getId()) {
                case R.id.tv_fan_open://开关学习
                    toLearnByNmber("power");
                    break;
                case R.id.tv_temperature_add://温度+学习
                    toLearnByNmber("tempUp");
                    break;
                case R.id.tv_temperature_reduce://温度-学习
                    toLearnByNmber("tempDown");
                    break;
                case R.id.tv_air_wind_speed://风速学习
                    toLearnByNmber("fanspeed");
                    break;
                case R.id.tv_load_back:
                    // Posts EventCloseEntity, then finishes the host activity.
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    getActivity().finish();
                    break;
                case R.id.tv_cancel_load:
                    cancelDownload();
                    break;
                default:
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.tv_fan_open://开关
                    subsetControl("power");
                    break;
                case R.id.tv_temperature_add://温度+
                    subsetControl("tempUp");
                    break;
                case R.id.tv_temperature_reduce://温度-
                    subsetControl("tempDown");
                    break;
                case R.id.tv_air_wind_speed://风速
                    subsetControl("fanspeed");
                    break;
                case R.id.tv_load_back:
                    EventBus.getDefault().post(new EventCloseEntity("关闭"));
                    getActivity().finish();
                    break;
                case R.id.tv_cancel_load:
                    cancelDownload();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts the guide with request code 1004 and passes the key name, ziId, type 057, deviceId
     * and model. When the user comes back, onResume refetches the keys while isLearn is true,
     * which refreshes the learned flags and the prompt.
     */
    private void toLearnByNmber(String learnGuide) {
        Intent learn = new Intent(getContext(), LearnGuideA2Activity.class);
        learn.putExtra("learnGuide", learnGuide);
        learn.putExtra("ziId", ziId);
        learn.putExtra("deviceType", "057");
        learn.putExtra("deviceId", devicesBean.getId());
        learn.putExtra("deviceModel", devicesBean.getDeviceModel());
        startActivityForResult(learn, 1004);
    }

    /**
     * 取消码库下载
     */
    private void cancelDownload() {
        // Sends ziId with the fixed type 057, not the bean's own type.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", "057");
        netWorkUtil.requestPostByAsynewApi("infrared/yky/cancelDownload?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + response);
                // Success closes the activity whatever the reply says. A failure shows the returned text.
                getActivity().finish();
            }

            @Override
            public void onFail(String response) {
                ToastUtil.show(getContext(), response);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Device detail, and with it showInfraredStudy, is fetched only for type "057". The last
        // status and the next timer are refreshed on every resume.
        if (devicesBean.getDeviceType().equals("057")) {
            subsetGetDetail();
        }
        queryAirLastStatus();
        queryNextTimer();
        // Fetching the keys again on resume in learn mode updates the prompt after returning from
        // the learning guide.
        if (isLearn) {
            subsetGetControlKeys();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so that events stop reaching this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 获取空调远程设备已设置的控制键信息
     */
    private void subsetGetControlKeys() {
        // Flag 1 becomes 139, which marks the learned keys and picks the layout. Any other reply
        // becomes 140 and a failure becomes 120, and the dispatcher ignores both.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("ziId", ziId);
        netWorkUtil.requestGetByAsy("subset/getControlKeys?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.i("subsetGetControlKeys", "onSuccess()" + response);
                Key5Entity key5Entity = JSON.parseObject(response, Key5Entity.class);
                Message msg;
                if (1 == key5Entity.getFlag()) {
                    msg = Message.obtain();
                    msg.what = 139;
                    msg.obj = key5Entity;
                } else {
                    msg = Message.obtain();
                    msg.what = 140;
                    msg.obj = key5Entity.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 120;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });

    }

    /**
     * 获取空调远程设备设备信息
     */
    private void subsetGetDetail() {
        // Flag 1 becomes 198, which sets showInfraredStudy. Any other reply or a failure becomes
        // 199 and shows a toast.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("ziId", ziId);
        netWorkUtil.requestGetByAsy("subset/getDetail?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.i("subsetGetDetail", "onSuccess()" + response);
                SafeVoiceEntity safeVoiceEntity = JSON.parseObject(response, SafeVoiceEntity.class);
                Message msg;
                if (1 == safeVoiceEntity.getFlag()) {
                    msg = Message.obtain();
                    msg.what = 198;
                    msg.obj = safeVoiceEntity;
                } else {
                    msg = Message.obtain();
                    msg.what = 199;
                    msg.obj = safeVoiceEntity.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 199;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });

    }

    /*空调下次情况查询*/
    private void queryNextTimer() {
        // Flag 1 becomes 45 and fills the next-timer fields. Otherwise the code is 46, which the
        // dispatcher ignores, so the old timer text stays on screen.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceId", devicesBean.getId());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("deviceModel", devicesBean.getDeviceModel());
        netWorkUtil.requestGetByAsy("zidevice/queryNextTimer?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("queryNextTimer", "ShareDeviceActivity onSuccess()" + response);
                Z1TimeEntity z1TimeEntity = JSON.parseObject(response, Z1TimeEntity.class);
                Message msg;
                if (1 == z1TimeEntity.getFlag()) {
                    msg = Message.obtain();
                    msg.what = 45;
                    msg.obj = z1TimeEntity;

                } else {
                    msg = Message.obtain();
                    msg.what = 46;
                    msg.obj = z1TimeEntity.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String response) {
                Message msg = Message.obtain();
                msg.what = 46;
                msg.obj = response;
                callBackUiThread(msg);
            }

        });
    }


    /**
     * Flag 1 becomes 125 and sets the power status text. Otherwise the code is 126, which the
     * dispatcher ignores, so the old status stays.
     */
    private void queryAirLastStatus() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("ziId", ziId);
        netWorkUtil.requestGetByAsy("subset/getLastStatus?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("queryAirLastStatus", "ShareDeviceActivity onSuccess()" + response);
                AirStateEntity airStateEntity = JSON.parseObject(response, AirStateEntity.class);
                Message msg;
                if (1 == airStateEntity.getFlag()) {
                    msg = Message.obtain();
                    msg.what = 125;
                    msg.obj = airStateEntity;
                    msg.arg1 = R.string.position;
                } else {
                    msg = Message.obtain();
                    msg.what = 126;
                    msg.obj = airStateEntity.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String obj) {
                Message msg = Message.obtain();
                msg.what = 126;
                msg.obj = obj;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Vibrates first, then sends the key name as oper. A reply with flag 1 dispatches nothing, so
     * the shown state changes only through later status replies or app-sync events. Any other flag
     * or a failure shows a toast through code 170.
     */
    private void subsetControl(String oper) {
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("ziId", ziId);
        params.put("oper", oper);
        netWorkUtil.requestPostByAsyBody("subset/control?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + response);
                SimpleEntty otaEntity = JSON.parseObject(response, SimpleEntty.class);
                if (1 != otaEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = otaEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String response) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = response;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * The name is added only when it is non-empty. On flag 1 the bean's name is updated before
     * code 71 is dispatched, because 71 copies the name from the bean into the title. Errors
     * dispatch 72, which shows a toast.
     */
    private void subsetModify(final String deviceName) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceId", devicesBean.getId());
        params.put("deviceModel", devicesBean.getDeviceModel());
        params.put("deviceType", devicesBean.getDeviceType());
        params.put("ziId", ziId);
        if (!TextUtils.isEmpty(deviceName)) {
            params.put("name", deviceName);
        }
        netWorkUtil.requestPostByAsyBody("subset/modify?", params, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + response);
                BaseVersion5Entity baseVersion5Entity = JSON.parseObject(response, BaseVersion5Entity.class);
                Message msg;
                if (1 == baseVersion5Entity.getFlag()) {
                    devicesBean.setDeviceName(deviceName);
                    msg = Message.obtain();
                    msg.what = 71;
                    msg.obj = baseVersion5Entity;
                } else {
                    msg = Message.obtain();
                    msg.what = 72;
                    msg.obj = baseVersion5Entity.getMsg();
                }
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String response) {
                Message msg = Message.obtain();
                msg.what = 72;
                msg.obj = response;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * Creates and shows a new loading dialog only when a dialog object already exists and is not
     * showing; when the field is null it does nothing.
     */
    private void initLoadDialog() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            mLoadingDialog = new LoadingDialog(getContext());
            mLoadingDialog.show();
        }
    }

    private void setLearnAlph() {

    }
}
