/*
 * Shown when no Wi-Fi is connected; it waits for a connection and then forwards the caller's
 * device-adding extras to ConnectWifiActivity. The button asks WifiManager to turn Wi-Fi on and
 * shows a toast. The connectivity receiver registered in initView does the navigation once Wi-Fi
 * reports connected. isJump makes the first connected broadcast the only one that launches the
 * next screen before this one finishes.
 */
package com.mivoria.z1.device.deviceadd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

public class NoWifiConnectActicity extends BaseActivity {
    private TitleView mTitleView;
    private BroadcastReceiver mWifiChangedReceiver;
    private Button openWifi;
    /**
     * Cleared on the first connected broadcast, so repeated broadcasts cannot start
     * ConnectWifiActivity twice.
     */
    private boolean isJump=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_wifi);
        initView();

    }

    private void initView() {
        mTitleView=findViewById(R.id.title_wifi_no);
        openWifi=findViewById(R.id.bt_start_wifi);
        mTitleView.setHead(R.string.wifi_no);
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
        openWifi.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Only requests that Wi-Fi be switched on; navigation waits for the receiver to
                // see an actual connection.
                mWifiManager.setWifiEnabled(true); // 打开wifi
                Toast.makeText(NoWifiConnectActicity.this, "WIFI打开中...", Toast.LENGTH_LONG).show();



            }
        });

        /**
         *Wifi广播
         */
        mWifiChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // Queries the Wi-Fi network state on every connectivity broadcast and does nothing
                // while it is disconnected.
                if (info != null && info.isConnected()) {
                    if( isJump){
                        isJump=false;
                        Intent    intent2 = new Intent(NoWifiConnectActicity.this, ConnectWifiActivity.class);

                        // houseId and from are required extras and are copied unchanged, since
                        // ConnectWifiActivity reads both without null checks.
                        intent2.putExtra("houseId", getIntent().getExtras().get("houseId").toString());
                        intent2.putExtra("from",getIntent().getExtras().get("from") .toString());
                        if (getIntent().getExtras().get("deviceAddress") != null) {
                            // deviceAddress is passed on under two keys: as addressTypeCode, which
                            // ConnectWifiActivity forwards on its default route, and below as
                            // deviceAddress, which it forwards on the "022" route.
                            intent2.putExtra("addressTypeCode", getIntent().getExtras().get("deviceAddress").toString());
                        }
                        if( getIntent().getExtras().get("from").equals("ScanCodeActivity")||getIntent().getExtras().get("from").equals("HandAddCodeActivity")||getIntent().getExtras().get("from").equals("022") ) {
                            // deviceSN is required only for the three device routes, matching the
                            // routes where ConnectWifiActivity reads it.
                            intent2.putExtra("deviceSN",getIntent().getExtras().get("deviceSN").toString());
                        }
                        if(getIntent().getExtras().get("floor")!=null) {
                            intent2.putExtra("floor", getIntent().getExtras().get("floor").toString());
                        }
                        if(getIntent().getExtras().get("deviceAddress")!=null) {
                            intent2.putExtra("deviceAddress", getIntent().getExtras().get("deviceAddress").toString());
                        }
                        if(getIntent().getExtras().get("deviceCode")!=null) {
                            intent2.putExtra("deviceCode", getIntent().getExtras().get("deviceCode").toString());
                        }

                        startActivity(intent2);
                        // Finishes right after launching, so this screen is not left behind the
                        // Wi-Fi form.
                        finish();
                    }
                }
            }
        };
        //注册广播监听类：
        registerReceiver(mWifiChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void callBackUiThread(Message msg) {

    }
}
