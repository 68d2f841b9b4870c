// Stand-in for the Baidu speech recognition demo module (voicedemo): no speech engine runs here; it hears the text given on this machine (start parameter "stub.text", else system property recog.next once, then cleared, else recog.text) and reports it like the SDK: ready, begin, partial result, end, final result, finish, exit; no text reports "no match".
package com.baidu.android.voicedemo.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.android.voicedemo.recognization.IRecogListener;
import com.baidu.android.voicedemo.recognization.RecogResult;

import java.util.Map;

public class MyRecognizer {
    private static final String TAG = "MyRecognizer";
    /** SDK error code and sub code for "nothing recognised". */
    private static final int ERROR_NO_MATCH = 7;
    private static final int ERROR_NO_MATCH_SUB = 7001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRecogListener listener;
    /** Text of the running session, null when idle. */
    private String text;
    private Runnable begin;
    private final Runnable endpoint = this::finishSession;
    private boolean released;

    public MyRecognizer(Context context, IRecogListener listener) {
        this.listener = listener;
    }

    public void start(Map<String, Object> params) {
        if (released) {
            Log.w(TAG, "start after release");
            return;
        }
        cancel();
        Object given = params.get("stub.text");
        String next = System.getProperty("recog.next");
        System.clearProperty("recog.next");
        final String heard = given != null ? given.toString() : next != null ? next : System.getProperty("recog.text", "");
        text = heard;
        begin = () -> {
            listener.onAsrReady();
            listener.onAsrBegin();
            if (!heard.isEmpty()) {
                listener.onAsrPartialResult(new String[]{heard}, new RecogResult());
            }
        };
        handler.post(begin);
        // the speech ends after the silence the parameters allow; 0 means only stop() ends it
        Object timeout = params.get("vad.endpoint-timeout");
        long delay = timeout instanceof Number ? ((Number) timeout).longValue() : 800;
        if (delay > 0) {
            handler.postDelayed(endpoint, delay);
        }
    }

    /** Stops listening: the speech so far is recognised and reported. */
    public void stop() {
        if (text != null) {
            handler.removeCallbacks(endpoint);
            handler.post(endpoint);
        }
    }

    /** Drops the running session without a result. */
    public void cancel() {
        handler.removeCallbacks(endpoint);
        if (begin != null) {
            handler.removeCallbacks(begin);
            begin = null;
        }
        if (text != null) {
            text = null;
            handler.post(listener::onAsrExit);
        }
    }

    public void release() {
        cancel();
        released = true;
    }

    private void finishSession() {
        if (text == null) {
            return;
        }
        String heard = text;
        text = null;
        begin = null;
        RecogResult result = new RecogResult();
        listener.onAsrEnd();
        if (heard.isEmpty()) {
            listener.onAsrFinishError(ERROR_NO_MATCH, ERROR_NO_MATCH_SUB, "No recognition result match", "未识别到语音");
        } else {
            listener.onAsrFinalResult(new String[]{heard}, result);
            listener.onAsrFinish(result);
        }
        listener.onAsrExit();
    }
}
