/*
 * Builds media-style playback notifications from a MediaSessionCompat's current metadata and wires
 * up their dismiss and tap actions. createMediaButtonIntent produces the media-key broadcast that
 * createNotification uses to send stop on dismissal.
 */
package tv.mta.flutter_playout;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;

/**
 * Helper class for constructing Media Playback notifications.
 */
public class NotificationHelper {

    public static PendingIntent createMediaButtonIntent(Context context, int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(context.getPackageName());
        KeyEvent mediaButtonEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, mediaButtonEvent);
        // The key code doubles as the request code, so each key gets its own PendingIntent; extras
        // alone do not make two intents distinct, and with equal request codes the system would
        // reuse one.
        return PendingIntent.getBroadcast(context, keyCode, intent, 0);
    }

    public static NotificationCompat.Builder createNotification(Activity activity, Context context,
            MediaSessionCompat mediaSession, String channelId) {
        // The session must already have metadata set; its description supplies the title, subtitle
        // and large icon.
        MediaDescriptionCompat mediaDescription = mediaSession.getController().getMetadata().getDescription();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        // Looks up the drawable by name in the app's own package; getIdentifier returns 0 when no
        // such drawable exists.
        int iconId = context.getResources().getIdentifier("ic_notification_icon", "drawable", context.getPackageName());
        builder.setContentTitle(mediaDescription.getTitle());
        builder.setContentText(mediaDescription.getSubtitle());
        builder.setLargeIcon(mediaDescription.getIconBitmap());
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
        mediaStyle.setMediaSession(mediaSession.getSessionToken());
        builder.setStyle(mediaStyle);
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        builder.setSmallIcon(iconId);
        builder.setDeleteIntent(createMediaButtonIntent(context, KeyEvent.KEYCODE_MEDIA_STOP));

        Intent intent =	new Intent(context, activity.getClass());
        // These flags bring an existing instance of the activity to the front instead of stacking
        // a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0)); // opens the Activity.

        // The builder is returned unbuilt, so the caller can add actions before calling build.
        return builder;
    }

}
