/*
 * Collects the Wi-Fi name and password for adding a device and hands them to the next setup
 * screen. The start click posts the credentials to the server through saveWifiInfo and stores them
 * locally. It then builds an intent whose target and extras depend on the "from" extra read in
 * initView, and closes this screen. getSSid reads the current connection, strips the surrounding
 * quotes and shows or hides the location prompt; it runs at creation, on every resume and on each
 * connectivity broadcast. The connectivity receiver is registered in initListener and unregistered
 * in onDestroy, and it enables the start button only while Wi-Fi is connected.
 */
package com.mivoria.z1.device.deviceadd;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hiflying.smartlink.ISmartLinker;
import com.lorreno.demo.mivoria.ResetLechengActivity;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

public class ConnectWifiActivity  extends BaseActivity {
    private static final String TAG = "CustomizedActivity";
    /**
     * Filled by getSSid; its trimmed text is sent as the server "wifiName" and passed on as the
     * "ssid" extra.
     */
    protected EditText mSsidEditText;
    /**
     * Prefilled with the stored password only when the stored SSID matches the current one, and
     * switched between hidden and visible by the eye icon.
     */
    protected EditText mPasswordEditText;
    /**
     * Enabled or disabled by the connectivity receiver according to whether Wi-Fi is connected.
     */
    protected Button mStartButton;

    /**
     * Only dismissed in this class, by the receiver when Wi-Fi drops, and only if it exists and is
     * showing.
     */
    protected ProgressDialog mWaitingDialog;
    protected ISmartLinker mSnifferSmartLinker;

    private BroadcastReceiver mWifiChangedReceiver;
    private  TitleView mTitleView;
    /**
     * Value of the required "from" extra. "ScanCodeActivity", "HandAddCodeActivity" and "022" pick
     * the ResetLechengActivity route; every other value picks ConfigWifiActicity.
     */
    private String fromActivity;
    private   ImageView showPassword;
    private  TextView  topTextView;
    /**
     * 收到事件后关闭页面
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {

        // Any EventBusEntity delivered here closes the screen; its message is only logged and does
        // not change what happens.
        Log.e("nettyUtil", eventBusEntity.getMsg());
        finish();


    }

    /**
     * 渲染布局
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_wifi);
        // initView has to run first, because initListener attaches handlers to mStartButton and
        // showPassword, which are only looked up there.
        initView();
        initListener();
    }
    /**
     * 初始化view
     */

