/*
 * Shows a help page, in a WebView, that explains the voice commands for one kind of device.
 * onCreate inflates the layout and calls initView. initView makes the title bar's back button
 * finish the screen, sets up the WebView, then asks getWebViewTag for a page name and loads the
 * page built from it. getWebViewTag reads the "tag" extra, plus a second extra for some tags, to
 * choose both the page name and the title text. It writes to mTitleView, so it must run after that
 * field is assigned. onKeyDown lets the back key step through WebView history before the normal
 * back handling runs.
 */
package com.mivoria.z1.device;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.view.TitleView;

public class VoiceDeclareActivity extends BaseActivity {

    private WebView webView;
    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_declare);
        initView();
    }

    private void initView() {
        mTitleView=(TitleView) findViewById(R.id.title_voice);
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
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSetting = webView.getSettings();
        // JavaScript and DOM storage are switched on so the help pages can run their scripts and
        // keep local storage. The app cache is turned off, so each visit loads the page fresh.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setDisplayZoomControls(true);

        webView.setWebChromeClient(new WebChromeClient());
        // The client loads each requested URL into this same WebView and returns true. Links
        // therefore open in place and add to the history that onKeyDown walks back through.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
       // getWebViewTag also sets the title as a side effect. When the tag matches no case it
       // returns null, and the URL then ends in "null.html".
       String tag=getWebViewTag();
        // For example, tag "001" gives the static base followed by "help/",
        // DifferConstans.APPID_S_VOICE, "/intro/kt.html".
        webView.loadUrl(NetWorkUrl.getAppStaticUrl() +"help/"+ DifferConstans.APPID_S_VOICE+"/intro/"+tag+".html");
    }

    private String getWebViewTag() {
        String tag = null;
        // The intent must carry extras with a String under "tag". A null extras bundle fails on
        // get(), and switching on a null String throws NullPointerException. An unmatched tag
        // leaves the title unchanged.
        switch ((String) getIntent().getExtras().get("tag")) {
            case "004":
                tag = "tv";
                mTitleView.setHead(R.string.tv_explain);
                break;
            case "027":
                tag = "baoshijingling";
                mTitleView.setHead(R.string.Speech_commands_instruction);
                break;
            case "001":
                tag = "kt";
                mTitleView.setHead(R.string.air_explain);
                break;
            case "017":
                tag = "music";
                mTitleView.setHead(R.string.Speech_commands_instruction);
                break;
            case "003":
                tag = "fs";
                mTitleView.setHead(R.string.fan_explain);
                break;
            case "005":
                tag = "sdj";
                mTitleView.setHead(R.string.Speech_commands_instruction);
                break;
            case "006":
                tag = "box";
                mTitleView.setHead("机顶盒语令说明");
                break;

            case "055":
                tag = "purifier";
                mTitleView.setHead("语令说明");
                break;
            case "019":
                tag = "airer";
                mTitleView.setHead("晾衣机语令说明");
                break;
            case "026":
                tag = "multifunctional";
                mTitleView.setHead(R.string.Speech_commands_instruction);
                break;
            case "008":
                // For tag "008", the "lightType" extra picks the light variant. Unknown values
                // fall back to "light", but a missing extra throws when it is switched on.
                switch ((String) getIntent().getExtras().get("lightType")) {
                    case "0":
                        tag = "light";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "1":
                        tag = "tubelamp";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "2":
                        tag = "lightbelt";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "3":
                        tag = "lamp";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "4":
                        tag = "walllamp";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "5":
                        tag = "chandelier";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "6":
                        tag = "porchlamp";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "7":
                        tag = "exhaust";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    default:
                        tag = "light";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;

                }
                break;
            case "021":
                tag = "window";
                mTitleView.setHead("开窗器语令说明");
                break;
            case "009":
                // relatedStatus and blindType may be absent (the curtain lists pass only the tag).
                // relatedStatus "1" takes precedence over blindType.
                String relatedStatus = (String) getIntent().getExtras().get("relatedStatus");
                String blindType = (String) getIntent().getExtras().get("blindType");
                // For example, relatedStatus "1" with blindType "1" gives "curtaingauzecurtain".
                // Only blindType "1" gives "gauze". Neither, or both absent, gives "curtains". The
                // equals calls on the constant keep null values from throwing.
                if ("1".equals(relatedStatus)) {
                    tag = "curtaingauzecurtain";
                } else if ("1".equals(blindType)) {
                    tag = "gauze";
                } else {
                    tag = "curtains";
                }
                mTitleView.setHead(R.string.Speech_commands_instruction);
                break;
            case "010":
                // For tag "010", the "plugType" extra picks the socket variant the same way as
                // lightType. Unknown values fall back to "socket", and a missing extra throws.
                switch ((String) getIntent().getExtras().get("plugType")) {
                    case "0":
                        tag = "socket";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "1":
                        tag = "desklamp";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "2":
                        tag = "kitchenpower";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "3":
                        tag = "wallsocket";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "4":
                        tag = "kettle";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "5":
                        tag = "heater";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    case "6":
                        tag = "dwx";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                    default:
                        tag = "socket";
                        mTitleView.setHead(R.string.Speech_commands_instruction);
                        break;
                }
                break;
        }
        return tag;
    }

    /**
     * This screen posts no handler messages, so the inherited callback has nothing to do.
     */
    @Override
    public void callBackUiThread(Message msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes to the previous help page and the event counts
        // as handled. Only with no history left does the key reach the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
