package com.vellenex.visonicalerts.login;

import com.vellenex.configurator.storage.PanelRecord;
import com.vellenex.configurator.storage.Storage;
import com.vellenex.visonicalerts.util.Equality;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Drops every history entry whose name equals panelSerial, saves the rest, then replies with the
 * updated history.
 */
final class RemovePanelHistoryTask extends Lambda implements Function1 {
    final LoginMessageHandler handler;
    final String panelSerial;
    final BasicMessageChannel.Reply reply;

    RemovePanelHistoryTask(LoginMessageHandler handler, String panelSerial, BasicMessageChannel.Reply reply) {
        super(1);
        this.handler = handler;
        this.panelSerial = panelSerial;
        this.reply = reply;
    }

    @Override
    public Object invoke(Object storageManager) {
        this.removePanelFromHistory((Storage) storageManager);
        return Unit.INSTANCE;
    }

    public final void removePanelFromHistory(Storage storageManager) {
        Iterable panels = storageManager.getPanelsHistory();
        Collection list = new ArrayList();
        Iterator iterator = panels.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            PanelRecord panel = (PanelRecord)element;
            // areEqual is null-safe, so a null name matches a null panelSerial. All matching
            // entries go, not just the first. If none match, the list is saved unchanged.
            if (!Equality.areEqual(panel.getName(), this.panelSerial)) {
                list.add(element);
            }
        }

        List remaining = new ArrayList<>(list);
        storageManager.savePanels(remaining);
        this.reply.reply(LoginMessageHandler.panelsHistoryResponse(this.handler));
    }
}
