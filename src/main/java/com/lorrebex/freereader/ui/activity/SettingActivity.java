/*
 * Binds three switches to boolean preferences under "push_enable", "push_time_enable" and
 * "push_sound_enable". Each switch starts from its stored value and writes the new value on every
 * toggle, so the settings are saved at once and not when the screen closes.
 */
package com.lorrebex.freereader.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

/**
 * Push settings: three switches, stored under the keys ReaderPushService reads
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
        CompoundButton button = findViewById(id);
        // Read with the one-argument getBoolean, as ReaderPushService does, so the defaults match
        button.setChecked(SharedPreferencesUtil.getInstance().getBoolean(key));
        // The listener is added after setChecked, so the initial value isn't written back as if it
        // were a change.
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.getInstance().putBoolean(key, isChecked);
            }
        });
    }
}
