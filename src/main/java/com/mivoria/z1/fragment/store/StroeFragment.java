/*
 * Page whose view is a centered TextView showing the store_page string, built in code with no
 * layout file.
 */
package com.mivoria.z1.fragment.store;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivoria.z1.R;

/**
 * 商店页（旧主界面的第二页）。
 */
public class StroeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView storeTv = new TextView(getActivity());
        storeTv.setGravity(Gravity.CENTER);
        storeTv.setText(R.string.store_page);
        return storeTv;
    }
}
