/*
 * Shows a device's current firmware version, asks the server for the newest firmware and runs
 * either a local or a remote upgrade. For a local upgrade, setViewDate downloads the firmware file
 * once storage permission is granted. A tap on the local button then finds the device's IP and
 * checks canUpgrade, and case 307 starts a YModem transfer whose chunks go through
 * NettyHandlerUtilTry to that IP while chageDeviceState reports progress stages to the server. For
 * a remote upgrade, deviceUpgrade creates a server task and the activity polls it every two
 * seconds through codes 7 and 266 until it reports done or failed. Every request result is handed
 * to callBackUiThread as a Message keyed by `what`. The shared isUpadate flag and the texts of the
 * two upgrade buttons act as the upgrade state that guards starting, failing and leaving.
 */
package com.mivoria.z1.mine.mydevice;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.SolidUpEvent;
import com.mivoria.z1.database.entity.Z1DetailEntity;
import com.mivoria.z1.database.entity.entity5.UpgradeEntity;
import com.mivoria.z1.database.entity.entitya2.SolidEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.VersionDecalreActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.model.Module;
import com.mivoria.z1.tcpudp.utils.Utils;
import com.mivoria.z1.tcpudp.ymodem.YModem;
import com.mivoria.z1.tcpudp.ymodem.YModemListener;
import com.mivoria.z1.utils.NettyHandlerUtilTry;
import com.mivoria.z1.utils.PermissionUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.fragment.Scene5Fragment;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * 固件版本
 */
public class SolidVersionActivity extends BaseActivity {

