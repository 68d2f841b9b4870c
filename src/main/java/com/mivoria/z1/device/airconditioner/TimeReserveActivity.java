/*
 * Declares an activity with no behaviour of its own; callBackUiThread ignores every message.
 */
package com.mivoria.z1.device.airconditioner;

import android.os.Message;

import com.mivoria.z1.activity.BaseActivity;

public class TimeReserveActivity extends BaseActivity {

    @Override
    public void callBackUiThread(Message message) {

    }

}
