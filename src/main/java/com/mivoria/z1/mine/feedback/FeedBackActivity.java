/*
 * Collects a feedback report (a problem category, free text, an optional device, a contact field
 * and up to four pictures) and posts it to the server. On creation it requests the category and
 * device lists, whose results arrive in callBackUiThread and fill the two bottom popups. The
 * picture grid is driven by mDatas, where slot 0 holds a "+" placeholder with no local path unless
 * four pictures fill the grid. On submit, each picture is compressed and handed to
 * UploadHeadIconService. Every EventBusEntity string received is appended to attachments, and once
 * one string per picture has arrived, feedbackSave posts the report.
 */
package com.mivoria.z1.mine.feedback;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entity4.DeviceSimpleEntity;
import com.mivoria.z1.database.entity.entity5.FeedBackEntity;
import com.mivoria.z1.database.entity.entity5.FeedBackTypeEntity;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.OnRecyclerItemClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.feedback.adapter.ImgCheckVpAdapter;
import com.mivoria.z1.mine.feedback.entity.ImageEntity;
import com.mivoria.z1.mine.feedback.widget.FeedbackAiPopupWindow;
import com.mivoria.z1.mine.feedback.widget.FeedbackPopupWindow;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.service.UploadHeadIconService;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意见与反馈
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Adapter over mDatas. It reports taps through the listener set in initView, passing the
     * picture paths and a type where 0 means view and any other value means delete.
     */
    private RecordPicAdapter mAdapter;
    private GridLayoutManager gridManager;
    /**
     * Both file fields are overwritten for every picture in upLoadPic, so after a submit they hold
     * only the most recently compressed picture.
     */
    private File actualImage;
    private File compressedImage;
    /**
     * Pages of the enlarged-picture pager, rebuilt in each setImgCheckPop call and cleared when
     * that popup closes.
     */
    private List<View> viewList;
    private LoadingDialog mLoadingDialog;
    private TitleView titleView;
    public static final int REFRESH_TALK = 1002;
    /**
     * Grid model. With fewer than four pictures it is [placeholder, pic1, ...], so its size is
     * pictures plus one; with four pictures it holds only pictures. Example: two picked pictures
     * give size 3, while four give size 4 with a non-null path in slot 0.
     */
    private List<ImageEntity> mDatas;
    /**
     * Slot counter used while the grid is full: a deletion from a full grid drops it to 3, which
     * triggers re-adding the placeholder and resetting it to 4.
     */
    int tag = 4;
    private RecyclerView rc_picture;
    ImageView imgIv;
    private ViewPager imgCheckVp;
    private View imgCheckPopView;
    private View root;
    private PopupWindow imgScanPop;
    /**
     * Joined upload results, sent as the attachments parameter; emptied at each submit before any
     * upload starts.
     */
    private StringBuilder attachments = new StringBuilder();
    /**
     * One entry per received upload result, used only to count how many pictures have finished.
     */
    private List<String> mStrings = new ArrayList<String>();
    /**
     * This handler is passed to the pager adapter in setImgCheckPop, so message 2031 sent to it
     * closes the enlarged-picture popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //关闭放大的图片界面
                case 2031:
                    imgScanPop.dismiss();
                    break;
            }
        }
    };
    private EditText mEditText;
    private Button bt_commit;
    private RelativeLayout rl_question_type;

    /**
     * Each EventBusEntity string received counts as one finished picture. The completion check
     * mirrors upLoadPic: a full grid sends four pictures, otherwise size minus one because slot 0
     * is the placeholder. Example: three pictures give mDatas size 4 with a null path in slot 0,
     * so the third string triggers feedbackSave. The count ignores order, so strings may arrive in
     * any sequence.
     */
    public void onEventMainThread(EventBusEntity msg) {
        String string = msg.getMsg();
        Log.e("nettyUtil", string);
        // No separator is added here; feedbackSave trims the final character of the joined text
        // instead.
        attachments.append(string);
        mStrings.add(string);
        // 最后一条发送
        if (mDatas.size() == 4 && mDatas.get(0).getLocalUri() != null) {
            if (mStrings.size() == 4) {
                feedbackSave();
            }
        } else {
            if (mStrings.size() == mDatas.size() - 1) {
                feedbackSave();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // initView also starts both list requests, so the popups show empty lists until the
        // responses arrive.
        initView();
        initListener();
    }

    private void initView() {
        root = findViewById(R.id.root);
        titleView = (TitleView) findViewById(R.id.title_feed_back);
        mEditText = findViewById(R.id.edit_content);
        editText_phone = findViewById(R.id.editText_phone);
        bt_commit = findViewById(R.id.bt_commit);
        tv_choose_device = findViewById(R.id.tv_choose_device);
        tv_feedback_type = findViewById(R.id.tv_feedback_type);
        rl_question_type = findViewById(R.id.rl_question_type);
        titleView.setHead(R.string.feed_back);
        titleView.setHeadFuntionTxtColor(false);
        titleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onFunctionText() {

            }
        });
        rc_picture = findViewById(R.id.rc_picture);
        // Four columns match the four-picture limit, so a full grid fits one row.
        gridManager = new GridLayoutManager(this, 4);
        rc_picture.setLayoutManager(gridManager);
        // Start with only a placeholder entity whose path is null, so tapping it opens the picker.
        mDatas = new ArrayList<>();
        ImageEntity entity = new ImageEntity();
        mDatas.add(entity);
        mAdapter = new RecordPicAdapter(FeedBackActivity.this, mDatas, true);
        rc_picture.setAdapter(mAdapter);
        mAdapter.setmOnItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onClick(View v, int position, List<String> photoList, int type) {

                // Captured before any removal; the full-grid delete branch reuses this removed
                // entity as the new placeholder.
                ImageEntity entity = mDatas.get(position);
                //点击首位的+号时可以选择照片,最多选择四张
                if (position == 0 && (mDatas.size() < 4 || mDatas.get(0).getLocalUri() == null)) {
                    Intent intent = new Intent(FeedBackActivity.this, PhotoPickerActivity.class);
                    intent.putExtra("MAX_COUNT", 4);
                    // Pictures already chosen (slot 1 onward) are passed to the picker as its
                    // starting selection; slot 0 is skipped because it is the placeholder.
                    if (mDatas.size() > 1) {
                        ArrayList<String> localList = new ArrayList<String>();
                        for (int i = 1; i < mDatas.size(); i++) {
                            localList.add(mDatas.get(i).getLocalUri());
                        }
                        intent.putStringArrayListExtra("ORIGINAL_PHOTOS", localList);
                    }
                    // The reply is matched on resultCode 1001 in onActivityResult, not on this
                    // request code.
                    startActivityForResult(intent, 1001);
                }
                //已有四张图片且没有+号时，删除图片或显示大图
                if (mDatas.size() == 4 && mDatas.get(0).getLocalUri() != null) {
                    if (type == 0) {
                        setImgCheckPop(photoList, position);
                    } else {
                        mDatas.remove(position);
                        tag--;
                        // 现图片只有3张，多出一张+号
                        if (tag == 3 && mDatas.size() == 3) {
                            entity.setNewRecord(true);
                            entity.setLocalUri(null);
                            mDatas.add(0, entity);
                            tag = 4;
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    //顶图为空，图片不为四张，查看大图或删除图片
                    if (type == 0) {
                        if (position != 0) {
                            setImgCheckPop(photoList, position);
                        }
                    } else {
                        mDatas.remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onLongClick(View v, int position) {
                // A long press removes a picture, and slot 0 is excluded, so in a full grid the
                // first picture cannot be long-press deleted. When the grid was full, a fresh
                // placeholder is inserted at 0 to keep size equal to pictures plus one. Example:
                // with four pictures, a long press on slot 2 leaves a placeholder plus three
                // pictures, size 4 with a null path in slot 0.
                if (position != 0) {
                    boolean full = mDatas.size() == 4 && mDatas.get(0).getLocalUri() != null;
                    mDatas.remove(position);
                    if (full) {
                        ImageEntity plus = new ImageEntity();
                        plus.setNewRecord(true);
                        mDatas.add(0, plus);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        getFeedbackTypes();
        getAideviceList();
    }

    /**
     * Builds a layout listener that pads contentView by the height hidden at the bottom of the
     * screen. That height is the screen height in pixels minus the bottom of the visible window
     * frame; for example, 2340 minus 1500 gives 840 while the soft keyboard is up. Padding is
     * written only when it differs, because each write triggers another layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(
            final View decorView, final View contentView) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int rootInvisibleHeight = decorView.getContext()
                        .getResources().getDisplayMetrics().heightPixels - r.bottom;

                if (rootInvisibleHeight != 0) {
                    if (contentView.getPaddingBottom() != rootInvisibleHeight) {
                        // this happens when soft keyboard gets displayed
                        contentView.setPadding(0, 0, 0, rootInvisibleHeight);
                    }
                } else {
                    if (contentView.getPaddingBottom() != 0) {
                        //this happens when soft keyboard gets hidden
                        contentView.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };
    }

    /**
     * Each view is routed to onClick below by its id; the grid's own id has no case there.
     */
    private void initListener() {
        bt_commit.setOnClickListener(this);
        rl_question_type.setOnClickListener(this);
        tv_choose_device.setOnClickListener(this);
        rc_picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //提交
            case R.id.bt_commit:

                // Checks run in order: a category must be chosen, the text must not be blank, and
                // the trimmed length must be 5 to 200 inclusive. Example: "  hi  " trims to 2
                // characters and is rejected.
                if (feedbackType.isEmpty()) {
                    ToastUtil.show(FeedBackActivity.this, "请选择问题分类");
                } else if (mEditText.getText().toString().trim().isEmpty()) {
                    ToastUtil.show(FeedBackActivity.this, "反馈内容不能为空!");
                } else if (mEditText.getText().toString().trim().length() < 5 || mEditText.getText().toString().trim().length() > 200) {
                    ToastUtil.show(FeedBackActivity.this, "字数限制在5-200个");
                } else {
                    // The dialog stays up until a save result (301 or 302) or a compression error
                    // dismisses it.
                    initLoadDialog();
                    attachments.setLength(0);
                    // A size of 2 or more means at least one picture besides the placeholder, or a
                    // full grid. A size of 1 is the lone placeholder, so the report is saved with
                    // no attachments.
                    if (mDatas.size() >= 2) {
                        mStrings.clear();
                        upLoadPic();
                    } else {
                        feedbackSave();
                    }
                }
                break;
            case R.id.rl_question_type:
                // A freshly inflated, unattached copy of the layout serves only as the anchor for
                // showing the popup at the bottom.
                View view2 = LayoutInflater.from(this).inflate(R.layout.activity_feed_back, null);
                FeedbackPopupWindow menuWindow2 = new FeedbackPopupWindow(this, feedBackTypeEntityData, new FeedbackPopupWindow.OnCompleteListener() {
                    @Override
                    public void onComplete(FeedBackTypeEntity.DataBean data) {
                        tv_feedback_type.setText(data.getName());
                        feedbackType = data.getType();
                        // Choosing a category replaces the text field with that category's preset
                        // content.
                        mEditText.setText(data.getContent());
                    }
                });
                menuWindow2.showAtLocation(view2, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_choose_device:
                View view3 = LayoutInflater.from(this).inflate(R.layout.activity_feed_back, null);
                FeedbackAiPopupWindow menuWindow3 = new FeedbackAiPopupWindow(this, dataBeanList, new FeedbackAiPopupWindow.OnCompleteListener() {
                    @Override
                    public void onComplete(DeviceSimpleEntity.DataBean data) {
                        tv_choose_device.setText(data.getName());
                        // ziId becomes the deviceId sent by feedbackSave; it stays empty if no
                        // device is picked.
                        ziId = data.getZiId();
                    }
                });
                menuWindow3.showAtLocation(view3, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * Filled by callBackUiThread from the list requests; both lists are empty until then.
     */
    private List<FeedBackTypeEntity.DataBean> feedBackTypeEntityData = new ArrayList<>();
    private List<DeviceSimpleEntity.DataBean> dataBeanList = new ArrayList<>();
    /**
     * An empty value blocks submission in onClick.
     */
    private String feedbackType = "";
    private String ziId = "";
    private EditText editText_phone;
    private TextView tv_choose_device;
    private TextView tv_feedback_type;

    /**
     * Receives results from the network callbacks, keyed by message code. The failure codes 304
     * and 267 from the list requests have no case here and are dropped, so the popups keep their
     * current lists.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 266:
                DeviceSimpleEntity deviceSimpleEntity = (DeviceSimpleEntity) msg.obj;
                // An empty device list keeps the previous list rather than replacing it.
                if (deviceSimpleEntity.getData().size() != 0) {
                    dataBeanList = deviceSimpleEntity.getData();
                }
                break;
            case 303:
                feedBackTypeEntityData = ((FeedBackTypeEntity) msg.obj).getData();
                break;
            case 301:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                ToastUtil.show(FeedBackActivity.this, R.string.Submit_successfully);
                // Waits one second so the success toast can be seen before the screen closes.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1 * 1000);
                break;
            case 302:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                    mLoadingDialog.dismiss();
                ToastUtil.show(FeedBackActivity.this, (String) msg.obj);
                break;
        }
    }

    private String file;

    /**
     * Uploads each picture separately. The start index skips the placeholder at slot 0 unless the
     * grid is full. Example: with [+, a, b], indexes 1 and 2 are sent; with four pictures, indexes
     * 0 to 3 are sent.
     */
    private void upLoadPic() {
        int i = 1;
        if (mDatas.size() == 4 && mDatas.get(0).getLocalUri() != null) {
            i = 0;
        }
        for (; i < mDatas.size(); i++) {
            final int currentIndex = i;
            // A new Intent and path list are built per picture, so each service start carries
            // exactly one compressed path.
            final Intent service = new Intent(this, UploadHeadIconService.class);
            final List<String> files = new ArrayList<String>();
            String localUri = mDatas.get(currentIndex).getLocalUri();
            try {
                actualImage = new File(localUri);
                // Compression runs on an IO thread and its result is delivered on the main thread,
                // so the service start and the error toast both happen there.
                new Compressor(this).compressToFileAsFlowable(actualImage)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) throws Exception {
                                compressedImage = file;
                                files.add(compressedImage.getPath());
                                service.putStringArrayListExtra("data", (ArrayList<String>) files);
                                service.putExtra("parentId", SharedpreferencesUtil.get("userphone", null));
                                service.putExtra("TAG", "4");
                                // The flag marks the picture at the last index of mDatas.
                                // Compressions finish independently, so that picture need not be
                                // the last service start.
                                if (currentIndex == mDatas.size() - 1)
                                    service.putExtra("mDatas", 1);
                                else
                                    service.putExtra("mDatas", 0);
                                startService(service);

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                                    mLoadingDialog.dismiss();
                                // Any compression failure dismisses the dialog and shows a toast
                                // for that picture.
                                ToastUtil.show(FeedBackActivity.this, "图片处理失败");
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 检查图片
     */
    private void setImgCheckPop(List<String> list, int position) {
        // Shows all given paths in a full-screen pager opened at position, dimming the root view
        // while the popup is open.
        Log.i("dev_trace", "FoundFragment setImgCheckPop()" + list.toString() + "----" + position);

        imgCheckPopView = View.inflate(this, R.layout.pop_found_check_img, null);
        imgCheckVp = (ViewPager) imgCheckPopView.findViewById(R.id.vp_check_img);
        imgScanPop = new PopupWindow(imgCheckPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imgScanPop.setFocusable(true);
        imgScanPop.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can close the
        // popup.
        imgScanPop.setBackgroundDrawable(new BitmapDrawable());
        imgScanPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restoring alpha and dropping the page views here covers every way the popup can
                // close.
                root.setAlpha(1f);
                viewList.clear();
            }
        });

        imgScanPop.showAtLocation(root, Gravity.CENTER, 0, 0);
        root.setAlpha(0.2f);
        viewList = new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(this, R.layout.item_found_img_check, null);
            imgIv = (ImageView) view.findViewById(R.id.iv_img);
            GlideExts.INSTANCE.load(list.get(i), imgIv);
            viewList.add(view);
        }

        // The adapter gets the handler so message 2031 can close the popup from inside a page.
        ImgCheckVpAdapter imgCheckAdapter = new ImgCheckVpAdapter(viewList, handler, list);
        imgCheckVp.setAdapter(imgCheckAdapter);
        imgCheckVp.setCurrentItem(position);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // The picker's returned list replaces the whole grid, so pictures deselected in the picker
        // disappear here too. The old slot 0 entity is kept for reuse as the placeholder.
        if (resultCode == 1001) {
            ArrayList<String> selectedImgList = data.getStringArrayListExtra("data");
            Log.i("selectedImg", "onActivityResult: " + selectedImgList.size());
            ImageEntity entity = mDatas.get(0);
            mDatas.clear();
            if (selectedImgList != null && selectedImgList.size() > 0) {
                for (String img : selectedImgList) {
                    ImageEntity entity1 = new ImageEntity();
                    entity1.setLocalUri(img);
                    mDatas.add(entity1);
                }
                //添加到三张是可以选择照片并在第一个显示+
                if (mDatas.size() < 4) {
                    if (mDatas.size() == 3) {
                        entity.setNewRecord(true);
                        entity.setLocalUri(null);
                        mDatas.add(0, entity);
                    } else {
                        mDatas.add(0, entity);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // 一张都没选：只剩+号
                mDatas.add(new ImageEntity());
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 获取反馈分类
     */
    private void getFeedbackTypes() {
        // GET request for the category list. Flag 1 passes the entity on with code 303; otherwise
        // the message goes with code 304.
        NetWorkUtil mNet = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        mNet.requestGetByAsy("feedback/types?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {

                ToastUtil.i("getFeedbackTypes", "onSuccess()" + result);
                FeedBackTypeEntity feedBackTypeEntity = JSON.parseObject(result, FeedBackTypeEntity.class);
                if (1 == (feedBackTypeEntity.getFlag())) {
                    Message message = Message.obtain();
                    message.what = 303;
                    message.obj = feedBackTypeEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 304;
                    message.obj = feedBackTypeEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 304;
                message.obj = result;
                callBackUiThread(message);
            }

        });
    }

    /**
     * 反馈保存
     */
    private void feedbackSave() {
        // Builds the POST body from the form fields and the attachments gathered from upload
        // results.
        NetWorkUtil mNet = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        if (attachments.length() != 0) {
            // Drops the last character of the joined upload results. Example: if the pieces
            // received were "x," and "y," the parameter becomes "x,y".
            map.put("attachments", attachments.substring(0, attachments.length() - 1).toString());
        }
        map.put("content", "");
        map.put("description", mEditText.getText().toString());
        map.put("deviceId", ziId);
        // A contact value containing "@" is sent as email; any other text, empty included, is sent
        // as phone.
        if (editText_phone.getText() != null) {
            if (editText_phone.getText().toString().contains("@")) {
                map.put("email", editText_phone.getText().toString());
            } else {
                map.put("phone", editText_phone.getText().toString());
            }
        }
        map.put("type", feedbackType);
        mNet.requestPostByAsynewApi("feedback/save?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {

                Log.i("feedbackSave", "onSuccess()" + result);
                FeedBackEntity feedBackEntity = JSON.parseObject(result, FeedBackEntity.class);
                // Flag 1 means success and goes out as 301. Any other flag, or a failed request,
                // takes the 302 path, whose text is shown as a toast.
                if (1 == (feedBackEntity.getFlag())) {
                    Message message = Message.obtain();
                    message.what = 301;
                    message.obj = feedBackEntity;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 302;
                    message.obj = feedBackEntity.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 302;
                message.obj = result;
                callBackUiThread(message);
            }

        });
    }

    /**
     * 获取智能设备列表
     */
    private void getAideviceList() {
        // GET request for the device list of the current home. houseId is the id of the home at
        // Constans.deviceNumListPosition when a home list is loaded; otherwise no houseId is sent.
        NetWorkUtil mNet = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<String, String>();
        if (Constans.homeListEntity != null && Constans.homeListEntity.getData() != null) {
            map.put("houseId", Constans.homeListEntity.getData().get(Constans.deviceNumListPosition).getId());
        }
        mNet.requestGetByAsy("device/aiDevice/list?", map, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String result) {

                ToastUtil.i("getAideviceList", result);
                DeviceSimpleEntity deviceSimple = JSON.parseObject(result, DeviceSimpleEntity.class);
                if (1 == (deviceSimple.getFlag())) {
                    Message message = Message.obtain();
                    message.what = 266;
                    message.obj = deviceSimple;
                    callBackUiThread(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 267;
                    message.obj = deviceSimple.getMsg();
                    callBackUiThread(message);
                }
            }

            @Override
            public void onFail(String result) {
                Message message = Message.obtain();
                message.what = 267;
                message.obj = result;
                callBackUiThread(message);
            }

        });
    }

    /**
     * A new dialog is created at each submit, and the result callbacks dismiss whichever dialog
     * this field holds.
     */
    private void initLoadDialog() {
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }


}
