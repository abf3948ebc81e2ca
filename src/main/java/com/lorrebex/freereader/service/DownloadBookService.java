package com.lorrebex.freereader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorrebex.freereader.ReaderApplication;
import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.bean.BookMixAToc;
import com.lorrebex.freereader.bean.ChapterRead;
import com.lorrebex.freereader.bean.support.DownloadMessage;
import com.lorrebex.freereader.bean.support.DownloadProgress;
import com.lorrebex.freereader.bean.support.DownloadQueue;
import com.lorrebex.freereader.manager.CacheManager;
import com.lorrebex.freereader.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads chapters in the background. post() adds a queue to a static list (kept while the service is
 * down); while the service runs (onCreate to onDestroy, started by MainActivity) one worker thread takes
 * the queues in turn: chapters start..end (1-based, list index chapter - 1) not cached by CacheManager are
 * fetched with BookApi.getChapterRead(url) and saved; each chapter posts a DownloadProgress ("正在下载 3/10"),
 * a finished queue DownloadMessage(isComplete = true). cancel() empties the queues and stops the current one.
 */
public class DownloadBookService extends Service {

    private static final List<DownloadQueue> sQueues = new ArrayList<>();
    /**
     * Moved on by cancel(); a queue taken under an older value stops. Guarded by sQueues.
     */
    private static int sGeneration = 0;

    private volatile boolean mRunning;
    private Thread mWorker;

    public static void post(DownloadQueue queue) {
        if (queue == null || queue.list == null) {
            return;
        }
        // The caller's list may change while the worker reads it, so the queue keeps a copy.
        DownloadQueue copy = new DownloadQueue(queue.bookId,
                new ArrayList<BookMixAToc.mixToc.Chapters>(queue.list), queue.start, queue.end);
        synchronized (sQueues) {
            sQueues.add(copy);
            sQueues.notifyAll();
        }
    }

    public static void cancel() {
        synchronized (sQueues) {
            sQueues.clear();
            sGeneration++;
            sQueues.notifyAll();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRunning = true;
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                work();
            }
        }, "DownloadBookService");
        mWorker.setDaemon(true);
        mWorker.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mRunning = false;
        synchronized (sQueues) {
            sQueues.notifyAll();
        }
        mWorker.interrupt();
        super.onDestroy();
    }

    private void work() {
        while (mRunning) {
            DownloadQueue queue;
            int generation;
            synchronized (sQueues) {
                while (mRunning && sQueues.isEmpty()) {
                    try {
                        sQueues.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (!mRunning) {
                    return;
                }
                queue = sQueues.remove(0);
                generation = sGeneration;
            }
            download(queue, generation);
        }
    }

    private boolean isCanceled(int generation) {
        synchronized (sQueues) {
            return !mRunning || generation != sGeneration;
        }
    }

    private void download(DownloadQueue queue, int generation) {
        int start = Math.max(1, queue.start);
        int end = Math.min(queue.end, queue.list.size());
        if (end < start) {
            return;
        }
        int total = end - start + 1;
        int failed = 0;
        BookApi bookApi = ReaderApplication.getsInstance().getAppComponent().getReaderApi();
        for (int chapter = start; chapter <= end; chapter++) {
            if (isCanceled(generation)) {
                return;
            }
            if (CacheManager.getInstance().getChapterFile(queue.bookId, chapter) == null) {
                try {
                    ChapterRead data = bookApi.getChapterRead(queue.list.get(chapter - 1).url).toBlocking().first();
                    if (data != null && data.body != null && data.body.length() > 0) {
                        CacheManager.getInstance().saveChapterFile(queue.bookId, chapter, data);
                    } else {
                        failed++;
                    }
                } catch (Exception e) {
                    if (isCanceled(generation)) {
                        return;
                    }
                    failed++;
                    LogUtils.e("DownloadBookService", queue.bookId + " chapter " + chapter + ": " + e);
                }
            }
            EventBus.getDefault().post(new DownloadProgress(queue.bookId,
                    "正在下载 " + (chapter - start + 1) + "/" + total));
        }
        EventBus.getDefault().post(new DownloadMessage(queue.bookId,
                failed == 0 ? "下载完成" : "下载完成，" + failed + "章下载失败", true));
    }
}
