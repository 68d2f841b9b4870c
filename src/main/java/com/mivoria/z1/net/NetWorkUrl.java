/*
 * Holds the endpoint strings the app uses for its HTTP and socket traffic: base addresses, path
 * prefixes and many relative paths that callers join into request URLs. getSERVER picks the HTTP
 * base when it is called. It uses the non-empty value that SP.getPublic() returns for the key
 * "server", and otherwise falls back to getServerUrl. Most paths end in "?" or "&", so query
 * parameters can follow directly. A few fields, such as SERVER_URL_PHOTO and the upload URLs, are
 * already absolute because their initializers call getSERVER when the class is first initialized.
 * Every field is static final and is set once during that initialization.
 */
package com.mivoria.z1.net;

import com.mivoria.z1.fragment.person.changeserver.SP;

import okhttp3.MediaType;

/**
 * Has only static members, so callers read its fields and call its getters through the class name,
 * without an instance.
 */
public class NetWorkUrl {
    /**
     * Each of these base addresses has a scheme, a host, an explicit port and a trailing slash, so
     * a relative path can be concatenated straight after one. None of the three getters below
     * returns any of these four fields.
     */
    public final static String SERVER_URL = "https://api.vendor-a.example:443/";
    public final static String SERVER_BACKUP = "https://api.stress.vendor-a.example:443/";
    /**
     * Uses plain http and a non-default port, while the other three bases use https on port 443.
     */
    public final static String SERVER_BACKUP2 = "http://192.168.3.117:18181/";
    /**
     * Holds the same text as SERVER_URL_API_ARTGENE, which is the value getServerUrl returns. The
     * two are separate fields, so editing one leaves the other unchanged.
     */
    public final static String SERVER_BACKUP3 = "https://api.vendor-b.example:443/";

    /**
     * Returns a bare host name with no scheme, port or trailing slash, so the code that opens the
     * socket has to supply any scheme or port.
     */
    public static String getNettyServerUrl(){
        return SERVER_URL_NETTY_ARTGENE;
    }
    /**
     * Supplies the fallback base for getSERVER. It returns a compile-time constant, which the
     * compiler inlines, so it already has its value when the static field initializers further
     * down call it during class initialization.
     */
    public static String getServerUrl(){
        return SERVER_URL_API_ARTGENE;
    }
    /**
     * Returns the ARTGENE static-content base. The DEFAULT static-content constant is not what
     * this getter returns.
     */
    public static String getAppStaticUrl(){
        return SERVER_URL_APP_STATIC_ARTGENE;
    }
    /**
     * Declared after the getters that read it. This is legal because a static final String
     * initialized from a literal is a constant variable, resolved at compile time rather than read
     * in declaration order.
     */
    public static final String SERVER_URL_API_ARTGENE ="https://api.vendor-b.example:443/";
    public static final String SERVER_URL_APP_STATIC_DEFAULT ="https://app-static.vendor-a.example/";
    public static final String SERVER_URL_APP_STATIC_ARTGENE ="https://app-static.vendor-b.example/";
    /**
     * These socket hosts are plain host names, unlike the HTTP bases, which are full URLs ending
     * in a slash.
     */
    public static final String SERVER_URL_NETTY_DEFAULT ="wss.vendor-a.example";
    public static final String SERVER_URL_NETTY_ARTGENE ="wss.vendor-b.example";


    /**
     * Prefixes that sit between the base and an endpoint path, as UPLOAD_VOICE and the upload URLs
     * show. Each ends with a slash so that a path without a leading slash can follow directly.
     * Example: getSERVER() + SERVER_API + "feedback/upload?" gives the base followed by
     * api/feedback/upload?.
     */
    public final static String SERVER_API = "api/";
    public final static String SERVER_A = "a/";
    public final static String SERVER_API_NEW = "ysz/";

    /**
     * Parses a form-urlencoded media type with a UTF-8 charset, not a JSON type. Request bodies
     * built with it are therefore labelled application/x-www-form-urlencoded. MediaType.parse
     * returns null only for a malformed string, and this one is well formed.
     */
    public static final MediaType MEDIA_TYPE_JSON= MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Resolves the HTTP base each time it is called. A non-empty stored "server" value is returned
     * unchanged; otherwise it falls back to getServerUrl. Example: if nothing is stored, the
     * result is the built-in API base. If the value stored is some base B, the result is B exactly
     * as stored, so B needs a trailing slash for later concatenation to produce valid paths.
     */
    public static String getSERVER(){
        // Only emptiness is tested. A value made only of spaces therefore counts as a configured
        // server and is returned as the base. The stored value is read again on the return line
        // rather than kept from this check.
        if(SP.getPublic().getString("server").isEmpty())
            return getServerUrl();
        else
            return SP.getPublic().getString("server");

    }

    /**
     * 用戶表
     */
    // 登陆
    public static final String LOGIN_URL = "login?";
    // 图形验证码
    public static final String PIC_CODE = "code?";
    // 注册
    public static final String REGIST_URL = "register/?";
    // 个人信息
    public static final String PERSONAL_URL = "user/getUserInfoDetail?";
    // 保存用户信息
    public static final String SAVE_USERINFO_URL = "userInfo/saveUserInfo?";
    // ModityPasswordActivity修改账号密码
    public static final String MODITY_PASSWORD = "userInfo/modifyPwd?";
    // 修改手机号
    public static final String MOBILE_CHANGE_CHECK = "user/mobile/change/check?";
    // 修改账户手机号验证
    public static final String MOBILE_CHANGE_UPDATE = "user/mobile/change/update?";

