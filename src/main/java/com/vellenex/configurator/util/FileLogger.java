/*
 * debug and critical write to logcat first. When file logging is on, they go through the
 * synchronized writeToFile, which opens the day's file if none is open, appends one line and
 * closes the file again. If the file cannot be opened or written, the stack trace is printed and
 * that entry is dropped.
 */
package com.vellenex.configurator.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Mirrors messages to logcat and, only while fileLoggingEnabled is set, also appends them to one
 * text file per day under VellenexLogs on external storage.
 */
public class FileLogger {
    /**
     * Public and static; writeToFile sets it back to null after each entry.
     */
    public static FileWriter logWriter;
    /**
     * False by default, so output goes only to logcat until a caller sets it.
     */
    public static boolean fileLoggingEnabled;

    public static String formatTimestamp() {
        GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();
        // Time of day only, as hours, minutes, seconds and milliseconds all separated by colons,
        // e.g. 14:03:07:042.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
        sdf.setCalendar(cal);
        return sdf.format(cal.getTime());
    }

    public static void debug(String tag, String log){
        Log.d(tag, log);
        if(fileLoggingEnabled) {
            writeToFile("d", tag, log);
        }
    }

    /**
     * Synchronized so that callers on different threads do not interleave the open, append and
     * close on the shared writer.
     */
    private static synchronized void writeToFile(String type, String tag, String log){
        if(logWriter == null){
            openLogFile();
        }
        if(logWriter != null)
        {
            try {
                logWriter.append("***" + formatTimestamp() + " type: " + type + " tag: " + tag + ", log: "+ log + "\n");
                logWriter.close();
                // closed after every entry, reopened on the next write
                logWriter = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void openLogFile() {
        GregorianCalendar cal = (GregorianCalendar) GregorianCalendar.getInstance();
        // Calendar.MONTH counts from 0, so January shows as 0 in the day-month-year.txt name.
        String fname = cal.get(Calendar.DAY_OF_MONTH) + "-" + cal.get(Calendar.MONTH) + "-" + cal.get(Calendar.YEAR) + ".txt";
        try {
            File dir =  new File(Environment.getExternalStorageDirectory() + "/VellenexLogs");
            if(!dir.exists()){
                // If the directory cannot be made, opening the writer fails and the trace is
                // printed. logWriter then stays null, and writeToFile skips the entry.
                dir.mkdir();
            }
            File logFile = new File(dir, fname);
            // Opened in append mode, so every entry written on the same day collects in one file.
            logWriter = new FileWriter(logFile, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void critical(String tag, String log) {
        Log.wtf(tag, log);
        if(fileLoggingEnabled) {
            writeToFile("!CRITICAL!", tag, log);
        }
    }
}
