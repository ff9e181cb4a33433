/*
 * Robolectric tests of the player screen's controls on the shared three-video album a.mp4, b.mp4
 * and c.mp4, which the base class starts at a chosen position. Touch helpers send raw motion
 * events to the fragment's root view, and userMoves replays a user's seek-bar drag through the
 * bar's listener. Tests check playing state, title and time texts, positions, saved preferences,
 * orientation, system settings and audio volume after each control, then the rules of next and
 * previous under each repeat mode.
 */
package com.app.vid.divinestreaming;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest extends PlayerTestBase {

    private void drag(float fromX, float toX) {
        View root = player().getView();
        // Down and move at y 200 with no up, so the mid-drag state can be checked before lift ends
        // the gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, toX, 200, 0));
        Videos.idle();
    }

    private void lift(float x) {
        player().getView().dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, x, 200, 0));
        Videos.idle();
    }

    private void userMoves(int seekBarId, int progress) {
        SeekBar bar = (SeekBar) view(seekBarId);
        // The listener is called in the order a real drag produces (start, change with fromUser
        // true, stop), so code that acts only on user changes or on release runs.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        Videos.idle();
    }

    @Test
    public void playButtonPausesAndPlays() {
        start(0);
        assertTrue(player().isPlaying());
        click(R.id.play);
        assertFalse(player().isPlaying());
        click(R.id.play);
        assertTrue(player().isPlaying());
    }

    @Test
    public void titleAndTimeTextsShowTheFileAndItsTimes() {
        start(1);
        // 3.5 s shows as 00:03, with the seconds truncated; b.mp4 lasts 20 s.
        playFor(Duration.ofMillis(3_500));
        assertEquals("b.mp4", text(R.id.title));
        assertEquals("00:03 / 00:20", text(R.id.time));
        // The same position and length joined by a newline, as the notification shows them.
        assertEquals("00:03\n00:20", player().getTimeString());
    }

    @Test
    public void nextAndPreviousButtonsStepThroughTheAlbum() {
        start(0);
        click(R.id.next);
        assertEquals("b.mp4", text(R.id.title));
        click(R.id.previous);
        assertEquals("a.mp4", text(R.id.title));
    }

    @Test
    public void repeatCyclesAllOneOffAndIsSaved() {
        start(0);
        // From the default 1, the cycle goes 2, 0, then 1 again, each value saved; 0 dims the
        // button to half alpha and 1 restores it.
        click(R.id.repeat);
        assertEquals(2, preferences().getInt("key_player_repeat", -1));
        click(R.id.repeat);
        assertEquals(0, preferences().getInt("key_player_repeat", -1));
        assertEquals(0.5f, view(R.id.repeat).getAlpha(), 0f);
        click(R.id.repeat);
        assertEquals(1, preferences().getInt("key_player_repeat", -1));
        assertEquals(1f, view(R.id.repeat).getAlpha(), 0f);
    }

    @Test
    public void shuffleKeepsTheCurrentFileFirstAndOffRestoresTheOrder() {
        start(1);
        // Shuffling from b.mp4 keeps it first and the list at three files.
        click(R.id.shuffle);
        assertEquals("b.mp4", player().getPlaylist().get(0));
        assertEquals(3, player().getPlaylist().size());
        assertTrue(preferences().getBoolean("key_player_shuffle", false));
        // Turning shuffle off restores album order, and next from b.mp4 then reaches c.mp4.
        click(R.id.shuffle);
        assertEquals(Arrays.asList("a.mp4", "b.mp4", "c.mp4"), player().getPlaylist());
        assertFalse(preferences().getBoolean("key_player_shuffle", true));
        click(R.id.next);
        assertEquals("c.mp4", text(R.id.title));
    }

    @Test
    public void tenSecondButtonsSeekForwardAndBackOnATapThatDimsThePressedButton() {
        start(2);
        click(R.id.fast_forward_ten_sec);
        // From 00:00 the forward button lands on 00:10.
        assertEquals("00:10", position());
        View rewind = view(R.id.rewind_ten_sec);
        // The rewind button dims to half alpha while pressed and acts on the up, bringing 00:10
        // back to 00:00.
        rewind.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(0.5f, rewind.getAlpha(), 0f);
        rewind.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        Videos.idle();
        assertEquals(1f, rewind.getAlpha(), 0f);
        assertEquals("00:00", position());
    }

    @Test
    public void seekBarSeeksWhereTheUserLetsGo() {
        start(2);
        // Progress is in ms: 15,000 lands on 00:15, and playback goes on after release.
        userMoves(R.id.seek_bar, 15_000);
        assertEquals("00:15", position());
        assertTrue(player().isPlaying());
    }

    @Test
    public void dragOnTheScreenSeeksShowingThePositionUntilTheFingerLifts() {
        start(2);
        click(R.id.fast_forward_ten_sec);
        // A 50 px drag to the left takes 00:10 back to 00:05 while the information text reads
        // 00:10 and playback pauses; lifting hides the text and plays again.
        drag(200, 150);
        assertEquals(View.VISIBLE, view(R.id.information).getVisibility());
        assertEquals("00:10", text(R.id.information));
        assertEquals("00:05", position());
        assertFalse(player().isPlaying());
        lift(150);
        assertEquals(View.GONE, view(R.id.information).getVisibility());
        assertTrue(player().isPlaying());
    }

    @Test
    public void lockStopsTheDragFromSeeking() {
        start(2);
        click(R.id.fast_forward_ten_sec);
        // While locked, the same drag leaves 00:10; once unlocked, it seeks to 00:05.
        click(R.id.lock);
        drag(200, 150);
        lift(150);
        assertEquals("00:10", position());
        click(R.id.lock);
        drag(200, 150);
        assertEquals("00:05", position());
    }

    @Test
    public void rotateTurnsBetweenLandscapeAndPortrait() {
        // Starts in portrait; landscape hides left_view, and portrait shows it again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, start(0).getRequestedOrientation());
        click(R.id.rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
        assertEquals(View.GONE, view(R.id.left_view).getVisibility());
        click(R.id.rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        assertEquals(View.VISIBLE, view(R.id.left_view).getVisibility());
    }

    @Test
    public void speedLabelShowsTheBarWhichSetsAndSavesTheSpeed() {
        start(0);
        click(R.id.speed);
        assertEquals(View.VISIBLE, view(R.id.seek_bar_speed).getVisibility());
        assertEquals(View.GONE, view(R.id.left_area).getVisibility());
        // Progress 9 shows "2.0 x" and is saved as the bar position, not as the speed.
        userMoves(R.id.seek_bar_speed, 9);
        assertEquals("2.0 x", text(R.id.speed));
        assertEquals(9, preferences().getInt("key_player_speed", -1));
    }

    @Test
    public void brightnessBarSetsTheSystemBrightnessScaledToTheBar() {
        start(0);
        click(R.id.brightness);
        assertEquals(View.VISIBLE, view(R.id.seek_bar_brightness).getVisibility());
        // Progress 10 sets system brightness 255, and the bar position itself is saved.
        userMoves(R.id.seek_bar_brightness, 10);
        assertEquals(255, Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1));
        assertEquals(10, preferences().getInt("key_player_brightness", -1));
    }

    @Test
    public void withoutTheSettingsGrantOnlyTheUsersDragAsksForIt() {
        setPreference("key_change_brightness", true);
        setPreference("key_player_brightness", 5);
        Application app = RuntimeEnvironment.getApplication();
        // With the write-settings op refused, opening the bar starts no settings screen, even with
        // a saved brightness of 5 and brightness change on; only the user's move opens
        // ACTION_MANAGE_WRITE_SETTINGS.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        start(0);
        click(R.id.brightness);
        assertNull(shadowOf(app).getNextStartedActivity());
        userMoves(R.id.seek_bar_brightness, 7);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void volumeBarSetsTheMusicStream() {
        start(0);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        click(R.id.sound_volume);
        SeekBar bar = (SeekBar) view(R.id.seek_bar_sound_volume);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar's range is the music stream's full volume range, so progress 3 is volume 3.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        userMoves(R.id.seek_bar_sound_volume, 3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void finishedFileForgetsItsPositionAndGoesOnToTheNext() {
        // A resume position of 4,000 ms saved for a.mp4 is removed once the file ends, and b.mp4
        // plays on.
        setPreference("key_resume_playback_" + a.getPath(), 4_000);
        start(0);
        playFor(Duration.ofMillis(10_500));
        assertEquals("b.mp4", text(R.id.title));
        assertFalse(preferences().contains("key_resume_playback_" + a.getPath()));
        assertTrue(player().isPlaying());
    }

    @Test
    public void phoneCallPausesAndPlaybackResumesAfterIt() {
        start(0);
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        // Ringing pauses playback, and idle plays again.
        assertFalse(player().isPlaying());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertTrue(player().isPlaying());
        controller.pause().stop().destroy();
        // The closed player no longer listens, so this call reaches no released player.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "456");
    }

    @Test
    public void aSecondPlayerScreenPlaysOnlyItsOwnAlbum() throws Exception {
        start(0);
        controller.pause().stop().destroy();
        File other = Videos.mp4(new File(folder.getRoot(), "Other"), "x.mp4", 10_000, 1_000_000_000L);
        File otherToo = Videos.mp4(new File(folder.getRoot(), "Other"), "y.mp4", 10_000, 1_000_000_000L);
        Videos.add(other, otherToo);
        // The second player, on album x.mp4 and y.mp4 at position 1, shows y.mp4 and keeps no file
        // of the first album.
        controller = Videos.player(1, other, otherToo);
        assertEquals("y.mp4", text(R.id.title));
        assertEquals(Arrays.asList("x.mp4", "y.mp4"), player().getPlaylist());
    }

    // Rules of next and previous under the three repeat modes.

    @Test
    public void repeatOffStopsAtTheEnds() {
        setPreference("key_player_repeat", 0);
        start(2);
        click(R.id.next);
        // With repeat off, next on the last file finishes the player activity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void repeatOffPreviousOnTheFirstFileRestartsIt() {
        setPreference("key_player_repeat", 0);
        start(0);
        playFor(Duration.ofSeconds(1));
        // Previous on the first file at 1 s restarts it at 00:00 instead of stopping.
        click(R.id.previous);
        assertEquals("a.mp4", text(R.id.title));
        assertEquals("00:00", position());
    }

    @Test
    public void repeatAllWrapsBothWays() {
        start(2);
        // Repeat all, the default, wraps next from c.mp4 to a.mp4 and previous back to c.mp4.
        click(R.id.next);
        assertEquals("a.mp4", text(R.id.title));
        click(R.id.previous);
        assertEquals("c.mp4", text(R.id.title));
    }

    @Test
    public void repeatOneRestartsTheFile() {
        setPreference("key_player_repeat", 2);
        start(1);
        playFor(Duration.ofSeconds(5));
        // Repeat one: next after 5 s keeps b.mp4, back at 00:00 and still playing.
        click(R.id.next);
        assertEquals("b.mp4", text(R.id.title));
        assertEquals("00:00", position());
        assertTrue(player().isPlaying());
    }

    @Test
    public void previousAfterThreeSecondsRestartsTheCurrentFile() {
        start(1);
        playFor(Duration.ofSeconds(4));
        // After more than three seconds, previous restarts b.mp4 instead of going to a.mp4.
        click(R.id.previous);
        assertEquals("b.mp4", text(R.id.title));
        assertEquals("00:00", position());
    }
}
