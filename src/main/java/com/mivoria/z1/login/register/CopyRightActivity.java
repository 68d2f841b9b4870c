package com.mivoria.z1.login.register;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.activity.BaseActivity;
import com.mivoria.z1.listener.OnTitleItemClickListener;
import com.mivoria.z1.view.TitleView;

/**
 * 版权声明（注册页底部“版权声明”进入）
 */
public class CopyRightActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_right);
        TitleView title = findViewById(R.id.title_copy_right);
        title.setHead(R.string.copyright_title);
        title.setTitleListener(new OnTitleItemClickListener() {
            @Override
            public void onBack() {
                finish();
            }

            // The title bar's function callbacks are unused; only back does anything.
            @Override
            public void onFunction() {
            }

            @Override
            public void onFunctionText() {
            }
        });
        ((TextView) findViewById(R.id.tv_copy_right)).setText(R.string.copyright_content);
    }

    /**
     * Empty because nothing on this screen sends requests.
     */
    @Override
    public void callBackUiThread(Message msg) {
    }
}
