/*
 * Creates one YouTube embed view for each Flutter platform view request; the JSON codec delivers
 * creation arguments as a JSONObject, and the stored messenger lets each view register its own
 * method channel.
 */
package org.evvelia.evvelia.youtube;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.JSONMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class YouTubePlayerFactory extends PlatformViewFactory {
  private BinaryMessenger messenger;

  public YouTubePlayerFactory(BinaryMessenger messenger) {
    super(JSONMessageCodec.INSTANCE);
    this.messenger = messenger;
  }

  @Override
  public PlatformView create(Context context, int viewId, Object args) {
    return new YouTubePlayerPlatformView(context, viewId, messenger, args);
  }
}
