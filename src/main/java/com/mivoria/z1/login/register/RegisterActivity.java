/*
 * Runs the phone sign-up screen. On each resume it fetches an image captcha tied to a fresh random
 * string. "Get code" first checks the username with the server, then requests an SMS code and
 * starts a 60-second countdown. The confirm button submits the registration and then logs in with
 * the same phone and password, storing the session in shared preferences before opening the main
 * screen. Network results come back as Message objects whose what code picks a branch in
 * callBackUiThread; randomString and sec are the state shared between those steps.
 */
package com.mivoria.z1.login.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.NewRecordEntity;
import com.mivoria.z1.database.entity.RegisterEntity;
import com.mivoria.z1.database.entity.ResponeEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.person.WebViewActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.PhoneAreaActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.ui.widget.MyClickSpan;
import com.mivoria.z1.utils.KeyboardUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.VerificationUtils;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Routes the remaining clicks through its onClick switch, and every async reply through
 * callBackUiThread's switch on Message.what.
 */
public class RegisterActivity extends BaseActivity {
    /**
     * Tapping this image regenerates the captcha through onClick.
     */
    private ImageView renovateRefresh;
    /**
     * Shows the captcha bitmap decoded in picValidateCode.
     */
    private ImageView renovateIv;
    private EditText mUserPhone;
    private EditText mNickName;
    private EditText mUserPass;
    /**
     * SMS verification code typed by the user; it is sent as the smsCode query parameter on
     * registration.
     */
    private EditText mUserCode;
    /**
     * Starts the SMS flow and doubles as the countdown label while disabled.
     */
    private TextView mGetCode;
    private Button mSure;
    private LoadingDialog mLoadingDialog;
    private TitleView mTitleView;
    /**
     * Holds the area code as text such as "+44"; each request sends only the part after the plus
     * sign.
     */
    private TextView phoneArea;
    private LinearLayout phoneAreaLl;
    /**
     * Holds the user's answer to the image captcha; getCode1 sends it together with randomString.
     */
    private EditText editTextCode;

    //60S,秒表计时
    private int sec = 60;
    //画面生成的验证码
    private String randomString="";
    /**
     * Agreement checkbox; registration is refused until it is checked, and each click re-evaluates
     * whether the confirm button is enabled.
     */
    private CheckBox selectUnnorReveal;
    private TextView conpyRightTv;

