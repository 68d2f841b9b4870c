/*
 * Drives a remote-control panel for one sub-device of type "029" whose toasts call it a purifier.
 * It works in two modes chosen by isLearn: control mode sends a named command to the server for
 * each key, and learn mode opens LearnGuideA2Activity for that key instead. Server replies and
 * EventBus pushes are each wrapped in a Message whose what code selects a branch in
 * callBackUiThread, which is where every view update happens. The per-key learned flags, filled by
 * setIsLearned from the getControlKeys reply, decide which keys control mode enables and which key
 * learn mode highlights next. isLoading blocks leaving the screen and the menu while a
 * code-library download runs. onCreate must register with EventBus before pushes arrive, and
 * initView needs devicesBean plus the arguments "loadStatus" and, in one case, "loadErrorType".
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
import android.view.animation.RotateAnimation;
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
import com.mivoria.z1.database.entity.entity5.Key5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.KeyEntity;
import com.mivoria.z1.database.entity.entitya2.LearnWhatEvent;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.devicea2.LearnGuideA2Activity;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmNameDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ShakeUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class AirCleanerFragment extends BaseFragment implements View.OnClickListener {

    private View fragView;
    private TitleView mTitleView;
    private ImageView localControlIv;
    private ImageView fanBladeIv;
    private ImageView windReduceIv;
    private ImageView windAddIv;
    /**
     * Device record from getInstance, or rebuilt in onCreate from the saved-state JSON. Id, model,
     * type, rid, brand and cancel flag are read from it, and a rename or a finished download
     * writes back into it.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    private TextView windAdd;
    private TextView windReduce;
    private RelativeLayout rl_learn_guide;
    private TextView loadBackTv;
    private TextView tv_cancel_load;
    private RelativeLayout progressRl;
    private TextView progressTv;
    private HorizontalProgressBarWithNumber mProgressBar;
    /**
     * Copied from devicesBean in initView and sent with most requests. With "029" appended it also
     * forms the preference key that decides whether the learn-guide banner shows.
     */
    private String ziId;
    private TextView openFan;
    private TextView closeFan;
    private TextView timing;
    private TextView childlock;
    private TextView auto;

    private TextView atomize;
    private TextView sleep;

    private TextView anion;
    private TextView sterilize;
    /**
     * String form of the bean's cancel flag, rebuilt on every showLoadDiaolog call. Only the value
     * "1" brings up the reload prompt.
     */
    private String cancelFlag;
    /**
     * Brand read from the bean and shown as the title. When it is null the title falls back to a
     * string resource.
     */
    private String fanName;
    /**
     * Loaded once in initView. Cases 241 and 242 share it to spin the fan blade, and
     * clearAnimation stops it.
     */
    private RotateAnimation rotateAnimation;
    /**
     * Each key has a foreground view and a background view. Only the background views get the
     * blinking prompt in learn mode, while the foreground views get the alpha and enabled changes.
     */
    private TextView openFanBg;
    private TextView closeFanBg;
    private TextView timingBg;
    private TextView childlockBg;
    private TextView autoBg;
    private TextView atomizeBg;
    private TextView sleepBg;
    private TextView anionBg;
    private TextView sterilizeBg;
    private TextView windAddBg;
    private TextView windReduceBg;
    private LinearLayout fanTopLl;

    /**
     * Learned flags, one per command name handled in setIsLearned. They start false and are only
     * ever set to true, so a key reported once stays marked learned for the life of the fragment.
     */
    private boolean openTag = false;
    private boolean closeTag = false;
    private boolean timeTag = false;
    private boolean childlockTag = false;
    private boolean autoTag = false;
    private boolean atomizeTag = false;
    private boolean sleepTag = false;
    private boolean anionTag = false;
    /**
     * These three flags have no initialiser and start false, like the others above.
     */
    private boolean sterilizeTag;
    private boolean windAddTag;
    private boolean windReduceTag;
    private TextView learnInstruction;
    private LinearLayout learningLl;
    /**
     * Mode switch: when true, onClick opens the learning screen instead of sending a command, and
     * case 139 draws learn mode instead of control mode.
     */
    private boolean isLearn = false;
    /**
     * Created only by initLoadDialog after a download completes. Cases 120, 139 and 140 dismiss it
     * when it is showing.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * True while a code-library download runs. The title back button and menu ignore taps in that
     * state, and the load-back key posts a close event before finishing.
     */
    private boolean isLoading = false;
    /**
     * Set at the start of initView. showLoadDiaolog does nothing before then, so a visibility
     * change that comes before the view exists shows no prompt.
     */
    private boolean isInit = false;

    /**
     * The bean is kept in a field and the saved state. initView also reads the fragment arguments,
     * which the caller has to set separately.
     */
    public static AirCleanerFragment getInstance(DeviceEntityV4.DataBean.DevicesBean bean) {
        // A null bean stays null here. onCreate can only restore one when there is saved state.
        AirCleanerFragment fragment = new AirCleanerFragment();
        fragment.devicesBean = bean;
        return fragment;
    }


    /**
     * APP控制
     */
    public void onEventMainThread(AppControlEvent event) {
        // Forwards the pushed text as code 241. callBackUiThread parses it as NettyEntity JSON and
        // changes the blade animation only for type "029" when the open flag is non-empty.
        Log.e("nettyUtil", event.getMsg());
        Message message = new Message();
        message.what = 241;
        message.obj = event.getMsg();
        callBackUiThread(message);
    }

    /**
     * 本地控制
     */
    public void onEventMainThread(LocalControlEvent event) {
        Log.e("nettyUtil", event.getMsg());
        // Forwards the pushed text as code 236. A payload of exactly "1" shows the local-control
        // icon, and any other payload hides it.
        Message message = new Message();
        message.what = 236;
        message.obj = event.getMsg();
        callBackUiThread(message);
    }

    /**
     * The event is received and ignored.
     */
    public void onEventMainThread(LearnWhatEvent event) {
    }


    public void onEventMainThread(LoadEvent event) {
        // The push is parsed here only to filter by device type, and pushes of any other type are
        // dropped. The raw text goes on as code 127, so callBackUiThread parses it again to read
        // the counts.
        NettyEntity nettyEntity = JSON.parseObject(event.getMsg(), NettyEntity.class);
        if (nettyEntity.getDeviceType().equals("029")) {
            Log.e("nettyUtilFan", event.getMsg());
            Message message = new Message();
            message.what = 127;
            message.obj = event.getMsg();
            callBackUiThread(message);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved JSON is restored only when no bean was passed in, as when the system recreates
        // the fragment through its no-argument constructor.
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        // From this point all four onEventMainThread overloads receive posts. onDestroy
        // unregisters, which pairs with this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "devicesBean" key that onCreate reads back, as fastjson text.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = View.inflate(getActivity(), R.layout.activity_air_cleaner, null);
        // initView must run before initListener because initListener attaches listeners to the
        // views that initView looks up.
        initView(fragView);
        initListener();
        return fragView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each visibility change runs the reload-prompt check again. The check is skipped until
        // initView has set isInit.
        showLoadDiaolog(getUserVisibleHint());
    }

    private void showLoadDiaolog(boolean userVisibleHint) {
        // The prompt needs both a visible fragment and a completed initView. It appears every time
        // the fragment becomes visible while the bean's cancel flag is 1.
        if (userVisibleHint && isInit) {
            // String concatenation turns the flag into text, so a flag of 1 becomes "1" and passes
            // the check below.
            cancelFlag = devicesBean.getCancelFlag() + "";
            if (cancelFlag.equals("1")) {
                // Posts true before the prompt. A finished download (case 127) or a failed
                // reload request (case 136) posts false again.
                EventBus.getDefault().post(new CanloopEvent(true));
                ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int index) {
                        // Index 0 closes the host activity and index 1 asks the server to download
                        // the library again. Any other index does nothing.
                        if (index == 0) {
                            getActivity().finish();
                        } else if (index == 1) {
                            //重新加载学习库
                            reloadInfrared("029");
                        }
                    }
                });
                confirmDialog.setContent(R.string.Data_not_downloaded_reloaded);
                confirmDialog.setCancleBtn(R.string.cancel);
                confirmDialog.setSureBtn(R.string.sure);
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The on/off state is re-read on every resume, so the blade matches the device after
        // returning from another screen. In learn mode the keys are queried again too, which picks
        // up a key just learned in LearnGuideA2Activity.
        queryDeviceLastInfo(devicesBean.getId(), "029");
        if (isLearn) {
            subsetGetControlKeys();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery. Pushes that arrive after this are no longer routed to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 查询设备最新状态
     */
    private void queryDeviceLastInfo(String deviceId, String deviceType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceType);
        // Flag 1 sends the parsed entity as code 242, and case 242 spins the blade only when the
        // reported open flag is "1". Other flags and failures are sent as code 243.
        netWorkUtil.requestPostByAsynew("zidevice/queryDeviceLastInfo?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceLastInfo", "ShareDeviceActivity onSuccess()" + result);
                //解析字符串
                DeviceStateEntity entity = JSON.parseObject(result, DeviceStateEntity.class);
                if (1 == entity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 242;
                    message.obj = entity;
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
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 243;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }


    private void initView(View view) {
        // Set first so that the showLoadDiaolog call at the end of this method passes its isInit
        // check.
        isInit = true;
        fanName = devicesBean.getDeviceBrand();
        ziId = devicesBean.getZiId();
        // The arguments must hold "loadStatus", or toString() on the missing value throws. Only
        // status "1" makes this method read "loadErrorType".
        String status = getArguments().get("loadStatus").toString();
        // Example: status "1", a visible fragment and error type "029" put the screen into
        // loading. Status "0" skips the remaining checks and sets isLoading to false.
        if (status.equals("1") && getUserVisibleHint() && getArguments().get("loadErrorType").toString().equals("029")) {
            isLoading = true;
            // Announces that a download is running. Case 127 posts false once loaded equals total,
            // and case 136 posts false on a failed reload.
            EventBus.getDefault().post(new CanloopEvent(isLoading));
        } else {
            isLoading = false;
        }
        // The icon shown or hidden by case 236.
        localControlIv = view.findViewById(R.id.iv_local_control);

        // The wind-speed icons change only their alpha. Their enabled state is never touched.
        windAddIv = view.findViewById(R.id.iv_wind_add);
        windReduceIv = view.findViewById(R.id.iv_wind_reduce);

        // Progress area, shown while isLoading and by cases 127 and 259, and hidden when a
        // download completes.
        progressRl = view.findViewById(R.id.rl_progress_top);
        rl_learn_guide = view.findViewById(R.id.rl_learn_guide);
        loadBackTv = view.findViewById(R.id.tv_load_back);
        tv_cancel_load = view.findViewById(R.id.tv_cancel_load);

        // Foreground key views. onClick maps each one to a command name, and showControl dims and
        // disables the ones that are not learned.
        openFan = view.findViewById(R.id.tv_fan_open);
        closeFan = view.findViewById(R.id.tv_fan_close);
        timing = view.findViewById(R.id.tv_timing);
        childlock = view.findViewById(R.id.tv_childlock);
        auto = view.findViewById(R.id.tv_auto);
        atomize = view.findViewById(R.id.tv_atomize);
        sleep = view.findViewById(R.id.tv_sleep);
        anion = view.findViewById(R.id.tv_anion);
        sterilize = view.findViewById(R.id.tv_sterilize);
        windAdd = view.findViewById(R.id.tv_wind_add);
        windReduce = view.findViewById(R.id.tv_wind_reduce);


        // Background views that only the learn-mode blink animation uses.
        openFanBg = view.findViewById(R.id.tv_fan_open_bg);
        closeFanBg = view.findViewById(R.id.tv_fan_close_bg);
        timingBg = view.findViewById(R.id.tv_timing_bg);
        childlockBg = view.findViewById(R.id.tv_childlock_bg);
        autoBg = view.findViewById(R.id.tv_auto_bg);
        atomizeBg = view.findViewById(R.id.tv_atomize_bg);
        sleepBg = view.findViewById(R.id.tv_sleep_bg);
        anionBg = view.findViewById(R.id.tv_anion_bg);
        sterilizeBg = view.findViewById(R.id.tv_sterilize_bg);
        windAddBg = view.findViewById(R.id.tv_wind_add_bg);
        windReduceBg = view.findViewById(R.id.tv_wind_reduce_bg);

        // Learn-mode panels. showLearn shows them and showControl hides them.
        fanTopLl = view.findViewById(R.id.ll_fan_top);
        learnInstruction = view.findViewById(R.id.tv_learn_instruction);
        learningLl = view.findViewById(R.id.ll_learning);
        fanBladeIv = view.findViewById(R.id.iv_fan_blade);
        progressTv = view.findViewById(R.id.tv_progress_top);
        mProgressBar = view.findViewById(R.id.pg_horizontal_fan);

        mTitleView = view.findViewById(R.id.title_fan);
        mTitleView.clearBackGroud();
        if (fanName != null) {
            // The brand name takes priority over the generic string.
            mTitleView.setHead(fanName);
        } else {
            mTitleView.setHead(R.string.fan);
        }
        // Restores the "more" icon. showControl sets the same icon again when it leaves learn
        // mode.
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        //让图片转圈，rotate360_fan 转动图片
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotate360_fan_anim);

        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onBack() {
                // Back is ignored while a download runs. The load-back key in onClick is the way
                // out in that state.
                if (!isLoading) {
                    getActivity().finish();
                }
            }


            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
                if (!isLoading) {
                    // In learn mode this button reads "save", because showLearn sets that text.
                    // Tapping it leaves learn mode, and the key query that follows makes case 139
                    // draw control mode again.
                    if (isLearn) {
                        isLearn = false;
                        //一 查询自己已经学过的命令
                        subsetGetControlKeys();
                        // Posts false, since isLearn was just cleared. Entering learn mode posts
                        // true.
                        EventBus.getDefault().post(new CanloopEvent(isLearn));
                    } else {
                        // Options: index 1 deletes the device after a confirmation, index 3 shows
                        // a toast, index 4 enters learn mode and index 5 renames the device. Any
                        // other index does nothing.
                        final DeviceBottomDialog deviceBottomDialog = new DeviceBottomDialog(getContext(), new Callback() {
                            @Override
                            public void callback(int index) {
                                if (index == 1) {
                                    ConfirmDialog confirmDialog = new ConfirmDialog(getContext(), new Callback() {
                                        @Override
                                        public void callback(int index) {
                                            if (index == 1) {
                                                // The delete is sent only after the user confirms.
                                                // Its result comes back as code 23 or 24.
                                                deleteChildDevice("029", ziId);
                                            }
                                        }
                                    });
                                    confirmDialog.setContent(R.string.sure_delete_device);
                                    confirmDialog.setCancleBtn(R.string.cancel);
                                    confirmDialog.setSureBtn(R.string.sure);
                                    confirmDialog.setCancelable(false);
                                    confirmDialog.show();
                                } else if (index == 3) {
                                    ToastUtil.show(getContext(), "暂无语令说明");
                                } else if (index == 4) {
                                    // isLearn is set before the query, so that its reply in case
                                    // 139 draws learn mode.
                                    isLearn = true;
                                    //一查询自己已经学习的命令
                                    subsetGetControlKeys();
                                    EventBus.getDefault().post(new CanloopEvent(isLearn));
                                } else if (index == 5) {
                                    ConfirmNameDialog confirmNameDialog = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                        @Override
                                        public void callback(int index, String deviceName) {
                                            if (index == 1) {
                                                // A name made only of spaces is rejected. A
                                                // non-blank name is sent exactly as typed, spaces
                                                // included.
                                                if (!TextUtils.isEmpty(deviceName.trim())) {
                                                    subsetModify(deviceName);
                                                }
                                            }
                                        }
                                    });
                                    // The dialog allows at most 12 ems and starts filled with the
                                    // current title.
                                    confirmNameDialog.setMaxEms(12);
                                    confirmNameDialog.setOldName(mTitleView.getHead());
                                    confirmNameDialog.setContent("修改设备名称");
                                    confirmNameDialog.setCancleBtn(R.string.cancel);
                                    confirmNameDialog.setSureBtn(R.string.sure);
                                    confirmNameDialog.setCancelable(false);
                                    confirmNameDialog.show();
                                }
                            }

                        });

                        deviceBottomDialog.setContent();
                        deviceBottomDialog.setContent(fanName);
                        deviceBottomDialog.setCancelable(false);
                        // Bottom gravity plus full-width layout params make the dialog a bottom
                        // sheet. The window attributes must be changed before show().
                        Window dialogWindow = deviceBottomDialog.getWindow();
                        dialogWindow.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams params = dialogWindow.getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        dialogWindow.setAttributes(params);
                        deviceBottomDialog.show();
                    }
                }
            }
        });
        // While loading, the key query is skipped. Case 127 runs it two seconds after the download
        // completes.
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
            //一,查询学习了那些字段
            subsetGetControlKeys();
        }
        // Runs after all views are set up, with the fragment's visibility at this moment.
        showLoadDiaolog(getUserVisibleHint());

    }


    /**
     * 修改设备名称
     *
     * @param deviceName
     */
    private void subsetModify(final String deviceName) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        // Device id, model and type are taken from the bean. The name is added only when it is
        // non-empty.
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", devicesBean.getDeviceType());
        map.put("ziId", ziId);
        if (!TextUtils.isEmpty(deviceName)) {
            map.put("name", deviceName);
        }
        netWorkUtil.requestPostByAsyBody("subset/modify?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetModify", "ShareDeviceActivity onSuccess()" + result);
                //解析字符串
                BaseVersion5Entity baseVersion2Entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == baseVersion2Entity.getFlag()) {
                    // The bean is updated before code 71 is posted, because case 71 reads the new
                    // title back from the bean.
                    devicesBean.setDeviceName(deviceName);
                    Message message = Message.obtain();
                    message.what = 71;
                    message.obj = baseVersion2Entity;
                    callBackUiThread(message);

                } else {
                    Message message = Message.obtain();
                    message.what = 72;
                    message.obj = baseVersion2Entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 72;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }


    /**
     * 重新下载码库
     *
     * @param deviceType
     */
    private void reloadInfrared(String deviceType) {
        NettyHandlerUtil.getInstance();

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // The server receives ziId under the key "macId". "rid" comes from the bean.
        map.put("macId", ziId);
        map.put("deviceType", deviceType);
        map.put("rid", devicesBean.getRid());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + result);
                //解析字符串
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // Code 259, for flag 1 only, shows the progress bar; any other flag goes to 136
                // like a failed request.
                Message message = Message.obtain();
                if (1 == simpleEntty.getFlag()) {
                    message.what = 259;
                    message.obj = simpleEntty;
                } else {
                    message.what = 136;
                    message.obj = simpleEntty.getMsg();
                }
                callBackUiThread(message);
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 136;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    private void initListener() {
        // All keys, both download controls, the progress area and the guide banner share onClick,
        // which switches on the view id.
        openFan.setOnClickListener(this);
        closeFan.setOnClickListener(this);
        timing.setOnClickListener(this);

        atomize.setOnClickListener(this);
        anion.setOnClickListener(this);
        sterilize.setOnClickListener(this);
        windAdd.setOnClickListener(this);
        windReduce.setOnClickListener(this);
        sleep.setOnClickListener(this);
        auto.setOnClickListener(this);
        childlock.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        progressRl.setOnClickListener(this);
        rl_learn_guide.setOnClickListener(this);
    }

    /**
     * Set when a download completes. Case 139 shows the guide banner when this is true or when the
     * stored preference for ziId+"029" is true, and tapping the banner clears both.
     */
    boolean isShowLearnGuide = false;

    @Override
    public void onClick(View v) {
        // Both branches map each view id to the same command name. The same names come back from
        // getControlKeys and are matched in setIsLearned.
        if (isLearn) {
            switch (v.getId()) {
                case R.id.tv_fan_open:
                    toLearnByNmber("power");
                    break;
                case R.id.tv_fan_close:
                    toLearnByNmber("poweroff");
                    break;
                case R.id.tv_timing:
                    toLearnByNmber("timer");
                    //延时待机
                    break;
                case R.id.tv_childlock:     //童锁
                    toLearnByNmber("childlock");
                    break;
                case R.id.tv_auto:     //自动
                    toLearnByNmber("auto");
                    break;

                case R.id.tv_atomize:     //雾化
                    toLearnByNmber("atomize");
                    break;
                case R.id.tv_sleep:     //睡眠
                    toLearnByNmber("sleep");
                    break;
                case R.id.tv_anion:     //离子
                    toLearnByNmber("anion");
                    break;
                case R.id.tv_sterilize:     //杀菌
                    toLearnByNmber("sterilize");
                    break;
                case R.id.tv_wind_add:     //风量+
                    toLearnByNmber("speed");
                    break;
                case R.id.tv_wind_reduce:     //风量-
                    toLearnByNmber("windspeedreduction");
                    break;
                case R.id.tv_load_back:     //返回
                    // Stores true under the banner's preference key, the same key that case 139
                    // reads, before leaving.
                    SharedpreferencesUtil.save((ziId + "029"), true);
                    if (isLoading) {
                        // During a download a close event is posted first, and in both cases the
                        // host activity finishes.
                        EventBus.getDefault().post(new EventCloseEntity("关闭"));
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                    break;
            }
        } else {
            // Only in control mode do the cancel-download and guide-banner taps react.
            switch (v.getId()) {
                case R.id.tv_fan_open:
                    subsetControl("power");
                    break;
                case R.id.tv_fan_close:
                    subsetControl("poweroff");
                    break;
                case R.id.tv_timing:
                    subsetControl("timer");
                    //延时待机
                    break;
                case R.id.tv_childlock:     //童锁
                    subsetControl("childlock");
                    break;
                case R.id.tv_auto:     //自动
                    subsetControl("auto");
                    break;

                case R.id.tv_atomize:     //雾化
                    subsetControl("atomize");
                    break;
                case R.id.tv_sleep:     //睡眠
                    subsetControl("sleep");
                    break;
                case R.id.tv_anion:     //离子
                    subsetControl("anion");
                    break;
                case R.id.tv_sterilize:     //杀菌
                    subsetControl("sterilize");
                    break;
                case R.id.tv_wind_add:     //风量+
                    subsetControl("speed");
                    break;
                case R.id.tv_wind_reduce:     //风量-
                    subsetControl("windspeedreduction");
                    break;
                case R.id.tv_load_back:     //返回
                    SharedpreferencesUtil.save((ziId + "029"), true);
                    if (isLoading) {
                        EventBus.getDefault().post(new EventCloseEntity("关闭"));
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                    break;
                case R.id.tv_cancel_load:     //取消下载
                    // The result is handled in cancelDownload: success finishes the activity and
                    // failure shows a toast.
                    cancelDownload();
                    break;
                //学习引导
                case R.id.rl_learn_guide:
                    // Hides the banner and stores false, so case 139 keeps it hidden until another
                    // download completes.
                    rl_learn_guide.setVisibility(View.GONE);
                    isShowLearnGuide = false;
                    SharedpreferencesUtil.save(ziId + "029", false);
                    break;
            }
        }
    }

    /**
     * 跳转学习指定按键
     *
     * @param learnGuide
     */
    private void toLearnByNmber(String learnGuide) {
        // Opens the learning screen for one command name with request code 1004. Learned state is
        // refreshed by onResume's key query while isLearn is true.
        Intent intent = new Intent(getContext(), LearnGuideA2Activity.class);
        intent.putExtra("learnGuide", learnGuide);
        intent.putExtra("ziId", ziId);
        intent.putExtra("deviceType", "029");
        intent.putExtra("deviceId", devicesBean.getId());
        intent.putExtra("deviceModel", devicesBean.getDeviceModel());
        startActivityForResult(intent, 1004);
    }

    /**
     * 控制
     *
     * @param oper
     */
    private void subsetControl(String oper) {
        // Vibrates on every press before the request is sent, even if the request later fails.
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "029");
        map.put("ziId", ziId);
        map.put("oper", oper);
        // A flag of 1 shows nothing. Any other flag and any failure are shown as a toast through
        // code 170.
        netWorkUtil.requestPostByAsyBody("subset/control?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                //解析字符串
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                if (1 != simpleEntty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 170;
                    message.obj = simpleEntty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 170;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 取消下载
     */

    private void cancelDownload() {
        // A successful cancel closes the screen. On failure the error is shown and the screen
        // stays open.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceType", "029");
        // Sends ziId and the fixed type "029". No progress view is changed by this call.
        netWorkUtil.requestPostByAsynewApi("infrared/yky/cancelDownload?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + result);
                // Closes the host activity with no further UI update on success.
                getActivity().finish();

            }

            @Override
            public void onFail(String result) {
                ToastUtil.show(getContext(), result);
            }
        });
    }


    /**
     * Single dispatch point for results, keyed on message.what. Codes with no case here (243)
     * are dropped without any UI change. Network callbacks call this method directly.
     */
    private void callBackUiThread(Message message) {
        // Codes 24, 72, 170 and 136 each toast the message text. Case 136 also posts
        // CanloopEvent(false).
        switch (message.what) {
            case 23:
                //解析字符串
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) message.obj;
                ToastUtil.show(getContext(), addChildDeviceEntity.getMsg());
                delayFinish(2 * 1000);
                break;
            case 24:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 71:
                // The title is read back from the bean, which subsetModify updated before posting
                // 71.
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            case 72:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 170:
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 136:
                ToastUtil.show(getContext(), (String) message.obj);
                EventBus.getDefault().post(new CanloopEvent(false));
                break;
            case 120:
            case 140:
                // Codes 120 and 140 are the failure paths of the key query. They close any loading
                // dialog so the screen does not stay blocked.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(getContext(), (String) message.obj);
                break;
            case 127:
                // message.obj is the raw push text from the LoadEvent handler and is parsed again
                // here.
                NettyEntity nettyEntity = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                // Both counts go through Integer.parseInt, so non-numeric text throws. They are
                // stored as float so the ratio below is not integer division.
                float countNum = Integer.parseInt(nettyEntity.getCountNum());
                float loadNum = Integer.parseInt(nettyEntity.getLoadNum());
                progressRl.setVisibility(View.VISIBLE);
                // Example: loadNum 30 and countNum 120 give 0.25, which sets the progress to 25.
                mProgressBar.setProgress((int) ((loadNum / countNum) * 100));
                // Only an exact match of loaded and total finishes: 119 of 120 shows 99 and stays
                // here. A total of 0 gives NaN or infinity, never 1, so that case does not finish
                // either.
                if ((loadNum / countNum) == 1) {
                    isLoading = false;
                    progressTv.setText(R.string.load_complete);
                    isShowLearnGuide = true;
                    progressRl.setVisibility(View.GONE);
                    // The loading dialog covers the screen until the delayed key query's 139, 140
                    // or 120 dismisses it. A new dialog is created only when none is showing.
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        initLoadDialog();
                    }
                    // Waits two seconds before querying the keys, then redraws through code 139.
                    delayExec(() -> {
                        //一,查询学习了那些字段
                        subsetGetControlKeys();
                        return null;
                    }, 1000 * 2);
                    // Clearing the flag on the bean stops showLoadDiaolog from prompting for a
                    // reload again.
                    devicesBean.setCancelFlag(0);
                    EventBus.getDefault().post(new CanloopEvent(isLoading));
                }
                //推送下载进度
                break;
            case 236:
                // The string compare requires the pushed text to be a non-null String.
                if (((String) message.obj).equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }

                break;
            case 241:
                //APP控制
                NettyEntity nettyEntity1 = JSON.parseObject(message.obj.toString(), NettyEntity.class);
                // Pushes for other device types, and pushes with an empty open flag, leave the
                // blade unchanged. An open flag of "1" spins the blade, and any other flag stops
                // it.
                if (nettyEntity1.getDeviceType().equals("029") && !TextUtils.isEmpty(nettyEntity1.getOpenFlag())) {
                    if (nettyEntity1.getOpenFlag().equals("1")) {
                        fanBladeIv.startAnimation(rotateAnimation);
                        ToastUtil.show(getContext(), "净化器已打开");
                    } else {
                        fanBladeIv.clearAnimation();
                        ToastUtil.show(getContext(), "净化器已关闭");
                    }
                }
                break;
            case 242:
                //请求开机状态
                DeviceStateEntity nettyEntity2 = (DeviceStateEntity) message.obj;
                // The constant goes first, so a null open flag stops the blade instead of
                // throwing.
                if ("1".equals(nettyEntity2.getData().getOpenFlag())) {
                    fanBladeIv.startAnimation(rotateAnimation);
                } else {
                    fanBladeIv.clearAnimation();
                }
                break;
            case 259:
                // The reload request was accepted. Progress then comes in through LoadEvent pushes
                // and case 127.
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 139:
                // The flags must be set before showLearn or showControl reads them. The loading
                // dialog is closed only after the redraw.
                Key5Entity keyEntity = (Key5Entity) message.obj;
                setIsLearned(keyEntity);
                if (isLearn) {
                    showLearn();
                } else {
                    showControl();
                }
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // Example: just after a download completes, isShowLearnGuide is true, so the
                // banner shows whatever the preference holds.
                if (isShowLearnGuide || SharedpreferencesUtil.get((ziId + "029"))) {
                    rl_learn_guide.setVisibility(View.VISIBLE);
                } else {
                    rl_learn_guide.setVisibility(View.GONE);
                }
                break;
        }
    }


    private void initLoadDialog() {
        // Every call creates a new dialog. Case 127 calls this only when no dialog is showing.
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }

    /**
     * 查询学习了那些字段
     */
    private void subsetGetControlKeys() {
        // Flag 1 yields code 139, which redraws the screen for the current mode. Any other flag
        // yields 140 and a failure yields 120; both close the loading dialog and show the text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "029");
        map.put("ziId", ziId);
        netWorkUtil.requestGetByAsy("subset/getControlKeys?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("subsetGetControlKeys", "onSuccess()" + result);
                //解析字符串
                Key5Entity keyEntity = JSON.parseObject(result, Key5Entity.class);
                if (1 == keyEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 139;
                    message.obj = keyEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 140;
                    message.obj = keyEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 120;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }


    /**
     * 设置学习的命令是否已经学习过
     */
    private void setIsLearned(Key5Entity entity) {
        // An empty or null list changes no flag. Names that match no case below are ignored.
        List<Key5Entity.DataBean> keyEntities = entity.getData();
        if (keyEntities != null && keyEntities.size() != 0) {
            for (int i = 0; i < keyEntities.size(); i++) {
                String name = keyEntities.get(i).getName();
                // Example: data holding "power" and "speed" sets openTag and windAddTag.
                // showControl then dims and disables every other key.
                switch (name) {
                    case "speed":
                        windAddTag = true;
                        break;
                    case "windspeedreduction":
                        windReduceTag = true;
                        break;
                    case "power":
                        openTag = true;
                        break;
                    case "poweroff":
                        closeTag = true;
                        break;
                    case "timer":
                        timeTag = true;
                        break;
                    case "auto":
                        autoTag = true;
                        break;
                    case "childlock":
                        childlockTag = true;
                        break;
                    case "atomize":
                        atomizeTag = true;
                        break;
                    case "sleep":
                        sleepTag = true;
                        break;
                    case "anion":
                        anionTag = true;
                        break;
                    case "sterilize":
                        sterilizeTag = true;
                        break;
                }
            }
        }
    }

    /**
     * 删除设备
     *
     * @param deviceType1
     * @param ziId2
     */
    private void deleteChildDevice(String deviceType1, String ziId2) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // ziId2 and deviceType1 go to the server as given. The reply is reported through codes 23
        // and 24.
        map.put("ziId", ziId2);
        map.put("deviceType", deviceType1);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                //解析字符串
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = addChildDeviceEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 24;
                    message.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    private AlphaAnimation mAlphaAnimation;

    /**
     * 显示学习模式
     */
    private void showLearn() {
        // Loaded again on each showLearn. The single instance goes to whichever background view
        // showLearnInstruction picks.
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.alpha_anim_device);
        // The title function becomes the "save" text and the icon is hidden. onFunction then
        // treats a tap as leaving learn mode.
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        fanTopLl.setVisibility(View.VISIBLE);
        learningLl.setVisibility(View.VISIBLE);
        //恢复
        setLearnAlph();
        showLearnInstruction();
    }

    /**
     * 提示下一个待学习的按键
     */
    private void showLearnInstruction() {
        // Keys are checked in a fixed order: on, off, wind+, wind-, child lock, auto, timer,
        // atomize, sleep, anion, sterilize. Example: with on and off learned but "speed" not,
        // wind+ blinks and its label is shown.
        if (!openTag) {
            // Each branch clears every blink first, so only one background view animates at a
            // time.
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.open);
            openFanBg.startAnimation(mAlphaAnimation);
        } else if (!closeTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(getString(R.string.close));
            closeFanBg.startAnimation(mAlphaAnimation);
        } else if (!windAddTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("风速+");
            windAddBg.startAnimation(mAlphaAnimation);
        } else if (!windReduceTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("风速-");
            windReduceBg.startAnimation(mAlphaAnimation);
        } else if (!childlockTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("童锁");
            childlockBg.startAnimation(mAlphaAnimation);
        } else if (!autoTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("自动");
            autoBg.startAnimation(mAlphaAnimation);
        } else if (!timeTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.time);
            timingBg.startAnimation(mAlphaAnimation);
        } else if (!atomizeTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("雾化");
            atomizeBg.startAnimation(mAlphaAnimation);
        } else if (!sleepTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("睡眠");
            sleepBg.startAnimation(mAlphaAnimation);
        } else if (!anionTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("负离子");
            anionBg.startAnimation(mAlphaAnimation);
        } else if (!sterilizeTag) {
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText("杀菌");
            sterilizeBg.startAnimation(mAlphaAnimation);
        } else {
            // When every key is learned the prompt goes back to the first key, "on".
            clearAlph();
            learningLl.setVisibility(View.VISIBLE);
            learnInstruction.setText(R.string.open);
            openFanBg.startAnimation(mAlphaAnimation);
        }
    }


    /**
     * 清除按键的提示动画
     */
    private void clearAlph() {
        // Covers all eleven background views, so it also stops a blink started in an earlier learn
        // session.
        timingBg.clearAnimation();
        atomizeBg.clearAnimation();
        anionBg.clearAnimation();
        sterilizeBg.clearAnimation();
        windAddBg.clearAnimation();
        windReduceBg.clearAnimation();
        sleepBg.clearAnimation();
        autoBg.clearAnimation();
        childlockBg.clearAnimation();
        openFanBg.clearAnimation();
        closeFanBg.clearAnimation();
    }

    /**
     * 学习恢复模式
     */
    private void setLearnAlph() {
        // The icons get only full alpha, since nothing ever disables them.
        windAddIv.setAlpha(1.0f);
        windReduceIv.setAlpha(1.0f);
        openFan.setAlpha(1.0f);
        openFan.setEnabled(true);
        timing.setAlpha(1.0f);
        timing.setEnabled(true);
        atomize.setAlpha(1.0f);
        atomize.setEnabled(true);
        anion.setAlpha(1.0f);
        anion.setEnabled(true);
        sterilize.setAlpha(1.0f);
        sterilize.setEnabled(true);
        windAdd.setAlpha(1.0f);
        windAdd.setEnabled(true);
        windReduce.setAlpha(1.0f);
        windReduce.setEnabled(true);
        sleep.setAlpha(1.0f);
        sleep.setEnabled(true);
        auto.setAlpha(1.0f);
        auto.setEnabled(true);
        childlock.setAlpha(1.0f);
        childlock.setEnabled(true);
        closeFan.setAlpha(1.0f);
        closeFan.setEnabled(true);
    }


    /**
     * 控制模式,未学习的按键不可用
     */
    private void showControl() {
        // Clears any learn-mode blink and restores the "more" icon, so the title menu opens the
        // bottom sheet again.
        clearAlph();
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        fanTopLl.setVisibility(View.GONE);
        learningLl.setVisibility(View.GONE);
        // The same pattern repeats for each key: half alpha and disabled when not learned, full
        // alpha and enabled once learned. Disabled views do not deliver clicks, so unlearned
        // commands are never sent.
        if (!openTag) {
            openFan.setAlpha(0.5f);
            openFan.setEnabled(false);
        } else {
            openFan.setAlpha(1.0f);
            openFan.setEnabled(true);
        }

        if (!closeTag) {
            closeFan.setAlpha(0.5f);
            closeFan.setEnabled(false);
        } else {
            closeFan.setAlpha(1.0f);
            closeFan.setEnabled(true);
        }
        if (!timeTag) {
            timing.setAlpha(0.5f);
            timing.setEnabled(false);
        } else {
            timing.setAlpha(1.0f);
            timing.setEnabled(true);
        }
        if (!atomizeTag) {
            atomize.setAlpha(0.5f);
            atomize.setEnabled(false);
        } else {
            atomize.setAlpha(1.0f);
            atomize.setEnabled(true);
        }
        if (!anionTag) {
            anion.setAlpha(0.5f);
            anion.setEnabled(false);
        } else {
            anion.setAlpha(1.0f);
            anion.setEnabled(true);
        }
        if (!sterilizeTag) {
            sterilize.setAlpha(0.5f);
            sterilize.setEnabled(false);
        } else {
            sterilize.setAlpha(1.0f);
            sterilize.setEnabled(true);
        }
        // The wind keys also dim their icons to match their state.
        if (!windAddTag) {
            windAdd.setAlpha(0.5f);
            windAddIv.setAlpha(0.5f);
            windAdd.setEnabled(false);
        } else {
            windAdd.setAlpha(1.0f);
            windAddIv.setAlpha(1.0f);
            windAdd.setEnabled(true);
        }
        if (!windReduceTag) {
            windReduce.setAlpha(0.5f);
            windReduceIv.setAlpha(0.5f);
            windReduce.setEnabled(false);
        } else {
            windReduce.setAlpha(1.0f);
            windReduceIv.setAlpha(1.0f);
            windReduce.setEnabled(true);
        }
        if (!sleepTag) {
            sleep.setAlpha(0.5f);
            sleep.setEnabled(false);
        } else {
            sleep.setAlpha(1.0f);
            sleep.setEnabled(true);
        }
        if (!autoTag) {
            auto.setAlpha(0.5f);
            auto.setEnabled(false);
        } else {
            auto.setAlpha(1.0f);
            auto.setEnabled(true);
        }
        if (!childlockTag) {
            childlock.setAlpha(0.5f);
            childlock.setEnabled(false);
        } else {
            childlock.setAlpha(1.0f);
            childlock.setEnabled(true);
        }

    }

    /**
     * 获取网关下 所有已经连接上设备的所有学习命令
     */
    private void selectConnDevicePushkey() {
        // Asks for the learned keys of every connected "029" device under this ziId. Flag 1 posts
        // code 139, while other flags and failures post code 140.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceType", "029");
        map.put("ziId", ziId);
        netWorkUtil.requestPostByAsynew("yky/selectConnDevicePushkey?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectConnDevicePushkey", "ShareDeviceActivity onSuccess()" + result);
                //解析字符串
                KeyEntity keyEntity = JSON.parseObject(result, KeyEntity.class);
                if (1 == keyEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 139;
                    message.obj = keyEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 140;
                    message.obj = keyEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 140;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }


    /**
     * The fragment is held through a WeakReference, so a queued message does not keep the fragment
     * alive.
     */
    private static class UIHandle extends Handler {

        WeakReference<AirCleanerFragment> weakReference;

        public UIHandle(AirCleanerFragment mainActivity) {
            // The implicit no-argument Handler constructor binds the handler to the creating
            // thread's Looper.
            weakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Forwards each message to the same switch that the network callbacks call directly.
            weakReference.get().callBackUiThread(msg);
        }
    }
}
