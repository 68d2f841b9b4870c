/*
 * Shows the curtain entries that belong to one parent device, whose id comes in the launch intent,
 * and lets the user add, rename, delete, reverse and voice-enable them. The screen has a control
 * mode and an edit mode, held in isLearn and mirrored into CurtainsAdapter. Every server call runs
 * through NetWorkUtil and reports back by building a Message whose what code names the outcome and
 * passing it to callBackUiThread. That one switch then updates mdatas, the list the adapter was
 * built with, and refreshes the adapter. Voice requests share voicePosition, isVoicePending and
 * mLoadingDialog with the 76 handler. Whole-device deletion shares isDeleteAll with the event
 * handler.
 */
package com.mivoria.z1.device.curtains;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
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
import com.mivoria.z1.database.entity.BlindEvent;
import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.light.LightAdapter;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.CurtainBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 窗帘的界面
 */
public class CurtainsActivity extends BaseActivity {

    /**
     * Title bar whose function button leaves edit mode, or in control mode opens the device
     * options dialog.
     */
    private TitleView mTitleView;
    /**
     * 添加窗帘
     */
    private TextView mAddCurtains;
    /**
     * 继续学习
     */
    private LinearLayout learningLl;
    /**
     * 底部布局
     */
    private RelativeLayout lightBottomRl;

    /**
     * 窗帘列表适配器
     */
    private CurtainsAdapter mCurtainsAdapter;
    /**
     * Set just before the whole-device deletion request and cleared only by its failure message
     * 24; while it is true, BlindEvents do not post 76.
     */
    private boolean isDeleteAll = false;
    /**
     * List view for mdatas; its rows are bound by mCurtainsAdapter.
     */
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Created once in initView and never reassigned. Elsewhere it is only changed in place (clear,
     * addAll, add, remove), and each change is followed by a notify call on mCurtainsAdapter.
     * Adapter positions index straight into it, so a stale position after a reload can point at
     * another entry.
     */
    private List<LightDetaiEntity> mdatas;
    //是否进入编辑键
    private boolean isLearn;
    private String userId;
    /**
     * Parent device id read from the "ziId" extra, sent with the whole-device delete and voice
     * requests.
     */
    private String ziId;
    /**
     * Replaced by a new dialog on each voice request; dismissed by message 76 or 88.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Position in mdatas whose voiceFlag the next 76 flips; stored when the user confirms the
     * voice dialog, not when it opens.
     */
    private int voicePosition;
    /**
     * True from sendVoiceBlindMsg until the first 76 flips the flag or an 88 failure arrives.
     */
    private boolean isVoicePending;

    /**
     * initView must run before the list request, because the 78 handler writes into mdatas and the
     * adapter that initView creates. onResume follows onCreate, so the list is requested twice
     * when the screen first opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtains_control);

        initView();
        initListener();
        selectBlindByZi();
    }

    /**
     * Reloads the list on every return to this screen, for example after CurtainsLearnActivity
     * closes. In edit mode the static positionTagCurtain flag is cleared first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isLearn) {
            CurtainsAdapter.positionTagCurtain = false;
        }
        selectBlindByZi();
    }

    /**
     * The adapter's tag fields are static and outlive this activity, so they go back to false and
     * -1 here. Otherwise the next curtain screen would start with this one's values.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CurtainsAdapter.positionTagCurtain = false;
        CurtainsAdapter.positionTagInt = -1;
    }

    /**
     * Each call builds and shows a new dialog and drops the reference to the previous one.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Logs the event text and passes a 76 message to callBackUiThread itself, so a pending voice
     * toggle can finish before its 6-second timer does.
     */
    public void onEventMainThread(BlindEvent event) {
        Log.e("nettyUtil", event.getMsg());
        // While the whole device is being deleted, events no longer post 76, so the list is not
        // touched once deletion has started. isDeleteAll is cleared again if the deletion fails.
        if (!isDeleteAll) {
            Message message = new Message();
            message.what = 76;
            callBackUiThread(message);
        }

    }

