/*
 * Shows a searchable, letter-indexed list of brands fetched from the server and registers a
 * connected device under the chosen brand. initView reads the views and intent extras, then
 * queryDeviceBrand asks for the list. The reply reaches callBackUiThread as message 119, which
 * adds a fixed entry, builds SortModel rows in filledData, sorts them and installs a SortAdapter.
 * The search box, the side letter bar and list clicks all act on that adapter and SourceDateList,
 * so they do nothing until the list arrives. A click calls addChildDevice, whose reply comes back
 * as message 21 or 22 and either opens the control screen or shows a toast.
 */
package com.mivoria.z1.device.tv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.DeviceListEntity;
import com.mivoria.z1.database.entity.EventBusEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.listener.NoDoubleClickListener;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version4.devicelist.CharacterParser;
import com.mivoria.z1.version4.devicelist.ClearEditText;
import com.mivoria.z1.version4.devicelist.PinyinComparator;
import com.mivoria.z1.version4.devicelist.SortAdapter;
import com.mivoria.z1.version4.devicelist.SortModel;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Description 电视品牌选择的页面
 */

public class TvListActivity extends BaseActivity {

    /**
     * Orders SortModel rows; it is applied to the full list when it loads and again to every
     * search result before display.
     */
    private PinyinComparator pinyinComparator;
    private List<String> stringList;
    private TitleView mTitleView;
    private CharacterParser characterParser;
    /**
     * Full sorted rows, rebuilt on each message 119 and null before that, which filterData checks.
     * Searches copy matching rows into a new list; an empty query passes this list itself to the
     * adapter.
     */
    private List<SortModel> SourceDateList;
    /**
     * Null until message 119 creates it, so the side bar and the search filter both check it
     * before use.
     */
    private SortAdapter adapter;
    private ClearEditText mClearEditText;

    private String deviceType;
    private String rid;
    private String ziId;//设备id
    /**
     * Clickable text under the search box that adds the device with no assist brand; initView
     * hides it when the nameTag extra is non-empty.
     */
    private TextView tv_below_et;

