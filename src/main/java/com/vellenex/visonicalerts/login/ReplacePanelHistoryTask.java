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
 * Removes every history entry named oldPanelSerial and appends one for newPanelSerial and newAlias,
 * so the replacement always lands at the end.
 */
final class ReplacePanelHistoryTask extends Lambda implements Function1 {
    final LoginMessageHandler handler;
    final String oldPanelSerial;
    final String newPanelSerial;
    final String newAlias;
    final BasicMessageChannel.Reply reply;

    ReplacePanelHistoryTask(LoginMessageHandler handler, String oldPanelSerial, String newPanelSerial, String newAlias, BasicMessageChannel.Reply reply) {
        super(1);
        this.handler = handler;
        this.oldPanelSerial = oldPanelSerial;
        this.newPanelSerial = newPanelSerial;
        this.newAlias = newAlias;
        this.reply = reply;
    }

    @Override
    public Object invoke(Object storageManager) {
        this.replacePanelInHistory((Storage) storageManager);
        return Unit.INSTANCE;
    }

    public final void replacePanelInHistory(Storage storageManager) {
        Iterable panels = storageManager.getPanelsHistory();
        Collection list = new ArrayList();
        Iterator iterator = panels.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            PanelRecord panel = (PanelRecord)element;
            // Same null-safe filter as RemovePanelHistoryTask. If oldPanelSerial is absent this is
            // a plain add. An existing newPanelSerial entry is kept, giving two entries.
            if (!Equality.areEqual(panel.getName(), this.oldPanelSerial)) {
                list.add(element);
            }
        }

        List updated = new ArrayList<>(list);
        updated.add(new PanelRecord(this.newPanelSerial, this.newAlias, null));
        storageManager.savePanels(updated);
        this.reply.reply(LoginMessageHandler.panelsHistoryResponse(this.handler));
    }
}
