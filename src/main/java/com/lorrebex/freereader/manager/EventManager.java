/*
 * Posts refresh events on the default EventBus so subscribers rebuild the collection list or its
 * icon; each call sends a new, empty event object.
 */
package com.lorrebex.freereader.manager;

import com.lorrebex.freereader.bean.support.RefreshCollectionIconEvent;
import com.lorrebex.freereader.bean.support.RefreshCollectionListEvent;

import org.greenrobot.eventbus.EventBus;

public class EventManager {

    public static void refreshCollectionList() {
        EventBus.getDefault().post(new RefreshCollectionListEvent());
    }

    public static void refreshCollectionIcon() {
        EventBus.getDefault().post(new RefreshCollectionIconEvent());
    }
}
