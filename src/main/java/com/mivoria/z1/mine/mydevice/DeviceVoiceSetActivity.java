/*
 * Lets the user view and save a device's do-not-disturb settings: a volume level, a reminder
 * volume level and a quiet time range. Initial values come from intent extras. The two seek bars
 * snap to levels 0 to 10 and store them only locally in voiceControl and voiceControlRe. The
 * title's save button sends both levels with the time range in one request. Network replies and
 * device events are all turned into Message codes and handed to callBackUiThread, which dismisses
 * the loading dialog, shows toasts or toggles the volume views. The labels are redrawn through
 * setVolumeShow, which expects the reminder level to hold a digit string.
 */
package com.mivoria.z1.mine.mydevice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.ChangeVolumeEvent;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.VolumeEvent;
import com.mivoria.z1.database.entity.entity5.BaseVersion5Entity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TimeRangePickerDialog;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 音频设置
 */
public class DeviceVoiceSetActivity extends FragmentActivity implements View.OnClickListener {

    private TitleView mTitleView;
    private TextView tv_modify;
    private TextView tv_week_voice;
    private TextView tv_week_voice_r;
    private SeekBar deviceVoiceBar;//音量seekBar
    private SeekBar deviceReBar;//提醒音量seekBar
    /**
     * Volume level as a decimal string; it stays empty when the extra is absent, which setProgress
     * and setVolumeShow treat as no level, and it is sent as is on save.
     */
    private String voiceControl = "";//音量大小
    /**
     * Reminder volume level; it falls back to 6 when the extra is missing, and it must parse as an
     * integer because setPrpgressRe and setVolumeShow call Integer.parseInt on it.
     */
    private String voiceControlRe = "6";//提醒音量大小
    /**
     * Holds "0" (volume views hidden) or "1" (shown); it is set in initView and by codes 114 and
     * 115 in callBackUiThread.
     */
    private String voiceSwitch = "";//音量开关
    /**
     * Device id read from the extras and sent with both the save request and the switch request.
     */
    private String ziId;

    private RelativeLayout ll_device_version;
    private LoadingDialog mLoadingDialog;
    private TextView mVoiceHigh;
    private LinearLayout ll_re;//提醒音量
    private TextView tv_voice_stage;// 音量值
    private TextView tv_voice_stage_r;//提醒音量值

