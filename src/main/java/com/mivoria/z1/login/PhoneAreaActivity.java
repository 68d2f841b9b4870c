/*
 * Lets the user pick a phone area code from a fixed list, returns it as the "phoneArea" result
 * extra with RESULT_OK, and then closes.
 */
package com.mivoria.z1.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;

/**
 * 选择手机号区号，结果以 "phoneArea"（如 "+86"）返回给调用界面（请求码 286）
 */
public class PhoneAreaActivity extends BaseActivity {

    private static final String[] AREA_NAMES = {"中国大陆", "中国香港", "中国澳门", "中国台湾"};
    /**
     * Parallel to AREA_NAMES: index i of both arrays describes the same region, so the two must
     * keep the same length and order.
     */
    private static final String[] AREA_CODES = {"+86", "+852", "+853", "+886"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_area);
        String[] items = new String[AREA_NAMES.length];
        for (int i = 0; i < AREA_NAMES.length; i++) {
            // Each row shows the name, then the code, so the second row ends in " +852".
            items[i] = AREA_NAMES[i] + " " + AREA_CODES[i];
        }
        ListView listView = findViewById(R.id.lv_phone_area);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // The list position indexes AREA_CODES directly, which works because the rows were
            // built in the same order.
            intent.putExtra("phoneArea", AREA_CODES[position]);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
