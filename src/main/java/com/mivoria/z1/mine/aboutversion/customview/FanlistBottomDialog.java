/*
 * Shows a two-choice bottom dialog from dialog_bottom_fan_list. It reports the pick to the
 * Callback as 0 or 1, then closes with cancel(). The constructor inflates the layout, binds the
 * views and wires both row containers before setting the content view. sureBtn, cancleBtn, content
 * and reverse are bound but get no click listener here, so only the two rows report anything.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.mine.aboutversion.feature.Callback;

public class FanlistBottomDialog extends Dialog {

    private TextView content,sureBtn, reverse;
    private LinearLayout fanEmergeLl;
    private LinearLayout fanApartLl;
    private TextView cancleBtn ;

    Callback callback;

    public FanlistBottomDialog(Context context, Callback callback) {
        super(context, R.style.CustomDialog1);
        this.callback = callback;
        setCustomDialog();
    }

    /**
     * 定制Dialog的样式
     */
    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_fan_list, null);
        sureBtn =  mView.findViewById(R.id.dialog_confirm_save);
        cancleBtn =  mView.findViewById(R.id.dialog_confirm_cancle);
        content =  mView.findViewById(R.id.dialog_confirm_title);
        reverse =  mView.findViewById(R.id.dialog_confirm_reverse);
        // The listeners go on these LinearLayout rows, so the tap target is the row container
        // rather than a single TextView.
        fanEmergeLl = mView.findViewById(R.id.ll_fan_emerge);
        fanApartLl = mView.findViewById(R.id.ll_fan_apart);
        //合体
        fanEmergeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(0);
                cancel();
            }
        });
        //分开
        fanApartLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(1);
                cancel();
            }
        });
        super.setContentView(mView);
    }



    /**
     * Hides sureBtn, and nothing in this class shows it again.
     */
    public void setSureBtn(){
        sureBtn.setVisibility(View.GONE);
    }

    /**
     * Sets the title text and turns it opaque red (ARGB 0xFFFF0000). Returns this for chaining.
     */
    public FanlistBottomDialog setContent(String text) {
        content.setText(text);
        content.setTextColor(0xFFFF0000);
        return this;
    }
}
