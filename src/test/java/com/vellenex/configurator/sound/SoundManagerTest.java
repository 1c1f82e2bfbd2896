/*
 * Drives SoundManager on Robolectric's paused main looper. The test advances time by hand and
 * reads what SoundManager logged under its tag to see which sounds played or were missing. A
 * create listener collects every MediaPlayer, so a test can fire a completion or check a player's
 * state. Reflection reads the private loop flags to see which loops run. Each test calls start
 * first.
 */
package com.vellenex.configurator.sound;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.vellenex.configurator.KeypadHarness;
import com.vellenex.configurator.protocol.BeepMessage;
import com.vellenex.configurator.protocol.VoiceObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
    /** The players in the order SoundManager creates them: beep, special, voice, buzz. */
    private final List<MediaPlayer> players = new ArrayList<>();
    private SoundManager sound;
    /**
     * Count of matching log lines already returned, so each played call yields only the new ones.
     */
    private int seen;

    @After
    public void tearDown() {
        // The guard skips this when start never ran, since sound would still be null.
        if (sound != null) beep(0); // ends any loop thread
        KeypadHarness.tearDownHost();
    }

    private void start() {
        KeypadHarness.setUpHost();
        // The listener must be set before SoundManager is built so that players fills in creation
        // order and index 3 is the buzz.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        sound = new SoundManager(RuntimeEnvironment.getApplication());
        sound.loadMaps();
    }

    private void beep(int... ids) {
        sound.playBeep(new BeepMessage(ids));
    }

    /** The sounds played or found missing since the last call, once the players ran for ms (each lasts 100). */
    private List<String> played(int ms) {
        // Advances the paused looper clock, so player completions fire only as far as this many
        // milliseconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
        List<String> all = ShadowLog.getLogsForTag("SoundManager").stream().map(l -> l.msg)
                .filter(m -> m.matches("Playing: .*WAV|.* is missing")).collect(Collectors.toList());
        List<String> recent = all.subList(seen, all.size());
        seen = all.size();
        return recent;
    }

    @Test
    public void queuesPlayIdsInOrderAndMoveOnPastMissingOnes() {
        start();
        beep(1, 3, 2);
        beep(2);
        sound.queueVoice(new VoiceObject(new int[]{1, 2}));
        // Beep and voice queues run side by side: BEEP_1 and VOICE_1 both start at 0 ms, and the
        // second beep(2) waits behind the first call's ids.
        assertEquals(Arrays.asList("Playing: BEEP_1.WAV", "Playing: VOICE_1.WAV"), played(0));
        // At 100 ms BEEP_1 and VOICE_1 end. Beep 3 and voice 2 are missing and are passed over at
        // once, so BEEP_2 starts within the same 150 ms.
        assertEquals(Arrays.asList("BEEP number: 3 is missing", "Playing: BEEP_2.WAV", "VOICE number: 2 is missing"), played(150));
        // The second playBeep call was appended to the queue rather than replacing it, so its
        // BEEP_2 follows.
        assertEquals(Arrays.asList("Playing: BEEP_2.WAV"), played(150));
        assertEquals(Arrays.asList(), played(150));
    }

    @Test
    public void stopAndIdZeroLeaveTheQueueReadyForTheNextBeep() {
        start();
        beep(1, 2);
        assertEquals(Arrays.asList("Playing: BEEP_1.WAV"), played(0));
        sound.stop();
        // Fires a completion by hand after stop; the test expects the queued id 2 not to start
        // from it.
        shadowOf(players.get(0)).invokeCompletionListener();
        assertEquals(Arrays.asList(), played(150));
        // after stop the rest of the stopped beeps (2) must not come back
        beep(1);
        // The first beep after stop starts at once, with nothing left over from the stopped call.
        assertEquals(Arrays.asList("Playing: BEEP_1.WAV"), played(0));
        // id 0 plays nothing, and the queue goes on
        beep(0);
        beep(2);
        // BEEP_1 ends at 100 ms, and the 0 between it and 2 plays nothing and holds nothing up, so
        // BEEP_2 appears within the 150 ms.
        assertEquals(Arrays.asList("Playing: BEEP_2.WAV"), played(150));
    }

    @Test
    public void loopIdsStartAndSwitchLoops() throws Exception {
        start();
        beep(8);
        loops("buzz");
        // The loops run off the main looper, so the test polls for the buzz player's state instead
        // of idling the looper.
        KeypadHarness.await("the buzz", () -> shadowOf(players.get(3)).getState() == ShadowMediaPlayer.State.STARTED);
        beep(9);
        loops("fast");
        KeypadHarness.await("the special beep", () -> ShadowLog.getLogsForTag("SoundManager").stream()
                .anyMatch(l -> l.msg.equals("Playing: Special")));
        // The earlier 9 replaced the buzz with the fast loop. In 8, 10 the later 10 leaves only
        // the slow loop, and a lone 8 then adds the buzz beside it.
        beep(8, 10);
        loops("slow");
        beep(8);
        loops("buzz slow");
        // Id 0 ends every loop.
        beep(0);
        loops("");
        // stop ends every loop, the buzz too
        beep(9, 8);
        sound.stop();
        loops("");
    }

    /** Which loops run: buzz, fast (special beep every 500 ms), slow (every second). */
    private void loops(String expected) throws Exception {
        String on = "";
        String[] flags = {"buzzLoopActive", "buzz", "fastSpecialLoopActive", "fast", "specialLoopActive", "slow"};
        for (int i = 0; i < flags.length; i += 2) {
            // Reading the flags by name ties this test to the private field names in SoundManager.
            java.lang.reflect.Field flag = SoundManager.class.getDeclaredField(flags[i]);
            flag.setAccessible(true);
            if (flag.getBoolean(sound)) on += " " + flags[i + 1];
        }
        assertEquals(expected, on.trim());
    }
}
