/*
 * Reuses the search screen as an author list: the "author" extra becomes the toolbar title and
 * searchBooksByAuthor supplies the books.
 */
package com.lorrebex.freereader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Books by one author; a tap opens the book details
 */
public class SearchByAuthorActivity extends SearchActivity {

    public static final String INTENT_AUTHOR = "author";

    public static void startActivity(Context context, String author) {
        context.startActivity(new Intent(context, SearchByAuthorActivity.class)
                .putExtra(INTENT_AUTHOR, author));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String author = getIntent().getStringExtra(INTENT_AUTHOR);
        // Runs after super.onCreate, so the toolbar, the list and bookApi already exist; the
        // search bar is hidden.
        showBooks(author, bookApi.searchBooksByAuthor(author));
    }
}
