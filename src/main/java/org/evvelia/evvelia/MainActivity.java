/*
 * Sets up the Flutter activity by registering the generated plugins and then two native view
 * factories, one for web pages and one for the YouTube embed, under a single registrar.
 */
package org.evvelia.evvelia;

import android.os.Bundle;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.evvelia.evvelia.webview.WebViewFactory;
import org.evvelia.evvelia.youtube.YouTubePlayerFactory;

public class MainActivity extends io.flutter.app.FlutterActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // All steps share one try block, so if any step throws, the registrations after it are skipped
    // and the exception goes nowhere.
    try {
      GeneratedPluginRegistrant.registerWith(this);
      
      PluginRegistry.Registrar registrar = 
          this.registrarFor("org.evvelia/PluginRegistrar");
    
      registrar.platformViewRegistry().registerViewFactory("org.evvelia/WebView",
          new WebViewFactory(registrar.messenger()));

      registrar.platformViewRegistry().registerViewFactory("org.evvelia/YouTubePlayer",
          new YouTubePlayerFactory(registrar.messenger()));
    } catch(Exception e) {}
  }
}
