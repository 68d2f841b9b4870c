// Stand-in for Android-PickerView 3.x (com.bigkoo:pickerview): a bottom dialog of year/month/day/hour/minute/second wheels (those setType enables) returning the picked Date.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final OnTimeSelectListener listener;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private Calendar date = Calendar.getInstance();

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private boolean centerLabel = true;
        private int dividerColor = 0xFFD5D5D5;
        private int contentSize = 18;
        private int backgroundId = 0x60000000;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /** The dialog shows over the activity window whatever view is given. */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public Builder setBackgroundId(int backgroundId) {
            this.backgroundId = backgroundId;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private TimePickerView(Builder b) {
        super(b.context, b.dividerColor, b.contentSize, Color.BLACK, b.backgroundId);
        listener = b.listener;
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) {
                continue;
            }
            // a centre label stands beside the wheel, otherwise every item carries it
            pickers[i] = addWheel(b.centerLabel ? b.labels[i] : "");
            String[] items = new String[MAX[i] - MIN[i] + 1];
            for (int v = 0; v < items.length; v++) {
                items[v] = String.format("%02d", v + MIN[i]) + (b.centerLabel ? "" : b.labels[i]);
            }
            setItems(pickers[i], items);
        }
        setDate(date);
    }

    public void setDate(Calendar calendar) {
        date = (Calendar) calendar.clone();
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null) {
                int value = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
                pickers[i].setValue(Math.max(0, Math.min(value - MIN[i], MAX[i] - MIN[i])));
            }
        }
    }

    /** The set date with the enabled fields taken from the wheels; the day is kept within the month. */
    private Calendar picked() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (pickers[i] != null && i != 2) {
                c.set(FIELDS[i], pickers[i].getValue() + MIN[i] - (i == 1 ? 1 : 0));
            }
        }
        int day = pickers[2] != null ? pickers[2].getValue() + 1 : date.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    @Override
    protected void onSubmit(View clickView) {
        date = picked();
        if (listener != null) {
            listener.onTimeSelect(date.getTime(), clickView);
        }
    }
}
