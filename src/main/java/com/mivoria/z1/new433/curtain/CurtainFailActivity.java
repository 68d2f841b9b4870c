/*
 * Shows a fixed help text for failed curtain learning and a relearn button. The text and the
 * button's action come from the overridable tips and relearn hooks, so a subclass such as
 * CurtainReAddFailActivity can change either one without touching onCreate.
 */
package com.mivoria.z1.new433.curtain;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 窗帘学习帮助（CurtainsStepTwoActivity 右上角帮助）：列出按键没反应的可能原因，
 * "重新学习"回到学习页（学习页仍在栈中，可再按开/关/停学习）。
 * 收到的 addressId/ziId/isFirst/deviceAddress/largeClass 与学习页一致。
 */
public class CurtainFailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_fail);
        TitleView titleView = (TitleView) findViewById(R.id.title_curtain_fail);
        titleView.setHead(R.string.rf2_learn_help);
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
        ((TextView) findViewById(R.id.tv_fail_tips)).setText(tips());
        findViewById(R.id.bt_relearn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relearn();
            }
        });
    }

    /** 帮助文字 */
    protected int tips() {
        // Read once in onCreate and passed to setText, so an override must return a string
        // resource id.
        return R.string.rf2_curtain_fail_tips;
    }

    /** 重新学习：默认回到上一页（学习页） */
    protected void relearn() {
        // Finishing pops this screen so the activity below it is shown again; no result is set.
        finish();
    }

    @Override
    public void callBackUiThread(Message message) {
    }
}
