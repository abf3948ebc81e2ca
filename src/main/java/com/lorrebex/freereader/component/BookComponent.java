/*
 * Dagger component that takes its bindings from AppComponent and fills fields in three activities
 * and the push service. Each inject method returns the object it was given.
 */
package com.lorrebex.freereader.component;

import com.lorrebex.freereader.push.ReaderPushService;
import com.lorrebex.freereader.ui.activity.BookDetailActivity;
import com.lorrebex.freereader.ui.activity.FeedbackActivity;
import com.lorrebex.freereader.ui.activity.ReadActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class)
public interface BookComponent {

    BookDetailActivity inject(BookDetailActivity activity);

    FeedbackActivity inject(FeedbackActivity activity);

    ReadActivity inject(ReadActivity activity);

    ReaderPushService inject(ReaderPushService service);
}
