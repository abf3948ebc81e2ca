/*
 * Background service that runs a push check through the injected PushPresenter each time it is
 * started. Injection and attaching this service as the view happen once in onCreate, so mPresenter
 * is ready before the first onStartCommand; onDestroy detaches it. doPush receives the recommended
 * books through PushContract.View. It posts at most one notification that opens MainActivity, only
 * when canPush agrees with the user's preferences, and then broadcasts a stop request. showError
 * and complete are empty.
 */
package com.lorrebex.freereader.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.ReaderApplication;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.component.DaggerBookComponent;
import com.lorrebex.freereader.MainActivity;
import com.lorrebex.freereader.ui.contract.PushContract;
import com.lorrebex.freereader.ui.presenter.PushPresenter;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class ReaderPushService extends Service implements PushContract.View {

    /**
     * ReaderPushAlarm sets this action, but onStartCommand never reads it, so every start runs the
     * check whatever the action.
     */
    public static final String ACTION_PUSH = "com.my.reader.push.action.push";

    @Inject PushPresenter mPresenter;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs before the first onStartCommand, so mPresenter is injected and attached
        // before handleAction uses it.
        init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleAction();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if(mPresenter != null) mPresenter.detachView();
        super.onDestroy();
    }

    private void init(){
        // Depends on ReaderApplication's instance and its AppComponent being ready when the
        // service is created.
        DaggerBookComponent.builder()
                .appComponent(ReaderApplication.getsInstance().getAppComponent())
                .build()
                .inject(this);
        mPresenter.attachView(this);
    }

    private void handleAction(){
        mPresenter.checkPush();
    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void doPush(List<Recommend.RecommendBooks> recommendBooksList) {
        // Returns before the stop broadcast, so when pushing is not allowed the service keeps
        // running until something else stops it.
        if(!canPush()) return;
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // android.R.attr.id is used only as the request code; FLAG_UPDATE_CURRENT reuses a
        // matching PendingIntent and updates its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,android.R.attr.id,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        // Uses the ringtone type, not the notification sound type.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setContentText("您的书架有更新了，快去看看吧");

        // Sound is added only when the push_sound_enable preference is true and a default URI
        // exists; otherwise the notification is silent.
        if(SharedPreferencesUtil.getInstance().getBoolean("push_sound_enable") && defaultSoundUri != null){
            builder.setSound(defaultSoundUri);
        }
        Notification notification = builder.build();
        // FLAG_INSISTENT repeats the sound until the notification is cancelled or the notification
        // shade is opened.
        notification.flags |= Notification.FLAG_INSISTENT;
        // The fixed id 1 makes each new push replace the previous notification instead of adding
        // another.
        manager.notify(1,notification);
        sendBroadcast(new Intent(ReaderPushReceiver.ACTION_STOP_PUSH_SERVICE));
    }

    /**
     * push_enable off gives false. With push_time_enable off, any hour passes. With it on, only
     * hours 7 to 23 pass: at 06:59 the hour is 6 and the result is false, and at 07:00 it is true.
     * HOUR_OF_DAY never exceeds 23, so only the lower bound can reject.
     */
    private boolean canPush(){
        if(SharedPreferencesUtil.getInstance().getBoolean("push_enable")){
            if(SharedPreferencesUtil.getInstance().getBoolean("push_time_enable")){
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if(currentHour > 6 && currentHour < 24)
                    return true;
                else return  false;
            }else {
                return true;
            }
        }
        return false;
    }
}
