/*
 * Reuses the light list adapter for curtains and changes only two things: where the learning row
 * is stored, and turning on the stop button.
 */
package com.mivoria.z1.device.curtains;

import android.content.Context;

import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.device.light.LightAdapter;

import java.util.List;

/**
 * 433 窗帘列表（CurtainsActivity）：与灯列表相同，多一个"停"（2）；学习行记在自己的静态量里。
 * positionTagInt -1 表示还没有学习行；positionTagCurtain 为 true 时 positionTagInt 即学习行。
 */
public class CurtainsAdapter extends LightAdapter {

    /**
     * Static, so the learning row outlives the adapter and is shared by all instances.
     */
    public static int positionTagInt = -1;
    public static boolean positionTagCurtain;

    public CurtainsAdapter(Context context, List<LightDetaiEntity> items, boolean isLearn) {
        super(context, items, isLearn, false);
    }

    @Override
    protected int learnTarget() {
        // Reports -1 until setLearnTarget has run, even if positionTagInt was set directly.
        return positionTagCurtain ? positionTagInt : -1;
    }

    @Override
    protected void setLearnTarget(int position) {
        positionTagInt = position;
        positionTagCurtain = true;
    }

    @Override
    protected boolean hasStop() {
        return true;
    }
}
