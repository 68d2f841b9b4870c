/*
 * Turns a device model string and a language code into the address of that model's firmware help
 * page. The model picks a short path segment, and the result is NetWorkUrl's static base followed
 * by help/, the language, a slash, the segment and firmware/index.html, with no slash between
 * segment and firmware. For example, model A1-L with language en gives the base plus
 * help/en/a1firmware/index.html.
 */
package com.mivoria.z1.utils;

import com.mivoria.z1.net.NetWorkUrl;

public class StandardCodeUtil {
    public static String getSolidVersionUrl(String model, String deviceLanguage) {
        // The empty start value is never returned, because every branch of the switch, including
        // default, assigns a URL.
        String solidVersionUrl = "";
        // Matching is exact and case sensitive, and a null model throws NullPointerException from
        // the String switch.
        switch (model) {
            case "YK1":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"yk1" + "firmware/index.html";
                break;
            case "YK2":
            // This label shares the yk2 segment with YK2.
            case "防飞单":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"yk2" + "firmware/index.html";
                break;
            case "A1-D":
            case "A1-L":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"a1" + "firmware/index.html";
                break;
            case "A2-D":
            case "A2-L":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"a2" + "firmware/index.html";
                break;
            case "B1-D":
            case "B1-L":
            case "B2-D":
            case "B2-L":
                // All four B1 and B2 variants share the a1y segment rather than a segment named
                // after their own model.
                solidVersionUrl =NetWorkUrl.getAppStaticUrl() + "help/"+deviceLanguage+"/" +"a1y" + "firmware/index.html";
                break;
            case "B3-D":
            case "B3-L":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"b3" + "firmware/index.html";
                break;
            // The E variant has its own b3e page, separate from B3-D and B3-L.
            case "B3-E":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"b3e" + "firmware/index.html";
                break;
            case "B4-D":
            case "B4-L":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"b4" + "firmware/index.html";
                break;
            case "D1-D":
            case "D1-L":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"d1" + "firmware/index.html";
                break;
            case "H1-D":
            case "H1-L":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" + "h1" + "firmware/index.html";
                break;
            case "H3-D":
            case "H3-L":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"h3" + "firmware/index.html";
                break;
            case "H3-E":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"h3e" + "firmware/index.html";
                break;
            case "H4-D":
            case "H4-L":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"h4" + "firmware/index.html";
                break;
            case "H5-D":
            case "H5-L":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"h5" + "firmware/index.html";
                break;
            case "Y5-D":
            case "Y5-L":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"y5" + "firmware/index.html";
                break;
            case "H3-L3":
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"h3l3" + "firmware/index.html";
                break;
            // Any other model, including a lowercase or unknown one, falls back to the a2 page,
            // the same as A2-D and A2-L.
            default:
                solidVersionUrl = NetWorkUrl.getAppStaticUrl() +"help/"+deviceLanguage+"/" +"a2" + "firmware/index.html";
                break;
        }
        return solidVersionUrl;
    }
}
