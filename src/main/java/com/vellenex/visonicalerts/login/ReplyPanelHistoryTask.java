/*
 * Function1 callback that holds a LoginMessageHandler and a channel Reply until invoked. It then
 * answers the Reply once with panelsHistoryResponse, computed from the handler at invoke time
 * rather than at construction, and returns Unit.
 */
package com.vellenex.visonicalerts.login;

import com.vellenex.configurator.storage.Storage;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The reply is the panel history from panelsHistoryResponse, the same answer the history tasks
 * send after saving.
 */
final class ReplyPanelHistoryTask extends Lambda implements Function1 {
    final LoginMessageHandler handler;
    final BasicMessageChannel.Reply reply;

    ReplyPanelHistoryTask(LoginMessageHandler handler, BasicMessageChannel.Reply reply) {
        super(1);
        this.handler = handler;
        this.reply = reply;
    }

    @Override
    public Object invoke(Object storageManager) {
        // A non-Storage argument fails the cast with ClassCastException, so this task then never
        // answers the Reply.
        this.replyWithPanelHistory((Storage) storageManager);
        return Unit.INSTANCE;
    }

    public final void replyWithPanelHistory(Storage storageManager) {
        this.reply.reply(LoginMessageHandler.panelsHistoryResponse(this.handler));
    }
}
