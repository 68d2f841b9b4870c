/*
 * Binds a list of device beans to room-list cards, where each row shows a name, an icon chosen by
 * the device type code, a state line and an optional switch, and offline rows are drawn in
 * grayscale. onBindViewHolder hands every row to MessageViewHolder.setViews, which installs click
 * listeners tied to that row's bean and calls setDeviceIcon, whose offline and online branches
 * route each type code to one of the state helpers. A tap on the switch sends an arm flag to the
 * server through sendUpdateVoiceControl or, for online devices with learned keys, a stored power
 * command through ExecSendUtil; either way the bean is changed at once and all rows are redrawn. A
 * tap on the card opens a detail page for types 000 and 022, and for other types checks upgrade
 * and data-load status before opening the room control page with the whole list serialized. The
 * list is the caller's own list object, shared with this adapter, and clearView and clearData drop
 * the context and empty that list.
 */
package com.mivoria.z1.version5.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.database.entity.SimpleEntty;
import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.gateway.GatewayDetailActivity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerListener;
import com.mivoria.z1.mine.mydevice.DeviceDetailActivity;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.version5.ExecSendUtil;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.List;

/**
 * 作用:Version5设备列表页面
 */
public class DeviceDetailAdapter extends RecyclerView.Adapter<DeviceDetailAdapter.MessageViewHolder> {

    /**
     * Source of every Intent built here and of the offline and learn-key toasts, so it must be
     * non-null whenever a card or switch is tapped. Activities are started through its application
     * context, which is not an Activity, so each Intent also carries FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext;
    /**
     * Holds the very list passed to the constructor, not a copy, so the flag changes made by the
     * switch and clear() in clearData show up in the caller's list. startToControlPage also
     * serializes all of it on each tap.
     */
    private List<AllDeviceEntity.DataBean.DeviceBean> mDeviceBeans;
    /**
     * Optional; while it is null a long press on a card is not consumed.
     */
    private OnRecyclerListener mOnItemClickListener;

