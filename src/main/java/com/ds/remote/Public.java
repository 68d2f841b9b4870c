/*
 * Static state shared by the com.ds.remote classes: the selected library region (asia by default),
 * a default device type for each region, the running SerialPortService, a reload flag, and readers
 * for the local clock.
 */
package com.ds.remote;

import java.util.Calendar;

/**
 * 识别库共享的全局状态：串口服务、码库区域、是否需重新加载码库，以及当前时钟。
 */
public class Public {
    public enum GROUP_LIBRARY {
        asia,
        america
    }

    public static GROUP_LIBRARY group_library = GROUP_LIBRARY.asia;
    public static final Device.DEVICE_TYPE DEFAULT_DEVICE_TYPE_ASIA = Device.DEVICE_TYPE.C_ATV_DEVICE;
    public static final Device.DEVICE_TYPE DEFAULT_DEVICE_TYPE_AMERICA = Device.DEVICE_TYPE.C_CTV_DEVICE;
    public static SerialPortService serial_port_service;
    public static boolean b_require_reload;

    public static int get_current_hour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int get_current_minute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }
}
