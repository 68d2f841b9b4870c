/*
 * Maps a floor code to one of two house-type codes, depending on whether the code parses as an
 * int.
 */
package com.mivoria.z1.utils;

/**
 * 楼层编码换成取默认房间（house/addresstype/list）用的户型编码。
 */
public class FloorToHouseTypeUtil {
    /** 按楼层分的房屋（"房间设置"）的户型编码 */
    private static final String FLOOR_HOUSE_TYPE = "9";
    /** 不分楼层的默认户型编码 */
    private static final String DEFAULT_HOUSE_TYPE = "10";

    /**
     * 楼层编码是整数（如 "2"、"-1"、新建楼层的 "100"）时是楼层房屋；其他值用默认户型。
     */
    public static String getHouseType(String floorCode) {
        // null, empty text and numbers outside the int range also fail to parse, so they get the
        // default code.
        try {
            Integer.parseInt(floorCode);
            return FLOOR_HOUSE_TYPE;
        } catch (NumberFormatException e) {
            return DEFAULT_HOUSE_TYPE;
        }
    }
}
