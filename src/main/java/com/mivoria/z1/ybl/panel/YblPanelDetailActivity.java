/*
 * Shows a scene panel's key setup, with one to six keys, and lets the user assign a scene to each
 * key or delete the panel. Extras from the launching Intent give the device id, panel type and
 * model, which decide how many key rows stay visible and which picture is shown. Each resume posts
 * a query whose reply reaches callBackUiThread as code 31 or 32; code 31 fills the row labels and
 * the per-key modelId and oper fields and caches the raw reply. Tapping a row, or a
 * YblPanelControlEvent for this device, opens PanelModelSelectActivity for that key; deletion is
 * confirmed by a dialog and reported as code 23 or 24.
 */
package com.mivoria.z1.ybl.panel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.AddChildDeviceEntity;
import com.mivoria.z1.database.entity.StudyValueEntity;
import com.mivoria.z1.database.entity.YblEntity;
import com.mivoria.z1.database.entity.entity4.YblPanelControlEvent;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version5.ModifyRoomActivity;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class YblPanelDetailActivity extends BaseActivity {

    /**
     * Scene id for keys one to six, taken from the "modelId" of key1..key6 in the last query reply
     * and passed on as the "modelId" extra when that key's row is tapped; reset to empty when the
     * reply has no entry for the key.
     */
    private String modelId1 = "";
    private String modelId2 = "";
    private String modelId3 = "";
    private String modelId4 = "";
    private String modelId5 = "";
    private String modelId6 = "";
    /**
     * The "oper" value of key1..key6 from the query reply, passed as the "oper" extra on a row
     * tap; it is written only when the key entry has a non-null "oper" field.
     */
    private String oper1 = "";
    private String oper2 = "";
    private String oper3 = "";
    private String oper4 = "";
    private String oper5 = "";
    private String oper6 = "";
    /**
     * Model variant from the launching extras; for panel types 4 and 6 it picks among the picture
     * variants, and it is forwarded to PanelModelSelectActivity.
     */
    private String deviceModel = "";

    /**
     * ziId and id come from the launching extras and are sent with every request and every Intent
     * to PanelModelSelectActivity; id is also matched against the deviceId of incoming control
     * events.
     */
    private String ziId;
    private String id;
    private String panelType;
    /**
     * Address id of the panel, shown as a name through AddressNameUtil and handed back to the
     * caller when the screen closes; onActivityResult can replace it.
     */
    private String deviceAddress;
    /**
     * Raw JSON of the last successful key query, kept so a control event can read a key's scene
     * without a new request; null until the first code 31 reply.
     */
    private String response;
    //一键控话的各种组件
    private RelativeLayout congigOneRl;
    private RelativeLayout congigTwoRl;
    private RelativeLayout congigThreeRl;
    private RelativeLayout congigFourRl;
    private RelativeLayout congigFiveRl;
    private RelativeLayout congigSixRl;
    private TextView congigOneTv;
    private TextView congigTwoTv;
    private TextView congigThreeTv;
    private TextView congigFourTv;
    private TextView congigFiveTv;
    private TextView congigSixTv;
    private ImageView panelImage;
    private TextView panelName;
    private TextView panelPostion;
    private TextView deleteTv;
    private RelativeLayout panelPostionRl;

    //标题栏
    private TitleView mTitleView;
    private DeviceEntityV4.DataBean.DevicesBean devicesBean;

    //监听接收
    public void onEventMainThread(YblPanelControlEvent event) {
        String msg = event.getMsg();
        Log.e("nettyUtil", msg + msg.length());
        //接收的json转bean
        YblEntity yblEntity = JSON.parseObject(msg, YblEntity.class);
        //deviceid
        String device = yblEntity.getDeviceId();
        //判断
        if (id.equals(device)) {
            //key值
            int key = Integer.parseInt(yblEntity.getKey());
            //前往按键场景设置界面
            Intent intent1 = new Intent(this, PanelModelSelectActivity.class);
            intent1.putExtra("id", id);
            intent1.putExtra("deviceModel", deviceModel);
            intent1.putExtra("ziId", ziId);
            intent1.putExtra("configKey", key + "");
            //keyName 场景名称
            String name = "";
            //回显场景号
            String modelId = "";
            // If no query reply has arrived yet, name and modelId stay empty; otherwise the reply
            // is read the same way callBackUiThread reads it, e.g. key 3 looks up "obj" then
            // "key3" and takes its "modelId" and "name".
            if (response != null) {
                try {
                    //双层解析套着码
                    JSONObject object = new JSONObject(response);
                    JSONObject object1 = object.getJSONObject("obj");
                    if (!object1.isNull("key" + key)) {
                        modelId = object1.getJSONObject("key" + key).getString("modelId");
                        name = object1.getJSONObject("key" + key).getString("name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            intent1.putExtra("keyName", name);
            intent1.putExtra("modelId", modelId);
            startActivity(intent1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ybl_panel_three);
        // initView must run first: it finds the views that initListener attaches listeners to, and
        // a missing view would make those calls fail.
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume rather than in onCreate, so the labels refresh when the user comes
        // back from PanelModelSelectActivity after changing a key.
        queryStudyValue();
    }

    private void initListener() {
        congigOneRl.setOnClickListener(this);
        congigTwoRl.setOnClickListener(this);
        congigThreeRl.setOnClickListener(this);
        congigFourRl.setOnClickListener(this);
        congigFiveRl.setOnClickListener(this);
        congigSixRl.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        panelPostionRl.setOnClickListener(this);
    }

    private void initView() {
        // All five extras are required; if one is missing, get returns null and toString throws,
        // so the screen cannot open without them.
        id = getIntent().getExtras().get("id").toString();
        deviceModel = getIntent().getExtras().get("deviceModel").toString();
        ziId = getIntent().getExtras().get("ziId").toString();
        panelType = getIntent().getExtras().get("panelType").toString();
        //传过来的位置
        deviceAddress = getIntent().getExtras().get("deviceAddress").toString();

        congigOneRl = (RelativeLayout) findViewById(R.id.rl_config_one);
        congigTwoRl = (RelativeLayout) findViewById(R.id.rl_config_two);
        congigThreeRl = (RelativeLayout) findViewById(R.id.rl_config_three);
        congigFourRl = (RelativeLayout) findViewById(R.id.rl_config_four);
        congigFiveRl = (RelativeLayout) findViewById(R.id.rl_config_five);
        congigSixRl = (RelativeLayout) findViewById(R.id.rl_config_six);
        panelPostionRl = (RelativeLayout) findViewById(R.id.rl_panel_position);
        congigOneTv = (TextView) findViewById(R.id.tv_config_one_position);
        congigTwoTv = (TextView) findViewById(R.id.tv_config_two_position);
        congigThreeTv = (TextView) findViewById(R.id.tv_config_three_position);
        congigFourTv = (TextView) findViewById(R.id.tv_config_four_position);
        congigFiveTv = (TextView) findViewById(R.id.tv_config_five_position);
        congigSixTv = (TextView) findViewById(R.id.tv_config_six_position);
        panelImage = (ImageView) findViewById(R.id.iv_panel_image);
        panelName = (TextView) findViewById(R.id.iv_panel_name);
        deleteTv = (TextView) findViewById(R.id.btn_exit);
        panelPostion = (TextView) findViewById(R.id.tv_panel_position);
        //标题栏设置
        mTitleView = (TitleView) findViewById(R.id.title_panel_three);
        // The title bar is styled with a black heading and black back icon, and its back action
        // mirrors onBackPressed.
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setHead(R.string.Situational_panel);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // The "from" extra must be present here too; only a caller marked
                // "YblPanelFragment" gets result code 1002 with the current address under "data".
                String from = getIntent().getExtras().get("from").toString();
                if (from.equals("YblPanelFragment")) {
                    // The Intent is only a carrier for the result extras given to setResult; it is
                    // not started.
                    Intent intent = new Intent(YblPanelDetailActivity.this, YblPanelFragment.class);
                    intent.putExtra("data", deviceAddress);
                    YblPanelDetailActivity.this.setResult(1002, intent);
                }
                finish();
            }

            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });
        //隐藏位置修改入口
        panelPostionRl.setVisibility(View.GONE);
        panelPostion.setText(AddressNameUtil.getAddressName(deviceAddress));
        // panelType sets the visible row count by hiding rows from the top number down: "1" keeps
        // one row, "2" two, "3" three, "4" four, "6" all six. Any other value hides nothing and
        // leaves the layout's own picture and name.
        switch (panelType) {
            case "1":
                panelImage.setImageResource(R.drawable.pic_scene_one);
                panelName.setText(R.string.panel_one_big);
                congigTwoRl.setVisibility(View.GONE);
                congigThreeRl.setVisibility(View.GONE);
                congigFourRl.setVisibility(View.GONE);
                congigFiveRl.setVisibility(View.GONE);
                congigSixRl.setVisibility(View.GONE);
                break;
            case "2":
                panelImage.setImageResource(R.drawable.pic_scene_two);
                panelName.setText(R.string.panel_two_big);
                congigThreeRl.setVisibility(View.GONE);
                congigFourRl.setVisibility(View.GONE);
                congigFiveRl.setVisibility(View.GONE);
                congigSixRl.setVisibility(View.GONE);
                break;
            case "3":
                panelImage.setImageResource(R.drawable.pic_scene_three);
                panelName.setText(R.string.panel_three_big);
                congigFourRl.setVisibility(View.GONE);
                congigFiveRl.setVisibility(View.GONE);
                congigSixRl.setVisibility(View.GONE);
                break;
            case "4":
                // For four-key panels deviceModel picks the picture: "0" the base one, "1" the t3
                // one, and "2" and "3" share the t5 one; other values keep the layout default.
                switch (deviceModel) {
                    case "0":
                        //场景四
                        panelImage.setImageResource(R.drawable.pic_scene_four);
                        break;
                    case "1":
                        panelImage.setImageResource(R.drawable.pic_t3_scene_four);
                        break;
                    case "2":
                        panelImage.setImageResource(R.drawable.pic_t5_scene_four);
                        break;
                     case "3":
                        panelImage.setImageResource(R.drawable.pic_t5_scene_four);
                        break;
                    default:
                        break;
                }
                panelName.setText(R.string.panel_four_big);
                congigFiveRl.setVisibility(View.GONE);
                congigSixRl.setVisibility(View.GONE);
                break;
            case "6":
                // Same picture choice as the four-key case, with six-key drawables; all six rows
                // stay visible.
                switch (deviceModel) {
                    case "0":
                        //场景六
                        panelImage.setImageResource(R.drawable.pic_scene_six);
                        break;
                    case "1":
                        panelImage.setImageResource(R.drawable.pic_t3_scene_six);
                        break;
                    case "2":
                        panelImage.setImageResource(R.drawable.pic_t5_scene_six);
                        break;
                     case "3":
                        panelImage.setImageResource(R.drawable.pic_t5_scene_six);
                        break;
                    default:
                        break;
                }
                panelName.setText(R.string.panel_six_big);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same result handling as the title bar's back action, so hardware back and the on-screen
        // back arrow both report the address to the caller.
        String from = getIntent().getExtras().get("from").toString();
        if (from.equals("YblPanelFragment")) {
            Intent intent = new Intent(YblPanelDetailActivity.this, YblPanelFragment.class);
            intent.putExtra("data", deviceAddress);
            YblPanelDetailActivity.this.setResult(1002, intent);
        }
        finish();
    }


    @Override
    public void onClick(View view) {

        // Extras shared by all six key rows are set before the switch; each row case then adds its
        // key number as a string "1" to "6" plus that key's current label, scene id and oper.
        Intent intent = new Intent(this, PanelModelSelectActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("deviceModel", deviceModel);
        intent.putExtra("ziId", ziId);

        switch (view.getId()) {
            //第一键
            case R.id.rl_config_one:
                intent.putExtra("configKey", "1");
                //回显按钮名字
                intent.putExtra("keyName", congigOneTv.getText().toString());
                //回显按钮的场景名字
                intent.putExtra("modelId", modelId1);
                //回显按钮的反向
                intent.putExtra("oper", oper1);
                startActivity(intent);
                break;
            case R.id.rl_config_two:
                intent.putExtra("configKey", "2");
                //回显按钮名字
                intent.putExtra("keyName", congigTwoTv.getText().toString());
                //回显按钮的场景名字
                intent.putExtra("modelId", modelId2);
                //回显按钮的反向
                intent.putExtra("oper", oper2);
                startActivity(intent);
                break;
            case R.id.rl_config_three:
                intent.putExtra("configKey", "3");
                //回显按钮名字
                intent.putExtra("keyName", congigThreeTv.getText().toString());
                //回显按钮的场景名字
                intent.putExtra("modelId", modelId3);
                //回显按钮的反向
                intent.putExtra("oper", oper3);
                startActivity(intent);
                break;
            case R.id.rl_config_four:
                intent.putExtra("configKey", "4");
                //回显按钮名字
                intent.putExtra("keyName", congigFourTv.getText().toString());
                //回显按钮的场景名字
                intent.putExtra("modelId", modelId4);
                //回显按钮的反向
                intent.putExtra("oper", oper4);
                startActivity(intent);
                break;
            case R.id.rl_config_five:
                intent.putExtra("configKey", "5");
                //回显按钮名字
                intent.putExtra("keyName", congigFiveTv.getText().toString());
                //回显按钮的场景名字
                intent.putExtra("modelId", modelId5);
                //回显按钮的反向
                intent.putExtra("oper", oper5);
                startActivity(intent);
                break;
            case R.id.rl_config_six:
                intent.putExtra("configKey", "6");
                //回显按钮名字
                intent.putExtra("keyName", congigSixTv.getText().toString());
                //回显按钮的场景名字
                intent.putExtra("modelId", modelId6);
                //回显按钮的反向
                intent.putExtra("oper", oper6);
                startActivity(intent);
                break;
            case R.id.btn_exit:
                // The callback gets a flag from the dialog; only flag 1 starts the delete request,
                // and any other value just closes it.
                final ConfirmDialog dialog = new ConfirmDialog(this, new Callback() {
                    @Override
                    public void callback(int flag) {
                        if (flag == 1) {
                            deleteChildDevice();
                        }
                    }
                });
                dialog.setContent(R.string.sure_delete_device);
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.sure);
                // Not cancelable, so the user must pick one of the two buttons and cannot dismiss
                // it with back or an outside tap.
                dialog.setCancelable(false);
                dialog.show();
                break;
            case R.id.rl_panel_position:
                // Opens the room picker with request code 1009, handled in onActivityResult;
                // deviceType "018" matches the type sent in both network requests.
                Intent intent4 = new Intent(this, ModifyRoomActivity.class);
                intent4.putExtra("ziId", ziId);
                intent4.putExtra("deviceType", "018");
                intent4.putExtra("deviceModel", "0");
                intent4.putExtra("addressId", deviceAddress);
                intent4.putExtra("deviceId", id);
                startActivityForResult(intent4, 1009);
                break;
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 31://按键配置的查询结果
                // The raw reply is cached before parsing, so a control event can use it even if
                // the parse below fails partway.
                response = (String) msg.obj;
                try {
                    //双层解析套着码
                    JSONObject object = new JSONObject(response);
                    // When "obj" is missing or null all rows are cleared first; the getJSONObject
                    // call after that then throws and is caught below, so the screen ends up
                    // blank.
                    if (object.isNull("obj")) {
                        setNull();
                    }
                    JSONObject object1 = object.getJSONObject("obj");
                    // Each key is handled alone: present means label, scene id and, when non-null,
                    // oper are taken from it; absent means label and scene id are cleared. E.g.
                    // {"obj":{"key1":{"name":"A","modelId":"5"}}} shows "A" on row one with
                    // modelId1 "5" and clears rows two to six.
                    if (!object1.isNull("key1")) {
                        congigOneTv.setText(object1.getJSONObject("key1").getString("name"));
                        modelId1 = object1.getJSONObject("key1").getString("modelId");
                        if(!object1.getJSONObject("key1").isNull("oper")){
                            oper1 = object1.getJSONObject("key1").getString("oper");
                        }
                    }else{
                        congigOneTv.setText("");
                        modelId1 = "";
                    }
                    if (!object1.isNull("key2")) {
                        congigTwoTv.setText(object1.getJSONObject("key2").getString("name"));
                        modelId2 = object1.getJSONObject("key2").getString("modelId");
                        if(!object1.getJSONObject("key2").isNull("oper")){
                            oper2 = object1.getJSONObject("key2").getString("oper");
                        }
                    }else{
                        congigTwoTv.setText("");
                        modelId2 = "";
                    }
                    if (!object1.isNull("key3")) {
                        congigThreeTv.setText(object1.getJSONObject("key3").getString("name"));
                        modelId3 = object1.getJSONObject("key3").getString("modelId");
                        if(!object1.getJSONObject("key3").isNull("oper")){
                            oper3 = object1.getJSONObject("key3").getString("oper");
                        }
                    }else{
                        congigThreeTv.setText("");
                        modelId3 = "";
                    }
                    if (!object1.isNull("key4")) {
                        congigFourTv.setText(object1.getJSONObject("key4").getString("name"));
                        modelId4 = object1.getJSONObject("key4").getString("modelId");
                        if(!object1.getJSONObject("key4").isNull("oper")){
                            oper4 = object1.getJSONObject("key4").getString("oper");
                        }
                    }else{
                        congigFourTv.setText("");
                        modelId4 = "";
                    }
                    if (!object1.isNull("key5")) {
                        congigFiveTv.setText(object1.getJSONObject("key5").getString("name"));
                        modelId5 = object1.getJSONObject("key5").getString("modelId");
                        if(!object1.getJSONObject("key5").isNull("oper")){
                            oper5 = object1.getJSONObject("key5").getString("oper");
                        }
                    }else{
                        congigFiveTv.setText("");
                        modelId5="";
                    }
                    if (!object1.isNull("key6")) {
                        congigSixTv.setText(object1.getJSONObject("key6").getString("name"));
                        modelId6 = object1.getJSONObject("key6").getString("modelId");
                        if(!object1.getJSONObject("key6").isNull("oper")){
                            oper6 = object1.getJSONObject("key6").getString("oper");
                        }
                    }else{
                        congigSixTv.setText("");
                        modelId6="";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("queryStudyValue", "TvA1Fragment callBackUiThread()" + e.getMessage());
                }
                break;
            case 23://删除设备成功
                ToastUtil.show(this, "删除成功");
                // The 2000 ms delay lets the success toast be seen before the screen closes;
                // mHandler is inherited from BaseActivity.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
                break;
            case 24:
                // msg.obj here is a String: either the server's msg from a non-1 flag or the
                // network error text.
                ToastUtil.show(this, (String) msg.obj);
                break;
            // Failure code 32 from the query request lands here and changes nothing on screen.
            default:
                break;
        }
    }

    /**
     * Clears labels and scene ids for all six keys; the oper fields are not touched here.
     */
    private void setNull() {
        congigOneTv.setText("");
        modelId1="";
        congigTwoTv.setText("");
        modelId2="";
        congigThreeTv.setText("");
        modelId3="";
        congigFourTv.setText("");
        modelId4="";
        congigFiveTv.setText("");
        modelId5="";
        congigSixTv.setText("");
        modelId6="";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1002:
                // Result 1002 carries the new address under "data"; the field and the shown
                // position name are both updated from it.
                if(data != null && data.getExtras().get("data") != null){
                    deviceAddress = (String) data.getExtras().get("data");
                    panelPostion.setText(AddressNameUtil.getAddressName((String) data.getExtras().get("data")));
                }
                break;
            case 1009:
                // A 1009 result is accepted only when the "devicePosition" extra is present; the
                // new address is then read from "addressId".
                if(data != null && data.getExtras().get("devicePosition") != null){
                    deviceAddress = data.getExtras().get("addressId").toString();
                    panelPostion.setText(AddressNameUtil.getAddressName((String) data.getExtras().get("addressId")));
                }
                break;
        }
    }

    // 查询面板按键配置
    private void queryStudyValue() {
        // Posts deviceType "018", ziId and the device id; a reply with flag 1 is sent on as code
        // 31 with the full JSON, and any other flag or a network failure becomes code 32.
        NetWorkUtil netWorkUtil1 = NetWorkUtil.instans();
        HashMap<String, String> params1 = new HashMap<>();
        params1.put("deviceType", "018");
        params1.put("ziId", ziId);
        params1.put("deviceId", id);

        netWorkUtil1.requestPostByAsynew("zidevice/queryControlKey?", params1, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String jsonResult) {
                Log.i("queryStudyValue", "onSuccess: " + jsonResult);
                // Parsing into StudyValueEntity serves only to read flag and msg; the raw string,
                // not the entity, is what callBackUiThread parses.
                StudyValueEntity studyValueEntity = JSON.parseObject(jsonResult, StudyValueEntity.class);
                if (1 == studyValueEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 31;
                    msg.obj = jsonResult;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 32;
                    msg.obj = studyValueEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 32;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * Called only after the confirm dialog returns flag 1; flag 1 in the reply becomes code 23,
     * which closes the screen, while any other flag or a failure becomes code 24, which shows the
     * message.
     */
    private void deleteChildDevice() {
        NetWorkUtil netWorkUtil = NetWorkUtil.instans();
        HashMap<String, String> params = new HashMap<>();
        params.put("ziId", ziId);
        params.put("deviceType", "018");
        params.put("deviceId", id);
        netWorkUtil.requestPostByAsynew("zidevice/delConnDevice?", params, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String jsonResult) {
                AddChildDeviceEntity addChildDeviceEntity = JSON.parseObject(jsonResult, AddChildDeviceEntity.class);
                Log.i("deleteChildDevice", "onSuccess: " + jsonResult);
                if (1 == addChildDeviceEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 23;
                    msg.obj = addChildDeviceEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 24;
                    msg.obj = addChildDeviceEntity.getMsg();
                    callBackUiThread(msg);
                }

            }

            @Override
            public void onFail(String errorMsg) {
                Message msg = Message.obtain();
                msg.what = 24;
                msg.obj = errorMsg;
                callBackUiThread(msg);
            }
        });
    }
}