    // 修改头像
    public static final String SERVER_URL_PHOTO = getSERVER() + "userfiles/userphoto/";
    //验证手机号
    public static final String CHECK_USER_CODE = "sms/check?";
    //判断用户是否存在
    public static final String CHECK_USER_NAME = "register/checkUserName?";
    //忘记密码
    public static final String FORGET_PASS_WORD = "login/forgetPwd?";
    //获取手机验证码
    public static final String GET_MSMCODE = "sms/sendCode?";
    //验证信息图片验证码
    public static final String PIC_VALIDATE_CODE = "util/picValidateCode?";
    //获取版本号
    public static final String GET_TOKEN = "expose/getTokenAndVers?";
    //获取手机号国家码
    public static final String GET_TEL_AREACODES = "util/getTelAreaCodes?";
    /**
     * Chat and command paths follow the same relative form as the account paths above: no base or
     * prefix, and a trailing "?" for parameters. EXECUTE, declared further down, is a separate
     * chat/ path.
     */
    public static final String EXEC_SEND = "exec/send?";
    public static final String PHONE_USER_INFO = "chat/user/info?";
    public static final String PHONE_MESSAGE_SEND = "chat/message/send?";
    public static final String PHONE_MESSAGE_LIST = "chat/message/list?";
    // 扫码登录状态修改
    public static final String LOGIN_QRCODE_STATUS_MODIFY = "login/qrcode/status/modify?";
    

    /**
     * These three share the login/ segment with LOGIN_URL, FORGET_PASS_WORD and
     * LOGIN_QRCODE_STATUS_MODIFY, so a change to that segment on the server affects all of them.
     */
    public static final String WX_QUICK_REGIST = "login/quickRegist?";//微信快捷注册
    public static final String WX_QUICK_LOGIN = "login/quickLogin?";//微信快捷登录
    public static final String WX_CANCLE_BINDING= "login/cancleBinding?";//取消微信绑定

    /**
     * 设备表
     */
    public static final String GET_ONLINE_DEVICELIST = "online/getOnlineDeviceList?";
    /**
     * Ends without "?", unlike most paths here, so a caller that appends query parameters has to
     * add the separator itself. UPDATE_SORT_NUM and UPDATE_SUB_DEVICE are in the same situation.
     */
    public static final String GET_USERDEVICES4_SIMPLEINFO = "zidevice/getUserDevices4SimpleInfo"; //获取用户设备，简单信息

    //保存wifi信息
    public static final String SAVE_WIFIINFO = "zidevice/saveWifiInfo?";
    //心跳查询详细设备
    public static final String SEARCH_DEVICE_INFO = "zidevice/getSelfZiV4?";
    //查询设备绑定阿里云
    public static final String SEARCH_DEVICE_BIND = "device/aiDevice/add?";
    /**
     * These version lookups share the zidevice/ segment with the device save, query and update
     * paths around them. The two differ only in their final segment.
     */
    public static final String GET_NEWOTA_VER = "zidevice/getNewOtaVer?";
    public static final String GET_ZI_VER = "zidevice/getZiVer?";
    //      修改子设备名称，区域
    public static final String MODIFY_DEVICE_INFO = "zidevice/updateUserDevice?";
    /**
     * A query-string style path: the operation is chosen by method=, two flags are fixed, and the
     * string ends with "&" so more key=value pairs can be appended directly. Example: appending
     * "id=5" gives service?method=controlStudy&mobileLogin=true&isValidatjeesiteLogin=false&id=5.
     */
    public static final String ENTER_LEARN_STATE = "service?method=controlStudy&mobileLogin=true&isValidatjeesiteLogin=false&";
    public static final String AIR_KEY_MATCH = "infrared/yky/airKeyMatch?"; //芸莺空调智能匹配
    public static final String KEY_MATCH_HTTP = "infrared/yky/keyMatch?"; //芸莺电视智能匹配
    public static final String CANCEL_DOWNLOAD = "infrared/yky/cancelDownload?"; //取消匹配
    /**
     * The download and cancel paths share infrared/yky/ with the two matching paths above.
     * GETBRANDID_BY_DEVICEID and GETROUNDINFO_BY_BRANDID use the same segment further down.
     */
    public static final String YKY_DOWNLOAD = "infrared/yky/download?";
    public static final String UPDATE_DEVICE_ADDRESS = "zidevice/updateDeviceAddress?";
    //删除子设备
    public static final String DELETE_CHILD_DEVICE = "zidevice/delConnDevice?";
    public static final String UPDATE_CONN_DEVICE = "zidevice/updateConnDevice?";
    public static final String ADDBLIND_ENTITY = "blind/addBlindEntity?";
    public static final String SUBSET_SEARCH = "subset/search?";
    public static final String CREATE_TEST_BLIND = "blind/createTestBlind?";
    public static final String ADD_PLUG_ENTITY = "plug/addPlugEntity?";
    /**
     * Holds exactly the same path as ADD_PLUG_ENTITY, so both constants reach one endpoint. They
     * are independent copies, and editing one does not update the other.
     */
    public static final String ADD_PLUG_ENTITY_NEW = "plug/addPlugEntity?";
    public static final String DEL_PLUG_ENTITY = "plug/delPlugEntity?";
    public static final String CANCEL_ADD_LIGHT = "light/cancelAddLight?";
    /**
     * Light paths use the light/ segment. The light name update further down shares that segment,
     * while the ybl light paths sit under subset/light/ instead.
     */
    public static final String DEL_LIGHT_BYPANEL = "light/delLight4LightType?";

