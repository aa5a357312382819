/*
 * Shows a YouTube video inside Flutter by loading an inline iframe page, keyed by the "videoId"
 * creation argument, into a native WebView. A WebViewClient keeps navigation to embed URLs inside
 * the view and hands every other URL to an outside app. As with the web view, a per-view channel
 * handles only dispose.
 */
package org.evvelia.evvelia.youtube;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import org.json.JSONObject;

public class YouTubePlayerPlatformView implements PlatformView, MethodChannel.MethodCallHandler {

  private final WebView webView;
    
  YouTubePlayerPlatformView(Context context, int viewId, BinaryMessenger messenger, Object args) {
    // register listener for calls to this instance
    new MethodChannel(messenger, "org.evvelia/YouTubePlayer_" + viewId).setMethodCallHandler(this);
  
    webView = new WebView(context);

    // A non-JSON argument or a missing "videoId" ends setup early, leaving a blank WebView with no
    // page, no JavaScript and no link handling.
    try {
      JSONObject json = (JSONObject) args;
      String videoId = json.getString("videoId");
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.setWebViewClient(new WebViewClient() {
          @Override
          public boolean shouldOverrideUrlLoading (WebView view, String url)  {
              if (url.contains("youtube.com/embed")) {
                return false; // allow to load url in webview
              } else {
                // open browser or other apps
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The new-task flag is needed because the context may not be an Activity; if no
                // app can open the URL, the error is dropped and the navigation is still blocked.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                  context.startActivity(intent);
                } catch (ActivityNotFoundException e) {}
                return true; // block webview to load url
              }
          }
      });
      // the id is encoded so it cannot break out of the iframe markup
      this.webView.loadDataWithBaseURL("https://www.youtube.com", "<iframe id=\"ytplayer\" type=\"text/html\" width=\"100%\" height=\"100%\"\n  src=\"https://www.youtube.com/embed/"+Uri.encode(videoId)+"\"\n  frameborder=\"0\" playsinline=\"1\" modestbranding=\"1\" controls=\"0\" widget_referrer=\"example_android\"></iframe>", "text/html", "UTF-8", null);
      // Cookie acceptance is set on the process-wide CookieManager; third-party cookies for this
      // WebView can only be enabled from API 21.
      CookieManager.getInstance().setAcceptCookie(true);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
      }
    } catch (Exception e) {}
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
