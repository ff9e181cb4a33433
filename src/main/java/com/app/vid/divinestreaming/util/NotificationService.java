/*
 * Keeps a foreground notification that acts as a remote control for the player fragment, and
 * forwards headset and media-button input to that fragment. onStartCommand either posts the
 * notification through showNotification or forwards a button action; the notification's pending
 * intents start this service again with those actions. From onCreate on, a one-second loop
 * refreshes the play icon, title and time, and a thirty-minute loop rebuilds the notification.
 * updateNotification stops the service if showNotification has not yet built mRemoteViews, so an
 * intent that posts the notification must arrive within the first second. Every action reaches the
 * player through mPlayerFragment.
 */
package com.app.vid.divinestreaming.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RemoteViews;

import com.app.vid.divinestreaming.R;
import com.app.vid.divinestreaming.activity.MainPlayer_Activity;
import com.app.vid.divinestreaming.fragment.MainPlayer_Fragment;

public class NotificationService extends Service implements Constants {

    private ComponentName mComponentName;
    private AudioManager mAudioManager;
    private MediaSession mMediaSession;

    private RemoteViews mRemoteViews;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Taken from MainPlayer_Fragment.getInstance in onCreate. The media-button callback fetches it
     * again when it is null.
     */
    private MainPlayer_Fragment mPlayerFragment;

    /**
     * mUpdateHandler drives the one-second refresh and mResetHandler the thirty-minute rebuild.
     * Both post to the looper of the thread that ran onCreate.
     */
    private Handler mUpdateHandler, mResetHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mPlayerFragment = MainPlayer_Fragment.getInstance();