    /**
     * 设置界面
     **/
    public final static String SET_CALL_NOTIFYSWITCH =
            "subset/doorLock/setCallNotifySwitch?"; //更新呼叫通知开关信息
    public final static String SET_UNLOCK_NOTIFYSWITCH =
            "subset/doorLock/setUnlockNotifySwitch?"; //更新开门通知开关信息

    // 报警模式，状态1选中.0.布防 1.警戒， 2.留守， 3.全守
    public static final String SET_APALARM_STATUS = "thirdDevice/setApAlarmStatus?";
    // 三合一物理按键开关
    public static final String ONE_KEY_SWITCH = "safety/oneKeySwitch?";
    // 布防一键接口
    public static final String UPDATE_SAFETY_ENTITY = "safety/updateSafetyEntity?";
    /**
     * Delete counterpart of UPDATE_SAFETY_ENTITY, under the same safety/ segment as ONE_KEY_SWITCH
     * and the safety log paths declared later.
     */
    public static final String DEL_SAFETY_ENTITY = "safety/delSafetyEntity?";
    //固件升级
    public static final String GET_LC_DEVICE_INFO = "thirdDevice/getDeviceInfo?";

    //退出登录
    public static final String LOGIN_OUT = "a/logout";

    /**
     * 窗帘表
     */
    // 条件查询子设备
    public static final String SELECTBLIND_BYZI = "blind/selectBlindByZi?";
    // 手动创建窗帘子设备
    public static final String CREATE_ADD_PLUG = "plug/createAddPlug?";
    // 窗帘开关接口
    public static final String SELECT_CONNDEVICE_PUSHKEY = "yky/selectConnDevicePushkey?";
    //空调定时
    public static final String QUERY_AIR_LASTSTATUS = "zidevice/queryAirLastStatus?";
    //修改窗帘名称
    public static final String UPDATEBLIND_ENTITYNAME = "blind/updateBlindEntityName?";
    //条件查询子设备
    public static final String SELECT_INFO_BYPLUG = "plug/selectInfoByZi?";
    //修改插座名称
    public static final String UPDATE_PLUGENTITY_NAME = "plug/updatePlugEntityName?";

    /**
     * 设备模版表
     */
    //获取children
    public static final String GET_LIST_BYPARENTID = "device/model/listByParentType?";
    // 设备型号获取
    public static final String DEIVCE_DEVICEMODEL_LIST = "device/devicemodel/list?";
    // 获取设备型号分组列表
    public static final String DEIVCE_DEVICEMODEL_CATEGORY_LIST = "device/model/gateway/list?";
    // 获取设备组件列表
    public static final String DEIVCE_DEVICEMODEL_SUBSET_LIST = "device/model/subset/list?";
    /**
     * Brand list for infrared matching. It shares infrared/yky/ with the matching, download and
     * confirm-key paths, so those endpoints move together if that segment changes.
     */
    public static final String GETBRANDID_BY_DEVICEID = "infrared/yky/brand/list?";
    //获取xx品牌的轮数
    public static final String GETROUNDINFO_BY_BRANDID = "infrared/yky/round/list?";

    // 模板列表分页
    public static final String SCENE_SCENEMODE_SYSLIST = "scene/scenemode/syslist?";

    /**
     * 插座表
     */
    //查询静电开关配对
    public static final String V1_YBL_CLEARKINETICSWITCH = "/ybl/clearKineticSwitch?";
    // 查询是否绑定插座
    public static final String CHECK_USER_BIND = "thirdDevice/checkUserBind?";
    // 绑定插座
    public static final String BIND_DEVICE = "thirdDevice/bindDevice?";
    // 解绑插座
    public static final String UNBIND_DEVICE = "thirdDevice/unBindDevice?";
    // 插座列表
    public static final String DEVICE_LIST = "thirdDevice/deviceList?";
    // 摄像头是否绑定监控宝
    public static final String CAMERA_ISADD = "thirdDevice/isAdd?";
    // 摄像头获取快照
    public static final String GET_DEVICE_SNAPKEY = "thirdDevice/getDeviceSnapKey?";
    // 修改设备名字
    public static final String MODIFY_DEVICE = "thirdDevice/modifyDevice?";

    //添加涂鸦接口
    public static final String FIND_DEVICES = "thirdDevice/findDevices?";
    /**
     * Belongs to the thirdDevice/ group alongside FIND_DEVICES, USER_BIND and USER_BIND_SMS. That
     * group also holds the plug and camera binding paths declared just above.
     */
    public static final String USER_TOKEN = "thirdDevice/userToken?";
    //激活设备
    public static final String USER_BIND = "thirdDevice/userBind?";
    //激活设备短信
    public static final String USER_BIND_SMS = "thirdDevice/userBindSms?";
    //查询开锁记录
    public static final String FIND_DOORLOCK_RECORDS = "thirdDevice/findDoorLockRecords?";


