/*
 * Receives PieChartView's press, long-press and release events, each carrying the touched sector.
 */
package com.mivoria.z1.device.tv;

/**
 * 圆盘扇区的点击回调：按下、长按、抬起（抬起时手指不在任何扇区上则为 null）。
 */
public interface OnFanItemClickListener {
    void onFanClick(FanItem fanItem);

    void onFanLongClick(FanItem fanItem);

    void onUp(FanItem fanItem);
}