        // ACTION_AUDIO_BECOMING_NOISY is sent when audio is about to move to the device speaker,
        // for example when wired headphones are unplugged. The player is paused at that point.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null && intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
                    mPlayerFragment.pause();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mBroadcastReceiver, intentFilter);

        // From Lollipop on, media buttons are routed through a MediaSession marked as playing so
        // that it receives key events; onDestroy releases it. Older versions register the receiver
        // component on AudioManager instead, which onDestroy undoes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(getApplicationContext(), MediaBroadcastReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            mMediaSession = new MediaSession(getApplicationContext(), getPackageName());
            mMediaSession.setMediaButtonReceiver(pendingIntent);
            // Reports playing with an unknown position at normal speed. This state is set once
            // here and not changed anywhere else in the class.
            PlaybackState playbackState = new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1.0f, SystemClock.elapsedRealtime()).build();
            mMediaSession.setPlaybackState(playbackState);
            mMediaSession.setActive(true);
            mMediaSession.setCallback(new MediaSession.Callback() {
                @Override
                public boolean onMediaButtonEvent(@NonNull Intent mediaButtonIntent) {
                    String intentAction = mediaButtonIntent.getAction();

                    if (intentAction == null)
                        return super.onMediaButtonEvent(mediaButtonIntent);

                    if (intentAction.equals(Intent.ACTION_MEDIA_BUTTON)) {
                        // The player instance is looked up again when the field is null, so key
                        // events can still reach a player created after this service.
                        if (mPlayerFragment == null)
                            mPlayerFragment = MainPlayer_Fragment.getInstance();

                        KeyEvent keyEvent = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                        // Only key releases act, so each press triggers one action rather than one
                        // for the press and another for the release.
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            int keyCode = keyEvent.getKeyCode();

                            // Forward keys (next, fast forward, step forward, skip forward) call
                            // onClickNext. The backward keys, rewind included, call
                            // onClickPrevious. Stop, close, eject, audio track and top menu call
                            // pause. Unlisted keys do nothing, and every event still goes on to
                            // super.onMediaButtonEvent.
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_MEDIA_PLAY:
                                    Log.e("CHECK", "keycode: play");
                                    mPlayerFragment.start();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                    Log.e("CHECK", "keycode: pause");
                                    // Headset hook and play/pause go through onClickPlay, which
                                    // acts as a toggle. Pause calls pause, and play and record
                                    // call start directly.
                                    mPlayerFragment.pause();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_RECORD:
                                    Log.e("CHECK", "keycode: record");
                                    mPlayerFragment.start();
                                    break;

                                case KeyEvent.KEYCODE_HEADSETHOOK:
                                    Log.e("CHECK", "keycode: headset hook");
                                    mPlayerFragment.onClickPlay();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                    Log.e("CHECK", "keycode: play pause");
                                    mPlayerFragment.onClickPlay();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_STOP:
                                    Log.e("CHECK", "keycode: stop");
                                    mPlayerFragment.pause();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_NEXT:
                                    Log.e("CHECK", "keycode: next");
                                    mPlayerFragment.onClickNext();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                    Log.e("CHECK", "keycode: previous");
                                    mPlayerFragment.onClickPrevious();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_REWIND:
                                    Log.e("CHECK", "keycode: rewind");
                                    mPlayerFragment.onClickPrevious();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_CLOSE:
                                    Log.e("CHECK", "keycode: close");
                                    mPlayerFragment.pause();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK:
                                    Log.e("CHECK", "keycode: audio track");
                                    mPlayerFragment.pause();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                                    Log.e("CHECK", "keycode: fast forward");
                                    mPlayerFragment.onClickNext();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_EJECT:
                                    Log.e("CHECK", "keycode: eject");
                                    mPlayerFragment.pause();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_TOP_MENU:
                                    Log.e("CHECK", "keycode: top menu");
                                    mPlayerFragment.pause();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_STEP_FORWARD:
                                    Log.e("CHECK", "keycode: step forward");
                                    mPlayerFragment.onClickNext();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD:
                                    Log.e("CHECK", "keycode: step backward");
                                    mPlayerFragment.onClickPrevious();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD:
                                    Log.e("CHECK", "keycode: skip forward");
                                    mPlayerFragment.onClickNext();
                                    break;

                                case KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD:
                                    Log.e("CHECK", "keycode: skip backward");
                                    mPlayerFragment.onClickPrevious();
                                    break;
                            }
                        }
                    }

                    return super.onMediaButtonEvent(mediaButtonIntent);
                }
            });
        } else {
            mComponentName = new ComponentName(getPackageName(), MediaBroadcastReceiver.class.getName());
            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            if (mAudioManager != null)
                mAudioManager.registerMediaButtonEventReceiver(mComponentName);
        }

        mUpdateHandler = new Handler();
        mResetHandler = new Handler();
        // The first refresh runs one second after creation and the first rebuild after 1,800,000
        // ms, which is thirty minutes.
        mUpdateHandler.postDelayed(Update, 1000);
        mResetHandler.postDelayed(Reset, 1800000);
    }

    /**
     * Re-arms itself before doing its work, so the chain repeats every thirty minutes until
     * onDestroy removes it. Each run drops the foreground notification and builds a fresh one.
     */
    private Runnable Reset = new Runnable() {
        @Override
        public void run() {
            mResetHandler.postDelayed(this, 1800000);
            resetNotification();
        }
    };

    /**
     * Re-arms itself before calling updateNotification. If that call stops the service,
     * removeCallbacks in onDestroy clears the run already posted.
     */
    private Runnable Update = new Runnable() {
        @Override
        public void run() {
            mUpdateHandler.postDelayed(this, 1000);
            updateNotification();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes each registration made in onCreate, using the same SDK test so the branch matches
        // the one taken there.
        unregisterReceiver(mBroadcastReceiver);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            mAudioManager.unregisterMediaButtonEventReceiver(mComponentName);
        else
            mMediaSession.release();

        mUpdateHandler.removeCallbacks(Update);
        mResetHandler.removeCallbacks(Reset);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each notification button's pending intent arrives here with its action. A null intent
        // posts the notification just as action_main does, and unknown actions change nothing.
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        if (intent != null) {
            if ("com.example.videoplayer.action_previous".equals(intent.getAction())) {
                mPlayerFragment.onClickPrevious();
            } else if ("com.example.videoplayer.action_play".equals(intent.getAction())) {
                mPlayerFragment.onClickPlay();
            } else if ("com.example.videoplayer.action_next".equals(intent.getAction())) {
                mPlayerFragment.onClickNext();
            } else if ("com.example.videoplayer.action_stop".equals(intent.getAction())) {
                // stopForeground(true) removes the notification, then stopSelf ends the service,
                // which leads to the cleanup in onDestroy.
                stopForeground(true);
                stopSelf();
            }else if ("com.example.videoplayer.action_main".equals(intent.getAction())) {
                showNotification();
            }
        } else {
            showNotification();
        }

        return START_NOT_STICKY;
    }

    private void showNotification() {
        int color, iconPrevious, iconPlay, iconNext, iconCancel, iconSmall;

        // The icon theme defaults to black from Lollipop on and white before, and the
        // "key_controller_color" preference overrides that default. updateNotification makes the
        // same choice, so refreshed icons match.
        boolean useBlack = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        useBlack = preferences.getBoolean("key_controller_color", useBlack);

        if (useBlack) {
            color = Color.BLACK;
            iconPrevious = R.drawable.ic_player_previous_black;
            iconPlay = R.drawable.ic_player_pause_black;
            iconNext = R.drawable.ic_player_next_black;
            iconCancel = R.drawable.ic_player_cancel_black;
            iconSmall = R.drawable.ic_player_icon_black;
        } else {
            color = Color.WHITE;
            iconPrevious = R.drawable.ic_player_previous_white;
            iconPlay = R.drawable.ic_player_pause_white;
            iconNext = R.drawable.ic_player_next_white;
            iconCancel = R.drawable.ic_player_cancel_white;
            iconSmall = R.drawable.ic_player_icon_white;
        }

        // Title and time start empty, and updateNotification fills them from the player each
        // second. The play slot starts with the pause drawable.
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.notification);
        mRemoteViews.setImageViewResource(R.id.app_icon, R.mipmap.ic_launcher);
        mRemoteViews.setTextViewText(R.id.title, "");
        mRemoteViews.setTextColor(R.id.title, color);
        mRemoteViews.setImageViewResource(R.id.previous, iconPrevious);
        mRemoteViews.setImageViewResource(R.id.play, iconPlay);
        mRemoteViews.setImageViewResource(R.id.next, iconNext);
        mRemoteViews.setImageViewResource(R.id.close, iconCancel);
        mRemoteViews.setTextViewText(R.id.time, "");
        mRemoteViews.setTextColor(R.id.time, color);

        Intent intentMain = new Intent(getApplicationContext(), MainPlayer_Activity.class);
        intentMain.setAction("com.example.videoplayer.action_main");
        // SINGLE_TOP with CLEAR_TOP reuses an existing MainPlayer_Activity in the task, clearing
        // any activities above it, rather than starting another copy.
        intentMain.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);

        // The four service intents share request code 0 but carry different actions. Actions take
        // part in intent matching, so each gets its own PendingIntent, and FLAG_UPDATE_CURRENT
        // refreshes an existing one in place.
        Intent intentPrevious = new Intent(getApplicationContext(), NotificationService.class);
        intentPrevious.setAction("com.example.videoplayer.action_previous");
        PendingIntent pendingPrevious = PendingIntent.getService(getApplicationContext(), 0, intentPrevious, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentPlay = new Intent(getApplicationContext(), NotificationService.class);
        intentPlay.setAction("com.example.videoplayer.action_play");
        PendingIntent pendingPlay = PendingIntent.getService(getApplicationContext(), 0, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentNext = new Intent(getApplicationContext(), NotificationService.class);
        intentNext.setAction("com.example.videoplayer.action_next");
        PendingIntent pendingNext = PendingIntent.getService(getApplicationContext(), 0, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intentCancel = new Intent(getApplicationContext(), NotificationService.class);
        intentCancel.setAction("com.example.videoplayer.action_stop");
        PendingIntent pendingCancel = PendingIntent.getService(getApplicationContext(), 0, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);

        mRemoteViews.setOnClickPendingIntent(R.id.previous, pendingPrevious);
        mRemoteViews.setOnClickPendingIntent(R.id.play, pendingPlay);
        mRemoteViews.setOnClickPendingIntent(R.id.next, pendingNext);
        mRemoteViews.setOnClickPendingIntent(R.id.close, pendingCancel);

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification is built four ways by API level. From O a channel is required. From N
        // the custom view becomes the big content view under the decorated style. From Lollipop up
        // to N it is the normal content view. Older versions assign the deprecated bigContentView
        // field after building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW shows the controller without a sound, and creating the channel again
            // with the same id is harmless.
            NotificationChannel notificationChannel = new NotificationChannel("com.example.videoplayer.channel_id", getString(R.string.controller), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(notificationChannel);

            mNotification = new Notification.Builder(getApplicationContext(), "com.example.videoplayer.channel_id")
                    .setStyle(new Notification.DecoratedCustomViewStyle())
                    .setCustomBigContentView(mRemoteViews)
                    .setSmallIcon(iconSmall)
                    .setContentIntent(pendingIntent)
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mNotification = new Notification.Builder(getApplicationContext())
                    .setStyle(new Notification.DecoratedCustomViewStyle())
                    .setCustomBigContentView(mRemoteViews)
                    .setSmallIcon(iconSmall)
                    .setContentIntent(pendingIntent)
                    .build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mNotification = new Notification.Builder(getApplicationContext())
                    .setContent(mRemoteViews)
                    .setSmallIcon(iconSmall)
                    .setContentIntent(pendingIntent)
                    .build();
        } else {
            mNotification = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(iconSmall)
                    .setContentIntent(pendingIntent)
                    .build();

            //noinspection deprecation
            mNotification.bigContentView = mRemoteViews;
        }

        // Id 310 is the same id updateNotification passes to notify, so each refresh replaces this
        // notification instead of adding another.
        startForeground(310, mNotification);
    }

    private void updateNotification() {
        int iconPlay, iconPause;

        boolean useBlack = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        useBlack = preferences.getBoolean("key_controller_color", useBlack);

        if (useBlack) {
            iconPlay = R.drawable.ic_player_pause_black;
            iconPause = R.drawable.ic_player_play_black;
        } else {
            iconPlay = R.drawable.ic_player_pause_white;
            iconPause = R.drawable.ic_player_play_white;
        }

        // mRemoteViews is only set by showNotification, so a service that has not yet posted its
        // notification stops here on its first refresh.
        if (mRemoteViews == null) {
            stopForeground(true);
            stopSelf();
            return;
        }

        // iconPlay holds the pause drawable, shown while the player plays, and iconPause holds the
        // play drawable, shown otherwise.
        if (mPlayerFragment.isPlaying()) {
            mRemoteViews.setImageViewResource(R.id.play, iconPlay);
        } else {
            mRemoteViews.setImageViewResource(R.id.play, iconPause);
        }

        mRemoteViews.setTextViewText(R.id.title, mPlayerFragment.getTitle());
        mRemoteViews.setTextViewText(R.id.time, mPlayerFragment.getTimeString());

        // Re-posts mNotification, which was built around mRemoteViews, under id 310 after the
        // edits above.
        mNotificationManager.notify(310, mNotification);
    }

    private void resetNotification() {
        // Dropping the foreground notification first lets showNotification post it anew with
        // freshly built views, pending intents and channel.
        stopForeground(true);
        showNotification();
    }
}
