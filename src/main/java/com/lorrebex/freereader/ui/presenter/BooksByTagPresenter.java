/*
 * Holds an injected BookApi; the class declares no requests of its own.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;

import javax.inject.Inject;

public class BooksByTagPresenter {

    private BookApi bookApi;

    @Inject
    public BooksByTagPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }
}
