/*
 * Shows the result screen after a search finds nothing, or a help page, and lets the user retry or
 * switch search mode. The intent extra "from" is read on every path and must be present. It
 * decides which hints are shown, what the title says and which activity each button opens. Both
 * buttons forward ziId, deviceAddress and, when present, deviceType and deviceModel, then close
 * this screen.
 */
package com.mivoria.z1.ybl.light;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.version5.clotheshanger.FSKSearchActivity;
import com.mivoria.z1.view.TitleView;

public class YblLightSearchFailActivity extends BaseActivity {
    private LinearLayout lightFailBgLl,changeAutoLl;
    private TextView threeTv, changeHandTv;
    private TitleView mTitleView;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybl_search_fail);
        initView();
    }

    private void initView() {
        lightFailBgLl = (LinearLayout)findViewById(R.id.ll_light_fail_bg);
        threeTv = (TextView)findViewById(R.id.tv_three);
        changeHandTv = (TextView)findViewById(R.id.tv_ap_config);
        changeAutoLl = (LinearLayout)findViewById(R.id.ll_change_auto);
        mTitleView = (TitleView) findViewById(R.id.title_wifi_fail);
        mTitleView.setHead("搜索失败");
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Either branch finishes, so the back arrow always closes this screen; the
                // comparison still requires "from" to be present.
                if(getIntent().getExtras().get("from").toString().equals("YblHandSearchHelp")){
                    finish();
                }else {
                    finish();
                }
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });
        mButton = (Button) findViewById(R.id.bt_restart_config);

        // Coming from the hand search, the third hint and the switch row are shown with their
        // layout text.
        if(getIntent().getExtras().get("from").toString().equals("YblHandSearchActivity")){
            threeTv.setVisibility(View.VISIBLE);
            changeAutoLl.setVisibility(View.VISIBLE);
        }

        // "009" and "010" replace the hand-search label and third hint and show the switch row;
        // the two blocks are identical.
        if(getIntent().getExtras().get("from").toString().equals("009")){
            changeHandTv.setText("尝试手动搜索");
            threeTv.setText("3.如你的设备未绑定或无开关面板，可切换自动搜索进行匹配，若已绑定开关面板，可切换手动添加。");
            threeTv.setVisibility(View.VISIBLE);
            changeAutoLl.setVisibility(View.VISIBLE);
        }

        if(getIntent().getExtras().get("from").toString().equals("010")){
            changeHandTv.setText("尝试手动搜索");
            threeTv.setText("3.如你的设备未绑定或无开关面板，可切换自动搜索进行匹配，若已绑定开关面板，可切换手动添加。");
            threeTv.setVisibility(View.VISIBLE);
            changeAutoLl.setVisibility(View.VISIBLE);
        }

        // Help mode reuses this layout: the retry button is gone, the title changes and the
        // failure background is hidden but still takes its space.
        if(getIntent().getExtras().get("from").toString().equals("YblHandSearchHelp")){
            threeTv.setVisibility(View.VISIBLE);
            mButton.setVisibility(View.GONE);
            mTitleView.setHead("添加帮助");
            lightFailBgLl.setVisibility(View.INVISIBLE);
        }

        mButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent;
                // The retry target depends on "from": the hand search, the FSK search (carrying
                // floor when present), or otherwise the automatic light search.
                if(getIntent().getExtras().get("from").toString().equals("YblHandSearchActivity")){
                     intent = new Intent(YblLightSearchFailActivity.this, YblHandSearchActivity.class);
                }else if(getIntent().getExtras().get("from").toString().equals("FskListActivity")){
                     intent = new Intent(YblLightSearchFailActivity.this, FSKSearchActivity.class);
                     if(getIntent().getExtras().get("floor") != null) {
                         intent.putExtra("floor",getIntent().getExtras().get("floor").toString());
                     }
                }else{
                    intent = new Intent(YblLightSearchFailActivity.this, YblLightSearchActivity.class);
                }
                // Unlike the switch row, retry reads deviceType without a null check, so it must
                // be present.
                intent.putExtra("deviceType",getIntent().getExtras().get("deviceType").toString());
                intent.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                intent.putExtra("deviceAddress",getIntent().getExtras().get("deviceAddress").toString());

                if(getIntent().getExtras().get("deviceModel") != null){
                    intent.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                }
                startActivity(intent);
                finish();
            }
        });


        changeAutoLl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent intent;
                // The switch row goes to the hand search for "009" and "010", and to the automatic
                // search for every other origin.
                if(getIntent().getExtras().get("from").toString().equals("009") || getIntent().getExtras().get("from").toString().equals("010")){
                    intent = new Intent(YblLightSearchFailActivity.this, YblHandSearchActivity.class);
                }else{
                    intent = new Intent(YblLightSearchFailActivity.this, YblLightSearchActivity.class);
                }
                intent.putExtra("ziId",getIntent().getExtras().get("ziId").toString());
                intent.putExtra("deviceAddress",getIntent().getExtras().get("deviceAddress").toString());
                if(getIntent().getExtras().get("deviceType") != null) {
                    intent.putExtra("deviceType",getIntent().getExtras().get("deviceType").toString());
                }

                if(getIntent().getExtras().get("deviceModel") != null) {
                    intent.putExtra("deviceModel",getIntent().getExtras().get("deviceModel").toString());
                }
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 监听物理返回键
     */
    @Override
    public void onBackPressed() {
        // Same rule as the title back arrow.
        if(getIntent().getExtras().get("from").toString().equals("YblHandSearchHelp")){
            finish();
        }else {
            finish();
        }
    }

    /**
     * This screen handles no handler messages.
     */
    @Override
    public void callBackUiThread(Message message) {

    }
}
