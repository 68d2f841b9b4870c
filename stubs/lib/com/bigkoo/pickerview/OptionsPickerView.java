// Stand-in for Android-PickerView 3.x (com.bigkoo:pickerview): a bottom dialog of one or two option wheels (the second linked to the first) returning the picked indexes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final boolean linkage;
    private final String[] labels;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private List<List<T>> options2Items;

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String[] labels = {"", "", ""};
        private boolean linkage = true;
        private int textColorCenter = 0xFF2A2A2A;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            labels = new String[]{label1, label2, label3};
            return this;
        }

        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OptionsPickerView(Builder b) {
        super(b.context, 0xFFD5D5D5, 18, b.textColorCenter, 0x60000000);
        listener = b.listener;
        linkage = b.linkage;
        labels = b.labels;
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options2Items = options2Items;
        wheels.removeAllViews();
        wheel1 = addWheel(labels[0]);
        setItems(wheel1, texts(options1Items));
        wheel2 = null;
        if (options2Items != null) {
            wheel2 = addWheel(labels[1]);
            fillSecond();
            wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillSecond());
        }
    }

    public void setSelectOptions(int option1, int option2) {
        wheel1.setValue(option1);
        if (wheel2 != null) {
            fillSecond();
            wheel2.setValue(Math.min(option2, wheel2.getMaxValue()));
        }
    }

    /** Linked, the second wheel holds the list for the first wheel's item; otherwise the first list. */
    private void fillSecond() {
        setItems(wheel2, texts(options2Items.get(linkage ? wheel1.getValue() : 0)));
    }

    private static String[] texts(List<?> items) {
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }

    @Override
    protected void onSubmit(View clickView) {
        if (listener != null) {
            listener.onOptionsSelect(wheel1 == null ? 0 : wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(), 0, clickView);
        }
    }
}