    /**
     * 窗帘表
     */
    public final static String UPDATE_BLINDENTITY_NAME =
            "blind/updateBlindEntityName?";  //修改窗帘名称
    /**
     * Same path as REVERSE_BLIND_CONTROL, declared later. UPDATE_BLINDENTITY_NAME just above
     * likewise repeats UPDATEBLIND_ENTITYNAME. Each pair consists of separate constants with
     * identical text.
     */
    public static final String REVERSE_CONTROL = "blind/reverseBlindControl?"; //窗帘开关接口
    public final static String DELBLIND_ENTITY =
            "blind/delBlindEntity?";  //根据控制器删除窗帘子设备

    /**
     * 插座表
     */
    //查询静电开关配对
    public final static String QUERY_CONTROL_KEY =
            "zidevice/queryControlKey?";  //获取是否存在静电配对按键


    /**
     * 添加子设备
     */
    // 绑定子设备
    public final static String ADD_CHILD_DEVICE = "zidevice/addZiConnDevice?";
    // 查询用户 推荐子设备
    public final static String ADDRESS_TYPE_LIST = "house/addresstype/list?";
    // 选择区域
    public final static String HOUSEADDRESS_LIST = "house/houseaddress/list?";
    // 修改名称
    public final static String UPDATE_LIGHTENTITY_NAME =
            "light/updateLightEntityName?";

    /**
     * 开关
     **/
    public final static String UPDATE_STUDY_FLAG =
            "zidevice/updateStudyFlag?"; //修改为研状态成功标识
    /**
     * Message paths use sysMsg/, the segment shared with the message lookup by id and the delete
     * and truncate paths further down.
     */
    public final static String GET_SYS_MESSAGE =
            "sysMsg/getSysList?"; //查询系统消息
    public final static String GET_USER_MSGS =
            "sysMsg/getUserMsgs?"; //查询个人消息
    public static final String DEL_STUDY_FAIL =
            "plug/delStudyFail?"; //删除开关失败信息

    // 刷新单个开关信息
    public final static String QUERY_DEVICE_LASTINFO = "zidevice/queryDeviceLastInfo?";
    // 查看用户是否有权限添加设备
    public final static String AIDEVICE_ISADD = "device/aiDevice/add/check?";
    // 获取最新的消息
    public final static String GET_SINGLE_SYSMESSAGE_BYID = "sysMsg/selectSysMsgById?";
    /**
     * Settings save under userInfo/, the segment also used by SAVE_USERINFO_URL, MODITY_PASSWORD
     * and UPDATE_USERINFO_STATE.
     */
    public final static String SAVE_APP_SETTING = "userInfo/saveAppSetting?";
    //查看家庭成员
    public final static String QUERY_HOUSE_MEMBER = "house/queryHouseMember?";
    //开关绑定设备
    public final static String QUERY_STUDY_VALUE = "zidevice/queryStudyValue?";
    //查询子设备列表
    public static final String SELECT_MODEL_DETAIL = "a2/model/selectModelDetail?";
    //HTTP网络请求控制开关
    public static final String SENDKEY_INFRARED_2MAC = "service?method=sendKeyInfrared2Mac&";
    //删除消息
    public final static String DEL_SYSINITMSG_BYID = "sysMsg/delSysInitmsgById?";
    //清空消息
    public final static String TRUNCATE_LISTINFO = "sysMsg/truncateListInfo?";
    /**
     * Identical to UPDATE_PLUGENTITY_NAME. Either constant produces the same request path.
     */
    public static final String UPDATE_PLUG_ENTITYNAME = "plug/updatePlugEntityName?";
    //恢复出厂设置
    public static final String AIDEVICE_RESET = "device/aiDevice/reset?";
    //删除设备
    public static final String DELETE_DEVICE_ZI = "device/aiDevice/delete?";
    //设备详情
    public static final String QUERY_DEVICE_DETAIL = "device/aiDevice/detail?";
    /**
     * Part of the device/aiDevice/ group. Reset, delete, detail and icon are declared here, while
     * the volume, night-light, child-lock, upgrade and offline paths appear further down with the
     * same prefix.
     */
    public static final String AIDEVICE_ICON_URL = "device/aiDevice/icon/url?";

    /**
     * 安防
     */
    // 查询安防子设备信息
    public static final String SELECT_SAFE_INFO_BYZI =
            "safety/selectSafetyEntity?";
    /**
     * subset/study is one of many subset/ paths. Door-lock variants nest one level deeper, under
     * subset/doorLock/.
     */
    public static final String SUBSET_STUDY =
            "subset/study?";  //根据子设备id开始学习
    public static final String RELIEVE_BIND_DEVICES =
            "online/relieveBindDevices?";
    /**
     * Plug counterpart of UPDATE_STUDY_FLAG, which uses zidevice/ instead of plug/ for the same
     * action segment.
     */
    public static final String UPDAT_PLUG_STUDYFLAG =
            "plug/updateStudyFlag?"; //修改插座对码状态


    /**
     * A chat/ path distinct from EXEC_SEND, which uses exec/send, and from the chat/message/ paths
     * near the top.
     */
    public final static String EXECUTE =
            "chat/execute?";

