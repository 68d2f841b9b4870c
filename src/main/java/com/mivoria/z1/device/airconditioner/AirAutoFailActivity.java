/*
 * Shows the failure screen after an automatic match or learning attempt. It picks an instruction
 * background from the "tag" extra and from the version or model looked up for "ziId". A restart
 * button reopens the guide that fits the tag. The tag drives both the background and the restart
 * target. The restart handler copies the extras each guide needs from this activity's own
 * launching intent into a new intent, then finishes this screen.
 */
package com.mivoria.z1.device.airconditioner;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.device.LearnGuideActivity;
import com.mivoria.z1.device.sweep.SweepLearnGuideActivity;
import com.mivoria.z1.device.tv.TvLearnGuideActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.view.TitleView;

public class AirAutoFailActivity extends BaseActivity {
    private Button restart;
    private LinearLayout mLinearLayoutBg;
    private TitleView mTitleView;

    /**
     * Device-type code from the "tag" extra. It is read once in initView and reused later by the
     * restart click handler.
     */
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_air_auto_fail);
        initView();
    }

    private void initView() {
        // getExtras().get(...).toString() throws NullPointerException when the extras or the "tag"
        // extra are missing, so the launching screen must supply "tag" and "ziId".
        tag = getIntent().getExtras().get("tag").toString();
        mLinearLayoutBg = (LinearLayout) findViewById(R.id.ll_fan_auto_fail);
        mTitleView = (TitleView) findViewById(R.id.title_add_air_auto_fail);
        mTitleView.setHead(R.string.add_fail);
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
        String aiVersion = AddressNameUtil.getAiVersionOrModel(getIntent().getExtras().get("ziId").toString());
        // The "H3-L" model overrides any tag-based picture. For other models, a tag outside the
        // cases below keeps the layout's own background; "004" and "006" share the TV picture.
        if(aiVersion.equals("H3-L")){
            mLinearLayoutBg.setBackgroundResource(R.drawable.pic_instruction_h3);
        }else {
            switch (tag) {
                case "001":
                    mLinearLayoutBg.setBackground(getResources().getDrawable(R.drawable.pic_instruction_kt));
                    break;
                case "004":
                case "006":
                    mLinearLayoutBg.setBackground(getResources().getDrawable(R.drawable.pic_instruction_tv));
                    break;
                case "005":
                    mLinearLayoutBg.setBackground(getResources().getDrawable(R.drawable.pic_instruction_swap));
                    break;
            }
        }
        restart = (Button) findViewById(R.id.bt_restart);
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // "003", "028" and "029" share the generic learning guide. "006" and any unlisted
                // tag start nothing, so the click only finishes this screen.
                switch (tag){
                    case "001":
                        //重新匹配（空调）
                        intent = new Intent(AirAutoFailActivity.this, AddAirAutoActivity.class);
                        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        startActivity(intent);
                        break;

                    case "003":
                    case "028":
                    case "029":
                        //重新学习
                        intent = new Intent(AirAutoFailActivity.this, LearnGuideActivity.class);
                        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        // Here "learnGuide" is forwarded as a string, while the "004" branch casts
                        // it to Integer and the "005" branch parses it. Which form the extra may
                        // take therefore depends on the tag.
                        intent.putExtra("learnGuide", getIntent().getExtras().get("learnGuide").toString());
                        intent.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
                        intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                        intent.putExtra("deviceType", tag);
                        startActivity(intent);
                        break;
                    case "004":
                        //重新学习
                        intent = new Intent(AirAutoFailActivity.this, TvLearnGuideActivity.class);

                        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        // The cast throws ClassCastException unless the incoming "learnGuide"
                        // extra is already an Integer.
                        intent.putExtra("learnGuide", (Integer) getIntent().getExtras().get("learnGuide"));
                        // Unboxing to boolean throws NullPointerException if "isTv" was not
                        // passed. This branch forwards "isTv" and does not forward "deviceType".
                        intent.putExtra("isTv", (boolean)getIntent().getExtras().get("isTv"));

                        intent.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
                        intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                        startActivity(intent);
                        break;
                    case "005":
                        //重新学习
                        intent = new Intent(AirAutoFailActivity.this, SweepLearnGuideActivity.class);
                        intent.putExtra("ziId", getIntent().getExtras().get("ziId").toString());
                        // Parsing the string form accepts either an Integer extra or a numeric
                        // string, e.g. "2" becomes 2.
                        intent.putExtra("learnGuide", Integer.parseInt(getIntent().getExtras().get("learnGuide").toString()));
                        intent.putExtra("deviceId", getIntent().getExtras().get("deviceId").toString());
                        intent.putExtra("deviceModel", getIntent().getExtras().get("deviceModel").toString());
                        intent.putExtra("deviceType", tag);
                        startActivity(intent);
                        break;
                }


                // Runs for every tag, so this screen always leaves the back stack, whether or not
                // a guide was started.
                finish();
            }
        });
    }

    /**
     * Nothing here posts messages, so the callback has no work to do.
     */
    @Override
    public void callBackUiThread(Message message) {

    }
}
