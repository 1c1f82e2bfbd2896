// Stand-in for Flutter's MethodChannel: not served. A call goes to the other end as a MethodCall;
// the answer comes back as an envelope: {result} for success, {code, message, details} for an
// error, null for not implemented (also when no handler is set, as with the real engine). A
// handler that throws answers the error "error", as the real channel does. The same class serves
// the Dart end: on DartExecutor.getDartMessenger(), invokeMethod calls the app's handler and
// setMethodCallHandler receives the app's invokeMethod.
package io.flutter.plugin.common;

public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        // No codec runs: the handler gets the caller's own argument objects. A value that
        // Flutter's standard codec would refuse with IllegalArgumentException still goes through.
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            Object[] envelope = (Object[]) reply;
            if (envelope == null) {
                callback.notImplemented();
            } else if (envelope.length == 1) {
                callback.success(envelope[0]);
            } else {
                callback.error((String) envelope[0], (String) envelope[1], envelope[2]);
            }
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override
                    public void success(Object result) {
                        reply.reply(new Object[]{result});
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(new Object[]{errorCode, errorMessage, errorDetails});
                    }

                    @Override
                    public void notImplemented() {
                        reply.reply(null);
                    }
                });
            } catch (RuntimeException e) {
                reply.reply(new Object[]{"error", e.getMessage(), null});
            }
        });
    }
}
