/*
 * Shows one web page in a titled screen, chosen by the "platform" extra that the caller sets.
 * initView configures the WebView with JavaScript on and caching off, maps the platform to a URL,
 * loads it and mirrors the page title into the TitleView. The back key steps through the WebView
 * history before leaving the screen.
 */
package com.mivoria.z1.fragment.person;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.view.TitleView;

public class WebViewActivity extends BaseActivity {

    private TitleView mTitleView;
    private WebView webView;
    private RelativeLayout instructionRl,afterServiceRl;
    private String platform;
    private String loadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevice_center);

        initView();
        initListener();
    }

    private void initView() {
        // The "platform" extra is required: getExtras(), get() and toString() are chained with no
        // fallback, so every caller must set it.
        platform = getIntent().getExtras().get("platform").toString();
        instructionRl = findViewById(R.id.rl_instruction);
        afterServiceRl = findViewById(R.id.rl_after_service);
        mTitleView = findViewById(R.id.title_service_center);
        // The title bar's back button finishes the activity outright, skipping the page history
        // that the hardware back key walks.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                WebViewActivity.this.finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();

        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // DOM storage and app cache are turned off along with LOAD_NO_CACHE, so each visit loads
        // the page fresh.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setDomStorageEnabled(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setDisplayZoomControls(true);

        //设置Client。
        webView.setWebChromeClient(new WebChromeClient());

        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView rather than handing it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Most cases append a help path to getAppStaticUrl(). register and userAgreement also
        // insert APPID_S_VOICE; for example, 110102 gives help/110102/privacy.html. tmall uses a
        // fixed external address. A platform that matches no case leaves loadUrl null.
        switch (platform){
            case "xiaoai":
                loadUrl = NetWorkUrl.getAppStaticUrl()+"help/intro/xiaoai.html";
                break;

            case "dingdong":
                loadUrl = NetWorkUrl.getAppStaticUrl()+"help/intro/dingdong.html";
                break;
            case "tmall":
                loadUrl = "https://mp.weixin.qq.com/s/n6RDrnCDsRMCrriupnmDcw";
                break;

            case "model":
                loadUrl = NetWorkUrl.getAppStaticUrl()+"help/110502/help.html";
                break;

            case "manager":
                loadUrl = NetWorkUrl.getAppStaticUrl()+"help/110502/device-help.html";
                break;

            case "register":
                loadUrl = NetWorkUrl.getAppStaticUrl()+"help/"+ DifferConstans.APPID_S_VOICE+"/privacy.html";//隐私
                break;
            case "userAgreement":
                loadUrl = NetWorkUrl.getAppStaticUrl()+"help/"+ DifferConstans.APPID_S_VOICE+"/agreement.html";//协议
                break;
            case "manual":
                loadUrl = NetWorkUrl.getAppStaticUrl()+"help/1101/index.html";//说明书
                break;
        }
        Log.d("weburl", "initView: "+loadUrl);
        webView.loadUrl(loadUrl);
        // Replaces the WebChromeClient set earlier, since a WebView holds only one, so this
        // onReceivedTitle is the one that runs. A non-null page title overwrites the header.
        webView .setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(title!=null){
                    mTitleView.setHead(title);
                }

            }
        });

    }

    private void initListener() {
        instructionRl.setOnClickListener(this);
        afterServiceRl.setOnClickListener(this);
    }

    @Override
    public void callBackUiThread(Message message) {

    }

    /**
     * Back first walks the WebView's history. Only when there is no earlier page does the default
     * handling close the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //点击回退按钮
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
