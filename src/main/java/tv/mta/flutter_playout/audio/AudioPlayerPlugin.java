/*
 * Answers play, pause, resume and stop on the "tv.mta/AudioPlayer" channel, and drives one
 * MediaPlayer and one MediaSessionCompat at a time. play builds both and starts playback once
 * asynchronous preparation ends. The first play also listens for media-button broadcasts and binds
 * MediaNotificationManagerService, which receives this object as its handler. Every start or pause
 * reposts the single notification, whose one action sends the opposite media key back through the
 * receiver. onDestroy is the shared teardown for stop, the STOP key and the service.
 */
package tv.mta.flutter_playout.audio;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;

import java.io.IOException;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import tv.mta.flutter_playout.MediaNotificationManagerService;
import tv.mta.flutter_playout.NotificationHelper;
import tv.mta.flutter_playout.PlayoutHandler;
import tv.mta.flutter_playout.ResourceIds;

/** Plays audio for "tv.mta/AudioPlayer", with a media notification while it plays or is paused. */
public class AudioPlayerPlugin implements MethodChannel.MethodCallHandler, PlayoutHandler {

    private static final String NOTIFICATION_CHANNEL_ID = "tv.mta/AudioPlayer";
    /**
     * The id is fixed, so each notify replaces the previous notification and the cancel in
     * onDestroy removes whichever is shown.
     */
    private static final int NOTIFICATION_ID = 1;

    private final Activity activity;
    /**
     * The receiver is registered and the service bound on this application context, so onDestroy
     * must unregister and unbind on the same object.
     */
    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * mediaPlayer and mediaSession are null before the first play and after release. pause and
     * resume check mediaPlayer for null, so key presses and calls at those times do nothing.
     */
    private MediaPlayer mediaPlayer;
    private MediaSessionCompat mediaSession;

    /** True while the media button receiver is registered and the service is bound. */
    private boolean bound;

    /**
     * Handles media keys that arrive as ACTION_MEDIA_BUTTON broadcasts, including those sent by
     * the notification's action.
     */
    private final BroadcastReceiver mediaButtonReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Any other key code, such as a play-pause toggle, falls through and does nothing.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    resume();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    pause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    onDestroy();
                    break;
            }
        }
    };

    /**
     * Once the bind made by the first play completes, this hands the plugin to the service. An
     * unexpected disconnect changes nothing here.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ((MediaNotificationManagerService.LocalBinder) binder).getService()
                    .setPlayoutHandler(AudioPlayerPlugin.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {}
    };

    /**
     * Only registerWith builds an instance, from the registrar's activity.
     */
    private AudioPlayerPlugin(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    "Audio playback", NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Each call makes a separate plugin instance and sets it as the channel's handler.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        new MethodChannel(registrar.messenger(), "tv.mta/AudioPlayer")
                .setMethodCallHandler(new AudioPlayerPlugin(registrar.activity()));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every handled method answers success(true). If the url is missing, NO_URL comes back
        // before play runs, so the current player is untouched. PLAY_FAILED comes from
        // setDataSource, after release() has already stopped any previous player.
        switch (call.method) {
            case "play":
                String url = call.argument("url");
                if (url == null) {
                    result.error("NO_URL", "play needs a url", null);
                    return;
                }
                try {
                    play(url, call.argument("title"), call.argument("subtitle"));
                } catch (IOException e) {
                    result.error("PLAY_FAILED", e.getMessage(), null);
                    return;
                }
                break;
            case "pause":
                pause();
                break;
            case "resume":
                resume();
                break;
            case "stop":
                onDestroy();
                break;
            // Unknown methods return before the success below, so every call gets exactly one
            // answer.
            default:
                result.notImplemented();
                return;
        }
        result.success(true);
    }

    /** Replaces any player; the service stays bound, as handing this over again would destroy it. */
    private void play(String url, String title, String subtitle) throws IOException {
        // Releasing first means a second play never leaves two players or two sessions alive.
        release();
        mediaSession = new MediaSessionCompat(context, "AudioPlayer");
        // The subtitle is stored as the artist. A null title or subtitle is passed through
        // unchanged.
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, subtitle)
                .build());
        mediaPlayer = new MediaPlayer();
        // start is valid only on a prepared player. Playback and the first notification therefore
        // wait for prepareAsync to report on this listener.
        mediaPlayer.setOnPreparedListener(player -> resume());
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
        // Only the first play after construction or after onDestroy registers and binds. Later
        // plays reuse both, which matches the single unregister and unbind in onDestroy.
        if (!bound) {
            bound = true;
            context.registerReceiver(mediaButtonReceiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
            context.bindService(new Intent(context, MediaNotificationManagerService.class), connection,
                    Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * This does nothing when nothing is playing, so a second pause, or a pause during preparation,
     * posts no notification.
     */
    private void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            showNotification(false);
        }
    }

    /**
     * start also continues a paused player. There is no isPlaying check, so resuming while already
     * playing just reposts the Pause notification.
     */
    private void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            showNotification(true);
        }
    }

    /**
     * Rebuilds the whole notification from the current session each time. The one action offers
     * the opposite state: for example, playing=true gives ic_pause, "Pause" and
     * KEYCODE_MEDIA_PAUSE, which the receiver maps back to pause().
     */
    private void showNotification(boolean playing) {
        NotificationCompat.Builder builder = NotificationHelper.createNotification(activity, context,
                mediaSession, NOTIFICATION_CHANNEL_ID);
        int keyCode = playing ? KeyEvent.KEYCODE_MEDIA_PAUSE : KeyEvent.KEYCODE_MEDIA_PLAY;
        builder.addAction(playing ? ResourceIds.ic_pause : ResourceIds.ic_play, playing ? "Pause" : "Play",
                NotificationHelper.createMediaButtonIntent(context, keyCode));
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Nulling after release lets pause, resume and a later release treat the player as gone. The
     * notification and the binding are left to onDestroy.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
    }

    /** Stops. The service calls it again once unbound, which finds nothing left to do. */
    @Override
    public void onDestroy() {
        release();
        // Cancelling an id that is not shown does nothing, so stop with nothing playing is
        // harmless.
        notificationManager.cancel(NOTIFICATION_ID);
        // bound is cleared before unbinding. If the service calls back into onDestroy, this block
        // is skipped instead of unregistering and unbinding twice.
        if (bound) {
            bound = false;
            context.unregisterReceiver(mediaButtonReceiver);
            context.unbindService(connection);
        }
    }
}
