/*
 * Reuses the plain-text agreement screen and replaces its title and text once the parent's
 * onCreate has set the layout and the default title.
 */
package com.lorrebex.freereader.ui2.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lorrebex.freereader.R;

/**
 * Transcoding statement: the user agreement screen with another title and text
 */
public class CodeConvertActivity extends ProtocolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the toolbar and the text view exist only after the parent has inflated
        // activity_plain_text.
        super.onCreate(savedInstanceState);
        ((Toolbar) findViewById(R.id.common_toolbar)).setTitle(R.string.code_convert_title);
        ((TextView) findViewById(R.id.tvPlainText)).setText(R.string.transcoding_statement);
    }
}
