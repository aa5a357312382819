// Stand-in for the Flutter engine, which no registry we reach serves.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONTokener;

public final class JSONMessageCodec implements MessageCodec<Object> {
  public static final JSONMessageCodec INSTANCE = new JSONMessageCodec();

  private JSONMessageCodec() {}

  @Override
  public Object decodeMessage(ByteBuffer message) {
    try {
      // Text after the first value is ignored here; Flutter's codec rejects it as invalid.
      return new JSONTokener(StandardCharsets.UTF_8.decode(message).toString()).nextValue();
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid JSON", e);
    }
  }
}
