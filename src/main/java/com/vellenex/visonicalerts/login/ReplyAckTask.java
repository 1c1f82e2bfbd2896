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
final class ReplyAckTask extends Lambda implements Function1 {
    final LoginMessageHandler handler;
    final BasicMessageChannel.Reply reply;

    ReplyAckTask(LoginMessageHandler handler, BasicMessageChannel.Reply reply) {
        super(1);
        this.handler = handler;
        this.reply = reply;
    }

    @Override
    public Object invoke(Object s) {
        this.replyWithAck((Storage) s);
        return Unit.INSTANCE;
    }

    public final void replyWithAck(Storage it) {
        this.reply.reply(LoginMessageHandler.panelsHistoryResponse(this.handler));
    }
}