    private com.mivoria.z1.version4.devicelist.SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_list1);
        initView();
        // Runs after initView so the list view and listeners exist before the asynchronous brand
        // reply can reach callBackUiThread.
        queryDeviceBrand();



    }

    /**
     * 获取设备品牌集合
     */

    private void queryDeviceBrand() {
        NetWorkUtil net = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        // Asks for brands of device type "006". A reply whose parsed flag is 1 becomes message 119
        // carrying the whole entity; any other flag becomes 120 with the server's msg, and a
        // network failure becomes 120 with the raw failure text.
        map.put("deviceType", "006");
        net.requestPostByAsynew("zidevice/queryDeviceBrand?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("queryDeviceBrand", "ShareDeviceActivity onSuccess()" + result);
                DeviceListEntity deviceListEntity = JSON.parseObject(result, DeviceListEntity.class);
                if (1 == deviceListEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 119;
                    msg.obj = deviceListEntity;
                    msg.arg1 = R.string.position;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 120;
                    msg.obj = deviceListEntity.getMsg();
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
     * 收到事件后关闭当前页面
     */
    public void onEventMainThread(EventBusEntity event) {
        // Any EventBusEntity delivered here becomes message 1008, which finishes the screen; the
        // event text is only logged.
        Log.e("nettyUtil", event.getMsg());
        Message msg = new Message();
        msg.what = 1008;
        callBackUiThread(msg);
    }

    private void initView() {
        // The launching intent must carry ziId, nameTag and deviceBrand extras, because each is
        // read with get(...).toString(), which throws when the extra is absent.
        ziId = getIntent().getExtras().get("ziId").toString();
        tv_below_et = findViewById(R.id.tv_below_et);
        searchEt = findViewById(R.id.et_search);
        stringList = new ArrayList<>();
        mTitleView = findViewById(R.id.title_brand_list);
        mTitleView.setHead(R.string.select_tv_brand);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onFunctionText() {

            }

            @Override
            public void onFunction() {

            }
        });
        // With a non-empty nameTag the plain add option disappears, so a device can then only be
        // added by picking a row.
        if (!TextUtils.isEmpty(getIntent().getExtras().get("nameTag").toString())) {
            tv_below_et.setVisibility(View.GONE);
        }
        tv_below_et.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // An empty assistBrand makes addChildDevice send assistFlag 0, so the device is
                // added under the deviceBrand extra alone.
                addChildDevice(getIntent().getExtras().get("ziId").toString(), "004", "");
            }
        });
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (com.mivoria.z1.version4.devicelist.SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        // The side bar shows the letter being touched in this dialog view.
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new com.mivoria.z1.version4.devicelist.SideBar.OnTouchingLetterChangedListener() {

            // Touches before the list loads are ignored because the adapter is still null.
            // Otherwise the list jumps to the first row of the touched letter; a position of -1 is
            // taken to mean no row has that letter, and the list stays where it is.
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (adapter == null) {
                    return;
                }
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name comes from the adapter's current rows and is sent as assistBrand, so
                // addChildDevice sets assistFlag to "1".
                String s = ((SortModel) adapter.getItem(position)).getName();
                addChildDevice(getIntent().getExtras().get("ziId").toString(), "004", s);
            }
        });

        //根据输入框输入值的改变来过滤搜索
        mClearEditText = (ClearEditText) findViewById(R.id.et_search);
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke; filterData returns at once while the list is still
                // loading.
                String text = s.toString();
                filterData(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Routes results by message code: 119 installs the brand list, 120 and 22 show errors, 21
     * opens the control screen after an add, 123 returns a result to the caller, and 1008 closes
     * the screen.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 119:
                DeviceListEntity deviceListEntity = (DeviceListEntity) msg.obj;
                stringList = deviceListEntity.getObj();
                // Inserts the fixed entry into the list object returned by getObj itself. Its
                // final place is set by the sort that follows, not by this index.
                stringList.add(0, "其他");
                SourceDateList = filledData(stringList);
                // 根据a-z进行排序源数据
                Collections.sort(SourceDateList, pinyinComparator);
                adapter = new SortAdapter(TvListActivity.this, SourceDateList);
                sortListView.setAdapter(adapter);
                break;
            case 123:
                // Returns result code 1009 to the caller with the assist brand as deviceName, then
                // closes.
                AddChildDeviceEntity addChildDeviceEntity1 = (AddChildDeviceEntity) msg.obj;
                Intent intent = new Intent(this, TvControlActivity.class);
                intent.putExtra("deviceName", addChildDeviceEntity1.getObj().getAssistBrand());
                setResult(1009, intent);
                finish();

                break;
            case 1008:
                finish();
                break;
            case 120:
            case 22:
                // obj holds either the server's msg or the raw failure text; String.valueOf shows
                // "null" instead of throwing when obj is null.
                ToastUtil.show(this, String.valueOf(msg.obj));
                break;
            case 21:
                AddChildDeviceEntity addChildDeviceEntity = (AddChildDeviceEntity) msg.obj;
                // Only a returned deviceId of "004" is handled; any other value leaves the screen
                // open and shows nothing.
                switch (addChildDeviceEntity.getObj().getDeviceId()) {

                    case "004":
                        Intent intent2;
                        // When DifferConstans.APPID_S is 1103 or 1105 the room-based control
                        // screen opens; otherwise DeviceControlActivity opens. Both get the same
                        // extras.
                        if (DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")) {
                            intent2 = new Intent(TvListActivity.this, DeviceControlByRoomActivity.class);
                        } else {
                            intent2 = new Intent(TvListActivity.this, DeviceControlActivity.class);
                        }
                        intent2.putExtra("tvStateTag", "0");
                        intent2.putExtra("ziId", getIntent().getExtras().get("ziId").toString());


                        // tvName follows the flag in the server's reply: with assistFlag "1" the
                        // assist brand is shown, otherwise the device brand. For example, picking
                        // row X under deviceBrand Y sends assistFlag 1, so tvName becomes X if the
                        // server returns that flag.
                        if (addChildDeviceEntity.getObj().getAssistFlag().toString().equals("1")) {
                            intent2.putExtra("tvName", addChildDeviceEntity.getObj().getAssistBrand().toString());
                            intent2.putExtra("assistFlag", "1");
                        } else {
                            intent2.putExtra("tvName", addChildDeviceEntity.getObj().getDeviceBrand().toString());
                            intent2.putExtra("assistFlag", "0");
                        }
                        intent2.putExtra("id", addChildDeviceEntity.getObj().getId().toString());
                        startActivity(intent2);
                        // Posts an EventBusEntity on the default bus. A subscriber with
                        // onEventMainThread(EventBusEntity), like the one in this class, turns it
                        // into message 1008 and closes.
                        EventBus.getDefault().post(new EventBusEntity("关闭"));
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Keeps the input order and turns each name into a SortModel. The sort letter is the
     * upper-cased first character of the name's CharacterParser pinyin, or "#" when that character
     * is not A to Z. For example, a pinyin of "xyz" gives "X", and one starting with "3" gives
     * "#". An empty input gives an empty list.
     */
    private List<SortModel> filledData(List<String> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        if (date.size() != 0) {
            for (int i = 0; i < date.size(); i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(date.get(i));
                //汉字转换成拼音
                String pinyin = characterParser.getSelling(date.get(i));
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
     * Shows the rows that match a search without changing which rows SourceDateList holds. An
     * empty query keeps every row. Otherwise a row stays when its name contains the query anywhere
     * or its pinyin starts with it, both case-sensitive. For example, the query "ab" keeps a name
     * "xaby" and a row with pinyin "abc", but drops one with pinyin "cab".
     */
    private void filterData(String filterStr) {
        // Returns early before the first list arrives, since message 119 is the only place that
        // sets both fields.
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }


    /**
     * Posts the new connected device to zidevice/addZiConnDevice. deviceId is also sent as
     * deviceType, deviceBrand always comes from the intent extra, and assistFlag is "1" only when
     * assistBrand is non-empty. A reply with flag 1 becomes message 21 carrying the entity; any
     * other flag, or a network failure, becomes 22 with text to show in a toast.
     */
    private void addChildDevice(String ziId, String deviceId, String assistBrand) {
        NetWorkUtil net = NetWorkUtil.instans();
        HashMap<String, String> map = new HashMap<>();
        map.put("ziId", ziId);
        map.put("deviceId", deviceId);
        map.put("deviceType", deviceId);
        map.put("deviceBrand", getIntent().getExtras().get("deviceBrand").toString());
        if (!TextUtils.isEmpty(assistBrand)) {
            map.put("assistFlag", "1");
        } else {
            map.put("assistFlag", "0");

        }
        map.put("assistBrand", assistBrand);
        net.requestPostByAsynew("zidevice/addZiConnDevice?", map, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(result, AddChildDeviceEntity.class);
                Log.i("addChildDevice", "onSuccess: " + result);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 21;
                    msg.obj = addChildDeviceEntity;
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


}
