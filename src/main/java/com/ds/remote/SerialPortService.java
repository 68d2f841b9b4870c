/*
 * Thread that sends each chunk read from the serial device at PORT to the current Handler as
 * message what=11, with obj holding the bytes as uppercase hex. If the device file is not
 * readable, run logs this and ends at once. CloseSerialPort stops the loop by clearing the flag
 * and closing the stream.
 */
package com.ds.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 读红外识别芯片串口的线程：串口设备存在时把读到的字节以 what=11（obj 为十六进制串，与推送的 authInfrared 同格式）发给当前 Handler；
 * 手机上没有该串口时线程直接结束，红外数据改由推送（authInfrared）送达。
 */
public class SerialPortService extends Thread {
    public static final String PORT = "/dev/ttyS1";
    private Handler handler;
    /**
     * volatile so that a stop requested from another thread is seen by the loop, which checks it
     * only between reads.
     */
    private volatile boolean running = true;
    private InputStream in;

    public SerialPortService(Context context, Handler handler) {
        this.handler = handler;
    }

    public void SetHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        File port = new File(PORT);
        if (!port.canRead()) {
            Log.i("SerialPortService", "no serial port " + PORT);
            return;
        }
        byte[] buf = new byte[256];
        try {
            in = new FileInputStream(port);
            int n;
            while (running && (n = in.read(buf)) > 0) {
                Handler h = handler;
                if (h != null) {
                    StringBuilder hex = new StringBuilder();
                    // Masking gives 0..255, so byte -1 prints as FF rather than as a sign-extended
                    // value.
                    for (int i = 0; i < n; i++) hex.append(String.format("%02X", buf[i] & 0xFF));
                    h.sendMessage(Message.obtain(h, 11, hex.toString()));
                }
            }
        } catch (Exception e) {
            Log.e("SerialPortService", "read: " + e);
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
    }

    public void CloseSerialPort() {
        running = false;
        try {
            if (in != null) in.close();
        } catch (Exception ignored) {
        }
    }
}
