/*
 * Single entry point that registers the video player plugin and then the audio player plugin with
 * a Flutter registrar, through one shared PlayoutRegistrar whose private constructor keeps outside
 * code from creating another.
 */
package tv.mta.flutter_playout;

import io.flutter.plugin.common.PluginRegistry;

import tv.mta.flutter_playout.audio.AudioPlayerPlugin;
import tv.mta.flutter_playout.video.VideoPlayerPlugin;

public final class PlayoutPlugin {

  public static final PlayoutRegistrar instance = new PlayoutRegistrar();

  public static final void registerWith(PluginRegistry.Registrar registrar) {
    instance.register(registrar);
  }

  public static final class PlayoutRegistrar {
    private PlayoutRegistrar() {}

    public final void register(PluginRegistry.Registrar registrar) {
      VideoPlayerPlugin.registerWith(registrar);
      AudioPlayerPlugin.registerWith(registrar);
    }
  }
}
