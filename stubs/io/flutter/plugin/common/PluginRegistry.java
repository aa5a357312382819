// Stand-in for the Flutter engine, which no registry we reach serves.
package io.flutter.plugin.common;

import android.app.Activity;

import io.flutter.plugin.platform.PlatformViewRegistry;

public interface PluginRegistry {
  Registrar registrarFor(String pluginKey);

  /**
   * Flutter's Registrar has many more methods.
   */
  interface Registrar {
    Activity activity();

    BinaryMessenger messenger();

    PlatformViewRegistry platformViewRegistry();
  }
}
