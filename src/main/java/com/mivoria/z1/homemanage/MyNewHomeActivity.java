/*
 * Shows and edits the settings of one managed place identified by the launching intent's extras.
 * Each resume fetches its details by the hotelId extra, and the network callbacks hand results to
 * callBackUiThread as Message codes, which fill the rows, show errors or trigger another fetch.
 * Name edits go through a room-update request, area edits post the whole detail object, and
 * deletion asks for confirmation before sending a delete request. Background-image changes arrive
 * as EventBus events and stop later fetches from replacing the image. Leaving returns result 1013,
 * carrying the new name after a rename or the deleted name after a deletion.
 */
package com.mivoria.z1.homemanage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.createfamily.CreateRoomTypeAndNameActivity;
import com.mivoria.z1.database.entity.entity4.ChangePicEntity;
import com.mivoria.z1.database.entity.entity4.ChooseHomeEvent;
import com.mivoria.z1.database.entity.entity4.HomeDetailEntity;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.exts.GlideExts;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.customview.RenameNameDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.version4.ChangeBgPicActivity;
import com.mivoria.z1.view.TitleView;
import com.mivoria.z1.view.loading.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 家庭设置页面
 */
public class MyNewHomeActivity extends BaseActivity {

    private TextView tv_house_type;
    private TextView tv_home_manager;
    /**
     * Last successful detail response. It is null until the first query returns, and the position
     * row and the area edit do nothing while it is null.
     */
    private HomeDetailEntity homeDetailEntity;
    private TitleView mTitleView;
    /**
     * Replaced by a new instance on each initLoadDialog call, so callBackUiThread dismisses only
     * the most recently shown dialog.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Holds the name from the latest successful rename and stays empty otherwise. Back navigation
     * reports it only when it is non-empty and differs from name.
     */
    private String modifyName = "";

    /**
     * Starts true and becomes false once a background-image event arrives, so later detail
     * refreshes stop overwriting the chosen picture with the server's picUrl.
     */
    private boolean isSetMainBgPic = true;
    private RelativeLayout homeNameRl, homeAreaRl, homeNumberRl, homepositionRl, homePicRl, deleteHomeRl,homeGroupRl, homeManagerRl, houseTypeRl;
    private TextView homeNameTv, homeAreaTv, homeNumberTv, homepositionTv;
    private ImageView homePicIv;
    /**
     * Both come from the launching intent's extras. The requests themselves use the separate
     * hotelId extra.
     */
    private String id;
    private String name;

