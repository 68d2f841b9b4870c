/*
 * Shows a text-entry dialog from dialog_rename_name and passes the typed text to a Callback1 with
 * 1 for confirm or 0 for cancel, then closes with cancel(). The constructor binds the views, makes
 * the field digits-only when the context is a FanMatchA2Activity, and wires both buttons. Chained
 * setters then fill in the title, field text, hint and button labels from strings or resource ids.
 * setMaxEms caps the input length. The static helpers strip certain punctuation and flag surrogate
 * or control characters, without touching any dialog.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.devicea2.fana2.FanMatchA2Activity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 自定义Dialog
 */

public class RenameNameDialog extends Dialog {

    private TextView content;

    private TextView cancleBtn, sureBtn;

    private EditText mEditText;

    /**
     * Kept so setCustomDialog can check which Activity class opened the dialog.
     */
    private Context mContext;

    Callback1 callback;

    /**
     * Default cap, but no length filter goes on the field until setMaxEms runs.
     */
    int mMaxLenth = 4;

    private boolean resetText;
    private int cursorPos;

    private boolean isSetLength = false;

    private String inputAfterText;

    public RenameNameDialog(Context context, Callback1 callback) {
        super(context, R.style.CustomDialog);
        this.callback = callback;
        mContext = context;
        setCustomDialog();
    }

    /**
     * 定制Dialog的样式
     */
    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rename_name, null);
        sureBtn = (TextView) mView.findViewById(R.id.dialog_confirm_sure);
        cancleBtn = (TextView) mView.findViewById(R.id.dialog_confirm_cancle);
        content = (TextView) mView.findViewById(R.id.dialog_confirm_title);
        mEditText = (EditText) mView.findViewById(R.id.et_confirm_title);

        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here. The test is exact class equality, so a subclass of FanMatchA2Activity keeps the
        // default input type.
        if( ((Activity)mContext).getClass().equals(FanMatchA2Activity.class)) {
            // 只能输入数字
            mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Reports 1 with the field's current text, read before cancel() closes the dialog.
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEditText.getText()!=null) {
                    callback.callback(1, mEditText.getText().toString());
                }else{
                    callback.callback(1, mEditText.getText().toString());
                }
                cancel();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also passes the current text, with code 0, so a receiver has to check the
                // code before using the text.
                callback.callback(0, mEditText.getText().toString());
                cancel();
            }
        });
        super.setContentView(mView);
    }

    /**
     * setFilters replaces any filters already on the field, so a second call just swaps the cap.
     * LengthFilter counts UTF-16 units: setMaxEms(10) stops typing at ten and cuts longer pasted
     * text. Only a value of exactly 10 sets isSetLength.
     */
    public void setMaxEms(int maxLenth){
        mMaxLenth=maxLenth;
        if (mMaxLenth==10){
            isSetLength=true;
        }
        mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mMaxLenth)});
    }

    /**
     * Replaces the current input type, including the digits-only type set in the constructor, with
     * numeric input that also accepts a decimal point.
     */
    public void setInsertType(){
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    /**
     * If setMaxEms ran first, setText passes through the length filter, so a longer name is cut to
     * the cap.
     */
    public RenameNameDialog setOldName(String name) {
        mEditText.setText(name);
        return this;
    }

    public RenameNameDialog setHintName(String name) {
        mEditText.setHint(name);
        return this;
    }

    public RenameNameDialog setContent(String name) {
        content.setText(name);
        return this;
    }

    public RenameNameDialog setSureBtn(String name) {
        sureBtn.setText(name);
        return this;
    }

    public RenameNameDialog setCancleBtn(String name) {
        cancleBtn.setText(name);
        return this;
    }

    public RenameNameDialog setOldName(int id) {
        mEditText.setText(id);
        return this;
    }

    public RenameNameDialog setHintName(int id) {
        mEditText.setHint(id);
        return this;
    }

    public RenameNameDialog setContent(int id) {
        content.setText(id);
        return this;
    }

    public RenameNameDialog setSureBtn(int id) {
        sureBtn.setText(id);
        return this;
    }

    public RenameNameDialog setCancleBtn(int id) {
        cancleBtn.setText(id);
        return this;
    }

    /**
     * 过滤特殊字符
     *
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // The Java literal gives the class [/\:*?<>|"() plus newline and tab]. In a regex \: is
        // just a colon, so the characters removed are / : * ? < > | " ( ) newline and tab.
        // Example: a/b:c(1) becomes abc1.
        String regEx = "[/\\:*?<>|\"()\n\t]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * Walks the string one UTF-16 unit at a time and returns true at the first unit
     * isEmojiCharacter flags. An empty string returns false, and null throws NullPointerException
     * from length(). Example: "ab" gives false, while "a" followed by U+0001 gives true.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) { //该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // Checks a single UTF-16 unit. Units 0xD800 to 0xDFFF count, and those are both halves
        // of a surrogate pair, so any character beyond U+FFFF is reported; so do 0xFFFE and 0xFFFF.
        // Control units count too, except NUL, tab, LF and CR. Han characters (0x4E00 to 0x9FFF),
        // full-width punctuation such as '，' (0xFF0C) and plain ASCII such as 'A' (0x41) do not count.
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) &&
                (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) &&
                !(((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF)));
    }

    /**
     * As used above, p0 is 0 for cancel or 1 for confirm, and p1 is the field text at the moment
     * of the tap.
     */
    public interface Callback1 {
        void callback(int p0, String p1);
    }
}
