/*
 * Runs automatic air-conditioner remote recognition through the com.ds.remote Device layer.
 * onCreate starts the shared serial port service on mHandler. initView resets Device's static
 * state, runs HB_IOCTL_INIT, starts a 100 ms and a 500 ms timer, and posts an auth request for the
 * "ziId" device. A hex payload from onEventMainThread reaches callBackUiThread case 11, which
 * turns on recognition mode and feeds the bytes to onDataReceived. onDataReceived assembles a
 * packet in RemoteRxData and hands complete packets to HB_IOCTL_RX_PRO. The timer tasks turn
 * Device status into messages 13 (groups found), 14 or 12 (failure), and those cases open the
 * control or failure screen. A roughly 30-second countdown, message 7, closes the screen if none
 * of this finishes first.
 */
package com.mivoria.z1.device.airconditioner;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ds.remote.Device;
import com.ds.remote.Public;
import com.ds.remote.SerialPortService;
import com.ds.remote.tagSerialPortRx;
import com.ds.remote.type_CUR_group;
import com.ds.remote.type_updatatime;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.NettyEntity;
import com.mivoria.z1.device.tv.AirListActivity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.BytesUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.StateButton;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AddAirAutoActivity extends BaseActivity {

    private StateButton mStateButton;
    /**
     * sec holds the countdown seconds shown on mStateButton. Each message 7 lowers it by one.
     */
    private int sec = 30;

    static {
        // These libraries load once, when the class is initialised. System.loadLibrary throws
        // UnsatisfiedLinkError if one is missing, so the activity cannot be created without them.
        System.loadLibrary("HbgRemoteComm");
        System.loadLibrary("Arc_Ide");
        System.loadLibrary("Arc_proc");
    }

    private String userId, ziId;
    private TextView lossAuto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_air_auto);
        // Public.serial_port_service is a static shared field. onResume hands it this activity's
        // handler again, and onDestroy closes its port.
        Public.serial_port_service = new SerialPortService(this, mHandler);
        Public.serial_port_service.start();
        initView();
        // The voice prompt plays only when the "voice" preference is set. Otherwise mediaPlayer01
        // stays null, which is why each release call checks for null.
        if (SharedpreferencesUtil.get("voice")) {
            mediaPlayer01 = MediaPlayer.create(this, R.raw.recording_3);
            mediaPlayer01.start();
        }
        NettyHandlerUtil.getInstance();
    }

    private TitleView mTitleView;

    private void initView() {
        mStateButton = (StateButton) findViewById(R.id.bt_sec);
        // Resets the static device, group and key state so recognition starts from group 0.
        Device.m_device = 0;
        Device.m_group = 0;
        Device.m_keyval = 0;
        Device.m_arc_group = 0;
        Public.b_require_reload = true;
        RemoteRxData = new tagSerialPortRx();
        rxcnt = 0;
        RemoteRxData.RxDone = 0;
        RemoteRxData.wRxLen = 0;
        RemoteRxData.wRxPos = 0;
        rxcnt = 0;
        // The object that onDataReceived writes into is the one Device supplies here, not the one
        // created above.
        RemoteRxData = Device.get_RemoteRxData();
        current_group = new type_CUR_group();
        // Every group field takes m_arc_group or m_group, and both are 0 after the reset above.
        current_group.group_arc = (short) Device.m_arc_group;
        current_group.group_atv = (short) Device.m_group;
        current_group.group_aux = (short) Device.m_group;
        current_group.group_ctv = (short) Device.m_group;
        current_group.group_dvb = (short) Device.m_group;
        current_group.group_dvd = (short) Device.m_group;
        current_group.group_stb = (short) Device.m_group;
        ARC_updataTM = new type_updatatime();
        ARC_updataTM.arc_group = current_group.group_arc;
        ARC_updataTM.clk_hour = (byte) Public.get_current_hour();
        ARC_updataTM.clk_min = (byte) Public.get_current_minute();
        // Init runs with the current hour and minute before the timers are scheduled. The timers
        // start with no delay, so their first ticks follow at once.
        Device.HBioctl(Device.OPERATION.HB_IOCTL_INIT.ordinal(), ARC_updataTM);
        timer_100ms = new Timer();
        // Both timers run on their own threads. They only post messages to mHandler and never
        // touch views.
        timer_100ms.schedule(task_100ms, 0, 100);
        timer_500ms = new Timer();
        timer_500ms.schedule(task_500ms, 0, 500);
        userId = SharedpreferencesUtil.get("userphone", "");
        // The "ziId" extra must exist, because calling toString on a missing value throws
        // NullPointerException.
        ziId = getIntent().getExtras().get("ziId").toString();
        lossAuto = (TextView) findViewById(R.id.bt_loss_auto);
        mTitleView = (TitleView) findViewById(R.id.title_add_air_auto);
        mTitleView.setHead(R.string.add_air_auto);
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
        // Manual fallback: opens AirListActivity with the same ziId and closes this screen.
        lossAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddAirAutoActivity.this, AirListActivity.class);
                intent.putExtra("ziId", ziId);
                startActivity(intent);
                finish();
            }
        });
        sendAirAutoAdd();
    }

    /**
     * Posts ziId as "macId". A success is only logged, and a failure is ignored.
     */
    private void sendAirAutoAdd() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("macId", ziId);
        netWorkUtil.requestPostByAsynewApi("infrared/cmd/sendAuthAgree?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("addChildDevice", "onSuccess: " + result);
            }

            @Override
            public void onFail(String info) {

            }
        });
    }

    /**
     * The hex string from getAuthInfrared becomes message 11. It is handled by calling
     * callBackUiThread directly on the event thread, not through mHandler.
     */
    public void onEventMainThread(NettyEntity nettyEntity) {
        String ch = nettyEntity.getAuthInfrared();
        Log.e("nettyUtil", ch);
        Message message = new Message();
        message.what = 11;
        message.obj = ch;
        callBackUiThread(message);

    }

    /**
     * Any EventBusEntity event closes the screen through case 1008. The message text is only
     * logged.
     */
    public void onEventMainThread(EventBusEntity busEntity) {
        String ch = busEntity.getMsg();
        Log.e("nettyUtil", ch);
        Message message = new Message();
        message.what = 1008;
        callBackUiThread(message);
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 7:
                // The first tick lowers sec from 30 to 29 and shows it. The tick that finds sec at
                // 1 finishes instead, so about 30 one-second ticks pass.
                if (sec > 1) {
                    sec -= 1;
                    mHandler.sendEmptyMessageDelayed(7, 1000);
                    mStateButton.setText(getResources().getString(R.string.sec_30, sec));
                } else {
                    finish();
                }
                break;
            case 1008:
                finish();
                break;
            case 11:
                // Puts Device into infrared receive and sets recognition mode, so a 500 ms timeout
                // now posts 12. The receive state is then reset before the new data goes in.
                Device.HBioctl(Device.OPERATION.HB_IOCTL_ARC_IRRX.ordinal(), null);
                Device.b_recognition_mode = true;
                RemoteRxData.RxDone = 0;
                RemoteRxData.wRxLen = 0;
                RemoteRxData.wRxPos = 0;
                rxcnt = 0;
                RemoteRxData = Device.get_RemoteRxData();
                // A hex string that cannot be parsed yields null and the message is dropped. At
                // most 0xD5 bytes are passed on as the packet size.
                byte[] by = BytesUtil.hexStringToBytes(msg.obj.toString());
                if (by == null) {
                    break;
                }
                onDataReceived(by, Math.min(by.length, 0xD5));
                break;
            case 12:
                Device.b_recognition_mode = false;
                Intent intent1 = new Intent(AddAirAutoActivity.this, AirAutoFailActivity.class);
                intent1.putExtra("ziId", ziId);
                startActivity(intent1);
                finish();
                break;

            case 13:
                // The timers are stopped first so no further 13 or 14 messages follow this one.
                timer_500ms.cancel();
                timer_100ms.cancel();
                /************************取出空调学习的遥控数据**************************************************/
                Device.b_recognition_mode = false;
                int GroupNum = 0;
                int[] GroupNumber = new int[10];
                // Device fills GroupNumber, and a slot equal to 0xFFFF counts as empty. A later
                // slot is read only if the earlier ones are filled. For example, {12, 0xFFFF, ...}
                // gives GroupNum 1 and m_arc_group_1 = 0x800C.
                Device.HBioctlGetArcGroupNum(GroupNumber);
                Log.i("GroupNumber", "GroupNumber: "+GroupNumber[0]+"  "+GroupNumber[1]+"  "+GroupNumber[2]);
                if (GroupNumber[0] != 0xFFFF) {
                    GroupNum++;
                    Device.m_arc_group_1 = GroupNumber[0] + 0x8000;
                    Device.m_arc_group = Device.m_arc_group_1;
                    if (GroupNumber[1] != 0xFFFF) {
                        GroupNum++;
                        Device.m_arc_group_2 = GroupNumber[1] + 0x8000;
                        if (GroupNumber[2] != 0xFFFF) {
                            GroupNum++;
                            Device.m_arc_group_3 = GroupNumber[2] + 0x8000;
                        }
                    }
                }
                // No group found is handled as a failure through case 14.
                if (GroupNum == 0) {
                    Message message = new Message();
                    message.what = 14;
                    callBackUiThread(message);
                } else {
                    Intent intent;
                    // The app ids "1103" and "1105" open the room-based control screen, and all
                    // others open DeviceControlActivity.
                    if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                        intent = new Intent(this, DeviceControlByRoomActivity.class);
                    } else {
                        intent = new Intent(this, DeviceControlActivity.class);
                    }
                    // The extras carry the raw group numbers, without the 0x8000 added to the
                    // Device fields.
                    intent.putExtra("GroupNum", GroupNum);
                    if (GroupNumber[0] != 0xFFFF) {
                        intent.putExtra("GroupNum1", GroupNumber[0]);
                        if (GroupNumber[1] != 0xFFFF) {
                            intent.putExtra("GroupNum2", GroupNumber[1]);
                            if (GroupNumber[2] != 0xFFFF) {
                                intent.putExtra("GroupNum3", GroupNumber[2]);
                            }
                        }

                    }
                    intent.putExtra("airStateTag", "0");
                    intent.putExtra("ziId", ziId);
                    intent.putExtra("airName", "");
                    intent.putExtra("id", "air");
                    startActivity(intent);
                    if (mediaPlayer01 != null) mediaPlayer01.release();
                }
                break;
            case 14://*************************失败******************************/
                // On failure the timers stop, recognition mode is cleared, and the failure screen
                // opens with tag "001".
                timer_500ms.cancel();
                timer_100ms.cancel();
                Device.b_recognition_mode = false;
                Intent intent2 = new Intent(this, AirAutoFailActivity.class);
                intent2.putExtra("ziId", ziId);
                intent2.putExtra("tag", "001");
                startActivity(intent2);
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again because the serial service is shared. Removing pending 7
        // messages keeps only one countdown chain, so sec never drops twice per second.
        Public.serial_port_service.SetHandler(mHandler);

        mHandler.removeMessages(7);
        mHandler.sendEmptyMessageDelayed(7, 1000);
    }

    int rxcnt;
    tagSerialPortRx RemoteRxData;
    public byte[] current_data;
    public static String authInfrared;
    public byte[] tail_data;

    /**
     * Copies up to size bytes into RxBuf from index rxcnt, without writing past RxBuf's length.
     * When a packet completes, it is processed and the receive state is reset for the next one.
     */
    protected void onDataReceived(final byte[] buffer, final int size) {
        String t = "";
        for (int i = 0; i < size && i < buffer.length; i++) {
            int x = buffer[i] & 0xFF;
            t += String.format("%02X, ", x);
        }
        Log.e("MainActivity_RECE:", "wRxLen:" + (int) RemoteRxData.wRxLen + ":" + t);
        if (tail_data != null) {
            // leftover bytes from a previous packet go in front of the new data
            if (RemoteRxData.wRxPos == 0 && tail_data.length > 0) {
                rxcnt = tail_data.length;
                for (int x = 0; x < rxcnt; x++)
                    RemoteRxData.RxBuf[x] = tail_data[x];
                RemoteRxData.wRxPos += rxcnt;
            }

            tail_data = null;

        }
        for (int i = 0; i < size && i < buffer.length && rxcnt < RemoteRxData.RxBuf.length; i++)
            RemoteRxData.RxBuf[rxcnt++] = buffer[i];
        RemoteRxData.wRxPos += size;
        // When wRxLen is still 0, as right after a reset, any data marks the packet as done at
        // once.
        if (RemoteRxData.wRxPos >= RemoteRxData.wRxLen) RemoteRxData.RxDone = 1;
        if (RemoteRxData.RxDone == 1) {
            Device.HBioctl(Device.OPERATION.HB_IOCTL_RX_PRO.ordinal(), RemoteRxData);

            if (Device.b_learn_mode == true) {
                if (current_data != null)
                    current_data = null;
                // In learn mode the first three bytes are skipped. For example, wRxLen 10 copies
                // RxBuf[3..9] into a 7-byte current_data.
                current_data = new byte[RemoteRxData.wRxLen - 3];
                for (int i = 0; i < RemoteRxData.wRxLen - 3; i++)
                    current_data[i] = RemoteRxData.RxBuf[i + 3];
            }


            // Clearing the counters makes the next packet start at index 0 of a fresh buffer from
            // Device.
            RemoteRxData.RxDone = 0;
            RemoteRxData.wRxLen = 0;
            RemoteRxData.wRxPos = 0;
            rxcnt = 0;
            RemoteRxData = Device.get_RemoteRxData();
        }
    }


    type_CUR_group current_group;
    type_updatatime ARC_updataTM;
    Timer mTimer;
    Timer timer_100ms, timer_500ms;
    int status;
    private MediaPlayer mediaPlayer01;
    /**
     * A LEN_OK status posts 13 and LEN_ERROR posts 14, while any other status posts nothing. The
     * results go through mHandler because this runs on the timer thread.
     */
    TimerTask task_100ms = new TimerTask() {
        public void run() {
            status = Device.HBioctl(Device.OPERATION.HB_IOCTL_TIMER100.ordinal(), null);
            if (status == Device.LEN_OK) {
                Message message = new Message();
                message.what = 13;
                mHandler.sendMessage(message);
            } else if (status == Device.LEN_ERROR) {
                Message message = new Message();
                message.what = 14;
                mHandler.sendMessage(message);
            }
        }
    };

    TimerTask task_500ms = new TimerTask() {
        public void run() {
            // The group and clock are refreshed on each tick before being passed to TIMER500.
            ARC_updataTM.arc_group = current_group.group_arc;
            ARC_updataTM.clk_hour = (byte) Public.get_current_hour();
            ARC_updataTM.clk_min = (byte) Public.get_current_minute();
            // On a timeout, learn mode is checked first and posts 4. Recognition mode posts 12,
            // which opens the failure screen.
            if (Device.HBioctl(Device.OPERATION.HB_IOCTL_TIMER500.ordinal(), ARC_updataTM) == Device.LENTIMEOUT) {
                if (Device.b_learn_mode == true) {
                    Message message = new Message();
                    message.what = 4;
                    mHandler.sendMessage(message);
                } else if (Device.b_recognition_mode == true) {
                    Message message = new Message();
                    message.what = 12;
                    mHandler.sendMessage(message);
                }

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cases 13 and 14 may already have cancelled these timers. A second Timer.cancel call has
        // no effect.
        timer_100ms.cancel();
        timer_500ms.cancel();
        Public.serial_port_service.CloseSerialPort();
        if (mediaPlayer01 != null) mediaPlayer01.release();
    }
}
