/*
 * Shows a plain-text screen under a back toolbar; the layout's single text view is filled with the
 * user protocol string. CodeConvertActivity extends this class and overwrites the title and text
 * afterwards.
 */
package com.lorrebex.freereader.ui2.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.base.BaseActivity;

/**
 * 用户协议
 */
public class ProtocolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_text);
        BaseActivity.initBackToolbar(this).setTitle(R.string.protocol_title);
        ((TextView) findViewById(R.id.tvPlainText)).setText(R.string.user_protocol);
    }
}
