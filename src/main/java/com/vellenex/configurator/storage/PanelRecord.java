/*
 * Holds one Gson-serialized panel entry: a name, an optional label and an event.
 */
package com.vellenex.configurator.storage;

import com.vellenex.configurator.bus.events.BaseEvent;

public class PanelRecord {
    private String name;
    private String label;
    private BaseEvent event;

    public PanelRecord(String panel, String label, BaseEvent event) {
        this.name = panel;
        this.label = label;
        this.event = event;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getDisplayName() {
        // The label wins unless it is null or empty: name "P1" with label "" gives "P1", while
        // label "Home" gives "Home".
        return "".equals(label) || label == null ? name : label;
    }
}
