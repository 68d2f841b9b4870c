/*
 * Shows the socket entries stored under one ziId as a list and lets the user switch them, toggle
 * voice control, move them to another position, delete them, or start adding a new one. onCreate
 * reads the launch extras, builds the title bar and list, and then loads the rows through
 * selectInfoByZi. Each network callback turns its outcome into a Message with a numeric code and
 * passes it to callBackUiThread. That method updates the list, reloads it, or shows a toast. The
 * fields isDeleteChild and isModifyPosition hold the current edit mode, which the title bar's
 * function button enters and leaves.
 */
package com.mivoria.z1.new433.switcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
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

public class SwitcherNewActivity extends BaseActivity {
    private TitleView mTitleView;
    private SwipeMenuRecyclerView mRecyclerView;
    /**
     * True while the list is in delete mode. Bottom-dialog option 1 sets it, and two things clear
     * it: the title function button, or a reload that returns no rows.
     */
    private boolean isDeleteChild = false;
    /**
     * True while the list is in position-edit mode. It reaches the adapter through setIsLearn, not
     * setIsDelete.
     */
    private boolean isModifyPosition = false;
    /**
     * Rows shown by the adapter. Code 78 replaces its contents, and the position numbers passed to
     * the adapter listeners index into it.
     */
    private List<LightDetaiEntity> mdatas;
    private SwitcherNewAdapter mSwitcherNewAdapter;
    /**
     * addressId comes from the deviceAddress extra and decides the picker's starting address. ziId
     * comes from the ziId extra and is sent with the voice toggle and forwarded to
     * SwitcherStepOneActivity.
     */
    private String addressId, userId, ziId;
    /**
     * Row index saved when a voice dialog is confirmed. Code 87 reads it later to know which row's
     * voiceFlag to flip once the server answers.
     */
    private int voicePosition;
    /**
     * Set by initLoadDialog just before the voice request. Only codes 87 and 88 dismiss it.
     */
    private LoadingDialog mLoadingDialog;

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {//创建侧滑菜单
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.y76);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run before selectInfoByZi, because the load result is written into mdatas
        // and the adapter that initView creates.
        setContentView(R.layout.activity_curtains);
        initView();
        selectInfoByZi();
    }

    /**
     * Any EventBusEntity delivered here logs its message and then goes through callBackUiThread as
     * code 1008, which finishes the activity.
     */
    public void onEventMainThread(EventBusEntity entity) {
        Log.e("nettyUtil", entity.getMsg());
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);
    }

    private void initView() {
        // The launching Intent must carry both ziId and deviceAddress extras. If getExtras() or
        // either get() returns null, the toString() call throws.
        ziId = getIntent().getExtras().get("ziId").toString();
        addressId = getIntent().getExtras().get("deviceAddress").toString();
        // The "userphone" preference, or an empty string when it has never been stored.
        userId = SharedpreferencesUtil.get("userphone", "");
        mTitleView = findViewById(R.id.title_curtains);
        mTitleView.setHead(R.string.chazuo);
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.clearBackGroud();
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {
                // When either edit mode is active, the function button works as the confirm
                // button. It clears whichever flag is set, updates the adapter, and restores the
                // more icon and the back button. Otherwise it opens the bottom action dialog.
                if (isModifyPosition || isDeleteChild) {
                    if (isDeleteChild) {
                        isDeleteChild = false;
                        mSwitcherNewAdapter.setIsDelete(isDeleteChild);
                        mSwitcherNewAdapter.notifyDataSetChanged();
                        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                        mTitleView.setHeadFuntionTxtGone();
                        mTitleView.setBackVisible();
                    }
                    if (isModifyPosition) {
                        isModifyPosition = false;
                        mSwitcherNewAdapter.setIsLearn(isModifyPosition);
                        mSwitcherNewAdapter.notifyDataSetChanged();
                        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                        mTitleView.setHeadFuntionTxtGone();
                        mTitleView.setBackVisible();
                    }

                } else {
                    // The dialog reports its choice as 1 for delete mode, 2 for adding a socket
                    // through the position picker, 3 for the voice declaration screen, and 4 for
                    // position-edit mode.
                    DeviceBottomDialog dialog = new DeviceBottomDialog(SwitcherNewActivity.this, new Callback() {

                        @Override
                        public void callback(int position) {
                            switch (position) {
                                case 1://delete
                                    isDeleteChild = true;
                                    mSwitcherNewAdapter.setIsDelete(isDeleteChild);
                                    mSwitcherNewAdapter.notifyDataSetChanged();
                                    // In an edit mode the function slot shows a confirm text
                                    // instead of the icon, and back is hidden. Leaving the mode
                                    // therefore has to go through onFunction, which restores both.
                                    mTitleView.setHeadFuntionTxt(R.string.sure);
                                    mTitleView.setHeadFuntionGone();
                                    mTitleView.setBackGone();
                                    break;
                                case 2://learn
                                    if (DensityUtil.isNetworkConnected(SwitcherNewActivity.this)) {
                                        // An addressId of "14" is given to the picker as "0", and
                                        // any other value is passed unchanged. Tag "1" makes the
                                        // chosen position open SwitcherStepOneActivity, and the
                                        // "010" id argument is not read on that path.
                                        if (addressId.equals("14")) {
                                            showPositionBottom("010", "1", "0");
                                        } else {
                                            showPositionBottom("010", "1", addressId);
                                        }
                                    } else {
                                        // Without a network connection the picker is not opened,
                                        // and only a toast is shown.
                                        ToastUtil.show(SwitcherNewActivity.this, R.string.net_error);
                                    }

                                    break;
                                case 3: //voice

                                    Intent mIntent = new Intent(SwitcherNewActivity.this, VoiceDeclareActivity
                                            .class);
                                    // Passes the same "010" value that delBlindEntity sends as
                                    // deviceType.
                                    mIntent.putExtra("tag", "010");
                                    startActivity(mIntent);

                                    break;
                                case 4: //modify
                                    isModifyPosition = true;
                                    mSwitcherNewAdapter.setIsLearn(isModifyPosition);
                                    mSwitcherNewAdapter.notifyDataSetChanged();
                                    mTitleView.setHeadFuntionTxt(R.string.sure);
                                    mTitleView.setHeadFuntionGone();
                                    mTitleView.setBackGone();
                                    break;
                            }
                        }
                    });
                    dialog.setContent(R.string.Add_socket);
                    dialog.setLearnTxt(R.string.Modify_socket_location);
                    dialog.setSureBtnTxt(R.string.Delete_socket);

                    // The dialog can only be closed through its own buttons. Its window is pinned
                    // to the bottom and stretched to full width by writing MATCH_PARENT back into
                    // the window attributes before show().
                    dialog.setCancelable(false);
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    window.setAttributes(params);
                    dialog.show();
                }
            }
        });

        mdatas = new ArrayList<>();
        // mdatas was created as an ArrayList, so this cast succeeds. The adapter starts with
        // position-edit off because isModifyPosition is still false here.
        mSwitcherNewAdapter = new SwitcherNewAdapter(this, (ArrayList<LightDetaiEntity>) mdatas, isModifyPosition);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.smr_parent_device_list);

        RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerViewNoBugLinearLayoutManager.VERTICAL);
        mRecyclerView.setHasFixedSize(true);
        // With a cache size of zero, rows scrolled off screen are not kept in the extra view
        // cache. They are rebound from mdatas when they come back.
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setAdapter(mSwitcherNewAdapter);

        // Row actions arrive as a type code. 0 sends the row's off code, 2 sends its on code, 4
        // opens the position picker to move the row, and 3 asks before deleting it.
        mSwitcherNewAdapter.setOnItemLightClickListener(new LightAdapter.OnItemLightClickListener() {
            @Override
            public void onLightOpenCloseClick(int position, int type) {
                switch (type) {
                    case 0:
                        setShake();
                        // With Constans.isLocalControl set, the stored off code is wrapped by
                        // ToolsUtil.completeAiInfo with "05" and sent through NettyManager.
                        // Otherwise the raw code goes to studyAndControllPlug.
                        if (Constans.isLocalControl) {
                            String cmd = ToolsUtil.completeAiInfo(
                                    mdatas.get(position)
                                            .getOffInfrared().toString(), "05");//关闭
                            NettyManager.sendBleMsg2Server(cmd);
                        } else {
                            studyAndControllPlug(mdatas.get(position)
                                    .getOffInfrared().toString());
                        }

                        break;
                    case 2:
                        setShake();
                        // Same two paths as type 0, but with the row's on code.
                        if (Constans.isLocalControl) {
                            String cmd = ToolsUtil.completeAiInfo(
                                    mdatas.get(position)
                                            .getOnInfrared().toString(), "05");//开启
                            NettyManager.sendBleMsg2Server(cmd);
                        } else {
                            studyAndControllPlug(mdatas.get(position)
                                    .getOnInfrared().toString());
                        }
                        break;
                    case 4:

                        // Same "14" to "0" rule as the add path, applied to the row's own
                        // addressId. Tag "0" makes the picked position update this row through
                        // updateBlindEntityName.
                        if (mdatas.get(position).getAddressId().equals("14")) {
                            showPositionBottom(mdatas.get(position).getId().toString(), "0", "0");
                        } else {
                            showPositionBottom(mdatas.get(position).getId().toString(),
                                    "0", mdatas.get(position).getAddressId());
                        }

                        break;
                    case 3:
                        Callback positiveCallback = new Callback() {

                            @Override
                            public void callback(int which) {
                                // Only a callback value of 1 (the confirm button) sends the delete
                                // request. A successful delete reloads the whole list through code
                                // 83.
                                if (which == 1) {
                                    delBlindEntity(mdatas.get(position).getId().toString());
                                }
                            }
                        };
                        ConfirmDialog cancelDialog = new ConfirmDialog(
                                SwitcherNewActivity.this, positiveCallback
                        );
                        cancelDialog
                                .setContent(R.string.sure_delete_device);
                        cancelDialog.setCancleBtn(R.string.cancel);
                        cancelDialog.setSureBtn(R.string.sure);
                        cancelDialog.setCancelable(false);
                        cancelDialog.show();
                        break;
                }
            }

            @Override
            public void onVoiceClick(final int position, int type) {
                final Handler handler = new Handler();
                switch (type) {
                    case 1:
                        setShake();
                        Callback positiveCallback = new Callback() {

                            @Override
                            public void callback(int which) {
                                if (which == 1) {
                                    // voicePosition is stored only after confirmation and right
                                    // before the request. Code 87 therefore flips the row that was
                                    // actually confirmed.
                                    voicePosition = position;
                                    // controlFlag 1 asks the server to enable voice control for
                                    // this row's id.
                                    allowVoiceControll(1, mdatas.get(position).getId());
                                }
                            }
                        };
                        ConfirmDialog dialog = new ConfirmDialog(SwitcherNewActivity.this,
                                positiveCallback);
                        dialog.setContent("开启语音控制？");
                        dialog.setCancleBtn(R.string.cancel);
                        dialog.setSureBtn(R.string.sure);
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                    case 2:
                        setShake();
                        dialog = new ConfirmDialog(SwitcherNewActivity.this,
                                new Callback() {
                                    @Override
                                    public void callback(int position1) {
                                        if (position1 == 1) {
                                            voicePosition = position;
                                            // controlFlag 0 asks the server to disable it.
                                            allowVoiceControll(0, mdatas.get(position)
                                                    .getId());
                                        }
                                    }
                                });
                        dialog.setContent("关闭语音控制？");
                        dialog.setCancleBtn(R.string.cancel);
                        dialog.setSureBtn(R.string.sure);
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                    case 3:
                        ToastUtil.show(SwitcherNewActivity.this, "请完成窗帘学习");
                        break;
                }
            }

            @Override
            public void onLearnLightClick(final int position, int type) {


            }

        });


    }

    /**
     * Posts the row id with deviceType "010" to plug/delPlugEntity. A reply with flag 1 becomes
     * code 83, which reloads the list. Any other flag becomes code 84 with the server message, and
     * a transport failure becomes code 84 with the raw failure text. Both are shown as a toast.
     */
    private void delBlindEntity(final String id) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("deviceType", "010");
        instans.requestPostByAsynew("plug/delPlugEntity?", paramsMap,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("delBlindEntity",
                                "ShareDeviceActivity onSuccess()" + result);
                        VoiceControllEntity entity = JSON.parseObject(result,
                                VoiceControllEntity.class);
                        if (1 == entity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 83;
                            message.obj = entity;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 84;
                            message.obj = entity.getMsg();
                            callBackUiThread(message);

                        }
                    }

                    @Override
                    public void onFail(String result) {

                        Message message = Message.obtain();
                        message.what = 84;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }

    private void allowVoiceControll(final int flas, String id) {
        // The loading dialog is shown before the request. Every outcome of this call ends in code
        // 87 or 88, and both close it.
        initLoadDialog();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", id);
        paramsMap.put("controlFlag", flas + "");
        paramsMap.put("ziId", ziId);
        instans.requestPostByAsynew("plug/allowVoiceControll?", paramsMap,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("allowVoiceControll",
                                "ShareDeviceActivity onSuccess()" + result);
                        VoiceControllEntity entity = JSON.parseObject(result,
                                VoiceControllEntity.class);
                        // Flag 1 becomes code 87. Flag 5003 and every other flag become code 88
                        // with the server message, and 5003 additionally calls
                        // NettyHandlerUtil.getInstance() first.
                        if (1 == entity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 87;
                            message.obj = entity;
                            callBackUiThread(message);
                        } else if (5003 == entity.getFlag()) {
                            NettyHandlerUtil.getInstance();
                            Message message = Message.obtain();
                            message.what = 88;
                            message.obj = entity.getMsg();
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 88;
                            message.obj = entity.getMsg();
                            callBackUiThread(message);

                        }
                    }

                    @Override
                    public void onFail(String result) {

                        // A transport failure also becomes code 88, so the loading dialog is
                        // closed and the failure text is shown.
                        Message message = Message.obtain();
                        message.what = 88;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }

    /**
     * Opens the position picker starting at currentAddress. The tag decides the result: "0"
     * updates the existing row whose id is given, and "1" starts the add flow in
     * SwitcherStepOneActivity.
     */
    private void showPositionBottom(final String id, final String tag, final String currentAddress) {
        // A fresh, detached copy of the screen layout is inflated only to serve as the view passed
        // to showAtLocation.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_curtains, null);
        PositionPopupWindow positionPopupWindow = new PositionPopupWindow(this,currentAddress, new
                PositionPopupWindow.OnCompleteListener() {

                    @Override
                    public void onComplete(String position, List<String> positionIDs) {
                        Log.i("showPositionBottom", "SwitcherActivity onComplete()" + position + positionIDs.toString());
                        switch (tag) {
                            case "0":
                                // Picker positions map to address ids by adding one, except "13",
                                // which maps to "0". For example, "5" becomes "6" and "13" becomes
                                // "0". Integer.valueOf throws if position is not numeric.
                                if (position.equals("13")) {
                                    updateBlindEntityName("0", id);
                                } else {
                                    updateBlindEntityName(String.valueOf(Integer.valueOf(position) + 1), id);
                                }
                                break;
                            case "1":
                                // Starts the add flow with isFirst "0", the new address id
                                // computed from the picked position, this screen's deviceAddress,
                                // and ziId.
                                Intent mIntent = new Intent(SwitcherNewActivity.this, SwitcherStepOneActivity.class);
                                mIntent.putExtra("isFirst", "0");
                                if (position.equals("13")) {
                                    mIntent.putExtra("addressId", "0");
                                } else {
                                    mIntent.putExtra("addressId", String.valueOf(Integer.valueOf(position) + 1));
                                }
                                mIntent.putExtra("deviceAddress", addressId);
                                mIntent.putExtra("ziId", ziId);
                                startActivity(mIntent);
                                break;
                        }
                    }
                });

        positionPopupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The name argument is sent as the addressId parameter, so this call moves the row with the
     * given id to a new address. Flag 1 becomes code 169, which reloads the list. Any other flag,
     * or a transport failure, becomes code 170 and is shown as a toast.
     */
    private void updateBlindEntityName(String name, String id) {

        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("addressId", name);
        paramsMap.put("id", id);
        instans.requestPostByAsynew("plug/updatePlugEntityName?", paramsMap,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("updateBlindEntityName",
                                "ShareDeviceActivity onSuccess()" + result);
                        BlindTestEntity entity = JSON.parseObject(result,
                                BlindTestEntity.class);
                        if (1 == entity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 169;
                            message.obj = entity;
                            callBackUiThread(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 170;
                            message.obj = entity.getMsg();
                            callBackUiThread(message);

                        }
                    }

                    @Override
                    public void onFail(String result) {

                        Message message = Message.obtain();
                        message.what = 170;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }

    /**
     * This is the single dispatcher for every result code. 1008 closes the screen, 77, 68, 84 and
     * 170 show a message, 78 replaces the list, 83 and 169 reload it, 87 confirms a voice toggle
     * and 88 reports a failed one. Any other code is ignored.
     */
    @Override
    public void callBackUiThread(Message message) {
        switch (message.what) {
            case 1008: {

                finish();
            }
            break;
            case 77:
                ToastUtil.show(SwitcherNewActivity.this, (String) message.obj);

                break;
            case 78:
                // The whole list is replaced, not merged. mdatas is cleared first, and the server
                // rows are then inserted from index 0.
                LightListEntity entity = (LightListEntity) message.obj;
                mdatas.clear();
                if (entity.getObj() != null) {
                    mdatas.addAll(0, entity.getObj());
                } else {
                    // A reply with no rows turns delete mode off and restores the title bar,
                    // because nothing is left to delete. Position-edit mode is left as it was.
                    isDeleteChild = false;
                    mSwitcherNewAdapter.setIsDelete(isDeleteChild);
                    mTitleView.setHeadFuntion(R.drawable.icon_device_more);
                    mTitleView.setHeadFuntionTxtGone();
                    mTitleView.setBackVisible();
                }
                // A single notify covers both branches, so an empty reply also clears the rows
                // already on screen.
                mSwitcherNewAdapter.notifyDataSetChanged();
                break;

            case 83:
            case 169:
                // Deleting or moving a row is not applied locally. Both are shown only by fetching
                // the list again from the server.
                selectInfoByZi();

                break;
            case 84:
            case 170:
                ToastUtil.show(SwitcherNewActivity.this, (String) message.obj);

                break;
            case 88:
                // Clears the loading dialog before reporting the failure. The null and isShowing
                // checks skip dismiss when there is no dialog or it is already closed.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(SwitcherNewActivity.this, (String) message.obj);

                break;
            case 68:
                ToastUtil.show(SwitcherNewActivity.this, (String) message.obj);

                break;
            case 87: {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The server reply is not read here. The local voiceFlag of the saved row is
                // simply inverted and the list redrawn. For example, a row with "1" becomes "0"
                // and gets the disable-success toast, and any other value becomes "1".
                if (mdatas.get(voicePosition).getVoiceFlag().equals("1")) {
                    mdatas.get(voicePosition).setVoiceFlag("0");
                    ToastUtil.show(SwitcherNewActivity.this, "关闭语音成功");
                } else {
                    mdatas.get(voicePosition).setVoiceFlag("1");
                    ToastUtil.show(SwitcherNewActivity.this, "开启语音成功");
                }
                mSwitcherNewAdapter.notifyDataSetChanged();
            }

            break;

        }
    }

    /**
     * Loads the rows for this ziId from plug/selectInfoByZi. It runs at start and again after
     * codes 83 and 169. It reads ziId from the Intent again rather than from the field, which
     * holds the same value.
     */
    private void selectInfoByZi() {

        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ziId", getIntent().getExtras().get("ziId").toString());
        instans.requestPostByAsynew("plug/selectInfoByZi?", paramsMap,
                new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("selectInfoByZi",
                                "ShareDeviceActivity onSuccess()" + result);
                        LightListEntity entity = JSON.parseObject(result,
                                LightListEntity.class);
                        // Flag 1 becomes code 78 and replaces the list. Any other flag becomes
                        // code 77 with the server message, and a transport failure becomes code 77
                        // with the raw text, so on failure the current rows stay unchanged.
                        if (1 == entity.getFlag()) {
                            Message message = Message.obtain();
                            message.what = 78;
                            message.obj = entity;
                            callBackUiThread(message);
                        } else {

                            Message message = Message.obtain();
                            message.what = 77;
                            message.obj = entity.getMsg();
                            callBackUiThread(message);
                        }
                    }

                    @Override
                    public void onFail(String result) {

                        Message message = Message.obtain();
                        message.what = 77;
                        message.obj = result;
                        callBackUiThread(message);
                    }
                });
    }

    /**
     * A new dialog is created for each call. Only the 87 and 88 paths dismiss it.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }


    private void setShake() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // 震动100毫秒
        long[] pattern = {0, 100};
        // In the pattern, the first value is the delay before starting and the second is how long
        // to vibrate. A repeat index of -1 plays the pattern once without looping.
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Receives the stored on or off code for a row when Constans.isLocalControl is false.
     */
    private void studyAndControllPlug(String code) {

    }

}
