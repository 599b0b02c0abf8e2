/*
 * Plays video in MyVideoActivity under Robolectric, once from a file path set in a static field
 * and once from a raw resource passed as the "videoId" extra. The first test fakes the player
 * through ShadowVideoView. It sets a duration, fires the prepared listener and waits for the
 * one-second ticker to show position and progress. It then checks play and pause, hiding the
 * controls by touch, seeking with the bar and back. The second test checks the resource URI, the
 * shown name and that completion finishes the activity.
 */
package com.fendedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.fendedor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<MyVideoActivity> controller;

    @After
    public void tearDown() {
        // Destroying stops the one-second ticker.
        controller.pause().stop().destroy();
        // path is static, so it would carry into the next test if it were not cleared.
        MyVideoActivity.path = null;
        TimeZone.setDefault(zone);
    }

    @Test
    public void playsFileWithControls() throws Exception {
        // Times shown are lengths, not clock times, in any zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mov").getPath();
        MyVideoActivity.path = path;
        controller = Robolectric.buildActivity(MyVideoActivity.class).setup();
        MyVideoActivity activity = controller.get();
        VideoView video = activity.findViewById(R.id.reviewv1);
        ShadowVideoView player = shadowOf(video);
        assertEquals(path, player.getVideoPath());
        assertEquals(path, text(activity, R.id.reviewvideonames));

        // Prepared: plays, shows the duration, and each second the position and the seek bar.
        player.setDuration(120000);
        // The position is 30 s of 120 s, so the first tick should read 00:30 with progress 30000 *
        // 100 / 120000 = 25.
        video.seekTo(30000);
        player.getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());
        assertEquals("02:00", text(activity, R.id.reviewtotal_time));
        awaitTick(activity, "00:30", 25);
        video.seekTo(60000);
        // 60 s of 120 s gives 01:00 and progress 50.
        awaitTick(activity, "01:00", 50);

        ImageView play = activity.findViewById(R.id.reviewplay_btn);
        play.performClick();
        assertFalse(video.isPlaying());
        // The paused state shows video_btn_down, and the playing state shows video_btn_on.
        assertEquals(R.drawable.video_btn_down, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(R.drawable.video_btn_on, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A touch hides the controls once their animation ends, the next one shows them.
        View top = activity.findViewById(R.id.reviewvideo_top_layout);
        View bottom = activity.findViewById(R.id.reviewvideo_bottom_layout);
        View screen = activity.findViewById(R.id.reviewvideolayout);
        touch(screen, screen.getWidth() / 2, screen.getHeight() / 2);
        // The controls turn GONE only when their animation ends, so the looper is advanced one
        // second first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        touch(screen, screen.getWidth() / 2, screen.getHeight() / 2);
        // The second touch shows the controls at once, with no wait.
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());

        // Dragging the seek bar three quarters along seeks there.
        SeekBar bar = activity.findViewById(R.id.reviewseekbar);
        touch(bar, bar.getWidth() * 3 / 4, bar.getHeight() / 2);
        // Three quarters of the width should give about 75 of 100; the wide range allows for the
        // bar's padding.
        assertTrue(bar.getProgress() > 60 && bar.getProgress() < 90);
        // The position is the progress times 1200 ms, which is one percent of the 120 s duration.
        assertEquals(bar.getProgress() * 1200, video.getCurrentPosition());

        activity.findViewById(R.id.reviewvideoback_btn).performClick();
        assertFalse(video.isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playsRawVideoAndClosesAtItsEnd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyVideoActivity.class)
                .putExtra("videoId", R.raw.button);
        controller = Robolectric.buildActivity(MyVideoActivity.class, intent).setup();
        MyVideoActivity activity = controller.get();
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.reviewv1));
        // The resource URI is built from the package name and the raw id.
        assertEquals("android.resource://com.fendedor/" + R.raw.button, player.getVideoURIString());
        // With no path, the name shown is VIDEO_NAME.
        assertEquals(MyVideoActivity.VIDEO_NAME, text(activity, R.id.reviewvideonames));
        player.getOnPreparedListener().onPrepared(null);
        assertTrue(activity.videoView.isPlaying());
        player.getOnCompletionListener().onCompletion(null);
        assertTrue(activity.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int x, int y) {
        // A DOWN at time 0 and an UP 10 ms later at the same point make one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Waits up to 3 s for the ticker to show the time and progress. */
    private static void awaitTick(Activity activity, String time, int progress) throws InterruptedException {
        SeekBar bar = activity.findViewById(R.id.reviewseekbar);
        // Polls at most 60 times with 50 ms sleeps, about 3 s, and idles the looper each time so
        // the ticker's posts run; the asserts then report what is shown.
        for (int i = 0; i < 60 && !(time.equals(text(activity, R.id.reviewplay_time))
                && bar.getProgress() == progress); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(time, text(activity, R.id.reviewplay_time));
        assertEquals(progress, bar.getProgress());
    }
}
