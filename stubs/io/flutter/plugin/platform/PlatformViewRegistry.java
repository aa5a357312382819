// Stand-in for the Flutter engine, which no registry we reach serves.
package io.flutter.plugin.platform;

import android.content.Context;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
  private final Map<String, PlatformViewFactory> factories = new HashMap<>();
  private final Context context;
  private int nextViewId;

  public PlatformViewRegistry(Context context) {
    this.context = context;
  }

  public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
    return factories.putIfAbsent(viewTypeId, factory) == null;
  }

  /** The engine's part: what Dart does to embed a view of a type, with JSON creation args. */
  public PlatformView createView(String viewTypeId, String jsonArgs) {
    PlatformViewFactory factory = factories.get(viewTypeId);
    if (factory == null) {
      throw new IllegalStateException("No factory for view type " + viewTypeId);
    }
    ByteBuffer message = ByteBuffer.wrap(jsonArgs.getBytes(StandardCharsets.UTF_8));
    // Ids count from 0 per registry here; in Flutter, the framework side assigns them.
    return factory.create(context, nextViewId++, factory.getCreateArgsCodec().decodeMessage(message));
  }
}
