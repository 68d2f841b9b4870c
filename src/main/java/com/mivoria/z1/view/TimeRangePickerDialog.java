/*
 * A dialog with four number pickers for the start and end hour and minute. The constructor takes
 * the pickers from the layout, presets them from the incoming range and wires two buttons. Each
 * button calls one ConfirmAction method and then dismisses. The right button rebuilds its string
 * from the picker values in the same layout it was parsed from.
 */
package com.mivoria.z1.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.mivoria.z1.R;

import java.util.Locale;

/**
 * 时间段选择："HH:mm - HH:mm"（开始 0-5 位，结束 8-13 位）。打开时按传入的时间段定位，
 * 右边按钮回调 onRightClick(新的时间段)，左边按钮回调 onLeftClick，随后关闭。
 */
public class TimeRangePickerDialog extends Dialog {
    private final NumberPicker startHour, startMinute, endHour, endMinute;

    public TimeRangePickerDialog(Context context, String range, final ConfirmAction action) {
        super(context, R.style.CustomDialog1);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time_range_picker, null);
        startHour = picker(view, R.id.np_start_hour, 23);
        startMinute = picker(view, R.id.np_start_minute, 59);
        endHour = picker(view, R.id.np_end_hour, 23);
        endMinute = picker(view, R.id.np_end_minute, 59);
        // Fixed offsets read "08:30 - 17:45" as 8, 30, 17 and 45. A null range, or one shorter
        // than 13 characters, leaves the pickers untouched here.
        if (range != null && range.length() >= 13) {
            try {
                startHour.setValue(Integer.parseInt(range.substring(0, 2)));
                startMinute.setValue(Integer.parseInt(range.substring(3, 5)));
                endHour.setValue(Integer.parseInt(range.substring(8, 10)));
                endMinute.setValue(Integer.parseInt(range.substring(11, 13)));
            } catch (NumberFormatException ignored) {
                // 不是 HH:mm - HH:mm 时从 00:00 开始
            }
        }
        view.findViewById(R.id.tv_time_range_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onLeftClick();
                dismiss();
            }
        });
        view.findViewById(R.id.tv_time_range_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locale.US keeps ASCII digits, and %02d pads each value, so 8, 5, 17, 0 becomes
                // "08:05 - 17:00".
                action.onRightClick(String.format(Locale.US, "%02d:%02d - %02d:%02d", startHour.getValue(),
                        startMinute.getValue(), endHour.getValue(), endMinute.getValue()));
                dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * Sets the picker's range from 0 to max and shows each value with two digits, so 7 appears as
     * "07".
     */
    private static NumberPicker picker(View root, int id, int max) {
        NumberPicker picker = root.findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        return picker;
    }

    public interface ConfirmAction {
        void onLeftClick();

        void onRightClick(String data);
    }
}
