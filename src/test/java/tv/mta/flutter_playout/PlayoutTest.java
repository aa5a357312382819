/*
 * Drives the flutter_playout plugins through Dart and Robolectric. It covers the video view's url
 * and dispose, and the audio player's playback, notification, media keys and teardown, whether
 * triggered by Dart or by MediaNotificationManagerService. Two custom shadows let media
 * controllers see the metadata a session sets, so the notification's title and text can be
 * checked. The instance initializer captures the shadow of each MediaPlayer created. The helpers
 * idle the main looper before checking player state and the single active notification.
 */
package tv.mta.flutter_playout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.IBinder;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

import org.evvelia.evvelia.Dart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlayoutTest.SessionMetadata.class, PlayoutTest.ControllerMetadata.class})
public class PlayoutTest {

    private final Dart dart = new Dart();

    // The shadow of the newest MediaPlayer. It stays null when no call reaches new MediaPlayer().
    private ShadowMediaPlayer player;

    {
        // setCreateListener is static, so each test instance points it at its own field.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    /** Hands a session's metadata to its controllers until it is released, as the system does. */
    @Implements(MediaSession.class)
    public static class SessionMetadata extends ShadowMediaSession {
        /**
         * This value is static, so one value is shared by every session and controller. Because
         * play() releases the old session before setting new metadata, the release clears the old
         * value first and the new one remains.
         */
        static MediaMetadata metadata;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            SessionMetadata.metadata = metadata;
        }

        @Implementation
        protected void release() {
            // assertTornDown treats null here as proof that the session was released.
            metadata = null;
        }
    }

    @Implements(MediaController.class)
    public static class ControllerMetadata extends ShadowMediaController {
        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            // Every controller reports the latest metadata set on any session, until a release
            // clears it.
            return SessionMetadata.metadata;
        }
    }

    private void play() {
        String url = "https://example.org/a.mp3";
        // MediaInfo(60000, 0) gives a 60-second duration and a 0 ms preparation delay. The
        // prepared callback therefore fires at the next looper idle, which assertShows performs
        // first.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        args.put("title", "Title");
        args.put("subtitle", "Subtitle");
        assertEquals(true, dart.call("tv.mta/AudioPlayer", "play", args).answer);
        // That idle runs onPrepared, which leads to resume(), so the player is STARTED and the
        // notification offers Pause.
        assertShows(STARTED, ResourceIds.ic_pause, "Pause");
    }

    private static void idle() {
        // Runs pending main-looper work: prepared callbacks, broadcasts from PendingIntents, and
        // service connections.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification notification() {
        StatusBarNotification[] shown = RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class).getActiveNotifications();
        // Returns null when nothing is shown; otherwise the first active notification, which is
        // the plugin's only one.
        return shown.length == 0 ? null : shown[0].getNotification();
    }

    private void assertShows(ShadowMediaPlayer.State state, int icon, String action) {
        idle();
        assertEquals(state, player.getState());
        Notification.Action[] actions = notification().actions;
        // Exactly one action, whose icon and title name the state a tap would switch to.
        assertEquals(1, actions.length);
        assertEquals(icon, actions[0].getIcon().getResId());
        assertEquals(action, actions[0].title);
    }

    private void assertTornDown() {
        idle();
        // END is the state after release(). Null metadata shows the session was released, and no
        // notification shows the cancel ran.
        assertEquals(END, player.getState());
        assertNull(SessionMetadata.metadata);
        assertNull(notification());
    }

    /** The audio player's service, reached by a short binding. */
    private MediaNotificationManagerService service() {
        MediaNotificationManagerService[] service = new MediaNotificationManagerService[1];
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service[0] = ((MediaNotificationManagerService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {}
        };
        Context context = RuntimeEnvironment.getApplication();
        // Connection callbacks are delivered on the main looper, so each step is followed by an
        // idle. Only the service reference from onServiceConnected is kept after unbinding.
        context.bindService(new Intent(context, MediaNotificationManagerService.class), connection,
                Context.BIND_AUTO_CREATE);
        idle();
        context.unbindService(connection);
        idle();
        return service[0];
    }

    @Test
    public void startRegistersTheVideoAndAudioPlayers() {
        assertTrue(dart.view("tv.mta/VideoPlayer", "{}") instanceof VideoView);
        // Stop with nothing playing still answers true.
        assertEquals(true, dart.call("tv.mta/AudioPlayer", "stop", null).answer);
    }

    @Test
    public void videoPlayerPlaysTheUrlUntilDisposed() {
        VideoView videoView = (VideoView) dart.view("tv.mta/VideoPlayer", "{\"url\": \"https://example.org/v.mp4\"}");
        ShadowVideoView shadow = shadowOf(videoView);
        assertEquals("https://example.org/v.mp4", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        // The id is 0 because this is the test's first view.
        assertEquals(true, dart.call("tv.mta/VideoPlayer_0", "dispose", null).answer);
        assertEquals(ShadowVideoView.STOP, shadow.getCurrentVideoState());
        // Methods other than dispose still answer notImplemented after disposal.
        assertTrue(dart.call("tv.mta/VideoPlayer_0", "seek", null).notImplemented);
    }

    @Test
    public void audioPlayerPlaysWithAMediaNotificationUntilStopped() {
        play();
        Notification shown = notification();
        assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Subtitle", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("ic_notification_icon",
                RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shown.getSmallIcon().getResId()));

        dart.call("tv.mta/AudioPlayer", "pause", null);
        assertShows(PAUSED, ResourceIds.ic_play, "Play");
        dart.call("tv.mta/AudioPlayer", "resume", null);
        assertShows(STARTED, ResourceIds.ic_pause, "Pause");
        assertEquals(true, dart.call("tv.mta/AudioPlayer", "stop", null).answer);
        assertTornDown();
    }

    @Test
    public void mediaKeysFromTheNotificationPauseResumeAndStop() throws Exception {
        play();
        // Sending the Pause action's PendingIntent reaches the plugin's receiver as a media key.
        // After the repost, the same slot holds Play, so the second send resumes.
        notification().actions[0].actionIntent.send();
        assertShows(PAUSED, ResourceIds.ic_play, "Play");
        notification().actions[0].actionIntent.send();
        assertShows(STARTED, ResourceIds.ic_pause, "Pause");
        // The notification's deleteIntent, sent when the notification is dismissed, must end in a
        // full teardown.
        notification().deleteIntent.send();
        assertTornDown();
    }

    @Test
    public void playWithoutUrlAnswersAnErrorAndPlaysNothing() {
        // A map without a url gives NO_URL. After idling, there is still no player and no
        // notification.
        assertEquals("NO_URL", dart.call("tv.mta/AudioPlayer", "play", new HashMap<>()).error);
        idle();
        assertNull(player);
        assertNull(notification());
    }

    @Test
    public void audioPlayerHandsItselfToTheServiceThatTearsItDownWhenReplaced() {
        play();
        // Giving the service another handler, here an empty lambda, must destroy the previous one,
        // which is the audio player.
        service().setPlayoutHandler(() -> {});
        assertTornDown();
    }

    @Test
    public void serviceTearsThePlayerDownOnLastUnbindTaskRemovalAndDestroy() {
        // Task removal with nothing playing must not throw.
        service().onTaskRemoved(null);
        play();
        // onUnbind, onTaskRemoved and onDestroy are each called directly on a freshly playing
        // player, and each must tear it down.
        service().onUnbind(null);
        assertTornDown();
        play();
        service().onTaskRemoved(null);
        assertTornDown();
        play();
        service().onDestroy();
        assertTornDown();
    }
}