    /**
     * Differs from GET_TEL_AREACODES, which uses util/ rather than expose/. The two constants
     * point to different endpoints despite their near-identical names.
     */
    public final static String GET_TELAREA_CODES =
            "expose/getTelAreaCodes?";  //获取国家电话代码
    /**
     * 电视奕云接口
     **/
    public static final String TVCHANNEL_ACTION_EXEC = "tvchannel/action/exec?";  //电视APP快捷动作（开关机）
    /**
     * Channel list, sort, system list, add, bind and delete all share tvchannel/ with
     * TVCHANNEL_ACTION_EXEC above.
     */
    public final static String TVCHANNEL_LIST =
            "tvchannel/list?";  //查询频道列表
    public final static String TVCHANNEL_SORT =
            "tvchannel/sort?";  //频道排序接口
    public final static String TVCHANNEL_SYSLIST =
            "tvchannel/syslist?";  //系统频道列表
    public final static String TVCHANNEL_ADD =
            "tvchannel/add?";  //频道添加频道接口
    public final static String TVCHANNEL_BIND =
            "tvchannel/bind?";  //电视频道绑定接口
    public final static String TVCHANNEL_DEL =
            "tvchannel/del?";  //电视频道删除接口

    /**
     * 排程表
     */
    public static final String QUERY_NEXT_TIMER =
            "zidevice/queryNextTimer?";  //获取指定设备合闸信息
    /**
     * Timer paths use zidevice/, while SELECT_TIMER_SWITCH uses device/timer/ and the timeManager/
     * group handles timers across all devices.
     */
    public static final String UPDATE_TIMERONCE4_MIN =
            "zidevice/updateTimerOnce4min?";  //设置倒计时关闭开关
    public static final String UPDATE_TIMER_SWITCH =
            "zidevice/updateTimerSwitch?";

    /**
     * 安防
     */
    // 获取信号强度
    public final static String QUERY_DEVICE_LASTINFO2 = "subset/getLastStatus?";
    //设备主动上报接口，更改开关状态
    public final static String CHANGE_DEVICE_STATE = "zidevice/chageDeviceState?";
    // 获取插座详情
    public final static String SUBSET_GETDETAIL = "subset/getDetail?";
    // 全匹配按键获取
    public final static String SUBSET_GETCONTROLKEYS = "subset/getControlKeys?";
    /**
     * Further subset/ paths. SUBSET_DELETE and SUBSET_MODIFY below follow the same single-segment
     * form.
     */
    public final static String SUBSET_SETVOICE = "subset/setVoice?";
    //删除
    public final static String SUBSET_DELETE = "subset/delete?";
    public final static String SUBSET_MODIFY = "subset/modify?";
    //门锁开关通知
    public static final String SELECT_SAFETY_DETAIL =
            "safety/selectSafetyDetail?";
    //添加门锁子设备
    public final static String ADD_BIND_DEVICES = "online/addBindDevices?";
    // 布防一键开关
    public static final String REP_CHECK = "safety/repCheck?";
    //查询门锁开关记录
    public final static String SUBSET_DOORLOCK_RECORDS = "subset/doorLock/findDoorLockRecords?";
    // 门锁获取快照
    public static final String GET_DOORLOCK_SNAPKEY = "subset/doorLock/getDeviceSnapKey?";
    // 布防一键开关日志
    public static final String SELECT_SAFETY_LOG = "safety/selectSafetyLog?";
    //更新开关信息
    public static final String UPDATE_USERINFO_STATE = "userInfo/updateUserInfoOfState?";
    //排程相关控制
    public static final String SELECT_TIMER_SWITCH = "device/timer/selectTimerSwitch?";
    //删除消息
    public static final String CLEAR_SAFETY_LOG = "safety/clearSafetyLog?";
    /**
     * Last path of the safety and subset block. The infrared key-study path that follows also
     * starts with subset/.
     */
    public static final String SUBSET_EXTEND = "subset/extend?";

    /**
     * 红外研表
     */
    public final static String INFRARED_KEYSTUDY =
            "subset/infrared/keyStudy?";
    /**
     * Every history path sits under infrared/history/, and the aiDevice list nests one level
     * deeper. INFRARED_KEYSTUDY above uses subset/infrared/ instead.
     */
    public final static String INFRARED_HISTORY_LIST =
            "infrared/history/list?";
    public final static String INFRARED_HISTORY_ADD =
            "infrared/history/add?";
    public final static String INFRARED_HISTORY_DOWNLOAD =
            "infrared/history/download?";
    public final static String INFRARED_HISTORY_MODIFY =
            "infrared/history/modify?";
    public final static String INFRARED_HISTORY_BATCHDELETE =
            "infrared/history/batchDelete?";
    public final static String INFRARED_HISTORY_AIDEVICE =
            "infrared/history/aiDevice/list?";

    //首页排序
    public final static String UPDATE_SORT_NUM = "zidevice/updateSortNum";
    //修改设备所在房间
    public final static String UPDATE_SUB_DEVICE = "zidevice/updateSubDevice";

    /**
     * The subset/openInit/ path is set-only here. The matching query path, if there is one, is not
     * among these constants.
     */
    public final static String SUBSET_OPENINIT_SET = "subset/openInit/set?";
    // AI静音
    public static final String AIDEVICE_SETNODISTURB = "aiDevice/config/setNoDisturb?";

    /**
     * Differs from SUBSET_SETSHOWFLAG only in its first segment, scene/ versus subset/.
     */
    public final static String SCENE_SETSHOWFLAG = "scene/setShowFlag?";

