/*
 * Plays one local media file in a full-screen player. Before this fragment's view is created,
 * setFilePath must be given a non-empty path; otherwise onViewCreated finishes the activity. With
 * a path, onViewCreated builds a MediaPlayer, wires every control and makes a one-file playlist.
 * prepareMediaPlayer then prepares the player asynchronously, and its onPrepared callback sizes
 * the TextureView, sets the seek bar range and starts playback. While the fragment is resumed, the
 * ChangeTime runnable refreshes the time label every 100 ms. Next, previous and completion move
 * mCurrentIndex according to mRepeatType, and shuffle reorders mPlaylist while mOriginalPlaylist
 * keeps the unshuffled order. Settings and per-file resume positions are kept in the default
 * SharedPreferences under "key_..." names, and getInstance hands out one shared instance until
 * onDestroy clears it.
 */
package com.app.vid.divinestreaming.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.vid.divinestreaming.R;
import com.app.vid.divinestreaming.util.Constants;
import com.app.vid.divinestreaming.util.DialogListener;
import com.app.vid.divinestreaming.util.MessageDialogFragment;
import com.app.vid.divinestreaming.util.MyUtil;
import com.app.vid.divinestreaming.util.NotificationService;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Implements DialogListener to receive dialog answers through onDialogAction, and
 * SurfaceTextureListener so the player's video output follows the life of mTextureView's surface.
 */
public class PlayerFragment extends Fragment implements Constants, DialogListener, TextureView.SurfaceTextureListener {
    /**
     * Single shared instance created lazily by getInstance and set back to null in onDestroy, so
     * the next getInstance call builds a fresh fragment.
     */
    private static PlayerFragment sInstance;

    private MediaPlayer mMediaPlayer;
    /**
     * Audio effects bound to the player's audio session. setEqualizer or onClickEqualizer create
     * them, and onDestroy releases them when present.
     */
    private Equalizer mEqualizer;
    private BassBoost mBassBoost;
    /**
     * Created only on API 23 (M) and above and null below that, so every use of it sits behind the
     * same SDK check.
     */
    private PlaybackParams mPlaybackParams;
    private TextureView mTextureView;

    private Button mButtonUnlock, mButtonRepeat, mButtonShuffle, mButtonTimer, mButtonPlaylist, mButtonSettings,
            mButtonLock, mButtonPrevious, mButtonPlay, mButtonNext, mButtonRotate, mButtonEqualizer,
            mButtonBrightness, mButtonSoundVolume, mButtonFastForwardTenSec, mButtonRewindTenSec;
    private TextView mTitle, mTime, mInformation, mSpeed;
    private ImageView mAudioIcon;
    private SeekBar mSeekBarSpeed, mSeekBarBrightness, mSeekBarSoundVolume, mSeekBar;
    private View mTopArea, mBottomArea, mLeftView, mRightView, mLeftArea, mRightArea;

    /**
     * mChangeTimeHandler reposts ChangeTime every 100 ms. SleepTimer callbacks are removed from
     * mSleepTimerHandler in setTimer and onDestroy.
     */
    private Handler mChangeTimeHandler, mSleepTimerHandler;

    private View mRootView, mDecorView;
    /**
     * Set through setFilePath and read in onViewCreated; prepareMediaPlayer compares it with the
     * current file to decide whether to offer resuming.
     */
    private String mFilePath;
    private Activity mActivity;

    /**
     * Current play order. It is shuffled when shuffle is on, and mCurrentIndex indexes into it.
     */
    private List<File> mPlaylist;
    /**
     * Copy of the playlist in its unshuffled order, used by onClickShuffle to restore the order
     * when shuffle is turned off.
     */
    private List<File> mOriginalPlaylist;
    /**
     * mRepeatType selects what next and previous do: 0 stops at the ends, 1 wraps around, 2
     * restarts the current file. mTimerType 0 to 5 picks the timer icon, and mDuration is the
     * prepared duration in milliseconds.
     */
    private int mRepeatType, mTimerType, mCurrentIndex, mDuration;
    /**
     * mIsPlaying is not live state. It records that playback was running before a temporary pause
     * (scroll, seek bar drag, ringing call), so the matching release or idle event resumes only
     * then and clears it. mIsEditing postpones one auto-hide of the controls.
     */
    private boolean mIsShuffle, mIsLandscape, mIsLock, mIsPlaying, mIsEditing, mIsDecorViewVisible;
    private GestureDetector mGestureDetector;
    private PhoneStateListener mPhoneStateListener;


    /**
     * Lazily creates the shared instance. There is no locking, so this is meant to be called from
     * the main thread only.
     */
    public static PlayerFragment getInstance() {
        if (sInstance == null) {
            sInstance = new PlayerFragment();
        }
        return sInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout and looks up views. Listeners, the player and all state are set
        // up later in onViewCreated, once the view exists.
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_player, container, false);


        mAudioIcon = (ImageView) mRootView.findViewById(R.id.audio_icon);
        mTextureView = (TextureView) mRootView.findViewById(R.id.texture_view);
        mTopArea = mRootView.findViewById(R.id.top_area);
        mBottomArea = mRootView.findViewById(R.id.bottom_area);
        mLeftView = mRootView.findViewById(R.id.left_view);
        mRightView = mRootView.findViewById(R.id.right_view);
        mLeftArea = mRootView.findViewById(R.id.left_area);
        mRightArea = mRootView.findViewById(R.id.right_area);

        mButtonUnlock = (Button) mRootView.findViewById(R.id.unlock);
        mButtonRepeat = (Button) mRootView.findViewById(R.id.repeat);
        mButtonShuffle = (Button) mRootView.findViewById(R.id.shuffle);
        mButtonTimer = (Button) mRootView.findViewById(R.id.timer);
        mButtonPlaylist = (Button) mRootView.findViewById(R.id.playlist);
        mButtonSettings = (Button) mRootView.findViewById(R.id.settings);

        mButtonLock = (Button) mRootView.findViewById(R.id.lock);
        mButtonPrevious = (Button) mRootView.findViewById(R.id.previous);
        mButtonPlay = (Button) mRootView.findViewById(R.id.play);
        mButtonNext = (Button) mRootView.findViewById(R.id.next);
        mButtonRotate = (Button) mRootView.findViewById(R.id.rotate);

        mButtonEqualizer = (Button) mRootView.findViewById(R.id.equalizer);
        mButtonBrightness = (Button) mRootView.findViewById(R.id.brightness);
        mButtonSoundVolume = (Button) mRootView.findViewById(R.id.sound_volume);
        mButtonFastForwardTenSec = (Button) mRootView.findViewById(R.id.fast_forward_ten_sec);
        mButtonRewindTenSec = (Button) mRootView.findViewById(R.id.rewind_ten_sec);

