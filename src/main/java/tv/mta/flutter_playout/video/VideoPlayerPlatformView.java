/*
 * Wraps a VideoView in a MediaController and starts the url from the creation args at once. It
 * answers "dispose" from Dart by stopping playback.
 */
package tv.mta.flutter_playout.video;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import org.json.JSONObject;

/** Plays the "url" of its args with controls; its channel is "tv.mta/VideoPlayer_" + view id. */
public class VideoPlayerPlatformView implements PlatformView, MethodChannel.MethodCallHandler {

    private final VideoView videoView;

    VideoPlayerPlatformView(Context context, int viewId, BinaryMessenger messenger, Object args) {
        // The name carries the view id, so several players each receive their own dispose calls.
        new MethodChannel(messenger, "tv.mta/VideoPlayer_" + viewId).setMethodCallHandler(this);

        videoView = new VideoView(context);
        MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        // If the args lack a url or are not a JSONObject, an exception is thrown and swallowed,
        // leaving an empty view; for example, "{}" makes getString throw.
        try {
            videoView.setVideoURI(Uri.parse(((JSONObject) args).getString("url")));
            videoView.start();
        } catch (Exception e) {}
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void dispose() {
        // stopPlayback does nothing once the video's player is gone, so the Dart-side dispose and
        // the framework's own dispose can both run.
        videoView.stopPlayback();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result response) {
        switch (call.method) {
            case "dispose":
                dispose();
                response.success(true);
                break;
            default:
                response.notImplemented();
        }
    }
}
