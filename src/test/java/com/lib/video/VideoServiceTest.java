/*
 * Drives a video controller from the video service against Robolectric's ShadowMediaPlayer, whose
 * registered media info or exception decides whether a path plays. setUp puts the controller's
 * player into a FrameLayout and logs each listener call as a string, so a whole sequence can be
 * compared through the list's toString. play advances the main looper's fake clock so that the
 * shadow player's preparation and playback, and the controller's timed progress reports, run
 * within the test.
 */
package com.lib.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lib.service.ServicesProvider;
import com.lib.service.interaction.IVideoController;
import com.lib.service.interaction.callbacks.IVideoListener;
import com.smart.scan.os.AppInitializer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoServiceTest {

    private Application app;
    private FrameLayout container;
    private IVideoController controller;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInitializer.init(app);
        container = new FrameLayout(app);
        controller = ServicesProvider.getVideoService().createVideo(app, container);
        controller.setVideoListener(new IVideoListener() {
            @Override
            public void onInit() {
                events.add("init");
            }

            @Override
            public void onVideoPrepared() {
                events.add("prepared");
            }

            @Override
            public void onBufferUpdated(int percent) {
                events.add("buffer " + percent);
            }

            @Override
            public void onPlayProgressUpdated(int progress) {
                events.add("progress " + progress);
            }

            @Override
            public void onClicked() {
                events.add("clicked");
            }
        });
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aVideoPlaysAndReportsItsProgressEachSecond() {
        String path = app.getFilesDir() + "/tutorial.mp4";
        // Robolectric's player plays a 10 s video that takes 200 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 200));

        // prepare adds one VideoPlayerView to the container at once, but the controller stays
        // unprepared until the 200 ms preparation time has run.
        controller.prepare(path);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof VideoPlayerView);
        assertFalse(controller.isVideoPrepared());
        play(200);
        assertTrue(controller.isVideoPrepared());
        // Playback starts by itself once prepared, with no play call.
        assertTrue(controller.isPlaying());
        play(3000);
        // Progress is a percentage of the 10 s duration, reported each second: after 3000 ms it
        // reaches 3000 / 10000 = 30, and the played and total times are in mm:ss.
        assertEquals("[init, prepared, progress 0, progress 10, progress 20, progress 30]", events.toString());
        assertEquals("00:03", controller.getPlayedTime());
        assertEquals("00:10", controller.getTotalTime());

        // Paused, the progress stops and the position stays; resumed, it goes on from there.
        controller.onPause();
        play(2000);
        assertFalse(controller.isPlaying());
        assertEquals("progress 30", events.get(events.size() - 1));
        controller.onResume();
        play(1000);
        // One more second of play after resume: 4000 / 10000 = 40.
        assertEquals("progress 40", events.get(events.size() - 1));

        // seekTo takes a percentage: 80 of 10 s is 8 s, and the 1000 ms played after it gives
        // 00:09.
        controller.seekTo(80);
        play(1000);
        assertEquals("00:09", controller.getPlayedTime());

        controller.onDestroy();
        assertFalse(controller.isVideoPrepared());
        assertFalse(controller.isPlaying());
    }

    @Test
    public void aVideoThatCantBeOpenedIsNeverPrepared() {
        String path = app.getFilesDir() + "/broken.mp4";
        // The shadow player throws this IOException when the path is set as the data source, so
        // preparation never completes.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("can't open"));

        controller.prepare(path);
        play(2000);
        // Only init fires: no prepared or progress events follow a failed open, and the total time
        // falls back to 00:00.
        assertEquals("[init]", events.toString());
        assertFalse(controller.isVideoPrepared());
        assertFalse(controller.isPlaying());
        assertEquals("00:00", controller.getTotalTime());
        // Nothing to play: resume starts nothing.
        controller.resume();
        play(1000);
        assertFalse(controller.isPlaying());
    }
}
