/*
 * Shows the plug rows of the child device named by the "ziId" extra and switches the screen
 * between control, learn and delete modes. Each server call goes through NetWorkUtil and reports
 * back by building a Message whose what code identifies the request and its outcome.
 * callBackUiThread dispatches that code and updates mdatas, the adapter and the title bar. The
 * list is reloaded on create and on every resume, so rows changed in SwitcherLearnActivity appear
 * on return. SwitcherAdapter's static positionTagInt and positionTagSwitcher are shared with the
 * adapter and are set or reset here around adds, deletes, mode changes and onDestroy.
 */
package com.mivoria.z1.device.switcher;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.PlugEvent;
import com.mivoria.z1.database.entity.VoiceSwitchControlEntity;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.light.LightAdapter;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.BottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Overrides callBackUiThread and onClick from BaseActivity and uses its mHandler for delayed work;
 * all request results funnel into callBackUiThread.
 */
public class SwitcherActivity extends BaseActivity{
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Rows shown by mSwitcherAdapter. List indices are the positions used by the row callbacks,
     * voicePosition and message arg1. Rows are replaced wholesale on code 78, appended on code 81
     * and removed by index when a row is deleted.
     */
    private List<LightDetaiEntity> mdatas;
    private SwitcherAdapter mSwitcherAdapter;
    /**
     * True while in learn mode. It starts from the "switcherStateTag" extra and is changed by the
     * title button, the learn prompt, the action sheet and a list result with no rows.
     */
    private boolean isLearn;
    /**
     * True while rows show delete controls; in that state the back button and the title function
     * act on delete mode instead of closing or opening the sheet.
     */
    private boolean isDelete = false;
    /**
     * When true, onEventMainThread does not post code 76; it starts false and is set to false
     * again on entering delete mode.
     */
    private boolean isDeleteAll = false;
    private TitleView mTitleView;
    private TextView mAddCurtains;
    private LinearLayout learningLl;
    private RelativeLayout lightBottomRl;
    private String ziId;
    private String userId;
    /**
     * Index of the row whose voice setting was last confirmed; code 76 toggles that row's
     * voiceFlag.
     */
    private int voicePosition;
    /**
     * Dialog of the latest voice request. Code 76 acts only while it is showing, so a push event
     * and the six-second timer cannot both toggle the flag.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switcher_control);
        initView();
        initListener();
        selectInfoByZi();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLearn) {
            SwitcherAdapter.positionTagSwitcher = false;
        }
        selectInfoByZi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwitcherAdapter.positionTagInt =-1;
    }

    /**
     * Creates and shows a new dialog on each call and replaces the field. Only sendVoiceBlindMsg
     * calls it, so a showing dialog means a voice change is pending.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Handler for a PlugEvent. It logs the message and, unless isDeleteAll is set, posts code 76,
     * so a pushed event can finish a pending voice change before the six-second timer does. With
     * no loading dialog showing, code 76 changes nothing.
     */
    public void onEventMainThread(PlugEvent event) {
        Log.e("nettyUtil",event.getMsg());
        if (!isDeleteAll){
            Message message = new Message();
            message.what = 76;
            callBackUiThread(message);
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // Expects both extras to be present. "ziId" is kept for request parameters, and a
        // "switcherStateTag" of "0" opens the screen in learn mode; any other value opens control
        // mode.
        ziId = getIntent().getExtras().get("ziId").toString();
        userId = SharedpreferencesUtil.get("userphone", "");
        String stateTag = (String) getIntent().getExtras().get("switcherStateTag");
        if(stateTag.equals("0")){
            isLearn = true;
        }else{
            isLearn = false;
        }
        // These views are toggled by showLearn and showControl, so they must be found before the
        // mode is applied at the end of initView.
        mAddCurtains = findViewById(R.id.tv_curtains_add);
        learningLl = findViewById(R.id.ll_sweep_continue_learn);
        lightBottomRl = findViewById(R.id.rl_bottom);
        mTitleView = findViewById(R.id.title_curtains);
        mTitleView.setHead(R.string.chazuo);
        mTitleView.clearBackGroud();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // In delete mode, back only leaves delete mode and redraws the rows; otherwise it
                // closes the screen.
                if (isDelete) {
                    isDelete = false;
                    mSwitcherAdapter.setIsDelete(isDelete);
                    mSwitcherAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }
            }

            @Override
            public void onFunction() {
                // The title function has three meanings: confirm delete in delete mode, save
                // (leave learn mode) in learn mode, and otherwise open the action sheet.
                if (isDelete) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(SwitcherActivity.this, new Callback() {
                        @Override
                        public void callback(int index) {
                            // Index 1 asks the server to remove the whole child device with device
                            // type "010"; on success code 23 closes the screen after two seconds.
                            // Both choices leave delete mode at once, without waiting for the
                            // reply.
                            switch (index) {
                                case 0:
                                    isDelete = false;
                                    mSwitcherAdapter.setIsDelete(isDelete);
                                    mSwitcherAdapter.notifyDataSetChanged();
                                    break;
                                case 1:
                                    deleteChildDevice("010", ziId);
                                    isDelete = false;
                                    mSwitcherAdapter.setIsDelete(isDelete);
                                    mSwitcherAdapter.notifyDataSetChanged();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    confirmDialog.setContent(R.string.sure_delete_device);
                    confirmDialog.setCancleBtn(R.string.cancel);
                    confirmDialog.setSureBtn(R.string.sure);
                    confirmDialog.setCancelable(false);
                    confirmDialog.show();
                } else {
                    // In learn mode this button shows the save text set by showLearn. Pressing it
                    // only switches the view back to control mode and sends no request.
                    if(isLearn){
                        isLearn = false;
                        showControl();
                        mSwitcherAdapter.setIsLearn(false);
                        mSwitcherAdapter.notifyDataSetChanged();
                    }else {
                        // Clears both of the adapter's static marks before the sheet opens.
                        if (SwitcherAdapter.positionTagInt != -1) {
                            SwitcherAdapter.positionTagInt = -1;
                        }
                        SwitcherAdapter.positionTagSwitcher = false;
                        // With no rows the sheet is not shown, so the button does nothing.
                        if(mdatas.size() != 0){
                            DeviceBottomDialog deviceDialog = new DeviceBottomDialog(SwitcherActivity.this, new Callback() {
                                @Override
                                public void callback(int index) {
                                    // Sheet choices: 1 enters delete mode and relabels the title
                                    // and back text, 3 opens VoiceDeclareActivity with tag "010",
                                    // and 4 enters learn mode.
                                    switch (index) {
                                        case 1:
                                            isDeleteAll = false;
                                            isDelete = true;
                                            mSwitcherAdapter.setIsDelete(isDelete);
                                            mSwitcherAdapter.notifyDataSetChanged();
                                            mTitleView.setHeadFuntionTxt(R.string.delete);
                                            mTitleView.setHeadFuntionGone();
                                            mTitleView.setBackTxt(getString(R.string.cancel));
                                            break;
                                        case 3:
                                            Intent intent = new Intent(SwitcherActivity.this, VoiceDeclareActivity.class);

                                            intent.putExtra("tag","010");
                                            startActivity(intent);

                                            break;
                                        case 4:
                                            isLearn = true;
                                            showLearn();
                                            mSwitcherAdapter.setIsLearn(true);
                                            mSwitcherAdapter.notifyDataSetChanged();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });

                            deviceDialog.setContent();
                            deviceDialog.setLearnTxt(R.string.Add_socket);
                            deviceDialog.setSureBtnTxt(R.string.Delete_socket);
                            deviceDialog.setCancelable(false);
                            Window window = deviceDialog.getWindow();
                            window.setGravity(Gravity.BOTTOM);  //设置对话框的位置和对话框的大小
                            WindowManager.LayoutParams lp = window.getAttributes();
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(lp);
                            deviceDialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        // The title and bottom bar follow the starting mode before the list exists; showLearn
        // tolerates mdatas still being null at this point.
        if (isLearn){
            showLearn();
        }else{
            showControl();
        }
        mdatas = new ArrayList<>();
        // The adapter gets the list and the starting flags. Later mode changes reach it only
        // through setIsLearn or setIsDelete, each followed by a notify.
        mSwitcherAdapter = new SwitcherAdapter(this, mdatas, isLearn, isDelete);
        mRecyclerView = findViewById(R.id.smr_parent_device_list);
        RecyclerViewNoBugLinearLayoutManager deviceLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        deviceLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setLayoutManager(deviceLinearLayoutManager);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setAdapter(mSwitcherAdapter);
        // The adapter reports row actions through LightAdapter's listener interface, passing the
        // row position and a type code.
        mSwitcherAdapter.setOnItemLightClickListener(new LightAdapter.OnItemLightClickListener() {
            @Override
            public void onLearnLightClick(int position, int type) {
                // Opens learning for this row with its id, its ziId and studyType "1"; onResume
                // reloads the list on return.
                Intent intent = new Intent(SwitcherActivity.this, SwitcherLearnActivity.class);
                intent.putExtra("id", mdatas.get(position).getId());
                intent.putExtra("ziId", mdatas.get(position).getZiId());
                intent.putExtra("studyType", "1");
                startActivity(intent);
            }

            @Override
            public void onLightOpenCloseClick(int position, int type) {
                // Type 0 passes the row's off infrared and type 2 its on infrared to
                // studyAndControllPlug, each after a short vibration; type 1 does nothing.
                switch (type) {
                    case 0:
                        setShake();
                        studyAndControllPlug(mdatas.get(position).getOffInfrared());
                        break;
                    case 1:

                        break;
                    case 2:
                        setShake();
                        studyAndControllPlug(mdatas.get(position).getOnInfrared());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onVoiceClick(int position, int type) {
                // Handler bound to the looper of the thread handling the click; it runs the
                // six-second timer that posts code 76.
                Handler ThreadHandler = new Handler();
                // Types 1 and 2 ask to turn voice control on or off for the row, type 3 shows a
                // toast, and type 4 opens the row action sheet.
                switch (type) {
                    case 1:
                        setShake();
                        ConfirmDialog openVoiceDialog = new ConfirmDialog(SwitcherActivity.this, new Callback() {
                            @Override
                            public void callback(int index) {
                                switch (index) {
                                    case 1:
                                        // voicePosition must be set before the request, because
                                        // code 76 from either the push event or the timer toggles
                                        // that row. Example: confirming on row 2 sends controlFlag
                                        // 1. If a PlugEvent arrives after two seconds, code 76
                                        // toggles row 2 and dismisses the dialog. The timer's code
                                        // 76 at six seconds then finds no dialog showing and does
                                        // nothing.
                                        voicePosition = position;
                                        ThreadHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 76;
                                                callBackUiThread(message);
                                            }
                                        }, 6000L);
                                        sendVoiceBlindMsg(1, mdatas.get(position).getId());
                                        break;
                                    case 0:
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        openVoiceDialog.setContent("开启语音控制？");
                        openVoiceDialog.setCancleBtn(R.string.cancel);
                        openVoiceDialog.setSureBtn(R.string.sure);
                        openVoiceDialog.setCancelable(false);
                        openVoiceDialog.show();
                        break;
                    case 2:
                        setShake();
                        ConfirmDialog closeVoiceDialog = new ConfirmDialog(SwitcherActivity.this, new Callback() {
                            @Override
                            public void callback(int index) {
                                switch (index) {
                                    case 1:
                                        // Same flow as turning voice on, but it sends controlFlag
                                        // 0 instead of 1.
                                        voicePosition = position;
                                        ThreadHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 76;
                                                callBackUiThread(message);
                                            }
                                        }, 6000L);
                                        sendVoiceBlindMsg(0, mdatas.get(position).getId());
                                        break;
                                    case 0:
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        closeVoiceDialog.setContent("关闭语音控制？");
                        closeVoiceDialog.setCancleBtn(R.string.cancel);
                        closeVoiceDialog.setSureBtn(R.string.sure);
                        closeVoiceDialog.setCancelable(false);
                        closeVoiceDialog.show();
                        break;
                    case 3:
                        ToastUtil.show(SwitcherActivity.this, "请完成窗帘学习");
                        break;
                    case 4:
                        BottomDialog bottomDialog = new BottomDialog(SwitcherActivity.this, new Callback() {
                            @Override
                            public void callback(int index) {
                                // Choice 1 deletes the row. delPlugEntity must run before
                                // mdatas.remove, because it reads the row's id by position. The
                                // row is dropped locally at once, and a failed delete (code 84)
                                // reloads the list. Choice 2 opens the position picker.
                                switch (index) {
                                    case 1:
                                        delPlugEntity(position);
                                        mdatas.remove(position);
                                        showLearn();
                                        // positionTagInt becomes the new last index, or 0 when no
                                        // rows remain. Example: deleting one of three rows leaves
                                        // two, giving 1. It is set after showLearn, which would
                                        // otherwise clear positionTagSwitcher.
                                        if (mdatas.size() != 0) {
                                            SwitcherAdapter.positionTagInt = mdatas.size() - 1;
                                        } else {
                                            SwitcherAdapter.positionTagInt = 0;
                                        }
                                        SwitcherAdapter.positionTagSwitcher = true;
                                        mSwitcherAdapter.notifyDataSetChanged();
                                        break;
                                    case 2:
                                        showPositionBottom();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        bottomDialog.setCancelable(false);
                        Window window = bottomDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);  //设置对话框的位置和对话框的大小
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                        bottomDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reloads the list on pull-to-refresh through selectInfoByZi.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            selectInfoByZi();
        }
    };
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int height = getResources().getDimensionPixelSize(R.dimen.y76);
            int width = getResources().getDimensionPixelSize(R.dimen.y76);
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the swiped menu first. For item 0 of the right-hand menu it removes that row
            // from the list only and sends no request.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                switch (menuPosition) {
                    case 0:
                        mdatas.remove(adapterPosition);
                        mSwitcherAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    };

    /**
     * Sends controlFlag (1 on, 0 off) for the plug id under this ziId while the loading dialog
     * shows. A reply with flag 1 posts code 87, and any other flag posts 88 with the server
     * message. Flag 5003 only calls NettyHandlerUtil.getInstance() and posts nothing, so the
     * dialog stays up until code 76 arrives from a PlugEvent or the timer.
     */
    private void sendVoiceBlindMsg(int type, String id) {
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("id", id);
        parms.put("ziId", ziId);
        parms.put("controlFlag", "" + type);
        netWorkUtil.requestPostByAsynew("plug/allowVoiceControll?", parms, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("allowVoiceControll", "ShareDeviceActivity onSuccess()" + response);
                VoiceSwitchControlEntity deleteEntity = JSON.parseObject(response, VoiceSwitchControlEntity.class);
                if (1 == deleteEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 87;
                    message.obj = deleteEntity;
                    callBackUiThread(message);
                } else if (5003 == deleteEntity.getFlag()){
                    NettyHandlerUtil.getInstance();
                }else {
                    Message message = Message.obtain();
                    message.what = 88;
                    message.obj = deleteEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 88;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * Removes the child device given by ziId and deviceType. Flag 1 posts code 23 with the parsed
     * entity; any other flag or a request failure posts 24 with a message for a toast.
     */
    private void deleteChildDevice(String deviceType, String ziId){
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("ziId", ziId);
        parms.put("deviceType", deviceType);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", parms, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                AddChildDeviceEntity deleteEntity = JSON.parseObject(response, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + response);
                if (1 == deleteEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 23;
                    message.obj = deleteEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 24;
                    message.obj = deleteEntity.getMsg();
                    callBackUiThread(message);
                }
            }
            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 24;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    private void sendVoiceControllInfo(String voiceCode) {
    }

    /**
     * 设备震动
     */
    private void setShake() {
        // Pattern {0, 100} with repeat -1 means no initial delay and 100 ms of vibration, played
        // once.
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{0, 100}, -1);
    }

    /**
     * 显示控制界面
     */
    private void showControl() {
        // Control mode: the title function shows the more icon, which opens the sheet in
        // onFunction, and the learn prompt and bottom bar are hidden.
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        lightBottomRl.setVisibility(View.GONE);
    }

    /**
     * 显示学习界面
     */
    private void showLearn() {
        // Learn mode: the title function becomes save text whose color flag is true only when rows
        // exist, and mdatas may still be null when called from initView. It also clears
        // positionTagSwitcher, so callers that need it true must set it afterwards, as code 81 and
        // row deletion do.
        SwitcherAdapter.positionTagSwitcher = false;
        mTitleView.setHeadFuntionTxt(R.string.save);
        mTitleView.setHeadFuntionGone();
        if (mdatas != null && mdatas.size() != 0) {
            mTitleView.setHeadFuntionTxtColor(true);
        } else {
            mTitleView.setHeadFuntionTxtColor(false);
        }
        learningLl.setVisibility(View.GONE);
        lightBottomRl.setVisibility(View.VISIBLE);
    }

    /**
     * 点击监听
     */
    private void initListener() {
        // Both views are handled by onClick below.
        mAddCurtains.setOnClickListener(this);
        learningLl.setOnClickListener(this);
    }

    @Override
    public void callBackUiThread(Message message) {
        // Single dispatcher for every request result. The what code names the request and its
        // outcome, and obj carries either the parsed entity or a message string for a toast.
        switch (message.what) {
            case 87:
                VoiceSwitchControlEntity voiceSwitchControlEntity = (VoiceSwitchControlEntity)message.obj;
                sendVoiceControllInfo(voiceSwitchControlEntity.getObj().getVoiceCode());
                break;
            case 80:
                String errorStr80 = (String)message.obj;
                ToastUtil.show(SwitcherActivity.this,errorStr80);
                break;
            // The showing dialog is the only sign that a voice change is pending, so dismissing it
            // first turns later code 76 messages into no-ops. The flag is toggled from its current
            // value: "1" becomes "0", and anything else becomes "1".
            case 76:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                    if (mdatas.get(voicePosition).getVoiceFlag().equals("1")){
                        mdatas.get(voicePosition).setVoiceFlag("0");
                        ToastUtil.show(SwitcherActivity.this, "关闭语音成功");
                    }else {
                        mdatas.get(voicePosition).setVoiceFlag("1");
                        ToastUtil.show(SwitcherActivity.this, "开启语音成功");
                    }
                    mSwitcherAdapter.notifyItemChanged(voicePosition);
                }
                break;
            // A successful row delete acts further only when the returned object reports voiceFlag
            // "1"; the row itself was already removed locally.
            case 83:
                VoiceSwitchControlEntity voiceEntity = (VoiceSwitchControlEntity)message.obj;
                if (voiceEntity != null && voiceEntity.getObj() != null && voiceEntity.getObj().getVoiceFlag().equals("1")) {
                    sendVoiceControllInfo(voiceEntity.getObj().getVoiceCode());
                }
                break;
            // Voice request failure: it closes the pending dialog, so a later code 76 does not
            // toggle the flag, then shows the message.
            case 88:
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(SwitcherActivity.this, (String) message.obj);
                break;
            // The row delete failed after the row was already removed locally, so the list is
            // reloaded from the server to match it again.
            case 84:
                ToastUtil.show(SwitcherActivity.this, (String) message.obj);
                selectInfoByZi();
                break;
            // Failures of the list load (77), rename (86), child device delete (24) and add (82)
            // only show the message.
            case 77:
            case 86:
            case 24:
            case 82:
                String errorStr = (String)message.obj;
                ToastUtil.show(SwitcherActivity.this,errorStr);
                break;
            case 78:
                // Replaces the whole list with the server's rows. A null list means no plugs yet,
                // so the screen switches to learn mode.
                LightListEntity lightEntity = (LightListEntity)message.obj;
                mdatas.clear();
                if (lightEntity.getObj() != null){
                    mdatas.addAll(0,lightEntity.getObj());
                }else {
                    isLearn = true;
                    showLearn();
                    mSwitcherAdapter.setIsLearn(true);
                    mSwitcherAdapter.notifyDataSetChanged();
                }
                mSwitcherAdapter.notifyDataSetChanged();
                break;
            case 81:

                // Appends the new plug, stays in learn mode and marks the last row for the adapter
                // before scrolling to it. Example: with two rows, an add gives three rows,
                // positionTagInt 2, and a scroll to position 2.
                LightEntity lightDetaiEntity = (LightEntity)message.obj;
                mdatas.add(lightDetaiEntity.getObj());

                showLearn();
                if (mdatas.size() != 0) {
                    SwitcherAdapter.positionTagInt = mdatas.size() - 1;
                } else {
                    SwitcherAdapter.positionTagInt = 0;
                }
                SwitcherAdapter.positionTagSwitcher = true;
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                mRecyclerView.smoothScrollToPosition(mdatas.size() - 1);
                mSwitcherAdapter.notifyDataSetChanged();
                break;
            case 85:
                // arg1 is the row index captured when the rename was sent; only that row's
                // addressName is replaced, with the name returned by the server.
                SwitcherAdapter.positionTagSwitcher = false;
                LightEntity updateEntity = (LightEntity)message.obj;
                mdatas.get(message.arg1).setAddressName(updateEntity.getObj().getAddressName());
                mSwitcherAdapter.notifyDataSetChanged();
                break;
            case 23:
                // Child device deleted: it shows the server message and finishes the screen 2000
                // ms later through mHandler.
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) message.obj;
                ToastUtil.show(SwitcherActivity.this, addChildDeviceEntity.getMsg());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            default:
                break;
        }
    }

    /**
     * 查询子帐下所有的插座信息
     */
    private void selectInfoByZi() {
        // Loads every plug row for the "ziId" extra, read from the intent again rather than from
        // the field. Flag 1 posts code 78 with the parsed list; any other flag or a failure posts
        // 77 with a message.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("ziId", getIntent().getExtras().get("ziId").toString());
        netWorkUtil.requestPostByAsynew("plug/selectInfoByZi?", parms, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("selectInfoByZi", "ShareDeviceActivity onSuccess()" + response);
                LightListEntity lightListEntity = JSON.parseObject(response, LightListEntity.class);
                if (1 == lightListEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 78;
                    message.obj = lightListEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 77;
                    message.obj = lightListEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 77;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The add view opens the name dialog in add mode (type 0); the learn prompt enters learn
        // mode and redraws the rows.
        switch (v.getId()) {
            case R.id.tv_curtains_add:
                showModifyPop(0, 0);
                break;
            case R.id.ll_sweep_continue_learn:
                isLearn = true;
                showLearn();
                mSwitcherAdapter.setIsLearn(isLearn);
                mSwitcherAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void showPositionBottom() {
        // A freshly inflated copy of the activity layout serves only as the view passed to
        // showAtLocation; the picker's result is only logged.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_switcher_control, null);
        PositionPopupWindow mCustomPopupWindow = new PositionPopupWindow(this, "2", new PositionPopupWindow.OnCompleteListener() {
            @Override
            public void onComplete(String pos, List<String> list) {
                Log.i("showPositionBottom", "SwitcherActivity onComplete()" + pos + list.toString());
            }
        });
        mCustomPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);  //相对根布局
    }


    public void showModifyPop(final int pos, final int type) {
        // With type 0 the typed name adds a new plug; any other type renames row pos and prefills
        // its current name. Confirming (index 1) with text that is blank after trimming does
        // nothing, and cancelling (index 0) does nothing.
        RenameNameDialog renameNameDialog = new RenameNameDialog(this, new RenameNameDialog.Callback1() {
            @Override
            public void callback(int index, String text) {
                switch (index) {
                    case 0:
                        break;
                    case 1:
                        if (TextUtils.isEmpty(text.trim())) {
                        } else {
                            if (type == 0) {
                                addPlugEntity(text);
                            } else {
                                updatePlugEntityName(text,mdatas.get(pos).getId(),pos);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        renameNameDialog.setMaxEms(4);
        if (type == 0) {
            renameNameDialog.setContent("所添加的窗帘位置进行命名");
        } else {
            renameNameDialog.setOldName(mdatas.get(pos).getAddressName());
            renameNameDialog.setContent("要修改的窗帘的名称");
        }

        renameNameDialog.setCancleBtn(R.string.cancel);
        renameNameDialog.setSureBtn(R.string.sure);
        renameNameDialog.setCancelable(false);
        renameNameDialog.show();
    }

    /**
     * 修改名称
     */
    private void updatePlugEntityName(String addressName,String id,int adapterPos) {
        // Sends the trimmed name for plug id. The row index rides in arg1 so that code 85 can
        // update that row, and failures go to code 86. A null name stops with a toast before any
        // request.
        if (addressName == null) {
            ToastUtil.show(this, "位置不能为空");
            return;
        }
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("id", id);
        parms.put("addressName", addressName.trim());
        netWorkUtil.requestPostByAsynew("plug/updatePlugEntityName?", parms, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("updatePlugEntityName", "ShareDeviceActivity onSuccess()" + response);
                LightEntity updateEntity = JSON.parseObject(response, LightEntity.class);
                if (1 == updateEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 85;
                    message.obj = updateEntity;
                    message.arg1 = adapterPos;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 86;
                    message.obj = updateEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 86;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }
    /**
     * Reads the plug id from mdatas at adapterPos when called, so it must run before the row is
     * removed. Flag 1 posts code 83; other flags and failures post 84, which reloads the list.
     */
    private void delPlugEntity(int adapterPos) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("id", mdatas.get(adapterPos).getId());
        parms.put("deviceType","010");
        netWorkUtil.requestPostByAsynew("plug/delPlugEntity?", parms, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("delBlindEntity", "ShareDeviceActivity onSuccess()" + response);
                VoiceSwitchControlEntity deleteEntity = JSON.parseObject(response, VoiceSwitchControlEntity.class);
                if (1 == deleteEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 83;
                    message.obj = deleteEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 84;
                    message.obj = deleteEntity.getMsg();
                    callBackUiThread(message);
                }
            }
            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 84;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }

    /**
     * 添加插座
     */
    private void addPlugEntity(String addressName) {
        // Creates a plug under the "ziId" extra, and an empty name falls back to the
        // R.string.keting text, although showModifyPop never passes blank text. Flag 1 posts code
        // 81 with the new entity; otherwise code 82 carries a message.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("ziId", getIntent().getExtras().get("ziId").toString());
        if (!TextUtils.isEmpty(addressName)) {
            parms.put("addressName", addressName.trim());
        } else {
            parms.put("addressName", getString(R.string.keting));
        }
        netWorkUtil.requestPostByAsynew("plug/addPlugEntity?", parms, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("addPlugEntity", "ShareDeviceActivity onSuccess()" + response);
                LightEntity addEntity = JSON.parseObject(response, LightEntity.class);
                if (1 == addEntity.getFlag()) {
                    Message message = Message.obtain();
                    message.what = 81;
                    message.obj = addEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 82;
                    message.obj = addEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message message = Message.obtain();
                message.what = 82;
                message.obj = errorMsg;
                callBackUiThread(message);
            }
        });
    }
    private void studyAndControllPlug(String infrared) {
    }

}