    /**
     * Reads the launch extras and wires the title, list and row callbacks. The extras bundle and
     * its "ziId" and "curtainsStateTag" entries must be present, or these lookups throw.
     */
    private void initView() {
        ziId = getIntent().getExtras().get("ziId").toString();
        userId = SharedpreferencesUtil.get("userphone", "");
        // A curtainsStateTag of "0" opens in edit mode; any other string opens in control mode.
        if (((String) getIntent().getExtras().get("curtainsStateTag")).equals("0")) {
            isLearn = true;
        } else {
            isLearn = false;
        }
        mAddCurtains = (TextView) findViewById(R.id.tv_curtains_add);
        learningLl = (LinearLayout) findViewById(R.id.ll_sweep_continue_learn);//继续学习
        lightBottomRl = (RelativeLayout) findViewById(R.id.rl_bottom);

        mTitleView = (TitleView) findViewById(R.id.title_curtains);
        mTitleView.setHead(R.string.curtains);
        mTitleView.clearBackGroud();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {

            @Override
            public void onBack() {//返回键
                finish();
            }

            @Override
            public void onFunctionText() {

            }

            // In edit mode this button works as save and returns to control mode. In control mode
            // it opens the device dialog, but only when the list is not empty.
            @Override
            public void onFunction() {

                if (isLearn) {//退出编辑模式
                    isLearn = false;
                    showControl();
                    mCurtainsAdapter.setIsLearn(false);
                    mCurtainsAdapter.notifyDataSetChanged();
                } else {

                    // A positionTagInt of -1 stays -1; any other value goes back to 0. For
                    // example, 2 after adding a third curtain becomes 0.
                    if (CurtainsAdapter.positionTagInt != -1) {
                        CurtainsAdapter.positionTagInt = 0;
                    }
                    CurtainsAdapter.positionTagCurtain = false;
                    if (mdatas.size() != 0) {
                        DeviceBottomDialog mDialog = new DeviceBottomDialog(CurtainsActivity.this, new Callback() {

                            @Override
                            public void callback(int option) {
                                switch (option) {
                                    case 1:// 删除窗帘设备
                                        // Set before the request starts so events that arrive
                                        // while it is in flight stop posting 76.
                                        isDeleteAll = true;
                                        deleteChildDevice("009", ziId);
                                        break;
                                    case 3:

                                        // Opens the voice declaration screen, tagged with the same
                                        // device type string the delete request sends.
                                        Intent mIntent = new Intent(CurtainsActivity.this, VoiceDeclareActivity.class);
                                        mIntent.putExtra("tag", "009");
                                        startActivity(mIntent);
                                        break;
                                    case 4:// 进入修改名称模式

                                        // Same switch into edit mode as the continue-learning
                                        // click.
                                        isLearn = true;
                                        showLearn();
                                        mCurtainsAdapter.setIsLearn(true);
                                        mCurtainsAdapter.notifyDataSetChanged();

                                        break;
                                }
                            }
                        });
                        mDialog.setContent();
                        mDialog.setLearnTxt("添加窗帘");
                        mDialog.setSureBtnTxt(R.string.delete_chuanglian);
                        mDialog.setCancelable(false);

                        // The dialog is pinned to the bottom of the screen at full width. The
                        // changed attributes only take effect once passed back through
                        // setAttributes.
                        Window window = mDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
                        window.setAttributes(lp);

                        mDialog.show();
                    }
                }

            }
        });
        // Sets the title and bottom bar for the starting mode; mdatas is still null here, so
        // showLearn's null check treats it as empty.
        if (isLearn) {
            showLearn();
        } else {
            showControl();
        }


