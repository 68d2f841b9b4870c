/*
 * Edits the position text of a house and saves it. The screen starts from the "place" extra and
 * refuses an entry that is empty after trimming. It then rebuilds the house as a JSON object from
 * the other intent extras plus the new place, and posts that object as the request body to
 * "house/addHouse?". The reply's flag picks message code 270 or 271, and callBackUiThread then
 * either toasts success and closes or toasts the error.
 */
package com.mivoria.z1.homemanage;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.database.entity.entity4.HomeDetailEntity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.ToastUtil;
import com.mivoria.z1.view.TitleView;

import java.util.HashMap;

/**
 * 场所位置：显示并修改房屋的位置文字，整个房屋资料（MyNewHomeActivity 传来的 extras）以 JSON 交给 house/addHouse 保存。
 */
public class HomePositionActivity extends BaseActivity {
    private EditText positionEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_position);
        TitleView titleView = (TitleView) findViewById(R.id.title_home_position);
        titleView.setHead(R.string.home_position_title);
        titleView.setHeadFuntionGone();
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
        positionEt = (EditText) findViewById(R.id.et_home_position);
        // Read as an Object, so a non-string extra is still shown through toString(); with no
        // extra the field stays empty.
        Object place = getIntent().getExtras().get("place");
        if (place != null) {
            positionEt.setText(place.toString());
        }
        findViewById(R.id.bt_save_position).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_save_position) {
            // Trimmed before the check, so input of only spaces counts as empty and any other
            // input is saved without its outer spaces.
            String place = positionEt.getText().toString().trim();
            if (TextUtils.isEmpty(place)) {
                ToastUtil.show(this, "位置不能为空");
                return;
            }
            savePosition(place);
        }
    }

    private void savePosition(String place) {
        // Every house field is copied back from the incoming extras, so the save sends the whole
        // house and not just its place; a missing extra is put as null.
        Bundle extras = getIntent().getExtras();
        JSONObject house = new JSONObject();
        house.put("id", extras.get("id"));
        house.put("name", extras.get("name"));
        house.put("houseCategory", extras.get("houseCategory"));
        house.put("houseTypeCode", extras.get("houseTypeCode"));
        house.put("floorList", extras.get("floorList"));
        // The intent keys "latitude" and "longitude" are renamed to "lat" and "lon" in the body.
        house.put("lat", extras.get("latitude"));
        house.put("lon", extras.get("longitude"));
        house.put("place", place);
        // The empty map carries no form parameters; all the data goes in the JSON body.
        NetWorkUtil.instans().requestPostByAsyBody("house/addHouse?", new HashMap<String, Object>(), house.toJSONString(), new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.i("HomePositionActivity", "addHouse onSuccess()" + result);
                HomeDetailEntity entity = JSON.parseObject(result, HomeDetailEntity.class);
                Message msg = Message.obtain();
                // 270 when the flag is 1, otherwise 271, which carries the server message.
                msg.what = 1 == entity.getFlag() ? 270 : 271;
                msg.obj = entity.getMsg();
                callBackUiThread(msg);
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain();
                // Failures share 271, so they reach the same toast.
                msg.what = 271;
                msg.obj = error;
                callBackUiThread(msg);
            }
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
        switch (msg.what) {
            case 270:
                ToastUtil.show(this, "修改成功");
                // The screen closes only on success; on failure it stays open so the user can
                // retry.
                finish();
                break;
            case 271:
                // Falls back to a fixed failure text when no message came back.
                ToastUtil.show(this, msg.obj == null ? "修改失败" : msg.obj.toString());
                break;
        }
    }
}
