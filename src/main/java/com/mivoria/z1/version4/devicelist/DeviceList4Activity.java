/*
 * Lets the user pick a brand for an infrared device whose type code comes from the launching
 * intent. The brand list is fetched from the server, turned into SortModel rows that each carry a
 * pinyin-derived section letter, sorted, and shown with a letter side bar and a search box that
 * filters by name or pinyin prefix. Each network result becomes a Message code handled in
 * callBackUiThread, which acts as the single dispatcher. Picking a brand either opens
 * FanMatchA2Activity or, for type "017", runs a confirm, add-device and download chain that ends
 * by opening a control screen and closing this one.
 */
package com.mivoria.z1.version4.devicelist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.database.entity.entitya2.BrandListA2Entity;
import com.mivoria.z1.database.entity.entitya2.NormalEntity;
import com.mivoria.z1.devicea2.fana2.FanMatchA2Activity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * State fills in order: initView wires the views, then code 119 replaces stringList,
 * SourceDateList and adapter once the brand list arrives.
 */
public class DeviceList4Activity extends BaseActivity{

    private ListView sortListView;
    /**
     * Letter index beside the list; the letter being touched is shown in the dialog TextView.
     */
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Null until the brand list arrives; the side bar and the filter both return early while it is
     * null.
     */
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    /**
     * Type code from the intent extras; it selects the title, is sent with the brand query and the
     * download, and decides on item click whether the match screen or the add dialog is used.
     */
    private String deviceType;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private TitleView mTitleView;
    private List<BrandListA2Entity.ObjEntity.BrandListEntity> stringList;
    /**
     * Full sorted brand list; filterData always filters from this and never from the adapter's
     * current rows, so clearing the search restores every brand.
     */
    private List<SortModel> SourceDateList;

