/*
 * Drives a chat screen between the user and the devices of the house currently selected in
 * Constans.homeListEntity and Constans.deviceNumListPosition, leaving message rendering and
 * sending to subclasses through the abstract methods. Live device traffic arrives as EventBus
 * events and is routed to sendMessage or receriveMsgText, filtered by house and by the device
 * chosen in showPosition, where 0 means all devices. A house change reloads the device list, which
 * then triggers a history request; the server results reach callBackUiThread by message code, are
 * turned into ChatMessageBean objects and are handed to loadRecords. Creation order matters:
 * findView, then initpop, then init, because init wires listeners onto views those two look up.
 */
package com.mivoria.z1.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.AsxAddDeviceListActivity;
import com.mivoria.z1.chat.adapter.DataAdapter;
import com.mivoria.z1.chat.adapter.ExpressionAdapter;
import com.mivoria.z1.chat.adapter.ExpressionPagerAdapter;
import com.mivoria.z1.chat.db.ChatDbManager;
import com.mivoria.z1.chat.db.ChatMessageBean;
import com.mivoria.z1.chat.utils.FileSaveUtil;
import com.mivoria.z1.chat.utils.ImageCheckoutUtil;
import com.mivoria.z1.chat.utils.KeyBoardUtils;
import com.mivoria.z1.chat.utils.PictureUtil;
import com.mivoria.z1.chat.utils.ScreenUtil;
import com.mivoria.z1.chat.utils.SmileUtils;
import com.mivoria.z1.chat.widget.AudioRecordButton;
import com.mivoria.z1.chat.widget.ChatBottomView;
import com.mivoria.z1.chat.widget.ExpandGridView;
import com.mivoria.z1.chat.widget.HeadIconSelectorView;
import com.mivoria.z1.chat.widget.MediaManager;
import com.mivoria.z1.view.PullToRefreshLayout;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.database.entity.entity4.PhoneChatInfoEntity;
import com.mivoria.z1.database.entity.entity4.VoiceChatEntity;
import com.mivoria.z1.homemanage.HomeManageActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.DateUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.MainFragment5;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.listpopupwindow.RankingPopupWindow;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语音对话碎片
 */
public abstract class BaseChatFragment extends Fragment implements View.OnClickListener {
    public View activityRootView;
    public PullToRefreshLayout pullList;
    public EditText mEditTextContent;
    public ImageView mess_iv;
    public ImageView emoji;
    public ImageView voiceIv;
    public AudioRecordButton voiceBtn;
    public LinearLayout emoji_group;
    public ViewPager expressionViewpager;
    public TextView send_emoji_icon;
    public ChatBottomView tbbv;
    /**
     * Assigned in initpop rather than findView; init attaches listeners to it, so initpop has to
     * run before init.
     */
    public ListView mess_lv;
    /**
     * 下拉刷新加载
     */
    public static final int PULL_TO_REFRESH_DOWN = 0x111;
    /**
     * 刷新聊天记录
     */
    public static final int REFRESH = 0x0011;
    public static final int SEND_OK = 4368;
    public static final int RECERIVE_OK = 4369;

    /**
     * Root view inflated in onCreateView; every findViewById in findView and initpop goes through
     * it, so they only work after inflation.
     */
    private View fragView;
    private TitleView mTitleView;
    private DataAdapter adapter;
    public boolean isDown = false;
    /**
     * Filled in init with the navigation bar height reported by ScreenUtil.
     */
    public int bottomStatusHeight = 0;
    public int listSlideHeight = 0;
    public int position;

    /**
     * Fixed list of quick phrases shown in mess_lv by DataAdapter; a tap copies item[position]
     * into the input box, so the array order is the row order.
     */
    public String userName = "test";
    public String[] item = {"你好!", "我正忙着呢,等等", "有啥事吗？", "有时间聊聊吗", "再见！"};

    public List<ChatMessageBean> tblist = new ArrayList<>();
    //分页显示的数据
    public List<ChatMessageBean> pagelist = new ArrayList<>();
    /**
     * Page count of the local chat database, computed in init with number messages per page.
     */
    public int page = 0;
    /**
     * Page size used for the local database page count: 10 messages per page.
     */
    public int number = 10;

    /**
     * A single Toast reused by showToast, so a new message replaces the text of the one on screen
     * instead of queueing another toast.
     */
    private Toast mToast;

    public ArrayList<String> imageList = new ArrayList<>();
    public HashMap<Integer, Integer> imagePosition = new HashMap<>();

    /**
     * Last history page fetched from the server. Callers reset it to 1 on a house or device
     * change, and getList overwrites it with the requested page when the request succeeds.
     */
    public int nowPage = 1;
    /**
     * 总页数
     */
    private int pageSize = 1;
    /**
     * Created in init; getTbub inserts every message it builds through this manager.
     */
    public ChatDbManager mChatDbManager;
    private File mCurrentPhotoFile;
    /**
     * Target file for the camera capture. It is chosen before the camera starts and read back in
     * onActivityResult request 1, so it must still hold that path when the result comes in.
     */
    private String camPicPath;
    /**
     * Threshold of 102400 compared with ImageCheckoutUtil.getImageSize; larger pictures go through
     * showDialog for compression, smaller ones are sent as they are.
     */
    private static final int IMAGE_SIZE = 100 * 1024;

    /**
     * Request code that onRequestPermissionsResult matches to recognise this fragment's own
     * permission request.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;
    /**
     * 当前是否允许写文件权限
     */
    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;
    /**
     * 当前是否允许录制音频权限
     */
    private boolean CAN_RECORD_AUDIO = true;

