/*
 * Supplies the light-specific tip text and relearn target to CurtainFailActivity's hooks. relearn
 * copies every extra of this screen's intent into the new intent, then finishes.
 */
package com.mivoria.z1.device.light;

import android.content.Intent;

import com.mivoria.z1.R;
import com.mivoria.z1.new433.curtain.CurtainFailActivity;

/**
 * 灯学习失败（SureLightLearnActivity "没反应"）：说明可能原因，"重新学习"带着 id、studyType 回到 LightLearnActivity。
 */
public class LightLearnFailActivity extends CurtainFailActivity {

    @Override
    protected int tips() {
        return R.string.rf2_light_fail_tips;
    }

    @Override
    protected void relearn() {
        startActivity(new Intent(this, LightLearnActivity.class).putExtras(getIntent()));
        finish();
    }
}