    /**
     * House paths use house/, the same segment as ADDRESS_TYPE_LIST, HOUSEADDRESS_LIST,
     * QUERY_HOUSE_MEMBER and the house picture upload.
     */
    public static final String HOUSE_TYPE_LIST = "house/housetype/list?";
    public static final String QUERY_HOUSES = "house/userHouse/list?";
    public static final String HOUSE_ADDHOUSE = "house/addHouse?";
    public static final String SHARE_HOUSE = "house/shareHouse?";
    public static final String SET_DEFAULT_HOUSE = "house/setDefaultHouse?";
    public static final String QUERY_FAMILY_INFO = "house/queryFamilyInfo?";
    public static final String DEL_SHARER_HOUSE = "house/delSharerHouse?";
    public final static String MOVE_DEVICE = "house/moveDevice?";

    /**
     * 酒店
     */
    public static final String HOTEL_MANAGER_UPDATENAME = "hotel/manager/info/updateName?";
    /**
     * Hotel management paths nest under hotel/manager/, split into info, room and roomType.
     * ADD_TALK_IMG also points into hotel/manager/info.
     */
    public static final String HOTEL_UPDATEROOMS = "hotel/manager/info/updateRooms?";
    public static final String HOTEL_MANAGER_ROOM_ADD = "hotel/manager/room/add?";
    public static final String HOTEL_MANAGER_ROOM_DELETE = "hotel/manager/room/delete?";
    public static final String HOTEL_MANAGER_ROOM_HOUSEINFOLIST = "hotel/manager/room/houseInfoList?";
    public static final String HOTEL_MANAGER_ROOM_INFO = "hotel/manager/room/info?";
    public static final String HOTEL_MANAGER_ROOM_UPDATE = "hotel/manager/room/update?";
    public static final String ROOMTYPE_ADD = "hotel/manager/roomType/add?";
    public static final String ROOMTYPE_DELETE = "hotel/manager/roomType/delete?";
    public static final String ROOMTYPE_LIST = "hotel/manager/roomType/list?";

    //云云对接
    public final static String SUBSET_ADD = "subset/add?";
    /**
     * The multi-add variant of SUBSET_ADD differs only in its final segment.
     */
    public final static String SUBSET_ADDMULTI = "subset/addMulti?";


    /**
     * Begins with "/", as do V1_YBL_CLEARKINETICSWITCH, GET_DEVICEVOICE_CHATLIST, DEL_MODEL_BASIC
     * and NEEDUPGRADE_TOONLINE_DEVICES, while most paths here do not. Plain concatenation keeps
     * that slash.
     */
    public static final String MODEL_SORTMODEL = "/a2/model/sortModel?";  //按设备进行排序

    public static final String GET_DEVICE_LOG_LIST = "device/log/page?";
    public static final String GET_DEVICEVOICE_CHATLIST = "/log/getDeviceVoiceChatList?";
    /**
     * Another method= style path ending in "&". STUDY_ANDCONTROLL_LIGHT and SEND_CONTROL_AIR_ORDER
     * follow the same pattern with different method values.
     */
    public final static String STUDY_CONTROLL_BLIND =
            "service?method=studyAndControllBlind&mobileLogin=true&isValidatjeesiteLogin=false&";

    public final static String SEND_CONTROL_AIR_ORDER =
            "service?method=controllerDevice&mobileLogin=true&isValidatjeesiteLogin=false&";

    /**
     * The infrared/cmd/ paths send search, agreement, round and key-match commands. They are
     * separate from the infrared/yky/ paths above.
     */
    public final static String AIR_AUTO_SURE_ORDER =
            "infrared/cmd/sendSearchInfo?";

    public final static String AIR_AUTO_ADD =
            "infrared/cmd/sendAuthAgree?";

    public final static String SEARCH_ROUND =
            "infrared/cmd/sendRound?";

    public final static String KEY_MATCH =
            "infrared/cmd/sendKeyMatch?";

    public final static String STUDY_ANDCONTROLL_LIGHT =
            "service?method=studyAndControllLight&mobileLogin=true&isValidatjeesiteLogin=false&";

    /**
     * Uses the same method value as SEND_CONTROL_AIR_ORDER but leaves out the two fixed flags. It
     * ends with "&" for appended parameters.
     */
    public final static String CONTROLLER_DEVICE_A2 = "service?method=controllerDevice&";

    /**
     * Scene control paths nest under scene/houseScene/, as do the delete, batch update and model
     * time paths below.
     */
    public final static String SCENE_CONTROL_SORT =
            "scene/houseScene/control/sort?";

    public final static String SCENE_CONTROL_LIST =
            "scene/houseScene/control/list?";

    public final static String SCENE_HOUSESCENE_DELETE =
            "scene/houseScene/delete?";

    public final static String SUBSET_CONTROL =
            "subset/control?";
    public final static String SUBSET_SETMODETRIGGERFLAG =
            "subset/setModeTriggerFlag?";
    public final static String SUBSET_SETSHOWFLAG =
            "subset/setShowFlag?";

    /**
     * Scene binding paths for subsets nest under subset/scene/, separate from the top-level scene/
     * paths.
     */
    public final static String SCENE_CANBINDLIST =
            "subset/scene/canBindList?";

    public final static String SCENE_OFFLINEBINDLIST =
            "subset/scene/offlineBindList?";

