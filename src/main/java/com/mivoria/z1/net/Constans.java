package com.mivoria.z1.net;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态：当前家庭列表与选中位置、本地控制开关、图标表
 */
public class Constans {

    /** 家庭列表（house/userHouse/list 等接口的结果） */
    public static HomeListEntity homeListEntity;
    /** 当前选中的家庭在 homeListEntity.getData() 中的位置 */
    public static int deviceNumListPosition = 0;
    /** 各家庭 id，顺序与 homeListEntity.getData() 一致 */
    public static List<String> deviceNumList = new ArrayList<>();
    /** 当前选中的房间位置 */
    public static int roomPosition = 0;
    /** 是否走局域网控制 */
    public static boolean isLocalControl = false;
    /** 为 true 时刷新家庭列表选中默认家庭（defFlag 1）；手动选过家庭后为 false */
    public static boolean isUseDefFlag = true;
    /** 添加设备时选中的房间 / 楼层 */
    public static String localAddAddressId = "";
    public static String localAddFloorId = "";

    /** 设备类型图标：0 电视 1 空调 2 风扇 3 扫地机 … 13 为 017 类，15 为 057 类 */
    public static final int[] Img = {
            R.drawable.core_dev_tv, R.drawable.core_dev_air, R.drawable.core_dev_fan, R.drawable.core_dev_sweep,
            R.drawable.core_dev_other, R.drawable.core_dev_other, R.drawable.core_dev_other, R.drawable.core_dev_other,
            R.drawable.core_dev_other, R.drawable.core_dev_other, R.drawable.core_dev_other, R.drawable.core_dev_other,
            R.drawable.core_dev_other, R.drawable.core_dev_017, R.drawable.core_dev_other, R.drawable.core_dev_057
    };

    /** 安防设备小图：0 水浸 1 燃气 2 烟雾 3 门磁 4 红外 */
    public static final int[] SAFE_IMG = {
            R.drawable.core_safe_water, R.drawable.core_safe_gas, R.drawable.core_safe_smoke,
            R.drawable.core_safe_door, R.drawable.core_safe_red
    };

    /** 安防设备大图，顺序同 SAFE_IMG */
    public static final int[] SAFE_BIG_IMG = SAFE_IMG;

    /** ZigBee 报警器大图，顺序同 SAFE_IMG，5 为温湿度 */
    public static final int[] ZIGBEE_BIG_IMG = {
            R.drawable.core_safe_water, R.drawable.core_safe_gas, R.drawable.core_safe_smoke,
            R.drawable.core_safe_door, R.drawable.core_safe_red, R.drawable.core_safe_temp
    };
}
