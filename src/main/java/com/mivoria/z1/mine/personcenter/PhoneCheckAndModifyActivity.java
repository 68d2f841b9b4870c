/*
 * Drives a two-step phone number change screen whose mode comes from the "tag" intent extra. In
 * "msgCheck" or "pwCheck" mode the user proves they own the account with an SMS code or the
 * password. The data string the check returns is passed as "checkCode" to a fresh instance of this
 * same activity, launched with a different tag. Any other tag is the change mode: it posts the new
 * number, SMS code and that checkCode, and on success clears stored session values and opens login
 * a second later. Results come back as Message objects with what 9, 3, 4 or 7, which
 * callBackUiThread handles.
 */
package com.mivoria.z1.mine.personcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.ResponeEntity;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.login.PhoneAreaActivity;
import com.mivoria.z1.login.register.RegisterActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.KeyboardUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.utils.VerificationUtils;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import java.util.HashMap;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 帐号验证 ，用输入的手机号和验证码 校验输入的手机号是否有效，然后跳转到输入的手机号页面
 */

public class PhoneCheckAndModifyActivity extends BaseActivity {

    private TitleView mTitleView;
    private Button btNext;
    private TextView mGetCode;
    private LoadingDialog mLoadingDialog;
    private ImageView renovateIv;
    private EditText editTextCode;
    private ImageView renovateRefresh;
    /**
     * Seconds left in the resend countdown. It starts at 60, is shown after each decrement, and is
     * reset to 60 when the countdown ends so the next request starts over.
     */
    private int sec = 60;
    private EditText mUserPhone, mUserCode, edit_pw;
    /**
     * Key sent both when fetching the image code and when requesting an SMS. It is replaced on
     * every image fetch, so an SMS request always carries the key of the latest fetch.
     */
    private String randomString = "";
    private RelativeLayout rl_msg;
    private LinearLayout phoneAreaLl, panePwLl;
    private TextView phoneArea, tv_declare;
    /**
     * Mode read from the intent: "msgCheck", "pwCheck", or any other value for the change step. It
     * is checked in initView, onClick, checkUserCode and callBackUiThread.
     */
    private String tag = "";
    /**
     * JSON body of the latest check or update request; each of those calls overwrites it before
     * posting.
     */
    private String body = "{}";

