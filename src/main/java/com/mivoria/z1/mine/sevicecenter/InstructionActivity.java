/*
 * Loads the help page from the app's static site into an embedded web view. The back key steps
 * back through pages visited inside it before it closes the activity.
 */
package com.mivoria.z1.mine.sevicecenter;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.view.TitleView;

/**
 * 使用说明：在 X5WebView 里打开说明书页面（静态站点 help/1101/index.html）。
 */
public class InstructionActivity extends BaseActivity {

    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instruction);
        TitleView titleView = findViewById(R.id.title_instruction);
        titleView.setHead(R.string.service_instruction);
        titleView.setTitleListener(new OnTitleItemClickListener() {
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
        webView = findViewById(R.id.webView);
        // The path is appended directly to the static base URL, and no separator is added here.
        webView.loadUrl(NetWorkUrl.getAppStaticUrl() + "help/1101/index.html");
    }

    /**
     * 返回键先退回网页的上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when the web view has history; otherwise default handling
        // closes the page as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