    public final static String SUBSET_SETSCENE =
            "subset/scene/setScene?";

    public final static String SUBSET_SCENEMODETRIGGER_SET =
            "subset/sceneModeTrigger/set?";

    /**
     * VOLUME_SWITCH, AIDEVICE_CHANGEVOLUME with VOLUME_CONTROL, and AIDEVICE_NIGHTLIGHTSWITCH with
     * NIGHT_LIGHT are pairs of separate constants holding identical paths.
     */
    public final static String AIDEVICE_VOLUMESWITCH =
            "device/aiDevice/volumeSwitch?";

    public final static String AIDEVICE_CHANGEVOLUME =
            "device/aiDevice/changeVolume?";

    public final static String AIDEVICE_NIGHTLIGHTSWITCH =
            "device/aiDevice/nightLightSwitch?";

    public final static String AIDEVICE_CHILDLOCKSWITCH =
            "device/aiDevice/childLockSwitch?";

    public static final String ACTUATOR_INFO =
            "actuator/info?";

    public static final String AUTH_GETCODE =
            "auth/getCode?";

    /**
     * Repeats REVERSE_CONTROL, so both names lead to the same endpoint.
     */
    public static final String REVERSE_BLIND_CONTROL =
            "blind/reverseBlindControl?";

    public final static String INDEX_APPLICANCE_LIST =
            "appliance/list?";

    public final static String INDEX_APPLICANCE_LISTBYADDRESS =
            "appliance/listByAddress?";

    public final static String APPLIANCE_MANAGE_LIST =
            "appliance/manage/list?";

    /**
     * Starts with index/, unlike the other appliance paths above, which begin directly with
     * appliance/.
     */
    public final static String INDEX_APPLICANCE_UPDATESORT = "index/appliance/updateSort?";

    public final static String COMPANY_INFO = "office/company/info?";
    public final static String DEIVCE_AIDEVICE_LIST = "device/aiDevice/list?";

    /**
     * Same path as PLUG_VOICE_CONTROLL. SENDVOICE_BLINDMSG uses the blind/ variant of the same
     * action segment.
     */
    public final static String ALLOW_VOICE_CONTROLL_S = "plug/allowVoiceControll?";
    public final static String BATCH_UPDATE_MODEL_CONTROL = "scene/houseScene/batchUpdateModeControl?";
    public final static String SCENE_BATCH_LIGHT = "scene/batchLight?";
    public final static String ADD_MODEL_TIME = "scene/houseScene/addModelTime?";
    public final static String UPDATE_ONCE_TIMER = "zidevice/updateOnceTimer?";
    /**
     * v1/ybl/add is distinct from YBL_ADD, which lives under subset/light/ybl/.
     */
    public final static String V1_YBL_ADD = "v1/ybl/add?";


    public final static String YBL_SEARCH = "subset/light/ybl/search?";
    public final static String YBL_ADD = "subset/light/ybl/add?";
    public final static String YBL_CONTROL = "subset/light/ybl/control?";
    /**
     * Has no leading slash, unlike V1_YBL_CLEARKINETICSWITCH in the same ybl/ group.
     */
    public final static String V1_YBL_PAIRINGKINETICSWITCH = "ybl/pairingKineticSwitch?";
    public final static String SELECT_MODEL_TIME = "scene/houseScene/selectModelTime?";
    public final static String QUERY_MODEL_DETAIL = "scene/houseScene/queryModelDetail?";
    public final static String ADD_MODEL_BASIC = "scene/add?";
    public final static String AVTIVE_MODEL = "scene/houseScene/activeModel?";
    public final static String HAS_BIND_DEVICE = "online/hasBindDevice?";

    public final static String DEL_ERROR_STUDY = "zidevice/delErrorStudy?";

    /**
     * The a2/model/ paths here and below cover model time, basic data and control. A related set
     * with the same actions lives under scene/houseScene/.
     */
    public final static String UPDATE_MODEL_TIME = "a2/model/updateModelTime?";

    public final static String SELECT_CONNDEVICE_BYUSER = "a2/model/selectConndeviceByUser?";
    public final static String SENDVOICE_BLINDMSG = "blind/allowVoiceControll?";

    public final static String SAVE_PLUG_STUDYINFO = "plug/savePlugStudyInfo?";
    public final static String PLUG_VOICE_CONTROLL = "plug/allowVoiceControll?";
    public final static String CHECK_MODEL_STATUS = "a2/model/checkModelStatus?";
    public final static String SELECT_CONFRIMKEY_BYRID = "infrared/yky/selectConfrimKeyByRid?";
    public final static String UPDATEBLIND_STUDYFLAG = "blind/updateBlindStudyFlag?";

    public final static String UPDATE_MODEL_BASIC = "a2/model/updateModelBasic?";
    public final static String DEL_MODEL_TIME = "a2/model/delModelTime?";
    /**
     * Begins with "/", unlike its a2/model/ neighbours, so the joined URL keeps that extra slash.
     */
    public final static String DEL_MODEL_BASIC = "/a2/model/delModelBasic?";
    public final static String UPDATE_MODEL_CONTROL = "a2/model/updateModelControl?";
    public final static String DEL_MODEL_CONTROL = "a2/model/delModelControl?";

