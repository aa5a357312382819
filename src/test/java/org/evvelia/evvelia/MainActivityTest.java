/*
 * Checks the two web view types that MainActivity registers. The plain WebView loads its "url"
 * with JavaScript and cookies on, and grants permission requests only to the start url's scheme
 * and host. The YouTube view loads an embed iframe for "videoId", keeps embed links, and hands
 * other links to another app. Every test gets a fresh Dart, so view ids count from 0 in creation
 * order and each view is reached on its type name plus "_" plus its id.
 */
package org.evvelia.evvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private final Dart dart = new Dart();

  @Test
  public void startRegistersBothViewTypes() {
    assertTrue(dart.view("org.evvelia/WebView", "{}") instanceof WebView);
    assertTrue(dart.view("org.evvelia/YouTubePlayer", "{}") instanceof WebView);
  }

  @Test
  public void webViewLoadsTheUrlWithJavaScriptAndCookies() {
    WebView webView = (WebView) dart.view("org.evvelia/WebView", "{\"url\": \"https://example.org/start\"}");
    assertEquals("https://example.org/start", shadowOf(webView).getLastLoadedUrl());
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    assertTrue(CookieManager.getInstance().acceptCookie());
  }

  @Test
  public void webViewWithoutUrlIsEmptyAndGrantsPermissionsToTheStartOriginOnly() {
    // With no url the view loads nothing.
    assertNull(shadowOf((WebView) dart.view("org.evvelia/WebView", "{}")).getLastLoadedUrl());
    WebView webView = (WebView) dart.view("org.evvelia/WebView", "{\"url\": \"https://example.org/start\"}");
    // The host compares without regard to case and the path may differ, so EXAMPLE.org/other is
    // granted. A different host, or http instead of https, is denied.
    assertTrue(permissionGranted(webView, "https://EXAMPLE.org/other"));
    assertFalse(permissionGranted(webView, "https://example.com/start"));
    assertFalse(permissionGranted(webView, "http://example.org/start"));
  }

  /**
   * Sends one video-capture request to the view's chrome client and reports whether it called
   * grant. The assert requires exactly one of grant or deny, so a client that answers neither or
   * both fails the test.
   */
  private static boolean permissionGranted(WebView webView, String origin) {
    // Index 0 records grant and index 1 records deny. An array is used so the anonymous class can
    // write to them.
    boolean[] granted = new boolean[2];
    shadowOf(webView).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
      @Override
      public Uri getOrigin() {
        return Uri.parse(origin);
      }

      @Override
      public String[] getResources() {
        return new String[] {RESOURCE_VIDEO_CAPTURE};
      }

      @Override
      public void grant(String[] resources) {
        granted[0] = true;
      }

      @Override
      public void deny() {
        granted[1] = true;
      }
    });
    assertTrue(granted[0] != granted[1]);
    return granted[0];
  }

  @Test
  public void youTubeViewLoadsTheEmbedIframe() {
    // The id holds a space and a quote, which must appear percent-encoded as %20 and %22 inside
    // the src url.
    WebView webView = (WebView) dart.view("org.evvelia/YouTubePlayer", "{\"videoId\": \"a b\\\"\"}");
    ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(webView).getLastLoadDataWithBaseURL();
    assertEquals("https://www.youtube.com", loaded.baseUrl);
    assertTrue(loaded.data.contains("src=\"https://www.youtube.com/embed/a%20b%22\""));
  }

  @Test
  public void youTubeViewKeepsEmbedLinksAndOpensOthersInAnotherApp() {
    WebView webView = (WebView) dart.view("org.evvelia/YouTubePlayer", "{\"videoId\": \"x\"}");
    // A YouTube embed link stays in the view (false) and starts no activity.
    assertFalse(shadowOf(webView).getWebViewClient()
        .shouldOverrideUrlLoading(webView, "https://www.youtube.com/embed/y"));
    assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

    // Any other link is taken over (true) and opened by an ACTION_VIEW intent that carries only
    // FLAG_ACTIVITY_NEW_TASK.
    assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, started.getAction());
    assertEquals(Uri.parse("https://example.org/"), started.getData());
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    // With checkActivities(true), Robolectric throws when no activity can handle an intent.
    // "none:x" must still return true, so a link that nothing can open must not escape the client
    // as an exception.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "none:x"));
  }

  @Test
  public void eachViewAnswersDisposeOnItsOwnChannel() {
    WebView webView = (WebView) dart.view("org.evvelia/WebView", "{\"url\": \"https://example.org/\"}");
    WebView youTube = (WebView) dart.view("org.evvelia/YouTubePlayer", "{\"videoId\": \"x\"}");

    // The YouTube view was created second, so its id is 1. Disposing it destroys only that
    // WebView.
    assertEquals(true, dart.call("org.evvelia/YouTubePlayer_1", "dispose", null).answer);
    assertTrue(shadowOf(youTube).wasDestroyCalled());
    assertFalse(shadowOf(webView).wasDestroyCalled());
    // The plain view got id 0, and it answers methods other than dispose as not implemented.
    assertTrue(dart.call("org.evvelia/WebView_0", "reload", null).notImplemented);
  }
}
