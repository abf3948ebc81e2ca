/*
 * Holds the BookApi supplied by injection; it has no methods besides the constructor.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import javax.inject.Inject;

public class BookDiscussionPresenter {

    private BookApi bookApi;

    @Inject
    public BookDiscussionPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }
}
