/*
 * Shows and changes the volume of one device: the level (1 to 10, kept as a string) and an on/off
 * switch arrive as intent extras, set up the first layout, and are changed through two POST
 * requests that carry the ziId extra. Requests start from the seek bar, the five stage rows or the
 * switch checkbox. The HTTP reply does not redraw the screen. The layout changes only when
 * VolumeEvent or ChangeVolumeEvent arrives and is routed through callBackUiThread codes 114, 115
 * and 118, while failures come back as codes 113 and 117 and show a toast.
 */
package com.mivoria.z1.mine.mydevice;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.ChangeVolumeEvent;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.VolumeEvent;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

/**
 * 设备语音控制界面
 */
public class DeviceVoiceActivity extends BaseActivity {


    private ImageView stageOneIv;
    private ImageView stageTwoIv;
    private ImageView stageThreeIv;
    private ImageView stageFourIv;
    private ImageView stageFiveIv;
    private RelativeLayout stageOneRl;
    private RelativeLayout stageTwoRl;
    private RelativeLayout stageThreeRl;
    private RelativeLayout stageFourRl;
    private RelativeLayout stageFiveRl;
    private CheckBox lockVoiceCb;
    /**
     * Current level as a decimal string. setVolumeShow and the seek bar setup pass it to
     * Integer.parseInt, so it must hold digits by then or a NumberFormatException is thrown.
     */
    private String voiceControl = "";
    /**
     * "1" means volume on and "0" off. initView and codes 114/115 set it; any other value leaves
     * the first layout as the XML defines it.
     */
    private String voiceSwitch = "";
    private String userId;
    /**
     * Sent as the ziId parameter in both requests and read from a required intent extra.
     */
    private String ziId;
    /**
     * Replaced by every initLoadDialog call, so only the latest dialog is dismissed by the
     * handlers below.
     */
    private LoadingDialog mLoadingDialog;
    private TitleView mTitleView;
    private TextView mVoiceHigh;
    private TextView tv_choose;
    private RelativeLayout ll_device_version;
    private TextView tv_voice_stage;
    private TextView tv_week_voice;
    private SeekBar deviceVoiceBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_voice);
        // initView must run before initListener, because the listeners are attached to the views
        // it looks up.
        initView();
        initListener();
    }

    /**
     * 初始化Loading
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage("设置中…");
        mLoadingDialog.show();
    }

    /**
     * 初始化点击事件
     **/
    private void initListener() {

        stageOneRl.setOnClickListener(this);
        stageTwoRl.setOnClickListener(this);
        stageThreeRl.setOnClickListener(this);
        stageFourRl.setOnClickListener(this);
        stageFiveRl.setOnClickListener(this);
        // The activity itself is the listener, so all six views are dispatched by id in onClick;
        // the seek bar gets its own listener in initView.
        lockVoiceCb.setOnClickListener(this);

    }


    /***
     * EventBus  音量开关
     * @param mMessage
     */
    public void onEventMainThread(VolumeEvent mMessage) {
        String msg = mMessage.getMsg();
        Log.e("nettyUtil", msg);
        // Only these two exact texts act, and any other message is only logged. Success opens
        // (code 114) or closes (code 115) the volume, and that is the point where the checkbox and
        // layout actually change.
        if (msg.equals("打开成功")) {
            Message message = new Message();
            message.what = 114;
            callBackUiThread(message);
        } else if (msg.equals("关闭成功")) {
            Message message = new Message();
            message.what = 115;
            callBackUiThread(message);
        }
    }

    /***
     * EventBus  音量调节
     * @param mMessage
     */
    public void onEventMainThread(ChangeVolumeEvent mMessage) {
        // Any message counts as a finished change: the text is only logged, and code 118 redraws
        // the stage display from voiceControl as it was set when the request was sent.
        String msg = mMessage.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 118;
        callBackUiThread(message);
    }


    /**
     * 初始化View
     */
    private void initView() {

        // getExtras() must be non-null here and again for ziId below. voiceControl may be absent,
        // but its empty default still reaches Integer.parseInt at the seek bar setup.
        if (getIntent().getExtras().get("voiceControl") != null) {
            voiceControl = getIntent().getExtras().get("voiceControl").toString();
        }

        // While the child control lock is on, the switch is shown as off whatever the extra says,
        // and the voiceSwitch extra is never read.
        if (DeviceDetailActivity.childControlLock) {
            voiceSwitch = "0";
        } else {
            // Without the lock, the voiceSwitch extra is required, since toString() is called on
            // it.
            voiceSwitch = getIntent().getExtras().get("voiceSwitch").toString();
        }
        tv_week_voice = (TextView) findViewById(R.id.tv_week_voice);
        deviceVoiceBar = (SeekBar) findViewById(R.id.pg_device_voice);
        userId = SharedpreferencesUtil.get("userphone", "");
        ziId = getIntent().getExtras().get("ziId").toString();
        mVoiceHigh = (TextView) findViewById(R.id.tv_voice_high);
        tv_choose = (TextView) findViewById(R.id.tv_choose);
        ll_device_version = (RelativeLayout) findViewById(R.id.ll_device_version);
        tv_voice_stage = (TextView) findViewById(R.id.tv_voice_stage);

        lockVoiceCb = (CheckBox) findViewById(R.id.cb_voice_lock);
        stageOneRl = (RelativeLayout) findViewById(R.id.rl_stage_one);
        stageTwoRl = (RelativeLayout) findViewById(R.id.rl_stage_two);
        stageThreeRl = (RelativeLayout) findViewById(R.id.rl_stage_three);
        stageFourRl = (RelativeLayout) findViewById(R.id.rl_stage_four);
        stageFiveRl = (RelativeLayout) findViewById(R.id.rl_stage_five);

        stageOneIv = (ImageView) findViewById(R.id.ImageView01);
        stageTwoIv = (ImageView) findViewById(R.id.ImageView02);
        stageThreeIv = (ImageView) findViewById(R.id.ImageView03);
        stageFourIv = (ImageView) findViewById(R.id.ImageView04);
        stageFiveIv = (ImageView) findViewById(R.id.ImageView05);

        mTitleView = (TitleView) findViewById(R.id.title_device_voice);
        mTitleView.setHead(R.string.voice_device);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });
        // Applies the same visibility and checkbox state that callBackUiThread uses for codes 114
        // and 115, so the first layout matches later updates.
        switch (voiceSwitch) {

            case "1":
                tv_choose.setVisibility(View.VISIBLE);
                ll_device_version.setVisibility(View.VISIBLE);
                mVoiceHigh.setVisibility(View.VISIBLE);

                lockVoiceCb.setChecked(true);
                setVolumeShow();
                break;
            case "0":
                tv_choose.setVisibility(View.GONE);
                ll_device_version.setVisibility(View.GONE);
                mVoiceHigh.setVisibility(View.GONE);
                tv_voice_stage.setText("音量已关闭");
                lockVoiceCb.setChecked(false);
                break;
        }

        // Seek bar progress is the level times ten, for example level 4 gives 40. The handlers
        // below convert back in steps of ten.
        deviceVoiceBar.setProgress(Integer.parseInt(voiceControl) * 10);

        deviceVoiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The threshold 70 is level 7 on this scale, the same cut that setVolumeShow
                // applies to voiceControl.
                if (progress < 70) {
                    tv_week_voice.setVisibility(View.INVISIBLE);
                } else {
                    tv_week_voice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int i = seekBar.getProgress();

                // Snaps the released position down to a multiple of ten, with a floor of 10, and
                // sends the matching level. A release at 47 falls in the i < 50 branch, becomes 40
                // and sends "4"; a release at 5 becomes 10 and sends "1". When setProgress moves
                // the bar, onProgressChanged runs again and refreshes the label.
                if (i < 20) {
                    deviceVoiceBar.setProgress(10);
                    volumeControl("11", "1");
                } else if (i < 30) {
                    deviceVoiceBar.setProgress(20);
                    volumeControl("12", "2");
                } else if (i < 40) {
                    deviceVoiceBar.setProgress(30);
                    volumeControl("13", "3");
                } else if (i < 50) {
                    deviceVoiceBar.setProgress(40);
                    volumeControl("14", "4");
                } else if (i < 60) {
                    deviceVoiceBar.setProgress(50);
                    volumeControl("15", "5");
                } else if (i < 70) {
                    deviceVoiceBar.setProgress(60);
                    volumeControl("16", "6");
                } else if (i < 80) {
                    deviceVoiceBar.setProgress(70);
                    volumeControl("17", "7");
                } else if (i < 90) {
                    deviceVoiceBar.setProgress(80);
                    volumeControl("18", "8");
                } else if (i < 100) {
                    deviceVoiceBar.setProgress(90);
                    volumeControl("19", "9");
                } else {
                    deviceVoiceBar.setProgress(100);
                    // Only progress of 100 or more reaches this branch, which sends the top level
                    // "10".
                    volumeControl("1a", "10");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A CheckBox has already toggled itself when the click arrives, so each branch below
            // first puts the old state back. The box changes later only through codes 114/115.
            case R.id.cb_voice_lock:
                if (DensityUtil.isNetworkConnected(this)) {
                    // With the lock on, no request is sent. The dialog only informs: its cancel
                    // button is hidden and its callback does nothing.
                    if (DeviceDetailActivity.childControlLock) {
                        if (lockVoiceCb.isChecked()) {
                            lockVoiceCb.setChecked(false);
                        } else {
                            lockVoiceCb.setChecked(true);
                        }
                        ConfirmDialog confirmDialog = new ConfirmDialog(DeviceVoiceActivity.this,
                                new Callback() {
                                    @Override
                                    public void callback(int type) {

                                    }
                                });
                        confirmDialog.setContent(R.string.close_lock_manually);
                        confirmDialog.setCancleGone();
                        confirmDialog.setSureBtn(R.string.sure);
                        confirmDialog.setCancelable(false);
                        confirmDialog.show();
                    } else {
                        // the checkbox state is reverted here and updated once the device confirms
                        if (lockVoiceCb.isChecked()) {
                            // isChecked being true here means the user has just ticked the box, so
                            // the request asks to open with "1". The opposite click asks to close
                            // with "0".
                            lockVoiceCb.setChecked(false);
                            initLoadDialog();
                            volumeSwitch("1");
                        } else {
                            lockVoiceCb.setChecked(true);
                            initLoadDialog();
                            volumeSwitch("0");
                        }
                    }
                } else {
                    // With no network the toggle is undone and only a toast is shown.
                    if (lockVoiceCb.isChecked()) {
                        lockVoiceCb.setChecked(false);
                    } else {
                        lockVoiceCb.setChecked(true);
                    }
                    ToastUtil.show(DeviceVoiceActivity.this, R.string.net_error);
                }
                break;

            case R.id.rl_stage_one:
                // The value set here stays only when there is no network. With a network,
                // volumeControl replaces voiceControl with its second argument, so the stage rows
                // send levels 1 to 5.
                voiceControl = "1";
                volumeControl("1a", "1");
                break;
            case R.id.rl_stage_two:
                voiceControl = "1";
                volumeControl("13", "2");
                break;
            case R.id.rl_stage_three:
                voiceControl = "2";
                volumeControl("17", "3");
                break;
            case R.id.rl_stage_four:
                voiceControl = "3";
                volumeControl("1b", "4");
                break;
            case R.id.rl_stage_five:
                voiceControl = "5";
                volumeControl("1e", "5");
                break;
        }
    }

    /**
     * 音量调节
     */
    private void volumeControl(String code, final String voice) {

        NettyHandlerUtil.getInstance();
        if (!DensityUtil.isNetworkConnected(this)) {
            ToastUtil.show(this, R.string.net_error);
        } else {
            initLoadDialog();
            // Set before the reply so that the later ChangeVolumeEvent redraw shows this level. It
            // is not changed back when the request fails with code 117.
            voiceControl = voice;
            NetWorkUtil instance = NetWorkUtil.instans();
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("volume", voice);
            paramsMap.put("ziId", ziId);
            instance.requestPostByAsynewApi("device/aiDevice/changeVolume?", paramsMap, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i("volumeControl", "onSuccess: " + result);
                    SimpleEntty response = JSON.parseObject(result, SimpleEntty.class);
                    // A flag of 1 means the server accepted the change. Code 116 has no case in
                    // callBackUiThread, so the loading dialog stays until ChangeVolumeEvent leads
                    // to setVolumeShow.
                    if (1 == response.getFlag()) {
                        Message message = Message.obtain();
                        message.what = 116;
                        message.obj = response;
                        callBackUiThread(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 117;
                        // The server message becomes the toast text, because code 117 casts obj to
                        // String.
                        message.obj = response.getMsg();
                        callBackUiThread(message);
                    }

                }

                @Override
                public void onFail(String error) {
                    // Transport failures use the same code as server rejections, so both show
                    // their text as a toast.
                    Message message = Message.obtain();
                    message.what = 117;
                    message.obj = error;
                    callBackUiThread(message);
                }
            });

        }

    }


    /**
     * 音量开关接口
     */
    private void volumeSwitch(final String voice) {

        // Unlike volumeControl, this checks no network and shows no loading dialog; onClick does
        // both before calling it.
        NetWorkUtil instance = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("open", voice);
        paramsMap.put("ziId", ziId);
        instance.requestPostByAsynewApi("device/aiDevice/volumeSwitch?", paramsMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("volumeSwitch", "onSuccess: " + result);
                SimpleEntty response = JSON.parseObject(result, SimpleEntty.class);
                // Code 112 has no case in callBackUiThread. The checkbox and layout change only
                // when VolumeEvent reports success.
                if (1 == response.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 112;
                    message.obj = response;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 113;
                    message.obj = response.getMsg();
                    callBackUiThread(message);
                }

            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 113;
                message.obj = error;
                callBackUiThread(message);
            }
        });

    }

    /**
     * Handles status codes from the network callbacks and the event handlers, which call it
     * directly on their own thread. 113 and 117 are failures from volumeSwitch and volumeControl,
     * 114/115 show the opened or closed state, and 118 redraws the level. 112, 116 and any other
     * code fall to default and do nothing.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 113:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                ToastUtil.show(this, (String) msg.obj);

                break;

            case 117:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;

            // Restores the "on" layout, the same as the "1" branch in initView, including the
            // level display.
            case 114:
                voiceSwitch = "1";
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                tv_choose.setVisibility(View.VISIBLE);
                ll_device_version.setVisibility(View.VISIBLE);
                mVoiceHigh.setVisibility(View.VISIBLE);
                lockVoiceCb.setChecked(true);
                setVolumeShow();
                break;
            case 118:
                setVolumeShow();
                break;
            // Restores the "off" layout, the same as the "0" branch in initView.
            case 115:
                voiceSwitch = "0";
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                tv_choose.setVisibility(View.GONE);
                ll_device_version.setVisibility(View.GONE);
                mVoiceHigh.setVisibility(View.GONE);
                tv_voice_stage.setText("音量已关闭");
                lockVoiceCb.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the level text and marks one of the five stage rows. Levels 6 to 10 match no case
     * and leave the marks as they were. It also closes the loading dialog, which is how a volume
     * change request ends its loading state.
     */
    private void setVolumeShow() {
        // For example, level 8 shows the tv_week_voice label and level 6 hides it.
        if (Integer.parseInt(voiceControl) < 7) {
            tv_week_voice.setVisibility(View.INVISIBLE);
        } else {
            tv_week_voice.setVisibility(View.VISIBLE);
        }
        tv_voice_stage.setText("" + voiceControl);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        switch (voiceControl) {
            case "1":
                stageOneIv.setVisibility(View.VISIBLE);
                stageTwoIv.setVisibility(View.INVISIBLE);
                stageThreeIv.setVisibility(View.INVISIBLE);
                stageFourIv.setVisibility(View.INVISIBLE);
                stageFiveIv.setVisibility(View.INVISIBLE);
                break;
            case "2":
                stageOneIv.setVisibility(View.INVISIBLE);
                stageTwoIv.setVisibility(View.VISIBLE);
                stageThreeIv.setVisibility(View.INVISIBLE);
                stageFourIv.setVisibility(View.INVISIBLE);
                stageFiveIv.setVisibility(View.INVISIBLE);
                break;
            case "3":
                stageOneIv.setVisibility(View.INVISIBLE);
                stageTwoIv.setVisibility(View.INVISIBLE);
                stageThreeIv.setVisibility(View.VISIBLE);
                stageFourIv.setVisibility(View.INVISIBLE);
                stageFiveIv.setVisibility(View.INVISIBLE);
                break;
            case "4":
                stageOneIv.setVisibility(View.INVISIBLE);
                stageTwoIv.setVisibility(View.INVISIBLE);
                stageThreeIv.setVisibility(View.INVISIBLE);
                stageFourIv.setVisibility(View.VISIBLE);
                stageFiveIv.setVisibility(View.INVISIBLE);
                break;
            case "5":
                stageOneIv.setVisibility(View.INVISIBLE);
                stageTwoIv.setVisibility(View.INVISIBLE);
                stageThreeIv.setVisibility(View.INVISIBLE);
                stageFourIv.setVisibility(View.INVISIBLE);
                stageFiveIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }
}
