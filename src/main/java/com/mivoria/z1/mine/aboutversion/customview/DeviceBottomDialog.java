/*
 * Shows a bottom action menu built from dialog_device_bottom and reports which row the user tapped
 * to the Callback passed in, as an int code. The constructor inflates the layout, binds every row
 * and divider, attaches the click listeners and sets the content view, so every setter below works
 * straight after construction. Every row except itemReverse reports its code and then closes the
 * dialog with cancel(). The setters relabel rows, or show or hide them together with their
 * dividers. Some of them return this for chaining.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.common.BusinessConstant;
import com.mivoria.z1.mine.aboutversion.feature.Callback;

public class DeviceBottomDialog extends Dialog {

    private TextView content,sureBtn, itemReverse;
    private TextView reverse, modifyName;
    private TextView cancleBtn ,learn,add;
    private TextView item8,item9;
    /**
     * Divider views, each switched together with one row: line1 with content, line2 with learn,
     * line3 with modifyName, line4 with add, line8 and line9 with item8 and item9, and lineReverse
     * with itemReverse.
     */
    private View  line1,line2 ,line3,line4,line8,line9,lineReverse;

    /**
     * Each listener calls this before cancel(), so the receiver runs while the dialog is still
     * showing.
     */
    Callback callback;

    public DeviceBottomDialog(Context context,Callback callback) {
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
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_device_bottom, null);
        sureBtn =  mView.findViewById(R.id.dialog_confirm_save);
        cancleBtn =  mView.findViewById(R.id.dialog_confirm_cancle);

        content =  mView.findViewById(R.id.dialog_confirm_title);
        modifyName=  mView.findViewById(R.id.dialog_modify_name);
        reverse =  mView.findViewById(R.id.dialog_confirm_reverse);
        learn = mView.findViewById(R.id.dialog_learn);
        add = mView.findViewById(R.id.dialog_add);
        item8 = mView.findViewById(R.id.dialog_item8);
        item9 = mView.findViewById(R.id.dialog_item9);
        itemReverse = mView.findViewById(R.id.dialog_reverse);

        line1 = mView.findViewById(R.id.line1);
        line2 = mView.findViewById(R.id.line2);
        line3 = mView.findViewById(R.id.line3);
        line4 = mView.findViewById(R.id.line4);
        line8 = mView.findViewById(R.id.line8);
        line9 = mView.findViewById(R.id.line9);
        lineReverse = mView.findViewById(R.id.line_reverse);

        // Codes sent per row: cancleBtn 0, sureBtn 1, content 2, reverse 3, learn 4, modifyName 5,
        // add 6, item8 8 and item9 9. No row sends 7. Renumbering a row changes what the receiver
        // sees.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(6);
                cancel();
            }
        });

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

        modifyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改名称
                callback.callback(5);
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

        item9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(9);
                cancel();
            }
        });

        item8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(8);
                cancel();
            }
        });

        // Unlike the other rows this one does not call cancel(), so the dialog stays open after
        // reporting. Its code comes from BusinessConstant instead of a literal.
        itemReverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(BusinessConstant.DEVICE_DIALOG_REVERSE);
            }
        });
        // mView is the same view the rows were bound from, so the references above are the live
        // views shown on screen.
        super.setContentView(mView);
    }

    /**
     * Only this method makes item8 and line8 visible, and nothing in this class hides them again.
     * setItem9 and setItemReverse work the same way for their own rows.
     */
    public void setItem8(String text){
        item8.setText(text);
        item8.setVisibility(View.VISIBLE);
        line8.setVisibility(View.VISIBLE);
    }

    public void setItem9(String text){
        item9.setText(text);
        item9.setVisibility(View.VISIBLE);
        line9.setVisibility(View.VISIBLE);
    }

    public void setItemReverse(String text){
        itemReverse.setText(text);
        itemReverse.setVisibility(View.VISIBLE);
        lineReverse.setVisibility(View.VISIBLE);
    }


    /**
     * Takes no argument and hides the rename row and its divider line3. setModifyName(String)
     * shows both again.
     */
    public void setModifyName() {
        modifyName.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
    }

    public void setAddTxt(String text) {
        add.setText(text);
        add.setVisibility(View.VISIBLE);
        line4.setVisibility(View.VISIBLE);
    }

    /**
     * Hides add and line4. setAddTxt makes both visible again.
     */
    public void setAdd() {
        add.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
    }

    /**
     * Changes only the label. Unlike setLearnTxt(int), it leaves line2's visibility as it is.
     */
    public void setLearnTxt(String text) {
        learn.setText(text);
    }

    public void setLearnTxt(int  id){
        learn.setText(id);
        line2.setVisibility(View.VISIBLE);
    }

    /**
     * Hides learn and line2. Only setLearnTxt(int) makes line2 visible again, and nothing in this
     * class makes learn visible again.
     */
    public void setLearn() {
        learn.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

    /**
     * setSureBtn() and setSureBtnTxt() do the same thing: they hide the confirm button and touch
     * no divider.
     */
    public void setSureBtn(){
        sureBtn.setVisibility(View.GONE);
    }

    public void setSureBtnTxt(String text){
        sureBtn.setText(text);
    }

    public void setSureBtnTxt(int  id){
        sureBtn.setText(id);
    }

    public void setSureBtnTxt(){
        sureBtn.setVisibility(View.GONE);
    }

    /**
     * "Top" here means the reverse row's label. Returns this for chaining.
     */
    public DeviceBottomDialog setTop(int id) {
        reverse.setText(id);
        return this;
    }

    public DeviceBottomDialog setTop(String text) {
        reverse.setText(text);
        return this;
    }

    /**
     * Relabels the confirm button and sets its text colour to the opaque ARGB value 0xFF0076FF.
     * setSureBtnTxt changes only the text.
     */
    public DeviceBottomDialog setBottom(String text) {
        sureBtn.setText(text);
        sureBtn.setTextColor(0xFF0076FF);
        return this;
    }

    public DeviceBottomDialog setBottom(int id) {
        sureBtn.setText(id);
        sureBtn.setTextColor(0xFF0076FF);
        return this;
    }

    /**
     * Hides the title row and line1 together.
     */
    public void setContent() {
        content.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
    }

    public DeviceBottomDialog setContent(String text) {
        content.setText(text);
        line1.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Unlike setContent(String), this overload does not make line1 visible, so a divider hidden by
     * setContent() stays hidden.
     */
    public DeviceBottomDialog setContent(int  id) {
        content.setText(id);
        return this;
    }

    /**
     * Shows the rename row and line3 again after setModifyName() hid them, then sets the label.
     */
    public DeviceBottomDialog setModifyName(String text) {
        modifyName.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);
        modifyName.setText(text);
        return this;
    }
}
