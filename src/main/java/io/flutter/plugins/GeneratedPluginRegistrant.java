/*
 * Gives PlayoutPlugin a registrar keyed by its own class name. It is the only plugin registered
 * here.
 */
package io.flutter.plugins;

import io.flutter.plugin.common.PluginRegistry;

import tv.mta.flutter_playout.PlayoutPlugin;

/** The app's generated list of plugins; each one is registered with a registrar of its own. */
public final class GeneratedPluginRegistrant {
  public static void registerWith(PluginRegistry registry) {
    PlayoutPlugin.registerWith(registry.registrarFor("tv.mta.flutter_playout.PlayoutPlugin"));
  }
}
