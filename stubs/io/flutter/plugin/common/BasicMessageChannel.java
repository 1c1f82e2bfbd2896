// Stand-in for Flutter's BasicMessageChannel: not served. Messages pass through the channel's codec
// both ways, as with the real one. The same class serves the Dart end: a channel made on
// DartExecutor.getDartMessenger() sends to the handler the app set on the channel of that name.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class BasicMessageChannel<T> {
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }

    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message),
                callback == null ? null : reply -> callback.reply(codec.decodeMessage((ByteBuffer) reply)));
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        // A handler that throws is not caught, so the exception reaches the sender; Flutter's
        // channel logs it and replies null.
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) ->
                handler.onMessage(codec.decodeMessage((ByteBuffer) message), r -> reply.reply(codec.encodeMessage(r))));
    }
}
