/*
 * Loads a version notes page in a web view. When the "activity" extra is "SolidVersionActivity",
 * the page is the firmware notes for the "standardCode" model, in English or Chinese to match the
 * app language. Otherwise it is the app's own version page under the static help path. The back
 * key first steps back through the web history before leaving the screen.
 */
package com.mivoria.z1.mine.aboutversion;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.person.language.Languagetils;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.sevicecenter.X5WebView;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.utils.StandardCodeUtil;
import com.mivoria.z1.utils.language.LanguageType;
import com.mivoria.z1.view.TitleView;

/**
 * 版本声明。extra "activity"：从 SolidVersionActivity 打开时显示该设备型号（standardCode）的固件说明页
 * （StandardCodeUtil，语言随 App 设置：英文 en，其它 zh）；从 AboutVersionActivity 打开时显示 App 的版本说明页。
 */
public class VersionDecalreActivity extends BaseActivity {

    private X5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_declare);
        TitleView titleView = findViewById(R.id.title_version_declare);
        titleView.setHead(R.string.version_declare);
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
        String url;
        if ("SolidVersionActivity".equals(getIntent().getStringExtra("activity"))) {
            String model = getIntent().getStringExtra("standardCode");
            // Every language except English maps to "zh".
            String language = Languagetils.getLanguageType(this) == LanguageType.LANGUAGE_EN ? "en" : "zh";
            // A missing model is passed as an empty string.
            url = StandardCodeUtil.getSolidVersionUrl(model == null ? "" : model, language);
        } else {
            // Any other or missing "activity" value lands here.
            url = NetWorkUrl.getAppStaticUrl() + "help/" + DifferConstans.APPID_S_VOICE + "/version.html";
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the pages opened inside the web view; only when there is no history
        // left does the activity handle the key and close.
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
