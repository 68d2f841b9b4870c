package com.mivoria.z1.utils;

import android.text.TextUtils;

/**
 * 手机号校验，按区号（"+86" 或 "86"）区分号码规则
 */
public class VerificationUtils {

    public static boolean checkPhoneNumber(String phone, String area) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String code = area == null ? "86" : area.trim().replace("+", "");
        switch (code) {
            case "":
            case "86":   // 中国大陆
                return phone.matches("^1\\d{10}$");
            case "852":  // 中国香港
            case "853":  // 中国澳门
                return phone.matches("^\\d{8}$");
            case "886":  // 中国台湾
                return phone.matches("^0?9\\d{8}$");
            default:
                return phone.matches("^\\d{5,15}$");
        }
    }
}
