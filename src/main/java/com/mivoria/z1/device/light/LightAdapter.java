/*
 * Binds each LightDetaiEntity to an item_switcher row whose layout switches between control, learn
 * and delete modes. The mode comes from two flags that the owning screen sets before rows are
 * rebound. Every button in a row reports through one OnItemLightClickListener, with the row
 * position and an action code. The learning highlight is kept in two static fields shared by every
 * instance, so once a row is chosen it stays chosen while positionTag remains true. Subclasses can
 * redirect that state through learnTarget and setLearnTarget, and can show a stop button through
 * hasStop.
 */
package com.mivoria.z1.device.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.LightDetaiEntity;

import java.util.List;

/**
 * 433 灯列表（LightActivity）。控制模式：开 1 / 关 0（onLightOpenCloseClick）、语音按钮；
 * 学习模式：学习开 1 / 学习关 0（onLearnLightClick），正在学习的一行闪烁；删除模式显示勾选框。
 * 语音按钮的 tag：1 开启语音控制、2 关闭语音控制、3 学习按键中（未学习）、4 删除灯具（编辑按钮）。
 */
public class LightAdapter extends RecyclerView.Adapter<LightAdapter.ViewHolder> {

    /**
     * Each callback gets the adapter position and the code wired to the clicked button in
     * setViews.
     */
    public interface OnItemLightClickListener {
        void onLearnLightClick(int position, int type);

        void onLightOpenCloseClick(int position, int type);

        void onVoiceClick(int position, int type);
    }

    /** 学习模式下当前学习的行（新加的灯为最后一行） */
    public static int nowPosition = 0;
    /** false：下次绑定时把第一个未学习的行定为学习行 */
    public static boolean positionTag;

    protected Context mContext;
    protected List<LightDetaiEntity> mObjEntity;
    /**
     * Both flags are read only at bind time, so rows bound earlier keep their old layout until
     * they are bound again.
     */
    private boolean isLearn;
    private boolean isDelete;
    private OnItemLightClickListener mLightClickListener;
    /**
     * Loaded once and reused for whichever row is the learning target.
     */
    private AlphaAnimation mAlphaAnimation;

    public LightAdapter(Context context, List<LightDetaiEntity> items, boolean isLearn, boolean isDelete) {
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

    public void setOnItemLightClickListener(OnItemLightClickListener itemClickListener) {
        this.mLightClickListener = itemClickListener;
    }

    // 学习行的状态，窗帘列表用自己的静态量
    protected int learnTarget() {
        // -1 means no row has been chosen yet; setViews then claims the first unlearned row it
        // binds.
        return positionTag ? nowPosition : -1;
    }

    protected void setLearnTarget(int position) {
        // Sets both statics, so later binds in this adapter or in any other LightAdapter keep
        // highlighting the same position.
        nowPosition = position;
        positionTag = true;
    }

    /** 灯没有"停" */
    protected boolean hasStop() {
        return false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switcher, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mObjEntity.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks the view up on every call, and setViews calls it for each child on each bind.
         */
        private View v(int id) {
            return itemView.findViewById(id);
        }

        void setViews(final int position) {
            final LightDetaiEntity entity = mObjEntity.get(position);
            // Only the exact string "1" counts as learned; null or any other value is unlearned.
            boolean learned = "1".equals(entity.getStudyFlag());
            v(R.id.cb_delete).setVisibility(isDelete ? View.VISIBLE : View.GONE);
            v(R.id.ll_curtains_top).setVisibility(isLearn ? View.GONE : View.VISIBLE);
            v(R.id.ll_curtains_top_learn).setVisibility(isLearn ? View.VISIBLE : View.GONE);
            v(R.id.tv_curtains_room).setVisibility(isLearn ? View.GONE : View.VISIBLE);
            v(R.id.tv_curtains_room_inner).setVisibility(isLearn ? View.VISIBLE : View.GONE);
            v(R.id.fl_curtains_stop).setVisibility(hasStop() ? View.VISIBLE : View.GONE);
            if (entity.getAddressName() != null) {
                ((android.widget.TextView) v(R.id.tv_curtains_room)).setText(entity.getAddressName());
                ((android.widget.TextView) v(R.id.tv_curtains_room_inner)).setText(entity.getAddressName());
            }
            View studyBg = v(R.id.tv_curtains_stop_bg_learn);
            // Holders are recycled, so any blink left over from another row is cleared before
            // deciding whether this row is the target.
            studyBg.clearAnimation();
            studyBg.setVisibility(View.GONE);
            v(R.id.tv_curtains_stop_mark_learn).setVisibility(isLearn && learned ? View.VISIBLE : View.GONE);
            // Example: in learn mode with row 0 learned, rows 1 and 2 unlearned and no target yet,
            // binding row 1 makes it the target and starts the blink. Row 2 stays still, and row 0
            // shows the learned mark.
            if (isLearn && !learned) {
                if (learnTarget() == -1) {
                    setLearnTarget(position);
                }
                if (learnTarget() == position) {
                    // Records the highlight on the entity as well as in the view.
                    entity.setBlingBling(true);
                    studyBg.setVisibility(View.VISIBLE);
                    studyBg.startAnimation(mAlphaAnimation);
                }
            }
            // 控制模式下未学习的不能关（停）
            for (int id : new int[]{R.id.fl_curtains_close, R.id.fl_curtains_stop}) {
                v(id).setAlpha(learned ? 1f : 0.5f);
                v(id).setEnabled(learned);
            }
            if (!isLearn) {
                // Example: voiceFlag "1" gives tag 2 and the on icon. A learned row without that
                // flag gives tag 1 and the off icon, and anything else gives tag 3. The tag is
                // stored on the entity so the voice click can read it later.
                int tag = "1".equals(entity.getVoiceFlag()) ? 2 : (learned ? 1 : 3);
                entity.setVoiceControlTag(tag);
                v(R.id.tv_curtains_edit).setBackgroundResource(tag == 2 ? R.drawable.icon_voice_on
                        : tag == 1 ? R.drawable.icon_voice_off : R.drawable.icon_voice_unor);
            }
            // Listeners are set again on every bind so each one captures this row's position. The
            // learn-mode edit button sends voice code 4, while the control-mode one sends the
            // stored tag.
            click(R.id.tv_curtains_stop_learn, 0, position, 1);
            click(R.id.tv_curtains_edit, 2, position, -1);
            click(R.id.tv_curtains_edit_learn, 2, position, 4);
            click(R.id.fl_curtains_open, 1, position, 1);
            click(R.id.fl_curtains_close, 1, position, 0);
            click(R.id.fl_curtains_stop, 1, position, 2);
        }

        /** kind 0 学习，1 开关停，2 语音（type -1 取本行当前的 tag） */
        private void click(int id, final int kind, final int position, final int type) {
            v(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks do nothing until a listener has been set.
                    if (mLightClickListener == null) {
                        return;
                    }
                    if (kind == 0) {
                        mLightClickListener.onLearnLightClick(position, type);
                    } else if (kind == 1) {
                        mLightClickListener.onLightOpenCloseClick(position, type);
                    } else {
                        // The tag is read at click time, so a value changed by a later bind is
                        // used.
                        mLightClickListener.onVoiceClick(position, type == -1 ? mObjEntity.get(position).getVoiceControlTag() : type);
                    }
                }
            });
        }
    }
}
