/*
 * Shows a still picture for the channel chosen by the UUID extra. onCreate looks up the channel
 * through Business, uses its device name as the title, and stops with an offline text when the
 * channel is known but not Online. Otherwise play asks for an address, and loadPicture downloads
 * it on an IO coroutine, then posts the decoded bitmap and a state text back to the main thread.
 * play and loadPicture are protected, so a subclass can request a different address and still
 * reuse the same download and display path.
 */
package com.lorreno.demo.mediaplay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreno.demo.business.Business;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUrl;
import com.mivoria.z1.view.TitleView;

import java.io.InputStream;
import java.net.URL;

/**
 * 实时视频：向乐橙云取通道的直播画面并显示（TYPE 1 直播）。
 */
public class MediaPlayActivity extends BaseActivity {
    private static final String TAG = "MediaPlayActivity";
    protected TitleView mTitleView;
    protected ImageView mPlayWindow;
    protected TextView mPlayState;
    protected String mUUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_play);
        mTitleView = (TitleView) findViewById(R.id.title_media_play);
        mPlayWindow = (ImageView) findViewById(R.id.iv_play_window);
        mPlayState = (TextView) findViewById(R.id.tv_play_state);
        mTitleView.setHeadFuntionTxt("");
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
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
        mUUID = getIntent().getStringExtra("UUID");
        ChannelInfo channel = Business.getInstance().getChannel(mUUID);
        mTitleView.setHead(channel == null ? "" : channel.getDeviceName());
        // A channel that Business does not know (null) is not treated as offline; it goes on to
        // play with an empty title.
        if (channel != null && channel.getState() != ChannelInfo.ChannelState.Online) {
            mPlayState.setText(R.string.lc_play_offline);
            return;
        }
        mPlayState.setText(R.string.lc_play_loading);
        play();
    }

    protected void play() {
        Business.getInstance().getLiveStream(mUUID, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With what 0, msg.obj is the picture address; otherwise msg.obj is shown as the
                // error text, so both branches expect a String.
                if (msg.what == 0) {
                    loadPicture((String) msg.obj, getString(R.string.lc_play_live));
                } else {
                    mPlayState.setText((String) msg.obj);
                }
            }
        });
    }

    /** 在后台线程取画面，取到后显示 */
    protected void loadPicture(final String url, final String state) {
        runOnIO(() -> {
            Bitmap bitmap = null;
            // An address starting with http is used as given, and anything else is appended to
            // NetWorkUrl.getSERVER(). Try-with-resources closes the stream even if decoding
            // throws.
            try (InputStream in = new URL(url.startsWith("http") ? url : NetWorkUrl.getSERVER() + url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.w(TAG, "picture: " + e);
            }
            final Bitmap b = bitmap;
            // The switch back also launches in the activity's scope, so once onDestroy has
            // cancelled that scope the view update does not start.
            runOnMain(() -> {
                if (b != null) {
                    mPlayWindow.setImageBitmap(b);
                    mPlayState.setText(state);
                } else {
                    mPlayState.setText(R.string.lc_play_fail);
                }
                // Each lambda is a Kotlin () -> Unit called from Java, so it must return
                // Unit.INSTANCE.
                return kotlin.Unit.INSTANCE;
            });
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
