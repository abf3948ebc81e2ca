package com.lorrebex.freereader.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

/**
 * 推送设置：三个开关，存于 ReaderPushService 读取的键
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        BaseActivity.initBackToolbar(this).setTitle(R.string.setting_title);

        bindSwitch(R.id.swPushEnable, "push_enable");
        bindSwitch(R.id.swPushTime, "push_time_enable");
        bindSwitch(R.id.swPushSound, "push_sound_enable");
    }

    private void bindSwitch(int id, final String key) {
        CompoundButton button = (CompoundButton) findViewById(id);
        // 与 ReaderPushService 一样用单参数 getBoolean 读取，默认值一致
        button.setChecked(SharedPreferencesUtil.getInstance().getBoolean(key));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.getInstance().putBoolean(key, isChecked);
            }
        });
    }
}
