/*
 * Function1 callback pairing a LoginMessageHandler with a channel Reply. invoke is its only step:
 * it sends allPanelsResponse for the handler, as computed at that moment, and then returns Unit.
 */
package com.vellenex.visonicalerts.login;

import com.vellenex.configurator.storage.Storage;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Storage callback that ignores the storage it is given and only replies with allPanelsResponse
 * for its handler.
 */
final class ReplyAllPanelsTask extends Lambda implements Function1 {
    final LoginMessageHandler handler;
    final BasicMessageChannel.Reply reply;

    ReplyAllPanelsTask(LoginMessageHandler handler, BasicMessageChannel.Reply reply) {
        super(1);
        this.handler = handler;
        this.reply = reply;
    }

    @Override
    public Object invoke(Object storageManager) {
        // The cast still runs first, so a non-Storage argument throws ClassCastException and no
        // reply is sent.
        this.replyWithAllPanels((Storage) storageManager);
        return Unit.INSTANCE;
    }

    public final void replyWithAllPanels(Storage storageManager) {
        this.reply.reply(LoginMessageHandler.allPanelsResponse(this.handler));
    }
}
