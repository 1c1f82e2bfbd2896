/*
 * Immutable value holding a date, a comment and a file name; the date is kept as a long and copied
 * on the way in and out, and the file name is returned by two getters.
 */
package com.vellenex.configurator.storage;

import java.util.Date;

/**
 * One saved configuration of a panel, kept as JSON in the panel's preferences; its content lives in
 * the private file named fileName, which is also its persistent id.
 */
public final class StoredConfiguration {
    // Epoch milliseconds, so the date survives the JSON round trip exactly.
    private final long date;
    private final String name;
    private final String fileName;

    public StoredConfiguration(Date date, String name, String fileName) {
        // A null date throws NullPointerException here, while name and fileName are stored as
        // given, null included.
        this.date = date.getTime();
        this.name = name;
        this.fileName = fileName;
    }

    public Date getDate() {
        // A new Date on each call, so a caller changing it leaves this record untouched.
        return new Date(date);
    }

    public String getComment() {
        return name;
    }

    public String getPersistentId() {
        return fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
