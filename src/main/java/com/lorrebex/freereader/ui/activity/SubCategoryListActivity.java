/*
 * Reuses the search screen as a category list: the "name" extra titles the toolbar and, together
 * with the "gender" extra, selects the books through getCategoryBooks.
 */
package com.lorrebex.freereader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Books in a category, titled with the category name; a tap opens the book details
 */
public class SubCategoryListActivity extends SearchActivity {

    public static final String INTENT_NAME = "name";
    public static final String INTENT_GENDER = "gender";

    public static void startActivity(Context context, String name, String gender) {
        context.startActivity(new Intent(context, SubCategoryListActivity.class)
                .putExtra(INTENT_NAME, name)
                .putExtra(INTENT_GENDER, gender));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(INTENT_NAME);
        // Gender goes to the API unchanged; if the extra is missing, null is passed.
        showBooks(name, bookApi.getCategoryBooks(name, getIntent().getStringExtra(INTENT_GENDER)));
    }
}
