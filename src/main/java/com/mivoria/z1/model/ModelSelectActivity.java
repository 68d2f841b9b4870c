/*
 * Matching and the result both use the radio buttons' visible text, so the modelNow value must
 * equal a button's label exactly for that button to start selected.
 */
package com.mivoria.z1.model;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 模式选择：四种情景模式，"modelNow" 传入的一种被选中；点一种以 "modelSelect"（模式名称）返回。
 */
public class ModelSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_select);
        TitleView titleView = (TitleView) findViewById(R.id.title_model_select);
        titleView.setHead(R.string.model_select_title);
        titleView.setHeadFuntionGone();
        titleView.setTitleListener(new OnTitleItemClickListener() {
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
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_model_select);
        // get() accepts the extra whatever its type, and it is compared through toString. A
        // missing bundle or extra leaves no button selected.
        Object modelNow = getIntent().getExtras() == null ? null : getIntent().getExtras().get("modelNow");
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the group is cast to RadioButton, so the group in the layout must
            // contain only radio buttons.
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (modelNow != null && rb.getText().toString().equals(modelNow.toString())) {
                rb.setChecked(true);
            }
            rb.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The result is the label of the tapped button; tapping the mode that is already selected
        // still returns it and closes the page.
        data.putExtra("modelSelect", ((RadioButton) v).getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
