// Stand-in for Flutter's BinaryMessenger: not served. The real one carries encoded bytes between
// Dart and the platform; here both ends live in one process (see DartExecutor) and a message is
// handed over as an object: the codec's ByteBuffer for a BasicMessageChannel, a MethodCall and a
// reply envelope for a MethodChannel.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        /** A null reply means no handler answered (for a method call: not implemented). */
        void reply(Object reply);
    }

    /** Sends to the other end's handler for the channel; with no handler the reply is null. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets (or with null removes) this end's handler for the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);
}
