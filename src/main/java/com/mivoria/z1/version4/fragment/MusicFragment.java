/*
 * Runs the remote-control screen for a device of type "017". It builds five command buttons and a
 * four-sector pie, and it tracks a signal-library download. Each command goes out either as a
 * local code through NettyManager or as a "subset/control" POST, chosen by Constans.isLocalControl
 * when the command fires. Every UI change passes through callBackUiThread as a Message whose what
 * code picks the branch; EventBus events, network callbacks and UIHandle all build such messages.
 * The device bean comes from getInstance and survives recreation through the saved-state bundle.
 * When the download count reaches its total, the cancel flag is cleared, a loading dialog opens
 * and a valid-key query closes it on reply.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.CanloopEvent;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.KeyEntity;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.tv.FanItem;
import com.mivoria.z1.device.tv.OnFanItemClickListener;
import com.mivoria.z1.device.tv.PieChartView;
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
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Clicks on the five command texts and the two download texts land in onClick; sector presses
 * arrive through the PieChartView listener set in setPanClick.
 */
public class MusicFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onCreate before any view exists, then handed to the pie chart in initView so
     * messages the chart sends through it end in callBackUiThread.
     */
    private UIHandle mHandler;
    private TextView loadBackTv;
    private TextView voiceTv;
    private TextView openTv;
    private TextView voiceChangeTv;
    private PieChartView chartView;
    private TitleView mTitleView;
    /**
     * Sector id from the most recent press or release, 0 to 3 in the order of the sectors given to
     * the chart.
     */
    private int mId;
    private TextView mLeft, mRight, mUp, mDown;
    private RelativeLayout mProgressTop;

    private RelativeLayout progressRl;
    private TextView progressTv;
    private HorizontalProgressBarWithNumber mProgressBar;
    /**
     * True while a download for type "017" is running; it blocks the title back button and is
     * reset once loadNum reaches countNum.
     */
    private boolean isLoading = false;
    private View fragView;
    /**
     * Created only at download completion and dismissed by the reply to the key query, message
     * 0x8b or 0x8c.
     */
    private LoadingDialog mLoadingDialog;
    private String deviceIp = "";
    private TextView tv_cancel_load;
    /**
     * Child id copied from the bean in initView; sent as "ziId" in most requests and as "macId" in
     * reloadInfrared.
     */
    private String ziId;
    /**
     * Set only by getInstance or, after recreation, from the saved bundle; initView reads it
     * without a null check, so it must be present before the view is built.
     */
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;
    /**
     * Set at the start of initView; keeps showLoadDiaolog from reading devicesBean and views when
     * setUserVisibleHint fires before onCreateView.
     */
    private boolean isInit = false;
    private ImageView localControlIv;
    /**
     * String form of the bean's cancel flag; the value "1" makes showLoadDiaolog offer the reload
     * prompt.
     */
    private String cancelFlag;
    private String musicStateTag;
    private TextView voiceModelTv;
    private TextView voiceStop;

    /**
     * EventBus 2 calls onEventMainThread methods on the main thread because of their name. Only
     * payloads whose deviceType is "017" are forwarded, as 0x7f carrying the raw JSON, which
     * callBackUiThread parses a second time.
     */
    public void onEventMainThread(LoadEvent msg) {
        String obj = msg.getMsg();
        NettyEntity event = com.alibaba.fastjson.JSON.parseObject(obj, NettyEntity.class);
        if (event.getDeviceType().equals("017")) {
            Log.e("nettyUtilMusic", obj);
            Message message = new Message();
            message.what = 0x7f;
            message.obj = obj;
            callBackUiThread(message);
        }
    }

    /**
     * Forwards every app-control payload unfiltered as 0xf1; the check for deviceType "017"
     * happens later in callBackUiThread.
     */
    public void onEventMainThread(AppControlEvent msg) {
        String obj = msg.getMsg();
        Log.e("nettyUtil", obj);
        Message message = new Message();
        message.what = 0xf1;
        message.obj = obj;
        callBackUiThread(message);
    }

    /**
     * The payload is a bare flag string; under 0xec the value "1" shows the local-control icon and
     * any other value hides it.
     */
    public void onEventMainThread(LocalControlEvent msg) {
        String obj = msg.getMsg();
        Log.e("nettyUtil", obj);
        Message message = new Message();
        message.what = 0xec;
        message.obj = obj;
        callBackUiThread(message);
    }

    /**
     * Keeps the bean in a field rather than in arguments, which is why onSaveInstanceState writes
     * it to the bundle; the caller must still supply the "loadStatus" and "loadErrorType"
     * arguments that initView reads.
     */
    public static MusicFragment getInstance(DeviceEntityV4.DataBean.DevicesBean devicesBean) {
        MusicFragment fragment = new MusicFragment();
        fragment.devicesBean = devicesBean;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated fragment is built with the no-argument constructor, so the field is empty
        // and the bean is rebuilt from the JSON stored under "devicesBean".
        if (devicesBean == null && savedInstanceState != null) {
            devicesBean = JSON.parseObject(savedInstanceState.getString("devicesBean"), DeviceEntityV4.DataBean.DevicesBean.class);
        }
        EventBus.getDefault().register(this);
        mHandler = new UIHandle(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; both sides must use the same key.
        outState.putString("devicesBean", JSON.toJSONString(devicesBean));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. initView must run before initListener because the listeners
        // attach to views found there.
        fragView = View.inflate(getActivity(), R.layout.activity_music, null);
        initView(fragView);
        initListener();
        return fragView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every change of the visible hint; showLoadDiaolog ignores the call until
        // initView has set isInit.
        showLoadDiaolog(getUserVisibleHint());
    }

    /**
     * Opens a non-cancelable prompt only when the page is visible, the view is built and the
     * bean's cancel flag is "1". Choice 0 closes the activity and choice 1 starts reloadInfrared
     * for "017". The prompt opens again on each visible transition while the flag stays "1"; a
     * completed download sets the flag to 0.
     */
    private void showLoadDiaolog(boolean userVisibleHint) {
        if (userVisibleHint && isInit) {
            cancelFlag = devicesBean.getCancelFlag() + "";
            if (cancelFlag.equals("1")) {
                // Posted with true before the prompt opens; initView and the completion branch
                // post the same event type with the current isLoading.
                EventBus.getDefault().post(new CanloopEvent(true));
                ConfirmDialog com = new ConfirmDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int position) {
                        switch (position) {
                            case 0:
                                getActivity().finish();
                                break;
                            case 1:
                                reloadInfrared("017");
                                break;
                        }
                    }
                });
                com.setContent(R.string.Data_not_downloaded_reloaded);
                com.setCancleBtn(R.string.cancel);
                com.setSureBtn(R.string.sure);
                com.setCancelable(false);
                com.show();
            }
        }
    }

    /**
     * Finds the views, sets the loading state from the arguments and builds the title menu.
     * Example: loadStatus "1" with loadErrorType "017" gives isLoading true and a visible progress
     * area; loadStatus "1" with any other type leaves the area hidden.
     */
    private void initView(View homeView) {
        isInit = true;
        ziId = devicesBean.getZiId();
        mProgressTop = (RelativeLayout) homeView.findViewById(R.id.rl_progress_top);
        // Both values are read through toString, so each argument key must be present.
        if (getArguments().get("loadStatus").toString().equals("1") && getArguments().get("loadErrorType").toString().equals("017")) {
            isLoading = true;
        } else {
            isLoading = false;
        }
        EventBus.getDefault().post(new CanloopEvent(isLoading));
        loadBackTv = (TextView) homeView.findViewById(R.id.tv_load_back);
        tv_cancel_load = (TextView) homeView.findViewById(R.id.tv_cancel_load);
        progressRl = (RelativeLayout) homeView.findViewById(R.id.rl_progress_top);
        progressTv = (TextView) homeView.findViewById(R.id.tv_progress_top);
        mProgressBar = (HorizontalProgressBarWithNumber) homeView.findViewById(R.id.pg_horizontal_fan);
        localControlIv = (ImageView) homeView.findViewById(R.id.iv_local_control);
        voiceTv = (TextView) homeView.findViewById(R.id.tv_voice);
        openTv = (TextView) homeView.findViewById(R.id.tv_music_open);
        voiceChangeTv = (TextView) homeView.findViewById(R.id.tv_music_change);
        voiceModelTv = (TextView) homeView.findViewById(R.id.tv_music_model);
        voiceStop = (TextView) homeView.findViewById(R.id.tv_music_stop);

        mDown = (TextView) homeView.findViewById(R.id.iv_down);
        mLeft = (TextView) homeView.findViewById(R.id.iv_left);
        mUp = (TextView) homeView.findViewById(R.id.iv_up);
        mRight = (TextView) homeView.findViewById(R.id.iv_right);
        chartView = (PieChartView) homeView.findViewById(R.id.pieChartView);
        // Four sectors of 90 each fill the whole 360 of the pie; setPanClick pairs ids 0, 1, 2 and
        // 3 with the down, left, up and right arrow views.
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90}, new int[]{0, 0, 0, 0}, 0, mHandler);
        setPanClick();
        mTitleView = (TitleView) homeView.findViewById(R.id.title_music);
        mTitleView.setHead("背景音乐");
        mTitleView.clearBackGroud();
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // While a download runs, the back title button does nothing, so the screen can
                // only be left through tv_cancel_load or tv_load_back.
                if (!isLoading) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFunction() {
                // Handles bottom-menu positions 1, 3 and 5: delete after a confirmation, open
                // VoiceDeclareActivity tagged "017", or rename. Any other position does nothing.
                DeviceBottomDialog dialog = new DeviceBottomDialog(getContext(), new Callback() {
                    @Override
                    public void callback(int position) {
                        switch (position) {
                            case 1:
                                ConfirmDialog com = new ConfirmDialog(getContext(), new Callback() {
                                    @Override
                                    public void callback(int position) {
                                        switch (position) {
                                            case 0:
                                                break;
                                            case 1:
                                                // Only the confirm choice (position 1) sends the
                                                // delete request; position 0 closes the dialog
                                                // without action.
                                                deleteChildDevice("017", ziId);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                                com.setContent(R.string.sure_delete_device);
                                com.setCancleBtn(R.string.cancel);
                                com.setSureBtn(R.string.sure);
                                com.setCancelable(false);
                                com.show();
                                break;
                            case 3:
                                Intent intent = new Intent(getContext(), VoiceDeclareActivity.class);
                                intent.putExtra("tag", "017");
                                startActivity(intent);
                                break;
                            case 5:
                                ConfirmNameDialog con = new ConfirmNameDialog(getContext(), new RenameNameDialog.Callback1() {
                                    @Override
                                    public void callback(int position, String name) {
                                        switch (position) {
                                            case 1:// 确定
                                                // A name of only spaces is dropped. A name that
                                                // passes is sent untrimmed to subsetModify.
                                                if (TextUtils.isEmpty(name.trim())) {
                                                    return;
                                                }
                                                subsetModify(name);
                                                break;
                                        }
                                    }
                                });
                                // Limits the field to 12 ems and prefills the current title, so
                                // confirming without edits resends the same name.
                                con.setMaxEms(12);
                                con.setOldName(mTitleView.getHead());
                                con.setContent("修改设备名称");
                                con.setCancleBtn(R.string.cancel);
                                con.setSureBtn(R.string.sure);
                                con.setCancelable(false);
                                con.show();
                                break;
                            default:
                        }
                    }
                });
                dialog.setContent();
                dialog.setLearn();
                dialog.setCancelable(false);

                // Window attributes are set before show: bottom gravity and a width matching the
                // parent.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(params);
                dialog.show();
            }

            @Override
            public void onFunctionText() {

            }
        });
        // Matches the isLoading decided above; the same area is shown again by 0x7f and 0x107 and
        // hidden on completion.
        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
        }
        // Covers a page that was already visible before its view existed, because the earlier
        // setUserVisibleHint call was skipped while isInit was false.
        showLoadDiaolog(getUserVisibleHint());
    }

    // 子设备修改
    private void subsetModify(final String deviceName) {
        // Sends the bean's id, model and type with ziId, and adds "name" only when non-empty. When
        // the server flag is 1, the bean's name is updated and 0x139 copies it into the title. Any
        // other flag, or a failed request, shows the message text through 0x13a.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();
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
                BaseVersion5Entity entity = JSON.parseObject(result, BaseVersion5Entity.class);
                if (1 == entity.getFlag()) {
                    // Stored before posting because 0x139 reads the new name from the bean, not
                    // from the message.
                    devicesBean.setDeviceName(deviceName);
                    Message message = Message.obtain();
                    message.what = 0x139;
                    message.obj = entity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 0x13a;
                    message.obj = entity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 0x13a;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    /**
     * The sector arrows are not registered here; they react only through the pie chart's listener.
     */
    private void initListener() {
        voiceTv.setOnClickListener(this);
        openTv.setOnClickListener(this);
        voiceChangeTv.setOnClickListener(this);
        voiceModelTv.setOnClickListener(this);
        voiceStop.setOnClickListener(this);
        tv_cancel_load.setOnClickListener(this);
        loadBackTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the five command buttons follows one rule. With Constans.isLocalControl set,
        // ShakeUtil runs and a code passed through ToolsUtil.completeAiInfo is sent with
        // NettyManager.sendBleMsg2Server. Otherwise subsetControl posts an operation name. The
        // pairs are "1307" with mute, "1301" with power, "1306" with source, "1308" with loop and
        // "1309" with stop.
        switch (v.getId()) {
            case R.id.tv_voice://静音
                if (Constans.isLocalControl) {
                    ShakeUtil.setShake(getContext());
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1307"));
                } else {
                    subsetControl("mute");
                }
                break;
            case R.id.tv_music_open://打开
                if (Constans.isLocalControl) {
                    ShakeUtil.setShake(getContext());
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1301"));
                } else {
                    subsetControl("power");
                }
                break;
            case R.id.tv_music_change://切换
                if (Constans.isLocalControl) {
                    ShakeUtil.setShake(getContext());
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1306"));
                } else {
                    subsetControl("source");//切换输入源
                }
                break;
            case R.id.tv_music_model://模式

                if (Constans.isLocalControl) {
                    ShakeUtil.setShake(getContext());
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1308"));
                } else {
                    subsetControl("loop");//模式
                }
                break;
            case R.id.tv_music_stop://停止
                if (Constans.isLocalControl) {
                    ShakeUtil.setShake(getContext());
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1309"));
                } else {
                    subsetControl("stop");//停止
                }
                break;
            case R.id.tv_cancel_load:// 取消下载
                cancelDownload();
                break;
            case R.id.tv_load_back:
                EventBus.getDefault().post(new EventCloseEntity("关闭"));
                getActivity().finish();
                break;
        }
    }

    /**
     * The screen closes only after the server accepts the cancellation; a failed request leaves it
     * open and shows the error.
     */
    private void cancelDownload() {
        // Posts ziId with the fixed type "017"; the success path logs and finishes without reading
        // the response.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceType", "017");
        netWorkUtil.requestPostByAsynew("infrared/yky/cancelDownload?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + result);
                getActivity().finish();
            }

            @Override
            public void onFail(String error) {
                ToastUtil.show(getContext(), error);
            }
        });
    }

    /**
     * @Title: setPanClick
     * @Description: 设置扇形面板的点击和抬起处理
     */
    private void setPanClick() {
        // A press shows and enables the sector's arrow; the release schedules the command and
        // hides that arrow inside the delayed block. Sector 0 sends volminus or "1303", 1 last or
        // "1304", 2 volplus or "1302", and 3 next or "1305". The local or remote choice is made
        // when the delayed block runs, not at release.
        chartView.setOnFanClick(new OnFanItemClickListener() {

            @Override
            public void onFanLongClick(FanItem fanItem) {

            }

            @Override
            public void onFanClick(FanItem fan) {
                // An id outside 0 to 3 changes only mId and shows no arrow.
                mId = fan.getId();
                switch (mId) {
                    case 0:
                        mDown.setVisibility(View.VISIBLE);
                        mDown.setEnabled(true);
                        break;
                    case 1:
                        mLeft.setVisibility(View.VISIBLE);
                        mLeft.setEnabled(true);
                        break;
                    case 2:
                        mUp.setVisibility(View.VISIBLE);
                        mUp.setEnabled(true);
                        break;
                    case 3:
                        mRight.setVisibility(View.VISIBLE);
                        mRight.setEnabled(true);
                        break;
                }
            }

            @Override
            public void onUp(FanItem fan) {
                mId = fan.getId();
                // The delayed block uses the id captured at release, so a later touch within the
                // 200 ms does not change which sector's command is sent.
                final int upId = mId;
                // The arrow is hidden inside the delayed block, so it stays visible until the
                // command is sent. The block returns null because delayExec takes a lambda that
                // yields a value.
                delayExec(() -> {
                    switch (upId) {
                        case 0:
                            if (Constans.isLocalControl) {
                                ShakeUtil.setShake(getContext());
                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1303"));
                            } else {
                                subsetControl("volminus");//音量减
                            }
                            mDown.setVisibility(View.INVISIBLE);
                            break;
                        case 1:
                            if (Constans.isLocalControl) {
                                ShakeUtil.setShake(getContext());
                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1304"));
                            } else {
                                subsetControl("last");//上一首
                            }
                            mLeft.setVisibility(View.INVISIBLE);
                            break;
                        case 2:
                            if (Constans.isLocalControl) {
                                ShakeUtil.setShake(getContext());
                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1302"));
                            } else {
                                subsetControl("volplus");//音量加
                            }
                            mUp.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            if (Constans.isLocalControl) {
                                ShakeUtil.setShake(getContext());
                                NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1305"));
                            } else {
                                subsetControl("next");//下一首
                            }
                            mRight.setVisibility(View.INVISIBLE);
                            break;
                    }
                    return null;
                }, 200);
            }
        });
    }

    /**
     * Holds the fragment through a weak reference so queued messages do not keep it alive; each
     * message is handed unchanged to callBackUiThread.
     */
    private static class UIHandle extends Handler {
        WeakReference<MusicFragment> weakReference;

        public UIHandle(MusicFragment mainFragment) {
            weakReference = new WeakReference<>(mainFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    /**
     * Central dispatcher keyed on msg.what. 0x17 and 0x18 are delete result and error, 0xaa a
     * control error, 0xec the local icon, 0xf1 the open/closed toast, 0x7f download progress,
     * 0x107 and 0x88 reload accepted or failed, 0x139 and 0x13a rename, and 0x8b and 0x8c the key
     * query. Network callbacks call it directly; UIHandle and the EventBus methods also feed it.
     */
    private void callBackUiThread(Message msg) {
        switch (msg.what) {
            // 删除子设备返回result
            case 0x17:
                AddChildDeviceEntity delChildDevice = (AddChildDeviceEntity) msg.obj;
                ToastUtil.show(getContext(), delChildDevice.getMsg());
                // Shows the server's message, then closes the screen through delayFinish with
                // 2000.
                delayFinish(2000);
                break;
            // 删除子设备返回error
            case 0x18:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            // 子设备控制返回error
            case 0xaa:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            case 0xec:
                String controlFlag = (String) msg.obj;
                if (controlFlag.equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
            case 0xf1:
                NettyEntity nettyControlEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Other device types are ignored, and an empty openFlag shows nothing. "1" shows
                // the opened text and any other non-empty value shows the closed text.
                if (nettyControlEntity.getDeviceType().equals("017")) {
                    if (!TextUtils.isEmpty(nettyControlEntity.getOpenFlag())) {
                        if (nettyControlEntity.getOpenFlag().equals("1")) {
                            ToastUtil.show(getContext(), "背景音乐已打开");
                        } else {
                            ToastUtil.show(getContext(), "背景音乐已关闭");
                        }
                    }
                }
                break;
            case 0x7f:
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Both counts are parsed as int and widened to float so the ratio keeps its
                // fraction. Example: loadNum 25 of countNum 50 gives 0.5 and progress 50, and 50
                // of 50 gives exactly 1.0, which runs the completion branch. A countNum of 0
                // yields NaN or infinity, which never equals 1.0, and non-numeric text throws
                // NumberFormatException.
                float countNum = Integer.parseInt(nettyEntity.getCountNum());
                float loadNum = Integer.parseInt(nettyEntity.getLoadNum());
                progressRl.setVisibility(View.VISIBLE);
                mProgressBar.setProgress((int) ((loadNum / countNum) * 100));
                if ((loadNum / countNum) == 1.0f) {
                    isLoading = false;
                    progressTv.setText(R.string.load_complete);
                    progressRl.setVisibility(View.GONE);
                    // A new dialog is created only when none is showing, so repeated completion
                    // messages do not stack dialogs.
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        initLoadDialog();
                    }
                    // The key query starts 2000 after completion while the loading dialog stays
                    // up; its reply closes the dialog.
                    delayExec(() -> {
                        selectConnDevicePushkey();
                        return null;
                    }, 2000);
                    // Setting the flag to 0 stops showLoadDiaolog from offering the reload prompt
                    // on the next visible transition.
                    devicesBean.setCancelFlag(0);
                    EventBus.getDefault().post(new CanloopEvent(isLoading));
                }
                break;
            // 重新下载信号库返回
            case 0x107:
                // Only reveals the progress area; the bar itself moves when 0x7f messages arrive.
                progressRl.setVisibility(View.VISIBLE);
                break;
            // 重新下载信号库返回error
            case 0x88:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            // 子设备修改
            case 0x139:
                mTitleView.setHead(devicesBean.getDeviceName());
                break;
            // 子设备修改
            case 0x13a:
                ToastUtil.show(getContext(), (String) msg.obj);
                break;
            // 查询设备按钮返回result
            case 0x8b:
                // Success and error both close the loading dialog; the key list in msg.obj is not
                // read here.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
            // 查询设备按钮返回error
            case 0x8c:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                break;
        }
    }

    /**
     * @Title: subsetControl
     * @Description: 设备控制
     */
    private void subsetControl(final String item) {
        // Sends the bean's id and model with the fixed type "017", ziId and the operation name
        // under "oper". Only problems are reported: flag 1 stays silent, while any other flag or
        // onFail posts 0xaa with the text to show. ShakeUtil runs here, so the remote path shakes
        // just as the local one does.
        ShakeUtil.setShake(getContext());
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, Object> map = new HashMap<>();

        map.put("deviceId", devicesBean.getId());
        map.put("deviceModel", devicesBean.getDeviceModel());
        map.put("deviceType", "017");
        map.put("ziId", ziId);
        map.put("oper", item);

        netWorkUtil.requestPostByAsyBody("subset/control?", map, "{}", new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("subsetControl", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = com.alibaba.fastjson.JSON.parseObject(result, SimpleEntty.class);
                if (1 != entty.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 0xaa;
                    message.obj = entty.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 0xaa;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Posts ziId and type. Flag 1 gives 0x17 with the whole entity so its message can be shown;
     * any other flag, or onFail, gives 0x18 with the message text.
     */
    private void deleteChildDevice(String devicesType, String macZiId) {

        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", macZiId);
        map.put("deviceType", devicesType);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 0x17;
                    message.obj = addChildDeviceEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 0x18;
                    message.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 0x18;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    /**
     * @Title: reloadInfrared
     * @Description: 重新下载信号库
     */
    private void reloadInfrared(String deviceType) {
        // Sends ziId under the key "macId" together with the bean's rid. onSuccess posts 0x107
        // whatever flag the response holds; only onFail posts 0x88.
        NettyHandlerUtil.getInstance();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();


        HashMap<String, String> map = new HashMap<>();
        map.put("macId", ziId);
        map.put("deviceType", deviceType);
        map.put("rid", devicesBean.getRid());
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty entty = com.alibaba.fastjson.JSON.parseObject(result, SimpleEntty.class);
                Message message = Message.obtain();
                message.what = 0x107;
                message.obj = entty;
                callBackUiThread(message);
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 0x88;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    /**
     * @Title: selectConnDevicePushkey
     * @Description: 查询连接子设备有效键值(红外库)
     */
    private void selectConnDevicePushkey() {
        // Runs after a download completes; every outcome ends in 0x8b or 0x8c, and both dismiss
        // the loading dialog.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();


        HashMap<String, String> map = new HashMap<>();
        map.put("deviceType", "017");
        map.put("ziId", ziId);
        netWorkUtil.requestPostByAsynew("yky/selectConnDevicePushkey?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectConnDevicePushkey", "ShareDeviceActivity onSuccess()" + result);
                KeyEntity keyEntity = com.alibaba.fastjson.JSON.parseObject(result, KeyEntity.class);
                if (1 == keyEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 0x8b;
                    message.obj = keyEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 0x8c;
                    message.obj = keyEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String obj) {
                Message message = Message.obtain();
                message.what = 0x8c;
                message.obj = obj;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Replaces any earlier dialog reference; the only caller first checks that no dialog is
     * showing.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(getContext());
        mLoadingDialog.show();
    }
}
