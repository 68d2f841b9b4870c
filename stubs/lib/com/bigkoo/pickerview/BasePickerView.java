// Stand-in for Android-PickerView 3.x (com.bigkoo:pickerview): the bottom dialog both pickers share, a 取消/确定 bar over a row of wheels.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class BasePickerView extends Dialog {
    protected final LinearLayout wheels;
    private final int contentSize;
    private final int labelColor;

    BasePickerView(Context context, int dividerColor, int contentSize, int labelColor, int backgroundId) {
        super(context);
        this.contentSize = contentSize;
        this.labelColor = labelColor;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        View space = new View(context);
        final Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            onSubmit(submit);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // backgroundId is the colour of the mask outside the picker: its alpha sets the dimming
        window.setDimAmount(((backgroundId >>> 24) & 0xFF) / 255f);
    }

    /** Adds a wheel, with its label beside it when the label is not empty. */
    protected NumberPicker addWheel(String label) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel);
        if (!TextUtils.isEmpty(label)) {
            TextView text = new TextView(getContext());
            text.setText(label);
            text.setTextSize(contentSize);
            text.setTextColor(labelColor);
            wheels.addView(text);
        }
        return wheel;
    }

    /** Puts the texts on a wheel, keeping the selected index within range. */
    protected static void setItems(NumberPicker wheel, String[] items) {
        int value = wheel.getValue();
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(items.length - 1, 0));
        wheel.setDisplayedValues(items.length == 0 ? new String[]{""} : items);
        wheel.setValue(Math.min(value, wheel.getMaxValue()));
    }

    protected abstract void onSubmit(View clickView);
}
