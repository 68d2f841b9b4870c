/*
 * Lets the user share one device, identified by the "ziId" intent extra, with another phone
 * number, see the users it is already shared with, and revoke a share by swiping a row. Each
 * resume reloads the share list and a fresh picture captcha, and a share request must carry the
 * area code, the phone number and the typed captcha text. Network callbacks wrap their result in a
 * Message with a code in what and pass it to callBackUiThread. That method rebuilds the list,
 * shows a toast, or reloads the list after a successful share or cancel. Contact and area-code
 * pickers return their choices through onActivityResult, keyed by request codes 281 and 286.
 */
package com.mivoria.z1.mine.mydevice;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.ModifyDeviceEntity;
import com.mivoria.z1.database.entity.ShareListEntuty;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.PhoneAreaActivity;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.KeyboardUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.VerificationUtils;
import com.mivoria.z1.version5.weidget.RecyclerViewNoBugLinearLayoutManager;
import com.mivoria.z1.view.TitleView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class ShareDeviceActivity extends BaseActivity implements SwipeItemClickListener {

    private TitleView mTitle;
    private TextView number;
    private EditText editText;
    private EditText editTextCode;
    private LinearLayout phoneAreaLl;
    private TextView phoneArea;
    /**
     * Maximum phone length; the watcher subtracts the current length from it to get the remaining
     * count shown in number.
     */
    private int numbers = 11;
    private String ziId;
    /**
     * Last input of at most 11 characters; the watcher writes it back into editText when input
     * grows past 11.
     */
    private String textcontent = "";
    private SwipeMenuRecyclerView myShareListView;
    private ShareAdapter mAdapter;
    /**
     * Share list from the latest successful query; cancleShare reads user ids from it by adapter
     * position, so it has to be the same list the adapter shows.
     */
    private ShareListEntuty entity1;
    private Button addBt;
    private Button addPhoneBt;
    private ShareListEntuty.ObjEntity mObjEntity;
    /**
     * Shows the captcha image that picValidateCode downloads.
     */
    private ImageView renovateIv;
    /**
     * Tapping it loads a new captcha through onClick.
     */
    private ImageView renovateRefresh;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers the keyboard check, so moves and lifts pass straight through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            // 隐藏键盘
            KeyboardUtil.hideKeyboard(ev, this.getCurrentFocus(), this);
        }
        //必不可少，否则所有的组件都不会有TouchEvent了
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_share);
        // initView must run first, because initData attaches the watcher to the editText that
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        Bundle extras = getIntent().getExtras();
        // With no extras, ziId stays null and is put as null into every request map below.
        if(extras!=null) {
            ziId = (String) extras.get("ziId");
        }
        phoneAreaLl = (LinearLayout) findViewById(R.id.ll_phone_area);
        phoneArea = (TextView) findViewById(R.id.tv_phone_area);
        myShareListView = (SwipeMenuRecyclerView) findViewById(R.id.my_share_list);
        // 只设一次：setAdapter 之后再设，1.1.4 抛异常，刷新不再显示
        myShareListView.setSwipeMenuCreator(swipeMenuCreator);
        myShareListView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        myShareListView.setSwipeItemClickListener(this);
        renovateIv = (ImageView) findViewById(R.id.iv_renovate);
        renovateRefresh = (ImageView) findViewById(R.id.iv_renovate_refresh);
        addBt = (Button) findViewById(R.id.bt_share_add);
        addPhoneBt = (Button) findViewById(R.id.bt_share_add_phone);
        number = (TextView) findViewById(R.id.number);
        editText = (EditText) findViewById(R.id.editText);
        editTextCode = (EditText) findViewById(R.id.editText_code);
        mTitle = (TitleView) findViewById(R.id.title_device_position);
        mTitle.setHead(R.string.share_device);
        mTitle.setHeadFuntionTxtGone();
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
        // Seeds the watcher's fallback text before any edit happens.
        textcontent = editText.getText().toString();
        // Starts disabled; the watcher enables it once the phone field is not empty.
        addBt.setEnabled(false);
        // These three views use the activity itself as listener and are told apart by id in
        // onClick, while the add button gets its own listener below.
        addPhoneBt.setOnClickListener(this);
        phoneAreaLl.setOnClickListener(this);
        renovateRefresh.setOnClickListener(this);
        addBt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The number is checked against the selected area text; a valid number is then
                // compared with the stored "userphone" so the device cannot be shared with the
                // current user.
                boolean isHaveNumber = VerificationUtils.checkPhoneNumber(
                        editText.getText().toString().trim(),phoneArea.getText().toString());
                if (isHaveNumber) {
                    if(editText.getText().toString().trim().equals(SharedpreferencesUtil.get("userphone",""))){
                        ToastUtil.show(ShareDeviceActivity.this, R.string.phone_to_myself);
                        return;
                    }else {
                        // shareDevice still checks the phone and the captcha fields for emptiness
                        // itself.
                        shareDevice();
                    }
                }else {
                    //手机号码有误
                    ToastUtil.show(ShareDeviceActivity.this, R.string.phone_error);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Request codes 281 and 286 must match the cases in onActivityResult, or the picked value
        // is dropped.
        switch (view.getId()){
            case R.id.bt_share_add_phone:
                Intent intent = new Intent(ShareDeviceActivity.this, PhoneAdressActivity.class);
                intent.putExtra("ziId",ziId);
                intent.putExtra("tag","1");
                startActivityForResult(intent, 281);
                break;
            case R.id.ll_phone_area:
                Intent intent1 = new Intent(ShareDeviceActivity.this, PhoneAreaActivity.class);
                intent1.putExtra("type","shareDevice");
                startActivityForResult(intent1, 286);
                break;
            case R.id.iv_renovate_refresh:
                picValidateCode();
                break;
        }
    }
    /**
     * 获取我已分享的列表
     */
    private void queryShareList(){
        // Flag 1 sends code 40 with the parsed list; any other flag sends 41 with the server
        // message, and a network failure also sends 41 with its text, so both errors end in a
        // toast.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String,String> map = new HashMap<>();
        map.put("ziId",ziId);
        instans.requestPostByAsynew("zidevice/queryShareList?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ShareListEntuty shareListEntuty = JSON.parseObject(result, ShareListEntuty.class);
                Log.i("queryShareList", "ShareDeviceActivity onSuccess()"+result);
                if (1 == shareListEntuty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 40;
                    msg.obj = shareListEntuty;
                    callBackUiThread(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 41;
                    msg.obj = shareListEntuty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 41;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }
    /**
     * 将设备分享给输入的手机号，需带上图片验证码
     */
    private void shareDevice()  {
        String area = phoneArea.getText().toString();
        String phoneText = editText.getText().toString().trim();
        String codeText = editTextCode.getText().toString().trim();
        if(TextUtils.isEmpty(phoneText)) {
            ToastUtil.show(ShareDeviceActivity.this, R.string.nickname_null);
            return;
        }
        if(TextUtils.isEmpty(codeText)){
            ToastUtil.show(ShareDeviceActivity.this, R.string.code_null);
            return;
        }
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String,String> map = new HashMap<>();
        // Keeps everything after the first '+', so "+86" becomes "86"; without a '+', indexOf
        // gives -1 and substring starts at 0, keeping the whole text.
        String telAreaCode = area.substring(area.indexOf('+')+1, area.length());
        map.put("telAreaCode",telAreaCode);
        map.put("ziId",ziId);
        // The key is userId, but its value is the typed phone number.
        map.put("userId",phoneText);
        map.put("validateCode",codeText);
        instans.requestPostByAsynew("zidevice/shareDeviceUser?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("shareDevice", "ShareDeviceActivity onSuccess()"+result);
                ModifyDeviceEntity modifyDeviceEntity = JSON.parseObject(result, ModifyDeviceEntity.class);
                // Flag 1 becomes code 27, which toasts the server message and reloads the list;
                // anything else, including network failure, becomes 28 and toasts the text.
                if(1 == modifyDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 27;
                    msg.obj = modifyDeviceEntity;
                    callBackUiThread(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 28;
                    msg.obj = modifyDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 28;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }


    private void initData() {
        numbers = 11;
        editText.addTextChangedListener(textWatcher);
        // The counter stays hidden, although the watcher keeps updating its text.
        number.setVisibility(View.GONE);
        number.setText("11");
    }
    /**
     * Caps the phone field at 11 characters by reverting instead of truncating: typing a 12th
     * digit gives length 12, shows a toast and restores the stored 11 digits. That setText fires
     * onTextChanged again with length 11, which updates the counter and keeps the button enabled.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            int nums2 = s.length();
            if (nums2 > 11) {
                ToastUtil.show(ShareDeviceActivity.this.getApplicationContext(), "超过11字符");
            }

            if (nums2 <= 11) {
                // Remaining characters, for example 11 - 7 = 4 after seven digits.
                int sy = numbers - nums2;
                number.setText("" + sy);
                textcontent = s.toString();
            } else {
                editText.setText(textcontent);
                // Puts the cursor at the end, since setText would otherwise leave it at the start.
                editText.setSelection(textcontent.length());
            }
            // The button's state and colour depend only on whether the field is empty, not on
            // whether the number is valid.
            if (nums2 != 0){
                addBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                addBt.setEnabled(true);
            }else {
                addBt.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                addBt.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    @Override
    public void onResume() {
        // Runs on every return to the screen, including after the pickers close, so both the list
        // and the captcha are reloaded each time.
        super.onResume();
        queryShareList();
        picValidateCode();
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Codes handled: 40 is a fetched list, 27 a successful share, 121 a successful cancel, and
        // 28, 41 and 122 are errors whose obj is always a String.
        switch (msg.what) {
            case 40:
                entity1 = new ShareListEntuty();
                ShareListEntuty obj1 = (ShareListEntuty) msg.obj;
                // The freshly created entity is replaced at once by the one carried in the
                // message.
                entity1 = obj1;
                // A missing or empty list hides the view. Only a non-empty list rebuilds the adapter.
                if (entity1==null || entity1.getObj() == null || entity1.getObj().size() == 0){
                    // If the last share was just cancelled, the old adapter stays attached but the
                    // view is hidden.
                    myShareListView.setVisibility(View.GONE);
                }else if(entity1.getObj().size() != 0 ){
                    // A new adapter and layout manager are built on every successful query, and
                    // positions in entity1 line up with adapter positions.
                    mAdapter = new ShareAdapter(entity1.getObj(), this);
                    RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
                    //纵向线性布局
                    layoutManager.setOrientation(1);
                    myShareListView.setVisibility(View.VISIBLE);
                    //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
                    myShareListView.setHasFixedSize(true);
                    myShareListView.setLayoutManager(layoutManager);
                    myShareListView.setAdapter(mAdapter);
                }
                break;
            case 28:
            case 41:
            case 122:
                // Every sender of these three codes puts either the server message or the failure
                // text in obj, so the String cast holds.
                ToastUtil.show(this, (String) msg.obj);

                break;
            case 27:
                ToastUtil.show(this, ((ModifyDeviceEntity)msg.obj).getMsg());
                // Reloads the list so the newly added user appears.
                queryShareList();
                break;
            case 121:
                // The entity and arg1 carried by code 121 are not read; only the reload happens.
                queryShareList();
                break;

        }
    }
    /**
     * 取消对列表中该位置用户的分享
     *
     */
    private void cancleShare(final int position) {
        // Builds the request from ziId and the user at this position, so the position must still
        // index entity1 as it was when the row was swiped.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String,String> map = new HashMap<>();
        map.put("ziId",ziId);
        // If a reload replaced entity1 between the swipe and the confirmation, the same index can
        // point at a different user.
        map.put("userId",entity1.getObj().get(position).getUser().getId());
        instans.requestPostByAsynew("zidevice/cancleShare?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cancleShare", "ShareDeviceActivity onSuccess()"+result);
                SimpleEntty deviceSuccessEntty = JSON.parseObject(result, SimpleEntty.class);
                if(1 == deviceSuccessEntty.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 121;
                    msg.obj = deviceSuccessEntty;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                }else {
                    Message msg = Message.obtain();
                    msg.what = 122;
                    msg.obj = deviceSuccessEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 122;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The same dimension is used for width and height, giving a square button.
            int width = getResources().getDimensionPixelSize(R.dimen.y70);

            int height = getResources().getDimensionPixelSize(R.dimen.y70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(ShareDeviceActivity.this)
                    .setBackground(R.color.z1_ff0120)
                    .setText("取消\n分享")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            // Each row gets exactly one right-side item, at menu position 0, which the click
            // listener checks for.
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {

            // The menu is closed before anything else, whether or not the dialog is shown.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // 右侧菜单第一项：取消分享
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {

                // Only callback flag 1 triggers the cancel; any other flag closes the dialog with
                // no request.
                ConfirmDialog dialog = new ConfirmDialog(ShareDeviceActivity.this, new Callback() {
                    @Override
                    public void callback(int flag) {
                        switch (flag) {
                            case 1:
                                cancleShare(adapterPosition);
                                break;
                        }
                    }
                });
                dialog.setContent("取消该设备的分享？");
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                dialog.setCancelable(false);
                dialog.show();

            }
        }
    };

    private void picValidateCode() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        // The captcha request sends an empty parameter map and takes the raw response rather than
        // a string.
        netWorkUtil.requestPostByAsyCode("util/picValidateCode?", new HashMap<String, String>(), new NetWorkUtil.ReqCallBackOta() {
            @Override
            public void onSuccess(Response response) {
                ResponseBody body = response.body();
                try {

                    byte[] bytes = body.bytes();
                    // Returns null if the bytes are not a decodable image, and
                    // setImageBitmap(null) then clears the view.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    // The view update is posted with runOnUiThread before the bitmap is shown.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renovateIv.setImageBitmap(bitmap);

                        }
                    });

                } catch (IOException e) {
                    // A failed body read is only logged, so the previous captcha image stays.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFail(String result) {
            }
        });
    }
    /**
     * Required by SwipeItemClickListener; tapping a row does nothing.
     */
    @Override
    public void onItemClick(View itemView, int position) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned Intent carrying the extra is applied.
        switch (requestCode) {
            case 281:
                if (data != null && data.getExtras().get("phoneNumber") != null) {
                    // Setting the text fires the watcher, so a picked number longer than 11
                    // characters is reverted to the previous text and the button state is
                    // recomputed.
                    editText.setText(data.getExtras().get("phoneNumber").toString());
                }
                break;
            case 286:
                if (data != null && data.getExtras().get("phoneArea") != null) {
                    // The new area text is only read when the add button is pressed, both for
                    // validation and for the area code sent with the request.
                    phoneArea.setText(data.getExtras().get("phoneArea").toString());
                }
                break;
        }
    }
}
