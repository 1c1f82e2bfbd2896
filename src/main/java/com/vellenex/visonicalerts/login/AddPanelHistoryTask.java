package com.vellenex.visonicalerts.login;

import com.vellenex.configurator.storage.PanelRecord;
import com.vellenex.configurator.storage.Storage;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Storage callback that appends a panel serial and alias to the panel history, saves it, then
 * replies with the updated history.
 */
final class AddPanelHistoryTask extends Lambda implements Function1 {
    final LoginMessageHandler handler;
    final String panelSerial;
    final String alias;
    final BasicMessageChannel.Reply reply;

    AddPanelHistoryTask(LoginMessageHandler handler, String panelSerial, String alias, BasicMessageChannel.Reply reply) {
        super(1);
        this.handler = handler;
        this.panelSerial = panelSerial;
        this.alias = alias;
        this.reply = reply;
    }

    @Override
    public Object invoke(Object storageManager) {
        this.addPanelToHistory((Storage) storageManager);
        return Unit.INSTANCE;
    }

    public final void addPanelToHistory(Storage storageManager) {
        List panels = storageManager.getPanelsHistory();
        // Copied into a mutable list before adding. Nothing checks for duplicates, so the same
        // panel serial can appear twice.
        List updated = new ArrayList<>(panels);
        // The third PanelRecord field is left null.
        updated.add(new PanelRecord(this.panelSerial, this.alias, null));
        storageManager.savePanels(updated);
        this.reply.reply(LoginMessageHandler.panelsHistoryResponse(this.handler));
    }
}