    /**
     * Stores both references as given; a null list is allowed and gives an empty adapter through
     * getItemCount.
     */
    public DeviceDetailAdapter(Context context, List<AllDeviceEntity.DataBean.DeviceBean> deviceBeans) {
        this.mContext = context;
        mDeviceBeans = deviceBeans;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MessageViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    /**
     * Drops only the context; the list and the listener stay, and rows already bound keep
     * listeners that read mContext when tapped, so this belongs after the rows stop taking taps.
     */
    public void clearView() {
        mContext=null;
    }

    /**
     * Empties and releases the list. Because mDeviceBeans is the caller's list object, clear()
     * empties that list as well. No notify call is made here, so the caller has to notify the
     * RecyclerView for the rows to go away. A second call returns at the null check.
     */
    public void clearData() {
        if (mDeviceBeans==null){
            return;
        }
        mDeviceBeans.clear();
        mDeviceBeans=null;
    }

    /**
     * Replaces any earlier listener, and null stops the reporting of long presses. Rows read this
     * field at the moment of the press, so a change also applies to rows already bound.
     */
    public void setmOnItemClickListener(OnRecyclerListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @NotNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout_ attributes on the item's root view in the
        // XML are not applied; RecyclerView gives the item default layout params from its layout
        // manager when it adds it. viewType is ignored, so every row uses this one layout.
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_detail_inroom, null);
        return new MessageViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(@NonNull @NotNull MessageViewHolder holder, int position) {
        // All drawing and listener setup happens in the holder; it passes itself so the long-press
        // callback can hand the holder on.
        holder.setViews(holder, position);
    }


    @Override
    public int getItemCount() {
        // Returns 0 after clearData has set the list to null, so no row is bound against a missing
        // list.
        return mDeviceBeans != null ? mDeviceBeans.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Falls back to RecyclerView's default, which returns NO_ID for every position.
        return super.getItemId(position);
    }

    /**
     * Sends one device's arm flag. A failure, or a flag other than 1, puts back the bean's flag
     * from before the tap, redraws the list and toasts the message.
     */
    private void sendUpdateVoiceControl(String id, String ziId, String deviceInfrared, String voiceFlag, AllDeviceEntity.DataBean.DeviceBean deviceBean) {
        // Read before the caller changes the bean: both switch branches call this method first and
        // set the new flag afterwards, so oldFlag is the pre-tap value that the failure path
        // restores. Swapping that order would make a failure restore the new flag instead.
        final String oldFlag = deviceBean.getVoiceFlag();
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // The body names the device by id and ziId, adds the infrared value from the bean's
        // addition, and sends the flag string "0" or "1" that the switch branch chose.
        map.put("ziId", ziId);
        map.put("id", id);

        map.put("deviceInfrared", deviceInfrared);
        map.put("voiceFlag", voiceFlag);
        netWorkUtil.requestPostByAsynew("safety/sendUpdateVoice?",
                map, new NetWorkUtil.ReqCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("sendUpdateVoiceControl", "ShareDeviceActivity onSuccess()" + result);
                        // fastjson maps the reply onto SimpleEntty; only its flag and msg are
                        // read.
                        SimpleEntty entty = JSON.parseObject(result, SimpleEntty.class);
                        // Any flag other than 1, for example 0 with msg set, is routed into
                        // onFail, so a refused change and a network failure share one rollback,
                        // and the toast then shows the server's msg.
                        if (1 != entty.getFlag()) {
                            onFail(entty.getMsg());
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        // Restores the captured flag, for example "1" after a tap that tried to
                        // disarm with "0"; the redraw then rebuilds the state line from that flag
                        // through setDefentState.
                        deviceBean.setVoiceFlag(oldFlag);
                        notifyDataSetChanged();
                        // The toast uses the application context from UniKongApp rather than
                        // mContext, so it does not depend on clearView having left the context
                        // set.
                        Toast.makeText(UniKongApp.getHiApp(), result, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Holds one row's views. setViews runs on every bind and installs fresh listeners that capture
     * that bind's bean and position, so a recycled holder acts on the bean it shows now and not on
     * the one it showed before.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private ImageView deviceIcon;
        private TextView deviceName;
        /**
         * The red dot; only setXiaoAiState changes its visibility.
         */
        private TextView redCircle;
        private TextView deviceState;
        /**
         * The second state line; only setOffLineState and setLoadState touch it, graying it and
         * clearing its text.
         */
        private TextView deviceState1;
        /**
         * The switch icon that the listener in setViews is attached to; setDefentState and
         * setRedAnd433State show it, and several type cases hide it.
         */
        private ImageView deviceSwitch;
        private CardView cardView;
        /**
         * Colors of the name as inflated, saved once so that an online bind can undo the gray that
         * an earlier offline or loading bind of this holder set.
         */
        private ColorStateList nameColors;


        public MessageViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.iv_device_icon);
            deviceName = itemView.findViewById(R.id.tv_device_name);
            redCircle = itemView.findViewById(R.id.tv_red_circle);
            deviceState = itemView.findViewById(R.id.tv_device_state);
            deviceState1 = itemView.findViewById(R.id.tv_device_state1);
            deviceSwitch = itemView.findViewById(R.id.iv_main_device_switch);
            cardView = itemView.findViewById(R.id.cardView);
            nameColors = deviceName.getTextColors();
        }

        public void detachedView() {
            cardView.removeAllViews();
        }

        public void setViews(@NonNull @NotNull MessageViewHolder holder, int position) {
            // Indexes the list directly, so position must be valid for mDeviceBeans at bind time;
            // the bean read here is what all three listeners below capture.
            AllDeviceEntity.DataBean.DeviceBean deviceBean = mDeviceBeans.get(position);
            deviceName.setText(deviceBean.getName());
            // Draws icon, state text, colors and switch visibility from the bean's current fields;
            // the switch handler changes those fields and then relies on this call, through
            // notifyDataSetChanged, to redraw the row.
            setDeviceIcon(deviceBean.getDeviceType(), deviceBean);

            deviceSwitch.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    // Types 012 and 013 toggle the arm flag on the server, and this test comes
                    // before the online check, so the toggle is sent even for an offline device of
                    // those types. A null voiceFlag makes the tap do nothing.
                    if (deviceBean.getDeviceType().equals("012") || deviceBean.getDeviceType().equals("013")) {
                        if (deviceBean.getVoiceFlag() != null) {
                            // A flag of "1" is sent as "0", and every other value, including "0"
                            // and "", is sent as "1"; for example "1" sends 0, the bean becomes
                            // "0", and setDefentState then shows the disarmed text.
                            if (deviceBean.getVoiceFlag().equals("1")) {
                                sendUpdateVoiceControl(deviceBean.getId(), deviceBean.getZiId(), deviceBean.getAddition().getDeviceInfrared(), "0", deviceBean);
                                deviceState.setText("撤防状态");
                                deviceBean.setVoiceFlag("0");
                                // notifyDataSetChanged rebinds every row, so the text set just
                                // above is replaced by what setDeviceIcon derives from the updated
                                // bean. The flag change is made without waiting for the request,
                                // which puts the old flag back if it fails.
                                notifyDataSetChanged();
                            } else {
                                sendUpdateVoiceControl(deviceBean.getId(), deviceBean.getZiId(), deviceBean.getAddition().getDeviceInfrared(), "1", deviceBean);
                                deviceState.setText("布防状态");
                                deviceBean.setVoiceFlag("1");
                                notifyDataSetChanged();
                            }
                        }
                    } else if (deviceBean.getOnline().equals("0")) {
                        Toast.makeText(mContext, "设备已离线", Toast.LENGTH_SHORT).show();
                    } else if (deviceBean.getControlKeys().size() == 0) {
                        Toast.makeText(mContext, "请先学习开关键", Toast.LENGTH_SHORT).show();
                    } else if (deviceBean.getLastInfo() != null) {
                        if (deviceBean.getLastInfo().getOpenFlag().equals("1")) {
                            // The branch is fixed before the loop, so every key named poweroff is
                            // sent in list order with cmds.get(0), and each such key needs at
                            // least one command. A key list with no such name sends nothing and
                            // leaves the flag unchanged, with no message.
                            for (int i = 0; i < deviceBean.getControlKeys().size(); i++) {
                                if (deviceBean.getControlKeys().get(i).getName().equals("poweroff")) {
                                    ExecSendUtil.execSend(deviceBean.getControlKeys().get(i).getCmds().get(0), deviceBean.getZiId());
                                    deviceState.setText("设备关闭中");
                                    // The flag is changed only locally; nothing here checks that
                                    // the command arrived, and for types drawn by
                                    // setRedAnd433State the redraw shows the new state because
                                    // that helper reads openFlag.
                                    deviceBean.getLastInfo().setOpenFlag("0");
                                    notifyDataSetChanged();
                                }
                            }
                        } else {
                            for (int i = 0; i < deviceBean.getControlKeys().size(); i++) {
                                if (deviceBean.getControlKeys().get(i).getName().equals("power")) {
                                    ExecSendUtil.execSend(deviceBean.getControlKeys().get(i).getCmds().get(0), deviceBean.getZiId());
                                    deviceState.setText("设备开启中");
                                    deviceBean.getLastInfo().setOpenFlag("1");
                                    notifyDataSetChanged();
                                }
                            }
                        }

                    } else {
                        // Without a last state the device is treated as off: the power key is sent
                        // and a new LastInfoBean with openFlag "1" is attached, so the next tap
                        // takes the poweroff path.
                        for (int i = 0; i < deviceBean.getControlKeys().size(); i++) {
                            if (deviceBean.getControlKeys().get(i).getName().equals("power")) {
                                ExecSendUtil.execSend(deviceBean.getControlKeys().get(i).getCmds().get(0), deviceBean.getZiId());
                                deviceState.setText("设备开启中");
                                // A new bean is made for each matching key, so with two keys named
                                // power the second replaces the first, both with openFlag "1".
                                AllDeviceEntity.DataBean.DeviceBean.LastInfoBean lastInfoBean = new AllDeviceEntity.DataBean.DeviceBean.LastInfoBean();
                                lastInfoBean.setOpenFlag("1");
                                deviceBean.setLastInfo(lastInfoBean);
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            // Types 000 and 022 open their own detail pages without any status check; every other
            // type goes through the upgrade and data-load checks in setCardClickState.
            cardView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (deviceBean.getDeviceType().equals("000")) {
                        // The extras include deviceVersion from the addition, so a type 000 bean
                        // must have a non-null addition for this tap.
                        Intent intent = new Intent(mContext, DeviceDetailActivity.class);
                        // isOwner is sent as 1 for every type 000 device opened from this list.
                        intent.putExtra("isOwner", 1);
                        intent.putExtra("ziId", deviceBean.getZiId());
                        intent.putExtra("deviceVersion", deviceBean.getAddition().getDeviceVersion());
                        intent.putExtra("deviceName", deviceBean.getName());
                        intent.putExtra("deviceIcon", deviceBean.getIcon());
                        // The position text is looked up from addressId through AddressNameUtil
                        // rather than taken from the bean.
                        intent.putExtra("devicePosition", AddressNameUtil.getAddressName(deviceBean.getAddressId()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.getApplicationContext().startActivity(intent);
                    } else if (deviceBean.getDeviceType().equals("022")) {
                        // The gateway page gets identifiers and the address id as raw values;
                        // unlike the 000 path it reads nothing from the addition.
                        Intent intent = new Intent(mContext, GatewayDetailActivity.class);
                        intent.putExtra("ziId", deviceBean.getZiId());
                        intent.putExtra("deviceName", deviceBean.getName());
                        intent.putExtra("deviceModel", deviceBean.getDeviceModel());
                        intent.putExtra("deviceType", deviceBean.getDeviceType());
                        intent.putExtra("deviceId", deviceBean.getDeviceId());
                        intent.putExtra("addressId", deviceBean.getAddressId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.getApplicationContext().startActivity(intent);
                    } else {
                        setCardClickState(deviceBean);
                    }
                }
            });

            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemClickListener != null) {
                        if (!deviceBean.getDeviceType().equals("000") && !deviceBean.getDeviceType().equals("022")){
                            // The position passed on is the one from the bind that installed this
                            // listener; types 000 and 022, the two that the card click sends to a
                            // detail page, are never reported.
                            mOnItemClickListener.onLongClick(holder, position);
                            return true;
                        }
                    }
                    // A reported long press is consumed; otherwise returning false leaves it
                    // unconsumed, so the card's click listener runs when the finger lifts.
                    return false;
                }
            });

        }

        //点击卡片跳转到控制页面 第一步判断设备是离线状态 第二步判断是否有固件升级 第三步判断数据下载状态
        private void setCardClickState(AllDeviceEntity.DataBean.DeviceBean deviceBean) {
            // Only a non-empty online value leads to the status checks; an empty one, like a
            // missing addition, opens the control page at once. The online value itself is not
            // tested, so online "0" with addition null goes straight to startToControlPage.
            if (!TextUtils.isEmpty(deviceBean.getOnline())) {
                //表示可以使用的设备
                if (deviceBean.getAddition() != null) {
                    //表示有固件升级判断
                    if (deviceBean.getAddition().getUpgradeStatus() != null) {
                        //表示固件下载中
                        if (deviceBean.getAddition().getUpgradeStatus().equals("3")) {
                            // Upgrade statuses 3 and 5 block the page with a toast and never reach
                            // the load check; for example upgradeStatus "3" with loadStatus "1"
                            // shows only the upgrade toast.
                            Toast.makeText(UniKongApp.getHiApp(), R.string.solid_ing, Toast.LENGTH_SHORT).show();
                        }
                        //表示固件下载失败
                        else if (deviceBean.getAddition().getUpgradeStatus().equals("5")) {
                            Toast.makeText(UniKongApp.getHiApp(), "固件下载失败，请升级成功再使用", Toast.LENGTH_SHORT).show();
                        } else {
                            // Any other upgrade status, like a missing one in the branch below,
                            // falls through to the same load test: a non-null loadStatus of any
                            // value goes to toControlPageWhenLoad, which decides by its value.
                            if (deviceBean.getAddition().getLoadStatus() != null) {
                                //表示数据传输中
                                toControlPageWhenLoad(deviceBean);
                            } else {
                                //表示正常点击控制页面
                                startToControlPage(deviceBean);
                            }
                        }
                    } else {
                        if (deviceBean.getAddition().getLoadStatus() != null) {
                            //表示数据传输中
                            toControlPageWhenLoad(deviceBean);
                        } else {
                            //表示正常点击控制页面
                            startToControlPage(deviceBean);
                        }
                    }
                } else {
                    //表示正常点击控制页面
                    startToControlPage(deviceBean);
                }
            } else {
                //表示正常点击控制页面
                startToControlPage(deviceBean);
            }
        }

        /**
         * Builds the state line of an online type 000 row from upgrade status first, then load
         * status, then the online value, and the first test that matches sets the text. Only
         * statuses 3, 5, 1 and -1 get the warning color 0xfff79d28; every other outcome keeps the
         * color that setDeviceIcon set just before the call. For example upgradeStatus "2",
         * loadStatus "0" and online "1" pass both status tests and show the online text.
         */
        private void setXiaoAiState(AllDeviceEntity.DataBean.DeviceBean deviceBean) {
            if (!TextUtils.isEmpty(deviceBean.getOnline())) {
                // A missing addition skips the red dot and both status tests and shows only the
                // online text; as in the branches inside, any value other than "1", such as "2",
                // counts as offline.
                if (deviceBean.getAddition() != null) {
                    //1代表有新版本 0代表没有新版本
                    if (deviceBean.getAddition().getHasNewVersion() != null) {
                        if (deviceBean.getAddition().getHasNewVersion().equals("1")) {
                            redCircle.setVisibility(View.VISIBLE);
                        } else {
                            redCircle.setVisibility(View.GONE);
                        }
                    }
                    if (deviceBean.getAddition().getUpgradeStatus() != null) {
                        //固件升级中
                        if (deviceBean.getAddition().getUpgradeStatus().equals("3")) {
                            deviceState.setText("固件升级中");
                            deviceState.setTextColor(0xfff79d28);

                        }
                        //固件升级失败
                        else if (deviceBean.getAddition().getUpgradeStatus().equals("5")) {
                            deviceState.setText("固件升级失败");
                            deviceState.setTextColor(0xfff79d28);

                        } else {
                            if (deviceBean.getAddition().getLoadStatus() != null) {
                                //数据下载中
                                if (deviceBean.getAddition().getLoadStatus().equals("1")) {
                                    deviceState.setText("数据下载中...");
                                    deviceState.setTextColor(0xfff79d28);

                                }
                                //数据下载失败
                                else if (deviceBean.getAddition().getLoadStatus().equals("-1")) {
                                    deviceState.setText("数据下载失败");
                                    deviceState.setTextColor(0xfff79d28);

                                } else {
                                    //表示正常显示离在线状态
                                    if (deviceBean.getOnline().equals("1")) {
                                        deviceState.setText("设备在线");
                                    } else {
                                        deviceState.setText("设备离线");
                                    }
                                }
                            } else {
                                //表示正常显示离在线状态
                                if (deviceBean.getOnline().equals("1")) {
                                    deviceState.setText("设备在线");
                                } else {
                                    deviceState.setText("设备离线");
                                }
                            }
                        }
                    } else {
                        if (deviceBean.getAddition().getLoadStatus() != null) {
                            //数据下载中
                            if (deviceBean.getAddition().getLoadStatus().equals("1")) {
                                deviceState.setText("数据下载中...");
                                deviceState.setTextColor(0xfff79d28);

                            }
                            //数据下载失败
                            else if (deviceBean.getAddition().getLoadStatus().equals("-1")) {
                                deviceState.setText("数据下载失败");
                                deviceState.setTextColor(0xfff79d28);

                            } else {
                                //表示正常显示离在线状态
                                if (deviceBean.getOnline().equals("1")) {
                                    deviceState.setText("设备在线");
                                } else {
                                    deviceState.setText("设备离线");
                                }
                            }
                        } else {
                            //表示正常显示离在线状态
                            if (deviceBean.getOnline().equals("1")) {
                                deviceState.setText("设备在线");
                            } else {
                                deviceState.setText("设备离线");
                            }
                        }
                    }
                } else {
                    //表示正常显示离在线状态
                    if (deviceBean.getOnline().equals("1")) {
                        deviceState.setText("设备在线");
                    } else {
                        deviceState.setText("设备离线");
                    }
                }
            } else {
                // An empty online value clears the state line and skips the red dot and both
                // status tests.
                deviceState.setText("");
            }
        }

        /**
         * Decides a card tap once loadStatus is set. For status 1 or -1 the page opens only when
         * loadErrorType equals the row's type, and otherwise the date_ing or date_fail toast is
         * shown; any other status opens the page. For example loadStatus "1", loadErrorType "001"
         * and type "003" give the date_ing toast. loadErrorType is read without a null check for
         * those two statuses, so it must be set whenever loadStatus is 1 or -1.
         */
        private void toControlPageWhenLoad(AllDeviceEntity.DataBean.DeviceBean deviceBean) {
            //表示开始或者正在下载中
            if (deviceBean.getAddition().getLoadStatus().equals("1")) {
                //表示错误类型与设备类型不同
                if (!deviceBean.getAddition().getLoadErrorType().equals(deviceBean.getDeviceType())) {
                    Toast.makeText(UniKongApp.getHiApp(), R.string.date_ing, Toast.LENGTH_SHORT).show();
                } else {
                    startToControlPage(deviceBean);
                }

            } else if (deviceBean.getAddition().getLoadStatus().equals("-1")) {
                //表示错误类型与设备类型不同
                if (!deviceBean.getAddition().getLoadErrorType().equals(deviceBean.getDeviceType())) {
                    Toast.makeText(UniKongApp.getHiApp(), R.string.date_fail, Toast.LENGTH_SHORT).show();
                } else {
                    startToControlPage(deviceBean);
                }
            } else {
                startToControlPage(deviceBean);
            }
        }

        /**
         * Opens the room control page with the whole list, not just this row: all beans are
         * wrapped in a new DataBean and sent as a fastjson string under parentBean, with ziId and
         * id marking the tapped device. The extra grows with the list, since each bean and its
         * nested fields are serialized on every tap.
         */
        private void startToControlPage(AllDeviceEntity.DataBean.DeviceBean deviceBean) {
            Intent intent = new Intent(mContext, DeviceControlByRoomActivity.class);
            AllDeviceEntity.DataBean bean=new AllDeviceEntity.DataBean();
            bean.setDevices(mDeviceBeans);
            intent.putExtra("parentBean", JSON.toJSONString(bean));
            intent.putExtra("ziId", deviceBean.getZiId());
            intent.putExtra("id", deviceBean.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.getApplicationContext().startActivity(intent);

        }

        /**
         * Grays a row: a ColorMatrix with saturation 0 turns icon and switch to grayscale, and the
         * name and both state lines become 0xff999999, with the first line set to the offline
         * label and the second emptied. The filters stay on the views until the online branch of
         * setDeviceIcon clears them. setRedAnd433State also calls it for an online row whose load
         * error type names another device type.
         */
        private void setOffLineState(String deviceType) {
            //更改成浅灰色
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            deviceIcon.setColorFilter(filter);
            deviceSwitch.setColorFilter(filter);

            deviceName.setTextColor(0xff999999);
            deviceState.setTextColor(0xff999999);
            deviceState.setText("设备离线");
            deviceState1.setTextColor(0xff999999);
            deviceState1.setText("");

        }

        /**
         * Grays a row like setOffLineState but keeps the state text. setDeviceIcon calls it for an
         * online row with any load status and then sets the state color to 0xff398dee, so the
         * state line is the one part left ungrayed.
         */
        private void setLoadState() {
            //更改成浅灰色
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            deviceIcon.setColorFilter(filter);
            deviceSwitch.setColorFilter(filter);

            deviceName.setTextColor(0xff999999);
            deviceState.setTextColor(0xff999999);
            deviceState1.setTextColor(0xff999999);
            deviceState1.setText("");
        }

        /**
         * Writes the arm state line of types 012 and 013 when their model is not 1, and shows the
         * switch. Online "0" wins; otherwise voiceFlag "1" gives the armed text and any other
         * value the disarmed text, each replaced by the scene linkage on or off text when the
         * addition reports isModeTriggerBound. voiceFlag is compared without a null check once the
         * device is not offline; for example voiceFlag "0" with a bound addition shows the scene
         * linkage off text.
         */
        private void setDefentState(AllDeviceEntity.DataBean.DeviceBean deviceBean) {
            deviceSwitch.setVisibility(View.VISIBLE);
            if (deviceBean.getOnline().equals("0")) {
                deviceState.setText("设备离线");
            } else {
                if (deviceBean.getVoiceFlag().equals("1")) {
                    if (deviceBean.getAddition() != null) {
                        if (deviceBean.getAddition().isModeTriggerBound()) {
                            deviceState.setText("情景联动开");
                        } else {
                            deviceState.setText("布防状态");
                        }
                    } else {
                        deviceState.setText("布防状态");
                    }
                } else {
                    if (deviceBean.getAddition() != null) {
                        if (deviceBean.getAddition().isModeTriggerBound()) {
                            deviceState.setText("情景联动关");
                        } else {
                            deviceState.setText("撤防状态");
                        }
                    } else {
                        deviceState.setText("撤防状态");
                    }
                }
            }
        }

        /**
         * Shows only the online or offline text and hides the switch; the online branch uses it
         * for types 014, 015 and 016, and an empty online value gives an empty line.
         */
        private void setOnlineState(AllDeviceEntity.DataBean.DeviceBean deviceBean) {
            deviceSwitch.setVisibility(View.GONE);
            //根据在线标志显示状态
            if (!TextUtils.isEmpty(deviceBean.getOnline())) {
                if (deviceBean.getOnline().equals("1")) {
                    deviceState.setText("设备在线");

                } else {
                    deviceState.setText("设备离线");
                }

            } else {
                deviceState.setText("");
            }
        }

        /**
         * Hides both the switch and the state line; types 018 and 054 use it, so their rows show
         * only icon and name.
         */
        private void setModelState(AllDeviceEntity.DataBean.DeviceBean deviceBean) {
            deviceSwitch.setVisibility(View.GONE);
            deviceState.setVisibility(View.GONE);
        }


        /**
         * Writes the state line of switchable types from the online value and lastInfo.openFlag,
         * lets a load status override it, and shows the switch; callers that want no switch hide
         * it after this call.
         */
        private void setRedAnd433State(AllDeviceEntity.DataBean.DeviceBean deviceBean) {
            deviceSwitch.setVisibility(View.VISIBLE);
            if (deviceBean.getOnline().equals("0")) {
                deviceState.setText("设备离线");
            } else {
                // A missing lastInfo leaves the line empty; openFlag "1" gives the on text and
                // every other value the off text.
                if (deviceBean.getLastInfo() != null) {
                    if (deviceBean.getLastInfo().getOpenFlag().equals("1")) {
                        deviceState.setText("设备开启中");

                    } else {
                        deviceState.setText("设备关闭中");
                    }
                } else {
                    deviceState.setText("");
                }

            }
            // getAddition() is read without a null test, so every bean of these types must carry
            // an addition, and loadErrorType must be set whenever loadStatus is. When
            // loadErrorType equals the row's type, status 1 and -1 replace the text with the
            // warning texts and any other status keeps it; when it names another type and is not
            // empty, the whole row is grayed and marked offline even if the device is online. For
            // example online "1", openFlag "1", loadStatus "1" and loadErrorType "001" on a type
            // 003 row first shows the on text and ends as offline gray.
            if (deviceBean.getAddition().getLoadStatus() != null) {
                if (deviceBean.getAddition().getLoadErrorType().equals(deviceBean.getDeviceType())) {
                    //数据下载中
                    if (deviceBean.getAddition().getLoadStatus().equals("1")) {
                        deviceState.setText("数据下载中...");
                        deviceState.setTextColor(0xfff79d28);

                    }
                    //数据下载失败
                    else if (deviceBean.getAddition().getLoadStatus().equals("-1")) {
                        deviceState.setText("数据下载失败");
                        deviceState.setTextColor(0xfff79d28);
                    }
                } else {
                    if (!deviceBean.getAddition().getLoadErrorType().isEmpty()) {
                        setOffLineState(deviceBean.getDeviceType());
                    }

                }
            }
        }

        /**
         * Draws the whole row for one bean: the online value picks the branch, and inside it the
         * type code picks the icon and which state helper runs. getOnline() is compared without a
         * null check, so a bean must carry a non-null online value; every value other than "0",
         * including "", takes the online branch.
         */
        private void setDeviceIcon(String deviceType, AllDeviceEntity.DataBean.DeviceBean deviceBean) {
            // setModelState hides the state line of scene and touch panel rows; every other row
            // shows it, also when its holder last showed a panel.
            deviceState.setVisibility(View.VISIBLE);
            //不在线的状态
            if (deviceBean.getOnline().equals("0")) {
                // Grays the row first, so the type cases only choose the icon and, for some, the
                // switch; the state text stays the offline label unless a helper such as
                // setRedAnd433State or the type 023 case overwrites it.
                setOffLineState(deviceType);
                switch (deviceType) {
                    case "031":
                        deviceIcon.setImageResource(R.drawable.icon_light);
                        break;
                    case "032":
                        deviceIcon.setImageResource(R.drawable.icon_chazuo);
                        break;
                    case "033":
                        deviceIcon.setImageResource(R.drawable.icon_infrared);
                        break;
                    case "034":
                        deviceIcon.setImageResource(R.drawable.icon_humiture);
                        break;
                    case "035":
                        deviceIcon.setImageResource(R.drawable.icon_gatemagnetic);
                        break;
                    case "100":
                        deviceIcon.setImageResource(R.drawable.icon_smoke);
                        break;
                    case "036":
                        deviceIcon.setImageResource(R.drawable.icon_carbonmonoxide);
                        break;
                    case "037":
                        deviceIcon.setImageResource(R.drawable.icon_waterimmersion);
                        break;
                    case "038":
                        deviceIcon.setImageResource(R.drawable.icon_smoke);
                        break;
                    case "000":
                        // Offline type 000 skips setXiaoAiState, so its red dot is not updated in
                        // this branch.
                        GlideExts.INSTANCE.load(deviceBean.getIcon(), deviceIcon, R.drawable.pic_no_device);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "001":
                        // Cases that call setRedAnd433State need an addition on the bean, since
                        // that helper reads it without a null check.
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_kt);
                        break;
                    case "003":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_fs);
                        break;
                    case "004":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_tv);
                        break;
                    case "005":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_clean);
                        break;
                    case "006":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_set_top_box);
                        break;
                    case "008":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_light);
                        break;
                    case "009":
                        setRedAnd433State(deviceBean);
                        // A non-empty children list picks the combined icon before subType is
                        // looked at; otherwise subType "1" picks the gauze icon and any other
                        // value the curtain icon. getChildren() and, when there are no children,
                        // getSubType() must be non-null.
                        if (deviceBean.getChildren().size() != 0) {
                            deviceIcon.setImageResource(R.drawable.icon_curtaingauzecurtain);
                        } else {
                            if (deviceBean.getSubType().equals("1")) {
                                deviceIcon.setImageResource(R.drawable.icon_gauze);
                            } else {
                                deviceIcon.setImageResource(R.drawable.icon_curtains);
                            }
                        }
                        // Hiding the switch after setRedAnd433State undoes the VISIBLE that helper
                        // set, so this type shows state text but no switch; types 019, 021 and 026
                        // do the same.
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "010":
                        setRedAnd433State(deviceBean);
                        // subType values not listed fall to the default icon_chazuo, the same icon
                        // as subType 0.
                        switch (deviceBean.getSubType()) {
                            case "0":
                                deviceIcon.setImageResource(R.drawable.icon_chazuo);
                                break;
                            case "1":
                                deviceIcon.setImageResource(R.drawable.icon_desklamp);
                                break;
                            case "2":
                                deviceIcon.setImageResource(R.drawable.icon_kitchenpower);
                                break;
                            case "3":
                                deviceIcon.setImageResource(R.drawable.icon_wallsocket);
                                break;
                            case "4":
                                deviceIcon.setImageResource(R.drawable.icon_kettle);
                                break;
                            case "5":
                                deviceIcon.setImageResource(R.drawable.icon_heater);
                                break;
                            case "6":
                                deviceIcon.setImageResource(R.drawable.icon_dwx);
                                break;
                            default:
                                deviceIcon.setImageResource(R.drawable.icon_chazuo);
                                break;
                        }
                        break;
                    case "012":
                        // deviceModel "1" shows a different image, hides the switch and writes no
                        // state text, so it keeps the offline label; any other model goes through
                        // setDefentState, which shows the switch used for the arm toggle.
                        // deviceModel must be non-null.
                        if (deviceBean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_magnetism_dh);
                            deviceSwitch.setVisibility(View.GONE);
                        } else {
                            setDefentState(deviceBean);
                            deviceIcon.setImageResource(R.drawable.icon_gatemagnetic);

                        }
                        break;
                    case "013":
                        if (deviceBean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_infrared_dh);
                            deviceSwitch.setVisibility(View.GONE);
                        } else {
                            setDefentState(deviceBean);
                            deviceIcon.setImageResource(R.drawable.icon_infrared);
                        }
                        break;
                    case "014":
                        // Offline types 014, 015 and 016 only set the icon and hide the switch,
                        // keeping the offline label; the online branch calls setOnlineState for
                        // them.
                        if (deviceBean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_smoke_dh);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_smoke);
                        }
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "015":
                        deviceIcon.setImageResource(R.drawable.icon_gas);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "016":
                        if (deviceBean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_water_immersion_dh);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_waterimmersion);
                        }
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "017":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_music);
                        break;
                    case "018":
                        //1为单联，2为二联 ，6为六联
                        setModelState(deviceBean);
                        switch (deviceBean.getKeyCount()) {
                            case "1":
                                deviceIcon.setImageResource(R.drawable.icon_scene_one);
                                break;
                            case "2":
                                deviceIcon.setImageResource(R.drawable.icon_scene_two);
                                break;
                            case "3":
                                deviceIcon.setImageResource(R.drawable.icon_scene_three);
                                break;
                            case "4":
                                deviceIcon.setImageResource(R.drawable.icon_scene_four);
                                break;
                            case "6":
                                deviceIcon.setImageResource(R.drawable.icon_scene_six);
                                break;
                            default:
                                deviceIcon.setImageResource(R.drawable.icon_scene_one);
                        }
                        break;
                    case "019":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_airer);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "021":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_window_opener);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "022":
                        deviceIcon.setImageResource(R.drawable.icon_gateway_dh);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "023":
                        deviceIcon.setImageResource(R.drawable.pic_lock_dh);
                        deviceSwitch.setVisibility(View.GONE);
                        // Type 023 has no online text of its own: voiceFlag "1" shows scene
                        // linkage on and any other value scene linkage off, each only when the
                        // addition is bound, and the line is empty otherwise. Here this replaces
                        // the offline label set above, so an offline 023 row with addition null
                        // shows an empty gray line. voiceFlag must be non-null.
                        if (deviceBean.getVoiceFlag().equals("1")) {
                            if (deviceBean.getAddition() != null) {
                                if (deviceBean.getAddition().isModeTriggerBound()) {
                                    deviceState.setText("情景联动开");
                                } else {
                                    deviceState.setText("");
                                }
                            } else {
                                deviceState.setText("");
                            }
                        } else {
                            if (deviceBean.getAddition() != null) {
                                if (deviceBean.getAddition().isModeTriggerBound()) {
                                    deviceState.setText("情景联动关");
                                } else {
                                    deviceState.setText("");
                                }
                            } else {
                                deviceState.setText("");
                            }
                        }
                        break;
                    case "024":
                        deviceIcon.setImageResource(R.drawable.pic_panic_button_dh);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "025":
                        deviceIcon.setImageResource(R.drawable.pic_curtain_dh);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "026":
                        // subType 9 shares the window opener icon with subType 2, and any value
                        // not listed, such as "10", gets icon_multifunctional.
                        setRedAnd433State(deviceBean);

                        //0为窗帘，1为纱窗模式，2为门窗，3为车库门，4为遮阳蓬，5为电动门，6为升降晾衣杆，7为窗帘电动杆，8为喷淋
                        switch (deviceBean.getSubType()) {
                            case "0":
                                deviceIcon.setImageResource(R.drawable.icon_curtains);
                                break;
                            case "1":
                                deviceIcon.setImageResource(R.drawable.icon_gauze);
                                break;
                            case "2":
                                deviceIcon.setImageResource(R.drawable.icon_window_opener);
                                break;
                            case "3":
                                deviceIcon.setImageResource(R.drawable.icon_garage);
                                break;
                            case "4":
                                deviceIcon.setImageResource(R.drawable.icon_sunshade);
                                break;
                            case "5":
                                deviceIcon.setImageResource(R.drawable.icon_autogate);
                                break;
                            case "6":
                                deviceIcon.setImageResource(R.drawable.icon_elevator);
                                break;
                            case "7":
                                deviceIcon.setImageResource(R.drawable.icon_curtain_elevator);
                                break;
                            case "8":
                                deviceIcon.setImageResource(R.drawable.icon_spray);
                                break;
                            case "9":
                                deviceIcon.setImageResource(R.drawable.icon_window_opener);
                                break;
                            default:
                                deviceIcon.setImageResource(R.drawable.icon_multifunctional);
                        }
                        deviceSwitch.setVisibility(View.GONE);

                        break;
                    case "054":
                        setModelState(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_touch_panel);
                        break;
                    case "057":
                        deviceIcon.setImageResource(R.drawable.icon_kt);
                        setRedAnd433State(deviceBean);
                        break;
                    default:
                }
            }
            //在线状态
            else {
                // The gray of an offline device the holder showed before is cleared first; a
                // non-null loadStatus of any value then grays the icon, switch and name even
                // though the device is online.
                deviceIcon.clearColorFilter();
                deviceSwitch.clearColorFilter();
                // nameColors restores the whole color state list from inflation, which
                // setTextColor(int) in the gray helpers had replaced with one color.
                deviceName.setTextColor(nameColors);
                // This null check only guards the gray step; types that call setRedAnd433State
                // below still need a non-null addition.
                if (deviceBean.getAddition() != null) {
                    if (deviceBean.getAddition().getLoadStatus() != null) {
                        setLoadState();
                    }
                }
                // Set after setLoadState, so a loading row's state line is 0xff398dee rather than
                // gray; helpers below may still replace it with the warning color. It also
                // replaces the gray that an earlier offline bind left on this view.
                deviceState.setTextColor(0xff398dee);

                switch (deviceType) {
                    case "031":
                        deviceIcon.setImageResource(R.drawable.icon_light);
                        break;
                    case "032":
                        deviceIcon.setImageResource(R.drawable.icon_chazuo);
                        break;
                    case "033":
                        deviceIcon.setImageResource(R.drawable.icon_infrared);
                        break;
                    case "034":
                        deviceIcon.setImageResource(R.drawable.icon_humiture);
                        break;
                    case "035":
                        deviceIcon.setImageResource(R.drawable.icon_gatemagnetic);
                        break;
                    case "036":
                        deviceIcon.setImageResource(R.drawable.icon_carbonmonoxide);
                        break;
                    case "037":
                        deviceIcon.setImageResource(R.drawable.icon_waterimmersion);
                        break;
                    case "038":
                        deviceIcon.setImageResource(R.drawable.icon_smoke);
                        break;
                    case "100":
                        deviceIcon.setImageResource(R.drawable.icon_smoke);
                        break;
                    case "000":
                        GlideExts.INSTANCE.load(deviceBean.getIcon(), deviceIcon, R.drawable.pic_no_device);
                        // Only the online branch calls setXiaoAiState, so only an online type 000
                        // row shows upgrade or load progress and updates its red dot.
                        setXiaoAiState(deviceBean);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "001":
                        deviceIcon.setImageResource(R.drawable.icon_kt);
                        setRedAnd433State(deviceBean);
                        break;
                    case "003":
                        deviceIcon.setImageResource(R.drawable.icon_fs);
                        setRedAnd433State(deviceBean);
                        break;
                    case "004":
                        deviceIcon.setImageResource(R.drawable.icon_tv);
                        setRedAnd433State(deviceBean);
                        break;
                    case "005":
                        deviceIcon.setImageResource(R.drawable.icon_clean);
                        setRedAnd433State(deviceBean);
                        break;
                    case "006":
                        deviceIcon.setImageResource(R.drawable.icon_set_top_box);
                        setRedAnd433State(deviceBean);
                        break;
                    case "008":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_light);
                        break;
                    case "009":
                        setRedAnd433State(deviceBean);
                        if (deviceBean.getChildren().size() != 0) {
                            deviceIcon.setImageResource(R.drawable.icon_curtaingauzecurtain);
                        } else {
                            if (deviceBean.getSubType().equals("1")) {
                                deviceIcon.setImageResource(R.drawable.icon_gauze);
                            } else {
                                deviceIcon.setImageResource(R.drawable.icon_curtains);
                            }
                        }
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "010":
                        setRedAnd433State(deviceBean);
                        switch (deviceBean.getSubType()) {
                            case "0":
                                deviceIcon.setImageResource(R.drawable.icon_chazuo);
                                break;
                            case "1":
                                deviceIcon.setImageResource(R.drawable.icon_desklamp);
                                break;
                            case "2":
                                deviceIcon.setImageResource(R.drawable.icon_kitchenpower);
                                break;
                            case "3":
                                deviceIcon.setImageResource(R.drawable.icon_wallsocket);
                                break;
                            case "4":
                                deviceIcon.setImageResource(R.drawable.icon_kettle);
                                break;
                            case "5":
                                deviceIcon.setImageResource(R.drawable.icon_heater);
                                break;
                            case "6":
                                deviceIcon.setImageResource(R.drawable.icon_dwx);
                                break;
                            default:
                                deviceIcon.setImageResource(R.drawable.icon_chazuo);
                                break;
                        }
                        break;
                    case "012":
                        if (deviceBean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_magnetism_dh);
                            deviceSwitch.setVisibility(View.GONE);
                        } else {
                            // Any model other than "1" gets the armed or disarmed line and a
                            // visible switch through setDefentState; a tap on that switch changes
                            // voiceFlag and redraws the row through this case.
                            setDefentState(deviceBean);
                            deviceIcon.setImageResource(R.drawable.icon_gatemagnetic);

                        }
                        break;
                    case "013":
                        if (deviceBean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_infrared_dh);
                            deviceSwitch.setVisibility(View.GONE);
                        } else {
                            setDefentState(deviceBean);
                            deviceIcon.setImageResource(R.drawable.icon_infrared);
                        }
                        break;
                    case "014":
                        // setOnlineState writes the text before the icon; online is not "0" here,
                        // so the line reads online for "1", offline for other non-empty values,
                        // and stays empty for "".
                        setOnlineState(deviceBean);
                        if (deviceBean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_smoke_dh);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_smoke);
                        }
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "015":
                        setOnlineState(deviceBean);
                        deviceSwitch.setVisibility(View.GONE);
                        deviceIcon.setImageResource(R.drawable.icon_gas);
                        break;
                    case "016":
                        setOnlineState(deviceBean);
                        if (deviceBean.getDeviceModel().equals("1")) {
                            deviceIcon.setImageResource(R.drawable.pic_water_immersion_dh);
                        } else {
                            deviceIcon.setImageResource(R.drawable.icon_waterimmersion);
                        }
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "017":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_music);
                        break;
                    case "018":
                        //1为单联，2为二联 ，6为六联

                        setModelState(deviceBean);
                        switch (deviceBean.getKeyCount()) {
                            case "1":
                                deviceIcon.setImageResource(R.drawable.icon_scene_one);
                                break;
                            case "2":
                                deviceIcon.setImageResource(R.drawable.icon_scene_two);
                                break;
                            case "3":
                                deviceIcon.setImageResource(R.drawable.icon_scene_three);
                                break;
                            case "4":
                                deviceIcon.setImageResource(R.drawable.icon_scene_four);
                                break;
                            case "6":
                                deviceIcon.setImageResource(R.drawable.icon_scene_six);
                                break;
                            default:
                                deviceIcon.setImageResource(R.drawable.icon_scene_one);
                        }
                        break;
                    case "019":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_airer);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "021":
                        setRedAnd433State(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_window_opener);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "022":
                        deviceIcon.setImageResource(R.drawable.icon_gateway_dh);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "023":
                        deviceIcon.setImageResource(R.drawable.pic_lock_dh);
                        deviceSwitch.setVisibility(View.GONE);
                        // Same text rules as the offline case, but here the line keeps the
                        // 0xff398dee color set above.
                        if (deviceBean.getVoiceFlag().equals("1")) {
                            if (deviceBean.getAddition() != null) {
                                if (deviceBean.getAddition().isModeTriggerBound()) {
                                    deviceState.setText("情景联动开");
                                } else {
                                    deviceState.setText("");
                                }
                            } else {
                                deviceState.setText("");
                            }
                        } else {
                            if (deviceBean.getAddition() != null) {
                                if (deviceBean.getAddition().isModeTriggerBound()) {
                                    deviceState.setText("情景联动关");
                                } else {
                                    deviceState.setText("");
                                }
                            } else {
                                deviceState.setText("");
                            }
                        }
                        break;
                    case "024":
                        deviceIcon.setImageResource(R.drawable.pic_panic_button_dh);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "025":
                        deviceIcon.setImageResource(R.drawable.pic_curtain_dh);
                        deviceSwitch.setVisibility(View.GONE);
                        break;
                    case "026":
                        setRedAnd433State(deviceBean);

                        //0为窗帘，1为纱窗模式，2为门窗，3为车库门，4为遮阳蓬，5为电动门，6为升降晾衣杆，7为窗帘电动杆，8为喷淋
                        switch (deviceBean.getSubType()) {
                            case "0":
                                deviceIcon.setImageResource(R.drawable.icon_curtains);
                                break;
                            case "1":
                                deviceIcon.setImageResource(R.drawable.icon_gauze);
                                break;
                            case "2":
                                deviceIcon.setImageResource(R.drawable.icon_window_opener);
                                break;
                            case "3":
                                deviceIcon.setImageResource(R.drawable.icon_garage);
                                break;
                            case "4":
                                deviceIcon.setImageResource(R.drawable.icon_sunshade);
                                break;
                            case "5":
                                deviceIcon.setImageResource(R.drawable.icon_autogate);
                                break;
                            case "6":
                                deviceIcon.setImageResource(R.drawable.icon_elevator);
                                break;
                            case "7":
                                deviceIcon.setImageResource(R.drawable.icon_curtain_elevator);
                                break;
                            case "8":
                                deviceIcon.setImageResource(R.drawable.icon_spray);
                                break;
                            case "9":
                                deviceIcon.setImageResource(R.drawable.icon_window_opener);
                                break;
                            default:
                                deviceIcon.setImageResource(R.drawable.icon_multifunctional);
                        }
                        deviceSwitch.setVisibility(View.GONE);

                        break;
                    case "054":
                        setModelState(deviceBean);
                        deviceIcon.setImageResource(R.drawable.icon_touch_panel);
                        break;
                    case "057":
                        deviceIcon.setImageResource(R.drawable.icon_kt);
                        setRedAnd433State(deviceBean);
                        break;
                    default:
                }

            }
        }
    }

}
