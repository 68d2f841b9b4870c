/*
 * Shows a RecyclerView list that can begin with one alarm-control row and continues with camera
 * channel rows, and it runs the network calls behind those rows. setData supplies the channel
 * list, whether the control row is shown, and the current arm state string. getItemCount and
 * getItemViewType derive the row layout from those three values, and onBindViewHolder shifts
 * camera positions by one when the control row takes position 0. Tapping the switch changes
 * safeSwitch and the row at once, then oneKeySwitch restores the earlier value if the server
 * refuses. Tapping the add-camera icon chains cameraIscCanAdd into checkUserBind, which opens
 * either a login screen or a code-scanning screen; all three requests read the house id from
 * Constans at deviceNumListPosition.
 */
package com.mivoria.z1.version5.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lorreno.demo.business.Business;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.lorreno.demo.mediaplay.MediaPlayActivity;
import com.lorreno.demo.mivoria.LechengLoginActivity;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity4.CheckBindEntity;
import com.mivoria.z1.devicea2.safedevice.ScanCodeActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Extends the raw RecyclerView.Adapter so that one adapter can return two holder classes. setData
 * does not notify, so the list redraws only when a notify call follows it.
 */
public class SafeAndCameraAdapter extends RecyclerView.Adapter {
    private OnRecyclerClickListener mOnItemClickListener;

    private Context mContext;
    private List<ChannelInfo> mChannelInfoList;
    /**
     * The arm state as a string. "0", "1" and "2" each have their own display, and any other
     * non-empty value is shown like "0". While it is null or empty, onBindViewHolder leaves the
     * control row unbound.
     */
    private String safeSwitch;
    /**
     * When true, position 0 is the control row and each camera row reads the channel at position -
     * 1.
     */
    private boolean isShowSafeControl;
    /**
     * cameraIscCanAdd sends what 555 here when a camera may not be added, and the toast is shown
     * from handleMessage. No other what value is handled.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 555:
                    ToastUtil.show(mContext, "请先添加语音设备之后再进行使用");
                    break;
            }
        }
    };

    public SafeAndCameraAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show up on the
     * next bind or count.
     */
    public void setData(List<ChannelInfo> mChannelInfoList, boolean isShowSafeControl, String safeSwitch) {
        Log.d("打印", "setData: " + mChannelInfoList);
        this.mChannelInfoList = mChannelInfoList;
        this.isShowSafeControl = isShowSafeControl;
        this.safeSwitch = safeSwitch;
    }

