/*
 * Creates one native web view for each Flutter platform view request, passing along the messenger
 * so each view can open its own method channel.
 */
package org.evvelia.evvelia.webview;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class WebViewFactory extends PlatformViewFactory {
  private BinaryMessenger messenger;

  public WebViewFactory(BinaryMessenger messenger) {
    // Creation arguments are decoded with the JSON codec, so the view receives them as a
    // JSONObject.
    super(JSONMessageCodec.INSTANCE);
    this.messenger = messenger;
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    return new WebViewPlatformView(context, viewId, messenger, args);
  }
}
