// Stand-in for the Flutter engine, which no registry we reach serves.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
  /**
   * This interface only decodes; Flutter's codecs also encode.
   */
  T decodeMessage(ByteBuffer message);
}