    /**
     * Replaced with a new popup every time initListItem runs.
     */
    RankingPopupWindow mWindow;
    /**
     * Rebuilt by setPopupWindowListener before each popup so that it captures the flag of that
     * popup.
     */
    RankingPopupWindow.Listener listener;
    /**
     * Set when message 266 arrives. When it is non-empty, index 0 holds an empty placeholder for
     * "all devices", so index i here lines up with index i of deviceNumListRight and with
     * showPosition. The event handler and getList read it, so they rely on a 266 message having
     * arrived first.
     */
    private DeviceSimpleEntity deviceSimpleEntity;
    //默认选择全部设备
    private int showPosition = 0;
    /**
     * Emoji names f1 to f40 from getExpressionRes(40), split 20 and 20 across the two pager pages.
     */
    private List<String> reslist; //表情List

    /**
     * 当前房间所有设备列表
     */
    private List<String> deviceNumListRight;
    /**
     * 当前选择的设备名称
     */
    public static String deviceNumListRightNow = "";
    /**
     * 没有设备展示
     */
    private RelativeLayout noDeviceRl;
    private ImageView addDeviceIv;

    public BaseChatFragment() {

    }

    /**
     * Builds a new formatter on each call and uses the default time zone; getTbub stamps new
     * messages with this yyyy-MM-dd HH:mm:ss string.
     */
    public static String returnTime() {
        /* 当前时间格式化为年月日时分秒 */
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(new Date());
    }

    /**
     * EventBus delivers events to methods named onEventMainThread on the main thread. The message
     * is parsed as a NettyEntity, and cmdType together with showPosition decides which of three
     * branches shows it. Events with any other cmdType are dropped.
     */
    public void onEventMainThread(AppControlEvent event) {
        NettyEntity nettyEntity = JSON.parseObject(event.getMsg().toString(), NettyEntity.class);

        String senderid = nettyEntity.getMacId();
        // All-devices view: a voiceControll event is shown only when its macId belongs to a device
        // of the current house. The user's spoken text goes out through sendMessage and the device
        // reply through receriveMsgText, in that order, so the pair appears as question then
        // answer.
        if (showPosition == 0 && nettyEntity.getCmdType().equals("voiceControll")) {//收到全部消息处理
            //只处理当前房间设备发出的事件
            int sum = 0;
            for (int i = 0; i < deviceSimpleEntity.getData().size(); i++) {
                if (deviceSimpleEntity.getData().get(i).getZiId().equals(senderid)) {
                    sum = 1;
                }
            }
            if (sum == 1) {
                sendMessage(nettyEntity.getVoice(), nettyEntity.getExceptionType());
                receriveMsgText(nettyEntity.getReply(), nettyEntity.getDeviceVersion(), nettyEntity.getExceptionType(), nettyEntity.getMacId());
            }
        } else if (senderid.equals(deviceSimpleEntity.getData().get(showPosition).getZiId()) && nettyEntity.getCmdType().equals("voiceControll")) {
            if (nettyEntity.getExceptionType() != null) {
                sendMessage(nettyEntity.getVoice(), nettyEntity.getExceptionType());
                receriveMsgText(nettyEntity.getReply(), nettyEntity.getDeviceVersion(), nettyEntity.getExceptionType(), nettyEntity.getMacId());
            }
        } else if (nettyEntity.getCmdType().equals("chatMessage")) {//收到全部消息处理
            // Chat messages are shown only in the all-devices view, only when their houseId equals
            // the id of the current house, and only with a non-null exceptionType.
            if (nettyEntity.getContext().getHouseId().equals(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId()) &&
                    nettyEntity.getExceptionType() != null && showPosition == 0) {
                // Sender type 2 is the user's own message and goes through sendMessage; type 3 is
                // a device message, and the device id comes from the context's ziId. Any other
                // sender type is ignored.
                switch (nettyEntity.getContext().getSenderType()) {
                    case 2:/*接收自己发送的消息*/
                        sendMessage(nettyEntity.getContext().getContent(), nettyEntity.getExceptionType());
                        break;
                    case 3:/*接收设备的消息*/
                        receriveMsgText(nettyEntity.getContext().getContent(), nettyEntity.getDeviceVersion(), nettyEntity.getExceptionType(), nettyEntity.getContext().getZiId());
                        break;
                }
            }
        }
    }

