// Stand-in for Flutter's MessageCodec: not served; encodes a BasicMessageChannel's messages.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface MessageCodec<T> {
    ByteBuffer encodeMessage(T message);

    T decodeMessage(ByteBuffer message);
}
