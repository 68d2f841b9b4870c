/*
 * Language picker screen that uses three parallel arrays to map each row to its checkbox and
 * language type by index. onCreate ticks the checkbox whose type equals the current type from
 * Languagetils and registers this activity as each row's click listener. onClick finds the tapped
 * row's index, applies that type through Languagetils, posts an OnChangeLanguageEvent with it and
 * closes the screen.
 */
package com.mivoria.z1.fragment.person.language;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.utils.language.LanguageType;
import com.mivoria.z1.utils.language.OnChangeLanguageEvent;
import com.mivoria.z1.view.TitleView;

import de.greenrobot.event.EventBus;

/**
 * 多语言切换：跟随系统 / 简体中文 / English / 繁體中文，勾选当前语言；选中后保存、应用并发 OnChangeLanguageEvent，关闭页面。
 */
public class ChangeLanguageActivity extends BaseActivity {

    /** 行 id 与语言类型一一对应 */
    private static final int[] ROWS = {R.id.rl_language_system, R.id.rl_language_en, R.id.rl_language_simplified, R.id.rl_language_traditional};
    /**
     * Must keep the same length and order as ROWS and TYPES, because entry i of each array
     * describes the same row.
     */
    private static final int[] CHECKS = {R.id.cb_language_system, R.id.cb_language_en, R.id.cb_language_simplified, R.id.cb_language_traditional};
    private static final int[] TYPES = {LanguageType.LANGUAGE_FOLLOW_SYSTEM, LanguageType.LANGUAGE_EN,
            LanguageType.LANGUAGE_CHINESE_SIMPLIFIED, LanguageType.LANGUAGE_CHINESE_TRADITIONAL};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        TitleView titleView = findViewById(R.id.title_change_language);
        titleView.setHead(R.string.language_title);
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
        // One box is ticked when the current type matches an entry of TYPES. If it matches none,
        // all boxes stay unchecked.
        int current = Languagetils.getLanguageType(this);
        for (int i = 0; i < ROWS.length; i++) {
            findViewById(ROWS[i]).setOnClickListener(this);
            ((CheckBox) findViewById(CHECKS[i])).setChecked(TYPES[i] == current);
        }
    }

    @Override
    public void onClick(View v) {
        // A click from a view that is not in ROWS matches nothing and is ignored.
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i]) {
                // changeLanguage runs before the event is posted, so subscribers react only after
                // the change call has returned.
                Languagetils.changeLanguage(this, TYPES[i]);
                EventBus.getDefault().post(new OnChangeLanguageEvent(TYPES[i]));
                finish();
                return;
            }
        }
    }

    @Override
    public void callBackUiThread(Message msg) {
    }
}
