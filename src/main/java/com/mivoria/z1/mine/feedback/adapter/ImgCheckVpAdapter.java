/*
 * Pages through a fixed list of prepared views, one per picture, and reports touches to a Handler
 * instead of a listener. A tap posts DYNAMIC_VIEWPAGER_ONCLICK with the page index as obj. A long
 * press posts DYNAMIC_VIEWPAGER_ONLONGCLICK with the matching string from photos. Pages are added
 * to the container in instantiateItem and removed in destroyItem, and each view is itself its page
 * key.
 */
package com.mivoria.z1.mine.feedback.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/***
 功能描述：图片预览适配器
 * */
public class ImgCheckVpAdapter extends PagerAdapter {
    /**
     * Values placed in Message.what so the receiving Handler can tell page events apart.
     */
    public static final int DYNAMIC_VIEWPAGER_ONCLICK = 2031;
    public static final int DYNAMIC_VIEWPAGER_ONLONGCLICK = 2032;
    public static final int DYNAMIC_VIEWPAGER_SACE_SUCCESS = 2033;
    public static final int DYNAMIC_VIEWPAGER_SACE_START = 2034;


    private List<View> viewList;
    private Handler handler;
    private List<String> photos;

    public ImgCheckVpAdapter(List<View> viewList, Handler handler, List<String> photos) {
        this.viewList = viewList;
        this.handler = handler;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // The page count comes from viewList, not from photos.
        return viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The view is only detached; it stays in viewList, so the same instance is re-added when
        // the page is instantiated again.
        viewGroup.removeView(viewList.get(position));
    }


    @Override
    public int getItemPosition(Object object) {
        // The PagerAdapter default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
        // existing pages instead of rebuilding them.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {


        // Listeners are set again each time the page is instantiated, replacing any set earlier on
        // the same view.
        viewList.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = handler.obtainMessage();
                msg.what = DYNAMIC_VIEWPAGER_ONCLICK;
                // The index is boxed to an Integer in obj.
                msg.obj = position;
                handler.sendMessage(msg);
            }
        });
        // The long press sends photos at the same index, so photos needs at least as many entries
        // as viewList. Returning true consumes it, so no tap message follows on release.
        viewList.get(position).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Message msg = handler.obtainMessage();
                msg.what = DYNAMIC_VIEWPAGER_ONLONGCLICK;
                msg.obj = photos.get(position).toString();
                handler.sendMessage(msg);
                return true;
            }
        });

        // addView needs the view to have no parent, which holds because destroyItem detaches it
        // before the page can come back.
        viewGroup.addView(viewList.get(position));
        return viewList.get(position);

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity comparison is enough, because instantiateItem returns the page view itself as
        // the key.
        return arg0 == arg1;
    }
}
