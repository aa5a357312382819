package tv.mta.flutter_playout;

/** A player that MediaNotificationManagerService holds and tears down. */
public interface PlayoutHandler {

    /** Stops and releases the player; calling it again must be harmless. */
    void onDestroy();
}