    public final static String SUBSET_TEST = "subset/test?";
    /**
     * The subsetmode/ list and save paths differ only in their final segment.
     */
    public final static String SUBSETMODE_LIST = "subsetmode/list?";

    public final static String SUBSETMODE_SAVE = "subsetmode/save?";

    public final static String FEEDBACK_SAVE = "feedback/save?";

    /**
     * Together with FEEDBACK_SAVE and FEEDBACK_UPLOAD, these make up the three feedback/
     * endpoints.
     */
    public final static String FEEDBACK_TYPES = "feedback/types?";//反馈类型

    /**
     * 模板
     */
    public final static String API_SUBSET_LIGHT_DEFAULT_LISTMULTIWAY = "subset/light/default/listMultiway?";


    /**
     * 所有设备
     */
    public final static String TIMEMANAGER_LIST = "timeManager/list?";  //所有设备开关的灯的定时列表
    /**
     * The timeManager/ group covers timers across all devices, while the zidevice/ timer paths act
     * on a single device.
     */
    public final static String TIMEMANAGER_UPDATESCENETIME = "timeManager/updateSceneTime?";  //修改开关计时
    public final static String TIMEMANAGER_UPDATEOPENFLAG = "timeManager/updateOpenFlag?";  //总开关
    public final static String TIMEMANAGER_UPDATEDEVICEONCETIME = "timeManager/updateDeviceOnceTime?"; //新增倒计时
    public final static String TIMEMANAGER_UPDATEDEVICETIME = "timeManager/updateDeviceTime?"; //删除倒计时


    /**
     * Another device/aiDevice/ path, grouped with the device-service block.
     */
    public final static String IGNORE_FREQUENTOFFLINE = "device/aiDevice/ignoreFrequentOffline?";  //ai音箱不再提示离线


    public final static String USER_DELETE = "user/delete?";  //注销账号
    /**
     * Share paths use zidevice/, while house-level sharing uses house/shareHouse.
     */
    public final static String CANCLE_SHARE = "zidevice/cancleShare?";  //取消分享成员
    public final static String QUERY_SHARE_LIST = "zidevice/queryShareList?";  //分享成员列表


    public final static String SHARE_DEVICE = "zidevice/shareDeviceUser?";  //分享设备


    /**
     * An absolute URL, built once during class initialization as getSERVER() + "ysz/" + path.
     * Example: with nothing stored, it is the API base followed by
     * ysz/v1/chat/message/uploadVoice?. A server value stored after the class loads does not
     * change this field, unlike relative paths that callers join to a fresh getSERVER() result.
     */
    public final static String UPLOAD_VOICE = getSERVER() + SERVER_API_NEW + "v1/chat/message/uploadVoice?";

    /**
     * Built the same way but with the api/ prefix. It is fixed at class initialization, just like
     * UPLOAD_VOICE.
     */
    public final static String ADD_TALK_IMG = getSERVER() + SERVER_API + "hotel/manager/info/uploadLogo?";

    public final static String VOLUME_CONTROL = "device/aiDevice/changeVolume?";

    public final static String NIGHT_LIGHT = "device/aiDevice/nightLightSwitch?";

    public final static String VOLUME_SWITCH = "device/aiDevice/volumeSwitch?";

    /**
     * Custom-voice delete and update paths under safety/, grouped with the other safety endpoints.
     */
    public final static String SEND_DELVOICE_CONTROL = "safety/sendDelVoice?"; //安防删除自定义语音
    public final static String SEND_UPDATEVOICE_CONTROL = "safety/sendUpdateVoice?"; //安防修改自定义语音
    public final static String QUERY_DEVICE_BRAND = "zidevice/queryDeviceBrand?"; //查看设备控制品牌名
    public static final String ADD_BLIND_ENTITY = "blind/addBlindEntity?"; //窗帘手动创建窗帘设备


    /**
     * Absolute form: getSERVER() + "api/" + "house/uploadHousePic?", fixed when the class is
     * initialized.
     */
    public final static String UPLOAD_HOUSE_PIC = getSERVER() + SERVER_API + "house/uploadHousePic?";//上传房间图片

    /**
     * Holds only the relative tail of UPLOAD_HOUSE_PIC, with no base and no api/ prefix. A caller
     * using it has to join both itself.
     */
    public final static String UPLOAD_HOUSE_PIC_LOCAL = "house/uploadHousePic?";//上传房间图片

    /**
     * Composed like UPLOAD_HOUSE_PIC from base, then api/, then path, and fixed at class
     * initialization as well.
     */
    public final static String FEEDBACK_UPLOAD = getSERVER() + SERVER_API + "feedback/upload?";
    //获取天气信息
    public final static String GET_WEATHER =  "util/getWeather?";

    //获取设备是否可以升级
    public final static String DEVICE_CANUPGRADE = "device/aiDevice/canUpgrade?";
    //更新
    public final static String DEVICE_UPGRADE = "device/aiDevice/upgrade?";
    //更新进度
    public final static String DEVICE_QUERYUPGRADETASK = "device/aiDevice/queryOtaTask?";


    /**
     * Payment paths use pay/. NEEDUPGRADE_TOONLINE_DEVICES below begins with a slash, while
     * APP_PAY does not.
     */
    public final static String APP_PAY = "pay/appPay?";
    public final static String NEEDUPGRADE_TOONLINE_DEVICES = "/pay/needUpgradeToOnlineDevices?";


}
