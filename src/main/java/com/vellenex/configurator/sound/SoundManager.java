/*
 * Plays sounds for beep and voice messages from the app's asset files and runs three repeating
 * tone loops. Each of the two SoundQueues plays the ids of its queued sources one at a time:
 * playSound maps an id through a JSON map to a file, starts it on that queue's MediaPlayer with
 * the queue as completion listener, and each completion plays the next id. Beep ids 0, 8, 9 and 10
 * also start or stop the loops, whose threads poll volatile flags set by applyBeep and stop.
 * loadMaps must run before playSound looks up any non-zero id, since the maps stay null until
 * then.
 */
package com.vellenex.configurator.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.vellenex.configurator.protocol.BeepMessage;
import com.vellenex.configurator.protocol.VoiceObject;
import com.vellenex.configurator.util.FileLogger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundManager {
    /**
     * Parsed by loadBeepMap; keys are ids written as decimal strings, values are file names under
     * beeps.
     */
    private JSONObject beepMap;
    private MediaPlayer beepPlayer = new MediaPlayer();
    private SoundQueue beepQueue;
    final private Context context;
    /**
     * Polled by the fast loop's thread; volatile so a clear from applyBeep or stop is seen there.
     */
    private volatile boolean fastSpecialLoopActive = false;
    private boolean specialLoaded = false;
    private MediaPlayer specialPlayer = new MediaPlayer();
    private MediaPlayer voicePlayer = new MediaPlayer();
    private JSONObject voiceMap;
    private SoundQueue voiceQueue;
    /**
     * Never cleared, since stop does not reset buzzPlayer, so the buzz file is loaded once per
     * SoundManager.
     */
    private boolean buzzLoaded = false;
    /**
     * Package-private and volatile so BuzzLoopTask reads it directly and sees changes made on
     * other threads; specialLoopActive below works the same way for SpecialBeepLoopTask.
     */
    volatile boolean buzzLoopActive = false;
    private MediaPlayer buzzPlayer = new MediaPlayer();
    volatile boolean specialLoopActive = false;

    public SoundManager(Context context) {
        beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        voicePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        specialPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Must come before loadSpecialBeep, which opens the asset through context.
        this.context = context;
        // Type 1 makes this queue play through beepPlayer and beepMap; type 0 below uses the voice
        // player and map.
        beepQueue = new SoundQueue(1);
        voiceQueue = new SoundQueue(0);
        loadSpecialBeep();
    }

    /**
     * Sizes the buffer by available() and reads once, decoding as UTF-8; returns null if reading
     * throws, and the map loaders then leave their map unchanged.
     */
    private String readAsset(InputStream inputStream) {
        String strText = null;
        try {
            int iSize = inputStream.available();
            byte[] buffer = new byte[iSize];
            inputStream.read(buffer);
            inputStream.close();
            strText = new String(buffer, "UTF-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            FileLogger.critical("SoundManager", "COULD NOT READ FILE");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        return strText;
    }

    /**
     * Handles only the loop-control ids here; playBeep still queues every id, these included.
     * Example: ids {9, 3} stop the slow and buzz loops, start the fast loop and pass over 3. Id 8
     * adds the buzz loop without stopping a special loop.
     */
    private void applyBeep(BeepMessage beepMessage) {
        for (int id : beepMessage.getBeepIds()) {
            switch (id) {
                // Stops all three loops; each thread ends at its next flag check.
                case 0:
                    fastSpecialLoopActive = false;
                    specialLoopActive = false;
                    buzzLoopActive = false;
                    break;
                case 8:
                    startBuzzLoop();
                    break;
                case 9:
                    specialLoopActive = false;
                    buzzLoopActive = false;
                    startFastSpecialLoop();
                    break;
                case 10:
                    fastSpecialLoopActive = false;
                    buzzLoopActive = false;
                    startSpecialLoop();
                    break;
            }
        }
    }

    /**
     * Called by BuzzLoopTask on buzzPlayer as loadBuzzBeep prepared it.
     */
    final void playBuzz() throws IOException {
        buzzPlayer.start();
    }

    /**
     * Both the slow and the fast loop call this, so they drive the same specialPlayer.
     */
    final void playSpecial() throws IOException {
        specialPlayer.start();
        FileLogger.debug("SoundManager", "Playing: Special");
    }

    private void loadSpecialBeep() {
        // The loaded flag makes repeated playBeep calls prepare the player once; stop() clears it so
        // a reset player is loaded again.
        if (!specialLoaded) {
            try {
                AssetFileDescriptor file = context.getAssets().openFd("beeps/TONEKEY_44.WAV");
                specialPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                specialPlayer.prepare();
                // Set only after prepare succeeds, so after an IOException the next playBeep tries
                // again.
                specialLoaded = true;
            } catch (IOException e) {
                e.printStackTrace();
                FileLogger.critical("SoundManager", "Special beep problem");
            }
        }
    }

    private void loadBuzzBeep() {
        if (!buzzLoaded) {
            try {
                AssetFileDescriptor file = context.getAssets().openFd("beeps/protest.WAV");
                buzzPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                buzzPlayer.prepare();
                buzzLoaded = true;
            } catch (IOException e) {
                e.printStackTrace();
                FileLogger.critical("SoundManager", "Special buzz problem");
            }
        }
    }

    /**
     * The flag check keeps a second buzz thread from starting while the flag is set; setting it
     * before start means the new thread's loop condition already holds.
     */
    private void startBuzzLoop() {
        if (!buzzLoopActive) {
            buzzLoopActive = true;
            new Thread(new BuzzLoopTask(SoundManager.this)).start();
        }
    }

    /**
     * Same pattern as the buzz loop, with SpecialBeepLoopTask pausing a second between tones.
     */
    private void startSpecialLoop() {
        if (!specialLoopActive) {
            specialLoopActive = true;
            new Thread(new SpecialBeepLoopTask(SoundManager.this)).start();
        }
    }

    private void startFastSpecialLoop() {
        if (!fastSpecialLoopActive) {
            fastSpecialLoopActive = true;
            // Plays the special tone every 500 ms, twice the rate of SpecialBeepLoopTask, until
            // the flag is cleared.
            new Thread(() -> {
                while (fastSpecialLoopActive) {
                    try {
                        playSpecial();
                    } catch (IOException e) {
                        e.printStackTrace();
                        FileLogger.critical("SoundManager", "Special beep is missing");
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Clearing the loop flags ends the loops' threads; clearing the queues makes late completions
     * do nothing.
     */
    public void stop() {
        fastSpecialLoopActive = false;
        specialLoopActive = false;
        buzzLoopActive = false;
        specialLoaded = false;
        beepQueue.clear();
        voiceQueue.clear();
        // buzzPlayer is not reset, so a buzz already playing runs to its end.
        beepPlayer.reset();
        voicePlayer.reset();
        specialPlayer.reset();
    }

    /**
     * Looks up key in the map for soundType, resets that type's player and plays the file from the
     * matching asset folder. The queue moves on whether or not the file plays: through the
     * completion callback after playback, or by a direct onCompletion call when the map has no
     * entry or opening fails. Example: key 12 with type 1 reads beepMap entry "12" and opens that
     * name under beeps.
     */
    public void playSound(int key, int soundType) {
        String fileDir;
        String fileName;
        StringBuilder sb;
        // Key 0 is never looked up and nothing is played for it; its queue moves on.
        if (key == 0) {
            Log.e("!@#", "No Sound with id = 0");
            (soundType == 0 ? voiceQueue : beepQueue).onCompletion(null);
            return;
        }
        // Kept only when soundType is neither 0 nor 1; player then stays null, so nothing plays
        // and no queue moves on.
        MediaPlayer.OnCompletionListener listener = new SilentCompletionListener(SoundManager.this);
        String str = "BEEP";
        MediaPlayer player = null;
        try {
            switch (soundType) {
                case 0:
                    fileDir = "voices";
                    try {
                        fileName = this.voiceMap.getString("" + key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FileLogger.critical("SoundManager", "playVoiceBeepSound VOICE JSON EXCEPTION");
                        // getString throws when the map has no entry for the key; a null name
                        // leads to the missing-sound path below.
                        fileName = null;
                    }
                    player = voicePlayer;
                    listener = voiceQueue;
                    break;
                case 1:
                    fileDir = "beeps";
                    try {
                        fileName = this.beepMap.getString("" + key);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        FileLogger.critical("SoundManager", "playVoiceBeepSound BEEP JSON EXCEPTION");
                        fileName = null;
                    }
                    player = beepPlayer;
                    listener = beepQueue;
                    break;
                default:
                    fileDir = null;
                    fileName = null;
                    break;
            }
            if (player != null) {
                player.setOnCompletionListener(listener);
                // Reset first because the player may still hold or be playing the previous file,
                // and setDataSource needs the idle state that reset gives.
                player.reset();
                if (fileName != null) {
                    AssetFileDescriptor file = context.getAssets().openFd(fileDir + "/" + fileName);
                    player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                    file.close();
                    player.prepare();
                    player.start();
                    FileLogger.debug("SoundManager", "Playing: " + fileName);
                    // Returns without advancing; the queue moves on when playback completes.
                    return;
                }
                sb = new StringBuilder();
                FileLogger.critical("SoundManager", sb.append(soundType == 1 ? "BEEP" : "VOICE").append(" number: ").append(key).append(" is missing").toString());
                // Nothing was started, so no completion will come; advancing here keeps the
                // remaining ids playing.
                listener.onCompletion(player);
            }
        } catch (IOException e3) {
            sb = new StringBuilder();
            if (soundType != 1) {
                str = "VOICE";
            }
            FileLogger.critical("SoundManager", sb.append(str).append(" number: ").append(key).append(" is missing").toString());
            e3.printStackTrace();
            // Advances the queue so one unreadable file does not stop the ids after it.
            listener.onCompletion(player);
        }
    }

    /**
     * Prepares both loop players before applyBeep so a loop started by this message has something
     * to play, then queues all its ids on the beep queue.
     */
    public void playBeep(BeepMessage beepObject) {
        FileLogger.debug("SoundManager", "Start " + Arrays.toString(beepObject.getIds()));
        loadSpecialBeep();
        loadBuzzBeep();
        applyBeep(beepObject);
        beepQueue.enqueue(beepObject);
    }

    /**
     * Voice ids go straight to the voice queue; no loop control applies to them.
     */
    public void queueVoice(VoiceObject voiceObject) {
        voiceQueue.enqueue(voiceObject);
    }

    /**
     * A map whose file cannot be read or parsed keeps its previous value, which is null on the
     * first load.
     */
    public void loadMaps() {
        loadBeepMap();
        loadVoiceMap();
    }

    public void loadBeepMap() {
        try {
            String readAsset = readAsset(context.getAssets().open("maps/beeps_map.txt"));
            if (readAsset != null) {
                beepMap = new JSONObject(readAsset);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    public void loadVoiceMap() {
        try {
            String readAsset = readAsset(context.getAssets().open("maps/voices_map.txt"));
            if (readAsset != null) {
                voiceMap = new JSONObject(readAsset);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    /** Plays the ids of queued sources one after another; type 0 is voice, 1 is beep. */
    private class SoundQueue implements MediaPlayer.OnCompletionListener {
        /**
         * Source whose ids are being played; index is the position of its next id.
         */
        private BeepIdSource current = null;
        private int index = 0;
        /**
         * True from startPlaying until pending runs dry or clear() is called.
         */
        private boolean playing = false;
        /**
         * Read and changed only inside synchronized (this) blocks.
         */
        private List<BeepIdSource> pending = new ArrayList<>();
        private int type;

        public SoundQueue(int type) {
            this.type = type;
        }

        private boolean isEmpty() {
            boolean isEmpty;
            synchronized (this) {
                isEmpty = pending.isEmpty();
            }
            return isEmpty;
        }

        /**
         * Starts the next source at its first id, or clears playing when nothing is pending. A
         * source with null or no ids goes through playNextId, which finds no id at index 0 and
         * comes back here, so it is skipped.
         */
        private void playNext() {
            current = null;
            index = 0;
            if (!isEmpty()) {
                current = dequeue();
                int[] ids = current.getIds();
                if (ids == null || ids.length <= 0) {
                    playNextId();
                    return;
                } else {
                    SoundManager.this.playSound(ids[this.index++], type);
                    return;
                }
            } else {
                playing = false;
            }
        }

        /**
         * Returns at once when playing is false, as it is after clear() or the end of a run.
         * Otherwise plays the next id of current or moves to the next source. Example with ids {4,
         * 7}: playNext plays 4, the first completion plays 7, and the second finds index 2 and
         * calls playNext.
         */
        private void playNextId() {
            if (playing) {
                if (current != null) {
                    int[] ids = current.getIds();
                    if (ids != null && index < ids.length) {
                        SoundManager.this.playSound(ids[index++], type);
                        return;
                    }
                }
                playNext();
            }
        }

        private BeepIdSource dequeue() {
            synchronized (this) {
                return pending.remove(0);
            }
        }

        public void clear() {
            playing = false;
            current = null;
            synchronized (this) {
                pending.clear();
            }
        }

        public void enqueue(BeepIdSource beepIdSource) {
            synchronized (this) {
                pending.add(beepIdSource);
            }
            // Only an idle queue is started; a running one reaches the new source through playNext
            // when its current source ends.
            if (!playing) {
                startPlaying();
            }
        }

        /**
         * With current null, playNextId goes straight to playNext, which dequeues the first
         * pending source.
         */
        public void startPlaying() {
            playing = true;
            playNextId();
        }

        /**
         * Registered on the player by playSound, and also called directly when a sound is skipped.
         */
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            playNextId();
        }
    }
}