    /**
     * On every ACTION_DOWN it hands the event and the currently focused view to
     * KeyboardUtil.hideKeyboard, then dispatches normally so the touch still reaches its target
     * view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            KeyboardUtil.hideKeyboard(ev, view, RegisterActivity.this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initListener();

    }

    /**
     * Refreshing here gives a new captcha and random string after returning from the area picker
     * or any other screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        picValidateCode();
    }

    private void initView() {
        phoneArea = (TextView) findViewById(R.id.tv_phone_area);
        phoneAreaLl = (LinearLayout) findViewById(R.id.ll_phone_area);
        renovateIv = (ImageView) findViewById(R.id.iv_renovate);
        renovateRefresh = (ImageView) findViewById(R.id.iv_renovate_refresh);

        mTitleView = ((TitleView) findViewById(R.id.title_register));
        mTitleView.setHead(R.string.register_);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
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

        editTextCode = ((EditText) findViewById(R.id.editText_code));
        selectUnnorReveal = ((CheckBox) findViewById(R.id.iv_select_unnor_reveal));
        mLoadingDialog = new LoadingDialog(this);
        mUserPhone = (EditText) findViewById(R.id.edit_username);
        mNickName = (EditText) findViewById(R.id.et_nickname);
        mUserCode = (EditText) findViewById(R.id.edit_code);
        mUserPass = (EditText) findViewById(R.id.edit_pw);
        mGetCode = (TextView) findViewById(R.id.tv_getcode);
        conpyRightTv = (TextView) findViewById(R.id.tv_copyright_statement);
        mSure = (Button) findViewById(R.id.bt_sure);
        // The confirm button starts pale and disabled; the text watchers and the checkbox handler
        // switch it to the blue drawable when their checks pass.
        mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
        mSure.setEnabled(false);
        renovateRefresh.setOnClickListener(this);
        //设置获取验证码可点击
        mGetCode.setOnClickListener(this);
        mLoadingDialog = new LoadingDialog(this);

        conpyRightTv.setTextColor(ContextCompat.getColor(this,R.color.z1_333333));
        // Character offsets in this text: the first bracketed title spans indices 10 to 15, so
        // span end 16 is exclusive; the second spans 17 to 22, so its span end is 23. Changing the
        // wording means recounting both ranges.
        SpannableString spannableString = new SpannableString("我已阅读并同意由你控《用户协议》和《隐私政策》");
        // The first span opens the web page with platform "userAgreement", and the second opens it
        // with "register".
        spannableString.setSpan(new MyClickSpan(this) {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(UniKongApp.getActivity(), WebViewActivity.class);
                intent.putExtra("platform", "userAgreement");
                startActivity(intent);
            }
        }, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new MyClickSpan(this) {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(UniKongApp.getActivity(), WebViewActivity.class);
                intent.putExtra("platform", "register");
                startActivity(intent);
            }
        }, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans would be drawn but taps on them would not reach
        // MyClickSpan.onClick.
        conpyRightTv.setMovementMethod(LinkMovementMethod.getInstance());
        conpyRightTv.setText(spannableString);
        findViewById(R.id.tv_prefix).setVisibility(View.GONE);
        findViewById(R.id.line4).setVisibility(View.GONE);

        // Only these three fields get watchers. Typing in any of them re-runs the enable check, so
        // the button state follows the last edited field.
        setClickable(mUserPass);
        setClickable(mNickName);
        setClickable(mUserCode);


        // Validation runs in this order and stops at the first failure: phone format for the
        // chosen area, SMS code present, nickname present, password of at least 6 characters, then
        // the agreement box. For example, the password "12345" has length 5 and shows
        // password_error_6.
        mSure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (!VerificationUtils.checkPhoneNumber(mUserPhone.getText().toString().trim(),
                        phoneArea.getText().toString())) {
                    ToastUtil.show(RegisterActivity.this, R.string.phone_error);
                } else if (TextUtils.isEmpty(mUserCode.getText().toString())) {
                    ToastUtil.show(RegisterActivity.this, R.string.code_null);
                } else if (TextUtils.isEmpty(mNickName.getText().toString())) {
                    ToastUtil.show(RegisterActivity.this, "请输入酒店名称");
                } else if (TextUtils.isEmpty(mUserPass.getText().toString())
                        || mUserPass.getText().toString().length() < 6) {
                    ToastUtil.show(RegisterActivity.this, R.string.password_error_6);
                } else {
                    if (!selectUnnorReveal.isChecked()) {
                        ToastUtil.show(RegisterActivity.this, "请阅读并同意《用户协议》和《隐私政策》");
                        return;
                    }
                    updatePassword();

                }
            }
        });
    }

    private void setClickable(EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables the button only when the edited text, the phone, this field and the
                // nickname are all non-empty and the box is checked. Any miss resets the button to
                // the pale, disabled state.
                if (!s.toString().isEmpty() && !TextUtils.isEmpty(mUserPhone.getText().toString()) && !TextUtils.isEmpty(et.getText().toString()) && !TextUtils.isEmpty(mNickName.getText().toString()) && selectUnnorReveal.isChecked()) {
                    mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                    mSure.setClickable(true);
                    mSure.setEnabled(true);
                } else {
                    mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                    mSure.setClickable(false);
                    mSure.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().isEmpty()) {

                }
            }
        });
    }

    private void initListener() {
        selectUnnorReveal.setOnClickListener(this);
        phoneAreaLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_renovate_refresh:
                picValidateCode();
                break;
            case R.id.iv_select_unnor_reveal:
                // Unlike the text watchers, this checks all four fields (password, SMS code, phone
                // and nickname) together with the checkbox state.
                if (selectUnnorReveal.isChecked() && !TextUtils.isEmpty(mUserPass.getText().toString()) &&
                        !TextUtils.isEmpty(mUserCode.getText().toString()) && !TextUtils.isEmpty(mUserPhone.getText().toString()) && !TextUtils.isEmpty(mNickName.getText().toString())) {
                    mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                    mSure.setClickable(true);
                    mSure.setEnabled(true);
                } else {
                    mSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                    mSure.setClickable(false);
                    mSure.setEnabled(false);
                }
                break;
            case R.id.ll_phone_area:
                Intent mIntent = new Intent(RegisterActivity.this, PhoneAreaActivity.class);
                mIntent.putExtra("type", "register");
                // Request code 286 must match the check in onActivityResult, which copies the
                // chosen area back into phoneArea.
                startActivityForResult(mIntent, 286);
                break;
            case R.id.tv_copyright_statement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("platform", "register");
                startActivity(intent);
                break;
            case R.id.tv_getcode:
                getCode();
                break;

            default:
                break;
        }
    }


    /**
     * 获取图形验证码
     */
    private void picValidateCode() {
        //生成随机数
        randomString = getRandomString(8);
        // Keeps the new randomString in the field, because getCode1 must send the same string that
        // produced the image on screen.
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("randomStr",randomString);
        instans.requestGetByAsy("code?", map,new NetWorkUtil.ReqCallBackOta() {
            @Override
            public void onSuccess(Response response) {
                final Bitmap bitmap;
                ResponseBody body = response.body();
                try {
                    // Reading the body and decoding it happen on the callback thread; only setting
                    // the bitmap is posted to the UI thread.
                    byte[] bytes = body.bytes();
                    // BitmapFactory returns null for bytes it cannot decode, in which case the
                    // image view is cleared rather than an error shown.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renovateIv.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.d("打印", "onSuccess: "+e.getLocalizedMessage());
                    e.printStackTrace();
                    // Only exceptions thrown while reading the body show this refresh hint.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(RegisterActivity.this, "图片验证码获取失败，请点击刷新");
                        }
                    });
                }
            }

