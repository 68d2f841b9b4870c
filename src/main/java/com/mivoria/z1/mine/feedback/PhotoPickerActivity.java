/*
 * Lets the user pick images from the device's image store, up to a limit, and returns their file
 * paths. onCreate reads the limit and any preselected paths, loads every image path into photos,
 * and shows them in a three-column grid through the inner adapter. The adapter and the title share
 * the selected list. Each tap adds or removes a path there and refreshes the title count, and the
 * title's function button hands the list back as the result.
 */
package com.mivoria.z1.mine.feedback;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片：列出相册里的图片（新的在前），最多选 MAX_COUNT 张；ORIGINAL_PHOTOS 为已选中的路径。
 * 点“完成”以 resultCode 1001 返回，"data" 为选中的路径列表。
 */
public class PhotoPickerActivity extends BaseActivity {

    private final List<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private TitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        // Without the extra, the limit is 4.
        maxCount = getIntent().getIntExtra("MAX_COUNT", 4);
        // Preselected paths count toward the limit even if they are not in the loaded album, and
        // they are returned unless the user deselects them.
        ArrayList<String> original = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        if (original != null) {
            selected.addAll(original);
        }
        titleView = findViewById(R.id.title_photo_picker);
        titleView.setHead(R.string.photo_picker_title);
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {
            }

            @Override
            public void onFunction() {
                Intent data = new Intent();
                data.putStringArrayListExtra("data", selected);
                setResult(1001, data);
                finish();
            }
        });
        // Photos must be loaded before the adapter is attached and before the empty check runs,
        // since both read the list.
        loadPhotos();
        RecyclerView grid = findViewById(R.id.rv_photos);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new PhotoAdapter());
        // A null cursor or an empty store leaves the list empty, which shows the no-photo text.
        findViewById(R.id.tv_no_photo).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        updateTitle();
    }

    private void loadPhotos() {
        // Only the file path column is read, and rows come newest first by date added.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                photos.add(cursor.getString(column));
            }
        } finally {
            // Closed in finally so the cursor is released even if the column lookup throws.
            cursor.close();
        }
    }

    private void updateTitle() {
        // Fills the done label with the selected count and the limit, for example 2 and 4. It is
        // called after every change to selected.
        titleView.setHeadFuntionTxt(getString(R.string.photo_picker_done, selected.size(), maxCount));
    }

    @Override
    public void callBackUiThread(Message msg) {
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            // The position indexes photos directly, and the path is the selection key, so
            // duplicate paths would share one check state.
            final String path = photos.get(position);
            Glide.with(holder.photo).load(path).into(holder.photo);
            // Holders are reused, so the check state is set from the list on every bind instead of
            // being left over from an earlier row.
            holder.check.setChecked(selected.contains(path));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles the path. A selected path is removed, and an unselected one is
                    // added only while fewer than maxCount are chosen. Example: with limit 4 and 4
                    // chosen, tapping a fifth shows the limit toast and returns before the
                    // checkbox or title changes.
                    if (selected.contains(path)) {
                        selected.remove(path);
                    } else if (selected.size() >= maxCount) {
                        ToastUtil.show(PhotoPickerActivity.this, getString(R.string.photo_picker_max, maxCount));
                        return;
                    } else {
                        selected.add(path);
                    }
                    // Reads the list again so the checkbox always matches the stored selection.
                    holder.check.setChecked(selected.contains(path));
                    updateTitle();
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        /**
         * Caches the image and checkbox views so that binding skips the view lookups.
         */
        class Holder extends RecyclerView.ViewHolder {
            final ImageView photo;
            final CheckBox check;

            Holder(View view) {
                super(view);
                photo = view.findViewById(R.id.iv_photo);
                check = view.findViewById(R.id.cb_photo);
            }
        }
    }
}
