/*
 * Single-method listener that LBarChartView calls from its touch handling with one entry of its
 * DEVICE_TYPES table.
 */
package com.mivoria.z1.devicelog.BarChart;

/**
 * 点击柱状图中的某一根柱子，回传该柱子对应的设备类型
 */
public interface OnBarChartClickListener {
    void onBarChartClick(String deviceType);
}
