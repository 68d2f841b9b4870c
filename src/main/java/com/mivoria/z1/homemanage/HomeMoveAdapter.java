/*
 * Shows a list of HomeListEntity.DataBean rows, each with a name and a detail place, and lets one
 * row be picked at a time. onBindViewHolder hands each row to MessageViewHolder.setViews, which
 * fills the texts, attaches a click handler and shows the check image only where the row's flag in
 * states is true. A click clears every stored flag, marks its own position, rebinds all rows and
 * then passes the view and position to the listener set through setmOnItemClickListener. Until
 * that listener is set, clicks change nothing.
 */
package com.mivoria.z1.homemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnRecyclerClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HomeMoveAdapter extends RecyclerView.Adapter<HomeMoveAdapter.MessageViewHolder> {

    private List<HomeListEntity.DataBean> mObjEntity;
    private Context mContext;
    private OnRecyclerClickListener mOnItemClickListener;
    /**
     * Selection flags keyed by the row position as a string, e.g. "3" -> true; a flag belongs to
     * the position, not to the item shown there, so clearSelection drops them when the list is
     * refilled.
     */
    private HashMap<String, Boolean> states = new HashMap<>();

    /**
     * After this, every row binds as unselected, because setViews treats a missing key as false.
     */
    public void clearSelection() {
        states.clear();
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show up in
     * getItemCount and binding.
     */
    public HomeMoveAdapter(Context mContext, List<HomeListEntity.DataBean> homeList) {
        this.mContext = mContext;
        this.mObjEntity = homeList;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_move, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setViews(position);
    }

    @Override
    public int getItemCount() {
        return mObjEntity.size();
    }

    public void setmOnItemClickListener(OnRecyclerClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        private ImageView homeChooseCb;
        private TextView homeName;
        private TextView tv_detail_position;
        private RelativeLayout root_relativelayout;
        private View line;

        public MessageViewHolder(View view) {
            super(view);
            homeChooseCb = view.findViewById(R.id.cb_home_choose);
            homeName = view.findViewById(R.id.tv_home_name);
            tv_detail_position = view.findViewById(R.id.tv_detail_position);
            root_relativelayout = view.findViewById(R.id.root);
            line = view.findViewById(R.id.view_line);
        }

        public void setViews(final int position) {
            homeName.setText(mObjEntity.get(position).getName());
            tv_detail_position.setText(mObjEntity.get(position).getDetailPlace());
            root_relativelayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Existing keys are set to false rather than removed; a put on a key
                        // already present does not change the map's structure, so iterating keySet
                        // stays valid.
                        Set<String> keySet = states.keySet();
                        for (String str : keySet) {
                            states.put(str, false);
                        }
                        // This makes the check image appear at once; the rebind below then sets
                        // every row from states.
                        homeChooseCb.setVisibility(View.VISIBLE);
                        // Example: row 0 was picked and row 2 is clicked, so the map ends as "0"
                        // -> false and "2" -> true.
                        states.put(String.valueOf(position), true);
                        // A full rebind is needed so the previously picked row hides its check
                        // image.
                        notifyDataSetChanged();
                        mOnItemClickListener.onClick(v, position);
                    }
                }
            });
            boolean isSelected = false;
            // The null check comes first because unboxing a missing entry would throw.
            if (states.get(String.valueOf(position)) != null && states.get(String.valueOf(position))) {
                isSelected = true;
            } else {
                // Records false for positions seen for the first time, so a later click resets
                // them as well.
                states.put(String.valueOf(position), false);
            }
            if (isSelected) {
                homeChooseCb.setVisibility(View.VISIBLE);
            } else {
                homeChooseCb.setVisibility(View.GONE);
            }
        }
    }
}
