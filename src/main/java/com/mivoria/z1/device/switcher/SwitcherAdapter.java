/*
 * RecyclerView adapter for a list of socket switches that draws each row in one of two modes.
 * Learn mode shows the room name and a study control; control mode shows open, close and stop
 * controls plus a voice icon. In learn mode, the static positionTagInt and positionTagSwitcher are
 * shared by every adapter instance and pick out the first bound row that is not yet studied, which
 * gets a blinking background. Row taps are not handled here: they are forwarded with the row
 * position and an action code to the listener given to setOnItemLightClickListener.
 */
package com.mivoria.z1.device.switcher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.device.light.LightAdapter;
import com.mivoria.z1.listener.NoDoubleClickListener;

import java.util.List;

public class SwitcherAdapter extends RecyclerView.Adapter<SwitcherAdapter.MessageViewHolder> {

    private List<LightDetaiEntity> mObjEntity;
    private Context mContext;
    private LightAdapter.OnItemLightClickListener mLightClickListener;
    /**
     * Mode flags are read on every bind. Changing them through the setters affects only rows bound
     * afterwards, so the caller must notify the adapter to redraw.
     */
    private boolean isLearn;
    private boolean isDelete;
    private int voiceControlTag = 0;
    /**
     * A single animation is loaded in the constructor and started on whichever row is blinking, so
     * all rows share this instance.
     */
    private AlphaAnimation mAlphaAnimation;
    /**
     * Static, so the chosen blinking row is seen by every instance and outlives any one adapter;
     * -1 means no row has been chosen. This class sets it but never resets it.
     */
    public static int positionTagInt = -1;
    /**
     * Becomes true once a blinking row has been chosen, and after that no other row is picked.
     * This class never sets it back to false.
     */
    public static boolean positionTagSwitcher;

    public SwitcherAdapter(Context context, List<LightDetaiEntity> items, boolean isLearn, boolean isDelete) {
        this.mContext = context;
        this.mObjEntity = items;
        this.isLearn = isLearn;
        this.isDelete = isDelete;
        mAlphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(context, R.anim.alpha_anim_device);
    }

