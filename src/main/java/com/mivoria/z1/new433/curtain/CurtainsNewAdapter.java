/*
 * Binds a list of LightDetaiEntity records to curtain-control rows in a RecyclerView, one
 * item_curtains_new view per entry. Two adapter-wide flags, set in the constructor or through
 * setIsLearn and setIsDelete, decide which icons a row shows the next time it is bound. The
 * setters only store the value, so rows already on screen keep their look until they are rebound.
 * Every tap in a row goes to one LightAdapter.OnItemLightClickListener with the row position and
 * an action code, and the caller does the actual work. Binding also writes a voice-control tag
 * into the entity, and the voice tap later reports that tag.
 */
package com.mivoria.z1.new433.curtain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.LightDetaiEntity;
import com.mivoria.z1.device.light.LightAdapter;

import java.util.List;

public class CurtainsNewAdapter extends RecyclerView.Adapter<CurtainsNewAdapter.MessageViewHolder> {
    private Context mContext;
    /**
     * The caller's list is kept by reference and getItemCount reads its size on each call, so the
     * caller's changes to it show once the rows are refreshed. It must not be null.
     */
    private List<LightDetaiEntity> mObjEntity;
    /**
     * When true, rows show the edit-position icon in place of the voice icon.
     */
    private boolean isLearn;
    /**
     * False until setIsDelete is called. When true, every row shows its delete icon.
     */
    private boolean isDeleteChild;

    /**
     * Stays null until setOnItemLightClickListener is called. While it is null, every tap in every
     * row is ignored.
     */
    private LightAdapter.OnItemLightClickListener mLightClickListener;

    public CurtainsNewAdapter(Context mContext, List<LightDetaiEntity> mObjEntity, boolean isLearn) {
        this.mContext = mContext;
        this.mObjEntity = mObjEntity;
        this.isLearn = isLearn;
    }

    /**
     * Only stores the flag. Rows pick it up the next time they are bound.
     */
    public void setIsLearn(boolean isLearn){
        this.isLearn = isLearn;
    }

    public void setIsDelete(boolean isDeleteChild){
        this.isDeleteChild = isDeleteChild;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout params from the XML apply. attachToRoot is false
        // because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_curtains_new, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // All per-row work happens in the holder, which reads the adapter's fields directly.
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mObjEntity.size();
    }

    public void setOnItemLightClickListener(LightAdapter.OnItemLightClickListener mLightClickListener) {
        this.mLightClickListener = mLightClickListener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private TextView curtainsRoom, curtainsState;
        private FrameLayout mCurtainsOpne, mCurtainsClose, mCurtainsStop;
        private LinearLayout controlLl;
        private ImageView deleteChild, editPosition;

        public MessageViewHolder(View itemView) {
            super(itemView);

            curtainsRoom = (TextView) itemView.findViewById(R.id.tv_curtains_room);
            curtainsState = (TextView) itemView.findViewById(R.id.tv_curtains_edit);

            mCurtainsOpne = (FrameLayout) itemView.findViewById(R.id.fl_curtains_open);
            mCurtainsClose = (FrameLayout) itemView.findViewById(R.id.fl_curtains_close);
            mCurtainsStop = (FrameLayout) itemView.findViewById(R.id.fl_curtains_stop);

            controlLl = (LinearLayout) itemView.findViewById(R.id.ll_curtains_top);

            deleteChild = (ImageView) itemView.findViewById(R.id.iv_delete_child);
            editPosition = (ImageView) itemView.findViewById(R.id.iv_edit_position);
        }

        /**
         * Each click listener below captures the position passed to this bind.
         */
        public void setViews(final int position) {
            final LightDetaiEntity detaiEntity = mObjEntity.get(position);

            if (isLearn) {
                curtainsState.setVisibility(View.GONE);
                editPosition.setVisibility(View.VISIBLE);
            } else {
                curtainsState.setVisibility(View.VISIBLE);
                editPosition.setVisibility(View.GONE);
            }
            if (isDeleteChild) {
                deleteChild.setVisibility(View.VISIBLE);
            } else {
                deleteChild.setVisibility(View.GONE);
            }
            // Restores full opacity and the enabled state on every bind, so each row starts from
            // the same state however its recycled view was left.
            mCurtainsOpne.setAlpha(1.0f);
            mCurtainsOpne.setEnabled(true);
            mCurtainsClose.setAlpha(1.0f);
            mCurtainsClose.setEnabled(true);
            mCurtainsStop.setAlpha(1.0f);
            mCurtainsStop.setEnabled(true);
            controlLl.setVisibility(View.VISIBLE);
            curtainsRoom.setVisibility(View.VISIBLE);

            // A null name clears the text.
            if (detaiEntity.getAddressName() != null)
                curtainsRoom.setText(detaiEntity.getAddressName());
            else
                curtainsRoom.setText("");

            // getVoiceFlag must not be null. A flag of "1" stores tag 2 and shows the voice-on
            // icon. Any other value, "0" or "" included, stores tag 1 and shows the off icon.
            if (detaiEntity.getVoiceFlag().equals("1")) {
                detaiEntity.setVoiceControlTag(2);
                curtainsState.setBackground(mContext.getResources().getDrawable(R.drawable.icon_voice_on));
            } else {
                detaiEntity.setVoiceControlTag(1);
                curtainsState.setBackground(mContext.getResources().getDrawable(R.drawable.icon_voice_off));
            }

            // Reports the tag stored just above. For a flag of "1", a tap sends
            // onVoiceClick(position, 2).
            curtainsState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null)
                        mLightClickListener.onVoiceClick(position, detaiEntity.getVoiceControlTag());
                }
            });

            // The open, close, stop, delete and edit taps all go through onLightOpenCloseClick,
            // told apart only by code: open 1, close 0, stop 2, delete 3, edit 4. The listener
            // must switch on these values.
            mCurtainsOpne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null)
                        mLightClickListener.onLightOpenCloseClick(position, 1);
                }
            });
            mCurtainsClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null)
                        mLightClickListener.onLightOpenCloseClick(position, 0);
                }
            });
            mCurtainsStop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null)
                        mLightClickListener.onLightOpenCloseClick(position, 2);
                }
            });

            // The listener is attached even while the icon is GONE. A view that is GONE gets no
            // taps, so code 3 only arrives when isDeleteChild was true at bind time.
            deleteChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null)
                        mLightClickListener.onLightOpenCloseClick(position, 3);
                }
            });

            // Only reachable while isLearn was true at bind time, because the icon is GONE
            // otherwise.
            editPosition.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLightClickListener != null)
                        mLightClickListener.onLightOpenCloseClick(position, 4);
                }
            });

        }
    }
}