    private String rid;
    /**
     * Read from the intent extras in initView; sent as ziId when adding a device and as macId when
     * downloading.
     */
    private String ziId;
    /**
     * Device id returned by the add request (code 21) and passed on to the control screen in code
     * 237.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list4);
        // The extras must hold deviceType, and later ziId, or toString() on the missing value
        // fails; initView runs first so the list view, parser and comparator exist before any
        // result comes back.
        deviceType = getIntent().getExtras().get("deviceType").toString();
        initView();
        queryDeviceBrand(deviceType);
    }

    private void queryDeviceBrand(String deviceType) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceType", deviceType);
        params.put("ziId", getIntent().getExtras().get("ziId").toString());
        // Success with flag 1 sends code 119 carrying the parsed entity; any other flag, and a
        // failed request, send code 120 with a text to toast.
        netWorkUtil.requestGetByAsy("infrared/yky/brand/list?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.i("queryDeviceBrand", response);
                BrandListA2Entity backMusicType = JSON.parseObject(response, BrandListA2Entity.class);
                if (1 == backMusicType.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 119;
                    msg.obj = backMusicType;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 120;
                    msg.obj = backMusicType.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 120;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Closes this screen through code 1008 when an EventBusEntity arrives with the same message
     * text that case 237 posts; any other message is only logged.
     */
    public void onEventMainThread(EventBusEntity event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg);
        if (msg.equals("关闭")) {
            Message message = new Message();
            message.what = 1008;
            callBackUiThread(message);
        }
    }

    private void initView() {
        ziId = getIntent().getExtras().get("ziId").toString();
        // Starts empty; code 119 replaces it with the server's list.
        stringList = new ArrayList<BrandListA2Entity.ObjEntity.BrandListEntity>();
        mTitleView = (TitleView) findViewById(R.id.title_brand_list);
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);

        // Sets the title per type code; "001" and "057" share the air brand title, and a code not
        // listed here leaves the title unset by this switch.
        switch (deviceType) {
            case "001":
                mTitleView.setHead(R.string.select_air_brand);
                break;
            case "003":
                mTitleView.setHead(R.string.select_fan_brand);
                break;
            case "004":
                mTitleView.setHead(R.string.select_tvone_brand);
                break;
            case "017":
                mTitleView.setHead(R.string.select_music_brand);
                break;
            case "005":
                mTitleView.setHead(R.string.select_sweep_brand);
                break;
            case "006":
                mTitleView.setHead(R.string.select_tv_brand);
                break;
            case "057":
                mTitleView.setHead(R.string.select_air_brand);
                break;
            case "029":
                mTitleView.setHead("选择净化器品牌");
                break;
            case "028":
                mTitleView.setHead("选择投影仪品牌");
                break;
        }

        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });


        // The parser and comparator must exist before code 119 arrives, since filledData and the
        // sort use them.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                // Jumps to the first row of the touched letter's section; -1 means no brand in
                // that section, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                if (!deviceType.equals("017")) {
                    // Every type except "017" goes to brand matching with the chosen brand's id
                    // and name; rid is forwarded only when the launching intent carried one.
                    Intent intent = new Intent(DeviceList4Activity.this, FanMatchA2Activity.class);
                    intent.putExtra("brandId", ((SortModel) adapter.getItem(position)).getId());
                    intent.putExtra("brandName", ((SortModel) adapter.getItem(position)).getName());
                    intent.putExtra("fanStateTag", "0");
                    intent.putExtra("ziId", ziId);
                    intent.putExtra("deviceType", deviceType);
                    if (getIntent().getExtras().get("rid") != null) {
                        intent.putExtra("rid", getIntent().getExtras().get("rid").toString());
                    }
                    startActivity(intent);
                } else {
                    // For "017" the brand is added only after the user confirms (clickNum 1),
                    // which starts addChildDevice; its success leads to code 21 and then the
                    // download.
                    ConfirmDialog dialog = new ConfirmDialog(DeviceList4Activity.this, new Callback() {
                        @Override
                        public void callback(int clickNum) {
                            if (clickNum == 1) {
                                addChildDevice(ziId, "017", ((SortModel) adapter.getItem(position)).getName(), 3);
                            }
                        }
                    });
                    dialog.setContent(R.string.download_background);
                    dialog.setCancleBtn(R.string.cancel);
                    dialog.setSureBtn(R.string.sure);
                    // The back key and outside taps do not dismiss it, so it closes only through
                    // its buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

        mClearEditText = (ClearEditText) findViewById(R.id.et_search);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        // Dispatcher for every request result: 119 and 120 for the brand list, 21 and 22 for
        // adding the device, 237 for the download, 1008 for the close event.
        switch (msg.what) {
            case 21:
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) msg.obj;
                id = addChildDeviceEntity.getObj().getId();
                // Second step of the "017" chain: the returned id is kept for the control screen,
                // and the brand the server returned is used for the download.
                downBackMusicInfr(addChildDeviceEntity.getObj().getDeviceBrand().toString());
                break;
            case 22:
                ToastUtil.show(this, R.string.add_fail);
                break;
            case 237:
                // Tells listening screens, this one included if it is registered, to close before
                // the control screen opens.
                EventBus.getDefault().post(new EventBusEntity("关闭"));
                Intent intent;
                // An APPID_S of "1103" or "1105" opens the room-based control screen; every other
                // value opens DeviceControlActivity.
                if (!DifferConstans.APPID_S.equals("1103") && !DifferConstans.APPID_S.equals("1105")) {
                    intent = new Intent(this, DeviceControlActivity.class);
                } else {
                    intent = new Intent(this, DeviceControlByRoomActivity.class);
                }
                intent.putExtra("ziId", ziId);
                intent.putExtra("musicStateTag", "0");
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
                break;
            case 1008:
                finish();
                break;
            case 119:
                BrandListA2Entity backMusicType = (BrandListA2Entity) msg.obj;
                stringList = backMusicType.getObj().getBrandList();
                // Rebuilds the rows from the new list and sorts them by section letter through
                // PinyinComparator before a new adapter replaces the old one.
                SourceDateList = filledData(stringList);
                // 根据a-z进行排序源数据
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortAdapter(this, SourceDateList);
                sortListView.setAdapter(adapter);
                break;
            case 120:
                ToastUtil.show(this, (String) msg.obj);
                break;
        }
    }

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * 为ListView填充数据
     *
     * @param list
     * @return
     */
    private List<SortModel> filledData(List<BrandListA2Entity.ObjEntity.BrandListEntity> list) {
        // Each brand entry becomes one row carrying name, id and section letter; an empty input
        // list yields an empty result.
        List<SortModel> mSortList = new ArrayList<SortModel>();

        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(list.get(i).getBrandName());
                sortModel.setId(list.get(i).getBrandId());
                //汉字转换成拼音
                String pinyin = characterParser.getSelling(list.get(i).getBrandName());
                // The section letter is the first pinyin character upper-cased; for example a name
                // whose pinyin begins with "g" gets "G", while a first character outside A-Z, such
                // as a digit, gets "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                mSortList.add(sortModel);
            }
        }

        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Typing before the brand list has loaded does nothing, since there is nothing to filter
        // yet.
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter shows the whole source list again; that same list object is
            // re-sorted below.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A brand matches when the text appears anywhere in its name or starts its pinyin;
                // both tests are case-sensitive, so "ge" matches pinyin beginning "ge" but not
                // "Ge".
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Sorting again keeps the filtered rows in the same section order as the full list.
        adapter.updateListView(filterDateList);
    }

    /***
     * 添加子设备
     * @param ziId 设备Id
     * @param deviceType 设备类型
     * @param deviceBrand 设备品牌
     */
    private void addChildDevice(String ziId, String deviceType, String deviceBrand, final int todo) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ziId", ziId);
        // The type code is sent both as deviceId and as deviceType.
        params.put("deviceId", deviceType);
        params.put("deviceType", deviceType);
        params.put("deviceBrand", deviceBrand);
        netWorkUtil.requestPostByAsynew("zidevice/addZiConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(response, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: "+response);
                // Flag 1 sends code 21 with the parsed entity; any other flag, or a failed
                // request, sends code 22, which shows the add-failure toast.
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 21;
                    msg.obj = addChildDeviceEntity;
                    msg.arg1 = todo;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 22;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 22;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * Last step of the chain: asks the server to download codes for the brand to the device,
     * sending ziId as macId, the activity's deviceType field (always "017" on this path), and
     * fixed deviceId and rid values.
     */
    private void downBackMusicInfr(String deviceBrand) {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("macId", ziId);
        params.put("brandName", deviceBrand);
        params.put("deviceId", "14");
        params.put("deviceType", deviceType);
        params.put("rid", "aosidi_rid");
        netWorkUtil.requestPostByAsynewApi("infrared/yky/download?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("downBackMusicInfr", "ShareDeviceActivity onSuccess()" + response);
                NormalEntity normalEntity = JSON.parseObject(response, NormalEntity.class);
                // Flag 1 sends code 237, which opens the control screen and closes this one; a
                // failed request sends code 120 so its text is toasted.
                if (1 == normalEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 237;
                    msg.obj = normalEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 238;
                    msg.obj = normalEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String result) {
                Message msg = Message.obtain();
                msg.what = 120;
                msg.obj = result;
                callBackUiThread(msg);
            }
        });
    }
}