    public void setIsLearn(boolean isLearn) {
        this.isLearn = isLearn;
    }


    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item_switcher layout, so viewType is ignored.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_switcher, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        // The list is stored by reference in the constructor, so changes the caller makes to it
        // show up in the next count and bind.
        return mObjEntity.size();
    }

    /**
     * Holds one row's views. setViews rebinds visibility, alpha and listeners on every bind
     * because a recycled holder still carries its previous row's state.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private TextView curtainsRoom;
        private TextView curtainsRoomInner;
        private TextView curtainsEdit;
        private TextView curtainsState;
        private FrameLayout mCurtainsOpne;
        private FrameLayout mCurtainsClose;
        private FrameLayout mCurtainsStop;
        private TextView mCurtainsStudy;
        private TextView mCurtainsStudyBg;
        private ImageView mCurtainsStudyMark;
        private TextView tv_curtains_open;
        private LinearLayout learnLl;
        private RelativeLayout controlLl;
        private CheckBox deleteCb;

        public MessageViewHolder(View itemView) {
            super(itemView);
            curtainsRoom = (TextView) itemView.findViewById(R.id.tv_curtains_room);             // 非学习模式
            curtainsRoomInner = (TextView) itemView.findViewById(R.id.tv_curtains_room_inner);  // 学习模式
            curtainsEdit = (TextView) itemView.findViewById(R.id.tv_curtains_edit_learn);       // 编辑语音
            curtainsState = (TextView) itemView.findViewById(R.id.tv_curtains_edit);            // 非学习状态语音
            mCurtainsOpne = (FrameLayout) itemView.findViewById(R.id.fl_curtains_open);         // 开
            mCurtainsClose = (FrameLayout) itemView.findViewById(R.id.fl_curtains_close);       // 关
            mCurtainsStop = (FrameLayout) itemView.findViewById(R.id.fl_curtains_stop);         // 停
            mCurtainsStudy = (TextView) itemView.findViewById(R.id.tv_curtains_stop_learn);     // 学习停
            mCurtainsStudyBg = (TextView) itemView.findViewById(R.id.tv_curtains_stop_bg_learn);     // 学习停背景
            mCurtainsStudyMark = (ImageView) itemView.findViewById(R.id.tv_curtains_stop_mark_learn);     // 学习成功标志
            tv_curtains_open = (TextView) itemView.findViewById(R.id.tv_curtains_open);
            learnLl = (LinearLayout) itemView.findViewById(R.id.ll_curtains_top_learn);
            controlLl = (RelativeLayout) itemView.findViewById(R.id.ll_curtains_top);
            deleteCb = (CheckBox) itemView.findViewById(R.id.cb_delete);
        }

        public void setViews(final int position) {
            // position is captured by the click listeners below, so a tap reports the position the
            // row had when it was bound.
            final LightDetaiEntity lightDetaiEntity = mObjEntity.get(position);
            if (isDelete) {
                deleteCb.setVisibility(View.VISIBLE);
            } else {
                deleteCb.setVisibility(View.GONE);
            }
            if (isLearn) {
                // Both study views are hidden first so a recycled row does not keep another row's
                // blink or mark; the checks below turn them back on.
                mCurtainsStudyBg.setVisibility(View.GONE);          // 学习背景
                mCurtainsStudyMark.setVisibility(View.GONE);        // 学习标志

                // Shows the blink again when the tracked row is rebound, for example after
                // scrolling back, as long as that row is still unstudied.
                if (positionTagInt != -1) {
                    if (positionTagInt == position && !"1".equals(lightDetaiEntity.getStudyFlag())) {
                        mCurtainsStudyBg.setVisibility(View.VISIBLE);  // 学习背景
                        mCurtainsStudyBg.startAnimation(mAlphaAnimation);
                    }
                }
                // Until a row is chosen, the first unstudied row bound takes the blink. Example
                // from a fresh state with flags "1", "0", "0" bound in order: row 0 shows the
                // mark, row 1 blinks and sets positionTagInt to 1, and row 2 takes the else branch
                // and shows neither mark nor blink.
                if (!positionTagSwitcher) {
                    if (!"1".equals(lightDetaiEntity.getStudyFlag())) {
                        mCurtainsStudyMark.setVisibility(View.GONE);          // 学习标志
                        mCurtainsStudyBg.setVisibility(View.VISIBLE);  // 学习背景
                        mCurtainsStudyBg.startAnimation(mAlphaAnimation);
                        lightDetaiEntity.setBlingBling(true);
                        positionTagSwitcher = true;
                        positionTagInt = position;
                    } else {
                        mCurtainsStudyMark.setVisibility(View.VISIBLE);          // 学习标志
                    }
                } else {
                    if ("1".equals(lightDetaiEntity.getStudyFlag())) {
                        mCurtainsStudyMark.setVisibility(View.VISIBLE);          // 学习标志
                    } else {
                        mCurtainsStudyMark.setVisibility(View.GONE);          // 学习标志
                    }
                }
            } else {
                mCurtainsStudyBg.setVisibility(View.GONE);          // 学习背景
                mCurtainsStudyMark.setVisibility(View.GONE);        // 学习标志
                // In control mode, an unstudied row (studyFlag null or anything but "1") dims
                // close and stop to half opacity and disables them. Open stays enabled either way.
                if (lightDetaiEntity.getStudyFlag() == null || !lightDetaiEntity.getStudyFlag().equals
                        ("1")) {
                    mCurtainsClose.setAlpha(0.5f);
                    mCurtainsClose.setEnabled(false);
                    mCurtainsStop.setAlpha(0.5f);
                    mCurtainsStop.setEnabled(false);
                } else {
                    // Restores full opacity and enabled state, because a recycled holder may still
                    // carry the dimmed state of an unstudied row.
                    mCurtainsClose.setAlpha(1f);
                    mCurtainsClose.setEnabled(true);
                    mCurtainsStop.setAlpha(1f);
                    mCurtainsStop.setEnabled(true);
                }
            }
            // Swaps which room label and control strip are visible. The name is set only when it
            // is non-null, so a null name leaves the recycled row's previous text in place.
            if (isLearn) {
                controlLl.setVisibility(View.GONE);
                learnLl.setVisibility(View.VISIBLE);
                curtainsRoom.setVisibility(View.GONE);
                curtainsRoomInner.setVisibility(View.VISIBLE);
                if (null != lightDetaiEntity.getAddressName()) {
                    curtainsRoomInner.setText(lightDetaiEntity.getAddressName());
                }
            } else {
                controlLl.setVisibility(View.VISIBLE);
                learnLl.setVisibility(View.GONE);
                curtainsRoomInner.setVisibility(View.GONE);
                curtainsRoom.setVisibility(View.VISIBLE);
                if (null != lightDetaiEntity.getAddressName()) {
                    curtainsRoom.setText(lightDetaiEntity.getAddressName());
                }
            }


            // The voice tag is computed only in control mode. voiceFlag "1" gives 2 (voice on);
            // otherwise a studied row gives 1 (voice off) and an unstudied row gives 3.
            // getVoiceFlag must not be null here because equals is called on it. In learn mode the
            // entity keeps whatever tag it last held.
            if (!isLearn) {
                if (lightDetaiEntity.getVoiceFlag().equals("1")) {
                    lightDetaiEntity.setVoiceControlTag(2);
                    curtainsState.setBackground(mContext.getResources().getDrawable(R.drawable.icon_voice_on));
                } else {
                    if ("1".equals(lightDetaiEntity.getStudyFlag())) {
                        lightDetaiEntity.setVoiceControlTag(1);
                        curtainsState.setBackground(mContext.getResources().getDrawable(R.drawable.icon_voice_off));
                    } else {
                        lightDetaiEntity.setVoiceControlTag(3);
                        curtainsState.setBackground(mContext.getResources().getDrawable(R.drawable.icon_voice_unor));
                    }
                }
            }

            // Every tap below goes through mLightClickListener and is dropped while that listener
            // is null. A tap on the study text reports the row to onLearnLightClick with 0.
            mCurtainsStudy.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onLearnLightClick(position, 0);
                    }
                }
            });

            curtainsState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        // Passes the tag computed above, so the listener can tell the on, off and
                        // unstudied cases apart.
                        mLightClickListener.onVoiceClick(position, lightDetaiEntity.getVoiceControlTag());
                    }
                }
            });

            curtainsEdit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mLightClickListener != null) {
                        // Edit sends the fixed code 4, outside the 1 to 3 range that the voice
                        // icon sends.
                        mLightClickListener.onVoiceClick(position, 4);
                    }
                }
            });

            mCurtainsOpne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        // Action codes passed to onLightOpenCloseClick are open 1, close 0 and
                        // stop 2.
                        mLightClickListener.onLightOpenCloseClick(position, 1);
                    }
                }
            });

            mCurtainsClose.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onLightOpenCloseClick(position, 0);
                        // The open icon changes only here and in the stop listener, and setViews
                        // does not set it from data, so a recycled row keeps whichever icon was
                        // set last.
                        tv_curtains_open.setBackground(mContext.getResources().getDrawable(R.drawable
                                .icon_index_chazuo02));
                    }
                }
            });

            mCurtainsStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null) {
                        mLightClickListener.onLightOpenCloseClick(position, 2);
                        tv_curtains_open.setBackground(mContext.getResources().getDrawable
                                (R.drawable.icon_index_chazuo_on));
                    }
                }
            });
        }
    }

    /**
     * Until this is called, every row tap is ignored.
     */
    public void setOnItemLightClickListener(LightAdapter.OnItemLightClickListener itemClickListener) {
        this.mLightClickListener = itemClickListener;
    }
}
