/*
 * Curtain failure screen whose relearn step reopens the guide with the same extras and closes
 * itself.
 */
package com.mivoria.z1.device.curtains;

import android.content.Intent;

import com.mivoria.z1.new433.curtain.CurtainFailActivity;

/**
 * 窗帘学习失败 / 学习帮助（SureCurtainsLearnActivity）："重新学习"带着收到的 extras 回到 CurtainsLearnActivity。
 * 从帮助进入时学习页仍在栈中，从"没反应"进入时学习页已关闭。
 */
public class CurtainsLearnFailActivity extends CurtainFailActivity {

    @Override
    protected void relearn() {
        // putExtras(getIntent()) copies every extra this screen received, not only the five the
        // guide forwards.
        startActivity(new Intent(this, CurtainsLearnActivity.class).putExtras(getIntent()));
        finish();
    }
}
