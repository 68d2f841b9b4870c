/*
 * Turns numeric room codes, device-type codes and color-key strings into Chinese display labels
 * and icons, and answers device lookups by an id string. Two static caches back it: a device
 * listing set through setInstance(AllDeviceEntity) and a model list set through
 * setInstance(TimeSetEntity). Nothing here loads them, so callers must set them first. Room
 * lookups check a built-in switch table first and read the cached listing only for codes or names
 * outside it. With no listing set they fall back to fixed defaults, and the device queries return
 * empty strings. Lookups scan linearly without breaking, so the last match wins.
 */
package com.mivoria.z1.utils;

import android.content.Context;
import android.widget.ImageView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.exts.GlideExts;

import java.util.ArrayList;
import java.util.List;

public class AddressNameUtil {
    /**
     * Shared device listing read by getAddressName, setAddressIcon and getAddressId (only in their
     * default branches) and by every getAi* method; while it is null those methods use their
     * defaults.
     */
    private static AllDeviceEntity allDeviceEntity;
    /**
     * Model list read only by getModelId and getModelList.
     */
    private static TimeSetEntity modelEntity;

    /**
     * Replaces the cached listing for all later calls in the process; passing null makes the
     * listing-based lookups fall back to their defaults again.
     */
    public static void setInstance(AllDeviceEntity addressEntity) {
        allDeviceEntity = addressEntity;
    }

    /**
     * Overload chosen by argument type; it stores the model list independently of the device
     * listing.
     */
    public static void setInstance(TimeSetEntity entity) {
        modelEntity = entity;
    }

    /**
     * Scans every model entry without breaking, so if two entries share a name the later one's id
     * is returned; returns "" when no entry matches or no model list has been set.
     */
    public static String getModelId(String modeName) {
        String modeId = "";
        if (modelEntity != null) {
            for (int i = 0; i < modelEntity.getObj().size(); i++) {
                if (modelEntity.getObj().get(i).getModelName().equals(modeName)) {
                    modeId = modelEntity.getObj().get(i).getModelId();
                }
            }
        }
        return modeId;
    }

    /**
     * Builds a new list of model names in the cached order, duplicates included; returns an empty
     * list when no model list is set.
     */
    public static ArrayList<String> getModelList() {
        ArrayList<String> modelList = new ArrayList<>();
        if (modelEntity != null) {
            for (int i = 0; i < modelEntity.getObj().size(); i++) {
                modelList.add(modelEntity.getObj().get(i).getModelName());
            }
        }
        return modelList;
    }

    /**
     * Maps a room code to a label, for example "1" gives 客厅. A code outside the table, such as
     * "70", is looked up in the cached listing and gives that address type's name, or 其他 if
     * nothing matches. Because Java switches on String call hashCode, a null code throws
     * NullPointerException.
     */
    public static String getAddressName(String code) {
        String addressName = "门口";
        switch (code) {
            // Codes "9" and "61" both read "门口". getAddressId turns that name back into "9" only.
            case "1":
                addressName = "客厅";
                break;
            case "50":
                addressName = "客房";
                break;
            case "2":
                addressName = "主卧";
                break;
            case "3":
                addressName = "次卧";
                break;
            case "4":
                addressName = "儿童房";
                break;
            case "5":
                addressName = "书房";
                break;
            // Code "0" and any unmatched code both yield 其他, so the returned label cannot tell
            // them apart.
            case "0":
                addressName = "其他";
                break;
            case "6":
                addressName = "厨房";
                break;
            case "7":
                addressName = "餐厅";
                break;
            case "8":
                addressName = "阳台";
                break;
            case "9":
            case "61":
                addressName = "门口";
                break;
            case "10":
                addressName = "卫生间";
                break;
            case "11":
                addressName = "洗手间";
                break;
            case "12":
                addressName = "公司";
                break;
            case "13":
                addressName = "车库";
                break;
            case "51":
                addressName = "老人房";
                break;
            case "52":
                addressName = "娱乐室";
                break;
            case "53":
                addressName = "影音室";
                break;
            case "54":
                addressName = "休息室";
                break;
            case "55":
                addressName = "工作室";
                break;
            case "56":
                addressName = "游戏室";
                break;
            case "57":
                addressName = "浴室";
                break;
            case "58":
                addressName = "地下室";
                break;
            case "59":
                addressName = "楼梯间";
                break;
            case "60":
                addressName = "杂物间";
                break;
            case "62":
                addressName = "走廊";
                break;
            case "63":
                addressName = "前院";
                break;
            case "64":
                addressName = "后院";
                break;
            case "65":
                addressName = "花园";
                break;
            default:
                // Set before the scan so that a missing listing or a failed match still returns
                // 其他; each later match overwrites the name, so the last listing entry with this
                // code wins.
                addressName = "其他";
                if (allDeviceEntity != null) {
                    // Scans every listing entry and compares against its address type code, which
                    // must be non-null for equals to be called.
                    for (int i = 0; i < allDeviceEntity.getData().size(); i++) {
                        if (allDeviceEntity.getData().get(i).getAddressType().getCode().equals(code)) {
                            addressName = allDeviceEntity.getData().get(i).getAddressType().getName();
                        }
                    }
                }
                break;
        }
        return addressName;
    }

