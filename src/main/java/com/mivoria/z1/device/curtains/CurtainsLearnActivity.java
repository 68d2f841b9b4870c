/*
 * Guide screen that keeps the start button grey and disabled until the read checkbox is ticked.
 * The checkbox sends its clicks to this activity's onClick, which recolours and enables the button
 * from the box's current state. Start copies up to five known extras as strings into the intent
 * for SureCurtainsLearnActivity, opens it and closes this screen.
 */
package com.mivoria.z1.device.curtains;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 窗帘遥控学习说明（CurtainsActivity 的学习按钮）：勾选"已阅读"后开始，进入 SureCurtainsLearnActivity
 * 按开/关/停学习。extras: id、pid、ziId、studyType、reverseFlag，原样交给下一步（下一步按 String 读取）。
 */
public class CurtainsLearnActivity extends BaseActivity {

    private Button nextConfig;
    private CheckBox selectUnnorReveal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher_learn);
        selectUnnorReveal = (CheckBox) findViewById(R.id.iv_select_unnor_reveal);
        // The activity itself is the listener; see onClick.
        selectUnnorReveal.setOnClickListener(this);
        nextConfig = (Button) findViewById(R.id.bt_start_config);
        // Starts grey and disabled to match an unticked checkbox.
        nextConfig.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_e3e3e3_5dp));
        nextConfig.setEnabled(false);
        nextConfig.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(CurtainsLearnActivity.this, SureCurtainsLearnActivity.class);
                // A key is copied only if present, and as toString(), so a number arrives as text,
                // e.g. studyType 1 becomes "1"; absent keys stay absent.
                for (String key : new String[]{"id", "pid", "ziId", "studyType", "reverseFlag"}) {
                    // Requires the starting intent to carry extras.
                    Object value = getIntent().getExtras().get(key);
                    if (value != null) {
                        intent.putExtra(key, value.toString());
                    }
                }
                startActivity(intent);
                // Finishing takes the guide off the back stack, so going back from the learning
                // step skips it.
                finish();
            }
        });
        TitleView titleView = (TitleView) findViewById(R.id.title_light_learn);
        titleView.setHead(R.string.learn_guide);
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_select_unnor_reveal) {
            // The checkbox has already toggled when its click listener runs, so this is the state
            // after the tap.
            boolean checked = selectUnnorReveal.isChecked();
            nextConfig.setBackgroundDrawable(getResources().getDrawable(checked ? R.drawable.btn_round_5dp : R.drawable.btn_round_e3e3e3_5dp));
            nextConfig.setEnabled(checked);
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
