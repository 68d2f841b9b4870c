/*
 * Shows the member list of one house and, for the house owner, lets them invite a phone number and
 * remove members. The house id and owner flag come from the starting intent's "id" and "isOwner"
 * extras. Each server reply is turned into a Message with a code and passed to callBackUiThread:
 * 27/28 for an invite, 40/41 for the member list, 121/122 for a removal. A successful invite or
 * removal reloads the list. onResume reloads the list and fetches a new captcha image each time
 * the screen returns. The contact picker and the area-code picker report back through
 * onActivityResult under request codes 281 and 286.
 */
package com.mivoria.z1.homemanage;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.alibaba.fastjson.JSON;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.ModifyDeviceEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.HomeGroupEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.PhoneAreaActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.mine.mydevice.PhoneAdressActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.KeyboardUtil;
import com.mivoria.z1.utils.PermissionUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.VerificationUtils;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Row taps arrive through the SwipeItemClickListener interface. Clicks on buttons are routed to
 * onClick, passed as this to setOnClickListener.
 */
public class HomeGroupActivity extends BaseActivity implements SwipeItemClickListener {

    private TitleView mTitle;
    private EditText editText;
    private TextView number;
    private Button addBt;
    /**
     * Maximum length of the phone input, enforced by textWatcher; initData sets it back to 11.
     */
    private int numbers = 11;
    /**
     * Last phone text that was within the limit; textWatcher restores it when input grows too
     * long.
     */
    private String textcontent = "";
    private EditText editTextCode;
    private ImageView renovateIv;
    private ImageView renovateRefresh;
    private TextView phoneArea;
    private LinearLayout phoneAreaLl;
    private Button addPhoneBt;
    private SwipeMenuRecyclerView myShareListView;
    /**
     * 1 means the user owns the house; only then are the invite area and the swipe-to-delete item
     * available.
     */
    private int isOwner;
    private RelativeLayout rl_isOwner;
    /**
     * Last successful member-list reply, set only by code 40; swipe deletes index into its data by
     * adapter position.
     */
    private HomeGroupEntity entity1;
    private HomeGroupAdapter mAdapter;
    /**
     * Created by shareHouse just before the invite request, and dismissed when code 27 or 28
     * arrives.
     */
    private LoadingDialog mLoadingDialog;
    private HomeGroupEntity.DataBean   mObjEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan the window so the focused input stays visible when the keyboard opens, instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_home_group);
        // initData uses editText and number, so the views must be looked up first.
        initView();
        initData();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Each finger-down is handed to KeyboardUtil together with the focused view; the event
            // is still dispatched normally below.
            KeyboardUtil.hideKeyboard(ev, this.getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initView(){
        phoneAreaLl = (LinearLayout) this.findViewById(R.id.ll_phone_area);
        //登录手机号的区号
        phoneArea = (TextView) this.findViewById(R.id.tv_phone_area);
        // The intent must carry an Integer "isOwner" extra; the cast unboxes it, so a missing
        // value throws.
        isOwner = (int) this.getIntent().getExtras().get("isOwner");
        //分享申请按钮
        rl_isOwner = (RelativeLayout) this.findViewById(R.id.rl_isOwner);
        renovateIv = (ImageView) this.findViewById(R.id.iv_renovate);
        //点击刷新验证码
        renovateRefresh = (ImageView) this.findViewById(R.id.iv_renovate_refresh);
        myShareListView = (SwipeMenuRecyclerView) this.findViewById(R.id.my_share_list);
        // 只设一次：setAdapter 之后再设，1.1.4 抛异常，刷新不再显示
        myShareListView.setSwipeMenuCreator(swipeMenuCreator);
        myShareListView.setSwipeMenuItemClickListener(mMenuItemClickListener);// 设置菜单Item的监听器。
        myShareListView.setSwipeItemClickListener(this);// 设置RecyclerView Item的点击监听。

        addBt = (Button)this.findViewById(R.id.bt_share_add);
        addPhoneBt = (Button)this.findViewById(R.id.bt_share_add_phone);

        number = (TextView)this.findViewById(R.id.number);
        editText = (EditText)this.findViewById(R.id.editText);
        mTitle = (TitleView)this.findViewById(R.id.title_home_group);
        editTextCode = (EditText) this.findViewById(R.id.editText_code);
        mTitle.setHead(R.string.home_group);
        mTitle.clearBackGroud();
        mTitle.setHeadColor(Color.BLACK);
        mTitle.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitle.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        // Baseline for textWatcher's restore step, taken before the watcher is attached.
        textcontent=editText.getText().toString();
        addBt.setOnClickListener(this);
        phoneAreaLl.setOnClickListener(this);
        // Stays disabled until textWatcher sees non-empty text.
        addBt.setEnabled(false);
        addPhoneBt.setOnClickListener(this);
        renovateRefresh.setOnClickListener(this);
        // Non-owners don't get the invite section.
        if (isOwner != 1) {
            rl_isOwner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The number must pass VerificationUtils for the chosen area and must differ from the
            // stored "userphone". shareHouse then also requires a captcha.
            case  R.id.bt_share_add:
                // 判断手机号码是否正确
                if (VerificationUtils.checkPhoneNumber(editText.getText().toString().trim(),phoneArea.getText().toString())){
                    if (editText.getText().toString().trim().equals(SharedpreferencesUtil.get("userphone", ""))) {
                        ToastUtil.show(this, R.string.phone_to_myself);
                        return;
                    }
                    shareHouse();
                }else {
                    ToastUtil.show(this,R.string.phone_error);
                }
                break;
            case R.id.bt_share_add_phone:
                // Once a denial has been recorded, a settings dialog is shown instead of asking
                // again.
                if (PermissionUtil.INSTANCE.isRejectPermission(Manifest.permission.READ_CONTACTS)) {
                    PermissionUtil.INSTANCE.showOpenPermissionDialog(UniKongApp.getActivity(), "开启该功能需要使用联系人权限,请前往系统设置页面打开联系人权限");
                    return;
                }
                SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.READ_CONTACTS, new CheckRequestPermissionListener() {
                    @Override
                    public void onPermissionOk(Permission permission) {
                        Intent intent = new Intent(HomeGroupActivity.this, PhoneAdressActivity.class);
                        // The picker gets this house's id and tag "2"; the chosen number comes
                        // back under request 281 as "phoneNumber".
                        intent.putExtra("id", HomeGroupActivity.this.getIntent().getExtras().get("id").toString());
                        intent.putExtra("tag", "2");
                        startActivityForResult(intent, 281);
                    }

                    @Override
                    public void onPermissionDenied(Permission permission) {
                        // Records the denial so the isRejectPermission check above sees it on the
                        // next tap.
                        PermissionUtil.INSTANCE.rejectPermission(permission.permissionName);
                    }
                });
                break;
            case R.id.iv_renovate_refresh:
                picValidateCode();
                break;
            case R.id.ll_phone_area:
                // The chosen area code comes back under request 286 as "phoneArea".
                Intent intent = new Intent(this, PhoneAreaActivity.class);
                intent.putExtra("type", "shareHome");
                startActivityForResult(intent, 286);
                break;
        }
    }

    //家庭成员
    private void queryHouseMember() {
        // Posts this house's id to house/queryHouseMember. A flag of 1 sends code 40 with the
        // whole entity; any other flag sends 41 with the server message; a transport failure sends
        // 41 with the reason.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", this.getIntent().getExtras().get("id").toString());
        netWorkUtil.requestPostByAsynew("house/queryHouseMember?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                HomeGroupEntity   entity = JSON.parseObject(result, HomeGroupEntity.class);
                Log.i("queryHouseMember","HomeGroupActivity onSuccess()"+result);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 40;
                    msg.obj = entity;
                    callBackUiThread(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 41;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String reason) {
                Message msg = Message.obtain();
                msg.what = 41;
                msg.obj =reason;
                callBackUiThread(msg);
            }
        });

    }

    //发送邀请
    private void shareHouse() {
        String area = phoneArea.getText().toString();
        String phone = editText.getText().toString().trim();
        String code = editTextCode.getText().toString().trim();
        // Both the phone and the captcha must be non-empty before any dialog or request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this,R.string.nickname_null);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this,R.string.code_null);
            return;
        }
        // Shown before posting; codes 27 and 28 dismiss it.
        initLoadDialog();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params=new HashMap<>();
        // Keeps only what follows the "+": "+44" gives "44". With no "+", indexOf is -1, the start
        // becomes 0 and the whole text is sent.
        params.put("telAreaCode",area.substring(area.indexOf("+")+1,area.length()));
        params.put("toPhone", phone);
        params.put("houseId", this.getIntent().getExtras().get("id").toString());
        // The text the user read from the captcha image loaded by picValidateCode.
        params.put("validateCode",code);
        netWorkUtil.requestPostByAsynew("house/shareHouse?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("shareHouse","HomeGroupActivity onSuccess()"+result);
                ModifyDeviceEntity   entity = JSON.parseObject(result, ModifyDeviceEntity.class);
                // A flag of 1 sends code 27 with the entity, whose message is shown before the
                // list reloads. Otherwise code 28 carries a message string.
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 27;
                    msg.obj = entity;
                    callBackUiThread(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 28;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String reason) {
                Message msg = Message.obtain();
                msg.what = 28;
                msg.obj =reason;
                callBackUiThread(msg);
            }
        });
    }


    private void initData(){
        // Limit is 11 characters, used by textWatcher and the counter.
        numbers=11;
        editText.addTextChangedListener(textWatcher);
        // The counter is hidden, though textWatcher still updates its text.
        number.setVisibility(View.GONE);
        number.setText(numbers+"");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including after returning from a picker, so the captcha image is
        // replaced each time.
        queryHouseMember();
        picValidateCode();
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 27:
                // mLoadingDialog exists here because shareHouse creates it before the request that
                // leads to 27 or 28.
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ModifyDeviceEntity  modifyDeviceEntity = (ModifyDeviceEntity) msg.obj;
                ToastUtil.show(this,modifyDeviceEntity.getMsg());
                // Reload so the invited member shows in the list.
                queryHouseMember();
                break;
            case 28:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this,(String)msg.obj);
                break;
            case 40: //我的家庭列表
                entity1 = new HomeGroupEntity();
                entity1 = (HomeGroupEntity) msg.obj;
                // A reply without data hides the list. An empty list returns early, leaving the
                // view and adapter as the previous load set them.
                if (entity1 == null || entity1.getData() == null) {
                    myShareListView.setVisibility(View.GONE);
                    return;
                }
                if (entity1.getData().size() == 0) {
                    return;
                }
                // Each load builds a fresh adapter over the same list held in entity1, so swipe
                // positions line up with entity1's rows.
                mAdapter = new HomeGroupAdapter(entity1.getData(), HomeGroupActivity.this);
                LinearLayoutManager layoutManager1 = new RecyclerViewNoBugLinearLayoutManager(HomeGroupActivity.this);
                layoutManager1.setOrientation(OrientationHelper.VERTICAL);
                myShareListView.setVisibility(View.VISIBLE);
                myShareListView.setHasFixedSize(true);
                myShareListView.setLayoutManager(layoutManager1);
                myShareListView.setAdapter(mAdapter);
                break;
            case 121://删除分享出去的家庭
                // A removal succeeded; reload from the server rather than editing the adapter.
                queryHouseMember();
                break;
            case 122:
                // Shows the server message or failure reason for a removal.
                ToastUtil.show(this,(String)msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }


    /**
     * 菜单创建器，删除的界面
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // One delete item, square at the y70 dimension. It is added only for owners, so other
            // users get no swipe menu.
            int size = getResources().getDimensionPixelSize(R.dimen.y70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(HomeGroupActivity.this)
                    .setBackground(R.color.z1_ff0120)
                    .setText(R.string.delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(size)
                    .setHeight(size);
            if (isOwner == 1){
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before any check, including when the tap is refused.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。

            // The right menu's first item is the only delete item the creator adds.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                // Compares the row's login name with the stored "userphone", so the user can't
                // remove their own entry.
                if (entity1.getData().get(adapterPosition).getLoginName().equals(SharedpreferencesUtil.get("userphone", ""))){
                    ToastUtil.show(HomeGroupActivity.this, "不能删除自己的家庭");
                    return;
                }
                // Only result 1 (confirm) removes the member; every other result leaves the list
                // as it is.
                ConfirmDialog confirmDialog = new ConfirmDialog(HomeGroupActivity.this, new Callback() {
                    @Override
                    public void callback(int result) {
                        switch (result) {
                            case 1://确定
                                // adapterPosition is final so it is still available when the
                                // dialog answers later.
                                delSharerHouse(adapterPosition);
                                break;
                            case 0://取消
                                break;

                            case -1:
                            case 2:
                            default:
                                break;
                        }
                    }
                });
                confirmDialog.setContent("删除后，该成员将失去该家的所有权限？");
                confirmDialog.setCancleBtn(R.string.cancel);
                confirmDialog.setSureBtn(R.string.sure);
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }
        }
    };

    //删除分享出去的家庭
    private void delSharerHouse(final int position) {
        // Both ids come from the chosen row (getId and getUserId), not from the intent. A flag of
        // 1 sends code 121, which reloads the list; anything else, or a failure, sends 122 with a
        // message.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId",entity1.getData().get(position).getId());
        params.put("partnerId", entity1.getData().get(position).getUserId());
        netWorkUtil.requestPostByAsynew("house/delSharerHouse?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("delSharerHouse","HomeGroupActivity onSuccess()"+result);
                SimpleEntty   entity = JSON.parseObject(result, SimpleEntty.class);
                if (1 == entity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 121;
                    msg.obj = entity;
                    msg.arg1=R.string.position;
                    callBackUiThread(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 122;
                    msg.obj = entity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String reason) {
                Message msg = Message.obtain();
                msg.what = 122;
                msg.obj =reason;
                callBackUiThread(msg);
            }
        });

    }


    //监听edittext
    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence text, int i, int i1, int i2) {
            // With a limit of 11, typing a 12th character gives length 12. That shows the toast,
            // restores the saved 11 characters and moves the cursor to the end.
            int lenght=text.length();

            if(lenght>numbers){
                ToastUtil.show(getApplicationContext(),"超过"+numbers+"字符");
            }
            if(lenght<=numbers){
                number.setText((numbers - lenght) + "");
                textcontent = text.toString();//修改了那个字符串。。。刷新一下
            }else {
                // setText re-enters this method with the restored text, which is within the limit,
                // so the counter and button are set from that text.
                editText.setText(textcontent);
                editText.setSelection(textcontent.length());
            }
            // Any non-empty text enables the invite button with the 398dee background; empty text
            // disables it and uses 9cc6f6.
            if(lenght!=0){
                addBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                addBt.setEnabled(true);
            }else{
                addBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                addBt.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**显示加载对话框*/
    private void initLoadDialog() {
        // A new dialog is created on every invite; the field then points to the newest one.
        mLoadingDialog = new LoadingDialog(HomeGroupActivity.this);
        mLoadingDialog.show();
    }
    //获取验证码
    private void picValidateCode(){
        // Posts with no parameters through requestPostByAsyCode, which hands back the raw Response
        // so the body bytes can be decoded as an image.
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        netWorkUtil.requestPostByAsyCode("util/picValidateCode?", params, new NetWorkUtil.ReqCallBackOta() {
            @Override
            public void onSuccess(Response response) {
                ResponseBody body = response.body();
                try {
                    byte[] bytes = body.bytes();
                    // decodeByteArray returns null when the bytes are not a readable image.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // The ImageView is only touched inside runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renovateIv.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // If reading the body fails, the trace is printed and the previous image
                    // stays.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 286:
                if(data != null && data.getExtras().get("phoneArea") != null){
                    // Replaces the area label, which shareHouse and the phone check read later.
                    phoneArea.setText(data.getExtras().get("phoneArea").toString());
                }
                break;

            case 281:
                if(data != null && data.getExtras().get("phoneNumber") != null){
                    // setText runs textWatcher, so a 13-character number is reverted to the
                    // previous text and the toast is shown.
                    editText.setText(data.getExtras().get("phoneNumber").toString());
                }
                break;
            default:
                break;
        }
    }
}
