// Stand-in for the Baidu speech recognition dialog module (voicerecognition ui): holds the recognizer, its listener and the start parameters.
package com.baidu.voicerecognition.android.ui;

import com.baidu.android.voicedemo.control.MyRecognizer;
import com.baidu.android.voicedemo.recognization.ChainRecogListener;

import java.util.Map;

public class DigitalDialogInput {
    private final MyRecognizer myRecognizer;
    private final ChainRecogListener listener;
    private final Map<String, Object> startParams;

    public DigitalDialogInput(MyRecognizer myRecognizer, ChainRecogListener listener, Map<String, Object> startParams) {
        this.myRecognizer = myRecognizer;
        this.listener = listener;
        this.startParams = startParams;
    }

    public Map<String, Object> getStartParams() {
        return startParams;
    }
}
