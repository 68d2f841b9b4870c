/*
 * Runs the control screen for a background-music child device with id ziId and device type "017".
 * Transport buttons and a four-sector pie chart map to fixed command codes. Each code goes through
 * NettyManager when Constans.isLocalControl is set, and otherwise to the server through
 * controllerDevice. When the launching intent marks a download as in progress, a progress panel
 * fed by LoadEvent messages is shown. Completion opens a loading dialog and, two seconds later,
 * queries keys with selectConnDevicePushkey. Network callbacks and bus events all report through
 * callBackUiThread, keyed by the message's what value, and isLoading is the state those paths
 * share with the back button.
 */
package com.mivoria.z1.version4.childdevice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.LocalControlEvent;
import com.mivoria.z1.database.entity.entitya2.EventCloseEntity;
import com.mivoria.z1.database.entity.entitya2.KeyEntity;
import com.mivoria.z1.database.entity.entitya2.LoadEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.tv.FanItem;
import com.mivoria.z1.device.tv.OnFanItemClickListener;
import com.mivoria.z1.device.tv.PieChartView;
import com.mivoria.z1.devicea2.tva2.HorizontalProgressBarWithNumber;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.ConnectNettyUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MusicActivity extends BaseActivity {

    private TitleView mTitleView;
    private RelativeLayout mProgressTop;
    /**
     * Id of the most recently pressed or released pie-chart sector; setPanClick handles ids 0 to
     * 3.
     */
    private int mId;
    private PieChartView chartView;
    private HorizontalProgressBarWithNumber mProgressBar;
    /**
     * Direction labels revealed while their sector is pressed and hidden again once the release
     * command has been sent.
     */
    private TextView mDown, mLeft, mUp, mRight;
    private TextView loadBackTv;
    private TextView progressTv;

    private TextView tv_cancel_load;

    private TextView voiceTv, openTv, voiceChangeTv, voiceModelTv, voiceStop;
    private ImageView localControlIv;

    private RelativeLayout progressRl;

    /**
     * 加载中转圈圈
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Passed to ConnectNettyUtil.connectNetty; nothing in this file assigns it, so it is still the
     * empty initial value there.
     */
    private String deviceIp = "";
    /**
     * True while the download progress panel is meant to be up; while true the title back button
     * does nothing, and it is cleared only when progress reaches 100 percent.
     */
    private boolean isLoading = false;

    /**
     * Values read from the intent extras; cancelFlag is set only when that extra is present.
     */
    private String musicStateTag,ziId,cancelFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        initView();
        initListener();
    }

    /**
     * Greenrobot EventBus delivers events to methods with this name on the main thread; download
     * progress JSON is forwarded as what 127.
     */
    public void onEventMainThread(LoadEvent entity) {
        String msg = entity.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 127;
        message.obj = msg;
        callBackUiThread(message);
    }

    /**
     * Local-connection state is forwarded as what 236, where "1" shows the local-control icon and
     * anything else hides it.
     */
    public void onEventMainThread(LocalControlEvent entity) {
        String msg = entity.getMsg();
        Log.e("nettyUtil", msg);
        Message message = new Message();
        message.what = 236;
        message.obj = msg;
        callBackUiThread(message);
    }

    private void initView() {
        // The launching intent must carry musicStateTag and ziId, since toString on a missing
        // extra throws.
        musicStateTag = getIntent().getExtras().get("musicStateTag").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        mProgressTop = findViewById(R.id.rl_progress_top);

        // Only "1" starts without a download in progress; any other value starts in the loading
        // state with the progress panel visible.
        if (musicStateTag.equals("1")) {
            isLoading = false;
        } else {
            isLoading = true;
            NettyHandlerUtil.getInstance();
        }


        loadBackTv = findViewById(R.id.tv_load_back);
        tv_cancel_load = findViewById(R.id.tv_cancel_load); // 取消下载
        progressRl = findViewById(R.id.rl_progress_top);
        progressTv = findViewById(R.id.tv_progress_top);
        mProgressBar = (HorizontalProgressBarWithNumber) findViewById(R.id.pg_horizontal_fan);

        localControlIv = findViewById(R.id.iv_local_control);

        voiceTv = findViewById(R.id.tv_voice);
        openTv = findViewById(R.id.tv_music_open);
        voiceChangeTv = findViewById(R.id.tv_music_change);
        voiceModelTv = findViewById(R.id.tv_music_model);
        voiceStop = findViewById(R.id.tv_music_stop);
        mDown = findViewById(R.id.iv_down);
        mLeft = findViewById(R.id.iv_left);
        mUp = findViewById(R.id.iv_up);
        mRight = findViewById(R.id.iv_right);
        chartView = (PieChartView) findViewById(R.id.pieChartView);
        // Four sectors of 90 each fill the full 360 degrees, so the chart is split into equal
        // quarters.
        chartView.setFanClickAbleData(new double[]{90, 90, 90, 90}, new int[]{0, 0, 0, 0}, 0, mHandler);
        setPanClick();
        mTitleView = (TitleView) findViewById(R.id.title_music);
        mTitleView.setHead("背景音乐");
        mTitleView.clearBackGroud();
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Leaving through the title bar is blocked until the download completes; the
                // tv_load_back button in onClick still finishes regardless.
                if (!isLoading) {
                    finish();
                }
            }

            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
                DeviceBottomDialog dialog = new DeviceBottomDialog(MusicActivity.this, new Callback() {
                    @Override
                    public void callback(int index) {
                        // Index 1 deletes this child device and index 3 opens the voice
                        // declaration screen with tag "017"; any other index does nothing.
                        switch (index) {
                            case 1:
                                deleteChildDevice("017",ziId);
                                break;
                            case 3:
                                Intent intent = new Intent(MusicActivity.this, VoiceDeclareActivity.class);
                                intent.putExtra("tag", "017");
                                startActivity(intent);
                                break;
                        }
                    }
                });
                dialog.setContent();
                dialog.setLearn();
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽高可设置具体大小
                window.setAttributes(lp);
                dialog.show();
            }
        });

        if (isLoading) {
            progressRl.setVisibility(View.VISIBLE);
        } else {
            progressRl.setVisibility(View.GONE);
        }
        
        // The failed-download prompt appears only when cancelFlag is "1". Cancel (index 0) closes
        // the screen, and confirm (index 1) requests the download again through reloadInfrared.
        if(getIntent().getExtras().get("cancelFlag")!=null){
            cancelFlag = getIntent().getExtras().get("cancelFlag").toString();
            if (cancelFlag.equals("1")) {
                ConfirmDialog failLoadDialog = new ConfirmDialog(MusicActivity.this, new Callback() {
                    @Override
                    public void callback(int index) {
                        switch (index) {
                            case 0:
                                finish();
                                break;
                            case  1:
                                reloadInfrared("017");
                                break;
                        }
                    }
                });
                failLoadDialog.setContent(R.string.Data_not_downloaded_reloaded);
                failLoadDialog.setCancleBtn(R.string.cancel);
                failLoadDialog.setSureBtn(R.string.sure);
                failLoadDialog.setCancelable(false);
                failLoadDialog.show();
            }
        }


        ConnectNettyUtil.connectNetty(ziId, deviceIp, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Netty context is closed on exit only when the local-control path was active.
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    private void initListener() {
        // The activity itself is the click listener, and onClick dispatches by view id; the arrow
        // labels and the chart are not registered here.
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
        // Every button follows the same pattern: a fixed code, wrapped by ToolsUtil.completeAiInfo
        // for the local link or sent raw to controllerDevice for the server.
        switch (v.getId()) {
            case R.id.tv_voice:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1307"));
                } else {
                    controllerDevice("1307");
                }
                break;
            case R.id.tv_music_open:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1301"));
                } else {
                    controllerDevice("1301");
                }
                break;
            case R.id.tv_music_model:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1308"));
                } else {
                    controllerDevice("1308");
                }

                break;
            case R.id.tv_music_change:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1306"));
                } else {
                    controllerDevice("1306");
                }

                break;
            case R.id.tv_music_stop:
                if (Constans.isLocalControl) {
                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1309"));
                } else {
                    controllerDevice("1309");
                }
                break;

            case R.id.tv_load_back:
                //回退
                EventBus.getDefault().post(new EventCloseEntity("关闭"));
                finish();
                break;

            case R.id.tv_cancel_load:
                //取消下载
                cancelDownload();
                break;
        }
    }

    /**
     * A successful cancel request closes the screen. A failure reuses what 24 so the error text is
     * shown as a toast.
     */
    private void cancelDownload() {
        NetWorkUtil instance = NetWorkUtil.instans();
        final Map<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceType","017");
        String url = "infrared/yky/cancelDownload?";
        instance.requestPostByAsynew(url, map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancelDownload", "ShareDeviceActivity onSuccess()" + result);
                finish();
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

    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The pattern waits 0 ms and vibrates for 100 ms, and the repeat index of -1 plays it only
        // once.
        vibrator.vibrate(new long[]{0, 100}, -1);//震动一次
    }

    /**
     * Sends one command code to the server for this device. userId comes from shared preferences
     * with an empty default, and macId is ziId. The response is only logged, and a failure takes
     * no action.
     */
    private void controllerDevice(final String code) {
        NetWorkUtil networkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", SharedpreferencesUtil.get("userphone", ""));
        params.put("macId", ziId);
        params.put("sendMsg", code);
        networkUtil.requestPostByAsyn(ziId, "service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("controllerDevice", "onSuccess: " + response);
            }

            @Override
            public void onFail(String error) {
            }
        });
    }


    private void setPanClick() {
        chartView.setOnFanClick(new OnFanItemClickListener() {
            @Override
            public void onFanClick(FanItem fanItem) {
                // A press only reveals the matching label: 0 down, 1 left, 2 up, 3 right. No
                // command is sent until release.
                mId = fanItem.getId();
                switch (mId) {
                    case 3:
                        mRight.setEnabled(true);
                        mRight.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        mDown.setEnabled(true);
                        mDown.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        mLeft.setEnabled(true);
                        mLeft.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        mUp.setEnabled(true);
                        mUp.setVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onFanLongClick(FanItem fanItem) {

            }

            // On release, the matching command is sent 200 ms later and the arrow is hidden. The
            // runnable keeps the sector released, so a second press within 200 ms does not
            // change which command goes out.
            @Override
            public void onUp(FanItem facItem) {
                mId = facItem.getId();
                final int upId = mId;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Release codes by sector: 3 sends "1305", 0 sends "1303", 1 sends "1304"
                        // and 2 sends "1302"; any other id sends nothing and hides nothing.
                        switch (upId) {
                            case 3:
                                if (Constans.isLocalControl) {
                                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1305"));
                                } else {
                                    controllerDevice("1305");
                                }
                                mRight.setVisibility(View.INVISIBLE);
                                break;
                            case 0:
                                if (Constans.isLocalControl) {
                                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1303"));
                                } else {
                                    controllerDevice("1303");
                                }
                                mDown.setVisibility(View.INVISIBLE);
                                break;
                            case 1:
                                if (Constans.isLocalControl) {
                                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1304"));
                                } else {
                                    controllerDevice("1304");
                                }
                                mLeft.setVisibility(View.INVISIBLE);
                                break;
                            case 2:
                                if (Constans.isLocalControl) {
                                    NettyManager.sendBleMsg2Server(ToolsUtil.completeAiInfo("1302"));
                                } else {
                                    controllerDevice("1302");
                                }
                                mUp.setVisibility(View.INVISIBLE);
                                break;
                        }
                    }
                }, 200);
            }

        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Routes results from the bus handlers and network callbacks by what: 127 progress, 23 and
        // 24 delete outcome (24 also for cancel failure), 135 and 136 reload outcome, 139 and 140
        // key query outcome, 236 local-link state.
        switch (msg.what) {
            case 127:
                //主线程显示进度
                NettyEntity nettyEntity = JSON.parseObject(msg.obj.toString(), NettyEntity.class);
                // Both counts arrive as strings and are parsed as ints before float division. For
                // example, countNum "40" and loadNum "10" give 10/40 = 0.25, so the bar shows 25.
                float times = Integer.parseInt(nettyEntity.getCountNum());
                float currentTimes = Integer.parseInt(nettyEntity.getLoadNum());
                mProgressBar.setProgress((int) ((currentTimes / times) * 100));
                // Completion is detected only when loadNum equals countNum exactly; "40" of "40"
                // gives a ratio of 1, the loading state is cleared and the panel is hidden.
                if (currentTimes / times == 1) {
                    isLoading = false;
                    progressTv.setText(R.string.load_complete);
                    progressRl.setVisibility(View.GONE);
                    // A new dialog is created only if none is currently showing, so a repeated
                    // completion message does not stack dialogs.
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        initLoadDialog();
                    }
                    // The key query runs 2000 ms after completion, and its result (139 or 140) is
                    // what dismisses this dialog.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectConnDevicePushkey();
                        }
                    }, 2000);
                }
                break;
            case 23:
                // what 23 is a successful delete; the server message is shown and the screen
                // closes 2000 ms later.
                ToastUtil.show(MusicActivity.this, ((AddChildDeviceEntity) msg.obj).getMsg());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MusicActivity.this.finish();
                    }
                }, 2000);

                break;
            case 24:
                //删除子设备失败
                ToastUtil.show(MusicActivity.this, (String) msg.obj);
                break;
            case 135: /*重新下载成功*/
                // The parsed SimpleEntty in msg.obj is not read, so any successful response
                // re-shows the progress panel.
                progressRl.setVisibility(View.VISIBLE);
                break;
            case 136:
                ToastUtil.show(MusicActivity.this, (String) msg.obj);
                break;
            case 139:

                // The KeyEntity in msg.obj is not read; success and failure both only dismiss the
                // loading dialog.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                break;

            case 140:
                //查询key失败
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                break;
            case 236:
                //netty连接成功
                if (msg.obj.toString().equals("1")) {
                    localControlIv.setVisibility(View.VISIBLE);
                } else {
                    localControlIv.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Requests removal of the child device. A response flag of 1 goes to what 23 with the parsed
     * entity, and any other flag goes to what 24 with the server message. A transport failure also
     * goes to 24, with the error text.
     */
    private void deleteChildDevice(String deviceType, String ziId) {
        NetWorkUtil instance = NetWorkUtil.instans();
        final Map<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceType", deviceType);
        String url = "zidevice/delConnDevice?";
        instance.requestPostByAsynew(url, map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity resultEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + result);
                if (1 == resultEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = resultEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = resultEntity.getMsg();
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
     * Requests the infrared data again for this device. The intent must carry a "rid" extra, read
     * only here. Unlike the other requests, this uses requestPostByAsynewApi. Any successful
     * response goes to what 135, and a failure goes to 136 as a toast.
     */
    private void reloadInfrared(String deviceType) {
        NettyHandlerUtil.getInstance();
        NetWorkUtil instance = NetWorkUtil.instans();
        final Map<String, String> map = new HashMap<>();
        map.put("macId", ziId);
        map.put("deviceType", deviceType);
        map.put("rid", getIntent().getExtras().get("rid").toString());
        String url = "infrared/yky/download?";
        instance.requestPostByAsynewApi(url, map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("reloadInfrared", "ShareDeviceActivity onSuccess()" + result);
                SimpleEntty addDeviceEntty = JSON.parseObject(result, SimpleEntty.class);
                Message msg = Message.obtain();
                msg.what = 135;
                msg.obj = addDeviceEntty;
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

    private void initLoadDialog() {
        // The field is replaced with a fresh dialog; 139 and 140 in callBackUiThread dismiss
        // whichever dialog this field holds.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Queries keys for this device once a download finishes. A flag of 1 goes to what 139 and any
     * other flag to 140 with the server message, and a transport failure also goes to 140.
     */
    private void selectConnDevicePushkey() {
        NetWorkUtil instance = NetWorkUtil.instans();
        final Map<String, String> map = new HashMap<>();
        map.put("deviceType", "017");
        map.put("ziId", ziId);
        String url = "yky/selectConnDevicePushkey?";
        instance.requestPostByAsynew(url, map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("selectConnDevicePushkey", "ShareDeviceActivity onSuccess()" + result);
                KeyEntity addDeviceEntty = JSON.parseObject(result, KeyEntity.class);
                if (1 == addDeviceEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 139;
                    msg.obj = addDeviceEntty;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 140;
                    msg.obj = addDeviceEntty.getMsg();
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
}
