/*
 * Injected with a BookApi that it keeps; it defines no request and no view callback.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import javax.inject.Inject;

public class BookHelpDetailPresenter {

    private BookApi bookApi;

    @Inject
    public BookHelpDetailPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }
}