        // The list is built before the adapter, because the adapter receives this same object.
        mdatas = new ArrayList<>();
        //新增的要判断有没有学习状态
        mCurtainsAdapter = new CurtainsAdapter(CurtainsActivity.this, mdatas, isLearn);

        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.smr_parent_device_list);
        RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        // Rows keep a fixed size, so content changes do not relayout the list. A view cache of 0
        // makes rows that scroll back into view rebind through the adapter.
        mRecyclerView.setHasFixedSize(true);// 设置item固定高度，这样子Item就不会重新布局
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setLayoutManager(mLayoutManager);// 布局管理器。
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);// 菜单创建器。
        mRecyclerView.setAdapter(mCurtainsAdapter);
        // Every callback below uses adapterPosition directly as an index into mdatas.
        mCurtainsAdapter.setOnItemLightClickListener(new LightAdapter.OnItemLightClickListener() {
            @Override
            public void onLearnLightClick(int adapterPosition, int learnFlag) { //学习窗帘
                Intent intent = new Intent(CurtainsActivity.this, CurtainsLearnActivity.class);
                intent.putExtra("id", mdatas.get(adapterPosition).getId());
                intent.putExtra("pid", mdatas.get(adapterPosition).getPid());
                intent.putExtra("ziId", mdatas.get(adapterPosition).getZiId());
                intent.putExtra("studyType", learnFlag + "");
                intent.putExtra("reverseFlag", mdatas.get(adapterPosition).getReverseFlag());
                startActivity(intent);
            }

            @Override
            public void onLightOpenCloseClick(int adapterPosition, int code) {
                // Codes 0, 1 and 2 each vibrate and then send the entry's pid with a different
                // code string; any other code does nothing.
                switch (code) {
                    case 0:
                        setShake();
                        sendPidStudyBlind(mdatas.get(adapterPosition).getPid(), "00", "02");
                        break;
                    case 1:
                        setShake();
                        sendPidStudyBlind(mdatas.get(adapterPosition).getPid(), "ff", "02");
                        break;
                    case 2:
                        setShake();
                        sendPidStudyBlind(mdatas.get(adapterPosition).getPid(), "fe", "02");
                        break;
                }
            }

            // Tag 1 asks to enable voice, tag 2 to disable it, tag 3 only shows a toast, and tag 4
            // opens the delete, rename and reverse sheet.
            @Override
            public void onVoiceClick(int adapterPosition, int tag) { //语音
                // Created on the thread running this callback, so the delayed 76 runs on that
                // thread's looper.
                Handler ThreadHandler = new Handler();


                switch (tag) {
                    case 1:
                        setShake();
                        ConfirmDialog mDialog = new ConfirmDialog(CurtainsActivity.this, new Callback() {

                            @Override
                            public void callback(int option) {
                                switch (option) {
                                    case 1:
                                        voicePosition = adapterPosition;
                                        // Fallback for when no BlindEvent arrives: 6000 ms later a
                                        // 76 always reaches callBackUiThread. If an event already
                                        // flipped the flag, this 76 only dismisses the dialog.
                                        ThreadHandler.postDelayed(new Runnable() {//六秒后更新语音状态
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 76;
                                                callBackUiThread(message);

                                            }
                                        }, 6000);
                                        // Sent after the timer is scheduled; controlFlag 1 asks
                                        // the server to enable voice for this entry's id.
                                        sendVoiceBlindMsg(1, mdatas.get(adapterPosition).getId());
                                        break;
                                }
                            }
                        });
                        mDialog.setContent("开启语音控制？");
                        mDialog.setCancleBtn(R.string.cancel);
                        mDialog.setSureBtn(R.string.sure);

                        mDialog.setCancelable(false);

                        mDialog.show();

                        break;
                    case 2:
                        setShake();
                        ConfirmDialog closeDialog = new ConfirmDialog(CurtainsActivity.this, new Callback() {

                            @Override
                            public void callback(int option) {
                                switch (option) {
                                    case 1:
                                        voicePosition = adapterPosition;
                                        // Same 6-second fallback as the enable path.
                                        ThreadHandler.postDelayed(new Runnable() {//六秒后更新语音状态
                                            @Override
                                            public void run() {
                                                Message message = new Message();
                                                message.what = 76;
                                                callBackUiThread(message);

                                            }
                                        }, 6000);
                                        // controlFlag 0 asks the server to disable voice for this
                                        // entry.
                                        sendVoiceBlindMsg(0, mdatas.get(adapterPosition).getId());
                                        break;
                                }
                            }
                        });
                        closeDialog.setContent("关闭语音控制？");
                        closeDialog.setCancleBtn(R.string.cancel);
                        closeDialog.setSureBtn(R.string.sure);

                        closeDialog.setCancelable(false);
                        closeDialog.show();

                        break;
                    case 3:
                        ToastUtil.show(CurtainsActivity.this, "请完成窗帘学习");
                        break;
                    case 4:
                        CurtainBottomDialog mBottomDialog = new CurtainBottomDialog(CurtainsActivity.this, new Callback() {

                            @Override
                            public void callback(int option) {
                                switch (option) {
                                    case 1:
                                        // The delete request reads the id at this position, so it
                                        // must be built before the local remove. The row is
                                        // removed at once without waiting for the server; a
                                        // failure (84) reloads the list to bring it back.
                                        delBlindEntity(adapterPosition);
                                        mdatas.remove(adapterPosition);
                                        showLearn();
                                        if (mdatas.size() != 0) {
                                            // Points the static tag at the new last index: with 3
                                            // entries left it becomes 2, and with none left it
                                            // becomes 0. positionTagCurtain is set after showLearn
                                            // because showLearn clears it.
                                            CurtainsAdapter.positionTagInt = mdatas.size() - 1;
                                        } else {
                                            CurtainsAdapter.positionTagInt = 0;
                                        }
                                        CurtainsAdapter.positionTagCurtain = true;
                                        mCurtainsAdapter.notifyDataSetChanged();
                                        break;
                                    case 2:
                                        showModifyPop(adapterPosition, 1);
                                        break;
                                    case 3:
                                        reverseBlindControl(adapterPosition);
                                        break;
                                }
                            }
                        });
                        mBottomDialog.setCancelable(false);

                        Window window = mBottomDialog.getWindow();
                        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
                        window.setAttributes(lp);

                        mBottomDialog.show();
                        break;
                }

            }
        });

    }

    /**
     * Deletes the whole device of the given type under ziId. A flag of 1 posts 23; any other flag
     * or a network failure posts 24, which clears isDeleteAll again.
     */
    private void deleteChildDevice(String deviceCrutains, String ziId) {
        NetWorkUtil instans = NetWorkUtil.instans();
        Map<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", deviceCrutains);
        instans.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = addChildDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Asks the server to invert the entry's reverse flag: "1" sends "0", and any other value sends
     * "1". The local flag is only flipped by message 95, which carries the position in arg1, so
     * the list keeps the old value until the server confirms.
     */
    private void reverseBlindControl(final int adapterPosition) {
        NetWorkUtil instans = NetWorkUtil.instans();
        Map<String, String> params = new HashMap<>();
        if (mdatas.get(adapterPosition).getReverseFlag().equals("1")) {
            params.put("reverseFlag", "0");
        } else {
            params.put("reverseFlag", "1");
        }
        params.put("id", mdatas.get(adapterPosition).getId());
        params.put("ziId", mdatas.get(adapterPosition).getZiId());
        instans.requestPostByAsynew("blind/reverseBlindControl?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("reverseBlindControl", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity addChildDeviceEntity = JSON.parseObject(result, VoiceControllEntity.class);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 95;
                    msg.obj = addChildDeviceEntity;
                    msg.arg1 = adapterPosition;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 96;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 96;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Sets the voice state of one entry and shows the loading dialog. A flag of 1 posts 87, and
     * any other flag or a network failure posts 88. A flag of 5003 only calls
     * NettyHandlerUtil.getInstance() and posts nothing, so the dialog waits for the timer or a
     * BlindEvent to post 76.
     */
    private void sendVoiceBlindMsg(final int controlFlag, String id) {
        // This loading dialog is dismissed by a 76 message, from the 6-second timer or a
        // BlindEvent, or by a failed request (88).
        isVoicePending = true;
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        Map<String, String> params = new HashMap<>();
        params.put("idInfo", id);
        params.put("ziId", ziId);
        params.put("controlFlag", controlFlag + "");
        instans.requestPostByAsynew("blind/allowVoiceControll?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("allowVoiceControll", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity addChildDeviceEntity = JSON.parseObject(result, VoiceControllEntity.class);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 87;
                    msg.obj = addChildDeviceEntity;
                    callBackUiThread(msg);
                } else if (5003 == addChildDeviceEntity.getFlag()) {
                    NettyHandlerUtil.getInstance();
                } else {
                    Message msg = Message.obtain();
                    msg.what = 88;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 88;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    private void sendVoiceControllInfo(String code) {


    }

    private void sendReverseBlindMsg(String code) {


    }

    private void sendPidStudyBlind(String pid, String code, String blindFlag) {


    }

    /**
     * Deletes one entry by id on the server. A flag of 1 posts 83; any other flag or a failure
     * posts 84, which shows the error and reloads the list.
     */
    private void delBlindEntity(final int adapterPosition) {
        NetWorkUtil instans = NetWorkUtil.instans();
        Map<String, String> params = new HashMap<>();
        params.put("id", mdatas.get(adapterPosition).getId());
        params.put("deviceType", "009");
        instans.requestPostByAsynew("blind/delBlindEntity?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("delBlindEntity", "ShareDeviceActivity onSuccess()" + result);
                VoiceControllEntity addChildDeviceEntity = JSON.parseObject(result, VoiceControllEntity.class);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 83;
                    msg.obj = addChildDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 84;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 84;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Pattern {0, 100} vibrates for 100 ms with no delay, and a repeat index of -1 plays it once.
     */
    private void setShake() {
        Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        long[] pattern = {0, 100};
        vib.vibrate(pattern, -1);

    }

    /**
     * Control-mode chrome: shows the more icon, hides the save text, and hides both the
     * continue-learning row and the bottom bar.
     */
    private void showControl() {
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        lightBottomRl.setVisibility(View.GONE);
    }

    /**
     * Edit-mode chrome: shows the save text instead of the icon and shows the bottom bar. The save
     * text is coloured by the true branch only when mdatas holds entries. It clears
     * positionTagCurtain, so callers that want it true set it after this call.
     */
    private void showLearn() {
        CurtainsAdapter.positionTagCurtain = false;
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

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            selectBlindByZi();
        }
    };

    /**
     * Fetches all entries for the "ziId" extra. A flag of 1 posts 78 with the parsed list; any
     * other flag or a network failure posts 77, which only shows a toast.
     */
    private void selectBlindByZi() {
        NetWorkUtil instans = NetWorkUtil.instans();
        Map<String, String> params = new HashMap<>();
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        instans.requestPostByAsynew("blind/selectBlindByZi?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("selectBlindByZi", "ShareDeviceActivity onSuccess()" + result);
                LightListEntity addChildDeviceEntity = JSON.parseObject(result, LightListEntity.class);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 78;
                    msg.obj = addChildDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 77;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);

                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 77;
                msg.obj = error;
                callBackUiThread(msg);

            }
        });
    }

    /**
     * 点击事件
     */
    private void initListener() {
        // This activity is the click listener for both views, and onClick dispatches them by view
        // id.
        mAddCurtains.setOnClickListener(this);
        learningLl.setOnClickListener(this);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Switches to edit mode without a server call, like option 4 of the device dialog.
            case R.id.ll_sweep_continue_learn://继续学习
                isLearn = true;
                showLearn();

                mCurtainsAdapter.setIsLearn(true);
                mCurtainsAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_curtains_add://添加窗帘
                // Type 0 means add, so the position argument is not read.
                showModifyPop(0, 0);
                break;
        }
    }

    /**
     * Shows the name dialog. Type 0 adds a new entry; any other type renames the entry at
     * adapterPosition and pre-fills its current name. Names that are empty after trimming are
     * ignored, and the dialog input is limited to 4 ems.
     */
    public void showModifyPop(final int adapterPosition, final int type) {
        RenameNameDialog mRenameDialog = new RenameNameDialog(CurtainsActivity.this, new RenameNameDialog.Callback1() {

            @Override
            public void callback(int option, String newName) {
                switch (option) {
                    case 1://修改名称/确定
                        if (TextUtils.isEmpty(newName.trim())) {
                            return;
                        }
                        if (type == 0) {
                            addBlindEntity(newName);
                        } else {
                            updateBlindEntityName(newName, mdatas.get(adapterPosition).getId(), adapterPosition);
                        }
                        break;

                }
            }
        });
        mRenameDialog.setMaxEms(4);
        if (type == 0) {
            mRenameDialog.setContent("所添加的窗帘位置进行命名");
        } else {
            mRenameDialog.setOldName(mdatas.get(adapterPosition).getAddressName());
            mRenameDialog.setContent("要修改的窗帘的名称");
        }
        mRenameDialog.setCancleBtn(R.string.cancel);
        mRenameDialog.setSureBtn(R.string.sure);

        mRenameDialog.setCancelable(false);
        mRenameDialog.show();
    }

    /**
     * Sends the trimmed name for the given id. On a flag of 1 it posts 85, with the position in
     * arg1, so the handler can update that row.
     */
    private void updateBlindEntityName(String newName, String id, final int position) {
        if (newName == null) {
            ToastUtil.show(CurtainsActivity.this, "位置不能为空");
            return;
        }
        NetWorkUtil instans = NetWorkUtil.instans();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("addressName", newName.trim());
        instans.requestPostByAsynew("blind/updateBlindEntityName?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("updateLightEntityName", "ShareDeviceActivity onSuccess()" + result);
                LightEntity addChildDeviceEntity = JSON.parseObject(result, LightEntity.class);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 85;
                    msg.obj = addChildDeviceEntity;
                    msg.arg1 = position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 86;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 86;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Creates an entry under the "ziId" extra with the trimmed name, or with the R.string.keting
     * text when the name is empty. A flag of 1 posts 81 with the new entry; any other flag or a
     * failure posts 82.
     */
    private void addBlindEntity(String newName) {
        NetWorkUtil instans = NetWorkUtil.instans();
        Map<String, String> params = new HashMap<>();
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        if (!TextUtils.isEmpty(newName)) {
            params.put("addressName", newName.trim());
        } else {
            params.put("addressName", getString(R.string.keting));
        }
        instans.requestPostByAsynew("blind/addBlindEntity?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("addBlindEntity", "ShareDeviceActivity onSuccess()" + result);
                LightEntity addChildDeviceEntity = JSON.parseObject(result, LightEntity.class);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 81;
                    msg.obj = addChildDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 82;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                msg.what = 82;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Single dispatch point for every result code posted by this screen's requests, timers and
     * events. Each case reads message.obj as the type its sender put there: an entity for success
     * codes, a String for failure codes.
     */
    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            // The list is replaced in place. Only a null obj switches to edit mode; a non-null
            // empty list leaves the mode as it was.
            case 78://所有窗帘列表

                LightListEntity msgLightListEntity = (LightListEntity) message.obj;
                mdatas.clear();
                if (msgLightListEntity.getObj() != null) {
                    mdatas.addAll(0, msgLightListEntity.getObj());
                } else {//当前无设备则进入编辑状态
                    isLearn = true;
                    showLearn();
                    mCurtainsAdapter.setIsLearn(true);
                    mCurtainsAdapter.notifyDataSetChanged();
                }
                mCurtainsAdapter.notifyDataSetChanged();
                break;
            case 81://添加窗帘

                LightEntity msgAddLightEntity = (LightEntity) message.obj;
                // The new entry is appended, and the static tag points at it. With 2 entries
                // already shown, size becomes 3 and positionTagInt becomes 2.
                mdatas.add(msgAddLightEntity.getObj());

                showLearn();
                if (mdatas.size() != 0) {
                    CurtainsAdapter.positionTagInt = mdatas.size() - 1;
                } else {
                    CurtainsAdapter.positionTagInt = -1;//初始值不选择
                }
                CurtainsAdapter.positionTagCurtain = true;

                DisplayMetrics dm = new DisplayMetrics();

                getWindowManager().getDefaultDisplay().getMetrics(dm);

                // Scrolls to the entry that was just appended at the end.
                mRecyclerView.smoothScrollToPosition(mdatas.size() - 1);
                mCurtainsAdapter.notifyDataSetChanged();

                break;
            case 82://添加窗帘  失败
                String msgAddLightEntityError = (String) message.obj;
                ToastUtil.show(CurtainsActivity.this, msgAddLightEntityError);

                break;
            case 77://窗帘列表 失败
                ToastUtil.show(CurtainsActivity.this, (String) message.obj);
                break;
            case 24://删除子设备 失败
                // The deletion failed, so BlindEvents may post 76 again.
                isDeleteAll = false;
                ToastUtil.show(CurtainsActivity.this, (String) message.obj);
                break;
            case 84://删除窗帘 失败
                ToastUtil.show(CurtainsActivity.this, (String) message.obj);
                // Reloads the list, because the row was already removed locally before the server
                // answered.
                selectBlindByZi();
                break;
            case 96://窗帘翻转 失败
                ToastUtil.show(CurtainsActivity.this, (String) message.obj);
                break;
            case 88://语音控制设置 失败
                isVoicePending = false;
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(CurtainsActivity.this, (String) message.obj);
                break;
            case 23://删除子设备成功

                AddChildDeviceEntity deleteDeviceEntity = (AddChildDeviceEntity) message.obj;
                ToastUtil.show(CurtainsActivity.this, deleteDeviceEntity.getMsg());

                // Closes the screen 2000 ms after the success toast, using BaseActivity's
                // mHandler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;

            case 80:

                String addError80 = (String) message.obj;
                ToastUtil.show(CurtainsActivity.this, addError80);
                break;

            case 85://修改名称成功

                // Replaces only the name at the position carried in arg1, using the name the
                // server returned.
                CurtainsAdapter.positionTagCurtain = false;
                LightEntity msgUpdateLightEntity = (LightEntity) message.obj;
                int positionLight = message.arg1;
                mdatas.get(positionLight).setAddressName(msgUpdateLightEntity.getObj().getAddressName());
                mCurtainsAdapter.notifyDataSetChanged();

                break;

            case 83://删除窗帘成功
                VoiceControllEntity msgDelBlindEntity = (VoiceControllEntity) message.obj;
                // Only acts when the server reports the deleted entry still had voice enabled; the
                // first code in its list is passed on.
                if (msgDelBlindEntity != null && msgDelBlindEntity.getObj() != null && msgDelBlindEntity.getObj().getVoiceFlag().equals("1")) {
                    sendVoiceControllInfo(msgDelBlindEntity.getObj().getCodeList().get(0));
                }
                break;

            case 95://窗帘翻转成功
                VoiceControllEntity reverseBlindEntity = (VoiceControllEntity) message.obj;
                int adapterPosition = message.arg1;
                // Flips the local flag the same way reverseBlindControl chose the value it sent,
                // so the list matches the server.
                if (mdatas.get(adapterPosition).getReverseFlag().equals("1")) {//已经翻转
                    mdatas.get(adapterPosition).setReverseFlag("0");
                } else {

                    mdatas.get(adapterPosition).setReverseFlag("1");//还没翻转
                }
                sendReverseBlindMsg(reverseBlindEntity.getObj().getCodeList().get(0));
                ToastUtil.show(CurtainsActivity.this, "窗帘翻转成功");
                break;
            case 97:
                ToastUtil.show(CurtainsActivity.this, "窗帘翻转成功");
                break;

            case 87://语音控制设置成功
                // Passes the first code of the server's list on to sendVoiceControllInfo.
                VoiceControllEntity voiceBlindEntity = (VoiceControllEntity) message.obj;
                sendVoiceControllInfo(voiceBlindEntity.getObj().getCodeList().get(0));//--发送速控

                break;
            case 76://切换语音状态

                // Dismissing comes first and happens on every 76, even those that then leave the
                // flag alone.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                // 76 flips voiceFlag rather than setting it. Both the 6-second timer and each
                // BlindEvent post 76, but only the first 76 after a pending voice request flips
                // the flag, and only while voicePosition still indexes mdatas.
                if (!isVoicePending || voicePosition >= mdatas.size()) {
                    break;
                }
                isVoicePending = false;
                if (mdatas.get(voicePosition).getVoiceFlag().equals("1")) {//当前语音状态
                    mdatas.get(voicePosition).setVoiceFlag("0");//关闭语音
                    ToastUtil.show(CurtainsActivity.this, "关闭语音成功");
                } else {
                    mdatas.get(voicePosition).setVoiceFlag("1");//开启语音
                    ToastUtil.show(CurtainsActivity.this, "开启语音成功");
                }
                // Only the changed row is rebound.
                mCurtainsAdapter.notifyItemChanged(voicePosition);

                break;
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            getResources().getDimensionPixelSize(R.dimen.y76);
            getResources().getDimensionPixelSize(R.dimen.y76);
        }
    };

    /**
     * RecyclerView的Item的Menu点击。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            if (direction == -1) {
                if (menuPosition == 0) {//删除


                    mdatas.remove(adapterPosition);
                    mCurtainsAdapter.notifyDataSetChanged();
                }
            }
        }
    };

}