    // 免打扰时段
    private RelativeLayout setTimeLayout;
    /**
     * Holds the quiet range text, from which setNoDisturb cuts the start and end times at fixed
     * positions.
     */
    private TextView tvPushTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_voice_set);
        initView();
        initListener();
    }

    /**
     * Creates a new dialog on every call; only the latest one is kept in mLoadingDialog, and that
     * is the one callBackUiThread dismisses.
     */
    private void initLoadDialog() {
        // 显示加载进度条
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage("设置中…");
        mLoadingDialog.show();
    }

    private void initListener() {
        // Only the quiet-range row sends clicks to onClick; the save action goes through the title
        // listener set in initView.
        setTimeLayout.setOnClickListener(this);
    }

    /**
     * 开启或关闭音量
     */
    public void onEventMainThread(VolumeEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        // Only these two exact reply texts are acted on: a successful open becomes code 114 and a
        // successful close becomes 115; any other text is only logged.
        if (msg.equals("打开成功")) {
            // The message is handed straight to callBackUiThread on the calling thread rather than
            // posted to a Handler.
            Message message = new Message();
            message.what = 114;
            callBackUiThread(message);

        } else if (msg.equals("关闭成功")) {
            Message message = new Message();
            message.what = 115;
            callBackUiThread(message);
        }

    }

    /**
     * 音量更改
     */
    public void onEventMainThread(ChangeVolumeEvent event) {
        Log.e("nettyUtil", event.getMsg());
        // The event text is only logged; code 118 redraws the labels from the locally held levels,
        // not from the event.
        Message message = new Message();
        message.what = 118;
        callBackUiThread(message);
    }


    private void initView() {
        // Every extra is read through getExtras(), so the activity expects a non-null extras
        // bundle; the two volume extras are optional, and each keeps its field default when
        // absent.
        if (getIntent().getExtras().get("voiceControl") != null) {
            voiceControl = getIntent().getExtras().get("voiceControl").toString();
        }
        if (getIntent().getExtras().get("voiceControlRe") != null) {
            voiceControlRe = getIntent().getExtras().get("voiceControlRe").toString();
        }
        // While the child lock flag on DeviceDetailActivity is set, the voiceSwitch extra is
        // ignored and the volume views start out hidden.
        if (DeviceDetailActivity.childControlLock) {
            //如果是童锁状态 则不能开启音量开关
            voiceSwitch = "0";
        } else {
            // Without the child lock, the voiceSwitch extra must be present because toString is
            // called on it directly.
            voiceSwitch = getIntent().getExtras().get("voiceSwitch").toString();
        }
        tv_modify = (TextView) findViewById(R.id.tv_modify);
        tv_week_voice = findViewById(R.id.tv_week_voice);//音量
        tv_week_voice_r = findViewById(R.id.tv_week_voice_r);//提醒音量
        deviceVoiceBar = findViewById(R.id.pg_device_voice);//音量
        deviceReBar = findViewById(R.id.pg_device_voice_r);//提醒音量
        ziId = getIntent().getExtras().get("ziId").toString();//设备标志码
        mVoiceHigh = findViewById(R.id.tv_voice_high);
        ll_device_version = findViewById(R.id.ll_device_version);
        ll_re = findViewById(R.id.ll_re);
        tv_voice_stage = findViewById(R.id.tv_voice_stage);
        tv_voice_stage_r = findViewById(R.id.tv_voice_stage_r);

        setTimeLayout = findViewById(R.id.setTimeLayout);
        tvPushTime = findViewById(R.id.tvPushTime);

        mTitleView = findViewById(R.id.title_device_voice);
        mTitleView.setHead("免打扰时段");
        mTitleView.setHeadFuntionTxtAndSise16("保存");
        // onBack closes the screen, onFunction saves the settings through setNoDisturb, and
        // onFunctionText does nothing.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                setNoDisturb();
            }

            @Override
            public void onFunctionText() {

            }
        });
        // A value other than "0" or "1" matches neither case and leaves the views as the layout
        // defines them; "1" also fills the labels through setVolumeShow.
        switch (voiceSwitch) {
            case "0":
                ll_device_version.setVisibility(View.GONE);
                ll_re.setVisibility(View.GONE);
                mVoiceHigh.setVisibility(View.GONE);
                tv_modify.setVisibility(View.GONE);
                tv_voice_stage.setText("音量已关闭");
                break;
            case "1":
                ll_device_version.setVisibility(View.VISIBLE);
                ll_re.setVisibility(View.VISIBLE);
                mVoiceHigh.setVisibility(View.VISIBLE);
                tv_modify.setVisibility(View.VISIBLE);
                setVolumeShow();
                break;

        }

        // setNoDisturb later takes characters 0–4 and 8–12 of this text as the start and end
        // times, so the voiceTime extra needs at least 13 characters in that layout.
        tvPushTime.setText(getIntent().getExtras().get("voiceTime").toString());

        // Both bars are initialised whatever the switch state, even when their rows are hidden.
        setProgress();
        setPrpgressRe();

    }

    private void setPrpgressRe() {
        //初始化进度条
        deviceReBar.setProgress(Integer.parseInt(voiceControlRe) * 10);
        deviceReBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The tv_week_voice_r label appears only from position 70, that is level 7 and up,
                // which matches the < 7 check in setVolumeShow.
                if (progress < 70) {
                    tv_week_voice_r.setVisibility(View.INVISIBLE);
                } else {
                    tv_week_voice_r.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the position is rounded down to a multiple of 10 and its tens digit
                // becomes the level, e.g. 57 snaps to 50 and stores "5", while 100 or more gives
                // "10". Setting the progress here triggers onProgressChanged again, so the label
                // stays in step.
                int progress = seekBar.getProgress();

                if (progress < 10) {
                    deviceReBar.setProgress(0);
                    volumeControlRe("0");
                } else if (progress < 20) {
                    deviceReBar.setProgress(10);
                    volumeControlRe("1");
                } else if (progress < 30) {
                    deviceReBar.setProgress(20);
                    volumeControlRe("2");
                } else if (progress < 40) {
                    deviceReBar.setProgress(30);
                    volumeControlRe("3");
                } else if (progress < 50) {
                    deviceReBar.setProgress(40);
                    volumeControlRe("4");
                } else if (progress < 60) {
                    deviceReBar.setProgress(50);
                    volumeControlRe("5");
                } else if (progress < 70) {
                    deviceReBar.setProgress(60);
                    volumeControlRe("6");
                } else if (progress < 80) {
                    deviceReBar.setProgress(70);
                    volumeControlRe("7");
                } else if (progress < 90) {
                    deviceReBar.setProgress(80);
                    volumeControlRe("8");
                } else if (progress < 100) {
                    deviceReBar.setProgress(90);
                    volumeControlRe("9");
                } else {
                    deviceReBar.setProgress(100);
                    volumeControlRe("10");
                }

            }
        });
    }

    private void setProgress() {
        //初始化进度条
        if (!voiceControl.isEmpty()) {
            deviceVoiceBar.setProgress(Integer.parseInt(voiceControl) * 10);
        }
        deviceVoiceBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Uses the same threshold of 70 as the reminder bar, here for tv_week_voice.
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
                // Rounds the same way as the reminder bar, e.g. 83 snaps to 80 and stores "8".
                // Only the field and label change; nothing is sent until save.
                int progress = seekBar.getProgress();
                if (progress < 10) {
                    deviceVoiceBar.setProgress(0);
                    volumeControl("0");
                } else if (progress < 20) {
                    deviceVoiceBar.setProgress(10);
                    volumeControl("1");
                } else if (progress < 30) {
                    deviceVoiceBar.setProgress(20);
                    volumeControl("2");
                } else if (progress < 40) {
                    deviceVoiceBar.setProgress(30);
                    volumeControl("3");
                } else if (progress < 50) {
                    deviceVoiceBar.setProgress(40);
                    volumeControl("4");
                } else if (progress < 60) {
                    deviceVoiceBar.setProgress(50);
                    volumeControl("5");
                } else if (progress < 70) {
                    deviceVoiceBar.setProgress(60);
                    volumeControl("6");
                } else if (progress < 80) {
                    deviceVoiceBar.setProgress(70);
                    volumeControl("7");
                } else if (progress < 90) {
                    deviceVoiceBar.setProgress(80);
                    volumeControl("8");
                } else if (progress < 100) {
                    deviceVoiceBar.setProgress(90);
                    volumeControl("9");
                } else {
                    deviceVoiceBar.setProgress(100);
                    volumeControl("10");
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The picker opens with the current text as its starting value; confirming replaces
        // tvPushTime's text and cancelling leaves it unchanged. Nothing reaches the server until
        // the title save button is used.
        if (view.getId() == R.id.setTimeLayout) {
            TimeRangePickerDialog dialog = new TimeRangePickerDialog(this, tvPushTime.getText().toString(), new TimeRangePickerDialog.ConfirmAction() {
                @Override
                public void onRightClick(String data) {
                    tvPushTime.setText(data);
                }

                @Override
                public void onLeftClick() {

                }
            });
            // Anchors the dialog window to the bottom of the screen before it is shown.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.show();
        }
    }

    private void setNoDisturb() {
        // The loading dialog appears before the request and is closed by code 116 or 109 in
        // callBackUiThread.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        // The id is added only when the voiceId extra is non-empty; the extra itself must exist
        // because toString is called on it.
        if (!getIntent().getExtras().get("voiceId").toString().isEmpty()) {
            params.put("id", getIntent().getExtras().get("voiceId").toString());
        }
        params.put("ziId", ziId);
        // Fixed slices: characters 0–4 give the start and 8–12 give the end, e.g. "22:00 - 07:00"
        // yields 22:00 and 07:00; a shorter text makes substring throw.
        params.put("startTime", tvPushTime.getText().toString().substring(0, 5));
        params.put("endTime", tvPushTime.getText().toString().substring(8, 13));
        // The quiet period is always sent as enabled, together with the current local levels;
        // volume is an empty string if no level was known or chosen.
        params.put("open", "1");
        params.put("volume", voiceControl);
        params.put("preVolume", voiceControlRe);
        netWorkUtil.requestPostByAsynewApi("aiDevice/config/setNoDisturb?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("setNoDisturb", "ShareDeviceActivity onSuccess()" + result);
                BaseVersion5Entity userEntry = JSON.parseObject(result, BaseVersion5Entity.class);
                // Flag 1 means success (code 116); any other flag sends the server message under
                // code 109, the same code onFail uses for a request failure.
                if (1 == userEntry.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 116;
                    message.obj = userEntry;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 109;
                    message.obj = userEntry.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 109;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 音量大小
     */
    private void volumeControl(String voiceControlValue) {
        // Only records the level and shows it; the value reaches the server through setNoDisturb.
        voiceControl = voiceControlValue;
        tv_voice_stage.setText("" + voiceControl);
    }

    /**
     * 提醒音量大小
     */
    private void volumeControlRe(String voiceControlValueRe) {
        // Does the same for the reminder level: it records and shows the value, which is sent only
        // by setNoDisturb.
        voiceControlRe = voiceControlValueRe;
        tv_voice_stage_r.setText("" + voiceControlRe);
    }

    /**
     * 音量开关
     */
    private void volumeSwitch(String voiceSwitchValue) {

        // Sends the caller's open value for this device; a flag of 1 is reported as code 112, and
        // any other flag or a failed request as code 113 with the error text.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("open", voiceSwitchValue);
        params.put("ziId", ziId);
        netWorkUtil.requestPostByAsynewApi("device/aiDevice/volumeSwitch?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("volumeSwitch", "onSuccess: " + result);
                SimpleEntty userEntry = JSON.parseObject(result, SimpleEntty.class);
                if (1 == userEntry.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 112;
                    message.obj = userEntry;
                    callBackUiThread(message);

                } else {
                    Message message = Message.obtain();
                    message.what = 113;
                    message.obj = userEntry.getMsg();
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
     * Holds the activity only through a WeakReference, so a queued message does not keep the
     * activity reachable, and forwards each message to callBackUiThread.
     */
    static class UIHandle extends Handler {
        WeakReference<DeviceVoiceSetActivity> weakReference;

        public UIHandle(DeviceVoiceSetActivity smartEyesActivity) {
            weakReference = new WeakReference<DeviceVoiceSetActivity>(smartEyesActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            weakReference.get().callBackUiThread(msg);
        }
    }

    public void callBackUiThread(Message msg) {
        // Codes 109, 113 and 117 dismiss the dialog and toast msg.obj, which must then be a
        // String. Codes 114 and 115 update voiceSwitch and show or hide the volume row, and 116
        // reports success. Code 118 redraws the levels. Any other code, including 112, is ignored.
        switch (msg.what) {
            case 109://保存失败
            case 113://音量开关失败
                if (mLoadingDialog != null) mLoadingDialog.dismiss();
                ToastUtil.show(this, (String) msg.obj);
                break;
            // Unlike the "1" branch in initView, this branch leaves ll_re and tv_modify as they
            // were.
            case 114://音量已打开
                voiceSwitch = "1";
                ll_device_version.setVisibility(View.VISIBLE);
                mVoiceHigh.setVisibility(View.VISIBLE);
                setVolumeShow();
                break;
            case 115://音量已关闭
                voiceSwitch = "0";
                ll_device_version.setVisibility(View.GONE);
                mVoiceHigh.setVisibility(View.GONE);
                tv_voice_stage.setText("音量已关闭");
                break;
            case 116://保存成功
                if (mLoadingDialog != null) mLoadingDialog.dismiss();
                ToastUtil.show(this, "保存成功");
                break;
            case 117:
                if (mLoadingDialog != null) mLoadingDialog.dismiss();
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 118://netty 返回音量
                setVolumeShow();
                break;
        }
    }

    private void setVolumeShow() {
        // An empty volume counts as below 7, so the label is hidden without parsing; otherwise
        // levels 7 and up show the label, matching position 70 on the bars.
        if (voiceControl.isEmpty() || Integer.parseInt(voiceControl) < 7) {
            tv_week_voice.setVisibility(View.INVISIBLE);
        } else {
            tv_week_voice.setVisibility(View.VISIBLE);
        }
        if (Integer.parseInt(voiceControlRe) < 7) {
            tv_week_voice_r.setVisibility(View.INVISIBLE);
        } else {
            tv_week_voice_r.setVisibility(View.VISIBLE);
        }
        // The labels show the raw strings, so an empty volume shows an empty label.
        tv_voice_stage.setText("" + voiceControl);
        tv_voice_stage_r.setText("" + voiceControlRe);
    }
}
