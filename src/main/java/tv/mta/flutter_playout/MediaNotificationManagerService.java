/*
 * Bound service that owns one PlayoutHandler at a time and tears it down when the handler is
 * replaced, when all clients unbind, when the service is destroyed, or when its task is removed.
 * Clients bind, cast the binder to LocalBinder to reach this instance in the same process, then
 * call setPlayoutHandler.
 */
package tv.mta.flutter_playout;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Service for managing media notification.
 *
 */
public class MediaNotificationManagerService extends Service {

    private PlayoutHandler playoutHandler;

    private final Binder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public MediaNotificationManagerService getService() {
            return MediaNotificationManagerService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setPlayoutHandler(PlayoutHandler playoutHandler) {
        // The previous handler is destroyed before the new one is stored, so at most one is held;
        // passing null just destroys the current one.
        PlayoutHandler oldHandler = this.playoutHandler;
        if (oldHandler != null) {
            oldHandler.onDestroy();
        }
        this.playoutHandler = playoutHandler;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        try {
            playoutHandler.onDestroy();
        } catch(Exception e) {}
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        if (playoutHandler != null) {
            playoutHandler.onDestroy();
        }
        //Handling termination when from overview screen
        stopSelf();
    }

    // system called this when all bindings are disconnected
    @Override
    public boolean onUnbind(Intent intent) {
        // Returning false means onRebind is not called for later bindings. No teardown path clears
        // the field, so the same handler can receive onDestroy again when the service itself is
        // destroyed.
        try {
            playoutHandler.onDestroy();
            stopSelf();
        } catch(Exception e) {}
        return false;
    }
}
