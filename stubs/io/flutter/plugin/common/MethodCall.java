// Stand-in for the Flutter engine, which no registry we reach serves.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    // Flutter's version also reads JSONObject arguments; this cast fails on them.
    return arguments == null ? null : ((Map<String, T>) arguments).get(key);
  }
}