    private TitleView mTitleView;
    private TextView nowVersion, newVersionName, toUpadate, serviceUpadate, progressTv, otaDeclareTv;
    private RelativeLayout newVersion, versionDecalreRl, versionUpdateRl;
    private ProgressBar mProgressBar;
    private LinearLayout progressLl;
    private SolidEntity.ObjBean mViewDate;
    private BroadcastReceiver mWifiChangedReceiver;
    private SolidEntity mSolidEntity;
    /**
     * isUpadate is true only while a local YModem transfer is running; back navigation and the
     * failure handlers check it. isHaveFile is set by downloadFile and must be true before case
     * 307 starts a local transfer.
     */
    private boolean isUpadate = false, isHaveFile = false;
    /**
     * ziId is the device id from the intent; getDeviceIp also uses it as the key for a cached IP
     * and matches it against module MACs. subVersion is sent to the server only when it is
     * non-empty. taskId comes from case 112 and is used by the polling query. An empty deviceIp
     * means the device was not found on the current network.
     */
    private String ziId, fileMD5, fileName, filePath, mSDCardPath, subVersion = "", taskId = "", deviceIp = "";
    /**
     * Built only in startTransmission, so it stays null until a local upgrade has been started.
     */
    private YModem ymodem;
    /**
     * The downloaded firmware file; startTransmission takes its path and name from here.
     */
    private File dest;
    /**
     * Saved module list read in onCreate; getDeviceIp falls back to it when no cached IP exists.
     */
    private List<Module> mModules;
    /**
     * Each initLoadDialog call replaces this reference, so only the most recently created dialog
     * can be dismissed by the result handlers.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Shows a new loading dialog. It is closed by cases 220, 221, 267, 112 and 113 or by the
     * five-second delayed runnable in onClick.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // loadDevices must run before initView, because initView calls getDeviceIp, which walks
        // mModules. The UDP scan is sent only when the scene's broadcast object exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solid_version);
        mModules = loadDevices();
        initView();
        getNewOtaVer();
        if (Scene5Fragment.getUdpBroadcast() != null)
            Scene5Fragment.getUdpBroadcast().send(Utils.getCMDScanModules(SolidVersionActivity.this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        // The extras ziId, subVersion, nowVersion, deviceVersion and isNewOtaFlag are read with
        // toString or equals, so the caller must supply all of them.
        ziId = getIntent().getExtras().get("ziId").toString();
        subVersion = getIntent().getExtras().get("subVersion").toString();
        mTitleView = (TitleView) findViewById(R.id.title_solid_version);
        versionDecalreRl = (RelativeLayout) findViewById(R.id.rl_solid_version_declare);
        versionUpdateRl = (RelativeLayout) findViewById(R.id.rl_solid_version_update);
        mTitleView.setHead(R.string.firmware_version);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
            }

            // While a local transfer runs, back asks for confirmation through quickOta instead of
            // closing the screen.
            @Override
            public void onBack() {
                if (isUpadate) {
                    SolidVersionActivity.this.quickOta();
                } else {
                    SolidVersionActivity.this.finish();
                }
            }
        });
        progressTv = (TextView) findViewById(R.id.tv_progress);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_ota);
        newVersion = (RelativeLayout) findViewById(R.id.rl_new_version);
        nowVersion = (TextView) findViewById(R.id.tv_now_version);
        newVersionName = (TextView) findViewById(R.id.tv_new_version_name);
        toUpadate = (TextView) findViewById(R.id.tv_to_update);
        serviceUpadate = (TextView) findViewById(R.id.tv_service_update);
        progressLl = (LinearLayout) findViewById(R.id.ll_progress);
        otaDeclareTv = (TextView) findViewById(R.id.tv_ota_stage_declare);
        toUpadate.setOnClickListener(this);
        serviceUpadate.setOnClickListener(this);

        // A nowVersion of "main" means the version is fetched from the device detail request; case
        // 43 then fills the text. setViewDate still compares against the raw intent extra.
        if (getIntent().getExtras().get("nowVersion").toString().equals("main")) {
            queryDeviceDetail();
        } else {
            nowVersion.setText(getIntent().getExtras().get("nowVersion").toString());
        }

        // Loss of Wi-Fi during a local transfer only shows a toast. The transfer state is left as
        // it is. The receiver is unregistered in onDestroy.
        mWifiChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (wifi == null || !wifi.isConnected()) {
                    if (isUpadate) {
                        Toast.makeText(SolidVersionActivity.this, R.string.Upgrade_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        getDeviceIp();
        // Opens the version description screen with this device's versions. standardCode is passed
        // only when the intent carries it.
        versionDecalreRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SolidVersionActivity.this, VersionDecalreActivity.class);
                intent.putExtra("activity", "SolidVersionActivity");
                intent.putExtra("deviceVersion", getIntent().getExtras().get("deviceVersion").toString());
                intent.putExtra("subVersion", subVersion);
                if (getIntent().getExtras().get("standardCode") != null) {
                    intent.putExtra("standardCode", getIntent().getExtras().get("standardCode").toString());
                }
                startActivity(intent);
            }
        });
        // Re-queries the newest firmware only when the caller flagged that a newer version exists;
        // otherwise it shows a no-upgrade toast.
        versionUpdateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getIntent().getExtras().get("isNewOtaFlag").equals("1")) {
                    getNewOtaVer();
                } else {
                    ToastUtil.show(SolidVersionActivity.this, R.string.No_escalation);
                }
            }
        });
    }

    /**
     * Prefers the IP cached under ziId. Otherwise it takes the IP of a saved module whose MAC
     * equals ziId, and the last match wins. If neither source gives a value, deviceIp keeps its
     * previous value, which is "" at first.
     */
    private void getDeviceIp() {
        if (!TextUtils.isEmpty((CharSequence) SharedpreferencesUtil.get(ziId, ""))) {
            deviceIp = SharedpreferencesUtil.get(ziId, "").toString();
        } else {
            for (int i = 0; i < mModules.size(); i++) {
                if (mModules.get(i).getMac().equals(ziId)) {
                    deviceIp = mModules.get(i).getIp();
                }
            }
        }

        Log.i("netty", "SolidVersionActivity onCreate()" + deviceIp + "===");
    }

