/*
 * Shows a bottom action menu built from dialog_bottom_normal. It reports the tapped row to the
 * Callback as a code from 0 to 4, then closes with cancel(). The codes are cancel 0, confirm 1,
 * title 2, reverse 3 and learn 4, the same numbers DeviceBottomDialog uses for those rows. The
 * constructor binds and wires everything, so setters can be called straight away to relabel or
 * hide rows. No divider views are managed here.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.mine.aboutversion.feature.Callback;

public class NormalBottomDialog extends Dialog {

    private TextView content,sureBtn, reverse;
    private TextView cancleBtn ,learn;

    Callback callback;

    public NormalBottomDialog(Context context, Callback callback) {
        super(context, R.style.CustomDialog1);
        this.callback = callback;
        setCustomDialog();
    }

    /**
     * 定制Dialog的样式
     */
    private void setCustomDialog() {
        // With a null parent the root element's layout_ attributes are not applied, so the dialog
        // window decides the size.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_normal, null);
        sureBtn =  mView.findViewById(R.id.dialog_confirm_save);
        cancleBtn =  mView.findViewById(R.id.dialog_confirm_cancle);

        content =  mView.findViewById(R.id.dialog_confirm_title);
        reverse =  mView.findViewById(R.id.dialog_confirm_reverse);
        learn = mView.findViewById(R.id.dialog_learn);
        learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(4);
                cancel();
            }
        });

        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //反转
                callback.callback(3);
                cancel();
            }
        });

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(2);
                cancel();

            }
        });


        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(1);
                cancel();
            }
        });

        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(0);
                cancel();
            }
        });
        super.setContentView(mView);
    }

    /**
     * Hides sureBtn. The no-argument setContent and setLearn likewise hide their rows, and nothing
     * in this class shows any of them again.
     */
    public void setSureBtn(){
        sureBtn.setVisibility(View.GONE);
    }

    public void setSureBtnTxt(String text){
        sureBtn.setText(text);
    }

    public void setContent(){
        content.setVisibility(View.GONE);
    }

    public void setLearn() {
        learn.setVisibility(View.GONE);
    }

    public void setLearnTxt(String text){
        learn.setText(text);
    }

    /**
     * "Top" is the reverse row. Returns this for chaining.
     */
    public NormalBottomDialog setTop(String text) {
        reverse.setText(text);
        return this;
    }

    /**
     * Relabels the confirm button and colours its text with the opaque ARGB value 0xFF0076FF.
     * setSureBtnTxt changes only the text.
     */
    public NormalBottomDialog setBottom(String text) {
        sureBtn.setText(text);
        sureBtn.setTextColor(0xFF0076FF);
        return this;
    }

    /**
     * Only the text changes, so a row hidden with setContent() stays hidden.
     */
    public NormalBottomDialog setContent(String text) {
        content.setText(text);
        return this;
    }

}
