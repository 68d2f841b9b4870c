/*
 * Shows the lights stored under one sub-device (the "ziId" intent extra) and lets the user switch
 * them on or off, add, rename or delete them, and toggle voice control per light. The flag isLearn
 * chooses between two layouts. showLearn and showControl change the title button and the bottom
 * bar, and the adapter is told the same flag. Network results and timers arrive as Messages in
 * callBackUiThread, which dispatches on msg.what. They update mdatas, the list shared with
 * LightAdapter, in place and then refresh the adapter. The static LightAdapter.nowPosition and
 * positionTag are shared with the adapter and are reset here when the mode changes or the activity
 * is destroyed.
 */
package com.mivoria.z1.device.light;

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

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.database.entity.LightEntity;
import com.mivoria.z1.database.entity.LightListEntity;
import com.mivoria.z1.database.entity.VoiceControllEntity;
import com.mivoria.z1.database.entity.VoiceEvent;
import com.mivoria.z1.device.VoiceDeclareActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.BottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.DeviceBottomDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on BaseActivity for mHandler and callBackUiThread. It also relies on BaseActivity for
 * View.OnClickListener, since initListener passes this to setOnClickListener and onClick is an
 * override.
 */
public class LightActivity extends BaseActivity {

    private TitleView mTitleView;
    private SwipeMenuRecyclerView mRecyclerView;
    private List<LightDetaiEntity> mdatas;
    private SwipeRefreshLayout mRefreshLayout;
    private LightAdapter mLightAdapter;
    /**
     * Starts true only when the "lightStateTag" extra equals "0". The title button, the bottom bar
     * and the adapter's item mode all follow this flag.
     */
    private boolean isLearn;
    private TextView mAddLight;
    private LinearLayout learningLl;
    private RelativeLayout lightBottomRl;
    /**
     * Becomes true only through option 1 of the device bottom dialog and is then passed to the
     * adapter.
     */
    private boolean isDelete = false;
    private String ziId;
    private String userId;
    /**
     * While true, incoming VoiceEvents post nothing. In the shown code it is only ever set to
     * false, when delete mode is entered.
     */
    private boolean isDeleteAll = false;
    /**
     * Each call to initLoadDialog replaces this with a new dialog. Messages 67 and 75 dismiss it
     * only if it is showing.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the row index whose voice flag message 75 will flip. It is set when the user confirms
     * a voice toggle.
     */
    private int voicePosition;//语音控制的所在的位置


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_control);
        // initView must run before initListener, because initListener attaches click handlers to
        // views that initView looks up.
        initView();
        initListener();
        selectInfoByZi();
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first launch selectInfoByZi is called
        // twice in a row.
        selectInfoByZi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nowPosition is static, so it outlives this activity. Resetting it lets the next instance
        // start from the first row.
        LightAdapter.nowPosition = 0;
    }

    /**
     * Creates and shows a new loading dialog each time. It stays up until message 67 or 75
     * dismisses it.
     */
    private void initLoadDialog(){
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }


    //处理eventbus传来的事件
    public void onEventMainThread(VoiceEvent event) {
        Log.e("nettyUtil", event.getMsg());
        if (!isDeleteAll) {
            Message msg = new Message();
            msg.what = 75;
            callBackUiThread(msg);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Requires both extras to be present. A missing "ziId" throws here, and "lightStateTag"
        // must be a String for the cast on the next line.
        ziId = getIntent().getExtras().get("ziId").toString();
        userId = SharedpreferencesUtil.get("userphone", "");
        // For example, "0" gives learn mode, while "1" or any other string gives control mode.
        if (((String) getIntent().getExtras().get("lightStateTag")).equals("0")) {
            isLearn = true;
        } else {
            isLearn = false;
        }
        mAddLight = this.findViewById(R.id.tv_light_add);
        learningLl = this.findViewById(R.id.ll_sweep_continue_learn);
        lightBottomRl = this.findViewById(R.id.rl_bottom);
        mTitleView = (TitleView) this.findViewById(R.id.title_light);
        mTitleView.setHead(R.string.light);
        mTitleView.clearBackGroud();
        //顶部title的点击回调
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            //点击顶部的返回按钮
            @Override
            public void onBack() {
                finish();
            }

            //点击顶部的功能按钮
            @Override
            public void onFunction() {
                // In learn mode the title button leaves learn mode. It restores the control layout
                // and clears the adapter's learn state.
                if (isLearn) {
                    isLearn = false;
                    showControl();
                    LightAdapter.positionTag = false;
                    mLightAdapter.setIsLearn(false);
                    mLightAdapter.notifyDataSetChanged();
                } else {
                    // Outside learn mode it resets the highlighted row and opens the options
                    // sheet, but only when at least one light is listed.
                    if (LightAdapter.nowPosition != 0) {
                        LightAdapter.nowPosition = 0;
                    }
                    if (mdatas.size()!=0){
                        DeviceBottomDialog dialog = new DeviceBottomDialog(LightActivity.this, new Callback() {
                            @Override
                            public void callback(int which) {
                                // Option 1 enters delete mode, option 3 opens the voice help
                                // screen with tag "008", and option 4 enters learn mode. Any other
                                // value is ignored.
                                switch (which) {
                                    case 1:
                                        isDeleteAll = false;
                                        isDelete = true;
                                        mLightAdapter.setIsDelete(isDelete);
                                        mLightAdapter.notifyDataSetChanged();
                                        // In delete mode the title shows a delete text instead of
                                        // the icon, and the back button reads cancel.
                                        mTitleView.setHeadFuntionTxt(R.string.delete);
                                        mTitleView.setHeadFuntionGone();
                                        mTitleView.setBackTxt(getString(R.string.cancel));
                                        break;
                                    case 3:
                                        Intent intent = new Intent(LightActivity.this, VoiceDeclareActivity.class);
                                        intent.putExtra("tag", "008");
                                        startActivity(intent);
                                        break;
                                    case 4:
                                        isLearn = true;
                                        LightAdapter.positionTag = false;
                                        showLearn();
                                        mLightAdapter.setIsLearn(true);
                                        mLightAdapter.notifyDataSetChanged();
                                        break;
                                }
                            }
                        });
                        dialog.setContent();
                        dialog.setLearnTxt(R.string.Add_Light);
                        dialog.setSureBtnTxt(R.string.Delete_light);
                        //屏幕底部展示
                        dialog.setCancelable(false);
                        Window window = dialog.getWindow();
                        window.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(params);
                        dialog.show();
                    }

                }
            }

            @Override
            public void onFunctionText() {

            }
        });
        if (isLearn) {
            showLearn();
        } else {
            showControl();
        }
        mdatas = new ArrayList<>();
        // The adapter gets the starting learn and delete flags. Later changes are pushed through
        // setIsLearn and setIsDelete.
        mLightAdapter = new LightAdapter(this, mdatas, isLearn, isDelete);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.smr_parent_device_list);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);

        layoutManager.setOrientation(1); // 竖直方向
        mRecyclerView.setHasFixedSize(true); // 让RecyclerView保持固定的大小，这样会提高RecyclerView的性能
        // A cache size of zero keeps no off-screen item views, so every row scrolled back into
        // view is bound again.
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setLayoutManager(layoutManager); // 设置布局管理器
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setAdapter(mLightAdapter);
        mLightAdapter.setOnItemLightClickListener(new LightAdapter.OnItemLightClickListener() {
            @Override
            public void onLearnLightClick(int position,int type) {
                // Opens the learning screen for the tapped light. It passes the light's id and the
                // key type, converted to a string, as "studyType".
                Intent intent=new Intent(LightActivity.this,LightLearnActivity.class);
                intent.putExtra("id",mdatas.get(position).getId());
                intent.putExtra("studyType",type+"");
                startActivity(intent);
            }

            @Override
            public void onLightOpenCloseClick(int position,int type) {//0关 1开
                // Type values other than 0 and 1 do nothing. Both branches vibrate, show the
                // loading dialog, and then send that light's stored off or on infrared string.
                switch (type){
                    case 0:
                        setShake();
                        initLoadDialog();
                        //发送关灯的指令
                        studyAndControllLight(mdatas.get(position).getOffInfrared());
                        break;
                    case 1:
                        setShake();
                        initLoadDialog();
                        //发送开灯的指令
                        studyAndControllLight(mdatas.get(position).getOnInfrared());
                        break;
                }
            }
            @Override
            public void onVoiceClick(final int position, int type) {//1开启语音控制2关闭语音控制3学习按键中4删除灯具
                // Created on the UI thread inside the click callback, so its delayed runnable also
                // runs on the UI thread.
                final Handler ThreadHandler = new Handler();
                switch (type){
                    case 1:
                        setShake();
                        final ConfirmDialog dialog = new ConfirmDialog(LightActivity.this, new Callback() {
                            @Override
                            public void callback(int which) {
                                if (which==1){
                                    // voicePosition is recorded before the request starts, so that
                                    // message 75 later toggles this row. Six seconds after
                                    // confirming, message 75 is posted whether or not the request
                                    // has answered.
                                    voicePosition=position;
                                    ThreadHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message msg = new Message();
                                            msg.what = 75;
                                            callBackUiThread(msg);
                                        }
                                    },6000);
                                    // Flag 1 asks to enable voice control. The disable branch
                                    // below passes 0.
                                    allowVoiceControll(1,mdatas.get(position).getId());
                                }
                            }
                        });
                        dialog.setContent("开启语音控制？");
                        dialog.setCancleBtn(R.string.cancel);
                        dialog.setSureBtn(R.string.sure);
                        dialog.setCancelable(false);
                        dialog.show();
                        break;
                    case 2:
                        setShake();
                        final ConfirmDialog dialog1 = new ConfirmDialog(LightActivity.this, new Callback() {
                            @Override
                            public void callback(int which) {
                                if (which==1){
                                    voicePosition=position;
                                    ThreadHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message msg = new Message();
                                            msg.what = 75;
                                            callBackUiThread(msg);
                                        }
                                    },6000);
                                    allowVoiceControll(0,mdatas.get(position).getId());
                                }
                            }
                        });
                        dialog1.setContent("关闭语音控制？");
                        dialog1.setCancleBtn(R.string.cancel);
                        dialog1.setSureBtn(R.string.sure);
                        dialog1.setCancelable(false);
                        dialog1.show();
                        break;
                    case 3:
                        // Type 3 only shows a toast asking the user to finish learning the on and
                        // off keys.
                        ToastUtil.show(LightActivity.this,"请完成开关键学习");
                        break;
                    case 4:
                        BottomDialog dialog2 = new BottomDialog(LightActivity.this, new Callback() {
                            @Override
                            public void callback(int which) {
                                // Option 1 deletes the light and option 2 opens the rename dialog
                                // for it.
                                switch (which) {
                                    case 1:
                                        //删除当前灯
                                        delLightEntity(position);
                                        // The row is removed locally right after the delete call,
                                        // without waiting for its result. showLearn then runs on
                                        // the shorter list, so the title colour reflects the new
                                        // count.
                                        mdatas.remove(position);
                                        showLearn();
                                        if (mdatas.size() != 0) {
                                            // For example, removing one of three lights leaves
                                            // two, so nowPosition becomes 1. Removing the last one
                                            // sets it to 0.
                                            LightAdapter.nowPosition = mdatas.size() - 1;
                                        } else {
                                            LightAdapter.nowPosition = 0;
                                        }
                                        mLightAdapter.notifyDataSetChanged();
                                        break;
                                    case 2:
                                        //修改灯的名称
                                        showModifyPop(position,1);
                                        break;
                                }
                            }
                        });
                        dialog2.setCancelable(false);
                        //屏幕底部展示
                        Window window1 = dialog2.getWindow();
                        window1.setGravity(Gravity.BOTTOM);
                        WindowManager.LayoutParams params1 = window1.getAttributes();
                        params1.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window1.setAttributes(params1);
                        dialog2.show();
                        break;
                }
            }
        });
    }

    /**
     * 删除灯
     */
    private void delLightEntity(final int position) {

    }
    /**
     * 控制灯开关
     */
    private void studyAndControllLight(String infrared){

    }
    /**
     * 开启或者关闭语音控制
     * @param voiceFlag voiceFlag 0关闭 1开启
     * @param id
     */

    private void allowVoiceControll(int voiceFlag,String id){

    }
    /**
     * 发送语音控制的指令
     * @param code
     */
    private void sendVoiceControllInfo(String code){
    }

    private void deleteChildDevice(String deviceTyoe, String ziId) {
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("ziId", ziId);
        map1.put("deviceType", deviceTyoe);
        instans.requestPostByAsynew("zidevice/delConnDevice?", map1, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity entity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = entity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            LightAdapter.nowPosition = 0;
            selectInfoByZi();
        }
    };

    /**
     * 设置震动
     */
    private void setShake() {
        // The pattern {0, 100} with repeat -1 means no delay and a single 100 ms vibration.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(new long[]{0, 100}, -1);
    }

    /**
     * 控制
     */
    private void showControl() {
        // Control layout: the title shows the "more" icon with its text hidden, and both the
        // continue-learn row and the bottom bar are hidden.
        mTitleView.setHeadFuntion(R.drawable.icon_device_more);
        mTitleView.setHeadFuntionTxtGone();
        learningLl.setVisibility(View.GONE);
        lightBottomRl.setVisibility(View.GONE);
    }

    /**
     * 学习
     */
    private void showLearn() {
        // Learn layout: the title shows the "sure" text with its icon hidden. The text colour flag
        // is true only when the list has items, and the bottom bar with the add button is shown.
        mTitleView.setHeadFuntionTxt(R.string.sure);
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
     * 侧滑菜单选项
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.y76);
            int height = getResources().getDimensionPixelSize(R.dimen.y76);
        }
    };

    @Override
    public void callBackUiThread(Message msg) {
        // Dispatches on msg.what. Codes not listed here are ignored.
        switch (msg.what) {
            case 23:
                // Shows the server message, then uses the inherited mHandler to close the screen
                // two seconds later.
                ToastUtil.show(LightActivity.this, ((AddChildDeviceEntity) msg.obj).getMsg());
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            case 57:
                LightListEntity entity = (LightListEntity) msg.obj;
                // Replaces the whole list with the server result. A null object leaves the list
                // empty and switches the screen into learn mode.
                mdatas.clear();
                if (entity.getObj()!=null){
                    mdatas.addAll(0,entity.getObj());
                }else {
                    isLearn = true;
                    showLearn();
                    mLightAdapter.setIsLearn(true);
                    mLightAdapter.notifyDataSetChanged();
                }
                mLightAdapter.notifyDataSetChanged();
                break;
            case 59:
                LightEntity entityAdd = (LightEntity) msg.obj;
                // Appends the newly added light, then highlights and scrolls to it. For example,
                // if the list grows to four, nowPosition and the scroll target both become 3.
                mdatas.add(entityAdd.getObj());
                showLearn();
                //展示当前的是最后一个
                if (mdatas.size() != 0) {
                    LightAdapter.nowPosition = mdatas.size() - 1;
                } else {
                    LightAdapter.nowPosition = 0;
                }
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                mRecyclerView.smoothScrollToPosition(mdatas.size() - 1);
                mLightAdapter.notifyDataSetChanged();
                break;
            case 60:
                ToastUtil.show(this, (String) msg.obj);
                break;
            case 63:
                //再次查询灯信息
                selectInfoByZi();
                VoiceControllEntity entity1 = (VoiceControllEntity) msg.obj;
                if (entity1 != null && entity1.getObj() != null &&  entity1.getObj().getVoiceFlag().equals("1") ){//开启语音控制
                    // 发送一次cmd
                   sendVoiceControllInfo(entity1.getObj().getCodeList().get(0));
                }
                break;
            case 67:
                //关闭等待对话框
                if (mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                }
                break;
            case 68:
                ToastUtil.show(LightActivity.this,(String) msg.obj);
                break;
            case 69:
                LightEntity entity2 = (LightEntity) msg.obj;
                // arg1 carries the row index of the renamed light, and the name shown is the one
                // returned in the response.
                int position=msg.arg1;
                mdatas.get(position).setAddressName(entity2.getObj().getAddressName());
                mLightAdapter.notifyDataSetChanged();
                break;
            case 71:
                //发送语音控制的指令
                VoiceControllEntity entity3 = (VoiceControllEntity) msg.obj;
                // Sends the first code of the response's code list with no null or empty checks.
                sendVoiceControllInfo(entity3.getObj().getCodeList().get(0));
                break;
            case 75:
                // The isShowing guard means only the first 75 per request takes effect. Any flag
                // other than "1" becomes "1": for example, "0" turns into "1" with the success
                // toast for enabling, and "1" turns into "0".
                if (mLoadingDialog.isShowing()){
                    mLoadingDialog.dismiss();
                    //关闭或者打开语音控制后切换状态并提示
                    if (mdatas.get(voicePosition).getVoiceFlag().equals("1")){//当前为开启
                        mdatas.get(voicePosition).setVoiceFlag("0");
                        ToastUtil.show(LightActivity.this,"关闭语音成功");
                    }else {
                        mdatas.get(voicePosition).setVoiceFlag("1");
                        ToastUtil.show(LightActivity.this,"开启语音成功");
                    }
                    mLightAdapter.notifyItemChanged(voicePosition);
                }
                break;
        }
    }

    private void initListener() {
        // Both the add button and the continue-learn row are handled in onClick below.
        mAddLight.setOnClickListener(this);
        learningLl.setOnClickListener(this);
    }

    /**
     * 初始化请求的接口
     */

    private void selectInfoByZi(){

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_light_add://跳转到添加
                // Opens the name dialog in add mode. In that mode the position argument is never
                // read.
                showModifyPop(0,0);
                break;
            case R.id.ll_sweep_continue_learn://持续学习
                // Enters learn mode the same way as option 4 of the device options sheet.
                isLearn = true;
                LightAdapter.positionTag = false;
                showLearn();
                mLightAdapter.setIsLearn(true);
                mLightAdapter.notifyDataSetChanged();
                break;
        }

    }
    /**
     * 弹出窗口
     */
    public void showModifyPop(final int position, final int modetype) {
        // modetype 0 adds a light with the entered name, and 1 renames the light at position. Only
        // a confirm (which == 1) acts, and a name that is empty after trimming is ignored,
        // although the untrimmed text is what gets passed on.
        RenameNameDialog dialog = new RenameNameDialog(this, new RenameNameDialog.Callback1() {
            @Override
            public void callback(int which, String name) {
                switch (which) {
                    case 1:
                        if (TextUtils.isEmpty(name.trim())){
                            return;
                        }
                        if (modetype==0){//0添加 1修改
                            addLightEntity(name);
                        }else {
                            updateLightEntityName(name,mdatas.get(position).getId(),position);
                        }
                        break;
                }
            }
        });
        // Limits the input box to a width of 4 ems. In rename mode the box is prefilled with the
        // light's current name.
        dialog.setMaxEms(4);
        if (modetype==0){//0添加 1修改
            dialog.setContent("所添加的灯位置进行命名");
        }else {
            dialog.setOldName(mdatas.get(position).getAddressName());
            dialog.setContent("要修改的灯的名称");
        }
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.sure);
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * 添加灯
     */
    private void addLightEntity(String name) {
    }
    /**
     * 更改当前灯实体的名称
     */
    private void updateLightEntityName(String name,String id,int position){

    }
}
