package com.lorrebex.freereader.ui2.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lorrebex.freereader.R;

/**
 * 转码声明：与用户协议同一个界面，换了标题和正文
 */
public class CodeConvertActivity extends ProtocolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Toolbar) findViewById(R.id.common_toolbar)).setTitle(R.string.code_convert_title);
        ((TextView) findViewById(R.id.tvPlainText)).setText(R.string.transcoding_statement);
    }
}
