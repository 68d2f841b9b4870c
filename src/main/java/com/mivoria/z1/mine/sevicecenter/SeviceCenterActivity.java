/*
 * Help and after-sales screen. It starts the X5 web kernel, loads a help page built from the
 * static base URL and the app id, and opens the instruction or after-sales screen when its row is
 * tapped. The Back key first steps back through the web page history and only leaves the activity
 * when there is no page to return to.
 */
package com.mivoria.z1.mine.sevicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.QbSdk;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.view.TitleView;

public class SeviceCenterActivity extends BaseActivity {

    private X5WebView webView;
    /**
     * 标题
     */
    private TitleView mTitleView;
    /**
     * 使用说明
     */
    private RelativeLayout instructionRl;
    /**
     * 售后说明
     */
    private RelativeLayout afterServiceRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevice_center_weixin);
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback(){
            @Override
            public void onViewInitFinished(boolean arg0) {
      // x5內核初始化完成回调，为true表示x5内核加载成功，否则表示x5内核加载失败，将会使用系统内核临时加载
                Log.d("app", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
//x5内核初始化接口
        QbSdk.initX5Environment(this,cb);

        initView();
        initListener();
    }

    private void initView() {
        instructionRl = (RelativeLayout) findViewById(R.id.rl_instruction);
        afterServiceRl = (RelativeLayout) findViewById(R.id.rl_after_service);
        mTitleView = (TitleView) findViewById(R.id.title_service_center);
        mTitleView.setHead(R.string.service_center);

        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText(){

            }
        });
        webView = (X5WebView) findViewById(R.id.webView);
        String appType = DifferConstans.APPID_S_VOICE;
        // The URL is the static base, then "help/", then the app id, then "/". The base must
        // therefore end with its own separator for the path to join correctly.
        webView.loadUrl(NetWorkUrl.getAppStaticUrl() + "help" + "/" + appType + "/");
    }

    private void openFileChooseProcess() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Opens a chooser for any openable content type; the picked item comes back through the
        // activity result with request code 0.
        SeviceCenterActivity.this.startActivityForResult(Intent.createChooser(intent, "test"), 0);
    }

    private void initListener() {
        // Both rows share the activity's onClick, which tells them apart by view id.
        instructionRl.setOnClickListener(this);
        afterServiceRl.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Returning true consumes the key, so the activity stays open while the page has
            // history.
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.rl_instruction:
                Intent instructionIntent = new Intent(this, InstructionActivity.class);
                startActivity(instructionIntent);
                break;
            case R.id.rl_after_service:
                Intent serviceIntent = new Intent(this, AfterSeviceActivity.class);
                startActivity(serviceIntent);
                break;
            default:
                break;
        }
    }

    /**
     * No messages are handled on this screen, so every code is ignored.
     */
    @Override
    public void callBackUiThread(Message msg) {

    }
}