    public void setmOnItemClickListener(OnRecyclerClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is the control row and type 1 a camera row. Any other type, which is 2 from
        // getItemViewType, inflates the picture layout but still wraps it in a SafeDetailHolder,
        // so onBindViewHolder binds it the same way as the control row.
        if (viewType == 0) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_safe_device_detail, parent, false);
            return new SafeDetailHolder(rootView);
        } else if (viewType == 1) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_device_list_item, parent, false);
            return new MessageViewHolder(rootView);
        } else {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_pic, parent, false);
            return new SafeDetailHolder(rootView);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder myViewHolder, int position) {
        // Example: with the control row shown and three channels, positions 1, 2 and 3 bind
        // channels 0, 1 and 2.
        if (myViewHolder instanceof MessageViewHolder && mChannelInfoList != null) {
            if (isShowSafeControl) {
                initCamera((MessageViewHolder) myViewHolder, position - 1);
            } else {
                initCamera((MessageViewHolder) myViewHolder, position);
            }
        } else {
            // A SafeDetailHolder is bound only when the arm state is known. Without it, neither
            // the icons nor the click listeners are set on that row.
            if (myViewHolder instanceof  SafeDetailHolder && !TextUtils.isEmpty(safeSwitch)) {
                SafeDetailHolder holder = (SafeDetailHolder) myViewHolder;
                initSafe(holder);
            }
        }
    }

    /**
     * Holds one camera row. mInfo is the channel bound last, and the play click listener reads it
     * when tapped rather than when bound.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        private ImageView mLiveVideo;
        private LinearLayout mListShade;
        private ChannelInfo mInfo;
        private ImageView iv;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mLiveVideo = (ImageView) itemView.findViewById(R.id.list_device_livevideo);
            mListShade = (LinearLayout) itemView.findViewById(R.id.list_shade);
            iv = itemView.findViewById(R.id.imageView);
        }

        public void setViews(int position) {

        }


    }

    class SafeDetailHolder extends RecyclerView.ViewHolder {
        private ImageView safeDeviceStageIv, safeSwitchIv, iv_camera_add;
        private TextView safeDetailTv,tv_camera_add;

        public SafeDetailHolder(@NonNull View view) {
            super(view);
            safeDeviceStageIv = view.findViewById(R.id.iv_safe_device_stage);
            safeDetailTv = view.findViewById(R.id.tv_safe_detail);
            safeSwitchIv = view.findViewById(R.id.iv_main_device_switch);
            iv_camera_add = view.findViewById(R.id.iv_camera_add);
            tv_camera_add = view.findViewById(R.id.tv_camera_add);
        }

        public void setViews(int position) {

        }
    }

    /**
     * Draws the arm state and wires the arm switch and the add-camera icon. The listeners read
     * safeSwitch when tapped, not the value seen here.
     */
    private void initSafe(SafeDetailHolder holder) {
        if (!TextUtils.isEmpty(safeSwitch)) {
            switch (safeSwitch) {
                case "0":
                    holder.safeDeviceStageIv.setImageResource(R.drawable.icon_security_withdrawal);
                    holder.safeDetailTv.setText("撤防状态中");
                    break;
                case "1":
                    holder.safeDeviceStageIv.setImageResource(R.drawable.icon_safety_cloth);
                    holder.safeDetailTv.setText("布防状态中");
                    break;
                case "2":
                    holder.safeDeviceStageIv.setImageResource(R.drawable.icon_security_withdrawal);
                    holder.safeDetailTv.setText("半防状态中");
                    break;
                default:
                    holder.safeDeviceStageIv.setImageResource(R.drawable.icon_security_withdrawal);
                    holder.safeDetailTv.setText("撤防状态中");
                    break;
            }
        }
        holder.safeSwitchIv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                    // Any state but "1", including half-armed "2", arms on click. Icon, text and
                    // safeSwitch change at once, before the server answers; oneKeySwitch writes
                    // the same value again on success and puts the old one back on failure.
                    if (!safeSwitch.equals("1")) {
                        oneKeySwitch(true,holder);
                        holder.safeDeviceStageIv.setImageResource(R.drawable.icon_safety_cloth);
                        holder.safeDetailTv.setText("布防状态中");
                        safeSwitch = "1";
                    } else {
                        oneKeySwitch(false,holder);
                        holder.safeDeviceStageIv.setImageResource(R.drawable.icon_security_withdrawal);
                        holder.safeDetailTv.setText("撤防状态中");
                        safeSwitch = "0";
                    }
                // Redraws every row so that any other SafeDetailHolder on screen also picks up the
                // new safeSwitch.
                notifyDataSetChanged();

            }
        });
        holder.iv_camera_add.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Starts the two-step add flow: the server is asked whether a camera may be added,
                // then whether the user is bound.
                cameraIscCanAdd();
            }
        });
    }

    /**
     * position here is already a channel index, because onBindViewHolder has taken off the
     * control-row offset.
     */
    private void initCamera(MessageViewHolder messageViewHolder, int position) {
        final MessageViewHolder holder = messageViewHolder;
        holder.mInfo = mChannelInfoList.get(position);

        // The shade is hidden only for Online; any other channel state shows it over the preview.
        if (holder.mInfo.getState() == ChannelInfo.ChannelState.Online) {
            holder.mListShade.setVisibility(View.GONE);
        } else {
            holder.mListShade.setVisibility(View.VISIBLE);
        }

        holder.mLiveVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               final EditText et = new EditText(mContext);
                // A key is asked for only when encryptMode is 1 and no key is stored. Otherwise
                // playback starts straight away.
                if ((holder.mInfo.getEncryptMode() == 1) && (holder.mInfo.getEncryptKey() == null)) {

                    new AlertDialog.Builder(mContext).setTitle(R.string.alarm_message_keyinput_dialog_title)
                            .setIcon(android.R.drawable.ic_dialog_info).setView(et)
                            .setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // The typed text is stored on the shared ChannelInfo before
                                    // the uuid check below, so it is kept even when playback does
                                    // not start.
                                    holder.mInfo.setEncryptKey((et.getText().toString()));

                                    Intent intent = new Intent(mContext, MediaPlayActivity.class);
                                    if (TextUtils.isEmpty(holder.mInfo.getUuid())) return;

                                    intent.putExtra("UUID", holder.mInfo.getUuid());
                                    intent.putExtra("TYPE", 1);
                                    // NEW_TASK is needed because the activity is started from the
                                    // application context, not from an activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.getApplicationContext().startActivity(intent);
                                }
                            }).setNegativeButton(R.string.dialog_nagative, null).show();
                } else {
                    Intent intent = new Intent(mContext, MediaPlayActivity.class);
                    // Without a uuid the tap does nothing: no activity is started and no message
                    // is shown.
                    if (TextUtils.isEmpty(holder.mInfo.getUuid())) return;


                    intent.putExtra("UUID", holder.mInfo.getUuid());
                    intent.putExtra("TYPE", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.getApplicationContext().startActivity(intent);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // Two special shapes return 2: the control row with no channels, and one channel with the
        // control row hidden. Each gets an extra type-2 row. Otherwise the count is the size plus
        // 1 when the control row is shown; for example, three channels give 4.
        if (mChannelInfoList != null && ((isShowSafeControl && mChannelInfoList.size() == 0)
                || (!isShowSafeControl && mChannelInfoList.size() == 1))) {
            return 2;
        }
        if (isShowSafeControl) {
            return mChannelInfoList != null ? mChannelInfoList.size() + 1 : 1;
        } else {
            return mChannelInfoList != null ? mChannelInfoList.size() : 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // In the two special shapes, position 0 is the control row (type 0) or the single camera
        // (type 1), and position 1 is the type-2 picture row.
        if ((isShowSafeControl && mChannelInfoList.size() == 0)
                || (!isShowSafeControl && mChannelInfoList.size() == 1)) {
            if (position == 0) {
                if (isShowSafeControl) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 2;
            }
        }
        // In the normal shapes only position 0 can be the control row; every other position is a
        // camera row.
        if (isShowSafeControl && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }
    /**
     * Sends the arm or disarm request. openFlag true asks to arm, and it is sent as the text
     * "true" or "false".
     */
    private void oneKeySwitch(final boolean openFlag, final SafeDetailHolder holder) {
        // The click handler calls this before it assigns the new state, so oldSwitch holds the
        // state from before the tap. onFail restores it.
        final String oldSwitch = safeSwitch;
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        params.put("openFlag", String.valueOf(openFlag));
        netWorkUtil.requestPostByAsynew("safety/oneKeySwitch?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("oneKeySwitch", "onSuccess()" + result);
                SimpleEntty simpleEntty = JSON.parseObject(result, SimpleEntty.class);
                // Only a flag of 1 counts as success. The displayed state was already changed by
                // the click; any other flag, like onFail, puts back the state from before it.
                if (1== simpleEntty.getFlag()) {
                    if (openFlag){
                        safeSwitch = "1";
                    }else {
                        safeSwitch = "0";
                    }
                } else {
                    // A flag other than 1 goes through the same rollback as a failed request, and
                    // the server's msg is shown as the toast.
                    onFail(simpleEntty.getMsg());
                }
            }

            @Override
            public void onFail(String result) {
                // Rolling back and redrawing puts the earlier icon and text back. The success path
                // does not redraw, because the row already shows the new state.
                safeSwitch = oldSwitch;
                notifyDataSetChanged();
                ToastUtil.show(mContext, result);
            }
        });
    }
    /**
     * Asks the server whether a camera may be added to the current house. Only flag 1 with isAdd
     * "1" goes on to checkUserBind. Either refusal sends what 555 so the handler shows the toast,
     * and a failed request does nothing.
     */
    private void cameraIscCanAdd() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId",Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId() );
        netWorkUtil.requestGetByAsy("thirdDevice/isAdd?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("cameraIscCanAdd", "onSuccess()" + result);
                CheckBindEntity checkBindEntity = JSON.parseObject(result, CheckBindEntity.class);
                if (1 == checkBindEntity.getFlag()) {
                    if (checkBindEntity.getData().getIsAdd().equals("1")) {
                        checkUserBind();
                    }else {
                        Message message = new Message();
                        message.what = 555;
                        handler.sendMessage(message);
                    }
                }else {
                    Message message = new Message();
                    message.what = 555;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * Second step of the add flow. The result picks which screen to open, and a failed request or
     * a flag other than 1 leaves the user where they are.
     */
    private void checkUserBind() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("houseId",Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId() );
        netWorkUtil.requestPostByAsynew("thirdDevice/checkUserBind?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("checkUserBind", "onSuccess()" + result);
                CheckBindEntity checkBindEntity = JSON.parseObject(result, CheckBindEntity.class);
                if (1 == checkBindEntity.getFlag()) {
                    // Not bound and no token yet: log in first; otherwise go straight to scanning
                    if (checkBindEntity.getData().getBindStatus() != 1 && TextUtils.isEmpty(checkBindEntity.getData().getUserToken())) {
                        Intent intent = new Intent(mContext, LechengLoginActivity.class);
                        intent.putExtra("ziId", "123");
                        intent.putExtra("deviceAddress", "123");
                        // Both branches pass the same house id that the requests used, read again
                        // from Constans at this moment.
                        intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.getApplicationContext().startActivity(intent);
                    } else {
                        // Stores the returned token in the Business singleton before the scan
                        // screen opens.
                        Business.getInstance().setToken(checkBindEntity.getData().getUserToken());
                        Intent intent = new Intent(mContext, ScanCodeActivity.class);
                        intent.putExtra("ziId", "AsxAddDeviceListActivity");
                        intent.putExtra("deviceAddress", "AsxAddDeviceListActivity");
                        intent.putExtra("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
                        intent.putExtra("deviceType", "020");
                        intent.putExtra("deviceModel", "0");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.getApplicationContext().startActivity(intent);
                    }
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

}