    /**
     * Creates a new dialog on each call and shows it at once. Only getCode calls it, and message 3
     * or 4 dismisses it.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

    /**
     * Hides the soft keyboard on every finger-down anywhere in the window, then dispatches the
     * event as usual so taps still reach their views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtil.hideKeyboard(ev, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_change_pw);
        initView();
        initListener();
    }

    /**
     * Fetches a new image code on every resume, including the first one after onCreate and the
     * return from the area picker, so randomString changes each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        picValidateCode();
    }

    /**
     * Requires a "tag" extra, whose value decides the title and which inputs show. msgCheck keeps
     * the SMS block; pwCheck hides it and shows the password pane; any other value shows the
     * notice with the masked current number. The area label is restored from the saved "phoneArea"
     * preference when one is stored.
     */
    private void initView() {
        tag = getIntent().getExtras().get("tag").toString();
        rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
        editTextCode = (EditText) findViewById(R.id.editText_code);
        edit_pw = (EditText) findViewById(R.id.edit_pw);
        renovateIv = (ImageView) findViewById(R.id.iv_renovate);
        renovateRefresh = (ImageView) findViewById(R.id.iv_renovate_refresh);
        renovateRefresh.setOnClickListener(this);
        phoneArea = (TextView) findViewById(R.id.tv_phone_area);
        phoneAreaLl = (LinearLayout) findViewById(R.id.ll_phone_area);
        panePwLl = (LinearLayout) findViewById(R.id.pane_pw);
        mUserPhone = (EditText) findViewById(R.id.edit_username);
        mUserCode = (EditText) findViewById(R.id.edit_code);
        mGetCode = (TextView) findViewById(R.id.tv_getcode);
        tv_declare = (TextView) findViewById(R.id.tv_declare);
        btNext = (Button) findViewById(R.id.bt_forgetpw_next);
        btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
        mTitleView = (TitleView) findViewById(R.id.title_forgetpw);
        if (tag.equals("msgCheck")) {
            mTitleView.setHead("帐号验证");
        } else if (tag.equals("pwCheck")) {
            mTitleView.setHead("帐号验证");
            rl_msg.setVisibility(View.GONE);
            panePwLl.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setHead("更换手机");
            tv_declare.setVisibility(View.VISIBLE);
            setPhone(SharedpreferencesUtil.get("userphone", ""));
        }
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onBack() {
                finish();
            }
        });
        if (!SharedpreferencesUtil.get("phoneArea", "").isEmpty()) {
            phoneArea.setText(SharedpreferencesUtil.get("phoneArea", ""));
        }
    }

    /**
     * Masks the characters at indices 3 to 6, so "12345678901" becomes "123****8901". An empty
     * number, or one of six characters or fewer, leaves the notice text unset. The area prefix
     * comes from the "phoneArea" extra, which the check step puts on the intent it starts.
     */
    private void setPhone(String userphone) {
        if (!TextUtils.isEmpty(userphone) && userphone.length() > 6) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < userphone.length(); i++) {
                char c = userphone.charAt(i);
                if (i < 3 || i > 6) {
                    sb.append(c);
                } else {
                    sb.append('*');
                }
            }
            tv_declare.setText("更换手机号，下次登录使用新的手机号登录。当前绑定手机号" + getIntent().getExtras().get("phoneArea").toString() + sb.toString());
        }
    }

    /**
     * Both watchers drive the same Next button. It turns blue and enabled when the edited field
     * has text, and grey and disabled when that field is emptied, so the last edit to either field
     * decides its state.
     */
    private void initListener() {
        phoneAreaLl.setOnClickListener(this);
        btNext.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mUserCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                    btNext.setEnabled(true);
                } else {
                    btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                    btNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edit_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() != 0) {
                    btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_398dee));
                    btNext.setEnabled(true);
                } else {
                    btNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                    btNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Next dispatches by mode. msgCheck sends the SMS code and pwCheck the password to the check
     * endpoint, while the change mode sends the new number and SMS code to the update endpoint.
     * Only the phone number is trimmed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                getCode();
                break;
            case R.id.iv_renovate_refresh:
                picValidateCode();
                break;
            case R.id.ll_phone_area:
                Intent intent = new Intent(this, PhoneAreaActivity.class);
                intent.putExtra("type", "forgetPw");
                // Request code 286 is the one onActivityResult looks for to read the chosen area.
                startActivityForResult(intent, 286);
                break;
            case R.id.bt_forgetpw_next:
                if (tag.equals("msgCheck")) {
                    checkUserCode(mUserPhone.getText().toString().trim(), mUserCode.getText().toString());
                } else if (tag.equals("pwCheck")) {
                    checkUserCode(mUserPhone.getText().toString().trim(), edit_pw.getText().toString());
                } else {
                    mobileChangeUpdate(mUserPhone.getText().toString().trim(), mUserCode.getText().toString());
                }
                break;
        }
    }

    /**
     * Takes a new key from RegisterActivity.getRandomString(8), requests the image for it, and
     * decodes the response bytes into a bitmap. The ImageView is updated on the UI thread through
     * runOnUiThread. Bytes that do not decode give a null bitmap, which clears the image; a failed
     * request leaves the old image in place.
     */
    private void picValidateCode() {// 获取验证码图片
        randomString = RegisterActivity.getRandomString(8);
        NetWorkUtil instans = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("randomStr", randomString);
        instans.requestGetByAsy("code?", map, new NetWorkUtil.ReqCallBackOta() {
            @Override
            public void onSuccess(Response response) {
                ResponseBody body = response.body();
                try {
                    byte[] bytes = body.bytes();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renovateIv.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String obj) {
            }
        });
    }

    /**
     * Change step. The area code is everything after the first "+" in the area label, so "+86"
     * gives "86"; without a "+", indexOf returns -1 and the whole label is used. The number is
     * checked against that code, and the SMS code must be non-empty before posting. The checkCode
     * extra from the check step must be on the intent.
     */
    private void mobileChangeUpdate(final String userphone, String smsCode) {
        String phoneAreaStr = phoneArea.getText().toString();
        int phoneAreaCode = phoneAreaStr.indexOf("+");
        final String telAreaCode = phoneAreaStr.substring(phoneAreaCode + 1, phoneAreaStr.length());
        if (!VerificationUtils.checkPhoneNumber(userphone, telAreaCode)) {
            ToastUtil.show(PhoneCheckAndModifyActivity.this, R.string.phone_error);
            return;
        }
        if (smsCode.isEmpty()) {
            ToastUtil.show(PhoneCheckAndModifyActivity.this, "验证码不能为空");
            return;
        }
        body = "{\"mobile\":\"" + userphone + "\","
                + "\"smsCode\":\"" + smsCode + "\","
                + "\"telAreaCode\":\"" + telAreaCode + "\","
                + "\"checkCode\":\"" + getIntent().getExtras().get("checkCode").toString()
                + "\"}";
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        NetWorkUtil instance = NetWorkUtil.instans();
        instance.requestPostByAsyBody("user/mobile/change/update?", paramsMap, body, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("PhoneCheck", "checkUserCode onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // Flag 1 means success: the new number is saved locally before message 9 logs the
                // user out. Any other flag forwards the server message as message 4.
                if (simpleEntty.getFlag() == 1) {
                    SharedpreferencesUtil.save("userphone", userphone);
                    Message msg = Message.obtain();
                    msg.what = 9;
                    msg.obj = simpleEntty.getData();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String failStr) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = failStr;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Check step for both verify modes; credential is the SMS code or the password, depending on
     * tag. The phone number is validated first, then the empty-credential check for the current
     * mode runs, and only then is the body for that mode built.
     */
    private void checkUserCode(final String userphone, final String credential) {
        String phoneAreaStr = phoneArea.getText().toString();
        int phoneAreaCode = phoneAreaStr.indexOf("+");
        final String telAreaCode = phoneAreaStr.substring(phoneAreaCode + 1, phoneAreaStr.length());
        if (!VerificationUtils.checkPhoneNumber(userphone, telAreaCode)) {
            ToastUtil.show(PhoneCheckAndModifyActivity.this, R.string.phone_error);
            return;
        }
        if (credential.isEmpty() && tag.equals("msgCheck")) {
            ToastUtil.show(PhoneCheckAndModifyActivity.this, "验证码不能为空");
            return;
        }
        if (credential.isEmpty() && tag.equals("pwCheck")) {
            ToastUtil.show(PhoneCheckAndModifyActivity.this, "密码不能为空");
            return;
        }

        if (tag.equals("msgCheck")) {
            body = "{\"mobile\":\"" + userphone + "\","
                    + "\"smsCode\":\"" + credential + "\","
                    + "\"telAreaCode\":\"" + telAreaCode + "\","
                    + "\"checkType\":\"smsCode\""
                    + "}";
        } else if (tag.equals("pwCheck")) {
            // the password is free text, so it is written as an escaped JSON string
            body = "{\"mobile\":\"" + userphone + "\","
                    + "\"password\":" + JSON.toJSONString(credential) + ","
                    + "\"telAreaCode\":\"" + telAreaCode + "\","
                    + "\"checkType\":\"password\""
                    + "}";
        }

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        NetWorkUtil instance = NetWorkUtil.instans();
        instance.requestPostByAsyBody("user/mobile/change/check?", paramsMap, body, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("PhoneCheck", "checkUserCode onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // On flag 1 the returned data string becomes the checkCode for the change step,
                // delivered as message 9.
                if (simpleEntty.getFlag() == 1) {
                    Message msg = Message.obtain();
                    msg.what = 9;
                    msg.obj = simpleEntty.getData();
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = simpleEntty.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String failStr) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = failStr;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * Requests an SMS only after the image code is non-empty and the number passes the area check.
     * The request carries the app id, the typed image code, the number, the current randomString
     * and the area code. The loading dialog is shown only once validation passes, so an early
     * return leaves no dialog to dismiss.
     */
    private void getCode() { // 获取验证码
        String code = editTextCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入图片验证码");
            return;
        }
        String phoneAreaStr = phoneArea.getText().toString();
        String phoneNumber = mUserPhone.getText().toString();
        if (!VerificationUtils.checkPhoneNumber(phoneNumber, phoneAreaStr.substring(phoneAreaStr.indexOf("+") + 1))) {
            ToastUtil.show(this, R.string.phone_error);
            return;
        }
        initLoadDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", DifferConstans.APPID_S);
        map.put("code", code);
        map.put("mobile", mUserPhone.getText().toString());
        map.put("randomStr", randomString);
        int i = phoneAreaStr.indexOf("+");
        String telAreaCode = phoneAreaStr.substring(i + 1, phoneAreaStr.length());
        map.put("telAreaCode", telAreaCode);
        NetWorkUtil instance = NetWorkUtil.instans();
        instance.requestGetByAsy("sms/sendCode?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("UPdatePw", "onSuccess: " + result);
                final ResponeEntity resp = JSON.parseObject(result, ResponeEntity.class);
                if (resp.getFlag() == 1) {
                    // Success is posted through mHandler as message 3, which starts the 60-second
                    // countdown.
                    PhoneCheckAndModifyActivity.this.mHandler.sendEmptyMessage(3);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    msg.obj = resp.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String failStr) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = failStr;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Message 9 ends a step. In a check mode it starts this activity again with tag
     * "PhoneCheckAndModifyActivity", the checkCode and the area label, then finishes this
     * instance. In change mode it clears the stored session, token, password and background
     * values, closes the connection context, and opens login after 1000 ms.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 9:
                String data = (String) msg.obj;
                if (tag.equals("msgCheck") || tag.equals("pwCheck")) {
                    Intent intentCheckTheChangeState = new Intent(this, PhoneCheckAndModifyActivity.class);
                    intentCheckTheChangeState.putExtra("checkCode", data);
                    intentCheckTheChangeState.putExtra("phoneArea", phoneArea.getText().toString());
                    intentCheckTheChangeState.putExtra("tag", "PhoneCheckAndModifyActivity");
                    startActivity(intentCheckTheChangeState);
                    finish();
                } else {
                    ToastUtil.show(PhoneCheckAndModifyActivity.this, "修改手机号成功，请用新手机号重新登录");

                    SharedpreferencesUtil.save("sessionId", "");
                    SharedpreferencesUtil.save("tokenId", "");
                    SharedpreferencesUtil.save("password", "");
                    SharedpreferencesUtil.save("mainBgUrl", "");
                    NettyHandlerUtil.closeCtx();
                    // The delay keeps the success toast on screen for a second before login opens.
                    // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing login
                    // screen in the task.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(PhoneCheckAndModifyActivity.this, LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }, 1000);
                }
                break;
            // Message 3 means the SMS was sent. The get-code button is disabled and shows 60
            // seconds, and the first tick, message 7, is scheduled one second later.
            case 3:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, R.string.notice_sms);
                mGetCode.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_round_9cc6f6));
                mGetCode.setEnabled(false);
                mGetCode.setText(getResources().getString(R.string.sec, sec));
                mHandler.sendEmptyMessageDelayed(7, 1000);
                break;
            // Message 4 covers every failure. The image code is refreshed, so the user must enter
            // a new one. The toast shows the server or network text, or the generic SMS failure
            // string when that text is null.
            case 4:
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                picValidateCode();
                ToastUtil.show(this, (String) msg.obj != null ? (String) msg.obj : getResources().getString(R.string.sms_fail));
                break;
            case 7:
                // Countdown tick, sent once a second. The label shows sec after the decrement,
                // so the last label is 1 (sec is 1). The next tick re-enables the button and
                // resets sec to 60 for the next request.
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
            default:
                break;
        }
    }

    /**
     * Only results for request 286 that carry a "phoneArea" extra change the area label. The
     * result code is not checked, and a return with no data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 286 && data != null) {
            if (data.getExtras().get("phoneArea") != null) {
                phoneArea.setText(data.getExtras().get("phoneArea").toString());
            }
        }
    }
}
