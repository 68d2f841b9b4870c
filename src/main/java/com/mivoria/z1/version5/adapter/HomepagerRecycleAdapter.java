/*
 * Shows a fixed four-row home screen inside a RecyclerView that uses a staggered grid: row 0 is a
 * weather header with a background picture, row 1 a category grid, row 2 a horizontal safety and
 * camera strip, and row 3 a vertical device list. Public setters store data in fields, and most
 * then call notifyDataSetChanged. onBindViewHolder picks an init method by holder class, and each
 * init method builds or refreshes a nested adapter from those fields. Clicks from the nested
 * category and safety/camera adapters are forwarded to the single listener given to
 * setmOnItemClickListener.
 */
package com.mivoria.z1.version5.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.lorreno.demo.business.entity.ChannelInfo;
import com.mivoria.z1.R;
import com.mivoria.z1.database.entity.entity4.WeatherNewEntity;
import com.mivoria.z1.database.entity.entity5.AllDeviceEntity;
import com.mivoria.z1.database.entity.entitya2.TimeSetEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.fragment.BaseFragment;
import com.mivoria.z1.listener.OnRecyclerClickListener;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.fragment.ScrollViewPager;
import com.mivoria.z1.version5.weidget.BaseFragmentPagerAdapter;
import com.mivoria.z1.version5.weidget.MyStaggerGrildLayoutManger;
import com.mivoria.z1.view.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomepagerRecycleAdapter extends RecyclerView.Adapter {

    private int count = 1;
    private HotelA1ListAdapter mHotelA1ListAdapter;

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private int TYPE_TOP = 1;
    private int TYPE_CENTER = 2;
    private int TYPE_CATEGORY = 3;
    private int TYPE_HEADER = 4;
    private int CENTERPOSITION;
    private LayoutInflater inflater;

    private boolean isShowSafeControl=false;
    /**
     * Set by setCategoryBean and cleared by initcategory, so the category grid is rebuilt only
     * after new categories arrive. A rebind caused by any other setter leaves the grid's existing
     * adapter in place.
     */
    private boolean isRefreshCategroy=false;
    /**
     * Passed unchanged to SafeAndCameraAdapter.setData together with isShowSafeControl and
     * mChannelInfoList.
     */
    private String safeSwitch="";
    private WeatherNewEntity weatherEntity;
    private TypeCategoryAdapter categoryAdapter;
    private SafeAndCameraAdapter safeAndCameraAdapter;
    private List<Integer> mHeights = new ArrayList<>();
    private AllDeviceEntity allDevicebean;
    private final Context mContext;
    private FragmentManager manager;
    private MyStaggerGrildLayoutManger mystager;
    private List<BaseFragment> fragmentList;
    private OnRecyclerClickListener mOnItemClickListener;
    /**
     * Starts from the saved "weatherpicurl" preference, with an empty default; when empty,
     * initslider shows the bundled banner drawable instead.
     */
    private String picUrl= SharedpreferencesUtil.get("weatherpicurl","");
    private BaseFragmentPagerAdapter mExamplePagerAdapter;
    private List<String> mStringList = new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Both lists are set to empty in the constructor, so binds that run before any setter still
     * pass non-null lists to the nested adapters.
     */
    private List<TimeSetEntity.DataBean> mHomeCategories;
    private List<ChannelInfo> mChannelInfoList;

    /**
     * Gets clicks from both the category and the safety/camera adapters with the nested list's own
     * position, so the position alone does not tell which row was clicked.
     */
    public void setmOnItemClickListener(OnRecyclerClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * TYPE_REFRESH is the fallback type for positions past 3, which getItemCount never produces.
     */
    private int TYPE_REFRESH = 6;
    private int REFRESHPOSITION = 5;
    private int TYPE_ROOM_POSITION = 7;
    private int TYPE_SAFE_AND_CAMERA = 8;



    /**
     * The inflater is made once from the given context and reused for every row in
     * onCreateViewHolder.
     */
    public HomepagerRecycleAdapter(FragmentManager manager, Context mContext) {
        this.mContext = mContext;
        this.manager=manager;

        inflater = LayoutInflater.from(mContext);
        fragmentList = new ArrayList<>();
        mHomeCategories = new ArrayList<>();
        mChannelInfoList = new ArrayList<>();

    }


    /**
     * Every branch inflates with the parent but without attaching it, so the view gets layout
     * params from the parent's layout manager. The cast needs those to be
     * StaggeredGridLayoutManager.LayoutParams. setFullSpan makes each row take every column, so
     * the rows stack vertically.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TOP) {
            View view = inflater.inflate(R.layout.fragment_weather5, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            return new TypeTopsliderHolder(view);
        }else if(viewType == TYPE_ROOM_POSITION){//房间查看
            View view = inflater.inflate(R.layout.itam_homepageradapter_rv3, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            return new TypeHotelDeviceHolder(view);
        }else if(viewType == TYPE_SAFE_AND_CAMERA){
            View view = inflater.inflate(R.layout.itam_homepageradapter_rv, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            return new TypeSafeAndCameraHolder(view);
        }else if (viewType == TYPE_CATEGORY){
            View view = inflater.inflate(R.layout.itam_homepageradapter_rv2, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            return new TypetypeHolder(view);

        } else {
            // Any other type, including TYPE_REFRESH, gets a TypeTopsliderHolder built on the
            // older weather layout. That layout needs the same view ids, because the holder looks
            // them up and initslider writes to them.
            View view = inflater.inflate(R.layout.fragment_weather, parent, false);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            layoutParams.setFullSpan(true);
            view.setLayoutParams(layoutParams);
            return new TypeTopsliderHolder(view);
        }
    }

    /**
     * Chooses work by holder class, not by position. Positions 0 to 3 map one-to-one to the four
     * holder classes through getItemViewType.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TypeTopsliderHolder) {
            // The weather texts are filled only once setheaderbean has supplied an entity. The
            // background picture is applied on every bind, after the texts.
            if(weatherEntity!=null){
                initslider((TypeTopsliderHolder) holder,weatherEntity);
            }
            initslider((TypeTopsliderHolder) holder);
        } else if (holder instanceof TypetypeHolder ) {
            if(isRefreshCategroy){
                initcategory((TypetypeHolder) holder);
            }

        }else if( holder instanceof TypeHotelDeviceHolder){
            initHotelDevice((TypeHotelDeviceHolder) holder);
        }else if(holder instanceof TypeSafeAndCameraHolder){
            initSafeAndCamera((TypeSafeAndCameraHolder) holder);
        }

    }

    /**
     * Maps fixed positions to row types. For example, position 2 gives TYPE_SAFE_AND_CAMERA, which
     * creates a TypeSafeAndCameraHolder that is filled by initSafeAndCamera.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return TYPE_TOP;
        } else if(position == 1){
            return TYPE_CATEGORY;
        }else if(position == 2){
            return TYPE_SAFE_AND_CAMERA;
        }else if(position == 3){
            return TYPE_ROOM_POSITION;
        }
        return TYPE_REFRESH;
    }

    /**
     * Builds a new four-column grid and a new TypeCategoryAdapter over the current list on each
     * call. For example, 10 categories fill rows of 4, 4 and 2.
     */
    private void initcategory(TypetypeHolder holder) {

        holder.rvtype.setLayoutManager(new GridLayoutManager(mContext, 4));
        categoryAdapter = new TypeCategoryAdapter(mContext, mHomeCategories);
        holder.rvtype.setAdapter(categoryAdapter);
        categoryAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, position);
                }
            }
        });
        // Cleared only after the new adapter is attached, so the next rebind keeps this grid
        // unless setCategoryBean runs again.
        isRefreshCategroy=false;
    }

    /**
     * One SafeAndCameraAdapter is created lazily and kept across binds. Each bind pushes the
     * latest channel list and switch values into it through setData, then attaches it to a new
     * horizontal layout manager.
     */
    private void initSafeAndCamera(TypeSafeAndCameraHolder holder) {
        LinearLayoutManager mLinearLayoutManager=new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.rvtype.setLayoutManager(mLinearLayoutManager);
        if(safeAndCameraAdapter==null){
            safeAndCameraAdapter = new SafeAndCameraAdapter(mContext);
        }

        safeAndCameraAdapter.setData(mChannelInfoList,isShowSafeControl,safeSwitch);
        holder.rvtype.setAdapter(safeAndCameraAdapter);
        safeAndCameraAdapter.setmOnItemClickListener(new OnRecyclerClickListener() {
            @Override
            public void onClick(View view, int position) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(view, position);
                }
            }
        });
    }


    /**
     * Loads the saved or newly set picture URL through GlideExts with the banner drawable as
     * placeholder. If the URL is empty, it sets the banner directly.
     */
    private void initslider(TypeTopsliderHolder holder) {
        if (!TextUtils.isEmpty(picUrl)) {
            GlideExts.INSTANCE.load(picUrl, holder.mvpBg, R.drawable.pic_index_banner);
        } else {
            holder.mvpBg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.pic_index_banner));
        }
    }

    /**
     * Writes the texts only when both the data and its city are non-null; otherwise the views keep
     * whatever they showed before. The degree sign has its own view. The humidity gets a percent
     * sign appended, so "65" is shown as "65%".
     */
    private void initslider(TypeTopsliderHolder holder,WeatherNewEntity entity) {

        RelativeLayout mRelativeLayout = holder.mRelativeLayout;
        if (entity.getData()!=null && entity.getData().getCity()!=null) {
            holder.tv_cityName.setText(entity.getData().getCity());
            holder.tv_warm_index.setText(entity.getData().getTemperature());
            holder.tv_warm_index_c.setText("℃");
            holder.tv_weather_index.setText(entity.getData().getWeather());
            holder.tv_air_index.setText(entity.getData().getAir());
            holder.tv_humidity_index.setText(entity.getData().getHumidity()+"%");
        }
    }

    /**
     * Returns without touching the row until a device entity is set. Otherwise it flattens the
     * devices of every group, in order, into one list. For example, groups with 2 and 3 devices
     * give 5 entries. It expects getData() and each getDevices() to be non-null, and it makes a
     * new HotelA1ListAdapter on each bind.
     */
    private void initHotelDevice(TypeHotelDeviceHolder holder) {
        if(allDevicebean==null) return;
        List<AllDeviceEntity.DataBean.DeviceBean> list=new ArrayList<>();
        for(AllDeviceEntity.DataBean mDataBean:allDevicebean.getData()){
            for(AllDeviceEntity.DataBean.DeviceBean mDeviceBean:mDataBean.getDevices()){
                list.add(mDeviceBean);
            }
        }
        LinearLayoutManager mLinearLayoutManager=new LinearLayoutManager(mContext);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        holder.rvtype.setLayoutManager(mLinearLayoutManager);
        mHotelA1ListAdapter = new HotelA1ListAdapter(mContext, list);
        holder.rvtype.setAdapter(mHotelA1ListAdapter);
    }

    /**
     * Keeps the RecyclerView and, when its layout manager is a MyStaggerGrildLayoutManger, a typed
     * reference to it. It then adds a scroll listener that throttles Glide image loading.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof MyStaggerGrildLayoutManger) {
            mystager = (MyStaggerGrildLayoutManger) layoutManager;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Every other state, idle or dragging, resumes the requests paused during a fling.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {//惯性滑动时停止加载图片
                    // 停止加载图片
                    Glide.with(mContext).pauseRequests();
                } else {
                    // 恢复加载图片
                    Glide.with(mContext).resumeRequests();
                }
            }
        });

    }

    /**
     * The new URL takes effect on the next bind of row 0. notifyDataSetChanged rebinds all four
     * rows, so the device list adapter is rebuilt too.
     */
    public void setBgPic(String picurl){
        this.picUrl=picurl;
        notifyDataSetChanged();
    }

    /**
     * Once set, the weather texts in row 0 are refreshed on every later bind.
     */
    public void setheaderbean(WeatherNewEntity weatherEntity1) {
           this.weatherEntity=weatherEntity1;
           notifyDataSetChanged();
    }

    /**
     * The int argument is not used; only the entity is stored before every row is rebound.
     */
    public void setAllDevicebean(AllDeviceEntity allDevicebean1,int ss) {
            this.allDevicebean=allDevicebean1;
            notifyDataSetChanged();
    }

    /**
     * Stores the values without notifying the adapter, so they appear on the next bind of row 2,
     * such as after another setter calls notifyDataSetChanged.
     */
    public void setSafeAndCameraBean(ArrayList<ChannelInfo> mChannelInfoList, boolean isShowSafeControl, String safeSwitch) {
        this.mChannelInfoList=mChannelInfoList;
        this.isShowSafeControl=isShowSafeControl;
        this.safeSwitch=safeSwitch;
    }

    /**
     * The flag is set before notifying so that the rebind of row 1 runs initcategory with the new
     * list.
     */
    public void setCategoryBean(List<TimeSetEntity.DataBean> mHomeCategories) {
        this.mHomeCategories=mHomeCategories;
        isRefreshCategroy=true;
        notifyDataSetChanged();
    }

    /**
     * Looks up an indicator, a view pager and the room or floor controls by id from the view it is
     * given.
     */
    public class TypeAllDeviceHolder extends RecyclerView.ViewHolder {

        MagicIndicator magicIndicator;
        ScrollViewPager mViewPager;
        TextView mTvMoreRoom;
        LinearLayout mLlMoreRoom;
        ImageView mIvRoomOrFloor;

        public TypeAllDeviceHolder(View view) {
            super(view);
            magicIndicator=view.findViewById(R.id.magic_indicator);
            mViewPager=view.findViewById(R.id.view_pager);
            mTvMoreRoom=view.findViewById(R.id.tv_more_room);
            mLlMoreRoom=view.findViewById(R.id.ll_more_room);
            mIvRoomOrFloor=view.findViewById(R.id.iv_room_or_floor);
        }
    }

    /**
     * Always four rows, whatever data has arrived; rows without data are still created and shown.
     */
    @Override
    public int getItemCount() {
        return 4;
    }
    /**
     * TypetypeHolder, TypeSafeAndCameraHolder and TypeHotelDeviceHolder each look up the same
     * nested RecyclerView id, found in the layout each of them is inflated from.
     */
    public class TypetypeHolder extends RecyclerView.ViewHolder {
        RecyclerView rvtype;

        public TypetypeHolder(View view) {
            super(view);

            rvtype = (RecyclerView) view.findViewById(R.id.rv_homepageradapter_artist);
        }
    }

    public class TypeSafeAndCameraHolder extends RecyclerView.ViewHolder {
        RecyclerView rvtype;

        public TypeSafeAndCameraHolder(View view) {
            super(view);
            rvtype = (RecyclerView) view.findViewById(R.id.rv_homepageradapter_artist);
        }
    }

    public class TypeHotelDeviceHolder extends RecyclerView.ViewHolder {
        RecyclerView rvtype;

        public TypeHotelDeviceHolder(View view) {
            super(view);

            rvtype = (RecyclerView) view.findViewById(R.id.rv_homepageradapter_artist);
        }
    }


    /**
     * Used for both the fragment_weather5 and fragment_weather layouts, so both must provide every
     * id looked up here.
     */
    public class TypeTopsliderHolder extends RecyclerView.ViewHolder {
        TextView tv_warm_index,tv_warm_index_c,tv_weather_index,tv_air_index,tv_humidity_index,tv_cityName;
        RelativeLayout mRelativeLayout;
        ImageView mvpBg;

        public TypeTopsliderHolder(View itemView) {
            super(itemView);
            mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bg_pic);
            tv_warm_index=itemView.findViewById(R.id.tv_warm_index);
            tv_warm_index_c=itemView.findViewById(R.id.tv_warm_index_c);
            tv_weather_index=itemView.findViewById(R.id.tv_weather_index);
            tv_air_index=itemView.findViewById(R.id.tv_air_index);
            tv_humidity_index=itemView.findViewById(R.id.tv_humidity_index);
            tv_cityName=itemView.findViewById(R.id.tv_cityName);
            mvpBg = (ImageView) itemView.findViewById(R.id.iv_mvp_bg);
        }
    }


}
