package com.mivoria.z1.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivoria.z1.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Privacy prompt whose text is read from the privacy.txt asset, with agree, decline and
 * privacy-link actions.
 */
public class PrivacyPopupWindow extends PopupWindow implements View.OnClickListener{

    private Context context;
    private View contentView;

    private OnCompleteListener onCompleteListener;


    public interface OnCompleteListener{
        void onComplete();
        void onFinish();
        void onPrivacy();
    }

    public PrivacyPopupWindow(Context context, OnCompleteListener onCompleteListener){
        super(context);
        this.context = context;
        this.onCompleteListener = onCompleteListener;
        init();
    }

    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_privacy,null);
        contentView.findViewById(R.id.tv_position_sure).setOnClickListener(this);
        contentView.findViewById(R.id.tv_position_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_privacy).setOnClickListener(this);
        TextView tvContent = contentView.findViewById(R.id.tv_content);

        setContentView(contentView);
        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        // Read on the main thread while the popup is built. If the asset cannot be opened the
        // result is null and the text view shows nothing.
        String str = initAssets("privacy.txt");
        tvContent.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_position_cancel:
                if (onCompleteListener != null) {
                    onCompleteListener.onFinish();
                }
                dismiss();
                break;
            case R.id.tv_position_sure:
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete();
                }
                dismiss();
                break;

            case R.id.tv_privacy:
                // Unlike the other buttons, this one dismisses before notifying, so the listener
                // sees the popup already closed.
                dismiss();
                if (onCompleteListener != null) {
                    onCompleteListener.onPrivacy();
                }
                break;
            default:
                break;
        }
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }


    /**
     * Returns null when the asset cannot be opened. Read errors are only printed.
     */
    public String initAssets(String name){
        String text = null;
        try {
            text = getString(context.getAssets().open(name));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Decodes as UTF-8 and adds "\n" after every line, including the last, so "a" and "b" come
     * back as "a\nb\n". A read error returns the lines read so far.
     */
    public static String getString(InputStream inputStream){
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(
                    inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
