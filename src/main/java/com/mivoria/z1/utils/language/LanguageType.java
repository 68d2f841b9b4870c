package com.mivoria.z1.utils.language;

//语言类型
public class LanguageType {
    // 跟随系统
    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;
    // 英文
    public static final int LANGUAGE_EN = 1;
    /**
     * 简体中文
     */
    public static final int LANGUAGE_CHINESE_SIMPLIFIED = 2;
    /**
     * 繁体中文
     */
    public static final int LANGUAGE_CHINESE_TRADITIONAL = 3;

}
