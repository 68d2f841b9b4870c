/*
 * Wraps CharacterParser's pinyin conversion and returns empty text for null input.
 */
package com.mivoria.z1.utils;

import com.mivoria.z1.version4.devicelist.CharacterParser;

public class PingYinUtil {

    /**
     * 汉字转小写拼音（连写），其他字符原样保留，用于按拼音搜索，如"格力"为 "geli"。
     */
    public static String getPingYin(String inputString) {
        return inputString == null ? "" : CharacterParser.getInstance().getSelling(inputString);
    }
}
