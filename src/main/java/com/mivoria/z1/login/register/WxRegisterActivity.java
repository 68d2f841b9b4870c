/*
 * Binds a phone number to an account whose name, avatar URL and wxId arrive as extras on the
 * launching intent. Each resume fetches a picture code tied to a fresh randomString. Typing that
 * code and tapping get-code requests an SMS code, then starts a 60-second countdown on the button.
 * The sure button is enabled only while phone and SMS code are non-empty and the checkbox is
 * ticked; tapping it posts quickRegist. Every network result comes back as a Message with a
 * numeric what code, which callBackUiThread dispatches to toasts, stored prefs or the next screen.
 */
package com.mivoria.z1.login.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.RegisterEntity;
import com.mivoria.z1.database.entity.ResponeEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.PhoneAreaActivity;
import com.mivoria.z1.mine.personcenter.PersonCenterActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.VerificationUtils;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.view.CircleImageView;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class WxRegisterActivity extends BaseActivity {
    private TitleView mTitleView;
    private EditText mUserPhone;
    private EditText mUserCode;
    private TextView mGetCode;
    private Button mSure;
    /**
     * Countdown seconds shown on the get-code button; case 7 lowers it once per tick and sets it
     * back to 60 when the countdown ends.
     */
    private int sec = 60;
    private LoadingDialog mLoadingDialog;
    private TextView conpyRightTv;
    private CheckBox selectUnnorReveal;
    private TextView phoneArea;
    private TextView wxUserNameTv;
    private CircleImageView civ_personl;
    private LinearLayout phoneAreaLl;
    private EditText editTextCode;
    private ImageView renovateIv;
    private ImageView renovateRefresh;
    /**
     * Random key that picValidateCode sends with the picture-code request; getCode1 sends the same
     * value as randomStr, so it must hold the value used for the image currently shown.
     */
    private String randomString = "";

    /**
     * Replaces the field with a new dialog before showing it, so the dismiss at the top of
     * callBackUiThread closes this latest instance.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(WxRegisterActivity.this);
        mLoadingDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_register);
        initView();
        initListener();
    }


    @Override
    public void onResume() {
        super.onResume();
        picValidateCode();
    }

    private void initView() {
        phoneArea = findViewById(R.id.tv_phone_area);
        phoneAreaLl = findViewById(R.id.ll_phone_area);
        editTextCode = findViewById(R.id.editText_code);
        renovateIv = findViewById(R.id.iv_renovate);
        renovateRefresh = findViewById(R.id.iv_renovate_refresh);
        renovateRefresh.setOnClickListener(this);
        mTitleView = findViewById(R.id.title_register);
        mTitleView.setHead("绑定手机");
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                WxRegisterActivity.this.finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        wxUserNameTv = findViewById(R.id.tv_user);

        civ_personl = findViewById(R.id.civ_personl);

        selectUnnorReveal = findViewById(R.id.iv_select_unnor_reveal);
        mLoadingDialog = new LoadingDialog(this);
        mUserPhone = findViewById(R.id.edit_username);
        mUserCode = findViewById(R.id.edit_code);
        mGetCode = findViewById(R.id.tv_getcode);
        conpyRightTv = findViewById(R.id.tv_copyright_statement);
        mSure = findViewById(R.id.bt_sure);
        // The button starts greyed and disabled; the text watchers and the checkbox handler are
        // the only places that enable it.
        mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
        mSure.setEnabled(false);
        mSure.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        conpyRightTv.setOnClickListener(this);

        phoneAreaLl.setOnClickListener(this);


        mLoadingDialog = new LoadingDialog(this);
        // Needs the launching intent to carry extras with a userName key; quickRegist later also
        // reads headUrl and wxId from the same extras.
        wxUserNameTv.setText(getIntent().getExtras().get("userName").toString());

        if (SharedpreferencesUtil.get("usericon", "").toString() != null) {
            GlideExts.INSTANCE.load(getIntent().getExtras().get("headUrl").toString(), civ_personl);
        }

        mUserPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enable rule for the sure button: phone non-empty, SMS code non-empty and
                // checkbox ticked. The same rule is repeated in the code watcher and the checkbox
                // click case, so a change must be made in all three places.
                if (!s.toString().isEmpty() && !TextUtils.isEmpty(mUserPhone.getText().toString()) && !TextUtils.isEmpty(mUserCode.getText().toString()) && selectUnnorReveal.isChecked()) {
                    mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                    mSure.setClickable(true);
                    mSure.setEnabled(true);

                } else {
                    mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                    mSure.setClickable(false);
                    mSure.setEnabled(false);
                }
                // strip spaces typed or pasted into the field
                if (s.toString().contains(" ")) {
                    // Example: "138 0013" splits into "138" and "0013", which join to "1380013".
                    // The setText call fires this watcher again, but that second pass finds no
                    // space and stops, so there is no endless loop.
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    mUserPhone.setText(str1);
                    // Puts the cursor back where the edit began. Typing a space after "138" gives
                    // start 3, the text becomes "138" again, and the cursor stays at 3.
                    mUserPhone.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {

                } else {

                }
            }
        });
        mUserCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same enable rule as the phone watcher, evaluated again whenever the code field
                // changes.
                if (!s.toString().isEmpty() && !TextUtils.isEmpty(mUserPhone.getText().toString()) && !TextUtils.isEmpty(mUserCode.getText().toString()) && selectUnnorReveal.isChecked()) {
                    mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                    mSure.setClickable(true);
                    mSure.setEnabled(true);

                } else {
                    mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                    mSure.setClickable(false);
                    mSure.setEnabled(false);
                }

                // strip spaces typed or pasted into the field
                if (s.toString().contains(" ")) {
                    // Same space stripping as the phone field. Pasting "12 34" leaves "1234", and
                    // the re-entrant watcher call sees no space.
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    mUserCode.setText(str1);
                    mUserCode.setSelection(start);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().isEmpty()) {
                } else {
                }
            }
        });
    }

    private void initListener() {

        selectUnnorReveal.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure:
                // Checks run in order: phone format against the chosen area text, then a non-empty
                // SMS code, then the checkbox. Only the first failure is toasted, and quickRegist
                // runs only when all three pass.
                if (!VerificationUtils.checkPhoneNumber(mUserPhone.getText().toString().trim(), phoneArea.getText().toString())) {
                    ToastUtil.show(this, R.string.phone_error);
                } else if (TextUtils.isEmpty(mUserCode.getText().toString())) {
                    ToastUtil.show(this, R.string.code_null);
                } else if (!selectUnnorReveal.isChecked()) {
                    ToastUtil.show(this, "需要勾选版权声明");
                } else {
                    quickRegist();
                }
                break;

            case R.id.iv_renovate_refresh:
                picValidateCode();
                break;

            case R.id.iv_select_unnor_reveal:
                // A CheckBox toggles its state before its click listener runs, so isChecked here
                // already reflects the new tick state.
                if (!selectUnnorReveal.isChecked() || TextUtils.isEmpty(mUserCode.getText().toString()) || TextUtils.isEmpty(mUserPhone.getText().toString())) {
                    mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                    mSure.setClickable(false);
                    mSure.setEnabled(false);
                } else {
                    mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                    mSure.setClickable(true);
                    mSure.setEnabled(true);

                }
                break;

            case R.id.ll_phone_area:
                Intent intent2 = new Intent(this, PhoneAreaActivity.class);
                intent2.putExtra("type", "register");
                // This request code must match the case in onActivityResult that copies the chosen
                // area back into phoneArea.
                startActivityForResult(intent2, 0x11e);
                break;

            case R.id.tv_copyright_statement:
                startActivity(new Intent(this, CopyRightActivity.class));
                break;

            case R.id.tv_getcode:
                getCode1();
                break;
        }
    }

    private void picValidateCode() {

        // A new 8-character key is made before the request goes out, so a refresh always replaces
        // the pairing even if the image request then fails.
        randomString = RegisterActivity.getRandomString(8);

        NetWorkUtil.instans().requestGetByAsy("code?", new HashMap<String, String>() {
            {
                put("randomStr", randomString);
            }
        }, new NetWorkUtil.ReqCallBackOta() {

            @Override
            public void onSuccess(Response response) {
                ResponseBody body = response.body();
                try {
                    byte[] bytes = body.bytes();
                    // decodeByteArray returns null for bytes it cannot decode, which clears the
                    // image. The bitmap is posted with runOnUiThread because views may only be
                    // touched on the main thread.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    WxRegisterActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renovateIv.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed fetch leaves the previous image on screen and shows no message.
            @Override
            public void onFail(String errorMsg) {

            }
        });

    }


    private void quickRegist() {
        String area = phoneArea.getText().toString();
        // Keeps what follows the plus sign: "+86" gives indexOf 0, so the substring from 1 is
        // "86". Text without a plus gives indexOf -1 and a start of 0, so the whole text is kept.
        String areaCode = area.substring(area.indexOf("+") + 1, area.length());

        // Sends the typed phone and SMS code together with the nickname, head URL and wxId from
        // the intent extras; any of those extras being absent makes toString throw before the
        // request is built.
        NetWorkUtil.instans().requestPostByAsynewApi("login/quickRegist?", new HashMap<String, String>() {
            {
                put("telAreaCode", areaCode);
                put("appId", DifferConstans.APPID_S);
                put("checkCode", mUserCode.getText().toString());
                put("username", mUserPhone.getText().toString());
                put("nickName", getIntent().getExtras().get("userName").toString());
                put("headUrl", getIntent().getExtras().get("headUrl").toString());
                put("wxId", getIntent().getExtras().get("wxId").toString());

            }
        }, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {

                Log.i("quickRegist", "onSuccess: " + result);
                ResponeEntity login = JSON.parseObject(result, ResponeEntity.class);
                // Flag 1 routes the parsed entity to case 214. Any other flag routes the server
                // message to 215, and a transport failure routes its error text to 2; cases 2 and
                // 215 both just toast the text.
                if (1 == login.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 214;
                    msg.obj = login;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 215;
                    msg.obj = login.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });

    }


    private void getCode1() {
        // The picture code is required before any SMS request. An empty field only shows a toast
        // and no loading dialog, so nothing is left open.
        String picString = editTextCode.getText().toString().trim();


        if (TextUtils.isEmpty(picString)) {
            ToastUtil.show(this, "请输入图片验证码");
        } else {
            initLoadDialog();

            String areaCode = phoneArea.getText().toString();
            // Same plus-sign parsing as quickRegist: "+852" becomes "852".
            areaCode = areaCode.substring(areaCode.indexOf("+") + 1, areaCode.length());

            HashMap<String, String> mapPhone = new HashMap<>();
            mapPhone.put("appId", DifferConstans.APPID_S);
            mapPhone.put("code", picString);
            mapPhone.put("mobile", mUserPhone.getText().toString());
            mapPhone.put("randomStr", randomString);
            mapPhone.put("telAreaCode", areaCode);


            // randomStr goes with the typed picture code, so the request refers to the image
            // fetched under the current randomString.
            NetWorkUtil.instans().requestGetByAsy("sms/sendCode?", mapPhone, new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.i("getCode1", "UpdatePwActivity onSuccess()" + result);
                    ResponeEntity registEntity = JSON.parseObject(result, ResponeEntity.class);
                    if (1 == registEntity.getFlag()) {
                        // Success is sent through mHandler instead of calling callBackUiThread
                        // directly, unlike the failure paths.
                        WxRegisterActivity.this.mHandler.sendEmptyMessage(3);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 4;
                        msg.obj = registEntity.getMsg();
                        callBackUiThread(msg);
                    }

                }

                @Override
                public void onFail(String errorMsg) {
                    Message msg = Message.obtain();
                    // Transport failures share code 4 with server-side rejections, so both paths
                    // refresh the picture code and show a toast.
                    msg.what = 4;
                    msg.obj = errorMsg;
                    WxRegisterActivity.this.callBackUiThread(msg);
                }
            });


        }
    }


    @Override
    public void callBackUiThread(Message msg) {
        // Dismisses before dispatching, so the dialog opened by getCode1 closes whatever result
        // comes back. Dismissing again inside a case is harmless.
        mLoadingDialog.dismiss();
        switch (msg.what) {

            case 3:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, R.string.notice_sms);
                // Disables get-code until the countdown ends, so no second SMS can be requested
                // while it runs. The first tick is scheduled one second later.
                mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                mGetCode.setEnabled(false);
                mGetCode.setText(getResources().getString(R.string.sec, sec));
                mHandler.sendEmptyMessageDelayed(7, 1000);
                break;

            case 4:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                // A failed SMS request fetches a new image and a new randomString, so the user
                // must read and enter the new picture code before trying again.
                picValidateCode();

                // Shows the server or error text when present and falls back to the generic
                // sms_fail string when obj is null.
                ToastUtil.show(this, msg.obj != null ? (String) msg.obj : getResources().getString(R.string.sms_fail));
                break;

            case 5:
                ToastUtil.show(this, R.string.update_success);
                // The cast expects a RegisterEntity. The login name is stored under both userphone
                // and userName, and the object id is stored as sessionId.
                RegisterEntity register = (RegisterEntity) msg.obj;
                SharedpreferencesUtil.save("userphone", register.getObj().getLoginName());
                SharedpreferencesUtil.save("sessionId", register.getObj().getId());
                SharedpreferencesUtil.save("userName", register.getObj().getLoginName());
                break;

            case 6:
                ToastUtil.show(this, msg.obj != null ? (String) msg.obj : getResources().getString(R.string.update_fail));
                break;

            case 7:
                // countdown tick for the SMS code button
                if (sec > 1) {
                    sec -= 1;
                    mHandler.sendEmptyMessageDelayed(7, 1000);
                    mGetCode.setText(getResources().getString(R.string.sec, sec));
                } else {
                    mGetCode.setText(R.string.get_code);
                    mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                    mGetCode.setEnabled(true);
                    sec = 60;
                }
                break;

            case 8:
                // Repeats the SMS request with whatever picture code and randomString are current
                // at that moment.
                getCode1();
                break;

            case 214:
                ResponeEntity t = (ResponeEntity) msg.obj;
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                // Saves the session and user id from the response data before moving on, so the
                // next screen can read them from the shared preferences.
                SharedpreferencesUtil.save("sessionId", t.getData().getSession());
                SharedpreferencesUtil.save("userId", t.getData().getUserId());


                // A tag extra sends the user to PersonCenterActivity; otherwise MainActivity4
                // opens. finish removes this screen either way, so back does not return to it.
                if (getIntent().getExtras() != null && getIntent().getExtras().get("tag") != null) {
                    startActivity(new Intent(WxRegisterActivity.this, PersonCenterActivity.class));
                } else {
                    startActivity(new Intent(WxRegisterActivity.this, MainActivity4.class));
                }
                finish();
                break;

            case 2:
            case 215:
                // Codes 2 and 215 expect a String in obj and show it as-is.
                ToastUtil.show(this, (String) msg.obj);
                break;

            case 10:
                // Opens MainActivity4 and closes this screen, without storing any session data
                // first.
                startActivity(new Intent(WxRegisterActivity.this, MainActivity4.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            // resultCode is not checked; a returned intent carrying a phoneArea extra updates the
            // area text whatever the result. Any other request code returns without doing
            // anything.
            case 0x11e:
                if (null != intent && null != intent.getExtras().get("phoneArea")) {
                    phoneArea.setText(intent.getExtras().get("phoneArea").toString());
                }
                break;
            default:
                return;
        }
    }
}
