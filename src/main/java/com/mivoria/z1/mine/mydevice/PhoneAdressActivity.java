/*
 * Reads every phone entry from the system contacts into two parallel lists, shows them as "name
 * number" rows and returns the tapped number to the caller. readContacts must run before the rows
 * are built, because both the rows and the click handler index the lists it fills.
 */
package com.mivoria.z1.mine.mydevice;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录：列出联系人，点击后以 "phoneNumber" 返回所选号码（去掉空格、横线与 +86）
 */
public class PhoneAdressActivity extends BaseActivity {

    /**
     * names and phones are filled together in readContacts, so the same index gives a contact's
     * name and that contact's cleaned number.
     */
    private final List<String> names = new ArrayList<>();
    private final List<String> phones = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_adress);
        TitleView titleView = findViewById(R.id.title_phone_adress);
        titleView.setHead(R.string.phone_adress_title);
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
        ListView listView = findViewById(R.id.lv_phone_adress);
        TextView emptyTv = findViewById(R.id.tv_phone_adress_empty);
        readContacts();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            rows.add(names.get(i) + "  " + phones.get(i));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty view appears when no entry was read, which includes the case where the query
        // failed.
        listView.setEmptyView(emptyTv);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes phones directly because rows was built from the lists in the
                // same order.
                intent.putExtra("phoneNumber", phones.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void readContacts() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            // A null cursor ends the loop at once and leaves both lists empty.
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(1);
                // An entry without a number is skipped before either list is touched, so names and
                // phones keep the same length.
                if (number == null) {
                    continue;
                }
                // Spaces and dashes are removed first so the +86 check also matches spaced
                // numbers; for example, "+86 12-34" becomes "+861234" and then "1234".
                number = number.replace(" ", "").replace("-", "");
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                names.add(cursor.getString(0));
                phones.add(number);
            }
        } catch (Exception e) {
            // Any failure here, such as a query refused without contacts permission, is only
            // printed; entries read before the failure stay in the lists.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
