// Stand-in for Flutter's DartExecutor: not served. There is no Dart VM here; the executor joins two
// in-process messenger ends. getBinaryMessenger() is the platform end the app's channels use;
// getDartMessenger() is the Dart end for the Dart side (a test or the start class), on which the
// same channel classes send messages and method calls to the app's handlers and receive the app's
// invokeMethod. Messages and replies are handed over synchronously on the sender's thread.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike Flutter's DartExecutor, this is not itself a BinaryMessenger.
 */
public class DartExecutor {
    private final Map<String, BinaryMessenger.BinaryMessageHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessenger.BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final BinaryMessenger platformEnd = new End(platformHandlers, dartHandlers);
    private final BinaryMessenger dartEnd = new End(dartHandlers, platformHandlers);

    public BinaryMessenger getBinaryMessenger() {
        return platformEnd;
    }

    /** The Dart side's end of the messenger. */
    public BinaryMessenger getDartMessenger() {
        return dartEnd;
    }

    private static final class End implements BinaryMessenger {
        private final Map<String, BinaryMessageHandler> own;
        private final Map<String, BinaryMessageHandler> peer;

        End(Map<String, BinaryMessageHandler> own, Map<String, BinaryMessageHandler> peer) {
            this.own = own;
            this.peer = peer;
        }

        @Override
        public void send(String channel, Object message, BinaryReply callback) {
            BinaryReply reply = callback != null ? callback : r -> { };
            BinaryMessageHandler handler = peer.get(channel);
            if (handler == null) {
                reply.reply(null);
            } else {
                // Replies are not guarded: every reply the handler sends reaches the sender, where
                // Flutter's engine throws IllegalStateException on a second one.
                handler.onMessage(message, reply);
            }
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            if (handler == null) {
                own.remove(channel);
            } else {
                own.put(channel, handler);
            }
        }
    }
}
