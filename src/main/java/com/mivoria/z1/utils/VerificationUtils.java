package com.mivoria.z1.utils;

/**
 * 输入校验
 */
public class VerificationUtils {

    /**
     * 手机号是否合法。areaCode 为国际区号，可带 "+"（"+86" 与 "86" 相同），空时按 86：
     * 86 中国大陆 1 开头第二位 3-9 的 11 位；852 香港 5/6/8/9 开头 8 位；853 澳门 6 开头 8 位；
     * 886 台湾 9 开头 9 位（或 09 开头 10 位）；其他地区 5 至 15 位数字。
     */
    public static boolean checkPhoneNumber(String phone, String areaCode) {
        if (phone == null) {
            return false;
        }
        String area = areaCode == null ? "" : areaCode.replaceAll("[^0-9]", "");
        switch (area) {
            case "":
            case "86":
                return phone.matches("1[3-9]\\d{9}");
            case "852":
                return phone.matches("[5689]\\d{7}");
            case "853":
                return phone.matches("6\\d{7}");
            case "886":
                return phone.matches("0?9\\d{8}");
            default:
                return phone.matches("\\d{5,15}");
        }
    }
}