    private void initView() {
        // The "from" extra must be present; its string form is what every later route comparison
        // uses.
        fromActivity =getIntent().getExtras().get("from") .toString();

        topTextView=findViewById(R.id.tv_ap_top);
        showPassword = (ImageView) findViewById(R.id.iv_show_pwd);
        mSsidEditText =  findViewById(R.id.editText_hiflying_smartlinker_ssid);
        mPasswordEditText =  findViewById(R.id.editText_hiflying_smartlinker_password);
        mStartButton = (Button) findViewById(R.id.button_hiflying_smartlinker_start);
        // getSSid also shows or hides the location prompt, so the prompt state is set before the
        // title and listeners are wired.
        mSsidEditText.setText(getSSid());

        // Restores the saved password only for the same network: if the stored "ssid" is HomeNet
        // and getSSid returns HomeNet, the stored "pswd" is filled in; any other current name
        // leaves the field empty.
        if(SharedpreferencesUtil.get("ssid","")!=null&&getSSid().equals(SharedpreferencesUtil.get("ssid",""))){
            mPasswordEditText.setText(SharedpreferencesUtil.get("pswd",""));
        }


        mTitleView=findViewById(R.id.title_wifi_connect);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });

        // The three device routes use the add-device title and hide the top hint; every other
        // caller gets the connect-Wi-Fi title.
        if(fromActivity.equals("ScanCodeActivity")||fromActivity.equals("HandAddCodeActivity")||fromActivity.equals("022")) {
            mTitleView.setHead(R.string.add_device);
            topTextView.setVisibility(View.GONE);
        } else{
            mTitleView.setHead(R.string.connect_wifi);
        }

        // Registering a listener, even an empty one, makes the overlay background clickable, so it
        // takes taps while the location prompt is visible.
        findViewById(R.id.view_cl_location_layout_bg).setOnClickListener(v -> {

        });

        findViewById(R.id.tv_setting_cancel).setOnClickListener(v -> {
            finish();
        });

        // Opens the system location settings; on return, onResume reads the SSID again.
        findViewById(R.id.tv_setting_location).setOnClickListener(v -> {
            Intent locationSettingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(locationSettingsIntent);

        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the SSID after returning to this screen, which also hides the location prompt
        // once a name can be read.
        mSsidEditText.setText(getSSid());
    }

    /**
     * 初始化view监听事件
     */
    private void initListener() {
        mStartButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Sends the credentials to the server without waiting for a reply, so the
                // navigation below goes ahead whatever the result.
                saveWifiInfo();
                Intent intent=null;
                // Scan or manual code entry leads to ResetLechengActivity with the "lecheng" type;
                // deviceSN is required on this route.
                if(fromActivity.equals("ScanCodeActivity")||fromActivity.equals("HandAddCodeActivity")){
                     intent = new Intent(ConnectWifiActivity.this, ResetLechengActivity.class);
                    intent.putExtra("deviceSN", getIntent().getExtras().get("deviceSN").toString());//设备SN码
                    intent.putExtra("configWifiType", "lecheng");
                    if(getIntent().getExtras().get("floor")!=null) {
                        intent.putExtra("floor", getIntent().getExtras().get("floor").toString());
                    }
                    if(getIntent().getExtras().get("deviceCode")!=null) {
                        intent.putExtra("deviceCode", getIntent().getExtras().get("deviceCode").toString());
                    }
                }else if(fromActivity.equals("022")){
                    // The "022" route also requires deviceSN and additionally forwards
                    // deviceAddress when present.
                    intent = new Intent(ConnectWifiActivity.this, ResetLechengActivity.class);
                    intent.putExtra("deviceSN", getIntent().getExtras().get("deviceSN").toString());//设备SN码
                    intent.putExtra("configWifiType", "022");
                    if(getIntent().getExtras().get("floor")!=null) {
                        intent.putExtra("floor", getIntent().getExtras().get("floor").toString());
                    }
                    if(getIntent().getExtras().get("deviceAddress")!=null) {
                        intent.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                    }
                    if(getIntent().getExtras().get("deviceCode")!=null) {
                        intent.putExtra("deviceCode", getIntent().getExtras().get("deviceCode").toString());
                    }

                }
                else{
                    // The default route goes to ConfigWifiActicity with "smartType" and forwards
                    // the apNet flag, defaulting to false.
                    intent = new Intent(ConnectWifiActivity.this, ConfigWifiActicity.class);
                    intent.putExtra("configWifiType", "smartType");
                    intent.putExtra("apNet", getIntent().getBooleanExtra("apNet", false));
                    if(getIntent().getExtras().get("addressTypeCode")!=null) {
                        intent.putExtra("addressTypeCode", getIntent().getExtras().get("addressTypeCode").toString());
                    }
                    if(getIntent().getExtras().get("floor")!=null) {
                        intent.putExtra("floor", getIntent().getExtras().get("floor").toString());
                    }else{
                        // Only this route always supplies floor, as an empty string when the
                        // caller gave none.
                        intent.putExtra("floor", "");
                    }
                    if(getIntent().getExtras().get("deviceCode")!=null) {
                        intent.putExtra("deviceCode", getIntent().getExtras().get("deviceCode").toString());
                    }
                    if(getIntent().getExtras().get("titleRemark")!=null) {
                        intent.putExtra("titleRemark", getIntent().getExtras().get("titleRemark").toString());
                    }

                }
                // Stored so initView can prefill the password the next time the same SSID is
                // connected.
                SharedpreferencesUtil.save("ssid",mSsidEditText.getText().toString().trim());
                SharedpreferencesUtil.save("pswd",mPasswordEditText.getText().toString().trim());

                intent.putExtra("ssid", mSsidEditText.getText().toString().trim());//wifi名称
                intent.putExtra("password", mPasswordEditText.getText().toString().trim());//wifi密码
                // houseId must be in the incoming extras on every route; it is added after the
                // route-specific extras.
                intent.putExtra("houseId", getIntent().getExtras().get("houseId").toString());

                startActivity(intent);
                // Closes this screen, so going back from the next screen does not return here.
                finish();
            }
        });
        /**
         *Wifi广播
         */
        mWifiChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast intent's contents are ignored; the current Wi-Fi network state is
                // queried on each connectivity change.
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (info != null && info.isConnected()) {
                    mSsidEditText.setText(getSSid());
                    mPasswordEditText.requestFocus();
                    mStartButton.setEnabled(true);
                } else {
                    // With no Wi-Fi, the SSID field shows a notice string instead of a name, and
                    // the start button is disabled so that text cannot be submitted.
                    mSsidEditText.setText(getString(R.string.hiflying_smartlinker_no_wifi_connectivity));
                    mSsidEditText.requestFocus();
                    mStartButton.setEnabled(false);
                    if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
                        mWaitingDialog.dismiss();
                    }
                }
            }
        };
        //注册广播监听类：
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        /**
         * 显示密碼
         */
        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //输入文本的类型

                if (mPasswordEditText.getInputType() != 144) {
                    //设置EditText的显示方式为可见的密码
                    mPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    //换成可见的眼睛
                    showPassword.setImageResource(R.drawable.icon_eye_cansee);
                } else {
                    //隐藏密码,设置EditText文本为隐藏的
                    mPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    //换成不可见的眼睛
                    showPassword.setImageResource(R.drawable.icon_eye_cannotsee);
                }
                //切换后将EditText光标置于末尾
                CharSequence charSequence = mPasswordEditText.getText().toString();
                // Moves the cursor to the end after the input type change; this is skipped for an
                // empty password.
                if (!TextUtils.isEmpty(charSequence)) {
                    mPasswordEditText.setSelection(charSequence.length());
                }

            }
        });

    }

    /**
     * 释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initListener.
        unregisterReceiver(mWifiChangedReceiver);
    }
    /**
     * 把wifi 账户密码保存到服务器上
     */
    private void saveWifiInfo() {

        // Builds the form for the save request: the trimmed name and password, an empty ip and a
        // fixed address value.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("wifiName", mSsidEditText.getText().toString().trim());
        map.put("wifiPwd", mPasswordEditText.getText().toString().trim());
        map.put("ip", "");
        map.put("address","深圳");

        // Posts the form asynchronously to the relative path; a successful result is only logged.
        netWorkUtil.requestPostByAsynew("zidevice/saveWifiInfo?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("saveWifiInfo", "ShareDeviceActivity onSuccess()" + result);

            }

            @Override
            public void onFail(String msg) {
                // A failure is passed to callBackUiThread as a Message with what set to 46 and the
                // failure text as obj.
                Message message = Message.obtain();
                message.what = 46;
                message.obj = msg;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {

    }

    /**
     * Returns the current SSID, or "" when there is no WifiManager or connection info, or when the
     * reported name contains "unknown ssid". In that last case it also shows the location prompt
     * and its background; otherwise it hides them. Callers rely on this side effect.
     */
    private String getSSid() {
        String SSID="";
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
               String  ssidString = info.getSSID();
                if(ssidString.contains("unknown ssid")){
                    findViewById(R.id.cl_location_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_cl_location_layout_bg).setVisibility(View.VISIBLE);
                    return "";
                }else {
                    findViewById(R.id.cl_location_layout).setVisibility(View.GONE);
                    findViewById(R.id.view_cl_location_layout_bg).setVisibility(View.GONE);
                }
                // Strips the quotes the system adds around the name: the string "HomeNet" in
                // quotes becomes HomeNet. A bare pair of quotes (length 2) and unquoted names are
                // returned unchanged.
                if (ssidString.length() > 2
                        && ssidString.startsWith("\"")
                        && ssidString.endsWith("\"")) {
                    ssidString = ssidString.substring(1,
                            ssidString.length() - 1);
                }
                SSID = ssidString;
            }
        }
        return SSID;
    }

}