    //房间选择
    public void onEventMainThread(ChooseHomeEvent event) {
        String homeChoose = event.getMsg();
        Log.e("nettyUtil", homeChoose);
        if (homeChoose.equals("1")) {
            // House names longer than 9 characters are cut to their first 6 characters plus "…".
            // For example, a 12-character name shows 6 characters and the ellipsis, while a
            // 9-character name is shown whole.
            if (Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName().length() > 9) {
                mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName().substring(0, 6) + "…");
            } else {
                mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
            }
            nowPage = 1;
            getUserDevices4SimpleInfo();/*查询ai设备*/
        } else if (homeChoose.equals("2")) {
            if (Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName().length() > 9) {
                mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName().substring(0, 6) + "…");
            } else {
                mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
            }
            nowPage = 1;
            getUserDevices4SimpleInfo();/*查询ai设备*/
        } else if (homeChoose.equals("100")) {
            if (Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName().length() > 9) {
                mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName().substring(0, 6) + "…");
            } else {
                mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
            }
            nowPage = 1;
            getUserDevices4SimpleInfo();/*查询ai设备*/
        }
    }

    /**
     * 接收返回消息（文字）
     */
    protected abstract void receriveMsgText(String content, String deviceVersion, String exceptionType, String macId);

    /**
     * 发送消息
     */
    protected abstract void sendMessage(String content, String exceptionType);

    /**
     * Receives the recording length and the file path of a voice message.
     */
    protected abstract void sendVoice(float time, String path);

    /**
     * Receives the shared pagelist, which is cleared and refilled on the next history load, so an
     * implementation that keeps this reference sees its contents change.
     */
    protected abstract void loadRecords(List<ChatMessageBean> pagelist);

    /**
     * Called from onActivityResult on the main thread, and also from the worker thread in
     * showDialog, so implementations can run off the main thread.
     */
    protected abstract void sendImage(String sdpath);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events keep arriving for
        // the whole life of the fragment, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not resolved
        // against the container.
        fragView = View.inflate(getActivity(), R.layout.fragment_chat, null);
        // Order is required: findView and initpop look up the views that init then wires up.
        findView();
        initpop();
        init();
        getPersimmions();
        return fragView;
    }

    @Override
    public void onDestroy() {
        // Stops and releases voice playback and removes any toast still showing before this
        // fragment stops listening for events.
        MediaManager.pause();
        MediaManager.release();
        cancelToast();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取View
     */
    protected void findView() {
        // Created here, before any 266 message can clear and refill it.
        deviceNumListRight = new ArrayList<>();

        noDeviceRl = fragView.findViewById(R.id.rl_no_device);
        addDeviceIv = fragView.findViewById(R.id.iv_no_device_add);
        pullList = (PullToRefreshLayout) fragView.findViewById(R.id.content_lv);
        activityRootView = fragView.findViewById(R.id.layout_tongbao_rl);
        mEditTextContent = (EditText) fragView.findViewById(R.id.mess_et);
        mess_iv = (ImageView) fragView.findViewById(R.id.mess_iv);
        emoji = (ImageView) fragView.findViewById(R.id.emoji);
        voiceIv = (ImageView) fragView.findViewById(R.id.voice_iv);
        expressionViewpager = (ViewPager) fragView.findViewById(R.id.vPager);
        voiceBtn = (AudioRecordButton) fragView.findViewById(R.id.voice_btn);
        emoji_group = (LinearLayout) fragView.findViewById(R.id.emoji_group);
        send_emoji_icon = (TextView) fragView.findViewById(R.id.send_emoji_icon);
        tbbv = (ChatBottomView) fragView.findViewById(R.id.other_lv);
        mTitleView = fragView.findViewById(R.id.title_chat);
        mTitleView.showBackGroud3();//设置插画背景及样式
        mTitleView.showBackGroud4();//设置插画背景及样式
        mTitleView.setHeadHomeVisible(R.drawable.icon_home_house1);
        // Only the function button does anything; the back and function-text callbacks are empty.
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {

            }

            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
                if (TextUtils.isEmpty(mTitleView.getHeadFuntionTxt())) {//房间内无设备 选项隐藏
                    return;
                }
                String headFuntionTxt = mTitleView.getHeadFuntionTxt();
                // Drops the last character, the ">" that is appended whenever a selection is
                // shown. For example, "全部>" becomes "全部" and is passed as the current label; flag
                // 1 makes this a device popup.
                initListItem(deviceNumListRight, 1, headFuntionTxt.substring(0, headFuntionTxt.length() - 1));
            }
        });
    }

    /**
     * 初始化
     */
    protected void init() {
        //点击添加设备
        addDeviceIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                WifiManager wm = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wm.isWifiEnabled()) {
                    Intent intent = new Intent(getActivity(), AsxAddDeviceListActivity.class);
                    intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                    if (!TextUtils.isEmpty(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList())) {
                        intent.putExtra("floorList", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getFloorList());
                    } else {
                        intent.putExtra("floorList", "");
                    }
                    getActivity().startActivity(intent);
                } else {
                    ToastUtil.show(getContext(), "请先打开WIFI");
                }
            }
        });
        // Blocks the Enter key in the input box; see onKeyListener.
        mEditTextContent.setOnKeyListener(onKeyListener);
        mChatDbManager = new ChatDbManager();
        // Pulling the list down fetches older history through downLoad.
        PullToRefreshLayout.pulltorefreshNotifier notifier = new PullToRefreshLayout.pulltorefreshNotifier() {
            @Override
            public void onPull() {
                downLoad();
            }
        };
        pullList.setpulltorefreshNotifier(notifier);

        /** 语音输入点按 */
        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (voiceBtn.getVisibility() == View.GONE) {
                    emoji.setBackgroundResource(R.mipmap.emoji);
                    mess_iv.setBackgroundResource(R.mipmap.tb_more);


                    mEditTextContent.setVisibility(View.GONE);
                    emoji_group.setVisibility(View.GONE);
                    tbbv.setVisibility(View.GONE);
                    mess_lv.setVisibility(View.GONE);


                    voiceBtn.setVisibility(View.VISIBLE);
                    KeyBoardUtils.hideKeyBoard(getContext(), mEditTextContent);
                    voiceIv.setBackgroundResource(R.mipmap.chatting_setmode_keyboard_btn_normal);

                } else {
                    mEditTextContent.setVisibility(View.VISIBLE);
                    voiceBtn.setVisibility(View.GONE);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                    KeyBoardUtils.showKeyBoard(getContext(), mEditTextContent);
                }
            }
        });


        // 向上按钮点击
        mess_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                emoji_group.setVisibility(View.GONE);
                if (tbbv.getVisibility() == View.GONE && mess_lv.getVisibility() == View.GONE) {
                    mEditTextContent.setVisibility(View.VISIBLE);
                    mess_iv.setFocusable(true);
                    voiceBtn.setVisibility(View.GONE);
                    emoji.setBackgroundResource(R.mipmap.emoji);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                    tbbv.setVisibility(View.VISIBLE);
                    KeyBoardUtils.hideKeyBoard(getContext(), mEditTextContent);
                    mess_iv.setBackgroundResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                } else {
                    tbbv.setVisibility(View.GONE);
                    KeyBoardUtils.showKeyBoard(getContext(), mEditTextContent);
                    mess_iv.setBackgroundResource(R.mipmap.tb_more);
                    if (mess_lv.getVisibility() != View.GONE) {
                        mess_lv.setVisibility(View.GONE);
                        KeyBoardUtils.showKeyBoard(getContext(), mEditTextContent);
                        mess_iv.setBackgroundResource(R.mipmap.tb_more);
                    }
                }
            }
        });

        send_emoji_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Slots of the more panel: 1 takes a photo, 2 picks from the album, 3 opens the quick
        // phrase list.
        tbbv.setOnHeadIconClickListener(new HeadIconSelectorView.OnHeadIconClickListener() {
            @Override
            public void onClick(int location) {
                switch (location) {
                    // 拍照
                    case 1:
                        if (!CAN_WRITE_EXTERNAL_STORAGE) {
                            Toast.makeText(getContext(), "权限未开通\n请到设置中开通相册权限", Toast.LENGTH_SHORT).show();
                        } else if ("mounted".equals(Environment.getExternalStorageState())) {
                            // The camera writes the full-size image to camPicPath through
                            // EXTRA_OUTPUT; request code 1 tells onActivityResult to read it from
                            // there.
                            camPicPath = getSavePicPath();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(camPicPath)));
                            startActivityForResult(intent, 1);
                        } else {
                            showToast("请检查内存卡");
                        }
                        break;
                    // 相册
                    case 2:
                        if (!CAN_WRITE_EXTERNAL_STORAGE) {
                            Toast.makeText(getContext(), "权限未开通\n请到设置中开通相册权限", Toast.LENGTH_SHORT).show();
                        } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent();
                            // Below API 19 the picker uses ACTION_GET_CONTENT; from 19 on it uses
                            // ACTION_OPEN_DOCUMENT with an openable category and crop and scale
                            // extras. Either way the result comes back as request code 2.
                            if (Build.VERSION.SDK_INT < 19) {
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                            } else {
                                intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.putExtra("crop", "true");// 设置是否可裁剪
                                intent.putExtra("scale", "true");// 设置是否可缩放
                                intent.putExtra("scaleUpIfNeeded", true);
                            }
                            intent.setType("image/*");
                            startActivityForResult(intent, 2);
                        } else {
                            showToast("没有SD卡");
                        }
                        break;

                    // Opens the phrase list only when it is hidden; tapping it again while it is
                    // open changes nothing.
                    case 3:
                        if (mess_lv.getVisibility() == View.GONE) {
                            tbbv.setVisibility(View.GONE);
                            emoji.setBackgroundResource(R.mipmap.emoji);
                            voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
                            mess_lv.setVisibility(View.VISIBLE);
                            KeyBoardUtils.hideKeyBoard(getContext(), mEditTextContent);
                            mess_iv.setBackgroundResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                        }
                        break;
                }
            }
        });

        // Toggles the emoji group. Opening it always closes the phrase list and the more panel,
        // leaves voice mode and hides the keyboard; closing it brings the keyboard back.
        emoji.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mess_lv.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                if (emoji_group.getVisibility() == View.GONE) {
                    mEditTextContent.setVisibility(View.VISIBLE);
                    voiceBtn.setVisibility(View.GONE);
                    voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);

                    mess_iv.setBackgroundResource(R.mipmap.tb_more);

                    emoji_group.setVisibility(View.VISIBLE);

                    emoji.setBackgroundResource(R.mipmap.chatting_setmode_keyboard_btn_normal);
                    KeyBoardUtils.hideKeyBoard(getContext(), mEditTextContent);
                } else {
                    emoji_group.setVisibility(View.GONE);
                    emoji.setBackgroundResource(R.mipmap.emoji);
                    KeyBoardUtils.showKeyBoard(getContext(), mEditTextContent);
                }
            }
        });

        // Builds the 40 emoji names before getGridChildView slices them: page 1 takes indexes 0 to
        // 19 and page 2 takes 20 to 39.
        reslist = getExpressionRes(40);
        List<View> views = new ArrayList<View>();

        View gv1 = getGridChildView(1);
        View gv2 = getGridChildView(2);

        views.add(gv1);
        views.add(gv2);

        expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
        /** 文字输入框点按 */
        mEditTextContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emoji_group.setVisibility(View.GONE);
                tbbv.setVisibility(View.GONE);
                mess_lv.setVisibility(View.GONE);
                emoji.setBackgroundResource(R.mipmap.emoji);
                mess_iv.setBackgroundResource(R.mipmap.tb_more);
                voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
            }
        });

        // Choosing a phrase replaces the whole input text rather than inserting at the cursor.
        mess_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEditTextContent.setText(item[position]);
            }
        });


        bottomStatusHeight = ScreenUtil.getNavigationBarHeight(getContext());
        // 得到总页数
        page = (int) mChatDbManager.getPages(number);
    }

    /**
     * 申请动态权限
     */
    protected void getPersimmions() {
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查该权限是否已经获取
            ArrayList<String> permissions = new ArrayList<>();
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            if (addPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                // 存储结果与权限的map
                Map<String, Integer> perms = new HashMap<>();
                // 初始化
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // 判断是否授权成功
                if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    CAN_WRITE_EXTERNAL_STORAGE = false;
                    Toast.makeText(getContext(), "禁用图片权限将导致发送图片功能无法使用！", Toast.LENGTH_SHORT).show();
                }
                if (perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    CAN_RECORD_AUDIO = false;
                    Toast.makeText(getContext(), "禁用录制音频权限将导致语音功能无法使用！", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 初始化常用语列表
     */
    private void initpop() {
        mess_lv = (ListView) fragView.findViewById(R.id.mess_lv);
        adapter = new DataAdapter(getContext(), item);
        mess_lv.setAdapter(adapter);
    }

    /**
     * 下拉历史记录
     */
    private void downLoad() {
        // A pull only loads another page while nowPage is below the server's page count. nowPage
        // is advanced only after the request for the next page succeeds.
        if (nowPage < pageSize) {
            // The next page and the device selection are captured at pull time, so a device switch
            // during the request cannot change which page or device is asked for. For example,
            // with nowPage 1 and pageSize 3, page 2 is requested; once nowPage reaches 3, a pull
            // does nothing.
            final int nextPage = nowPage + 1;
            final int devicePosition = showPosition;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getList(nextPage, devicePosition, "1");
                }
            }).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            tbbv.setVisibility(View.GONE);
            mess_iv.setBackgroundResource(R.mipmap.tb_more);
            switch (requestCode) {
                // 如果是调用相机拍照时
                case 1:
                    FileInputStream fis = null;
                    try {
                        // The stream is opened only to check the path. A missing file throws
                        // FileNotFoundException, which skips the size check; the finally block
                        // closes the stream whenever it was opened.
                        fis = new FileInputStream(camPicPath);
                        File file = new File(camPicPath);
                        if (file.exists()) {//判断文件是否存在
                            Bitmap bitmap = ImageCheckoutUtil.getLoacalBitmap(camPicPath);
                            long dataKB = ImageCheckoutUtil.getImageSize(bitmap);
                            // Images above IMAGE_SIZE are compressed on a background thread before
                            // sending; the rest are sent directly from their own path.
                            if (dataKB > IMAGE_SIZE) {
                                showDialog(camPicPath);
                            } else {
                                sendImage(camPicPath);
                            }
                        } else {
                            showToast("该文件不存在!");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fis != null) {
                                fis.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                // 如果是直接从相册获取
                case 2:
                    Uri uri = data.getData();
                    //通过这个方法获取的path不能直接使用 需要进行处理
                    String path = FileSaveUtil.getPath(getContext(), uri);
                    // The picked file is kept in mCurrentPhotoFile and goes through the same size
                    // check as a camera photo.
                    mCurrentPhotoFile = new File(path);
                    if (mCurrentPhotoFile.exists()) {//判断文件是否存在
                        Bitmap bitmap = ImageCheckoutUtil.getLoacalBitmap(path);
                        long dataKB = ImageCheckoutUtil.getImageSize(bitmap);
                        if (dataKB > IMAGE_SIZE) {
                            showDialog(path);
                        } else {
                            sendImage(path);
                        }
                    } else {
                        showToast("该文件不存在!");
                    }
                    break;
            }
        }
    }

    /**
     * Puts the input area in its default state: emoji group, more panel and phrase list hidden and
     * all three icons reset. It does not touch the keyboard or voice mode.
     */
    protected void reset() {
        emoji_group.setVisibility(View.GONE);
        tbbv.setVisibility(View.GONE);
        mess_lv.setVisibility(View.GONE);
        emoji.setBackgroundResource(R.mipmap.emoji);
        mess_iv.setBackgroundResource(R.mipmap.tb_more);
        voiceIv.setBackgroundResource(R.mipmap.voice_btn_normal);
    }

    /**
     * The first call creates the Toast; later calls change its text and duration and show it
     * again.
     */
    public void showToast(String content) {

        if (mToast == null) {
            mToast = Toast.makeText(getContext(), content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    /**
     * 获取表情的gridview的子view
     *
     * @param i
     * @return
     */
    private View getGridChildView(int i) {
        View view = View.inflate(getContext(), R.layout.layout_expression_gridview, null);
        ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
        List<String> list = new ArrayList<String>();
        if (i == 1) {
            List<String> list1 = reslist.subList(0, 20);
            list.addAll(list1);
        } else if (i == 2) {
            list.addAll(reslist.subList(20, reslist.size()));
        }
        list.add("delete_expression");
        final ExpressionAdapter expressionAdapter = new ExpressionAdapter(getActivity(), 1, list);
        gv.setAdapter(expressionAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filename = expressionAdapter.getItem(position);
                try {
                    if (filename != "delete_expression") { // 不是删除键，显示表情
                        // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                        @SuppressWarnings("rawtypes")
                        Class clz = Class.forName("com.maxi.chatdemo.utils.SmileUtils");
                        Field field = clz.getField(filename);
                        String oriContent = mEditTextContent.getText().toString();
                        int index = Math.max(mEditTextContent.getSelectionStart(), 0);
                        StringBuilder sb = new StringBuilder(oriContent);
                        Spannable smiledText = SmileUtils.getSmiledText(getContext(),
                                (String) field.get(null));
                        sb.insert(index, smiledText);
                        mEditTextContent.setText(sb.toString());
                        mEditTextContent.setSelection(index + smiledText.length());
                    } else { // 删除文字或者表情
                        // Delete key: when the text before the cursor holds a "[", the span from
                        // the last "[" up to the cursor is tested as a known emoji key. If it is
                        // one, the whole span goes; otherwise, or when there is no "[", only one
                        // character before the cursor goes. For example, with "ab[xy]" and the
                        // cursor at 6, "[xy]" (2 to 6) is removed when it is a key. A cursor at 0
                        // deletes nothing.
                        if (!TextUtils.isEmpty(mEditTextContent.getText())) {

                            int selectionStart = mEditTextContent.getSelectionStart();// 获取光标的位置
                            if (selectionStart > 0) {
                                String body = mEditTextContent.getText().toString();
                                String tempStr = body.substring(0, selectionStart);
                                int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                                if (i != -1) {
                                    CharSequence cs = tempStr.substring(i, selectionStart);
                                    if (SmileUtils.containsKey(cs.toString()))
                                        mEditTextContent.getEditableText().delete(i, selectionStart);
                                    else
                                        mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                } else {
                                    mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                }

            }
        });
        return view;
    }

    /**
     * Builds the names "f1" through "f" + getSum in order. A getSum of 0 or less gives an empty
     * list, and getGridChildView needs at least 20 names for its first page.
     */
    public List<String> getExpressionRes(int getSum) {
        List<String> reslist = new ArrayList<String>();
        for (int x = 1; x <= getSum; x++) {
            String filename = "f" + x;
            reslist.add(filename);
        }
        return reslist;
    }

    /**
     * Shows no dialog. On a new thread it compresses the picture, applies the rotation step and
     * saves the result to a fresh path. sendImage is called, still on that thread, only when
     * saving reports success and the file exists; on any exception the trace is printed and
     * nothing is sent.
     */
    private void showDialog(final String path) {
        //启动新的线程进行图片压缩操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String savePath = getSavePicPath();
                    // 压缩图片
                    Bitmap bitmap = PictureUtil.compressSizeImage(path);
                    // 旋转图片
                    bitmap = PictureUtil.reviewPicRotate(bitmap, savePath);
                    boolean zoomAndRotate = FileSaveUtil.saveBitmap(bitmap, savePath);
                    File file = new File(savePath);
                    if (file.exists() && zoomAndRotate) {
                        sendImage(savePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取拍照产生的图片存储路径
     */
    private String getSavePicPath() {
        // Files go into an image_data folder under FileSaveUtil.SD_CARD_PATH, created when
        // missing; a failure there is only printed.
        String savePath = FileSaveUtil.SD_CARD_PATH + "image_data" + "/";
        try {
            FileSaveUtil.createSDDirectory(savePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 生成保存文件名
        long saveTime = System.currentTimeMillis();
        // The file name is the current millisecond count plus ".png", so two calls in the same
        // millisecond return the same path.
        return savePath + String.valueOf(saveTime + ".png");
    }

    /**
     * 获取消息实体
     */
    public ChatMessageBean getTbub(String name, int type, String tipcontent, String imgurl, String imageUrl, String imagePath, String voicePath, String voiceUrl, Float voiceLenght, int sendState, String exceptionType) {
        ChatMessageBean tbub = new ChatMessageBean();
        tbub.setUserName(name);
        tbub.setTime(returnTime());
        tbub.setType(type);
        tbub.setUserContent(tipcontent);
        tbub.setImageIconUrl(imgurl);
        tbub.setImageUrl(imageUrl);
        tbub.setUserVoicePath(voicePath);
        tbub.setUserVoiceUrl(voiceUrl);
        tbub.setUserVoiceTime(voiceLenght);
        tbub.setSendState(sendState);
        tbub.setImageLocal(imagePath);
        if (!TextUtils.isEmpty(exceptionType)) {
            tbub.setExceptionType(Integer.parseInt(exceptionType));
        }
        mChatDbManager.insert(tbub);
        return tbub;
    }


    /**
     * 房间内所有设备简单的请求
     */
    private void getUserDevices4SimpleInfo() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        netWorkUtil.requestPostByAsynew("zidevice/getUserDevices4SimpleInfo", httpParams, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getUserDevices4", "SolidVersionActivity onSuccess()" + result);
                DeviceSimpleEntity deviceSimpleEntity;
                deviceSimpleEntity = JSON.parseObject(result, DeviceSimpleEntity.class);
                if (1 == deviceSimpleEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 266;
                    message.obj = deviceSimpleEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 267;
                    message.obj = deviceSimpleEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 267;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 按设备分页查询消息记录
     */
    private void getList(int nowPage, int spinnerDevicePositionNow, String defFlag) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        // The whole house is queried, with empty ziId and scopeType, when either the requested
        // position is 0 or showPosition is 0 or below. Otherwise the selected device's ziId is
        // sent with scopeType "2". Each request asks for 20 records.
        if (spinnerDevicePositionNow == 0 || showPosition <= 0) {//选择的控制类是房间全部的时候
            httpParams.put("ziId", "");
            httpParams.put("scopeType", "");
        } else {
            httpParams.put("ziId", deviceSimpleEntity.getData().get(spinnerDevicePositionNow).getZiId());
            httpParams.put("scopeType", "2");
        }
        httpParams.put("page", "" + nowPage);
        httpParams.put("limit", "20");
        netWorkUtil.requestGetByAsy("chat/message/list?", httpParams, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getList", "onSuccess: " + result);
                VoiceChatEntity voiceChatEntity;
                voiceChatEntity = JSON.parseObject(result, VoiceChatEntity.class);
                if (1 == voiceChatEntity.getFlag()) {
                    // Assigns the page parameter to the field it shadows, so nowPage moves forward
                    // only after the server accepts the request.
                    BaseChatFragment.this.nowPage = nowPage;
                    Message message = Message.obtain();
                    message.what = 264;
                    message.obj = voiceChatEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 265;
                    message.obj = voiceChatEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 265;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    private static class UIHandle extends Handler {
        WeakReference<BaseChatFragment> weakReference;

        public UIHandle(BaseChatFragment baseChatFragment) {
            weakReference = new WeakReference<BaseChatFragment>(baseChatFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseChatFragment fragment = weakReference.get();
            fragment.callBackUiThread(msg);
        }
    }

    /**
     * Dispatches results by message code. 266 is a device list, 264 a history page, 268 a house
     * list; 265, 267 and 269 are failures and do nothing here.
     */
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 266:
                deviceSimpleEntity = (DeviceSimpleEntity) message.obj;
                // An empty or missing device list shows the no-device layout, clears the title
                // label and both lists, and passes an empty page to loadRecords so old messages
                // disappear.
                if (deviceSimpleEntity.getData() == null || deviceSimpleEntity.getData().size() <= 0) {/*无设备时*/
                    pullList.setVisibility(View.GONE);
                    noDeviceRl.setVisibility(View.VISIBLE);
                    nowPage = 1;
                    mTitleView.setHeadFuntionTxtAndSise("");
                    deviceNumListRight.clear();
                    pagelist.clear();
                    loadRecords(pagelist);
                } else {/*设备正常情况时*/
                    pullList.setVisibility(View.VISIBLE);
                    noDeviceRl.setVisibility(View.GONE);

                    // Inserts an empty placeholder at index 0 of the parsed list, so that position
                    // 0 means "all" both here and in deviceNumListRight.
                    DeviceSimpleEntity.DataBean dataBean = new DeviceSimpleEntity.DataBean();
                    dataBean.setZiId("");
                    dataBean.setAddressId("");
                    dataBean.setZiName("");
                    dataBean.setDeviceVersion("");
                    deviceSimpleEntity.getData().add(0, dataBean);
                    mTitleView.setHeadFuntionTxtAndSise("全部>");
                    showPosition = 0;
                    deviceNumListRightNow = "全部";
                    // Requests history for the whole house at the current nowPage, which the
                    // callers have already set to 1.
                    getList(nowPage, 0, "1");
                    deviceNumListRight.clear();
                    deviceNumListRight.add("全部");
                    // Starts at 1 to skip the placeholder; each label is the device's address
                    // name, then "的", then the device name.
                    for (int a = 1; a < deviceSimpleEntity.getData().size(); a++) {
                        String addressName = AddressNameUtil.getAddressName(deviceSimpleEntity.getData().get(a).getAddressId());
                        deviceNumListRight.add(addressName + "的" + deviceSimpleEntity.getData().get(a).getZiName());
                    }
                }
                break;
            case 267:

                break;
            case 264:
                VoiceChatEntity voiceChatEntity;
                voiceChatEntity = (VoiceChatEntity) message.obj;
                // pageSize is read from every response, so the downLoad limit always follows the
                // latest server total.
                pageSize = voiceChatEntity.getData().getPages();
                //使用新数据前需要清除之前老的数据
                if (pagelist != null) {
                    pagelist.clear();
                }
                if (voiceChatEntity.getData().getRecords() != null) {
                    // Walks the records backwards, so the last record in the server's list ends up
                    // first in pagelist.
                    for (int i = voiceChatEntity.getData().getRecords().size() - 1; i >= 0; i--) {
                        VoiceChatEntity.DataBean.RecordsBean recordsBean = voiceChatEntity.getData().getRecords().get(i);
                        switch (recordsBean.getSenderType()) {
                            // Sender type 2 becomes a message of type 1; types 1 and 3 to 6 become
                            // type 0. Any other sender type adds no message, but the record still
                            // goes through the cache check below.
                            case 2:
                                ChatMessageBean chatMessageBeans = new ChatMessageBean();
                                chatMessageBeans.setType(1);
                                chatMessageBeans.setTime(String.valueOf(DateUtil.timeStamp2Date(recordsBean.getCreateDate() + "", "")));
                                chatMessageBeans.setUserContent(recordsBean.getContent());
                                chatMessageBeans.setExceptionType(recordsBean.getMessageType());
                                chatMessageBeans.setSenderType(recordsBean.getSenderType());
                                if (recordsBean.getSenderType() == 3) {
                                    chatMessageBeans.setUserId(recordsBean.getZiId());
                                } else {
                                    chatMessageBeans.setUserId(recordsBean.getUserId());
                                }
                                pagelist.add(chatMessageBeans);
                                break;
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                ChatMessageBean chatMessageBean = new ChatMessageBean();
                                chatMessageBean.setType(0);
                                chatMessageBean.setTime(DateUtil.timeStamp2Date(recordsBean.getCreateDate() + "", ""));
                                chatMessageBean.setUserContent(recordsBean.getContent());
                                chatMessageBean.setExceptionType(recordsBean.getMessageType());
                                chatMessageBean.setSenderType(recordsBean.getSenderType());
                                if (recordsBean.getSenderType() == 3) {
                                    chatMessageBean.setUserId(recordsBean.getZiId());
                                } else {
                                    chatMessageBean.setUserId(recordsBean.getUserId());
                                }
                                pagelist.add(chatMessageBean);
                                break;
                        }
                        // The sender's info is fetched again when nothing is cached under
                        // id_senderType, when no lastHour is stored, or when the hour differs. For
                        // example, if lastHour is "9" and it is now 10, every record's sender is
                        // requested. Because getPhoneChatInfo saves lastHour asynchronously, every
                        // record in the same loop still sees the old hour.
                        Calendar c = Calendar.getInstance();
                        String anHour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
                        String lastHour = SharedpreferencesUtil.get("lastHour", "");
                        //判断userId或ziId的信息是否在本地存在 不存在或已过整点时重新请求网络
                        if (recordsBean.getSenderType() == 3) {
                            if (TextUtils.isEmpty(SharedpreferencesUtil.get(recordsBean.getZiId() + "_" + recordsBean.getSenderType(), "")) ||
                                    TextUtils.isEmpty(lastHour) ||!anHour.equals(lastHour)) {
                                getPhoneChatInfo(recordsBean.getZiId(), recordsBean.getSenderType());
                            }
                        } else {
                            if (!TextUtils.isEmpty(recordsBean.getUserId())) {
                                if (TextUtils.isEmpty(SharedpreferencesUtil.get(recordsBean.getUserId() + "_" + recordsBean.getSenderType(), "")) ||
                                        TextUtils.isEmpty(lastHour) ||!anHour.equals(lastHour)) {
                                    getPhoneChatInfo(recordsBean.getUserId(), recordsBean.getSenderType());
                                }
                            }
                        }
                    }
                }
                //第一页没有记录时展示提示消息
                if (nowPage == 1 && pagelist.size() == 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                    Date dt = new Date(System.currentTimeMillis());

                    ChatMessageBean chatMessageBean = new ChatMessageBean();
                    chatMessageBean.setTime(sdf.format(dt));
                    chatMessageBean.setType(0);
                    chatMessageBean.setUserContent("您与设备还没有对话");
                    chatMessageBean.setSenderType(1);
                    chatMessageBean.setExceptionType(0);
                    chatMessageBean.setUserName("");
                    pagelist.add(chatMessageBean);
                }
                loadRecords(pagelist);
                break;
            case 265:

                break;
            case 268:
                // Stores the new house list globally and rebuilds deviceNumList, which holds the
                // house names followed by one manage entry. The popup opens HomeManageActivity for
                // that last index.
                Constans.homeListEntity = (HomeListEntity) message.obj;
                Constans.deviceNumList.clear();
                if (Constans.homeListEntity.getData() != null) {
                    // A position past the end falls back to 0. For example, position 3 with 2
                    // houses becomes 0, and with an empty list size - 1 is -1, so it also becomes
                    // 0.
                    if (Constans.deviceNumListPosition > Constans.homeListEntity.getData().size() - 1) {/*如果房间已被删除 找不到原位置 就显示第一个*/
                        Constans.deviceNumListPosition = 0;
                    }

                    Constans.deviceNumList.clear();
                    for (int a = 0; a < Constans.homeListEntity.getData().size(); a++) {
                        // While isUseDefFlag is set, the position moves to the house flagged as
                        // default. The loop does not break, so the last flagged house wins.
                        if (Constans.homeListEntity.getData().get(a).getDefFlag() == 1 && Constans.isUseDefFlag) {
                            Constans.deviceNumListPosition = a;
                        }
                        Constans.deviceNumList.add(Constans.homeListEntity.getData().get(a).getName());
                    }
                    Constans.deviceNumList.add(getString(R.string.home_manage));
                    if (!Constans.homeListEntity.getData().isEmpty()) {
                        mTitleView.setHomeNameTxt(Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getName());
                    }
                }
                // Posts "3", which this class's ChooseHomeEvent handler ignores, so the device
                // reload happens only through the call below.
                EventBus.getDefault().post(new ChooseHomeEvent("3"));
                if (Constans.homeListEntity.getData() != null && !Constans.homeListEntity.getData().isEmpty()) {
                    getUserDevices4SimpleInfo();/*查询ai设备*/
                }
                break;
            case 269:
                break;
        }
    }

    /**
     * 初始化自定义弹框列表
     */
    private void initListItem(List<String> listInput, int flag, String mLocationName) {
        //声明监听器
        setPopupWindowListener(flag);
        //创建自定义弹出框
        mWindow = null;
        mWindow = new RankingPopupWindow(getActivity(), listInput, mLocationName, listener, mTitleView, flag);
    }

    /**
     * 自定义弹框监听器
     */
    private void setPopupWindowListener(int flag) {
        // Built fresh each time so the anonymous class captures the flag of the popup about to
        // open: 1 for devices, anything else for houses.
        listener = null;
        listener = new RankingPopupWindow.Listener() {
            @Override
            public void onItemClickListener(int position) {
                if (flag == 1) {
                    //设备选择
                    if (showPosition == position) {
                        return;
                    }
                    showPosition = position;
                    deviceNumListRightNow = deviceNumListRight.get(showPosition);
                    mTitleView.setHeadFuntionTxtAndSise(deviceNumListRightNow + ">");
                    nowPage = 1;/*切换设备后从第一页重新查询*/
                    getList(nowPage, showPosition, "1");
                } else {
                    if (position == Constans.deviceNumList.size() - 1) {//管理房间
                        Intent intent = new Intent(getContext(), HomeManageActivity.class);
                        startActivity(intent);
                    } else {
                        // Picking a house clears isUseDefFlag so the coming 268 result keeps this
                        // index instead of the default house. It also resets the device filter to
                        // all, shortens long names as the event handler does, stores the default
                        // house through MainFragment5 and reloads the house list.
                        Constans.isUseDefFlag = false;
                        Constans.deviceNumListPosition = position;
                        showPosition = 0;
                        if (Constans.deviceNumList.get(position).length() > 9) {
                            mTitleView.setHomeNameTxt(Constans.deviceNumList.get(position).substring(0, 6) + "…");
                        } else {
                            mTitleView.setHomeNameTxt(Constans.deviceNumList.get(position));
                        }
                        MainFragment5.setDefaultHouse();
                        queryHouses();/*查询房间*/
                    }
                }
            }

            @Override
            public void onPopupWindowDismissListener() {
            }
        };
    }

    /**
     * 查询聊天对象信息
     */
    private void getPhoneChatInfo(final String id, int senderType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        httpParams.put("id", id);
        httpParams.put("senderType", senderType + "");
        netWorkUtil.requestGetByAsy("chat/user/info?", httpParams, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("getPhoneChatInfo", "onSuccess()" + result);
                PhoneChatInfoEntity chatInfoEntity = JSON.parseObject(result, PhoneChatInfoEntity.class);
                if (1 == chatInfoEntity.getFlag()) {
                    SharedpreferencesUtil.save(id+"_"+senderType,result);//保存数据信息 避免多次查询
                    Calendar c = Calendar.getInstance();
                    //获取24小时制小时
                    String anHour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
                    SharedpreferencesUtil.save("lastHour", anHour);//保存当前小时 小时不同的话重新请求
                }
            }

            @Override
            public void onFail(String error) {
                Message message = Message.obtain();
                message.what = 288;
                message.obj = error;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 查询房间列表信息
     */
    private void queryHouses() {
        HashMap<String, Object> queryHousePay = new HashMap<>();
        // Sends an empty JSON object as the body. Flag 1 delivers the list as code 268, -401 sends
        // code 14, and any other flag or a failure sends 269 with the message text.
        NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/room/houseInfoList?",
                queryHousePay, "{}", new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("queryHouses1", "UpdatePwActivity onSuccess()" + result);
                        HomeListEntity homeListEntity = JSON.parseObject(result, HomeListEntity.class);
                        if (-401 == homeListEntity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 14;
                            callBackUiThread(message);
                        } else if (1 == homeListEntity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 268;
                            message.obj = homeListEntity;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 269;
                            message.obj = homeListEntity.getMsg();
                            callBackUiThread(message);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        Message message = Message.obtain();
                        message.what = 269;
                        message.obj = error;
                        callBackUiThread(message);
                    }
                });
    }

    /**
     * Consumes only the ACTION_DOWN of KEYCODE_ENTER, so the key event never reaches the text box;
     * every other key, and the Enter release, passes through.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                //拦截回车键按下
                return true;
            }
            return false;
        }
    };

}
