// Stand-in for the Flutter engine, which no registry we reach serves.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

  void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    handlers.put(channel, handler);
  }

  /** The engine's part: what Dart does to call a method on a channel; the answer goes to result. */
  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      // The call and its answer pass unencoded, where Flutter's channels serialize both.
      handler.onMethodCall(call, result);
    }
  }
}
