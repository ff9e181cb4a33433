/*
 * Robolectric tests of playback away from the player screen: the foreground notification, its
 * buttons and its refresh, media keys sent through the media session and through
 * MediaBroadcastReceiver, and pausing on noisy audio. The test itself plays the system's part:
 * deliverStartedService takes each intent the app passes to startService and runs it on one
 * NotificationService, while RecordingMediaSession captures the session callback so keys can be
 * sent as the system would. Player setup and timing come from the shared base class.
 */
package com.app.vid.divinestreaming;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.vid.divinestreaming.activity.MainPlayer_Activity;
import com.app.vid.divinestreaming.util.MediaBroadcastReceiver;
import com.app.vid.divinestreaming.util.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotificationTest.RecordingMediaSession.class)
public class NotificationTest extends PlayerTestBase {

    /** Keeps the callback the service hands to its media session, where the system sends keys. */
    @Implements(MediaSession.class)
    public static class RecordingMediaSession extends ShadowMediaSession {
        /**
         * Static so a test can reach the callback the service registered; the first test expects
         * it to be cleared once the service is destroyed.
         */
        static MediaSession.Callback callback;
        @RealObject
        private MediaSession session;

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            RecordingMediaSession.callback = callback;
            // The @Direct reflector runs the real setCallback, so recording the callback does not
            // keep the session from getting it.
            reflector(SessionReflector.class, session).setCallback(callback, handler);
        }

        @ForType(MediaSession.class)
        interface SessionReflector {
            @Direct
            void setCallback(MediaSession.Callback callback, Handler handler);
        }
    }

    private ServiceController<NotificationService> service;

    /** Delivers the intent the app last sent with startService, as Android runs the service. */
    private Intent deliverStartedService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Built and created once per test; later intents reach the same instance, as repeated
        // startService calls reach one running service.
        if (service == null) {
            service = Robolectric.buildService(NotificationService.class, intent).create();
        }
        // Flags 0 and start id 1; idling then runs the work the command posted.
        service.withIntent(intent).startCommand(0, 1);
        Videos.idle();
        return intent;
    }

    /** Plays, then leaves the player screen so that it pauses and the notification shows. */
    private Notification startInBackground() {
        start(0);
        // Pausing the activity is what leaves the player screen; the app then starts the service
        // with action_main, and the service goes foreground with the notification.
        controller.pause();
        assertEquals("com.example.videoplayer.action_main", deliverStartedService().getAction());
        return shadowOf(service.get()).getLastForegroundNotification();
    }

    private View shown(Notification notification) {
        // Applying the big content view inflates a fresh copy, so each call shows the
        // notification's current texts and icons.
        return notification.bigContentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
    }

    private void press(Notification notification, int id) {
        // A button's pending intent starts the service, which acts only once its intent is
        // delivered.
        shown(notification).findViewById(id).performClick();
        Videos.idle();
        deliverStartedService();
    }

    @Test
    public void notificationShowsWhenThePlayerPausesAndGoesWhenItIsDestroyed() {
        Notification notification = startInBackground();
        assertTrue(player().isPlaying());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel at IMPORTANCE_NONE would hide the notification.
        assertTrue(manager.getNotificationChannel("com.example.videoplayer.channel_id").getImportance() > NotificationManager.IMPORTANCE_NONE);
        // Tapping the notification opens the player screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainPlayer_Activity.class.getName(), tap.getComponent().getClassName());

        // Destroying the player sends action_stop; the service leaves the foreground and stops
        // itself.
        controller.stop().destroy();
        assertEquals("com.example.videoplayer.action_stop", deliverStartedService().getAction());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        service.destroy();
        assertNull(RecordingMediaSession.callback);
    }

    @Test
    public void pausingWithBackgroundPlaybackOffStopsTheService() {
        // With background playback off, the pause sends action_stop and no notification is ever
        // posted.
        setPreference("key_background_playback", false);
        start(0);
        controller.pause();
        assertEquals("com.example.videoplayer.action_stop", deliverStartedService().getAction());
        assertNull(shadowOf(service.get()).getLastForegroundNotification());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void notificationButtonsDriveThePlayerAndCloseStopsIt() {
        Notification notification = startInBackground();
        // Play toggles to paused, next and previous step from a.mp4 to b.mp4 and back, and close
        // stops the service.
        press(notification, R.id.play);
        assertFalse(player().isPlaying());
        press(notification, R.id.next);
        assertEquals("b.mp4", player().getTitle());
        press(notification, R.id.previous);
        assertEquals("a.mp4", player().getTitle());
        press(notification, R.id.close);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void notificationRefreshesTitleTimeAndPlayIconEverySecond() {
        Notification notification = startInBackground();
        player().onClickNext();
        // 2.1 s covers at least two one-second refreshes after the switch to b.mp4.
        playFor(Duration.ofMillis(2_100));
        View view = shown(notification);
        assertEquals("b.mp4", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.ic_player_pause_black, shadowOf(((ImageView) view.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
        player().pause();
        // One more second with the player paused: the time text shows position and length on two
        // lines, and the play icon swaps back.
        playFor(Duration.ofSeconds(1));
        view = shown(notification);
        assertEquals("00:02\n00:20", ((TextView) view.findViewById(R.id.time)).getText().toString());
        assertEquals(R.drawable.ic_player_play_black, shadowOf(((ImageView) view.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
    }

    private static Intent key(int keyCode) {
        // Key-up, as MediaBroadcastReceiver ignores other actions.
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void mediaKeysThroughTheSessionDriveThePlayer() {
        startInBackground();
        // Two toggles pause then play; next and previous need an idle to load the new file; the
        // stop key leaves the player paused.
        RecordingMediaSession.callback.onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(player().isPlaying());
        RecordingMediaSession.callback.onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(player().isPlaying());
        RecordingMediaSession.callback.onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_NEXT));
        Videos.idle();
        assertEquals("b.mp4", player().getTitle());
        RecordingMediaSession.callback.onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        Videos.idle();
        assertEquals("a.mp4", player().getTitle());
        RecordingMediaSession.callback.onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_STOP));
        assertFalse(player().isPlaying());
    }

    @Test
    public void mediaButtonReceiverDrivesThePlayerWhileItIsAlive() {
        start(0);
        // setClass makes the broadcast explicit for MediaBroadcastReceiver; the headset hook
        // toggles play like the play keys.
        RuntimeEnvironment.getApplication().sendBroadcast(key(KeyEvent.KEYCODE_HEADSETHOOK).setClass(RuntimeEnvironment.getApplication(), MediaBroadcastReceiver.class));
        Videos.idle();
        assertFalse(player().isPlaying());
        RuntimeEnvironment.getApplication().sendBroadcast(key(KeyEvent.KEYCODE_MEDIA_NEXT).setClass(RuntimeEnvironment.getApplication(), MediaBroadcastReceiver.class));
        Videos.idle();
        assertEquals("b.mp4", player().getTitle());
        // After the player is destroyed, isAlive is false, so the receiver returns early and the
        // last key has no effect.
        controller.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(key(KeyEvent.KEYCODE_MEDIA_NEXT).setClass(RuntimeEnvironment.getApplication(), MediaBroadcastReceiver.class));
        Videos.idle();
        assertFalse(player().isAlive());
    }

    @Test
    public void noisyAudioPausesThePlayer() {
        startInBackground();
        // The noisy-audio broadcast, sent when audio output is about to switch to the speaker,
        // pauses playback.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Videos.idle();
        assertFalse(player().isPlaying());
    }
}