        mInformation = (TextView) mRootView.findViewById(R.id.information);
        mTitle = (TextView) mRootView.findViewById(R.id.title);
        mTime = (TextView) mRootView.findViewById(R.id.time);
        mSpeed = (TextView) mRootView.findViewById(R.id.speed);
        mSeekBarSpeed = (SeekBar) mRootView.findViewById(R.id.seek_bar_speed);
        mSeekBarBrightness = (SeekBar) mRootView.findViewById(R.id.seek_bar_brightness);
        mSeekBarSoundVolume = (SeekBar) mRootView.findViewById(R.id.seek_bar_sound_volume);
        mSeekBar = (SeekBar) mRootView.findViewById(R.id.seek_bar);

        return mRootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // A new player per view. onDestroy stops and releases it and then nulls the field, which
        // isAlive and the null guards in start and pause check.
        mMediaPlayer = new MediaPlayer();
        // Uses the music stream, the same stream whose volume onClickSoundVolume reads for the
        // volume bar.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Runs after prepareAsync finishes. The duration must be read here, because before
        // preparation there is no duration to give the seek bar its maximum.
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                updateVideoSize();
                mTitle.setText(getTitle());
                mDuration = mp.getDuration();
                mSeekBar.setMax(mDuration);

                // Applies the current speed, including one restored by setUserDefault, to the now
                // prepared player before playback starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mMediaPlayer.setPlaybackParams(mPlaybackParams);
                }

                start();
            }
        });

        // On reaching the end, drops the saved resume position for the finished file so it opens
        // from the start next time, then advances with onClickNext unless continuous playback is
        // turned off (it is on by default).
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                File currentFile = null;
                if (mPlaylist != null && mPlaylist.size() > 0) {
                    currentFile = mPlaylist.get(mCurrentIndex);
                }
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

                if (mp != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("key_resume_playback_" + currentFile.getPath());
                    editor.apply();
                }

                if (sharedPreferences.getBoolean("key_continuous_playback", true)) {
                    onClickNext();
                }

            }
        });

        // mActivity is first assigned here, after the two player listeners above are created but
        // before any of them can run, and every preference and window access below depends on it.
        mActivity = getActivity();

        // On finger release, resumes playback if a scroll seek paused it (mIsPlaying) and hides
        // the position overlay. Every event is also passed to mGestureDetector, which handles taps
        // and scroll seeking.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mIsPlaying) {
                        mIsPlaying = false;
                        start();
                    }
                    mInformation.setVisibility(View.GONE);
                }
                return mGestureDetector.onTouchEvent(event);
            }
        });


        // Starts shuffle and timer dimmed. setUserDefault and recolorAll later set both buttons
        // from the restored state.
        mButtonShuffle.setAlpha(0.5f);
        mButtonTimer.setAlpha(0.5f);

        mButtonUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLock();
            }
        });

        mButtonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRepeat();
            }
        });

        mButtonShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShuffle();
            }
        });

        mButtonTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTimer();
            }
        });

        mButtonPlaylist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPlaylist();
            }
        });

        mButtonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSettings();
            }
        });

        mButtonLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickLock();
            }
        });

        mButtonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPrevious();
            }
        });

        mButtonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPlay();
            }
        });

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });

        mButtonRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRotate();
            }
        });

        mButtonEqualizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickEqualizer();
            }
        });

        mButtonBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBrightness();
            }
        });

        mButtonSoundVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSoundVolume();
            }
        });

        mButtonFastForwardTenSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickFastForwardTenSec();
            }
        });

        mButtonRewindTenSec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRewindTenSec();
            }
        });

        // Press feedback shared by all the buttons below: half opacity while pressed, full on
        // release. Returning false leaves the event unconsumed, so the click listener still fires.
        mButtonUnlock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonUnlock.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonUnlock.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonRepeat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonRepeat.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonRepeat.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonShuffle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonShuffle.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonShuffle.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonTimer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonTimer.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP && mTimerType != 2) {
                    mButtonTimer.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonPlaylist.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonPlaylist.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonPlaylist.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonSettings.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonSettings.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonSettings.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonLock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonLock.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonLock.setAlpha(1.0f);
                }
                return false;
            }
        });


        mButtonPrevious.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonPrevious.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonPrevious.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonPlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonPlay.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonPlay.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonNext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonNext.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonNext.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonRotate.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonRotate.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonRotate.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonEqualizer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonEqualizer.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonEqualizer.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonBrightness.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonBrightness.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonBrightness.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonSoundVolume.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonSoundVolume.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonSoundVolume.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonFastForwardTenSec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonFastForwardTenSec.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonFastForwardTenSec.setAlpha(1.0f);
                }
                return false;
            }
        });

        mButtonRewindTenSec.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mButtonRewindTenSec.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtonRewindTenSec.setAlpha(1.0f);
                }
                return false;
            }
        });

        // The speed label opens the speed bar only on API 23 and above and only for files that
        // MyUtil.getFileType reports as type 2. The side panels are hidden to make room for it,
        // and mIsEditing holds off the next auto-hide.
        mSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Toast.makeText(mActivity, R.string.change_playback_speed_os, Toast.LENGTH_SHORT).show();

                } else if (MyUtil.getFileType(getTitle()) == 2) {
                    mIsEditing = true;
                    mLeftView.setVisibility(View.GONE);
                    mRightView.setVisibility(View.GONE);
                    mLeftArea.setVisibility(View.GONE);
                    mRightArea.setVisibility(View.GONE);
                    mSeekBarSpeed.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(mActivity, R.string.change_playback_speed_file, Toast.LENGTH_SHORT).show();
                }
            }
        });

        mSeekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The speed changes only for user drags on a supported file. The bar runs 0 to 14,
                // so progress 0 gives 0.2x, 4 gives 1.0x and 14 gives 3.0x; progress 2 gives the
                // double 0.6000000000000001, which "%.1f" shows as "0.6 x".
                if (fromUser && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        MyUtil.getFileType(getTitle()) == 2) {

                    // Each step of the bar adds 0.2x to the playback speed
                    BigDecimal speed = new BigDecimal((progress + 1) * 0.2);
                    seekBar.setScaleX(1.0f);
                    seekBar.setScaleY(1.0f);
                    mSpeed.setText(String.format(Locale.US, "%1$.1f x", speed.floatValue()));
                    mPlaybackParams.setSpeed(speed.floatValue());
                    mMediaPlayer.setPlaybackParams(mPlaybackParams);
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the speed bar starts playback, so the new speed is heard while
                // dragging.
                start();
            }

            // Stores the bar progress rather than the speed. setUserDefault turns it back into a
            // speed with the same (progress + 1) * 0.2 rule.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("key_player_speed", seekBar.getProgress());
                editor.apply();
            }
        });

        mSeekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Persists brightness as a 0 to 10 progress. onViewCreated and onClickBrightness read
            // it back as tenths of the window brightness, for example 7 gives 0.7.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("key_player_brightness", seekBar.getProgress());
                editor.apply();
            }
        });

        mSeekBarSoundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private int mCurrentProgress;


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Remembers the volume progress at the moment the drag begins.
                mCurrentProgress = mSeekBarSoundVolume.getProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Only user drags seek. changeTime calls setProgress with fromUser false every 100 ms, so
        // those updates do not turn into seeks.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress is the target position in milliseconds, because onPrepared sets the
                // bar's maximum to the duration in milliseconds.
                if (fromUser) {
                    mMediaPlayer.seekTo(progress);
                    changeTime(progress);
                }
            }

            // Pauses during the drag and records whether playback was running, so
            // onStopTrackingTouch resumes only in that case. mIsEditing stops the pending
            // auto-hide from hiding the bar mid-drag.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsEditing = true;
                mIsPlaying = mMediaPlayer.isPlaying();
                pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIsPlaying) {
                    mIsPlaying = false;
                    start();
                }
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                // Hides the system bars again after a drag when auto-hide is turned on.
                if (sharedPreferences.getBoolean("key_ui_auto_hide", false)) {
                    setSystemUiVisibility();
                }
            }
        });

        mDecorView = mActivity.getWindow().getDecorView();

        // Drives the controls from the system bars' visibility: whenever any hide flag is set,
        // every overlay is hidden. While locked, showing the bars reveals only the unlock button,
        // and the bars hide again after 1 s.
        mDecorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility != View.SYSTEM_UI_FLAG_VISIBLE) {
                    mButtonUnlock.setVisibility(View.GONE);
                    mTopArea.setVisibility(View.GONE);
                    mBottomArea.setVisibility(View.GONE);
                    mLeftView.setVisibility(View.GONE);
                    mRightView.setVisibility(View.GONE);
                    mLeftArea.setVisibility(View.GONE);
                    mRightArea.setVisibility(View.GONE);
                    mSeekBarSpeed.setVisibility(View.GONE);
                    mSeekBarBrightness.setVisibility(View.GONE);
                    mSeekBarSoundVolume.setVisibility(View.GONE);
                } else if (mIsLock) {
                    mButtonUnlock.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSystemUiVisibility();
                        }
                    }, 1000);
                } else {
                    // While this flag is false, setSystemUiVisibility does nothing, so a tap in
                    // the first second after the bars appear does not hide them again at once.
                    mIsDecorViewVisible = false;
                    mTopArea.setVisibility(View.VISIBLE);
                    mBottomArea.setVisibility(View.VISIBLE);

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                    // Side panels appear only when the sub controller setting is on (default
                    // true), and the outer left and right views only in landscape.
                    if (sharedPreferences.getBoolean("key_sub_controller", true)) {
                        if (mIsLandscape) {
                            mLeftView.setVisibility(View.VISIBLE);
                            mRightView.setVisibility(View.VISIBLE);
                        }

                        mLeftArea.setVisibility(View.VISIBLE);
                        mRightArea.setVisibility(View.VISIBLE);
                    }
                    // Shows the sub controller hint toast once and then stores the flag so it
                    // never shows again.
                    if (!sharedPreferences.getBoolean("key_first_description", false)) {
                        showFirstDescription();
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("key_first_description", true);
                        editor.apply();
                    }
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsDecorViewVisible = true;
                        }
                    }, 1000);

                    // After 3 s, hides the bars again if auto-hide is on and nothing was being
                    // edited. mIsEditing is cleared either way, so one edit postpones only this
                    // one hide.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                            if (sharedPreferences.getBoolean("key_ui_auto_hide", false) && !mIsEditing) {
                                setSystemUiVisibility();
                            }
                            mIsEditing = false;
                        }
                    }, 3000);
                }
            }
        });

        // onDown must return true, or the detector drops the rest of the gesture and onScroll and
        // onSingleTapUp never fire. A single tap hides the system bars, which in turn hides the
        // controls.
        mGestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                setSystemUiVisibility();
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // A horizontal drag seeks. distanceX is the pixels moved since the previous event,
            // positive when the finger moves left. Each pixel moves the position by 100 ms in the
            // opposite direction.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While locked, scrolling is consumed without seeking.
                if (mIsLock) {
                    return true;
                }
                // Pauses during the drag and sets mIsPlaying, so the root view's ACTION_UP handler
                // resumes playback.
                if (mMediaPlayer.isPlaying()) {
                    mIsPlaying = true;
                    pause();
                }
                int currentPosition = mMediaPlayer.getCurrentPosition();
                // Once the position is past the duration, forward drags (distanceX not above zero)
                // are ignored and only backward drags still seek.
                if (currentPosition > mDuration && distanceX <= 0) {
                    return true;
                }
                // The overlay shows the position before this step's seek as minutes and seconds,
                // for example 125000 ms gives 125 s, which is 2 min 5 s and shows as "02:05".
                int second = currentPosition / 1000;
                int minute = second / 60;
                second = second - (minute * 60);

                if (mInformation.getVisibility() != View.VISIBLE) {
                    mInformation.setVisibility(View.VISIBLE);
                }
                mInformation.setText(String.format(Locale.US, "%02d:%02d", minute, second));

                // The cast binds to distanceX before the multiplication, so fractional pixels are
                // dropped first. Moving right by 12.7 px gives distanceX of -12.7, then -12, so
                // the position moves forward by 1200 ms.
                mMediaPlayer.seekTo(currentPosition - (int) distanceX * 100);
                return true;
            }
        });

        mTextureView.setSurfaceTextureListener(this);
        mSpeed.setText("1.0 x");
        // Speed bar range 0 to 14 with progress 4, which the (progress + 1) * 0.2 rule maps to
        // 1.0x, matching the label set above.
        mSeekBarSpeed.setMax(14);
        mSeekBarSpeed.setProgress(4);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // Restores the saved brightness only when changing brightness is turned on and the API
        // level is 19 (KITKAT) or higher; onClickBrightness applies the same rule.
        if (sharedPreferences.getBoolean("key_change_brightness", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();

            int brightness = sharedPreferences.getInt("key_player_brightness", (int) attributes.screenBrightness * 10);
            attributes.screenBrightness = brightness / 10.0f;
            mActivity.getWindow().setAttributes(attributes);
            mSeekBarBrightness.setMax(10);
            mSeekBarBrightness.setProgress(brightness);

        }
        // Baseline state before any file is opened. setUserDefault later replaces the repeat and
        // shuffle values with the saved ones.
        mRepeatType = 1;
        mTimerType = 0;
        mIsShuffle = false;
        mIsLock = false;
        mIsLandscape = false;
        mIsPlaying = false;
        mIsEditing = false;
        mIsDecorViewVisible = true;
        mChangeTimeHandler = new Handler();
        mSleepTimerHandler = new Handler();

        // The speed is reset to 1.0x here, before prepareMediaPlayer runs and onPrepared applies
        // these params.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPlaybackParams = new PlaybackParams();
            mPlaybackParams.setSpeed(1.0f);
        }

        // A null or empty path, or a type-3 file while the key_music_file setting is on, nulls the
        // player and finishes the activity instead of playing.
        if (mFilePath != null) {
            Log.e("CHECKDATA", "PlayerFragmet mFilePath is called");
            if (!mFilePath.isEmpty()) {

                if (MyUtil.getFileType(mFilePath) == 3 && sharedPreferences.getBoolean("key_music_file", false)) {
                    Toast.makeText(mActivity,R.string.music_file_error_message,Toast.LENGTH_LONG).show();
                    mMediaPlayer = null;
                    mActivity.finish();
                }

                else {
                    File file = new File(mFilePath);
                    // Nothing hands this fragment an album, so the opened file is its playlist.
                    mPlaylist = new ArrayList<>(Collections.singletonList(file));
                    mOriginalPlaylist = new ArrayList<>();
                    mOriginalPlaylist.addAll(mPlaylist);

                    // With a one-file playlist this is always index 0.
                    mCurrentIndex = mPlaylist.indexOf(file);
                    // prepareMediaPlayer needs mPlaylist and mCurrentIndex already set.
                    // setUserDefault may then shuffle the list and read getTitle, so it comes
                    // after them too.
                    prepareMediaPlayer();
                    setSystemUiVisibility();
                    setUserDefault();

                    // onClickRotate flips the flag it finds, so a stored true ends with portrait
                    // requested and a stored false with landscape.
                    mIsLandscape = sharedPreferences.getBoolean("key_player_orientation",true);
                    onClickRotate();

                    if (sharedPreferences.getBoolean("key_enable_equalizer", false)) {
                        setEqualizer();
                    }

                    // Cleared so that getPhoneStateListener creates the listener when onStart
                    // first asks for it.
                    mPhoneStateListener = null;
                }
            } else {
                mMediaPlayer = null;
                mActivity.finish();
            }
        } else {
            Log.e("CHECKDATA", "PlayerFragmet mFilePath is called");
            mMediaPlayer = null;
            mActivity.finish();
        }

    }


    /**
     * Registers for call-state changes on each start. onDestroy unregisters the same cached
     * listener object, which TelephonyManager needs in order to find and remove it.
     */
    @Override
    public void onStart() {
        super.onStart();

        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            telephonyManager.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    /**
     * Restarts the 100 ms time loop after removing any pending copy, so two loops never run at
     * once. The video is resized only once the player knows its dimensions.
     */
    @Override
    public void onResume() {
        super.onResume();
        recolorAll();
        mChangeTimeHandler.removeCallbacks(ChangeTime);
        mChangeTimeHandler.postDelayed(ChangeTime, 100);

        if (mMediaPlayer.getVideoWidth() > 0 && mMediaPlayer.getVideoHeight() > 0) {
            updateVideoSize();
        }
    }

    /**
     * Leaving the screen stops the notification service when background playback is turned off.
     * Otherwise, as long as there is a playlist, it starts the service. The time loop is stopped
     * either way.
     */
    @Override
    public void onPause() {
        super.onPause();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

            if (!sharedPreferences.getBoolean("key_background_playback", true)) {
                stopService();
            } else if (mPlaylist.size() > 0) {
                startService();
            }

        mChangeTimeHandler.removeCallbacks(ChangeTime);
    }

    /**
     * Tears down in order: callbacks, service, shared instance, phone listener, effects, and last
     * the player. The resume position has to be read before stop and release, since the player
     * cannot report it afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mChangeTimeHandler.removeCallbacks(ChangeTime);
        mSleepTimerHandler.removeCallbacks(SleepTimer);
        stopService();
        sInstance = null;

        TelephonyManager telephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_NONE);
        }
        if (mEqualizer != null) {
            mEqualizer.release();
        }
        if (mBassBoost != null) {
            mBassBoost.release();
        }

        if (mMediaPlayer != null) {
            File file = null;
            if (mPlaylist != null && mPlaylist.size() > 0) {
                file = mPlaylist.get(mCurrentIndex);
            }

            if (file != null) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saves the position per file path, so prepareMediaPlayer can offer to resume from
                // it next time.
                editor.putInt("key_resume_playback_" + file.getPath(), mMediaPlayer.getCurrentPosition());
                editor.apply();
            }

            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Refreshes the time label and seek bar from the player, then schedules itself again in 100 ms
     * until onPause or onDestroy removes it.
     */
    private Runnable ChangeTime = new Runnable() {
        @Override
        public void run() {
            changeTime(mMediaPlayer.getCurrentPosition());
            mChangeTimeHandler.postDelayed(this, 100);
        }
    };


    /**
     * Built once and cached, so listen and unlisten use the same object. Ringing records whether
     * playback was running and pauses; returning to idle resumes only in that case. Going off-hook
     * pauses without touching mIsPlaying, so the value recorded while ringing is kept.
     */
    public PhoneStateListener getPhoneStateListener() {
        if (mPhoneStateListener == null) {
            mPhoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            if (mIsPlaying) {
                                mIsPlaying = false;
                                start();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            pause();
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:
                            mIsPlaying = mMediaPlayer.isPlaying();
                            pause();
                            break;
                    }
                }
            };
        }
        return mPhoneStateListener;
    }

    private void showFirstDescription() {
        Toast.makeText(getContext(), getString(R.string.sub_controller), Toast.LENGTH_LONG).show();
    }


    /**
     * Reapplies every icon from the current state (repeat type, shuffle, timer type, playing or
     * not). Both branches set the same text and seek bar tint, so only the play or pause icon
     * differs between them.
     */
    private void recolorAll() {
        mAudioIcon.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_file_type_music, 0x4));
        mButtonUnlock.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_lock, 0x8));
        mButtonPlaylist.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_playlist, 0x8));
        mButtonSettings.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_settings, 0x8));
        mButtonLock.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_unlock, 0x8));
        mButtonPrevious.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_previous, 0x8));
        mButtonNext.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_next, 0x8));
        mButtonRotate.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_rotate, 0x8));
        mButtonEqualizer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_equalizer, 0x8));
        mButtonBrightness.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_brightness, 0x8));
        mButtonSoundVolume.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_sound_volume, 0x8));
        mButtonFastForwardTenSec.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_fast_forward_ten_sec, 0x8));
        mButtonRewindTenSec.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_rewind_ten_sec, 0x8));

        switch (mRepeatType) {
            case 0:
                mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_off, 0x8));
                mButtonRepeat.setAlpha(0.5f);
                break;
            case 1:
                mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_all, 0x8));
                mButtonRepeat.setAlpha(1.0f);
                break;
            case 2:
                mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_one, 0x8));
                mButtonRepeat.setAlpha(1.0f);
                break;
        }

        if (mIsShuffle) {
            mButtonShuffle.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_shuffle_on, 0x8));
            mButtonShuffle.setAlpha(1.0f);
        } else {
            mButtonShuffle.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_shuffle_off, 0x8));
            mButtonShuffle.setAlpha(0.5f);
        }

        switch (mTimerType) {
            case 0:
                mButtonTimer
                        .setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_off, 0x8));
                mButtonTimer.setAlpha(0.5f);
                break;
            case 1:
                mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_15, 0x8));
                mButtonTimer.setAlpha(1.0f);
                break;
            case 2:
                mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_30, 0x8));
                mButtonTimer.setAlpha(1.0f);
                break;
            case 3:
                mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_60, 0x8));
                mButtonTimer.setAlpha(1.0f);
                break;
            case 4:
                mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_90, 0x8));
                mButtonTimer.setAlpha(1.0f);
                break;
            case 5:
                mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_120, 0x8));
                mButtonTimer.setAlpha(1.0f);
                break;
        }

        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mButtonPlay.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_play, 0x8));
            mInformation.setTextColor(Color.parseColor("#636161"));
            mTitle.setTextColor(Color.parseColor("#636161"));
            mTime.setTextColor(Color.parseColor("#636161"));
            mSpeed.setTextColor(Color.parseColor("#636161"));
            mSeekBarSpeed.getProgressDrawable().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBarSpeed.getThumb().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBarBrightness.getProgressDrawable().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBarBrightness.getThumb().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBarSoundVolume.getProgressDrawable().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBarSoundVolume.getThumb().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBar.getProgressDrawable().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBar.getThumb().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
        } else {
            mButtonPlay.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_pause, 0x8));
            mInformation.setTextColor(Color.parseColor("#636161"));
            mTitle.setTextColor(Color.parseColor("#636161"));
            mTime.setTextColor(Color.parseColor("#636161"));
            mSpeed.setTextColor(Color.parseColor("#636161"));
            mSeekBarSpeed.getProgressDrawable().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBarSpeed.getThumb().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBarBrightness.getProgressDrawable().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBarBrightness.getThumb().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBarSoundVolume.getProgressDrawable().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBarSoundVolume.getThumb().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBar.getProgressDrawable().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
            mSeekBar.getThumb().setColorFilter(Color.parseColor("#636161"), PorterDuff.Mode.SRC_IN);
        }

    }

    /**
     * Formats the position and duration as minutes and seconds, with minutes not wrapped at 60.
     * For example 83500 ms of 245000 ms gives "01:23 / 04:05", and 3725 s shows as "62:05". Also
     * moves the seek bar to the position.
     */
    private void changeTime(int time) {
        int durationSecond = mDuration / 1000;
        int durationMinute = durationSecond / 60;
        durationSecond = durationSecond - (durationMinute * 60);
        int currentSecond = time / 1000;
        int currentMinute = currentSecond / 60;
        currentSecond = currentSecond - (currentMinute * 60);

        mTime.setText(
                String.format(Locale.US, "%02d:%02d / %02d:%02d", currentMinute, currentSecond, durationMinute, durationSecond));
        mSeekBar.setProgress(time);
    }


    /**
     * Sends a start action to NotificationService. onPause calls this when background playback is
     * allowed.
     */
    public void startService() {
        Intent intent = new Intent(mActivity, NotificationService.class);
        intent.setAction("com.example.player.action_start");
        mActivity.startService(intent);
    }

    /**
     * Sends a stop action through startService, so the service receives it as a command rather
     * than being stopped directly.
     */
    private void stopService() {
        Intent intent = new Intent(mActivity, NotificationService.class);
        intent.setAction("com.example.player.action_stop");
        mActivity.startService(intent);
    }

    /**
     * Before onViewCreated mPlaylist is null, so only the path is stored. With a playlist, the
     * index is looked up again; File.equals compares paths, and indexOf gives -1 when the path is
     * not in the list.
     */
    public void setFilePath(String filePath) {
        Log.e("CHECKDATA", "PlayerFragmet setFilePath mFilePath is called");
        mFilePath = filePath;
        Log.e("CHECK", filePath);
        if (mPlaylist != null && mPlaylist.size() > 0) {
            File file = new File(mFilePath);
            mOriginalPlaylist = new ArrayList<>();
            mOriginalPlaylist.addAll(mPlaylist);
            mCurrentIndex = mPlaylist.indexOf(file);
        }
    }


    /**
     * Records the file as the last opened path, may offer a resume dialog, then resets and loads
     * the player. reset returns it to the idle state, which setDataSource needs. prepareAsync
     * returns at once, and playback continues in onPrepared.
     */
    public void prepareMediaPlayer() {
        if (mPlaylist.size() >= 1) {
            try {
                String filePath = mPlaylist.get(mCurrentIndex).getPath();
                Log.e("CHECK", "filePath: " + filePath);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("key_last_file_path", filePath);
                editor.apply();

                // When resuming is enabled and a saved position exists for the first opened file,
                // the user is asked. The seek itself happens in onDialogAction.
                if (sharedPreferences.getBoolean("key_resume_playback", false) && filePath.equals(mFilePath)
                        && sharedPreferences.getInt("key_resume_playback_" + filePath, 0) > 0) {
                    // onDialogAction handles an action equal to the resume_playback string by
                    // seeking to the saved position once the user agrees.
                    MessageDialogFragment fragment = MessageDialogFragment.newInstance(
                            1, R.drawable.ic_player_play, getString(R.string.resume_playback), getTitle());
                    fragment.setDialogListener(this);
                    fragment.show(getFragmentManager(), getString(R.string.resume_playback));
                }
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(filePath);
                mMediaPlayer.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales the TextureView to the largest size with the video's aspect ratio that fits the full
     * physical screen, then applies the horizontal flip setting. onResume only calls this once the
     * video dimensions are above zero.
     */
    private void updateVideoSize() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();

        Point screen = new Point(0, 0);

        // getRealSize includes the system bar areas. Below API 17 the same values come through
        // reflection, and if that fails the size stays 0 by 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(screen);
        } else {
            try {
                screen.set((int) Display.class.getMethod("getRawWidth").invoke(display),
                        (int) Display.class.getMethod("getRawHeight").invoke(display));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Fit the video into the screen while keeping its aspect ratio
        float videoWidth = mMediaPlayer.getVideoWidth();
        float videoHeight = mMediaPlayer.getVideoHeight();
        float screenWidth = screen.x;
        float screenHeight = screen.y;
        float ratio;
        // When the video is relatively wider than the screen, width is the limit, otherwise
        // height. For example, a 1280x720 video on a 1080x1920 screen gives ratio 1080/1280 =
        // 0.84375, so the view becomes 1080x607 and is centred.
        if (videoWidth / videoHeight >= screenWidth / screenHeight) {
            ratio = screenWidth / videoWidth;
        } else {
            ratio = screenHeight / videoHeight;
        }

        videoWidth *= ratio;
        videoHeight *= ratio;
        Matrix matrix = new Matrix();
        // A scale of 1 leaves the transform unchanged; the fitting comes from the layout params
        // set next.
        matrix.setScale(1, 1, videoWidth, videoHeight);
        mTextureView.setTransform(matrix);

        mTextureView.setLayoutParams(new FrameLayout.LayoutParams((int) videoWidth, (int) videoHeight, Gravity.CENTER));

        /*Handle flip*/
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

        // A negative X scale mirrors the view around its centre.
        if (sharedPreferences.getBoolean("key_flip_horizontal" , false)) {
            mTextureView.setScaleX(-1);
        } else {
            mTextureView.setScaleX(1);
        }
    }

    /**
     * Hides the navigation and status bars. The visibility listener then hides the on-screen
     * controls too. Does nothing while mIsDecorViewVisible is false.
     */
    private void setSystemUiVisibility() {
        if (mIsDecorViewVisible) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Restores repeat (default 1), shuffle (default off) and the speed progress (default 4) from
     * preferences. When shuffle is on, it shuffles at once and moves the current file to the
     * front, so playback carries on with the same file at index 0.
     */
    private void setUserDefault() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        mRepeatType = sharedPreferences.getInt("key_player_repeat", 1);
        mIsShuffle = sharedPreferences.getBoolean("key_player_shuffle", false);
        int speedProgress = sharedPreferences.getInt("key_player_speed", 4);

        switch (mRepeatType) {
            case 0:
                mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_off, 0x8));
                mButtonRepeat.setAlpha(0.5f);
                break;
            case 1:
                mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_all, 0x8));
                mButtonRepeat.setAlpha(1.0f);
                break;
            case 2:
                mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_one, 0x8));
                mButtonRepeat.setAlpha(1.0f);
                break;
        }

        if (mIsShuffle) {
            mButtonShuffle
                    .setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_shuffle_on, 0x8));
            mButtonShuffle.setAlpha(1.0f);
            File currentFile = mPlaylist.get(mCurrentIndex);
            Collections.shuffle(mPlaylist);
            mCurrentIndex = 0;
            for (File file : mPlaylist) {
                if (file.equals(currentFile)) {
                    mPlaylist.remove(file);
                    break;
                }
            }
            mPlaylist.add(0, currentFile);
        }

        // The speed is restored only on API 23 and above and only for files of type 2, mirroring
        // the rule on the speed label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MyUtil.getFileType(getTitle()) == 2) {
            BigDecimal speed = new BigDecimal((speedProgress + 1) * 0.2);
            // setScale returns a new BigDecimal, so this call leaves speed unchanged. The
            // "%.1f" format is what rounds the text for display.
            speed.setScale(1, BigDecimal.ROUND_DOWN);
            mSpeed.setText(String.format(Locale.US, "%1$.1f x", speed.floatValue()));
            mPlaybackParams.setSpeed(speed.floatValue());
            mMediaPlayer.setPlaybackParams(mPlaybackParams);
            mSeekBarSpeed.setProgress(speedProgress);
        }

    }

    /**
     * Attaches an equalizer and bass boost to the player's session. A saved preset index below the
     * device's preset count selects that preset. Otherwise five custom band levels are read and
     * multiplied by 100, because Equalizer levels are in millibels: a stored 3 gives 300 mB, which
     * is 3 dB.
     */
    private void setEqualizer() {
        mEqualizer = getEqualizer();
        mBassBoost = getBassBoost();
        mEqualizer.setEnabled(true);
        mBassBoost.setEnabled(true);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        int preset = sharedPreferences.getInt("key_equalizer_preset", 0);
        if (preset < mEqualizer.getNumberOfPresets()) {
            mEqualizer.usePreset((short) preset);
        } else {
            int level1 = sharedPreferences.getInt("key_band_level_1", 0) * 100;
            int level2 = sharedPreferences.getInt("key_band_level_2", 0) * 100;
            int level3 = sharedPreferences.getInt("key_band_level_3", 0) * 100;
            int level4 = sharedPreferences.getInt("key_band_level_4", 0) * 100;
            int level5 = sharedPreferences.getInt("key_band_level_5", 0) * 100;

            mEqualizer.setBandLevel((short) 0, (short) level1);
            mEqualizer.setBandLevel((short) 1, (short) level2);
            mEqualizer.setBandLevel((short) 2, (short) level3);
            mEqualizer.setBandLevel((short) 3, (short) level4);
            mEqualizer.setBandLevel((short) 4, (short) level5);
        }

        // The bass strength uses the same times-100 scale, so a stored 5 gives 500.
        mBassBoost.setStrength((short) (sharedPreferences.getInt("key_bass_boost", 0) * 100));
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    /**
     * Name of the current playlist file, or "" with no playlist. The speed code passes it to
     * MyUtil.getFileType to decide whether a speed change is allowed.
     */
    public String getTitle() {
        if (mPlaylist != null && !mPlaylist.isEmpty()) {
            return mPlaylist.get(mCurrentIndex).getName();
        } else {
            return "";
        }
    }

    /**
     * Returns the position and the duration as two lines in the form "mm:ss\nmm:ss", or "" once
     * the player has been released.
     */
    public String getTimeString() {
        if (mMediaPlayer == null) {
            return "";
        } else {
            int durationSecond = mDuration / 1000;
            int durationMinute = durationSecond / 60;
            durationSecond = durationSecond - (durationMinute * 60);
            int currentSecond = mMediaPlayer.getCurrentPosition() / 1000;
            int currentMinute = currentSecond / 60;
            currentSecond = currentSecond - (currentMinute * 60);

            return String.format(Locale.US, "%02d:%02d\n%02d:%02d", currentMinute, currentSecond,
                    durationMinute, durationSecond);
        }
    }

    /**
     * File names in the current play order, which is the shuffled order when shuffle is on.
     */
    public List<String> getPlaylist() {
        List<String> names = new ArrayList<>();
        for (File file : mPlaylist) {
            names.add(file.getName());
        }
        return names;
    }

    /**
     * Creates a new Equalizer on each call, with priority 0, bound to this player's audio session.
     * onDestroy releases only the instance stored in mEqualizer.
     */
    public Equalizer getEqualizer() {
        return new Equalizer(0, mMediaPlayer.getAudioSessionId());
    }

    /**
     * Like getEqualizer, each call makes a new effect bound to the player's session.
     */
    public BassBoost getBassBoost() {
        return new BassBoost(0, mMediaPlayer.getAudioSessionId());
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    /**
     * False once the player has been released in onDestroy, or when onViewCreated gave up and
     * finished the activity.
     */
    public boolean isAlive() {
        if (mMediaPlayer == null) {
            return false;
        } else {
            return true;
        }
    }



    /**
     * start and pause do nothing after the player is released, and they keep the play button icon
     * in step with the player.
     */
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            mButtonPlay.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_pause, 0x8));
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            mButtonPlay.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_play, 0x8));
        }
    }

    /**
     * Only finishes the activity. The player itself is stopped and released in onDestroy.
     */
    public void stop() {
        mActivity.finish();
    }

    /**
     * Cycles 0 to 1 to 2 and back to 0, updates the icon, and persists the new value for
     * setUserDefault.
     */
    private void onClickRepeat() {
        switch (mRepeatType) {
            case 0:
                mRepeatType = 1;
                mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_all, 0x8));
                mButtonRepeat.setAlpha(1.0f);
                break;
            case 1:
                mRepeatType = 2;
                mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_one, 0x8));
                mButtonRepeat.setAlpha(1.0f);
                break;
            case 2:
                mRepeatType = 0;
                mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_off, 0x8));
                mButtonRepeat.setAlpha(0.5f);
                break;
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("key_player_repeat", mRepeatType);
        editor.apply();
    }

    /**
     * Turning shuffle off restores the original order and searches for the current file again; if
     * it is not found, mCurrentIndex is left as it was. Turning it on shuffles the list and moves
     * the current file to index 0. The choice is persisted either way.
     */
    private void onClickShuffle() {
        if (mIsShuffle) {
            mIsShuffle = false;
            mButtonShuffle.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_shuffle_off, 0x8));
            mButtonShuffle.setAlpha(0.5f);

            File currentFile = mPlaylist.get(mCurrentIndex);
            mPlaylist.clear();
            mPlaylist.addAll(mOriginalPlaylist);

            int index = 0; /*index is the return position of file after finding*/
            for (File file : mPlaylist) {
                if (file.equals(currentFile)) {
                    mCurrentIndex = index;
                    break;
                }
                index++;
            }
        } else {
            mIsShuffle = true;
            mButtonShuffle.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_shuffle_on, 0x8));
            mButtonShuffle.setAlpha(1.0f);

            /*Keep the current file at the top of the shuffled list*/
            File currentFile = mPlaylist.get(mCurrentIndex);
            Collections.shuffle(mPlaylist);
            mCurrentIndex = 0;
            for (File file : mPlaylist) {
                if (file.equals(currentFile)) {
                    mPlaylist.remove(file);
                    break;
                }
            }

            mPlaylist.add(0, currentFile);

        }

        /*Storing the values*/
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("key_player_shuffle", mIsShuffle);
        editor.apply();
    }

    private void onClickTimer() {
        // Labels in the order of the timer types 0 to 5 used by setTimer: off, 15, 30, 60, 90,
        // 120.
        final List<String> items = new ArrayList<>();
        items.add(getString(R.string.player_timer_off));
        items.add(getString(R.string.player_timer_15));
        items.add(getString(R.string.player_timer_30));
        items.add(getString(R.string.player_timer_60));
        items.add(getString(R.string.player_timer_90));
        items.add(getString(R.string.player_timer_120));
    }

    /**
     * Sets the timer icon for the chosen type and removes any pending SleepTimer from the handler.
     */
    private void setTimer(int type) {
        mTimerType = type;

        switch (mTimerType) {
            case 0:
                mButtonTimer
                        .setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_off, 0x8));
                mButtonTimer.setAlpha(0.5f);
                break;
            case 1:
                mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_15, 0x8));
                mButtonTimer.setAlpha(1.0f);
                break;
            case 2:
                mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_30, 0x8));
                mButtonTimer.setAlpha(1.0f);
                break;
            case 3:
                mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_60, 0x8));
                mButtonTimer.setAlpha(1.0f);
                break;
            case 4:
                mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_90, 0x8));
                mButtonTimer.setAlpha(1.0f);
                break;
            case 5:
                mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_120, 0x8));
                mButtonTimer.setAlpha(1.0f);
                break;
        }

        mSleepTimerHandler.removeCallbacks(SleepTimer);
    }

    /**
     * When run, finishes the activity, which releases the player through onDestroy.
     */
    private Runnable SleepTimer = new Runnable() {
        @Override
        public void run() {
            mActivity.finish();
        }
    };

    private void onClickPlaylist() {
    }

    private void onClickSettings() {
    }

    /**
     * Toggles the lock and hides the bars. While locked, scroll seeking is ignored, and showing
     * the bars reveals only the unlock button before hiding again after 1 s.
     */
    private void onClickLock() {
        mIsLock = !mIsLock;
        setSystemUiVisibility();

    }

    /**
     * Uses a 3 s rule: past 3 s into the file it restarts the current file, before that it steps
     * back. With repeat all at index 0 it wraps to the last item, for example at 1.5 s, but
     * restarts at 10 s. With repeat off at index 0 it always restarts. Repeat one always restarts
     * and plays.
     */
    public void onClickPrevious() {
        switch (mRepeatType) {
            case 0:
                if (mCurrentIndex == 0) {
                    mMediaPlayer.seekTo(0);
                } else if (mMediaPlayer.getCurrentPosition() < 3000) {
                    mCurrentIndex--;
                    prepareMediaPlayer();
                } else {
                    mMediaPlayer.seekTo(0);
                }
                break;
            case 1:
                if (mCurrentIndex == 0) {
                    if (mMediaPlayer.getCurrentPosition() < 3000) {
                        mCurrentIndex = mPlaylist.size() - 1;
                        prepareMediaPlayer();
                    } else {
                        mMediaPlayer.seekTo(0);
                    }
                } else if (mMediaPlayer.getCurrentPosition() < 3000) {
                    mCurrentIndex--;
                    prepareMediaPlayer();
                } else {
                    mMediaPlayer.seekTo(0);
                }
                break;
            case 2:
                mMediaPlayer.seekTo(0);
                start();
                break;

        }
    }

    public void onClickPlay() {
        if (mMediaPlayer.isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * Also called from onCompletion. With repeat off, the last item finishes the activity; repeat
     * all wraps from the last item to index 0; repeat one seeks to 0 and plays again.
     */
    public void onClickNext() {
        switch (mRepeatType) {
            case 0:
                if (mCurrentIndex < (mPlaylist.size() - 1)) {
                    mCurrentIndex++;
                    prepareMediaPlayer();
                } else {
                    mActivity.finish();
                }
                break;
            case 1:
                if (mCurrentIndex < (mPlaylist.size() - 1)) {
                    mCurrentIndex++;
                } else {
                    mCurrentIndex = 0;
                }
                prepareMediaPlayer();
                break;
            case 2:
                mMediaPlayer.seekTo(0);
                start();
                break;
        }
    }

    /**
     * Toggles the requested orientation, resizes the video, and sets margins so the controls stay
     * clear of the system bars.
     */
    private void onClickRotate() {
        if (mIsLandscape) {
            mIsLandscape = false;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            mLeftView.setVisibility(View.GONE);
            mRightView.setVisibility(View.GONE);
        } else {
            mIsLandscape = true;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            mLeftView.setVisibility(View.VISIBLE);
            mRightView.setVisibility(View.VISIBLE);
        }

        updateVideoSize();

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point screenSize = new Point(0, 0);
        Point windowSize = new Point(0, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(screenSize);
        } else {
            try {
                screenSize.set((int) Display.class.getMethod("getRawWidth").invoke(display),
                        (int) Display.class.getMethod("getRawHeight").invoke(display));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        display.getSize(windowSize);

        // The window size may still reflect the old orientation, so the sides are swapped to match
        // the requested one. For example, with portrait requested and a 1080x2210 window, width is
        // 1080 and height 2210; a 1080x2340 real screen then gives a bar height of 130 and a bar
        // width of 0.
        int width, height;
        if (mIsLandscape) {
            if (windowSize.x > windowSize.y) {
                width = windowSize.x;
                height = windowSize.y;
            } else {
                width = windowSize.y;
                height = windowSize.x;
            }
        } else {
            if (windowSize.y > windowSize.x) {
                width = windowSize.x;
                height = windowSize.y;
            } else {
                width = windowSize.y;
                height = windowSize.x;
            }
        }

        // Space taken by the system bars, used to keep the controls clear of them
        int navigationBarHeight = screenSize.y - height;
        int navigationBarWidth = screenSize.x - width;

        ViewGroup.MarginLayoutParams topAreaLayoutParams = (ViewGroup.MarginLayoutParams) mTopArea.getLayoutParams();
        ViewGroup.MarginLayoutParams bottomAreaLayoutParams = (ViewGroup.MarginLayoutParams) mBottomArea.getLayoutParams();
        ViewGroup.MarginLayoutParams leftAreaLayoutParams = (ViewGroup.MarginLayoutParams) mLeftArea.getLayoutParams();
        ViewGroup.MarginLayoutParams rightAreaLayoutParams = (ViewGroup.MarginLayoutParams) mRightArea.getLayoutParams();
        // The top margin is 25 dp converted to pixels for this display.
        topAreaLayoutParams.setMargins(navigationBarWidth, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()), navigationBarWidth, 0);
        bottomAreaLayoutParams.setMargins(navigationBarWidth, 0, navigationBarWidth, navigationBarHeight);
        leftAreaLayoutParams.setMargins(navigationBarWidth, 0, 0, 0);
        rightAreaLayoutParams.setMargins(0, 0, navigationBarWidth, 0);

        mTopArea.setLayoutParams(topAreaLayoutParams);
        mBottomArea.setLayoutParams(bottomAreaLayoutParams);
        mLeftArea.setLayoutParams(leftAreaLayoutParams);
        mRightArea.setLayoutParams(rightAreaLayoutParams);
    }

    /**
     * Creates an equalizer if none exists yet. Devices with fewer than 5 bands get a toast,
     * because setEqualizer writes bands 0 to 4. Otherwise a toast appears when the equalizer is
     * turned off in settings.
     */
    private void onClickEqualizer() {
        if (mEqualizer == null) {
            mEqualizer = getEqualizer();
        }
        if (mEqualizer.getNumberOfBands() < 5) {
            Toast.makeText(mActivity, R.string.cannot_use_equalizer, Toast.LENGTH_LONG).show();
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        if (!sharedPreferences.getBoolean("key_enable_equalizer", false)) {
            Toast.makeText(getContext(), getString(R.string.equalizer), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the brightness bar in place of the side panels and applies the saved level. This needs
     * the brightness setting on and API 19 or higher; otherwise a toast explains which of the two
     * is missing.
     */
    private void onClickBrightness() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

        if (sharedPreferences.getBoolean("key_change_brightness", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mLeftView.setVisibility(View.GONE);
                mRightView.setVisibility(View.GONE);
                mLeftArea.setVisibility(View.GONE);
                mRightArea.setVisibility(View.GONE);
                mSeekBarBrightness.setVisibility(View.VISIBLE);

                WindowManager.LayoutParams attributes = mActivity.getWindow().getAttributes();
                int brightness = sharedPreferences.getInt("key_player_brightness", (int) attributes.screenBrightness * 10);
                attributes.screenBrightness = brightness / 10.0f;
                mActivity.getWindow().setAttributes(attributes);
                mSeekBarBrightness.setMax(10);
                mSeekBarBrightness.setProgress(brightness);

            } else {
                Toast.makeText(mActivity, R.string.change_brightness_os, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mActivity, R.string.change_brightness_settings, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Shows the volume bar in place of the side panels, with its range set to the music stream's
     * maximum volume index and its position to the current volume index.
     */
    private void onClickSoundVolume() {
        mLeftView.setVisibility(View.GONE);
        mRightView.setVisibility(View.GONE);
        mLeftArea.setVisibility(View.GONE);
        mRightArea.setVisibility(View.GONE);
        mSeekBarSoundVolume.setVisibility(View.VISIBLE);
        AudioManager manager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        if (manager != null) {
            mSeekBarSoundVolume.setMax(manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
        if (manager != null) {
            mSeekBarSoundVolume.setProgress(manager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * The 10000 ms offset is passed to seekTo as it is, without bounding it to the duration here.
     */
    private void onClickFastForwardTenSec() {
        mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() + 10000);
    }


    /**
     * Passes the current position minus 10000 ms to seekTo.
     */
    private void onClickRewindTenSec() {
        mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() - 10000);
    }

    /**
     * Sends the player's video output to a Surface made from the TextureView's texture once it
     * exists.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mMediaPlayer.setSurface(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Detaches the player from the surface. Returning true lets the TextureView release the
     * SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        mMediaPlayer.setSurface(null);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Routes dialog results by comparing the action with resource strings. For timers, the value
     * is cast to a timer type for setTimer. For resume playback, a positive button seeks to the
     * position saved for the current file, or to 0 when none is saved.
     */
    @Override
    public void onDialogAction(String action, Object value) {
        if (action.equals(getString(R.string.timers))) {
            setTimer((int) value);
        } else if (action.equals(getString(R.string.resume_playback))) {
            if ((int) value == DialogInterface.BUTTON_POSITIVE) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);

                mMediaPlayer.seekTo(sharedPreferences.getInt("key_resume_playback_" + mPlaylist.get(mCurrentIndex).getPath(), 0));
            }
        } else if (action.equals(getString(R.string.equalizer))) {
            ((Integer) value).intValue();
        }
    }

}
