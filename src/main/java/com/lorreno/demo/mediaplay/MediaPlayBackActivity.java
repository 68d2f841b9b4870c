/*
 * Reuses MediaPlayActivity's screen and download path and overrides only play. The address comes
 * from Business.getRecordStream for the ID extra, and the state text names the recording's start
 * time.
 */
package com.lorreno.demo.mediaplay;

import android.os.Handler;
import android.os.Message;

import com.lorreno.demo.business.Business;
import com.mivoria.z1.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录像回放（TYPE 2）：按录像 ID 向乐橙云取回放画面。
 */
public class MediaPlayBackActivity extends MediaPlayActivity {

    @Override
    protected void play() {
        // dateString is read as epoch milliseconds. When it is absent it falls back to 0, and the
        // label shows the 1970 epoch in local time.
        final long start = getIntent().getLongExtra("dateString", 0);
        Business.getInstance().getRecordStream(getIntent().getStringExtra("ID"), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    loadPicture((String) msg.obj, getString(R.string.lc_play_back,
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start))));
                } else {
                    mPlayState.setText((String) msg.obj);
                }
            }
        });
    }
}
