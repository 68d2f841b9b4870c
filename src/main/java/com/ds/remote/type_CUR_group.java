/*
 * Mutable holder of one current code group number per device category, stored as shorts.
 */
package com.ds.remote;

/**
 * 各类设备当前选中的码组号。
 */
public class type_CUR_group {
    public short group_arc;
    public short group_atv;
    public short group_aux;
    public short group_ctv;
    public short group_dvb;
    public short group_dvd;
    public short group_stb;
}