    private TextView tv_home_type;//房间类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_new_home);
        initView();
    }

    /**
     * Result codes: 272 and 273 are query success and failure, 270 and 271 are name or area update
     * success and failure, and 276 and 277 are delete success and failure. Every branch first
     * closes the loading dialog if it is showing.
     */
    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 272:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The object is only cast when the query reported flag 1, and the rows are filled
                // only when its data part is present.
                homeDetailEntity = (HomeDetailEntity) msg.obj;
                if (homeDetailEntity.getData() != null) {
                    setViewDate(homeDetailEntity.getData());
                }

                break;
            // A failed query and a failed delete share this branch; msg.obj is the server message
            // or the network error text.
            case 273:
            case 277:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;

            // An accepted name or area change posts ChooseHomeEvent("100") and then queries again,
            // so the rows show the values now stored on the server.
            case 270:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                EventBus.getDefault().post(new ChooseHomeEvent("100"));
                // 修改面积成功时 obj 为实体，只有修改名称时才是新名称
                if (msg.obj instanceof String) {
                    modifyName = (String) msg.obj;
                }
                queryHouseInfo();
                break;
            case 271:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                ToastUtil.show(this, (String) msg.obj);
                break;


            // After a deletion the screen stays up for one second through the inherited mHandler.
            // It then posts the event, returns 1013 with the deleted place's name under
            // "deleteName" and closes.
            case 276:
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ChooseHomeEvent("100"));
                        Intent intent =new Intent(MyNewHomeActivity.this,HomeManageActivity.class);
                        intent.putExtra("deleteName",name);
                        setResult(1013,intent);
                        finish();
                    }
                },1000);

                break;

            default:
                break;
        }
    }

    /**
     * Copies the detail fields into the rows and the title. An empty area shows as "0.0㎡", and a
     * device count of 5 shows as "5个设备".
     */
    private void setViewDate(HomeDetailEntity.DataBean data) {


        if (!TextUtils.isEmpty(data.getArea())) {

            homeAreaTv.setText(data.getArea() + "㎡");
        }else {
            homeAreaTv.setText("0.0㎡");
        }

        // Category 1 shows the server's house type name, and category 3 shows the fixed office
        // label. Any other value, for example 2, shows the villa label.
        if (data.getHouseCategory() == 1){
            tv_house_type.setText(data.getHouseTypeName());
        }else if (data.getHouseCategory() == 3){
            tv_house_type.setText("办公/写字楼");
        }else {
            tv_house_type.setText("别墅");
        }

        homepositionTv.setText(data.getPlace());

        homeNumberTv.setText(data.getDeviceCount() + "个设备");
        // Skipped after a background-image event so that a refresh does not undo the user's
        // choice.
        if (!TextUtils.isEmpty(data.getPicUrl())&&isSetMainBgPic) {
            GlideExts.INSTANCE.load(data.getPicUrl(), homePicIv);
        }
        homeNameTv.setText(data.getName());
        mTitleView.setHead(data.getName());
        tv_home_type.setText(data.getRoomTypeName());

        // Only category 3 relabels the manager row; otherwise it keeps the text from the layout.
        if (homeDetailEntity.getData().getHouseCategory() == 3){
            tv_home_manager.setText("区域管理");
        }
    }

    /**
     * By greenrobot EventBus's method-name convention, ChangePicEntity events are delivered here
     * on the main thread while this object is registered with the bus. The message is either a
     * preset picture number or an image address.
     */
    public void onEventMainThread(final ChangePicEntity entity){
        String msg = entity.getMsg();
        Log.e("nettyU", msg);
        setMainBgPic(msg);
    }

    /**
     * The values "1" to "4" pick bundled scene drawables, so "2" shows pic_index_scene02. Any
     * other string is handed to GlideExts as an image source.
     */
    private void setMainBgPic(String msg) {
        isSetMainBgPic = false;
        switch (msg){
            case "1":
                homePicIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_index_scene_4));
                break;
            case "2":
                homePicIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_index_scene02));
                break;
            case "3":
                homePicIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_index_scene03));
                break;
            case "4":
                homePicIv.setImageDrawable(getResources().getDrawable(R.drawable.pic_index_scene04));
                break;
            default:
                GlideExts.INSTANCE.load(msg,homePicIv);
                break;
        }
    }

    private void initView() {

        // The launching intent must supply "id" and "name", because get(...).toString() throws
        // when either is missing.
        id = getIntent().getExtras().get("id").toString();

        name = getIntent().getExtras().get("name").toString();

        tv_house_type = (TextView) findViewById(R.id.tv_house_type);

        tv_home_manager = (TextView) findViewById(R.id.tv_home_manager);

        homeNameTv = (TextView) findViewById(R.id.tv_home_name_hehe);
        homeAreaTv = (TextView) findViewById(R.id.tv_home_area);
        homepositionTv = (TextView) findViewById(R.id.tv_home_position);
        homeNumberTv = (TextView) findViewById(R.id.tv_home_number);
        tv_home_type = (TextView) findViewById(R.id.tv_home_type);
        homeNameRl = (RelativeLayout) findViewById(R.id.rl_home_name);
        homeAreaRl = (RelativeLayout) findViewById(R.id.rl_home_area);
        homepositionRl = (RelativeLayout) findViewById(R.id.rl_home_position);
        homeNumberRl = (RelativeLayout) findViewById(R.id.rl_home_number);
        homePicRl = (RelativeLayout) findViewById(R.id.rl_home_pic);
        homePicIv = (ImageView) findViewById(R.id.iv_home_pic_hehe);
        deleteHomeRl = (RelativeLayout) findViewById(R.id.rl_delete_home);
        homeGroupRl = (RelativeLayout) findViewById(R.id.rl_home_group);
        homeManagerRl = (RelativeLayout) findViewById(R.id.rl_home_manager);

        houseTypeRl = (RelativeLayout) findViewById(R.id.rl_house_type);

        homeNameRl.setOnClickListener(this);
        homeAreaRl.setOnClickListener(this);
        homepositionRl.setOnClickListener(this);
        homeNumberRl.setOnClickListener(this);
        homePicRl.setOnClickListener(this);
        deleteHomeRl.setOnClickListener(this);
        homeGroupRl.setOnClickListener(this);
        homeManagerRl.setOnClickListener(this);

        mTitleView = (TitleView) findViewById(R.id.title_my_new_home);
        // The title shows the passed-in name until the first detail response replaces it with the
        // server's name.
        mTitleView.setHead(name);
        mTitleView.clearBackGroud();
        mTitleView.setHeadColor(Color.BLACK);
        mTitleView.setBackFuntion(R.drawable.icon_nav_back_black);
        mTitleView.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                // Back is ignored while a loading dialog is visible, so the user cannot leave
                // while a request is still in progress.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) return;
                // The caller receives the new name and id only after a rename that changed the
                // name; otherwise the screen finishes without setting a result.
                if (!modifyName.equals(name) && !modifyName.isEmpty()) {
                    Intent intent = new Intent(MyNewHomeActivity.this, HomeManageActivity.class);
                    intent.putExtra("modifyName", modifyName);
                    intent.putExtra("id", id);
                    setResult(1013, intent);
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
        // With this condition the house type and area rows stay visible only when APPID_S equals
        // "1103"; for any other value, including "1105", both rows are hidden.
        if (!DifferConstans.APPID_S.equals("1103") || DifferConstans.APPID_S.equals("1105")){
            houseTypeRl.setVisibility(View.GONE);
            homeAreaRl.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the same rule as the title's back button: it does nothing while loading, and it reports
     * a changed name with result 1013 before finishing.
     */
    @Override
    public void onBackPressed() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) return;
        if (!modifyName.equals(name) && !modifyName.isEmpty()) {
            Intent intent = new Intent(MyNewHomeActivity.this, HomeManageActivity.class);
            intent.putExtra("modifyName", modifyName);
            intent.putExtra("id", id);
            setResult(1013, intent);
        }
        finish();

    }

    /**
     * Fetching on every resume refreshes the rows after returning from the position, device,
     * background or room screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        queryHouseInfo();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_home_name: //场所名称
                showModifyPop("name");
                break;
            case R.id.rl_home_area: //场所面积
                showModifyPop("area");
                break;
            case R.id.rl_home_position: //场所位置
                Intent intent = new Intent(MyNewHomeActivity.this, HomePositionActivity.class);
                intent.putExtra("id", id);
                // The position screen opens only once details have loaded, because it receives the
                // category, name, floor list, coordinates and place taken from homeDetailEntity.
                if (homeDetailEntity == null) {
                    break;
                }
                intent.putExtra("houseCategory", homeDetailEntity.getData().getHouseCategory());
                intent.putExtra("name", homeDetailEntity.getData().getName());
                intent.putExtra("houseTypeCode",homeDetailEntity.getData().getHouseTypeCode());
                intent.putExtra("floorList",homeDetailEntity.getData().getFloorList());
                intent.putExtra("latitude",homeDetailEntity.getData().getLat());
                intent.putExtra("longitude",homeDetailEntity.getData().getLon());
                intent.putExtra("place",homeDetailEntity.getData().getPlace());
                startActivity(intent);
                break;
            case R.id.rl_home_number://设备数量
                Intent mintent = new Intent(MyNewHomeActivity.this, DeviceNumberActivity.class);
                mintent.putExtra("id", id);
                startActivity(mintent);
                break;
            case R.id.rl_home_pic: //主页背景图片
                Intent gintent = new Intent(MyNewHomeActivity.this, ChangeBgPicActivity.class);
                gintent.putExtra("id", id);
                startActivity(gintent);
                break;
            case R.id.rl_delete_home://删除场所
                // Deletion starts only when the dialog's callback reports state 1. The dialog
                // cannot be dismissed by cancelling, so the user must pick one of its buttons.
                ConfirmDialog dialog = new ConfirmDialog(MyNewHomeActivity.this, new Callback() {
                    @Override
                    public void callback(int state) {
                        if (state == 1) {
                            delHouse();
                        }
                    }
                });
                dialog.setContent("删除场所后，所有已设置过的信息将被清除，是否确认删除？");
                dialog.setCancleBtn(R.string.cancel);
                dialog.setSureBtn(R.string.delete);
                dialog.setCancelable(false);
                dialog.show();
                break;

            case R.id.rl_home_manager://房间管理
                // Opens the room-type screen for a result with request code 1017, passing a fixed
                // houseCategory of "2" and the hotelId extra, which must be present.
                Intent intentRoomManager = new Intent(this,CreateRoomTypeAndNameActivity.class);
                intentRoomManager.putExtra("houseName","修改房间类型");
                intentRoomManager.putExtra("houseCategory","2");
                intentRoomManager.putExtra("from","MyNewHomeActivity");
                intentRoomManager.putExtra("hotelId",getIntent().getExtras().get("hotelId").toString());
                startActivityForResult(intentRoomManager,1017);
                break;
            default:
                break;
        }
    }

    /**
     * 修改场所名称或面积
     */
    public void showModifyPop(final String tag) {
        // The tag chooses the edit: "name" renames through roomUpdate, and any other value edits
        // the area through addHouse.
        RenameNameDialog dialog = new RenameNameDialog(MyNewHomeActivity.this, new RenameNameDialog.Callback1() {

            @Override
            public void callback(int state,String inputcontent) {
                if (state == 1) {
                    // Blank or whitespace-only input is dropped. Only the name edit shows a toast;
                    // an empty area is ignored silently.
                    if (TextUtils.isEmpty(inputcontent.trim())) {
                        if (tag.equals("name")) {
                            ToastUtil.show(MyNewHomeActivity.this, "名称不能为空");
                        }
                        return;
                    }

                    if (tag.equals("name")) {
                        // The local copy is renamed before the request, but the untrimmed input is
                        // what gets sent to the server.
                        if (homeDetailEntity != null) {
                            homeDetailEntity.getData().setName(inputcontent);
                        }
                        roomUpdate(inputcontent,tag);
                    } else {
                        // The area edit needs loaded details, because the whole data object, with
                        // its area replaced, is serialized as the request body.
                        if (homeDetailEntity == null) {
                            return;
                        }
                        homeDetailEntity.getData().setArea(inputcontent);
                        String areaG = JSONObject.toJSONString(homeDetailEntity.getData());
                        addHouse(areaG, tag);
                    }

                }
            }

        });

        if (tag.equals("name")) {
            // The name dialog is prefilled with the passed-in name and given a limit of 16. The
            // area dialog gets an empty hint, a limit of 10 and setInsertType.
            dialog.setOldName(name);
            dialog.setContent(R.string.Set_family_name);
            dialog.setMaxEms(16);
        } else {

            dialog.setHintName("");
            dialog.setContent(R.string.Housing_area);
            dialog.setMaxEms(10);
            dialog.setInsertType();
        }
        dialog.setCancleBtn(R.string.cancel);
        dialog.setSureBtn(R.string.save);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Despite its parameter name, areaG carries the new place name here. It is sent both in the
     * parameter map, next to the hotelId, and as the body argument.
     */
    private void roomUpdate(final String areaG, final String tag){
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("id", getIntent().getExtras().get("hotelId").toString());
        request.put("name",areaG);
        util.requestPostByAsyBody("hotel/manager/room/update?", request, areaG, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("roomUpdate", "ShareDeviceActivity onSuccess()" + s);
                HomeDetailEntity HomeDetailEntity = JSON.parseObject(s, HomeDetailEntity.class);
                if (1 == HomeDetailEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 270;
                    // The new name travels in msg.obj so that code 270 can store it in modifyName.
                    msg.obj = areaG;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 271;
                    msg.obj = HomeDetailEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorInfo) {
                Message msg = Message.obtain();
                msg.what = 271;
                msg.obj = errorInfo;
                callBackUiThread(msg);
            }
        });
    }


    /**
     * Posts the JSON-serialized detail object as the body with an empty parameter map.
     */
    private void addHouse(final String areaG, final String tag) {
        NetWorkUtil util = NetWorkUtil.instans();
        HashMap<String, Object> request = new HashMap<String, Object>();
        util.requestPostByAsyBody("house/addHouse?", request, areaG, new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String s) {
                Log.i("addHouse", "ShareDeviceActivity onSuccess()" + s);
                HomeDetailEntity HomeDetailEntity = JSON.parseObject(s, HomeDetailEntity.class);
                if (1 == HomeDetailEntity.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 270;
                    // On success msg.obj is the parsed entity, not a String, so code 270 leaves
                    // modifyName unchanged.
                    msg.obj = HomeDetailEntity;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 271;
                    msg.obj = HomeDetailEntity.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorInfo) {
                Message msg = Message.obtain();
                msg.what = 271;
                msg.obj = errorInfo;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 删除房屋
     */
    private void delHouse() {

        // Shows a fresh loading dialog, which the 276 or 277 branch closes when the response
        // arrives.
        initLoadDialog();

        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("id", getIntent().getExtras().get("hotelId").toString());

        // The place to delete is identified only by the hotelId in the parameter map; the body is
        // an empty JSON object.
        NetWorkUtil.instans().requestPostByAsyBody("hotel/manager/room/delete?", request,"{}", new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.i("delHouse", "UpdatePwActivity onSuccess()" + s);
                HomeDetailEntity dHomeInfo = JSON.parseObject(s, HomeDetailEntity.class);
                if (1 == dHomeInfo.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 276;
                    msg.obj = dHomeInfo;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 277;
                    msg.obj = dHomeInfo.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorInfo) {
                Message msg = Message.obtain();
                msg.what = 277;
                msg.obj = errorInfo;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 房屋查询
     */
    private void queryHouseInfo() {

        // Every query shows a new loading dialog. This includes the one sent right after a
        // successful update, which keeps back navigation blocked until the refresh returns.
        initLoadDialog();

        HashMap<String, String> params = new HashMap<String, String>();
        // Queries by the hotelId extra, not by id, and throws if that extra is missing.
        params.put("id", getIntent().getExtras().get("hotelId").toString());

        NetWorkUtil.instans().requestGetByAsy("hotel/manager/room/info?", params, new NetWorkUtil.ReqCallBack() {

            @Override
            public void onSuccess(String s) {
                Log.i("queryHouseInfo", "UpdatePwActivity onSuccess()" + s);
                HomeDetailEntity userHomeInfo = JSON.parseObject(s, HomeDetailEntity.class);
                if (1 == userHomeInfo.getFlag()) {
                    Message msg = Message.obtain();
                    msg.what = 272;
                    msg.obj = userHomeInfo;
                    callBackUiThread(msg);
                } else {
                    Message msg = Message.obtain();
                    msg.what = 273;
                    msg.obj = userHomeInfo.getMsg();
                    callBackUiThread(msg);
                }
            }

            @Override
            public void onFail(String errorInfo) {
                Message msg = Message.obtain();
                msg.what = 273;
                msg.obj = errorInfo;
                callBackUiThread(msg);
            }
        });
    }

    /**
     * 初始化等待数据框
     */
    private void initLoadDialog() {
        // Creates a new dialog on every call and does not close any earlier one; only this newest
        // instance is closed later.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
    }

}
