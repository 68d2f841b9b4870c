/*
 * Shows a dialog with four tappable views, each of which reports its own code to the Callback and
 * then closes the dialog. The save view sends 1, cancel sends 0, the title view sends 2 and the
 * reverse view sends 3. The two public methods change the layout after construction: one hides the
 * save view, the other sets the title text and colours it red.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.mine.aboutversion.feature.Callback;

public class CurtainBottomDialog extends Dialog {
    private TextView sureBtn, cancleBtn,reverse;
    private TextView content;
    Callback callback;

    public CurtainBottomDialog(Context context, Callback callback) {
        super(context, R.style.CustomDialog1);
        this.callback=callback;
        setCustomDialog();
    }

    private void setCustomDialog() {
        View mView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_bottom_curtain, null);
        sureBtn = (TextView) mView.findViewById(R.id.dialog_confirm_save);
        cancleBtn = (TextView) mView.findViewById(R.id.dialog_confirm_cancle);
        content = (TextView) mView.findViewById(R.id.dialog_confirm_title);
        reverse = (TextView) mView.findViewById(R.id.dialog_confirm_reverse);

        // Each handler sends its code before calling cancel(), so the callback runs while the
        // dialog is still showing.
        reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.callback(3);
                cancel();
            }
        });
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.callback(2);
                cancel();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.callback(1);
                cancel();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.callback(0);
                cancel();
            }
        });


        super.setContentView(mView);
    }


    /**
     * Takes no text; it only hides the save view.
     */
    public void setSureBtn() {
        sureBtn.setVisibility(View.GONE);
    }

    public CurtainBottomDialog setContent(String contentStr) {
        content.setText(contentStr);
        // The red title also works as the code-2 button.
        content.setTextColor(Color.RED);
        return this;
    }

}
