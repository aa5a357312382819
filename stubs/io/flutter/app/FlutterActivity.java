// Stand-in for the Flutter engine, which no registry we reach serves.
package io.flutter.app;

import android.app.Activity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

public class FlutterActivity extends Activity implements PluginRegistry {
  private final BinaryMessenger messenger = new BinaryMessenger();
  private final PlatformViewRegistry platformViewRegistry = new PlatformViewRegistry(this);

  /**
   * pluginKey is ignored, so reusing a key works, unlike Flutter, which throws
   * IllegalStateException.
   */
  @Override
  public Registrar registrarFor(String pluginKey) {
    return new Registrar() {
      @Override
      public Activity activity() {
        return FlutterActivity.this;
      }

      @Override
      public BinaryMessenger messenger() {
        return messenger;
      }

      @Override
      public PlatformViewRegistry platformViewRegistry() {
        return platformViewRegistry;
      }
    };
  }
}
