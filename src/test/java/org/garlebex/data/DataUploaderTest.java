/*
 * Robolectric tests for DataUploader against a local DataMonitorServer. Each test points
 * DATA_UPLOAD_URL at the monitor and restores the real URL afterwards. They cover start and stop
 * events from PlayerMainActivity's resume and pause, re-sending at init an event kept in the
 * "DataUploader" shared preferences, and sending nothing for an empty or placeholder app id.
 * Uploads run on other threads, so results are gathered by polling in await.
 */
package org.garlebex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.garlebex.player.PlayerMainActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import datamonitor.DataMonitorServer;

@RunWith(RobolectricTestRunner.class)
public class DataUploaderTest {
    /**
     * Kept so stopMonitor can put the real URL back. DATA_UPLOAD_URL is static and shared by every
     * test.
     */
    private static final String URL = DataUploader.DATA_UPLOAD_URL;
    private DataMonitorServer monitor;

    @Before
    public void startMonitor() throws Exception {
        monitor = DataMonitorServer.start();
        DataUploader.DATA_UPLOAD_URL = monitor.uploadUrl();
    }

    @After
    public void stopMonitor() {
        monitor.stop();
        DataUploader.DATA_UPLOAD_URL = URL;
    }

    /**
     * The preferences where DataUploader keeps an event until it is sent; the tests check whether
     * "event" is still there.
     */
    private static SharedPreferences record() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DataUploader", Activity.MODE_PRIVATE);
    }

    /** Gives the upload threads up to five seconds to bring done about, and a little more for strays. */
    private List<JSONObject> await(BooleanSupplier done) throws InterruptedException {
        // Stops early once done is true. Running out of time is not an error here; the assertions
        // that follow catch it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        // The extra 200 ms gives a late, unexpected upload time to arrive, so the size assertions
        // can catch it.
        Thread.sleep(200);
        return monitor.received();
    }

    @Test
    public void resumeAndPauseUploadStartAndStopWithDuration() throws Exception {
        long before = System.currentTimeMillis();
        // setup runs onCreate through onResume, so init has already been called with the package
        // name.
        ActivityController<PlayerMainActivity> main = Robolectric.buildActivity(PlayerMainActivity.class).setup();
        DataUploader.dataUpload(DataUploader.EVT_GAME_START);
        Thread.sleep(50);
        main.pause();
        // The upper bound for the stop event's duration: all the time since before the activity
        // was built.
        long played = System.currentTimeMillis() - before;

        // Waits until both uploads have arrived and the saved event is gone, which the test
        // expects once a send succeeds.
        List<JSONObject> received = await(() -> monitor.received().size() == 2 && !record().contains("event"));
        assertEquals(2, received.size());
        // Uploads arrive from different threads in any order, so they are sorted by event code.
        // The get(0) and get(1) checks rely on EVT_GAME_START being lower than EVT_GAME_STOP.
        received.sort(Comparator.comparingInt(body -> body.optInt("event")));
        JSONObject start = received.get(0);
        JSONObject stop = received.get(1);
        assertEquals(DataUploader.EVT_GAME_START, start.getInt("event"));
        // The app id is the package name that onCreate passed to init.
        assertEquals("com.solnevik.idlebath", start.getString("appId"));
        assertEquals(0, start.getInt("duration"));
        assertEquals(DataUploader.EVT_GAME_STOP, stop.getInt("event"));
        // The stop duration must cover at least the 50 ms sleep and at most the measured time.
        assertTrue(stop.getInt("duration") >= 50 && stop.getInt("duration") <= played);
        assertFalse(record().contains("event"));
    }

    @Test
    public void recordSavedBeforeKillIsSentAgainAtInit() throws Exception {
        // commit writes synchronously, so the record is stored before init reads it.
        record().edit().putString("appId", "com.solnevik.idlebath").putInt("event", DataUploader.EVT_GAME_STOP).putInt("duration", 5000).commit();
        DataUploader.init(Robolectric.buildActivity(Activity.class).get(), "com.solnevik.idlebath", "");

        List<JSONObject> received = await(() -> monitor.received().size() == 1);
        assertEquals(1, received.size());
        assertEquals(DataUploader.EVT_GAME_STOP, received.get(0).getInt("event"));
        // The stored 5000 ms is not sent: the re-sent stop event is expected to carry duration 0.
        assertEquals(0, received.get(0).getInt("duration"));
    }

    @Test
    public void emptyOrPlaceholderAppIdSendsNothing() throws Exception {
        // Both an empty app id and "A" must block the upload, yet the event is still written to
        // the record each time.
        for (String appId : new String[] {"", "A"}) {
            DataUploader.init(Robolectric.buildActivity(Activity.class).get(), appId, "");
            DataUploader.dataUpload(DataUploader.EVT_GAME_START);
            assertEquals(DataUploader.EVT_GAME_START, record().getInt("event", 0));
        }
        // done is already true, so this only waits the 200 ms window for strays before checking
        // that nothing arrived.
        assertTrue(await(() -> true).isEmpty());
    }
}