    /**
     * Sets the built-in drawable for fixed codes and hands the listing's icon reference to
     * GlideExts for any other code. For code "0", or an unknown code with no listing match, the
     * view is not touched and keeps whatever image it already had.
     */
    public static void setAddressIcon(Context context, ImageView addressIcon, String code) {
        switch (code) {
            case "9":
                addressIcon.setImageResource(R.drawable.icon_doorway);
                break;
            case "1":
                addressIcon.setImageResource(R.drawable.icon_saloon);
                break;
            case "2":
                addressIcon.setImageResource(R.drawable.icon_master_bedroom);
                break;
            case "3":
                addressIcon.setImageResource(R.drawable.icon_bedroom);
                break;
            case "4":
                addressIcon.setImageResource(R.drawable.icon_children);
                break;
            case "5":
                addressIcon.setImageResource(R.drawable.icon_study);
                break;
            case "6":
                addressIcon.setImageResource(R.drawable.icon_kitchen);
                break;
            case "7":
                addressIcon.setImageResource(R.drawable.icon_restaurant);
                break;
            case "8":
                addressIcon.setImageResource(R.drawable.icon_balcony);
                break;
            // Code "0" deliberately sets no image, unlike getAddressName, which still returns a
            // label for it.
            case "0":
                break;
            case "10":
                addressIcon.setImageResource(R.drawable.icon_toilet);
                break;
            // Codes 11, 12 and 13 all show the same drawable even though getAddressName gives them
            // three different labels.
            case "11":
            case "12":
            case "13":
                addressIcon.setImageResource(R.drawable.icon_lavatory);
                break;
            case "50":
                addressIcon.setImageResource(R.drawable.icon_guest_room);
                break;
            case "51":
                addressIcon.setImageResource(R.drawable.icon_elderly_house);
                break;
            case "52":
                addressIcon.setImageResource(R.drawable.icon_dayroom);
                break;
            case "53":
                addressIcon.setImageResource(R.drawable.icon_video_studio);
                break;
            case "54":
                addressIcon.setImageResource(R.drawable.icon_lounge);
                break;
            case "55":
                addressIcon.setImageResource(R.drawable.icon_studio);
                break;
            case "56":
                addressIcon.setImageResource(R.drawable.icon_playroom);
                break;
            case "57":
                addressIcon.setImageResource(R.drawable.icon_bathroom);
                break;
            case "58":
                addressIcon.setImageResource(R.drawable.icon_cellar);
                break;
            case "59":
                addressIcon.setImageResource(R.drawable.icon_staircase);
                break;
            // Codes 60 and 61 share this drawable, while code 9 gets icon_doorway even though
            // getAddressName labels 9 and 61 the same.
            case "60":
            case "61":
                addressIcon.setImageResource(R.drawable.icon_varia);
                break;
            case "62":
                addressIcon.setImageResource(R.drawable.icon_corridor);
                break;
            case "63":
                addressIcon.setImageResource(R.drawable.icon_foreyard);
                break;
            case "64":
                addressIcon.setImageResource(R.drawable.icon_backyard);
                break;
            case "65":
                addressIcon.setImageResource(R.drawable.icon_garden);
                break;
            default:
                // Every listing entry whose code matches starts its own load into the same view;
                // with no match, no load is started.
                if (allDeviceEntity != null) {
                    for (int i = 0; i < allDeviceEntity.getData().size(); i++) {
                        AllDeviceEntity.DataBean.AddressTypeBean addressTypeBean = allDeviceEntity.getData().get(i).getAddressType();
                        if (addressTypeBean.getCode().equals(code)) {
                            GlideExts.INSTANCE.load(addressTypeBean.getIcon(), addressIcon);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Searches every room's devices for one whose type is "000" and whose ziId equals the
     * argument, and returns its name with a status suffix. For example, name "Hub" with online "1"
     * gives "Hub(在线)". Any other online value, including "0", gives "(离线)". Returns "" when
     * nothing matches or no listing is set, and the last matching device wins.
     */
    public static String getAiNameAndState(String ziId) {
        String deviceNameAndState = "";
        if (allDeviceEntity != null) {
            for (int i = 0; i < allDeviceEntity.getData().size(); i++) {
                List<AllDeviceEntity.DataBean.DeviceBean> deviceBeans = allDeviceEntity.getData().get(i).getDevices();
                for (int j = 0; j < deviceBeans.size(); j++) {
                    // The type filter runs before the id check, so a device of another type with
                    // the same ziId is never returned.
                    if (deviceBeans.get(j).getDeviceType().equals("000")) {
                        if (deviceBeans.get(j).getZiId().equals(ziId)) {
                            if (deviceBeans.get(j).getOnline().equals("1")) {
                                deviceNameAndState = deviceBeans.get(j).getName() + "(在线)";
                            } else {
                                deviceNameAndState = deviceBeans.get(j).getName() + "(离线)";
                            }
                        }
                    }
                }
            }
        }
        return deviceNameAndState;
    }

    /**
     * Uses the same type "000" and ziId scan as getAiNameAndState but returns the device model;
     * returns "" when nothing matches.
     */
    public static String getAiModel(String ziId) {
        String deviceModel = "";
        if (allDeviceEntity != null) {
            for (int i = 0; i < allDeviceEntity.getData().size(); i++) {
                List<AllDeviceEntity.DataBean.DeviceBean> deviceBeans = allDeviceEntity.getData().get(i).getDevices();
                for (int j = 0; j < deviceBeans.size(); j++) {
                    if (deviceBeans.get(j).getDeviceType().equals("000")) {
                        if (deviceBeans.get(j).getZiId().equals(ziId)) {
                            deviceModel = deviceBeans.get(j).getDeviceModel();
                        }
                    }
                }
            }
        }
        return deviceModel;
    }

    /**
     * Reads getDeviceModel with the same filter as getAiModel, so for any ziId it returns the same
     * value as getAiModel.
     */
    public static String getAiVersionOrModel(String ziId) {
        String version = "";
        if (allDeviceEntity != null) {
            for (int i = 0; i < allDeviceEntity.getData().size(); i++) {
                List<AllDeviceEntity.DataBean.DeviceBean> deviceBeans = allDeviceEntity.getData().get(i).getDevices();
                for (int j = 0; j < deviceBeans.size(); j++) {
                    if (deviceBeans.get(j).getDeviceType().equals("000")) {
                        if (deviceBeans.get(j).getZiId().equals(ziId)) {
                            version = deviceBeans.get(j).getDeviceModel();
                        }
                    }
                }
            }
        }
        return version;
    }

    /**
     * Returns the raw online field, for example "1", rather than a label; "" means no matching
     * device, which getAiNameAndState would instead report as offline.
     */
    public static String getAiOnlineState(String ziId) {
        String onlineState = "";
        if (allDeviceEntity != null) {
            for (int i = 0; i < allDeviceEntity.getData().size(); i++) {
                List<AllDeviceEntity.DataBean.DeviceBean> deviceBeans = allDeviceEntity.getData().get(i).getDevices();
                for (int j = 0; j < deviceBeans.size(); j++) {
                    if (deviceBeans.get(j).getDeviceType().equals("000")) {
                        if (deviceBeans.get(j).getZiId().equals(ziId)) {
                            onlineState = deviceBeans.get(j).getOnline();
                        }
                    }
                }
            }
        }
        return onlineState;
    }


    /**
     * Inverse of getAddressName for the built-in labels; for example, 客厅 gives "1". An unknown
     * name is looked up by address type name in the cached listing, with the last match winning.
     * It stays "0" when nothing matches or no listing is set, and a null name throws
     * NullPointerException.
     */
    public static String getAddressId(String addressName) {
        String addressID = "0";
        switch (addressName) {
            case "门口":
                addressID = "9";
                break;
            case "客厅":
                addressID = "1";
                break;
            case "主卧":
                addressID = "2";
                break;
            case "次卧":
                addressID = "3";
                break;
            case "儿童房":
                addressID = "4";
                break;
            case "其他":
                addressID = "0";
                break;
            case "书房":
                addressID = "5";
                break;
            case "厨房":
                addressID = "6";
                break;
            case "餐厅":
                addressID = "7";
                break;
            case "阳台":
                addressID = "8";
                break;
            case "卫生间":
                addressID = "10";
                break;
            case "洗手间":
                addressID = "11";
                break;
            case "公司":
                addressID = "12";
                break;
            case "车库":
                addressID = "13";
                break;
            case "客房":
                addressID = "50";
                break;
            case "老人房":
                addressID = "51";
                break;
            case "娱乐室":
                addressID = "52";
                break;
            case "影音室":
                addressID = "53";
                break;
            case "休息室":
                addressID = "54";
                break;
            case "工作室":
                addressID = "55";
                break;
            case "游戏室":
                addressID = "56";
                break;
            case "浴室":
                addressID = "57";
                break;
            case "地下室":
                addressID = "58";
                break;
            case "楼梯间":
                addressID = "59";
                break;
            case "杂物间":
                addressID = "60";
                break;
            case "走廊":
                addressID = "62";
                break;
            case "前院":
                addressID = "63";
                break;
            case "后院":
                addressID = "64";
                break;
            case "花园":
                addressID = "65";
                break;
            default:
                // Only reached for names outside the table, so a listing entry that reuses a
                // built-in label such as 客厅 still maps to the built-in code, not to the listing's
                // code.
                if (allDeviceEntity != null) {
                    for (int i = 0; i < allDeviceEntity.getData().size(); i++) {
                        if (allDeviceEntity.getData().get(i).getAddressType().getName().equals(addressName)) {
                            addressID = allDeviceEntity.getData().get(i).getAddressType().getCode();
                        }
                    }
                }
                break;
        }
        return addressID;
    }

    /**
     * Maps a remote-key string to its label by exact, case-sensitive match. Besides colors, it
     * covers mode and control keys such as power, speedPlus and diy1. Any unmatched key falls back
     * to 红, the same as "red".
     */
    public static String getModelColorName(String model) {
        String colorName = "红";
        switch (model) {
            case "red":
                colorName = "红";
                break;
            case "blue":
                colorName = "蓝";
                break;
            case "green":
                colorName = "绿";
                break;
            case "amber":
                colorName = "琥珀";
                break;
            case "purple":
                colorName = "紫";
                break;
            case "acidBlue":
                colorName = "湖蓝";
                break;
            case "orange":
                colorName = "橙";
                break;
            case "white":
                colorName = "白";
                break;
            case "orangeYellow":
                colorName = "橙黄";
                break;
            case "azure":
                colorName = "蔚蓝";
                break;
            case "gradient":
                colorName = "渐变";
                break;
            case "stop":
                colorName = "暂停";
                break;
            case "jump":
                colorName = "跳变";
                break;
            case "modelCycle":
                colorName = "模式循环";
                break;
            case "strobe":
                colorName = "频闪";
                break;
            case "lemonYellow":
                colorName = "柠檬黄";
                break;
            case "skyBlue":
                colorName = "天蓝";
                break;
            case "redLess":
                colorName = "红色-";
                break;
            case "redPlus":
                colorName = "红色+";
                break;
            case "greenLess":
                colorName = "绿色-";
                break;
            case "greenPlus":
                colorName = "绿色+";
                break;
            case "blueLess":
                colorName = "蓝色-";
                break;
            case "bluePlus":
                colorName = "蓝色+";
                break;
            case "power":
                colorName = "开";
                break;
            case "poweroff":
                colorName = "关";
                break;
            case "speedLess":
                colorName = "速度-";
                break;
            case "speedPlus":
                colorName = "速度+";
                break;
            case "brightnessLess":
                colorName = "亮度-";
                break;
            case "brightnessSpeedLess":
                colorName = "亮/速度-";
                break;
            case "brightnessSpeedPlus":
                colorName = "亮/速度+";
                break;
            case "brightnessPlus":
                colorName = "亮度+";
                break;
            case "bluishViolet":
                colorName = "蓝紫";
                break;
            case "vermilion":
                colorName = "朱砂红";
                break;
            case "flash":
                colorName = "白光屏闪";
                break;
            case "grassGreen":
                colorName = "草绿";
                break;
            case "vividBlue":
                colorName = "碧蓝";
                break;
            case "blackishgreen":
                colorName = "墨绿";
                break;
            case "gradient3":
                colorName = "渐变3";
                break;
            case "gradient7":
                colorName = "渐变7";
                break;
            case "jump3":
                colorName = "跳变3";
                break;
            case "jump7":
                colorName = "跳变7";
                break;
            case "darkBlue":
                colorName = "深蓝";
                break;
            case "redPurple":
                colorName = "红紫";
                break;
            case "diy1":
                colorName = "DIY1";
                break;
            case "diy2":
                colorName = "DIY2";
                break;
            case "diy3":
                colorName = "DIY3";
                break;
            case "diy4":
                colorName = "DIY4";
                break;
            case "diy5":
                colorName = "DIY5";
                break;
            case "diy6":
                colorName = "DIY6";
                break;
            case "smoothGradient":
                colorName = "平滑渐变";
                break;
            case "pink":
                colorName = "粉色";
                break;
        }

        return colorName;
    }

    /**
     * Maps a three-digit device type code to a Chinese type name and returns "" for any unlisted
     * code, including "000", the type that the getAi* lookups filter on.
     */
    public static String getDeviceTypeName(String deviceType) {
        String name = "";
        switch (deviceType) {
            case "001":
                name = "空调";
                break;
            case "003":
                name = "风扇";
                break;
            case "004":
                name = "电视";
                break;
            case "005":
                name = "扫地机";
                break;
            case "006":
                name = "机顶盒";
                break;
            case "008":
                name = "灯光";
                break;
            case "009":
                name = "窗帘";
                break;
            case "010":
                name = "插座";
                break;
            case "011":
                name = "安防设备";
                break;
            case "012":
                name = "门磁";
                break;
            case "013":
                name = "红外";
                break;
            case "014":
                name = "烟雾";
                break;
            case "015":
                name = "燃气";
                break;
            case "016":
                name = "水浸";
                break;
            case "017":
                name = "背景音乐";
                break;
            case "018":
                name = "情景面板";
                break;
            case "019":
                name = "晾衣架";
                break;
            case "020":
                name = "摄像头";
                break;
            case "021":
                name = "开窗器";
                break;
            case "022":
                name = "网关";
                break;
            case "023":
                name = "智能门锁";
                break;
            case "024":
                name = "无线紧急按钮";
                break;
            case "025":
                name = "红外幕帘探测器";
                break;
            case "026":
                name = "多功能控制器";
                break;
            case "028":
                name = "投影仪";
                break;
            case "029":
                name = "净化器";
                break;
            case "030":
                name = "插卡取电";
                break;
            case "040":
                name = "空调控制器";
                break;
            case "041":
                name = "情景触发器";
                break;
            case "042":
                name = "485";
                break;
            case "046":
                name = "报警触发器";
                break;
            case "047":
                name = "RGB灯带";
                break;
            case "048":
                name = "安防触发器";
                break;
            case "049":
                name = "新风控制器";
                break;
            case "050":
                name = "地暖控制器";
                break;
            case "054":
                name = "酷奇面板";
                break;
            case "055":
                name = "创维电视";
                break;
            case "057":
                name = "独立空调";
                break;
        }
        return name;
    }
}
