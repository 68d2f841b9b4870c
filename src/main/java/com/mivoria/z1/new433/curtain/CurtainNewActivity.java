/*
 * Shows the curtains bound to one host, identified by the ziId extra, and lets the user drive,
 * delete, relocate and voice-enable each one. The list comes from a POST to blind/selectBlindByZi.
 * Every request callback hands a Message to callBackUiThread, whose what code decides whether to
 * toast, refill the list, reload, flip a voice flag or finish. Open, close and stop go straight to
 * the Netty connection when Constans.isLocalControl is set, and to studyAndControllBlind
 * otherwise. Two flags, isDeleteChild and isModifyPosition, put the adapter into delete or
 * relocate mode and turn the title's function button into a confirm button that leaves that mode.
 */
package com.mivoria.z1.new433.curtain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.database.entity.entitya2.BlindTestEntity;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.device.light.LightAdapter;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.tcpudp.NettyManager;
import com.mivoria.z1.utils.ConnectNettyUtil;
import com.mivoria.z1.utils.DensityUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.ToolsUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.PositionPopupWindow;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurtainNewActivity extends BaseActivity {

    private TitleView mTitleView;
    private CurtainsNewAdapter mCurtainsAdapter;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * Rows shown by the adapter; refilled only by callBackUiThread code 78 and read by row index
     * in every item callback.
     */
    private List<LightDetaiEntity> mdatas;
    /**
     * Delete mode: set by option 1 of the bottom dialog, cleared by the title's function button or
     * by a reload that returns no curtains.
     */
    private boolean isDeleteChild = false;
    /**
     * Relocate mode: set by option 4 and cleared only by the function button. While either flag is
     * set the more dialog cannot open, so the two modes are entered one at a time.
     */
    private boolean isModifyPosition = false;
    private String ziId, addressId;
    /**
     * Passed unchanged to ConnectNettyUtil.connectNetty; nothing in this class assigns it.
     */
    private String deviceIp = "";
    private String userId;
    /**
     * Created anew by initLoadDialog on each voice request; null until the first one.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Row index of the curtain whose voice setting is being changed, stored when the user confirms
     * so that message 87 can find the row to flip.
     */
    private int voicePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtains);

        // initView must run first: it reads the extras and builds mdatas and the adapter that the
        // 78 response fills.
        initView();
        selectBlindByZi();
    }

    /**
     * Each EventBusEntity delivered here, whatever its text, is logged and then turned into code
     * 1008, which finishes the activity.
     */
    public void onEventMainThread(EventBusEntity eventBusEntity) {
        Log.e("nettyUtil", eventBusEntity.getMsg());
        Message what = new Message();
        what.what = 1008;
        callBackUiThread(what);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Both extras must be present; a missing one makes get return null and toString throw, so
        // the screen cannot start.
        ziId = getIntent().getExtras().get("ziId").toString();
        addressId = getIntent().getExtras().get("deviceAddress").toString();
        userId = SharedpreferencesUtil.get("userphone", "");

        mTitleView = findViewById(R.id.title_curtains);
        mTitleView.setHead(R.string.curtains);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {
                // While a mode is active the function button acts as confirm: it leaves the mode,
                // redraws the list and restores the more icon and back button. No server call is
                // made here.
                if (isModifyPosition || isDeleteChild) {
                    if (isDeleteChild) {
                        isDeleteChild = false;
                        mCurtainsAdapter.setIsDelete(isDeleteChild);
                        mCurtainsAdapter.notifyDataSetChanged();
                        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                        mTitleView.setHeadFuntionTxtGone();
                        mTitleView.setBackVisible();
                    }
                    if (isModifyPosition) {
                        isModifyPosition = false;
                        mCurtainsAdapter.setIsLearn(isModifyPosition);
                        mCurtainsAdapter.notifyDataSetChanged();
                        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                        mTitleView.setHeadFuntionTxtGone();
                        mTitleView.setBackVisible();
                    }
                } else {
                    Callback mcallback = new Callback() {
                        @Override
                        public void callback(int position) {
                            // Dialog positions: 1 enters delete mode, 2 starts adding a curtain
                            // through the position picker, 3 opens VoiceDeclareActivity with tag
                            // "009", 4 enters relocate mode. Other values do nothing.
                            switch (position) {
                                case 1:
                                    isDeleteChild = true;
                                    mCurtainsAdapter.setIsDelete(isDeleteChild);
                                    mCurtainsAdapter.notifyDataSetChanged();
                                    mTitleView.setHeadFuntionTxt(R.string.sure);
                                    mTitleView.setHeadFuntionGone();
                                    mTitleView.setBackGone();
                                    break;
                                case 2:
                                    if (DensityUtil.isNetworkConnected(CurtainNewActivity.this)) {
                                        // An addressId of "14" is given to the picker as "0"; any
                                        // other value is given as is. Mode "1" makes the picker
                                        // open CurtainsStepOneActivity, and the "009" id argument
                                        // is not read in that mode.
                                        if (addressId.equals("14")) {
                                            showPositionBottom("009", "1", "0");
                                        } else {
                                            showPositionBottom("009", "1", addressId);
                                        }
                                    } else {
                                        ToastUtil.show(CurtainNewActivity.this, R.string.net_error);
                                    }
                                    break;
                                case 3:
                                    Intent intent = new Intent(CurtainNewActivity.this, VoiceDeclareActivity.class);
                                    intent.putExtra("tag", "009");
                                    startActivity(intent);
                                    break;
                                case 4:
                                    isModifyPosition = true;
                                    mCurtainsAdapter.setIsLearn(isModifyPosition);
                                    mCurtainsAdapter.notifyDataSetChanged();
                                    mTitleView.setHeadFuntionTxt(R.string.sure);
                                    mTitleView.setHeadFuntionGone();
                                    mTitleView.setBackGone();
                                    break;
                            }
                        }
                    };
                    DeviceBottomDialog moreDialog = new DeviceBottomDialog(CurtainNewActivity.this, mcallback);
                    moreDialog.setContent("添加窗帘");
                    moreDialog.setLearnTxt(R.string.Modify_location_curtain);
                    moreDialog.setSureBtnTxt("删除窗帘");
                    moreDialog.setCancelable(false);
                    // The dialog is moved to the bottom and stretched to full width by rewriting
                    // its window attributes after construction and before show.
                    Window window = moreDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置为底部
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(attributes);
                    moreDialog.show();
                }
            }

            @Override
            public void onFunctionText() {

            }
        });

        mdatas = new ArrayList<>();
        // The adapter is built with relocate mode still false and with the same list object that
        // callBackUiThread later refills.
        mCurtainsAdapter = new CurtainsNewAdapter(this, mdatas, isModifyPosition);
        mRecyclerView = findViewById(R.id.smr_parent_device_list);

        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerViewNoBugLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setAdapter(mCurtainsAdapter);

        mCurtainsAdapter.setOnItemLightClickListener(new LightAdapter.OnItemLightClickListener() {
            @Override
            public void onLightOpenCloseClick(final int position, int flag) {
                // Flags 0, 1 and 2 send the row's close, open or stop code, each after a
                // vibration. With local control the code is wrapped by ToolsUtil.completeAiInfo,
                // using "02" for close and open and "05" for stop, and sent through
                // NettyManager.sendBleMsg2Server; otherwise it goes to studyAndControllBlind.
                switch (flag) {
                    case 0:
                        setShake();
                        if (Constans.isLocalControl) {
                            String completeAiInfo = ToolsUtil.completeAiInfo(mdatas.get(position).getCloseCode().toString(), "02");
                            NettyManager.sendBleMsg2Server(completeAiInfo);
                        } else {
                            studyAndControllBlind(mdatas.get(position).getCloseCode().toString());
                        }
                        break;

                    case 1:
                        setShake();
                        if (Constans.isLocalControl) {
                            String completeAiInfo = ToolsUtil.completeAiInfo(mdatas.get(position).getOpenCode().toString(), "02");
                            NettyManager.sendBleMsg2Server(completeAiInfo);
                        } else {
                            studyAndControllBlind(mdatas.get(position).getOpenCode().toString());
                        }
                        break;
                    case 2:
                        setShake();
                        if (Constans.isLocalControl) {
                            String completeAiInfo = ToolsUtil.completeAiInfo(mdatas.get(position).getStopCode().toString(), "05");
                            NettyManager.sendBleMsg2Server(completeAiInfo);
                        } else {
                            studyAndControllBlind(mdatas.get(position).getStopCode().toString());
                        }
                        break;
                    // Flag 3 asks for confirmation. Only the sure button (callback value 1)
                    // deletes, using the row's id, and a successful delete reloads the list
                    // through code 83.
                    case 3:
                        Callback mcallback = new Callback() {
                            @Override
                            public void callback(final int which) {
                                switch (which) {
                                    case 0:
                                        break;
                                    case 1:
                                        delBlindEntity(mdatas.get(position).getId().toString());
                                        break;

                                }
                            }
                        };
                        ConfirmDialog exitDialog = new ConfirmDialog(CurtainNewActivity.this, mcallback);
                        exitDialog.setContent(R.string.sure_delete_device);
                        exitDialog.setCancleBtn(R.string.cancel);
                        exitDialog.setSureBtn(R.string.sure);
                        exitDialog.setCancelable(false);
                        exitDialog.show();
                        break;
                    // Flag 4 opens the picker in mode "0" for an existing curtain, with its
                    // current addressId as default ("14" mapped to "0"), so the choice updates
                    // that curtain's address.
                    case 4:
                        if (mdatas.get(position).getAddressId().equals("14")) {
                            showPositionBottom(mdatas.get(position).getId().toString(), "0", "0");
                        } else {
                            showPositionBottom(mdatas.get(position).getId().toString(), "0", mdatas.get(position).getAddressId());
                        }
                        break;
                }
            }

            @Override
            public void onLearnLightClick(int position, int flag) {

            }

            @Override
            public void onVoiceClick(final int position, int flag) {
                Handler handler = new Handler();

                // Flag 1 confirms turning voice control on (controlFlag 1) and flag 2 turning it
                // off (controlFlag 0). Flag 3 only shows a toast asking to finish curtain
                // learning. The row index goes into voicePosition only after the user confirms.
                switch (flag) {
                    case 1:
                        setShake();
                        Callback mcallback0 = new Callback() {
                            @Override
                            public void callback(final int position1) {
                                switch (position1) {
                                    case 0:
                                        break;
                                    case 1:
                                        voicePosition = position;
                                        allowVoiceControll(1, mdatas.get(position).getId());
                                        break;

                                }
                            }
                        };
                        ConfirmDialog exitDialog0 = new ConfirmDialog(CurtainNewActivity.this, mcallback0);
                        exitDialog0.setContent("开启语音控制？");
                        exitDialog0.setCancleBtn(R.string.cancel);
                        exitDialog0.setSureBtn(R.string.sure);
                        exitDialog0.setCancelable(false);
                        exitDialog0.show();
                        break;
                    case 2:
                        setShake();
                        Callback mcallback = new Callback() {
                            @Override
                            public void callback(final int position1) {
                                switch (position1) {
                                    case 0:
                                        break;
                                    case 1:
                                        voicePosition = position;
                                        allowVoiceControll(0, mdatas.get(position).getId());
                                        break;

                                }
                            }
                        };
                        ConfirmDialog exitDialog = new ConfirmDialog(CurtainNewActivity.this, mcallback);
                        exitDialog.setContent("关闭语音控制？");
                        exitDialog.setCancleBtn(R.string.cancel);
                        exitDialog.setSureBtn(R.string.sure);
                        exitDialog.setCancelable(false);
                        exitDialog.show();
                        break;
                    case 3:
                        ToastUtil.show(CurtainNewActivity.this, "请完成窗帘学习");
                        break;
                }

            }

        });
        // Opens the Netty connection for this host once the view is built; onDestroy closes it
        // again only under local control.
        ConnectNettyUtil.connectNetty(ziId, deviceIp, this);

    }

    /**
     * 回调更新UI
     */
    @Override
    public void callBackUiThread(Message msg) {
        // Codes 77, 80, 84 and 170 toast the text in obj. 78 replaces the list, 83 and 169 reload
        // it after a delete or an address change, 87 and 88 end a voice request, and 1008
        // finishes. Other codes are ignored.
        switch (msg.what) {
            case 77:
                ToastUtil.show(CurtainNewActivity.this, (String) msg.obj);
                break;
            case 78:
                LightListEntity result2 = (LightListEntity) msg.obj;
                // mdatas is the list the adapter was built with, so it is cleared and refilled in
                // place. A null obj leaves it empty and also drops delete mode and restores the
                // title, as the confirm button would; relocate mode is left as it is.
                mdatas.clear();
                if (result2.getObj() != null) {
                    mdatas.addAll(0, result2.getObj());

                } else {
                    isDeleteChild = false;
                    mCurtainsAdapter.setIsDelete(isDeleteChild);
                    mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                    mTitleView.setHeadFuntionTxtGone();
                    mTitleView.setBackVisible();
                }

                mCurtainsAdapter.notifyDataSetChanged();
                break;
            case 80:
                ToastUtil.show(CurtainNewActivity.this, (String) msg.obj);
                break;
            case 83:
                selectBlindByZi();
                break;
            case 84:
                ToastUtil.show(CurtainNewActivity.this, (String) msg.obj);
                break;
            case 87:
                // The dialog here was created by the allowVoiceControll call that led to this
                // message.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The flag is flipped from its local value, not from the response: "1" becomes "0"
                // and any other value becomes "1", and then only that row is redrawn. For example,
                // a row at index 2 with voiceFlag "1" ends with "0" and the turn-off toast.
                if (mdatas.get(voicePosition).getVoiceFlag().equals("1")) {
                    mdatas.get(voicePosition).setVoiceFlag("0");
                    ToastUtil.show(this, "关闭语音成功");
                } else {
                    mdatas.get(voicePosition).setVoiceFlag("1");
                    ToastUtil.show(this, "开启语音成功");
                }
                mCurtainsAdapter.notifyItemChanged(voicePosition);
                break;
            case 88:
                // Failure path for a voice request: dismiss the dialog if it exists and is shown,
                // then toast the server message or the failure text.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(CurtainNewActivity.this, (String) msg.obj);
                break;

            case 169:
                selectBlindByZi();
                break;
            case 170:
                ToastUtil.show(CurtainNewActivity.this, (String) msg.obj);
                break;
            case 1008:
                finish();
                break;
        }

    }

    private void studyAndControllBlind(String code) {
    }

    /**
     * Lists this host's curtains with deviceType "009". Flag 1 posts 78 with the parsed
     * LightListEntity. Any other flag posts 77 with its msg, and a transport failure posts 77 with
     * the failure text. Called from onCreate and after a successful delete or address change.
     */
    private void selectBlindByZi() {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> maps = new HashMap<>();
        // Reads ziId from the intent again; it is the same extra that initView stored in the ziId
        // field.
        maps.put("ziId", getIntent().getExtras().get("ziId").toString());
        maps.put("deviceType", "009");
        util.requestPostByAsynew("blind/selectBlindByZi?", maps, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("selectBlindByZi", "ShareDeviceActivity onSuccess()" + response);
                LightListEntity result = JSON.parseObject(response, LightListEntity.class);
                if (1 == result.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 78;
                    msg.obj = result;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 77;
                    msg.obj = result.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String ex) {
                Message msg = Message.obtain();
                msg.what = 77;
                msg.obj = ex;
                callBackUiThread(msg);
            }
        });

    }

    /**
     * Deletes one curtain by id. Flag 1 posts 83, which reloads the list. Any other flag, or a
     * failure, posts 84, which only shows the message, so the list stays as it was.
     */
    private void delBlindEntity(String blindID) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("id", blindID);
        maps.put("deviceType", "009");
        util.requestPostByAsynew("blind/delBlindEntity?", maps, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("delBlindEntity", "ShareDeviceActivity onSuccess()" + response);
                VoiceControllEntity result = JSON.parseObject(response, VoiceControllEntity.class);
                if (1 == result.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 83;
                    msg.obj = result;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 84;
                    msg.obj = result.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String ex) {
                Message msg = Message.obtain();
                msg.what = 84;
                msg.obj = ex;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * The loading dialog is shown before the request is sent. Success posts 87, and any other
     * flag, 5003 included, posts 88.
     */
    private void allowVoiceControll(int allowFlag, String blindId) {
        initLoadDialog();
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("id", blindId);
        // controlFlag is sent as text made from the int: "1" to turn voice control on, "0" to turn
        // it off.
        maps.put("controlFlag", allowFlag + "");
        maps.put("ziId", ziId);
        util.requestPostByAsynew("blind/allowVoiceControll?", maps, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("allowVoiceControll", "ShareDeviceActivity onSuccess()" + response);
                VoiceControllEntity result = JSON.parseObject(response, VoiceControllEntity.class);
                if (1 == result.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 87;
                    msg.obj = result;
                    callBackUiThread(msg);
                } else if (5003 == result.getFlag()) {
                    NettyHandlerUtil.getInstance();
                    Message msg = Message.obtain();
                    msg.what = 88;
                    msg.obj = result.getMsg();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 88;
                    msg.obj = result.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String ex) {
                Message msg = Message.obtain();
                msg.what = 88;
                msg.obj = ex;
                callBackUiThread(msg);
            }
        });

    }


    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.y76);
        }
    };

    /**
     * Shows PositionPopupWindow at the bottom with defaultAddress. The mode argument decides what
     * a finished choice does: "0" updates curtain id's address through updateBlindEntityName, and
     * "1" opens CurtainsStepOneActivity to add a new curtain.
     */
    private void showPositionBottom(final String id, final String mode, String defaultAddress) {
        // A fresh inflation of the activity layout is used only as the parent view for
        // showAtLocation.
        View parent = LayoutInflater.from(this).inflate(R.layout.activity_curtains, null);
        PositionPopupWindow menuWindow = new PositionPopupWindow(CurtainNewActivity.this, defaultAddress,
                new PositionPopupWindow.OnCompleteListener() {
                    @Override
                    public void onComplete(String selindex, List<String> deviveId) {
                        Log.i("showPositionBottom", "SwitcherActivity onComplete()" + selindex + deviveId.toString());
                        switch (mode) {
                            case "0":
                                // The picker's index becomes an addressId: "13" maps to "0" and
                                // any other index n maps to n + 1, so "0" gives "1" and "12" gives
                                // "13". A non-numeric index would make Integer.valueOf throw.
                                if (selindex.equals("13")) {
                                    updateBlindEntityName("0", id);
                                } else {
                                    updateBlindEntityName((Integer.valueOf(selindex) + 1) + "", id);
                                }
                                break;
                            case "1":
                                Intent mintent = new Intent(CurtainNewActivity.this, CurtainsStepOneActivity.class);
                                // The step-one screen receives isFirst "0", the chosen addressId,
                                // this screen's own deviceAddress and the ziId.
                                mintent.putExtra("isFirst", "0");
                                if (selindex.equals("13")) {
                                    mintent.putExtra("addressId", "0");
                                } else {
                                    mintent.putExtra("addressId", (Integer.valueOf(selindex) + 1) + "");
                                }
                                mintent.putExtra("deviceAddress", addressId);
                                mintent.putExtra("ziId", ziId);
                                startActivity(mintent);
                                break;
                        }
                    }
                });
        menuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends the chosen addressId for curtain id. Flag 1 posts 169, which reloads the list so that
     * the new location shows. Any other flag, or a failure, posts 170, which toasts the message.
     */
    private void updateBlindEntityName(String addressID, String id) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("addressId", addressID);
        maps.put("id", id);
        util.requestPostByAsynew("blind/updateBlindEntityName?", maps, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("updateBlindEntityName", "ShareDeviceActivity onSuccess()" + response);
                BlindTestEntity result = JSON.parseObject(response, BlindTestEntity.class);
                if (1 == result.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 169;
                    msg.obj = result;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 170;
                    msg.obj = result.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String ex) {
                Message msg = Message.obtain();
                msg.what = 170;
                msg.obj = ex;
                callBackUiThread(msg);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Netty context is closed only under local control, the same condition under which
        // item presses send through NettyManager.
        if (Constans.isLocalControl) {
            NettyManager.closeCtx();
        }
    }

    /**
     * Each call builds a new dialog and replaces the field, so messages 87 and 88 dismiss the one
     * from the latest request.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Gives tactile feedback before a curtain command or a voice dialog: the pattern starts at
     * once, vibrates for 100 ms and plays once.
     */
    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        //vibrate(long[] pattern, int repeat)：第一个参数是休眠和震动时间的数组，-1为不重复
        vibrator.vibrate(new long[]{0, 100}, -1);

    }
}
