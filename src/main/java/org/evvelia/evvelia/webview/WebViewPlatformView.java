/*
 * Hosts a native WebView inside Flutter. The constructor reads the start URL from the creation
 * arguments and loads it with JavaScript on. In-page permission requests are granted only when
 * their origin matches that URL by scheme and host. A per-view method channel accepts only a
 * dispose call, which destroys the WebView.
 */
package org.evvelia.evvelia.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import org.json.JSONObject;

public class WebViewPlatformView implements PlatformView, MethodChannel.MethodCallHandler {

  private final WebView webView;

  /**
   * The channel name ends in the view id, so each view gets its own channel, e.g.
   * "org.evvelia/WebView_3" for id 3. args must be a JSONObject with a "url" string.
   */
  WebViewPlatformView(Context context, int viewId, BinaryMessenger messenger, Object args) {
    // register listener for calls to this instance
    new MethodChannel(messenger, "org.evvelia/WebView_" + viewId).setMethodCallHandler(this);

    webView = new WebView(context);
    
    // If args is not a JSONObject, the cast throws first and the view stays an empty WebView. If
    // "url" is missing, JavaScript is on but nothing loads and no permission or cookie settings
    // are applied.
    try {
      JSONObject json = (JSONObject) args;
      webView.getSettings().setJavaScriptEnabled(true);
      final String url = json.getString("url");
      final Uri startUri = Uri.parse(url);
      webView.loadUrl(url);
      webView.setWebChromeClient(new WebChromeClient() {
          @Override
          @TargetApi(Build.VERSION_CODES.LOLLIPOP)
          public void onPermissionRequest(PermissionRequest request) {
            if (isSameOrigin(startUri, request.getOrigin())) {
              request.grant(request.getResources());
            } else {
              request.deny();
            }
          }
      });
      // The accept-cookie switch belongs to the app-wide CookieManager, so it affects every
      // WebView in the process; third-party cookies are set per WebView and only from API 21.
      CookieManager.getInstance().setAcceptCookie(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
      }
    } catch(Exception e) {}
  }
  
  private static boolean isSameOrigin(Uri expected, Uri actual) {
    if (expected == null || actual == null) {
      return false;
    }
    String expectedScheme = expected.getScheme();
    String expectedHost = expected.getHost();
    return expectedScheme != null && expectedHost != null
        && expectedScheme.equalsIgnoreCase(actual.getScheme())
        && expectedHost.equalsIgnoreCase(actual.getHost());
  }

  @Override
  public View getView() {
    return webView;
  }

  @Override
  public void dispose() {
    webView.destroy();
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
