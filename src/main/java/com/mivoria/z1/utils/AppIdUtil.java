/*
 * Classifies the running build by comparing the constant DifferConstans.APPID_S, and in one case
 * APPID_S_VOICE, against fixed ids through boolean predicates.
 */
package com.mivoria.z1.utils;

import com.mivoria.z1.difference.DifferConstans;

public class AppIdUtil {
    public static void differByAppId() {
        switch (DifferConstans.APPID_S) {
            case "1101":
                break;
            case "1103":
                break;
            case "1104":
                break;
            case "1105":
                break;
            case "1106":
                break;
        }
    }

    public static boolean isZhiKong() {
        return DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105");
    }

    /**
     * Reads the separate voice id constant, so its result does not depend on APPID_S.
     */
    public static boolean isChuangWei() {
        return DifferConstans.APPID_S_VOICE.equals("110302") || DifferConstans.APPID_S_VOICE.equals("110502");
    }

    /**
     * Same as isZhiKong plus "1106", so isWork implies isBaseZhiKong but not isZhiKong.
     */
    public static boolean isBaseZhiKong() {
        return DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105") || DifferConstans.APPID_S.equals("1106");
    }

    /**
     * "1105" makes both isHotel and isZhiKong true.
     */
    public static boolean isHotel() {
        if (DifferConstans.APPID_S.equals("1105")) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isStandard() {
        if (DifferConstans.APPID_S.equals("1101")) {
            return true;
        } else {
            return false;
        }
    }
    public static boolean isWork() {
        if (DifferConstans.APPID_S.equals("1106")) {
            return true;
        } else {
            return false;
        }
    }
}