            // A failed captcha request leaves the previous image in place and shows nothing.
            @Override
            public void onFail(String errorMsg) {

            }
        });

    }

    /**
     * 自动生成验证码
     */
    public static String getRandomString(int length){
        //从这些字符中产生随机码
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // Each call picks length characters independently from the 62-character alphabet. A length
        // of 0 or less returns an empty string.
        Random random = new Random();
        //设置长度
        StringBuffer buffer = new StringBuffer();
        for(int i=0;i<length;i++){
            // nextInt(62) yields 0 to 61, exactly the valid indices of str.
            int number = random.nextInt(62); //0~61
            buffer.append(str.charAt(number));
        }
        return buffer.toString();
    }


    //上传数据
    private void updatePassword() {

        // Reads the phone and SMS code, then hands off to updatePassword1, which builds the
        // registration request.
        String phone = mUserPhone.getText().toString();
        String code = mUserCode.getText().toString();
        if (code.toString() != null && phone != null) {
            updatePassword1();
        }
    }

    private void updatePassword1() {
        String phoneAreaCode = phoneArea.getText().toString();
        // LinkedHashMap keeps the insertion order, so the JSON body lists the fields in the order
        // they are put here.
        LinkedHashMap<String, String> bodyMap = new LinkedHashMap<>();
        bodyMap.put("appId", DifferConstans.APPID_S);
        bodyMap.put("loginName", mUserPhone.getText().toString());
        bodyMap.put("password", mUserPass.getText().toString());
        bodyMap.put("nickName", mNickName.getText().toString());
        // Strips everything up to and including the first plus sign. With "+44", indexOf gives 0
        // and the result is "44"; text without a plus sign gives -1 + 1 = 0 and is sent unchanged.
        bodyMap.put("telAreaCode", phoneAreaCode.substring(phoneAreaCode.indexOf("+") + 1, phoneAreaCode.length()));
        final String body = JSON.toJSONString(bodyMap);

        // The SMS code travels as a query parameter, separate from the JSON body.
        HashMap<String, Object> map = new HashMap<>();
        map.put("smsCode",mUserCode.getText().toString());
        NetWorkUtil.instans().requestPostByAsyBody("register/?", map, body, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("devuser", "UpdatePwActivity onSuccess()" + result + "注册成功");
                RegisterEntity registerEntity = JSON.parseObject(result, RegisterEntity.class);
                // A flag of 1 leads to what 5, which shows success and logs in after a delay. Any
                // other flag, or a transport failure, leads to what 6 and a toast.
                if (1 == registerEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 5;
                    msg.obj = registerEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 6;
                    msg.obj = registerEntity.getMsg();
                    callBackUiThread(msg);

                }
            }

            @Override
            public void onFail(String errorMsg) {
                Log.i("devuser", "UpdatePwActivity onFail()注册失败");
                Message msg = Message.obtain();
                msg.what = 6;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        // A valid number goes through the username check before any SMS is sent. An invalid one
        // gets phone_error_null when the trimmed text is empty, for example "   ", or phone_error
        // otherwise.
        if (VerificationUtils.checkPhoneNumber(mUserPhone.getText().toString().trim(), phoneArea.getText().toString())) {
            checkUserName(mUserPhone.getText().toString());
        } else {
            if (TextUtils.isEmpty(mUserPhone.getText().toString().trim())) {
                ToastUtil.show(this, R.string.phone_error_null);
            } else {
                ToastUtil.show(this, R.string.phone_error);
            }
        }
    }

    private void getCode1(){
        // The SMS request is not sent without a captcha answer; the user is asked to type it
        // first.
        String code = editTextCode.getText().toString().trim();

        if (TextUtils.isEmpty(code)){
            ToastUtil.show(this,"请输入图片验证码");
            return;
        }

        String phoneAreaCode = phoneArea.getText().toString();
        HashMap<String, String> v2RegisterMap = new HashMap<>();
        v2RegisterMap.put("appId",DifferConstans.APPID_S);
        v2RegisterMap.put("code",code);
        v2RegisterMap.put("mobile", mUserPhone.getText().toString());
        v2RegisterMap.put("randomStr",randomString);
        v2RegisterMap.put("telAreaCode", phoneAreaCode.substring(phoneAreaCode.indexOf("+") + 1, phoneAreaCode.length()));

        // The server receives the captcha answer alongside the randomString the image was fetched
        // with.
        NetWorkUtil.instans().requestGetByAsy("sms/sendCode?", v2RegisterMap, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("devuser", "UpdatePwActivity onSuccess()" + result);
                ResponeEntity registerEntity = JSON.parseObject(result, ResponeEntity.class);
                // A flag of 1 posts what 3, which starts the countdown. Otherwise what 4 fetches a
                // new captcha and shows the server message or a default text.
                if (1 == registerEntity.getFlag()) {
                    mHandler.sendEmptyMessage(3);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = registerEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = errorMsg;
                callBackUiThread(msg);

            }
        });
    }


    /**
     * The user type value is sent as given.
     */
    private void checkUserName(String userName) {

        String phoneAreaCode = phoneArea.getText().toString();
        HashMap<String, String> checkUserNameMap = new HashMap<>();
        checkUserNameMap.put("appId",DifferConstans.APPID_S);
        checkUserNameMap.put("username", userName);
        checkUserNameMap.put("userType", "3");
        checkUserNameMap.put("telAreaCode", phoneAreaCode.substring(phoneAreaCode.indexOf("+") + 1, phoneAreaCode.length()));
        NetWorkUtil.instans().requestPostByAsynewApi("register/checkUserName?", checkUserNameMap,new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.i("devuser", "checkUserName onSuccess()" + result);
                ResponeEntity registerEntity = JSON.parseObject(result, ResponeEntity.class);
                // Success posts what 8, and the case-8 branch of callBackUiThread continues with
                // getCode1. The SMS request therefore waits for this check to pass.
                if (1 == registerEntity.getFlag()) {
                    mHandler.sendEmptyMessage(8);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = registerEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Dismissing first means every reply, including login's, closes the loading dialog shown
        // in login before any branch runs.
        mLoadingDialog.dismiss();
        switch (msg.what) {
            case 10:
                Intent intent1 = new Intent(this, MainActivity4.class);
                startActivity(intent1);
                finish();
                break;
            // Login succeeded: stores the session id, user id and phone, stores an empty string
            // under "password", then opens the main screen and closes this one.
            case 1:
                ResponeEntity userinfo = (ResponeEntity) msg.obj;
                SharedpreferencesUtil.save("sessionId", userinfo.getData().getSession());
                SharedpreferencesUtil.save("userId", userinfo.getData().getUserId());
                SharedpreferencesUtil.save("userphone", mUserPhone.getText().toString());
                SharedpreferencesUtil.save("password", "");
                String webUserId = SharedpreferencesUtil.get("userId", "");
                String account_loging = SharedpreferencesUtil.get(webUserId, "");

                Intent intent = new Intent(this, MainActivity4.class);
                startActivity(intent);
                finish();

                break;
            case 2:
                String loginResult = (String) msg.obj;
                ToastUtil.show(this, loginResult);
                break;
            // Disables the get-code label and shows sec, which is 60 here, then schedules the
            // first tick of what 7 one second later.
            case 3:
                ToastUtil.show(this, R.string.notice_sms);
                mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                mGetCode.setEnabled(false);
                //开始倒计时，期间按键不可用
                mGetCode.setText(getResources().getString(R.string.sec, sec));

                mHandler.sendEmptyMessageDelayed(7, 1000);
                break;
            // Any failure of the username check or the SMS request lands here. A new captcha is
            // fetched so the old answer is not reused, and a null message falls back to sms_fail.
            case 4:
                picValidateCode();
                String smsFail = (String) msg.obj != null ? (String) msg.obj : getResources().getString(R.string.sms_fail);
                ToastUtil.show(this, smsFail);
                break;
            // After the success toast, login runs 1000 ms later on the UI thread via the view's
            // postDelayed.
            case 5:

                ToastUtil.show(this, R.string.update_success);
                mUserPass.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("checkCode", mUserCode.getText().toString());
                        login();
                    }
                }, 1000);

                break;
            case 6:
                // Uses the server's message when one was supplied, or update_fail when it is null.
                String updateFail = (String) msg.obj != null ? (String) msg.obj : getResources().getString(R.string.update_fail);
                ToastUtil.show(this, updateFail);
                break;
            // Each tick lowers sec and re-posts itself while sec is above 1. From 60 the label
            // shows 59 down to 1. On the tick that finds sec equal to 1, the label, colour and
            // clickability are restored and sec goes back to 60 for the next request.
            case 7:
                if (sec > 1) {
                    sec--;
                    mHandler.sendEmptyMessageDelayed(7, 1000);
                    mGetCode.setText(getResources().getString(R.string.sec, sec));
                } else {
                    mGetCode.setText(R.string.get_code);
                    mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                    mGetCode.setEnabled(true);
                    sec = 60;
                }
                break;
            // Second step of the get-code flow, reached after the username check succeeds.
            case 8:
                getCode1();
                break;
            default:
                break;
        }
    }

    /*登录成功，则会拿到SessionID，保存Sp用于其他接口请求 */
    private void login() {
        // Uses the trimmed phone and password entered for registration, so the user does not have
        // to log in by hand.
        String userName = mUserPhone.getText().toString().trim();

        String phoneAreaCode = phoneArea.getText().toString().trim();
        String password = mUserPass.getText().toString().trim();
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("appId",DifferConstans.APPID_S);
        map.put("mobile", userName);
        map.put("password", password);
        map.put("telAreaCode", phoneAreaCode.substring(phoneAreaCode.indexOf("+") + 1, phoneAreaCode.length()));
        map.put("mobileLogin", "true");
        map.put("clientType", "1");

        // The dialog stays up until callBackUiThread dismisses it on reply.
        mLoadingDialog.show();
        instans.requestPostByAsynewApi("login?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                ResponeEntity loginDataEntity = JSON.parseObject(result, ResponeEntity.class);
                Log.i("login111", "onSuccess: flag=" + loginDataEntity.getFlag());
                // A flag of 1 maps to what 1, which saves the session and navigates. Any other
                // flag, or a failure, maps to what 2, which toasts the message.
                if (loginDataEntity.getFlag() == 1) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = loginDataEntity;

                    callBackUiThread(msg);

                } else {

                    Message msg = Message.obtain();
                    msg.what = 2;
                    msg.obj = loginDataEntity.getMsg();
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


    /**
     * 保存个人信息
     */
    private void saveUserInfo() {
        // Sends a fixed name "Z1" and gender 0 as the profile.
        String userName = "Z1";
        int gander = 0;

        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("userGender", gander + "");
        instans.requestPostByAsynew("userInfo/saveUserInfo?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                NewRecordEntity registerEntity = JSON.parseObject(result, NewRecordEntity.class);
                Log.i("devuser", "PersonalCenterActivity onSuccess()" + result);
                // A flag of 1 maps to what 10, which opens the main screen. what 11 has no case in
                // callBackUiThread, so it only dismisses the dialog.
                if (1 == registerEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 10;
                    msg.obj = registerEntity.getObj();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 11;
                    msg.obj = registerEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 11;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to the area picker started with code 286.
        if (requestCode == 286) {
            //手机区号回显
            if (data != null && data.getExtras().get("phoneArea") != null) {
                phoneArea.setText(data.getExtras().get("phoneArea").toString());
            }
        }
    }

}