    /**
     * 获取最新固件版本
     */
    private void getNewOtaVer() {
        // Posts the device version, upgrade type "1" (local), the optional subVersion and ziId. A
        // flag of 1 becomes code 220 carrying the whole entity. Any other flag or a transport
        // failure becomes code 221 carrying a message to toast.
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("deviceVersion", getIntent().getExtras().get("deviceVersion").toString());
        map.put("type", "1");  //1、本地升级 2、远程升级
        if (!TextUtils.isEmpty(subVersion)) {
            map.put("subVersion", subVersion);
        }
        map.put("ziId", ziId);
        instans.requestPostByAsynew("zidevice/getNewOtaVer?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getNewOtaVer", "SolidVersionActivity onSuccess()" + result);
                SolidEntity parseObject = JSON.parseObject(result, SolidEntity.class);

                if (1 == parseObject.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 220;
                    message.obj = parseObject;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 221;
                    message.obj = parseObject.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 221;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Reports an upgrade stage to the server; the status codes are listed in the inline comment.
     * Success is only logged. A failure is routed to code 221, which toasts the error.
     */
    private void chageDeviceState(String type) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ziId", getIntent().getExtras().get("ziId").toString());
        map.put("status", type); //1认领状态 2升级状态 3升级中状态 4升级完成状态 5升级失败状态 6升级推送状态 7升级推送中状态 8升级推送完成状态
        map.put("otaType", "1");     //1 本地升级 2 远程升级
        if (!TextUtils.isEmpty(subVersion)) {
            map.put("subVersion", subVersion);
        }
        instans.requestPostByAsynew("zidevice/chageDeviceState?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("chageDeviceState", "SolidVersionActivity onSuccess()" + result);
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 221;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Stopping the transfer and closing the Netty context sit in a try that swallows exceptions,
     * so teardown still finishes when no transfer was ever built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mWifiChangedReceiver);
        try {
            ymodem.stop();
            NettyHandlerUtilTry.closeCtx();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        if (isUpadate) {
            quickOta();
        } else {
            finish();
        }
    }

    /**
     * Dispatches every request result and timer tick by message code. Each case updates the views
     * and state for one outcome.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            // Polling tick for the remote upgrade task, scheduled two seconds after case 112 and
            // after each pending or running status in case 266.
            case 7:
                deviceQueryUpgradeTask();
                break;
            case 43:
                Z1DetailEntity detailEntity = (Z1DetailEntity) msg.obj;
                nowVersion.setText(detailEntity.getObj().getFirmwareVersion());
                break;
            // A null obj means there is no newer firmware, so the new-version row is hidden.
            // Otherwise setViewDate decides what to show and may start the download.
            case 220:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mSolidEntity = (SolidEntity) msg.obj;
                if (mSolidEntity.getObj() != null) {
                    setViewDate(mSolidEntity.getObj());
                } else {
                    newVersion.setVisibility(View.GONE);
                }
                break;
            case 221:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(SolidVersionActivity.this, (String) msg.obj);
                break;
            // Status 0, 1 and 2 reschedule the poll. Status 3 and 4 end it, and any other status
            // also stops polling because nothing is rescheduled. Progress is parsed as an integer
            // and used directly as the bar value.
            case 266:
                UpgradeEntity upgradeTaskEntity = (UpgradeEntity) msg.obj;
                switch (upgradeTaskEntity.getData().getStatus()) {
                    case 0://进入升级逻辑但还未生成升级任务（可能缺少任务，可能线程队列还需要等待一定时间）
                        mHandler.sendEmptyMessageDelayed(7, 2000);
                        break;
                    case 1://任务待执行
                    case 2://任务执行中
                        if (!upgradeTaskEntity.getData().getProgress().isEmpty()) {
                            mProgressBar.setProgress(Integer.parseInt(upgradeTaskEntity.getData().getProgress()));
                            progressTv.setText(upgradeTaskEntity.getData().getProgress());
                        }
                        mHandler.sendEmptyMessageDelayed(7, 2000);
                        break;
                    // The hidden stage text is reset to its in-progress wording so it reads
                    // correctly the next time it is shown.
                    case 3://执行完成
                        isUpadate = false;
                        nowVersion.setText(mViewDate.getVersionName().toString());
                        newVersion.setVisibility(View.GONE);
                        toUpadate.setAlpha(1);
                        toUpadate.setVisibility(View.GONE);
                        serviceUpadate.setAlpha(1);
                        serviceUpadate.setVisibility(View.GONE);
                        progressLl.setVisibility(View.GONE);
                        otaDeclareTv.setVisibility(View.GONE);
                        otaDeclareTv.setText("正在升级中...");

                        Toast.makeText(SolidVersionActivity.this, "固件升级成功", Toast.LENGTH_SHORT).show();
                        break;
                    // Restoring the remote button text to "远程升级" is what lets case 307 accept
                    // another remote upgrade.
                    case 4://执行失败
                        serviceUpadate.setText("远程升级");
                        serviceUpadate.setAlpha(1);
                        toUpadate.setAlpha(1);
                        progressLl.setVisibility(View.GONE);
                        otaDeclareTv.setVisibility(View.GONE);
                        ToastUtil.show(SolidVersionActivity.this, upgradeTaskEntity.getData().getReason());
                        break;
                }
                break;
            case 267:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(SolidVersionActivity.this, (String) msg.obj);
                break;
            // A remote task now exists. Its id is stored for polling, and both buttons are dimmed.
            // The remote text "正在升级中…" makes case 307 refuse a local start, and the first poll
            // runs after two seconds.
            case 112:
                UpgradeEntity mUpgradeEntity = (UpgradeEntity) msg.obj;
                taskId = String.valueOf(mUpgradeEntity.getData().getId());
                toUpadate.setAlpha(0.5f);
                serviceUpadate.setText("正在升级中…");
                serviceUpadate.setAlpha(0.5f);
                progressLl.setVisibility(View.VISIBLE);
                otaDeclareTv.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);
                progressTv.setText("0");
                otaDeclareTv.setTextColor(0XFF333333);
                otaDeclareTv.setText("正在升级中...");
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                mHandler.sendEmptyMessageDelayed(7, 2000);
                break;
            // Acts only while a local transfer is marked running. It reports status 5 and offers a
            // retry, because "重新升级" is one of the texts case 307 accepts.
            case 228:// 下载文件失败
                if (isUpadate) {
                    isUpadate = false;
                    chageDeviceState("5");
                    toUpadate.setAlpha(1);
                    toUpadate.setText("重新升级");
                    serviceUpadate.setVisibility(View.VISIBLE);
                    otaDeclareTv.setTextColor(0XFFF5A623);
                    otaDeclareTv.setText(R.string.Upgrade_failed);
                    Toast.makeText(SolidVersionActivity.this, "下载文件失败 ", Toast.LENGTH_SHORT).show();
                }
                break;
            // Code 219 carries a pushed upgrade message. "连接失败" resets the local state whether or
            // not a transfer was marked running. Any other message acts only while isUpadate is
            // true.
            case 219:// 升级失败
                if (msg.obj.equals("连接失败")) {
                    isUpadate = false;
                    chageDeviceState("5");
                    toUpadate.setAlpha(1);
                    toUpadate.setText(R.string.upgrade);
                    otaDeclareTv.setTextColor(0XFFF5A623);
                    otaDeclareTv.setText(R.string.Upgrade_failed);
                } else {
                    if (isUpadate) {
                        isUpadate = false;
                        chageDeviceState("5");
                        toUpadate.setAlpha(1);
                        toUpadate.setText("重新升级");
                        serviceUpadate.setVisibility(View.VISIBLE);
                        otaDeclareTv.setTextColor(0XFFF5A623);
                        otaDeclareTv.setText(R.string.Upgrade_failed);
                        Toast.makeText(SolidVersionActivity.this, "升级失败，请重新升级 ", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 113:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(SolidVersionActivity.this, (String) msg.obj);
                break;
            // arg1 is the type passed to canUpgrade: 1 for local, anything else for remote. A
            // local start needs Wi-Fi enabled, a downloaded file, a known device IP, a local
            // button reading "本地升级" or "重新升级", and no remote upgrade showing as running. Each
            // failed check shows its own toast or returns silently.
            case 307:
                if (msg.arg1 == 1) {
                    // Re-reads the device IP so that a value cached since onCreate is used.
                    getDeviceIp();
                    WifiManager wifiManager =
                            (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    // 获取wifi是否打开
                    boolean isconnect = wifiManager.isWifiEnabled();
                    if (isconnect) {
                        if (isHaveFile) {
                            if (!deviceIp.isEmpty()) {
                                if (toUpadate.getText().toString().equals("本地升级") || toUpadate.getText().toString().equals("重新升级")) {
                                    if (serviceUpadate.getText().toString().equals("正在升级中…")) {
                                        return;
                                    }
                                    isUpadate = true;
                                    toUpadate.setText("正在升级中…");
                                    toUpadate.setAlpha(0.5f);
                                    serviceUpadate.setAlpha(0.5f);
                                    progressLl.setVisibility(View.VISIBLE);
                                    otaDeclareTv.setVisibility(View.VISIBLE);
                                    mProgressBar.setProgress(0);
                                    progressTv.setText("0");
                                    otaDeclareTv.setTextColor(0XFF333333);
                                    otaDeclareTv.setText("正在升级中...");
                                    // startTransmission must run before initNetty, because it
                                    // creates the ymodem instance that initNetty receives.
                                    startTransmission();
                                    NettyHandlerUtilTry.initNetty(ymodem, deviceIp);
                                }
                            } else {
                                Toast.makeText(SolidVersionActivity.this, "尚未在此网络下搜索到设备", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(SolidVersionActivity.this, "下载文件失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SolidVersionActivity.this, R.string.Upgrade_failed, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A remote upgrade starts only when its button is idle ("远程升级") and no local
                    // transfer text is showing.
                    if (serviceUpadate.getText().toString().equals("远程升级")) {
                        if (toUpadate.getText().toString().equals("正在升级中…")) {
                            return;
                        }
                        deviceUpgrade();
                    }
                }
                break;
        }
    }

    /**
     * 设置版本信息
     */
    private void setViewDate(SolidEntity.ObjBean objBean) {
        // mViewDate keeps the server's version so the success handlers can show it as the new
        // current version.
        mViewDate = objBean;
        // Versions compare segment by segment, numerically where both segments are digits, so
        // "1.9" is older than "1.10". An isNewOtaFlag of "1" shows the upgrade views whatever the
        // comparison gives.
        if (compareVersion(objBean.getVersionName(), getIntent().getExtras().get("nowVersion").toString()) <= 0
                && !getIntent().getExtras().get("isNewOtaFlag").equals("1")) {//最新版小于等于当前版本，不需要显示升级
            newVersion.setVisibility(View.GONE);
            toUpadate.setVisibility(View.GONE);
            serviceUpadate.setVisibility(View.GONE);
        } else {//当前版本小于最新版本，显示升级
            // If storage permission was refused before, a settings dialog is shown and the method
            // returns without changing the upgrade views.
            if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String refuseDescribeContent = "开启该功能需要使用存储权限,请前往系统设置页面打开存储权限";
                PermissionUtil.INSTANCE.showOpenPermissionDialog(this, refuseDescribeContent);
                return;
            } else {
                // The permission check is asynchronous. The download starts only once permission
                // is granted, and it reads the URL from mSolidEntity, which case 220 set to the
                // entity holding this same object.
                SoulPermission.getInstance()
                        .checkAndRequestPermissions(Permissions.build(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                new CheckRequestPermissionsListener() {
                                    @Override
                                    public void onAllPermissionOk(Permission[] allPermissions) {
                                        downloadFile(mSolidEntity.getObj().getDownUrl().toString());
                                    }

                                    @Override
                                    public void onPermissionDenied(Permission[] refusedPermissions) {
                                        PermissionUtil.INSTANCE.rejectPermission(refusedPermissions);
                                        Toast.makeText(SolidVersionActivity.this,
                                                refusedPermissions[0].toString() + " \n is refused you can not do next things",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
            }
            // These views become visible right away, whatever the permission result turns out to
            // be.
            newVersion.setVisibility(View.VISIBLE);
            newVersionName.setText(mSolidEntity.getObj().getVersionName());
            toUpadate.setVisibility(View.VISIBLE);
            serviceUpadate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Compares dot-separated segments left to right and returns the first non-zero result. For
     * example, "1.2.10" against "1.2.9" gives a positive value, because 10 > 9 numerically. A
     * segment that is not all digits on both sides is compared as a string, so "1.a" is before
     * "1.b". BigInteger keeps long digit runs from overflowing. When one version is a prefix of
     * the other, the longer one is newer: "1.2" against "1.2.0" gives a negative value.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            int c = x[i].matches("\\d+") && y[i].matches("\\d+")
                    ? new BigInteger(x[i]).compareTo(new BigInteger(y[i]))
                    : x[i].compareTo(y[i]);
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(x.length, y.length);
    }

    /**
     * Only an HTTP 200 response is written to disk, and isHaveFile becomes true only after the
     * whole body is written. A non-200 response or any exception sets it to false. onFail does
     * nothing, so isHaveFile keeps whatever value it had before.
     */
    private void downloadFile(String url) {
        final long startTime = System.currentTimeMillis();
        Log.i("DOWNLOAD", "startTime=" + startTime);
        NetWorkUtil.instans().downloadFile(url, new NetWorkUtil.ReqCallBackOta() {
            @Override
            public void onSuccess(Response response) {
                if (response.code() == 200) {
                    BufferedSink bufferedSink = null;

                    try {
                        String cacheName =  getExternalCacheDir().getAbsolutePath();
                        // The file name is the last 19 characters of the URL:
                        // "…/ota/firmware_v1.2.3.bin" gives "firmware_v1.2.3.bin". A URL shorter
                        // than 19 characters throws inside the try, so isHaveFile ends up false.
                        // An existing file with that name is deleted first.
                        dest = new File(cacheName, url.substring(url.length() - 19, url.length()));
                        if (dest.exists()) {
                            dest.delete();
                        }
                        Log.i("DOWNLOAD", "download success" + dest.createNewFile() + dest.getAbsolutePath());
                        bufferedSink = Okio.buffer(Okio.sink(dest));
                        bufferedSink.writeAll(response.body().source());
                        bufferedSink.close();

                        Log.i("DOWNLOAD", "download success");
                        Log.i("DOWNLOAD", "totalTime=" + (System.currentTimeMillis() - startTime));
                        isHaveFile = true;

                    } catch (Exception e) {
                        e.printStackTrace();

                        Log.i("DOWNLOAD", "download failed" + e.getMessage() + "=====" + e.getCause());
                        isHaveFile = false;

                    } finally {
                        if (bufferedSink != null) {
                            try {
                                bufferedSink.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    isHaveFile = false;
                }
            }

            @Override
            public void onFail(String result) {
            }
        });

    }


    /**
     * The confirm dialog cannot be dismissed by tapping outside it. Only callback type 1 stops the
     * transfer, closes the Netty context and finishes the activity; any other type leaves the
     * upgrade running.
     */
    private void quickOta() {
        ConfirmDialog confirmDialog = new ConfirmDialog(SolidVersionActivity.this, new Callback() {
            @Override
            public void callback(int type) {
                switch (type) {
                    case 1:
                        ymodem.stop();
                        NettyHandlerUtilTry.closeCtx();
                        finish();
                        break;
                }
            }
        });
        confirmDialog.setContent(R.string.back_declare);
        confirmDialog.setCancleBtn(R.string.cancel);
        confirmDialog.setSureBtn(R.string.sure);
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * If the device IP is known, the local check runs at once. Otherwise a scan broadcast is sent
     * and the check runs after five seconds whether or not the device answered. Case 307 then
     * re-reads the IP and rejects the start if it is still empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_update:
                if (!deviceIp.isEmpty()) {//在小星星的wifi下
                    canUpgrade(1);
                } else {
                    if (Scene5Fragment.getUdpBroadcast() != null) {
                        Scene5Fragment.getUdpBroadcast().send(Utils.getCMDScanModules(SolidVersionActivity.this));
                    }
                    initLoadDialog();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingDialog.dismiss();
                            canUpgrade(1);
                        }
                    }, 5000);
                }
                break;
            case R.id.tv_service_update:
                canUpgrade(2);
                break;
        }
    }

    /**
     * ota升级是否可用
     */
    private void canUpgrade(int type) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ziId", ziId);
        instans.requestGetByAsy("device/aiDevice/canUpgrade?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("canUpgrade", "onSuccess: " + result);
                JSONObject parseObject = JSONObject.parseObject(result);
                int flag = parseObject.getInteger("flag");
                if (1 == flag) {
                    Message message = Message.obtain();
                    message.what = 307;
                    message.arg1 = type;
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 113;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 开始YModem传输升级
     */
    private void startTransmission() {
        // The file is passed as a "file:/" URI built from the downloaded file's absolute path,
        // with the server's MD5 for checking. Each data chunk YModem hands over is sent to the
        // device through Netty, and status 3 is reported to the server for every chunk. All view
        // updates are posted with runOnUiThread.
        ymodem = new YModem.Builder().with(this)
                .filePath("file:/" + dest.getAbsolutePath())
                .fileName(dest.getName())
                .checkMd5(mSolidEntity.getObj().getMd5().toString()).callback(new YModemListener() {
                    @Override
                    public void onDataReady(byte[] data) {
                        chageDeviceState("3");
                        NettyHandlerUtilTry.sendBleMsg2Server(data);
                    }

                    @Override
                    public void onProgress(final int currentSent, final int total) {
                        Log.i("startTransmission", "MainActivity onDataReady()" + currentSent + "===" + total);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The percentage uses integer division: 512 of 2048 sent gives 25.
                                // The text is capped at "100" once the percentage reaches or
                                // passes 100.
                                mProgressBar.setProgress(currentSent * 100 / total);
                                if (currentSent * 100 / total < 100) {
                                    progressTv.setText(currentSent * 100 / total + "");
                                } else {
                                    progressTv.setText("100");
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {
                        Log.i("startTransmission", "MainActivity onSuccess()升级成功");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isUpadate = false;
                                chageDeviceState("4");//升级完成状态
                                nowVersion.setText(mViewDate.getVersionName().toString());
                                newVersion.setVisibility(View.GONE);
                                toUpadate.setAlpha(1);
                                toUpadate.setVisibility(View.GONE);
                                serviceUpadate.setVisibility(View.GONE);
                                progressLl.setVisibility(View.GONE);
                                otaDeclareTv.setVisibility(View.GONE);
                                otaDeclareTv.setText("正在升级中...");

                                Toast.makeText(SolidVersionActivity.this, "固件升级成功", Toast.LENGTH_SHORT).show();
                                NettyHandlerUtilTry.closeCtx();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final String error) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isUpadate = false;
                                chageDeviceState("5");
                                toUpadate.setAlpha(1);
                                toUpadate.setText("重新升级");
                                otaDeclareTv.setTextColor(0XFFF5A623);
                                otaDeclareTv.setText(R.string.Upgrade_failed);
                                Toast.makeText(SolidVersionActivity.this, "升级失败，请重新升级 ", Toast.LENGTH_SHORT).show();
                                NettyHandlerUtilTry.sendBleMsg2Server("a".getBytes());
                                NettyHandlerUtilTry.closeCtx();
                            }
                        });
                    }
                }).build();
        ymodem.start();
    }

    /**
     * 远程升级推送接收消息，更改UI
     */
    public void onEventMainThread(SolidUpEvent solidUpEvent) {
        // Wraps the pushed message as code 219 so the normal failure handling decides what to
        // show.
        String message = solidUpEvent.getMsg();
        Log.e("nettyUtil", message);
        Message message1 = new Message();
        message1.what = 219;
        message1.obj = message;
        callBackUiThread(message1);
    }

    /**
     * 停止推送
     */
    public void onStopYmodem() {
        // Stops the running transfer; ymodem must already have been built by startTransmission.
        ymodem.stop();
    }

    /**
     * Posts ziId with the stored user phone. A flag of 1 becomes code 43, and anything else
     * becomes code 44 carrying the message.
     */
    private void queryDeviceDetail() {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ziId", getIntent().getExtras().get("ziId").toString());
        map.put("userId", SharedpreferencesUtil.get("userphone", ""));
        instans.requestPostByAsynew("device/aiDevice/detail?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceDetail", "ShareDeviceActivity onSuccess()" + result);
                Z1DetailEntity parseObject = JSON.parseObject(result, Z1DetailEntity.class);

                if (1 == parseObject.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 43;
                    message.obj = parseObject;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 44;
                    message.obj = parseObject.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 44;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 查询升级任务
     */
    private void deviceQueryUpgradeTask() {
        // Queries the remote task stored in taskId. A flag of 1 becomes code 266. Any other flag
        // or a transport failure becomes code 267, which only toasts and so ends the polling
        // chain.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("taskId", taskId);
        instans.requestGetByAsy("device/aiDevice/queryOtaTask?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.i("getAideviceList", result);
                UpgradeEntity upgradeTaskEntity = JSON.parseObject(result, UpgradeEntity.class);

                if (1 == upgradeTaskEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 266;
                    message.obj = upgradeTaskEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 267;
                    message.obj = upgradeTaskEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 267;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Asks the server to start a remote upgrade. Success (flag 1) becomes code 112, which begins
     * polling; any other flag or a failure becomes code 113 and is toasted.
     */
    private void deviceUpgrade() {
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("ziId", ziId);
        instans.requestPostByAsynewApi("device/aiDevice/upgrade?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("deviceUpgrade", "onSuccess: " + result);
                UpgradeEntity upgradeTaskEntity = JSON.parseObject(result, UpgradeEntity.class);
                if (1 == upgradeTaskEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 112;
                    message.obj = upgradeTaskEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 113;
                    message.obj = upgradeTaskEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 113;
                message.obj = result;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 从SharedPreferences中读取设备列表
     */
    private List<Module> loadDevices() {
        // Reads module_count and then the indexed keys id_i, ip_i, mac_i and moduleid_i for each
        // index. Missing keys fall back to -1 or null, and a count of 0 returns an empty list.
        List<Module> modules = new ArrayList<>();
        SharedPreferences moduleList = getSharedPreferences("module_list", MODE_PRIVATE);
        int moduleCount = moduleList.getInt("module_count", 0);
        for (int i = 0; i < moduleCount; i++) {
            Module module = new Module();
            module.setId(moduleList.getInt("id_" + i, -1));
            module.setIp(moduleList.getString("ip_" + i, null));
            module.setMac(moduleList.getString("mac_" + i, null));
            module.setModuleID(moduleList.getString("moduleid_" + i, null));
            modules.add(module);
        }
        return modules;
    }

    /**
     * 拆包处理
     */
    private List<Module> decodePackets(List<DatagramPacket> list) {
        // Skips packets that equal this app's own scan command and exact duplicate payloads. It
        // numbers only the packets that decode into a module, starting at 1. For packets [scan
        // echo, A, A, B], A gets id 1 and B gets id 2 when both decode.
        List<String> str = new ArrayList<>();
        List<Module> modules = new ArrayList<>();
        int id = 1;
        for (DatagramPacket packet : list) {
            String hexStr = new String(packet.getData(), 0, packet.getLength());//将得到的字节数组转换为字符串
            Log.i("NettyManager", id + ": " + hexStr);

            if (hexStr.equals(Utils.getCMDScanModules(SolidVersionActivity.this))) {
                continue;
            }

            boolean isContinue = false;
            for (String s : str) {
                if (s.equals(hexStr)) {
                    isContinue = true;
                }
            }
            if (isContinue) {
                continue;
            }
            str.add(hexStr);
            Module module = Utils.decodeBroadcast2Module(hexStr);
            if (module != null) {
                module.setId(id);
                modules.add(module);
                id++;
            }
        }
        return modules;
    }

    /**
     * 保存设备列表到SharedPreferences中
     */
    private void saveDevices(List<Module> list) {
        // Writes the same indexed layout that loadDevices reads, with module_count set to the list
        // size. An empty list writes nothing, so the old list stays. Keys left over from a longer
        // old list remain but are never read, because module_count limits the loop. commit writes
        // synchronously.
        SharedPreferences moduleList = getSharedPreferences("module_list", MODE_PRIVATE);
        SharedPreferences.Editor editor = moduleList.edit();
        if (list.size() > 0) {
            int i = 0;
            for (Module module : list) {
                editor.putInt("id_" + i, module.getId());
                editor.putString("ip_" + i, module.getIp());
                editor.putString("mac_" + i, module.getMac());
                editor.putString("moduleid_" + i, module.getModuleID());
                i++;
            }
            editor.putInt("module_count", list.size());
            editor.commit();
        }
    }
}
