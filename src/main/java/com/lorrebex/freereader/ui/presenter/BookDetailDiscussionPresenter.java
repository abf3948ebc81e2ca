/*
 * Receives a BookApi by constructor injection and stores it; it declares no request methods.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import javax.inject.Inject;

public class BookDetailDiscussionPresenter {

    private BookApi bookApi;

    @Inject
    public BookDetailDiscussionPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }
}
