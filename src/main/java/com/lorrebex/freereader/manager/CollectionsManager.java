/*
 * One shelf list per user, under a key built from the user name. Each operation reads the whole
 * list, changes it in memory and writes it all back. The read and the mutating methods are
 * synchronized on the manager, so these cycles do not interleave.
 */
package com.lorrebex.freereader.manager;

import com.google.gson.reflect.TypeToken;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each user's shelf, stored as JSON in the settings
 */
public class CollectionsManager {

    private static CollectionsManager manager;

    public static CollectionsManager getInstance() {
        return manager == null ? (manager = new CollectionsManager()) : manager;
    }

    /**
     * Most recently read first
     */
    public synchronized List<Recommend.RecommendBooks> getCollectionList(String username) {
        // When getObject yields null, a new empty list is returned. Otherwise entries are sorted
        // by recentReadingTime in descending order, e.g. times 200, 100, 300 come back as 300,
        // 200, 100.
        List<Recommend.RecommendBooks> list = SharedPreferencesUtil.getInstance().getObject(getKey(username),
                new TypeToken<List<Recommend.RecommendBooks>>() {}.getType());
        if (list == null) {
            return new ArrayList<>();
        }
        Collections.sort(list, new Comparator<Recommend.RecommendBooks>() {
            @Override
            public int compare(Recommend.RecommendBooks lhs, Recommend.RecommendBooks rhs) {
                return Long.compare(rhs.recentReadingTime, lhs.recentReadingTime);
            }
        });
        return list;
    }

    public synchronized void putCollectionList(String username, List<Recommend.RecommendBooks> list) {
        SharedPreferencesUtil.getInstance().putObject(getKey(username), list);
    }

    /**
     * Not synchronized itself, but it reads through the synchronized getCollectionList. It matches
     * on book_id, so a null bookId never matches.
     */
    public boolean isCollected(String username, String bookId) {
        for (Recommend.RecommendBooks book : getCollectionList(username)) {
            if (book.book_id != null && book.book_id.equals(bookId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void add(String username, Recommend.RecommendBooks book) {
        // A book whose book_id is already on the shelf is ignored. Taking the lock again through
        // isCollected works because Java monitors are reentrant.
        if (isCollected(username, book.book_id)) {
            return;
        }
        List<Recommend.RecommendBooks> list = getCollectionList(username);
        // The new book gets the current time and goes first, which matches the order the next read
        // sorts into.
        book.recentReadingTime = System.currentTimeMillis();
        list.add(0, book);
        putCollectionList(username, list);
    }

    public synchronized void remove(String username, String bookId) {
        List<Recommend.RecommendBooks> list = getCollectionList(username);
        // Walks backwards so that removing an entry does not shift the ones still to be checked;
        // every entry with this book_id is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (bookId != null && bookId.equals(list.get(i).book_id)) {
                list.remove(i);
            }
        }
        putCollectionList(username, list);
    }

    /**
     * bookId is the id of the shelf book's current source
     */
    public synchronized void setRecentReadingTime(String username, String bookId) {
        List<Recommend.RecommendBooks> list = getCollectionList(username);
        for (Recommend.RecommendBooks book : list) {
            // Matches the source id field, not book_id. It writes only when a match is found, so
            // no match leaves the stored list untouched.
            if (bookId != null && bookId.equals(book.id)) {
                book.recentReadingTime = System.currentTimeMillis();
                putCollectionList(username, list);
                return;
            }
        }
    }

    private String getKey(String username) {
        return "collection-" + username;
    }
}
