/*
 * Acts as the Dart side in tests. Each instance starts its own MainActivity under Robolectric,
 * takes a registrar from it, and serves as the Result for every call it sends, so answer, error
 * and notImplemented reflect only the latest call.
 */
package org.evvelia.evvelia;

import android.view.View;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.robolectric.Robolectric;

/** Starts the app and drives it through the stand-in engine as Dart would; keeps the last answer. */
public class Dart implements MethodChannel.Result {
  /**
   * setup() runs the activity through create, start and resume, so everything it registers while
   * starting exists before the first call.
   */
  private final PluginRegistry.Registrar engine =
      Robolectric.buildActivity(MainActivity.class).setup().get().registrarFor("test");
  public Object answer;
  public String error;
  public boolean notImplemented;

  public View view(String viewType, String jsonArgs) {
    return engine.platformViewRegistry().createView(viewType, jsonArgs).getView();
  }

  public Dart call(String channel, String method, Object args) {
    // Cleared first, so a call that never answers leaves all three empty instead of showing an
    // earlier result.
    answer = error = null;
    notImplemented = false;
    engine.messenger().send(channel, new MethodCall(method, args), this);
    return this;
  }

  @Override
  public void success(Object result) {
    answer = result;
  }

  @Override
  public void error(String errorCode, String errorMessage, Object errorDetails) {
    // Only the code is kept. The message and details are dropped.
    error = errorCode;
  }

  @Override
  public void notImplemented() {
    notImplemented = true;
  }
}
