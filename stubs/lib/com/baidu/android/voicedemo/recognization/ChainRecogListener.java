// Stand-in for the Baidu speech recognition demo module (voicedemo): passes each recognizer callback on to every added listener.
package com.baidu.android.voicedemo.recognization;

import java.util.ArrayList;
import java.util.List;

public class ChainRecogListener implements IRecogListener {
    private final List<IRecogListener> listeners = new ArrayList<>();

    public void addListener(IRecogListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onAsrReady() {
        for (IRecogListener l : listeners) l.onAsrReady();
    }

    @Override
    public void onAsrBegin() {
        for (IRecogListener l : listeners) l.onAsrBegin();
    }

    @Override
    public void onAsrEnd() {
        for (IRecogListener l : listeners) l.onAsrEnd();
    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
        for (IRecogListener l : listeners) l.onAsrPartialResult(results, recogResult);
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        for (IRecogListener l : listeners) l.onAsrFinalResult(results, recogResult);
    }

    @Override
    public void onAsrFinish(RecogResult recogResult) {
        for (IRecogListener l : listeners) l.onAsrFinish(recogResult);
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String errorMessage, String descMessage) {
        for (IRecogListener l : listeners) l.onAsrFinishError(errorCode, subErrorCode, errorMessage, descMessage);
    }

    @Override
    public void onAsrOnlineNluResult(String nluResult) {
        for (IRecogListener l : listeners) l.onAsrOnlineNluResult(nluResult);
    }

    @Override
    public void onAsrLongFinish() {
        for (IRecogListener l : listeners) l.onAsrLongFinish();
    }

    @Override
    public void onAsrVolume(int volumePercent, int volume) {
        for (IRecogListener l : listeners) l.onAsrVolume(volumePercent, volume);
    }

    @Override
    public void onAsrAudio(byte[] data, int offset, int length) {
        for (IRecogListener l : listeners) l.onAsrAudio(data, offset, length);
    }

    @Override
    public void onAsrExit() {
        for (IRecogListener l : listeners) l.onAsrExit();
    }

    @Override
    public void onOfflineLoaded() {
        for (IRecogListener l : listeners) l.onOfflineLoaded();
    }

    @Override
    public void onOfflineUnLoaded() {
        for (IRecogListener l : listeners) l.onOfflineUnLoaded();
    }
}
