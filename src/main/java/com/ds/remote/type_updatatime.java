/*
 * Holds the arc_group code group plus a clock hour and minute.
 */
package com.ds.remote;

/**
 * 定时刷新时交给识别库的空调码组和当前时钟。
 */
public class type_updatatime {
    public short arc_group;
    public byte clk_hour;
    public byte clk_min;
}
