/*
 * Holds mutable static settings that vary by build flavor: app ids and secrets, the API version, a
 * voice app id, the store link and a backup API base address. It also holds three flavor name
 * constants. The field initializers act as defaults. initDiffer overwrites them by running one
 * profile method, so any code that reads these fields before initDiffer runs sees only the
 * initializers.
 */
package com.mivoria.z1.difference;

/**
 * 差异化常量
 */
public class DifferConstans {
    //是否是生产环境
    public static boolean prod = true;
    //应用市场地址
    public static String versionUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mivoria.z1";

    /**
     * Flavor name constants. Nothing in this class compares against them.
     */
    public static final String APPTYPE_SKYWORTH_FLAVOR="skyworth";
    public static final String APPTYPE_MIVORIA_FLAVOR ="mivoria";
    public static final String APPTYPE_UNIKONG_FLAVOR ="unikong";

    public static String WX_APP_ID = "YOUR_WX_APP_ID";//微信ID

    public static String LECHENG_KEY = "YOUR_LECHENG_KEY";//乐橙key

    public static String APPID_S = "YOUR_APP_ID";                   //apiexplorer appid
    public static String APPSECRET_S = "YOUR_APP_SECRET";           //apiexplorer appSecret
    public static String VERSION_S = "v1";                          //apiexplorer ver
    public static String APPID_S_VOICE = "YOUR_VOICE_APP_ID_2";     //语音 appid
    public static String SERVER_BACKUP4 = "https://openapi.lorreno.cn:443/openapi/";//设备接口备申请地址
    /**
     * Always applies the same profile. The two profile methods differ only in the voice app id
     * they assign.
     */
    public static void initDiffer() {
        mivoriaDiffer();
    }

    /**
     * Each profile method reassigns every mutable field except prod, which keeps its initializer.
     */
    public static void skyworthDiffer() {
        VERSION_S = "v1";
        APPID_S = "YOUR_APP_ID";
        APPSECRET_S = "YOUR_APP_SECRET";
        APPID_S_VOICE = "YOUR_VOICE_APP_ID_2";
        WX_APP_ID = "YOUR_WX_APP_ID";
        versionUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mivoria.z1";
        LECHENG_KEY = "YOUR_LECHENG_KEY";
        SERVER_BACKUP4 = "https://openapi.lorreno.cn:443/openapi/";
    }

    public static void mivoriaDiffer() {
        VERSION_S = "v1";
        APPID_S = "YOUR_APP_ID";
        APPSECRET_S = "YOUR_APP_SECRET";
        APPID_S_VOICE = "YOUR_VOICE_APP_ID_1";
        WX_APP_ID = "YOUR_WX_APP_ID";
        versionUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.mivoria.z1";
        LECHENG_KEY = "YOUR_LECHENG_KEY";
        SERVER_BACKUP4 = "https://openapi.lorreno.cn:443/openapi/";
    }
}
