/*
 * Registers one factory for the "tv.mta/VideoPlayer" view type. The factory turns each creation
 * request into a VideoPlayerPlatformView that shares the registrar's messenger.
 */
package tv.mta.flutter_playout.video;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/** Builds the views of the type "tv.mta/VideoPlayer"; creation args arrive as a JSONObject. */
public class VideoPlayerPlugin extends PlatformViewFactory {

    /**
     * Kept so that each view can open its own method channel.
     */
    private final BinaryMessenger messenger;

    private VideoPlayerPlugin(BinaryMessenger messenger) {
        super(JSONMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        // If the type is already registered, registerViewFactory keeps the first factory and
        // returns false. That result is ignored here.
        registrar.platformViewRegistry().registerViewFactory("tv.mta/VideoPlayer",
                new VideoPlayerPlugin(registrar.messenger()));
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new VideoPlayerPlatformView(context, viewId, messenger, args);
    }
}
