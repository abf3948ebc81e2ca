/*
 * Stores a constructor-injected BookApi and defines no behaviour beyond that.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import javax.inject.Inject;

public class BookDiscussionDetailPresenter {

    private BookApi bookApi;

    @Inject
    public BookDiscussionDetailPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }
}
