/*
 * Plays the media files passed in through the fragment arguments with a MediaPlayer that renders
 * into a TextureView, and provides the player controls: play/pause, previous/next under three
 * repeat modes, shuffle, a sleep timer, speed, brightness, volume, equalizer, rotation and seeking
 * by drag. onCreateView reads the arguments into mPlaylist and picks mCurrentIndex. onViewCreated
 * creates the player, wires every listener, restores saved preferences and calls
 * prepareMediaPlayer. Its asynchronous prepare ends in onPrepared, which sizes the video and
 * starts playback. mPlaylist and mCurrentIndex select the file for every navigation path, and
 * mIsPlaying carries "resume afterwards" across seeks, drags and calls. While resumed, a Handler
 * refreshes the time every 100 ms; onDestroy saves the position per file in SharedPreferences and
 * then releases the player.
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
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.app.vid.divinestreaming.activity.MainPlayer_Activity;
import com.app.vid.divinestreaming.activity.SettingsActivity;
import com.app.vid.divinestreaming.model.MediaObject;
import com.app.vid.divinestreaming.util.ColorDataManager;
import com.app.vid.divinestreaming.util.Constants;
import com.app.vid.divinestreaming.util.DialogListener;
import com.app.vid.divinestreaming.util.ListDialogFragment;
import com.app.vid.divinestreaming.util.MessageDialogFragment;
import com.app.vid.divinestreaming.util.MyUtil;
import com.app.vid.divinestreaming.util.NotificationService;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Dialogs shown here report back through onDialogAction, which tells them apart by title. The
 * TextureView callbacks attach the player's output surface, and the buttons registered in
 * onCreateView arrive at onClick.
 */
public class MainPlayer_Fragment extends Fragment implements Constants,
    DialogListener, TextureView.SurfaceTextureListener, View.OnClickListener {

  /**
   * Holds the fragment that getInstance returns; onDestroy clears it, so the next getInstance call
   * builds a new fragment.
   */
  private static MainPlayer_Fragment sInstance;

  private Activity mActivity;
  private View mRootView;
  private BassBoost mBassBoost;
  private Equalizer mEqualizer;
  /**
   * Runs ChangeTime every 100 ms, from onResume until onPause or onDestroy removes it.
   */
  private Handler mChangeTimeHandler;
  /**
   * Posts SleepTimer once, after the delay chosen in setTimer; each new choice cancels the
   * previous post.
   */
  private Handler mSleepTimerHandler;

  /**
   * Turns touches on the root view into drag-to-seek (onScroll) and single taps that hide the
   * system bars again.
   */
  private GestureDetector mGestureDetector;
  private GestureDetector mSingleTapDetector;

  private MediaPlayer mMediaPlayer;
  private TextureView mTextureView;
  /**
   * Wraps the current SurfaceTexture; it exists only between onSurfaceTextureAvailable and
   * onSurfaceTextureDestroyed.
   */
  private Surface mSurface;
  /**
   * Cached so that registering and unregistering with TelephonyManager use the same object; a
   * second instance would not remove the first.
   */
  private PhoneStateListener mPhoneStateListener;

  private ImageView mAudioIcon;
  private View mDecorView;
  private View mTopArea;
  private View mBottomArea;
  private View mLeftView;
  private View mRightView;
  private View mLeftArea;
  private View mRightArea;
  private Button mButtonUnlock;
  private Button mButtonRepeat;
  private Button mButtonShuffle;
  private Button mButtonTimer;
  private Button mButtonPlaylist;
  private Button mButtonSettings;
  private Button mButtonLock;
  private Button mButtonPrevious;
  private Button mButtonPlay;
  private Button mButtonNext;
  private Button mButtonRotate;
  private Button mButtonEqualizer;
  private Button mButtonBrightness;
  private Button mButtonSoundVolume;
  private Button mButtonFastForwardTenSec;
  private Button mButtonRewindTenSec;
  private TextView mInformation;
  private TextView mTitle;
  private TextView mTime;
  private TextView mSpeed;
  private SeekBar mSeekBarSpeed;
  private SeekBar mSeekBarBrightness;
  private SeekBar mSeekBarSoundVolume;
  /**
   * Created only on API 23 and later; carries the playback speed that onPrepared applies to each
   * newly prepared file.
   */
  private PlaybackParams mPlaybackParams;
  /**
   * Max is the duration in milliseconds, so progress is a playback position in milliseconds.
   */
  private SeekBar mSeekBar;

  /**
   * Unshuffled copy of mPlaylist; onClickShuffle restores this order when shuffle is turned off.
   */
  private List<File> mOriginalPlaylist;
  /**
   * Position in mPlaylist of the file being played; navigation code changes it and then calls
   * prepareMediaPlayer to load that file.
   */
  private int mCurrentIndex;
  /**
   * 0 stops after the last file, 1 wraps from last to first, and 2 restarts the current file;
   * onClickRepeat cycles through them in that order.
   */
  private int mRepeatType;
  /**
   * Index 0 to 5 into the minute table in setTimer, where 0 means no sleep timer.
   */
  private int mTimerType;
  /**
   * Length of the prepared file in milliseconds, taken in onPrepared; it scales the seek bar and
   * the time text.
   */
  private int mDuration;
  private boolean mIsShuffle;
  private boolean mIsLock;
  private boolean mIsLandscape;
  /**
   * Not the live player state: it is set before an interruption (position drag, scroll, ringing
   * call) to mark that playback was running, and whichever code resumes clears it and calls start.
   */
  private boolean mIsPlaying;
  private boolean mIsEditing;
  /**
   * Gates setSystemUiVisibility, which hides the system bars only while this is true.
   */
  private boolean mIsDecorViewVisible;

  /**
   * Path of the file that was opened; prepareMediaPlayer offers the resume dialog only for this
   * path.
   */
  private String mFilePath = "storage/emulated/0/WhatsDelete/Wha45444tsDelete Status/status_100718035926.mp4";
  /**
   * Files in play order; shuffle reorders this list in place, so indexes always refer to the
   * current order.
   */
  private List<File> mPlaylist = new ArrayList<File>();
  List<MediaObject> mediaObjects = new ArrayList<MediaObject>();
  String openedFilePath;


  /**
   * Lazily creates one shared instance, and every later call returns that same fragment until it
   * is destroyed.
   */
  public static MainPlayer_Fragment getInstance() {
    if (sInstance == null) {
      sInstance = new MainPlayer_Fragment();
    }
    return sInstance;
  }


  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // Passes attachToRoot false because the fragment manager attaches the returned view itself.
    mRootView = inflater.inflate(R.layout.fragment_player, container, false);

    mSingleTapDetector = new GestureDetector(mActivity, new MainPlayer_Fragment.SingleTapConfirm());

    MainPlayer_Activity activity = (MainPlayer_Activity) getActivity();

    // The arguments must carry "allfiledata" and "key_file_path"; a missing bundle or list throws
    // here. mCurrentIndex and mFilePath become the last entry whose path matches ignoring case,
    // and stay at their previous values if none match. The playlist holds only this album.
    mediaObjects = (List<MediaObject>) getArguments().getSerializable("allfiledata");
    openedFilePath = getArguments().getString("key_file_path");
    Log.e("CHECKDATA", "final path is the data..." + mediaObjects.size());

    // Building the playlist in the same loop keeps mPlaylist's indexes equal to the mediaObjects
    // indexes, so the matched i is valid in both lists.
    for (int i = 0; i < mediaObjects.size(); i++) {

     Log.e("CHECKDATA", "final path is the data..." + openedFilePath+"..mediaobject...."+mediaObjects.get(i).getPath());

      if (openedFilePath.equalsIgnoreCase(mediaObjects.get(i).getPath())) {
        mCurrentIndex = i;
        mFilePath = mediaObjects.get(i).getPath();
        Log.e("CHECKDATA", "main final index is..." + mCurrentIndex);
      }

      File file = new File(mediaObjects.get(i).getPath());
      mPlaylist.add(file);

      Log.e("CHECKDATA", "final path is the data..." + file);

    }
    // Binds every view; onViewCreated and the click handlers assume all of these are non-null.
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
    // Only these ten buttons go through the onClick switch; the rest get their own listeners in
    // onViewCreated.
    mButtonLock.setOnClickListener(this);
    mButtonPrevious.setOnClickListener(this);
    mButtonPlay.setOnClickListener(this);
    mButtonNext.setOnClickListener(this);
    mButtonRotate.setOnClickListener(this);
    mButtonEqualizer.setOnClickListener(this);
    mButtonBrightness.setOnClickListener(this);
    mButtonSoundVolume.setOnClickListener(this);
    mButtonFastForwardTenSec.setOnClickListener(this);
    mButtonRewindTenSec.setOnClickListener(this);


    return mRootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Set up mediaPlayer.
    mMediaPlayer = new MediaPlayer();
    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

      @Override
      public void onPrepared(MediaPlayer mediaPlayer) {
        // Runs once each file finishes the prepareAsync begun in prepareMediaPlayer, when the
        // video dimensions are known, so the view can be sized.
        updateVideoSize();
        mTitle.setText(getTitle());
        mDuration = mediaPlayer.getDuration();
        // Keeps the seek bar in milliseconds: a 4-minute file gives max 240000.
        mSeekBar.setMax(mDuration);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          // Applies the stored speed before starting, so a chosen speed carries over to each new
          // file.
          mMediaPlayer.setPlaybackParams(mPlaybackParams);
        }
        start();
      }
    });
    // Completion moves on through onClickNext, so the repeat mode decides what plays next.
    mMediaPlayer.setOnCompletionListener(new CompletionListener());

    // mActivity is first set here, after onCreateView, so the listeners below and later methods
    // can use it as a Context.
    mActivity = getActivity();
    // On finger lift this resumes playback that onScroll paused and hides the position overlay,
    // then passes the event to mGestureDetector.
    mRootView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {

        Log.e("CHECKDATA", "on onTouch  onClickPlay is called");
        if (event.getAction() == MotionEvent.ACTION_UP) {
          Log.e("CHECKDATA", "on onTouch  getAction  onClickPlay is called");
          if (mIsPlaying) {
            Log.e("CHECKDATA", "on onTouch  MainPlayer_Fragment  onClickPlay is called");
            mIsPlaying = false;
            start();
          }
          Log.e("CHECKDATA", "on onTouch  MainPlayer_Fragment  onClickPlay is called");
          mInformation.setVisibility(View.GONE);
        }

        Log.e("CHECKDATA", "on onTouch  MainPlayer_Fragment retur return  onClickPlay is called");

        // mGestureDetector's onDown returns true, so the view keeps receiving the move and up
        // events that drive onScroll.
        return mGestureDetector.onTouchEvent(event);
      }
    });
    mAudioIcon.setBackground(getContext().getResources().getDrawable(R.drawable.ic_file_type_music));
    // Shuffle and timer start dimmed to show "off"; setUserDefault and recolorAll later set the
    // icons from the real state.
    mButtonShuffle.setAlpha(0.5f);
    mButtonTimer.setAlpha(0.5f);
    mButtonUnlock.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickLock();
      }
    });
    mButtonRepeat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickRepeat();
      }
    });
    mButtonShuffle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickShuffle();
      }
    });
    mButtonTimer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickTimer();
      }
    });
    mButtonPlaylist.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickPlaylist();
      }
    });
    mButtonSettings.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onClickSettings();
      }
    });
    // Dims the rewind button while it is held to show it pressed; returning false lets the touch
    // still become a click for onClick.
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
    // The speed bar only works on API 23 and later, and only when MyUtil.getFileType gives 2 for
    // the current file name; otherwise a toast explains why.
    mSpeed.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
          Toast.makeText(mActivity, R.string.change_playback_speed_os, Toast.LENGTH_LONG).show();
        } else {
          // Hides the side panels before showing the speed bar, so the bar is the only control in
          // that area.
          if (MyUtil.getFileType(getTitle()) == 2) {
            mIsEditing = true;
            mLeftView.setVisibility(View.GONE);
            mRightView.setVisibility(View.GONE);
            mLeftArea.setVisibility(View.GONE);
            mRightArea.setVisibility(View.GONE);
            mSeekBarSpeed.setVisibility(View.VISIBLE);
          } else {
            Toast.makeText(mActivity, R.string.change_playback_speed_file, Toast.LENGTH_LONG).show();
          }
        }
      }
    });
    mSeekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (MyUtil.getFileType(getTitle()) == 2) {
              // Progress p becomes speed (p + 1) * 0.2: progress 4 gives 1.0x, max 14 gives 3.0x
              // and 0 gives 0.2x.
              BigDecimal speed = new BigDecimal((progress + 1) * 0.2);
              seekBar.setScaleX(1.0f);
              seekBar.setScaleY(1.0f);
              // Shows one decimal, so progress 6 gives "1.4 x".
              mSpeed.setText(String.format(Locale.US, "%1$.1f x", speed.floatValue()));
              mPlaybackParams.setSpeed(speed.floatValue());
              mMediaPlayer.setPlaybackParams(mPlaybackParams);
            }
          }
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Ensures playback is running, so the user hears the new speed while dragging.
        start();
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Saves the raw progress, not the speed; setUserDefault reads it back with the same (p +
        // 1) * 0.2 mapping and a default of 4 (1.0x).
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mActivity).edit();
        editor.putInt("key_player_speed", seekBar.getProgress());
        editor.apply();
      }
    });
    mSeekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Context context = mActivity;
        // Below API 23 the WRITE_SETTINGS permission in the manifest is granted at install.
        boolean settingsCanWrite = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          settingsCanWrite = Settings.System.canWrite(context);
        }
        if (settingsCanWrite) {
          // Maps the bar's 0..max progress to the 0..255 system brightness: 5 of 10 gives 127.
          // Manual mode is set first so the value is not overridden by automatic brightness.
          int brightness = 255 * progress / seekBar.getMax();
          Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
          Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } else if (fromUser) {
          // Without write-settings permission, every change the user drags opens the system
          // permission screen.
          Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
          context.startActivity(intent);
        }
      }


      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // The stored progress is read back in onViewCreated and onClickBrightness as tenths of
        // window brightness, with the bar max set to 10.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mActivity).edit();
        editor.putInt("key_player_brightness", seekBar.getProgress());
        editor.apply();
      }
    });
    // The bar's max is the music stream's max volume (set in onClickSoundVolume), so progress is
    // the stream volume index itself.
    mSeekBarSoundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      private int mCurrentProgress;

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          AudioManager manager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
          // Flags 0 change the volume without showing the system volume panel.
          manager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        mCurrentProgress = mSeekBarSoundVolume.getProgress();
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    // The position bar pauses while dragged, seeks on every user change and resumes only if
    // playback was running when the drag began.
    mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
          // Only user changes seek; ChangeTime also calls setProgress, and those calls arrive with
          // fromUser false, so they cannot loop back into a seek.
          mMediaPlayer.seekTo(progress);
          changeTime(progress);
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Remembers whether playback was running before pause() changes the player state, so
        // onStopTrackingTouch knows whether to resume.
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
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // With auto-hide enabled the system bars are hidden again after the drag, because touching
        // the screen brings the navigation bar back.
        if (preferences.getBoolean("key_ui_auto_hide", false)) {

          Log.e("CHECKDATA", "SystemVisiblilist on  onStopTrackingTouch is  not called");
          setSystemUiVisibility();
        }
      }
    });


    // The window's decor view receives the system UI flags in setSystemUiVisibility.
    mDecorView = mActivity.getWindow().getDecorView();
    mGestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent event) {
        // Returning true on down claims the gesture, so scroll and single-tap callbacks follow.
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        // While locked, drags are consumed but do nothing.
        if (mIsLock) {
          return true;
        }
        // Pauses during the drag and sets mIsPlaying so the root view's ACTION_UP handler restarts
        // playback.
        if (mMediaPlayer.isPlaying()) {
          mIsPlaying = true;
          pause();
        }
        int currentPosition = mMediaPlayer.getCurrentPosition();
        // Seeks only while the position is within the duration, or when the finger moves left
        // (distanceX > 0 means rewinding), so a drag cannot keep pushing past the end.
        if (currentPosition <= mDuration || distanceX > 0) {
          int second = currentPosition / 1000;
          if (mInformation.getVisibility() != View.VISIBLE) {
            mInformation.setVisibility(View.VISIBLE);
          }
          // The overlay shows the position before this seek, as mm:ss: 125000 ms shows "02:05".
          mInformation.setText(String.format(Locale.US, "%02d:%02d", second / 60, second % 60));
          // The cast binds to distanceX alone, so pixels are truncated before scaling: a drag of
          // 2.7 px to the right gives distanceX -2.7, then -2, then a seek of 200 ms forward.
          mMediaPlayer.seekTo(currentPosition - (int) distanceX * 100);
        }
        // These top-bar buttons stay hidden after a drag; nothing in this code shows them again.
        mButtonTimer.setVisibility(View.GONE);
        mButtonPlaylist.setVisibility(View.GONE);
        mButtonSettings.setVisibility(View.GONE);
        return true;
      }

      @Override
      public boolean onSingleTapUp(MotionEvent event) {

        Log.e("CHECKDATA", "SystemVisiblilist on onSingleTapUp  is called");

        // Single taps hide the system bars again, because a touch brings back bars hidden with
        // HIDE_NAVIGATION.
        setSystemUiVisibility();
        return true;

      }
    });


    // Attaching the listener lets onSurfaceTextureAvailable give the player its output surface
    // once the view's texture exists.
    mTextureView.setSurfaceTextureListener(this);
    mSpeed.setText("1.0 x");
    // Max 14 with progress 4 matches the "1.0 x" label under the (p + 1) * 0.2 mapping;
    // setUserDefault may replace both.
    mSeekBarSpeed.setMax(14);
    mSeekBarSpeed.setProgress(4);
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
    if (preferences.getBoolean("key_change_brightness", false)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
        // The stored value is tenths of full brightness: 7 sets the window's screenBrightness to
        // 0.7. This affects only this window, not the system setting.
        int brightness = preferences.getInt("key_player_brightness", (int) layoutParams.screenBrightness * 10);
        layoutParams.screenBrightness = brightness / 10f;
        mActivity.getWindow().setAttributes(layoutParams);
        mSeekBarBrightness.setMax(10);
        mSeekBarBrightness.setProgress(brightness);
      }
    }
    // Defaults for the controls; setUserDefault then replaces repeat and shuffle with the saved
    // values.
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
    // PlaybackParams exists only on API 23 and later; every use of mPlaybackParams is behind the
    // same version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      mPlaybackParams = new PlaybackParams();
      mPlaybackParams.setSpeed(1f);
    }


    if (mFilePath != null) {
      Log.e("CHECKDATA", "MainPlayer Fragment on data filepath is called");
      if (!mFilePath.isEmpty()) {
        mOriginalPlaylist = new ArrayList<>();
        // The copy is taken before setUserDefault can shuffle mPlaylist, so the original order is
        // still available to restore.
        mOriginalPlaylist.addAll(mPlaylist);
        // Starts loading the current file; playback begins later, in onPrepared.
        prepareMediaPlayer();
        Log.e("CHECKDATA", "SystemVisiblilist on mFilePath  is not not called");
        setSystemUiVisibility();
        // Applies saved repeat, shuffle and speed; a saved shuffle reorders the list after loading
        // has started, with the current file moved to index 0 so mCurrentIndex still points at it.
        setUserDefault();
        // onClickRotate toggles this flag, so the saved value is the opposite of what is applied:
        // true (the default) requests portrait and false requests landscape.
        mIsLandscape = preferences.getBoolean("key_player_orientation", true);
        onClickRotate();
        if (preferences.getBoolean("key_enable_equalizer", false)) {
          // Effects are attached only when enabled in preferences; onDestroy releases whatever was
          // created.
          setEqualizer();
        }
        // onStart runs after this and creates the call-state listener through
        // getPhoneStateListener.
        mPhoneStateListener = null;

      } else {
        // With no file the player is dropped, and isAlive, isPlaying and getTimeString report no
        // playback.
        mMediaPlayer = null;
      }
    } else {
      Log.e("CHECKDATA", "MainPlayer Fragment on data else else filepath is called");

      mMediaPlayer = null;
    }


  }

  @Override
  public void onClick(View v) {
    Log.e("CHECKDATA", "ondata button click is called");
    switch (v.getId()) {
      case R.id.lock: {
        onClickLock();
        break;
      }
      case R.id.previous: {
        onClickPrevious();
        break;
      }
      case R.id.play: {
        onClickPlay();
        break;
      }
      case R.id.next: {
        onClickNext();
        break;
      }
      case R.id.rotate: {
        onClickRotate();
        break;
      }
      case R.id.equalizer: {
        onClickEqualizer();
        break;
      }
      case R.id.brightness: {
        onClickBrightness();
        break;
      }
      case R.id.sound_volume: {
        onClickSoundVolume();
        break;
      }
      case R.id.fast_forward_ten_sec: {
        onClickFastForwardTenSec();
        break;
      }
      case R.id.rewind_ten_sec: {
        onClickRewindTenSec();
        break;
      }
      default: {
        // Do nothing.
      }
    }
  }

  public void onClickPrevious() {
    switch (mRepeatType) {
      // Repeat off: the first file restarts; elsewhere, pressing within the first 3 seconds goes
      // back one file, and later presses restart the current file.
      case 0: {
        if (mCurrentIndex == 0) {
          mMediaPlayer.seekTo(0);
        } else if (mMediaPlayer.getCurrentPosition() < 3000) {
          mCurrentIndex -= 1;
          prepareMediaPlayer();
        } else {
          mMediaPlayer.seekTo(0);
        }
        break;
      }
      // Repeat all works like repeat off, except that from the first file within 3 seconds it
      // wraps to the last: with 5 files, index 0 at 1500 ms goes to index 4.
      case 1: {
        if (mCurrentIndex == 0) {
          if (mMediaPlayer.getCurrentPosition() < 3000) {
            mCurrentIndex = mPlaylist.size() - 1;
            prepareMediaPlayer();
          } else {
            mMediaPlayer.seekTo(0);
          }
        } else {
          if (mMediaPlayer.getCurrentPosition() < 3000) {
            mCurrentIndex -= 1;
            prepareMediaPlayer();
          } else {
            mMediaPlayer.seekTo(0);
          }
        }
        break;
      }
      // Repeat one restarts the current file and starts playback, even if it was paused.
      case 2: {
        mMediaPlayer.seekTo(0);
        start();
        break;
      }
    }
  }


  @Override
  public void onStart() {
    super.onStart();
    // Listens for call state from onStart, so a ringing call can pause playback; onDestroy removes
    // it with the same cached listener.
    TelephonyManager manager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
    if (manager != null) {
      manager.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    recolorAll();
    // Removing before posting keeps a single polling chain even if onResume runs twice without
    // onPause.
    mChangeTimeHandler.removeCallbacks(ChangeTime);
    mChangeTimeHandler.postDelayed(ChangeTime, 100);
    // Resizing is skipped until the player reports video dimensions, because updateVideoSize
    // divides by them.
    if (mMediaPlayer.getVideoWidth() > 0 && mMediaPlayer.getVideoHeight() > 0) {
      updateVideoSize();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
    // With background playback off the notification service is stopped; with it on (the default)
    // and files queued, the service is started as the player leaves the foreground.
    if (!preferences.getBoolean("key_background_playback", true)) {
      stopService();
    } else if (mPlaylist.size() > 0 ) {
      startService();
    }
    // Stops the 100 ms refresh while the fragment is not visible.
    mChangeTimeHandler.removeCallbacks(ChangeTime);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both runnables are removed first, so neither can run against a released player.
    mChangeTimeHandler.removeCallbacks(ChangeTime);
    mSleepTimerHandler.removeCallbacks(SleepTimer);
    stopService();
    // Clearing the shared instance makes the next getInstance call build a new fragment.
    sInstance = null;
    TelephonyManager manager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
    if (manager != null) {
      manager.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_NONE);
    }
    // Effects are released before the player whose audio session they are attached to.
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
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = preferences.edit();
        // The position is saved under the file's path, which prepareMediaPlayer checks to offer
        // resuming and the completion listener removes once the file ends.
        editor.putInt("key_resume_playback_" + file.getPath(), mMediaPlayer.getCurrentPosition());
        editor.apply();
      }
      // Stops, then releases, then sets the field to null, so isAlive and isPlaying report false
      // afterwards.
      mMediaPlayer.stop();
      mMediaPlayer.release();
      mMediaPlayer = null;
    }
  }

  /**
   * Creates the listener on first use and returns the same instance after that, so registration
   * and removal match.
   */
  public PhoneStateListener getPhoneStateListener() {
    if (mPhoneStateListener == null) {
      mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
          super.onCallStateChanged(state, incomingNumber);
          switch (state) {
            // Ringing stores whether playback was running before pausing, so returning to idle can
            // resume it.
            case TelephonyManager.CALL_STATE_RINGING: {
              mIsPlaying = mMediaPlayer.isPlaying();
              pause();
              break;
            }
            // Off-hook pauses without touching mIsPlaying, keeping the value stored when the call
            // rang.
            case TelephonyManager.CALL_STATE_OFFHOOK: {
              pause();
              break;
            }
            // Back to idle, playback restarts only if it was running when the call rang, and the
            // flag is cleared.
            case TelephonyManager.CALL_STATE_IDLE: {
              if (mIsPlaying) {
                mIsPlaying = false;
                start();
              }
              break;
            }
          }
        }
      };
    }
    return mPhoneStateListener;
  }

  /**
   * Called by MediaPlayer when a file plays to its end.
   */
  class CompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
      File file = null;
      if (mPlaylist != null && mPlaylist.size() > 0) {
        file = mPlaylist.get(mCurrentIndex);
      }
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
      if (mediaPlayer != null) {
        SharedPreferences.Editor editor = preferences.edit();
        // Removes the saved position of the finished file, so it is not offered for resuming next
        // time.
        editor.remove("key_resume_playback_" + file.getPath());
        editor.apply();
      }
      // Continuous playback (on by default) advances through onClickNext, which applies the repeat
      // mode, including finishing the activity after the last file when repeat is off.
      if (preferences.getBoolean("key_continuous_playback", true)) {
        onClickNext();
      }
    }
  }


  /**
   * Shows a message dialog that cannot be dismissed by cancelling, reporting to this fragment
   * through onDialogAction.
   */
  private void showFirstDescription() {
    MessageDialogFragment fragment = MessageDialogFragment.newInstance(
        0,
        R.drawable.ic_settings_sub_controller,
        getString(R.string.sub_controller),
        getString(R.string.first_description));
    fragment.setCancelable(false);
    fragment.setDialogListener(this);
    fragment.show(getFragmentManager(), getString(R.string.sub_controller));
  }

  /**
   * Re-tints every control icon and re-applies the theme colors; onResume calls it so changes made
   * in settings take effect on return.
   */
  private void recolorAll() {
    mAudioIcon.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_file_type_music, 4));
    mButtonUnlock.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_lock, 8));
    mButtonPlaylist.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_playlist, 8));
    mButtonSettings.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_settings, 8));
    mButtonLock.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_unlock, 8));
    mButtonPrevious.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_previous, 8));
    mButtonNext.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_next, 8));
    mButtonRotate.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_rotate, 8));
    mButtonEqualizer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_equalizer, 8));
    mButtonBrightness.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_brightness, 8));
    mButtonSoundVolume.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_sound_volume, 8));
    mButtonFastForwardTenSec.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_fast_forward_ten_sec, 8));
    mButtonRewindTenSec.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_rewind_ten_sec, 8));
    // The repeat, shuffle and timer icons are chosen from the current state, so the tint refresh
    // does not change what they show.
    switch (mRepeatType) {
      case 0: {
        mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_off, 8));
        mButtonRepeat.setAlpha(0.5f);
        break;
      }
      case 1: {
        mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_all, 8));
        mButtonRepeat.setAlpha(1.0f);
        break;
      }
      case 2: {
        mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_one, 8));
        mButtonRepeat.setAlpha(1.0f);
        break;
      }
    }
    if (mIsShuffle) {
      mButtonShuffle.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_shuffle_on, 8));
      mButtonShuffle.setAlpha(1.0f);
    } else {
      mButtonShuffle.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_shuffle_off, 8));
      mButtonShuffle.setAlpha(0.5f);
    }
    switch (mTimerType) {
      case 0: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_off, 8));
        mButtonTimer.setAlpha(0.5f);
        break;
      }
      case 1: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_15, 8));
        mButtonTimer.setAlpha(1.0f);
        break;
      }
      case 2: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_30, 8));
        mButtonTimer.setAlpha(1.0f);
        break;
      }
      case 3: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_60, 8));
        mButtonTimer.setAlpha(1.0f);
        break;
      }
      case 4: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_90, 8));
        mButtonTimer.setAlpha(1.0f);
        break;
      }
      case 5: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_120, 8));
        mButtonTimer.setAlpha(1.0f);
        break;
      }
    }
    // Shows pause by default, and play when the player exists and is not playing.
    mButtonPlay.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_pause, 8));
    if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
      mButtonPlay.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_play, 8));
      String primaryColor = ColorDataManager.getColorData(mActivity, 9);
      String secondaryColor = ColorDataManager.getColorData(mActivity, 10);
      String accentColor = ColorDataManager.getColorData(mActivity, 11);
      mInformation.setTextColor(Color.parseColor(primaryColor));
      mTitle.setTextColor(Color.parseColor(primaryColor));
      mTime.setTextColor(Color.parseColor(primaryColor));
      mSpeed.setTextColor(Color.parseColor(primaryColor));
      mSeekBarSpeed.getProgressDrawable().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
      mSeekBarSpeed.getThumb().setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
      mSeekBarBrightness.getProgressDrawable().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
      mSeekBarBrightness.getThumb().setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
      mSeekBarSoundVolume.getProgressDrawable().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
      mSeekBarSoundVolume.getThumb().setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
      mSeekBar.getProgressDrawable().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
      mSeekBar.getThumb().setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
    }
    // Colors come from ColorDataManager entries 9, 10 and 11 as strings for Color.parseColor,
    // which throws if a string is not a valid color.
    String primaryColor = ColorDataManager.getColorData(mActivity, 9);
    String secondaryColor = ColorDataManager.getColorData(mActivity, 10);
    String accentColor = ColorDataManager.getColorData(mActivity, 11);
    mInformation.setTextColor(Color.parseColor(primaryColor));
    mTitle.setTextColor(Color.parseColor(primaryColor));
    mTime.setTextColor(Color.parseColor(primaryColor));
    mSpeed.setTextColor(Color.parseColor(primaryColor));
    mSeekBarSpeed.getProgressDrawable().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
    mSeekBarSpeed.getThumb().setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
    mSeekBarBrightness.getProgressDrawable().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
    mSeekBarBrightness.getThumb().setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
    mSeekBarSoundVolume.getProgressDrawable().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
    mSeekBarSoundVolume.getThumb().setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
    mSeekBar.getProgressDrawable().setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
    mSeekBar.getThumb().setColorFilter(Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
  }

  /**
   * Refreshes the time label and seek bar from the player's position, then re-posts itself; it
   * runs until removeCallbacks stops it.
   */
  private Runnable ChangeTime = new Runnable() {
    @Override
    public void run() {
      int milliSecond = mMediaPlayer.getCurrentPosition();
      changeTime(milliSecond);
      mChangeTimeHandler.postDelayed(this, 100);
    }
  };

  /**
   * Formats position and duration as mm:ss: 125000 ms of a 300000 ms file gives "02:05 / 05:00".
   */
  private void changeTime(int milliSecond) {
    int duration = mDuration / 1000;
    int second = milliSecond / 1000;
    mTime.setText(String.format(Locale.US, "%02d:%02d / %02d:%02d", second / 60, second % 60, duration / 60, duration % 60));
    // Moves the seek bar as well; a change made in code reaches onProgressChanged with fromUser
    // false, so it does not seek.
    mSeekBar.setProgress(milliSecond);
  }

  /**
   * Finishing the activity ends this fragment too, so onDestroy saves the position and releases
   * the player.
   */
  private Runnable SleepTimer = new Runnable() {
    @Override
    public void run() {
      mActivity.finish();
    }
  };

  /**
   * The service is started with an action string that tells it to run; stopService sends a second
   * action to the same service.
   */
  public void startService() {
    Intent intent = new Intent(mActivity, NotificationService.class);
    intent.setAction("com.example.videoplayer.action_main");
    mActivity.startService(intent);
  }

  /**
   * Stopping is also requested through startService, with the stop action; the service handles
   * both actions.
   */
  private void stopService() {
    Intent intent = new Intent(mActivity, NotificationService.class);
    intent.setAction("com.example.videoplayer.action_stop");
    mActivity.startService(intent);
  }

  /**
   * Sets the opened path, takes a fresh unshuffled copy of the playlist and points mCurrentIndex
   * at that file.
   */
  public void setFilePath(String filePath) {
    mFilePath = filePath;
    Log.e("CHECKDATA","file path is...."+filePath);
    if (mPlaylist != null && mPlaylist.size() > 0) {
      File file = new File(mFilePath);

      mOriginalPlaylist = new ArrayList<>();
      mOriginalPlaylist.addAll(mPlaylist);
      // File equality compares paths, so the string must match a playlist entry exactly; indexOf
      // returns -1 when it does not.
      mCurrentIndex = mPlaylist.indexOf(file);
    }
  }

  /**
   * Loads mPlaylist[mCurrentIndex] and does nothing for an empty playlist; the index must be in
   * range, because get throws otherwise and the catch below swallows the exception.
   */
  public void prepareMediaPlayer() {
    if (mPlaylist.size() >= 1) {
      try {
        Log.e("CHECKDATA", "final index is....." + mCurrentIndex);
        String filePath = mPlaylist.get(mCurrentIndex).getPath();

        Log.e("CHECK", "filePath: " + filePath);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        SharedPreferences.Editor editor = preferences.edit();
        // Remembers the most recent file loaded, whatever its position in the list.
        editor.putString("key_last_file_path", filePath);
        editor.apply();
        // The resume dialog only shows when resume is enabled, the file is the one mFilePath names,
        // and a position above zero was saved for it.
        if (preferences.getBoolean("key_resume_playback", false)
            && filePath.equals(mFilePath)) {
          if (preferences.getInt("key_resume_playback_" + filePath, 0) > 0) {
            MessageDialogFragment fragment = MessageDialogFragment.newInstance(
                1, R.drawable.ic_player_play, getString(R.string.resume_playback), getTitle());
            fragment.setDialogListener(this);
            fragment.show(getFragmentManager(), getString(R.string.resume_playback));
          }
        }
        // Reset returns a player that has already played to the idle state, where setDataSource is
        // allowed; prepareAsync must come last, and onPrepared starts playback.
        mMediaPlayer.reset();
        mMediaPlayer.setDataSource(filePath);
        // Preparation runs in the background, so the resume dialog shown above may answer before
        // the file is ready.
        mMediaPlayer.prepareAsync();

      } catch (Exception e) {

        // Any failure, such as an unreadable file, is only logged, and onPrepared never runs for
        // that file.
        e.printStackTrace();
      }
    }
  }

  /**
   * Sizes the TextureView to the largest rectangle with the video's aspect that fits the full
   * screen, centered, and mirrors it when horizontal flip is enabled.
   */
  private void updateVideoSize() {
    Display display = mActivity.getWindowManager().getDefaultDisplay();
    Point screenSize = new Point(0, 0);
    // Real size includes system bar areas; before API 17 the raw size is read through reflection,
    // and if that fails the size stays 0 x 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      display.getRealSize(screenSize);
    } else {
      try {
        Method getRawWidthMethod = Display.class.getMethod("getRawWidth");
        Method getRawHeightMethod = Display.class.getMethod("getRawHeight");
        int rawWidth = (int) getRawWidthMethod.invoke(display);
        int rawHeight = (int) getRawHeightMethod.invoke(display);
        screenSize.set(rawWidth, rawHeight);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    float inputVideoWidth = mMediaPlayer.getVideoWidth();
    float inputVideoHeight = mMediaPlayer.getVideoHeight();
    float screenWidth = screenSize.x;
    float screenHeight = screenSize.y;
    float magnification;
    // A video wider than the screen fills the width, otherwise the height: 1280x720 on a 1080x1920
    // screen gives 1.78 >= 0.56, so the factor is 1080 / 1280 = 0.84375.
    if ((inputVideoWidth / inputVideoHeight) >= (screenWidth / screenHeight)) {
      magnification = screenWidth / inputVideoWidth;
    } else {
      magnification = screenHeight / inputVideoHeight;
    }
    // Continuing that example, the output is 1080 x 607.5, which the int cast below makes a 1080 x
    // 607 view.
    float outputVideoWidth = inputVideoWidth * magnification;
    float outputVideoHeight = inputVideoHeight * magnification;
    Matrix scaleMatrix = new Matrix();
    scaleMatrix.setScale(1, 1, outputVideoWidth, outputVideoHeight);
    mTextureView.setTransform(scaleMatrix);
    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) outputVideoWidth, (int) outputVideoHeight, Gravity.CENTER);
    mTextureView.setLayoutParams(layoutParams);
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
    // Mirroring uses scaleX -1, and the else branch restores 1, so turning the setting off takes
    // effect on the next resize.
    if (preferences.getBoolean("key_flip_horizontal", false)) {
      mTextureView.setScaleX(-1);
    } else {
      mTextureView.setScaleX(1);
    }
  }

  /**
   * Hides the status and navigation bars and lets the layout extend under the navigation bar area.
   */
  private void setSystemUiVisibility() {
    if (mIsDecorViewVisible) {
      // HIDE_NAVIGATION is cleared by the system on the next touch, which is why taps, lock
      // changes and drags call this again.
      int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
      Log.e("CHECKDATA","on Lock Button setSystemUiVisibility is called");
      mDecorView.setSystemUiVisibility(systemUiVisibility);
    }
  }

  /**
   * Loads saved repeat mode (default 1), shuffle (default false) and speed progress (default 4),
   * then updates the icons, playlist order and speed to match.
   */
  private void setUserDefault() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
    mRepeatType = preferences.getInt("key_player_repeat", 1);
    mIsShuffle = preferences.getBoolean("key_player_shuffle", false);
    int speedProgress = preferences.getInt("key_player_speed", 4);
    switch (mRepeatType) {
      case 0: {
        mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_off, 8));
        mButtonRepeat.setAlpha(0.5f);
        break;
      }
      case 1: {
        mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_all, 8));
        mButtonRepeat.setAlpha(1.0f);
        break;
      }
      case 2: {
        mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_one, 8));
        mButtonRepeat.setAlpha(1.0f);
        break;
      }
    }
    // A saved shuffle reorders the playlist now, keeping the current file first, as onClickShuffle
    // does.
    if (mIsShuffle) {
      mButtonShuffle.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_shuffle_on, 8));
      mButtonShuffle.setAlpha(1.0f);
      File file = mPlaylist.get(mCurrentIndex);
      Collections.shuffle(mPlaylist);
      mCurrentIndex = 0;
      // The loop breaks right after remove, so the list is not iterated again after it was
      // changed.
      for (File indexFile : mPlaylist) {
        if (indexFile.equals(file)) {
          mPlaylist.remove(indexFile);
          break;
        }
      }
      mPlaylist.add(0, file);
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Same mapping as the speed bar: a saved progress of 9 gives (9 + 1) * 0.2 = 2.0x.
      BigDecimal speed = new BigDecimal((speedProgress + 1) * 0.2);
      speed.setScale(1, BigDecimal.ROUND_DOWN);
      mSpeed.setText(String.format(Locale.US, "%1$.1f x", speed.floatValue()));
      mPlaybackParams.setSpeed(speed.floatValue());
      mMediaPlayer.setPlaybackParams(mPlaybackParams);
      mSeekBarSpeed.setProgress(speedProgress);
    }
  }

  /**
   * Attaches a new equalizer and bass boost to the player's audio session, then loads either a
   * preset or custom band levels from preferences.
   */
  private void setEqualizer() {
    mEqualizer = getEqualizer();
    mBassBoost = getBassBoost();
    mEqualizer.setEnabled(true);
    mBassBoost.setEnabled(true);
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
    int preset = preferences.getInt("key_equalizer_preset", 0);
    // Preset numbers below the device's preset count select that preset; any higher number selects
    // the five custom band levels.
    if (preset < mEqualizer.getNumberOfPresets()) {
      mEqualizer.usePreset((short) preset);
    } else {
      // Saved levels are multiplied by 100 because setBandLevel takes millibels: a saved 3 becomes
      // 300 mB, that is 3 dB.
      int bandLevel2 = preferences.getInt("key_band_level_2", 0) * 100;
      int bandLevel3 = preferences.getInt("key_band_level_3", 0) * 100;
      int bandLevel4 = preferences.getInt("key_band_level_4", 0) * 100;
      int bandLevel5 = preferences.getInt("key_band_level_5", 0) * 100;
      mEqualizer.setBandLevel((short) 0, (short) (preferences.getInt("key_band_level_1", 0) * 100));
      mEqualizer.setBandLevel((short) 1, (short) bandLevel2);
      mEqualizer.setBandLevel((short) 2, (short) bandLevel3);
      mEqualizer.setBandLevel((short) 3, (short) bandLevel4);
      mEqualizer.setBandLevel((short) 4, (short) bandLevel5);
    }
    // BassBoost strength runs from 0 to 1000, so a saved 5 becomes 500, half strength.
    mBassBoost.setStrength((short) (preferences.getInt("key_bass_boost", 0) * 100));
  }

  /**
   * Returns the current file's name, or an empty string when the playlist is null or empty.
   */
  public String getTitle() {
    if (mPlaylist == null || mPlaylist.isEmpty()) {
      return "";
    }
    return mPlaylist.get(mCurrentIndex).getName();
  }

  /**
   * Current position and total as two mm:ss lines: 65 s of a 200 s file gives "01:05\n03:20";
   * empty when there is no player.
   */
  public String getTimeString() {
    if (mMediaPlayer == null) {
      return "";
    }
    int duration = mDuration / 1000;
    int minute = duration / 60;
    duration = duration - minute * 60;
    int currentPosition = mMediaPlayer.getCurrentPosition() / 1000;
    int minuteOfCurrentPosition = currentPosition / 60;
    currentPosition = currentPosition - minuteOfCurrentPosition * 60;
    return String.format(Locale.US, "%02d:%02d\n%02d:%02d", minuteOfCurrentPosition, currentPosition, minute, duration);
  }

  /**
   * Names in current play order, so a row chosen in the playlist dialog is directly the new
   * mCurrentIndex in onDialogAction.
   */
  public List<String> getPlaylist() {
    List<String> playlist = new ArrayList<>();
    for (File file : mPlaylist) {
      playlist.add(file.getName());
    }
    return playlist;
  }

  /**
   * Each call makes a new effect with priority 0 on the player's session; the caller owns it and
   * must release it.
   */
  public Equalizer getEqualizer() {
    return new Equalizer(0, mMediaPlayer.getAudioSessionId());
  }

  public BassBoost getBassBoost() {
    return new BassBoost(0, mMediaPlayer.getAudioSessionId());
  }

  /**
   * Returns false once onDestroy has set the player to null.
   */
  public boolean isPlaying() {
    return mMediaPlayer != null && mMediaPlayer.isPlaying();
  }

  /**
   * True from the creation of the player until onDestroy, or until onViewCreated drops it for lack
   * of a file.
   */
  public boolean isAlive() {
    return mMediaPlayer != null;
  }

  /**
   * Starts the player and shows the pause icon; without a player it does nothing.
   */
  public void start() {
    if (mMediaPlayer != null) {
      mMediaPlayer.start();
      mButtonPlay.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_pause, 0));
    }
  }

  /**
   * Pauses the player and shows the play icon; without a player it does nothing.
   */
  public void pause() {
    if (mMediaPlayer != null) {
      mMediaPlayer.pause();
      mButtonPlay.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_play, 0));
    }
  }

  /**
   * Ends the activity instead of stopping the player directly; onDestroy then releases the player.
   */
  public void stop() {
    mActivity.finish();
  }

  /**
   * Lists the file names in play order; the chosen position comes back in onDialogAction under the
   * playlist title.
   */
  private void onClickPlaylist() {
    ListDialogFragment fragment = ListDialogFragment.newInstance(R.drawable.ic_player_playlist, getString(R.string.playlist), getPlaylist());
    fragment.setDialogListener(this);
    fragment.show(getFragmentManager(), getString(R.string.playlist));
  }

  /**
   * Cycles 0 -> 1 -> 2 -> 0 and saves the result under the key that setUserDefault reads.
   */
  private void onClickRepeat() {
    switch (mRepeatType) {
      case 0: {
        mRepeatType = 1;
        mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_all, 0));
        mButtonRepeat.setAlpha(1.0f);
        break;
      }
      case 1: {
        mRepeatType = 2;
        mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_one, 0));
        mButtonRepeat.setAlpha(1.0f);
        break;
      }
      case 2: {
        mRepeatType = 0;
        mButtonRepeat.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_repeat_off, 0));
        mButtonRepeat.setAlpha(0.5f);
        break;
      }
    }
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putInt("key_player_repeat", mRepeatType);
    editor.apply();
  }

  /**
   * Off: restores the original order and finds the current file again. On: shuffles and moves the
   * current file to the front. Either way the same file stays current.
   */
  private void onClickShuffle() {
    if (mIsShuffle) {
      mIsShuffle = false;
      mButtonShuffle.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_shuffle_off, 0));
      mButtonShuffle.setAlpha(0.5f);
      // The current file is captured before the list is replaced, so its index can be found in the
      // restored order.
      File file = mPlaylist.get(mCurrentIndex);
      mPlaylist.clear();
      mPlaylist.addAll(mOriginalPlaylist);
      int index = 0;
      for (File indexFile : mPlaylist) {
        if (indexFile.equals(file)) {
          mCurrentIndex = index;
          break;
        }
        index++;
      }
    } else {
      mIsShuffle = true;
      mButtonShuffle.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_shuffle_on, 0));
      mButtonShuffle.setAlpha(1.0f);
      // Removing the current file from the shuffled list and re-inserting it at index 0 matches
      // mCurrentIndex = 0, so playback stays on the same file.
      File file = mPlaylist.get(mCurrentIndex);
      Collections.shuffle(mPlaylist);
      mCurrentIndex = 0;
      for (File indexFile : mPlaylist) {
        if (indexFile.equals(file)) {
          mPlaylist.remove(indexFile);
          break;
        }
      }
      mPlaylist.add(0, file);
    }
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("key_player_shuffle", mIsShuffle);
    editor.apply();
  }

  /**
   * Six choices in the same order as the minute table in setTimer, so the chosen row is the timer
   * type.
   */
  private void onClickTimer() {
    String title = getString(R.string.timer);
    List<String> contents = new ArrayList<>();
    contents.add(getString(R.string.player_timer_off));
    contents.add(getString(R.string.player_timer_15));
    contents.add(getString(R.string.player_timer_30));
    contents.add(getString(R.string.player_timer_60));
    contents.add(getString(R.string.player_timer_90));
    contents.add(getString(R.string.player_timer_120));
    ListDialogFragment fragment = ListDialogFragment.newInstance(R.drawable.ic_player_timer_off, title, contents);
    fragment.setDialogListener(this);
    fragment.show(getFragmentManager(), getString(R.string.timer));
  }

  /**
   * Shows the chosen timer state and schedules SleepTimer for it; choosing 0 only cancels.
   */
  private void setTimer(int timerType) {
    mTimerType = timerType;
    switch (mTimerType) {
      case 0: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_off, 0));
        mButtonTimer.setAlpha(0.5f);
        break;
      }
      case 1: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_15, 0));
        mButtonTimer.setAlpha(1.0f);
        break;
      }
      case 2: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_30, 0));
        mButtonTimer.setAlpha(1.0f);
        break;
      }
      case 3: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_60, 0));
        mButtonTimer.setAlpha(1.0f);
        break;
      }
      case 4: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_90, 0));
        mButtonTimer.setAlpha(1.0f);
        break;
      }
      case 5: {
        mButtonTimer.setBackground(MyUtil.getColoredDrawable(mActivity, R.drawable.ic_player_timer_120, 8));
        mButtonTimer.setAlpha(1.0f);
        break;
      }
    }
    // Cancelling first means only the latest choice is pending; a new choice never adds a second
    // timer.
    mSleepTimerHandler.removeCallbacks(SleepTimer);
    if (mTimerType > 0) {
      // Type 3 means 60 minutes, that is 60 * 60000 = 3600000 ms; the long literal makes the
      // product the long that postDelayed takes.
      mSleepTimerHandler.postDelayed(SleepTimer, new int[]{0, 15, 30, 60, 90, 120}[mTimerType] * 60000L);
    }
  }

  private void onClickLock() {

    Log.e("CHECKDATA","SystemVisiblilist on Lock Button onClickLock is called");

    // Locking makes onScroll ignore drags; each press also hides the system bars again.
    mIsLock = !mIsLock;
    setSystemUiVisibility();
  }

  /**
   * Toggles between pause and play from the player's live state.
   */
  public void onClickPlay() {
    Log.e("CHECKDATA", "on mButtonPlay Button onClickPlay is called");
    if (mMediaPlayer.isPlaying()) {
      Log.e("CHECKDATA", "on mButtonPlay Button playing playing playing onClickPlay is called");
      pause();
    } else {
      Log.e("CHECKDATA", "on mButtonPlay else else  Button onClickPlay is called");
      start();
    }
  }

  public void onClickNext() {
    switch (mRepeatType) {
      case 0: {
        // Repeat off: moves to the next file, or finishes the activity after the last one.
        if (mCurrentIndex < mPlaylist.size() - 1) {
          mCurrentIndex += 1;
          prepareMediaPlayer();
        } else {
          mActivity.finish();
        }
        break;
      }
      // Repeat all wraps from last to first: with 5 files, index 4 goes to 0.
      case 1: {
        if (mCurrentIndex < mPlaylist.size() - 1) {
          mCurrentIndex += 1;
        } else {
          mCurrentIndex = 0;
        }
        prepareMediaPlayer();
        break;
      }
      // Repeat one restarts the same file instead of advancing.
      case 2: {

        mMediaPlayer.seekTo(0);
        start();
        break;
      }
    }
  }

  /**
   * Switches between portrait and landscape, shows the side views only in portrait, resizes the
   * video, then insets the control areas by the navigation bar size.
   */
  private void onClickRotate() {
    Log.e("CHECKDATA","Main PlayerFragment onRotate is called");
    if (mIsLandscape) {
      Log.e("CHECKDATA","Main PlayerFragment SCREEN_ORIENTATION_PORTRAIT onRotate is called");
      mIsLandscape = false;
      mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      mLeftView.setVisibility(View.VISIBLE);
      mRightView.setVisibility(View.VISIBLE);
    } else {
      Log.e("CHECKDATA","Main PlayerFragment SCREEN_ORIENTATION_LANDSCAPE onRotate is called");
      mIsLandscape = true;
      mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      mLeftView.setVisibility(View.GONE);
      mRightView.setVisibility(View.GONE);
    }
    // Resizing uses the screen size now reported, so it can run before the requested rotation has
    // been applied.
    updateVideoSize();
    Display display = mActivity.getWindowManager().getDefaultDisplay();
    Point screenSize = new Point(0, 0);
    Point windowSize = new Point(0, 0);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      display.getRealSize(screenSize);
    } else {
      try {
        Method getRawWidthMethod = Display.class.getMethod("getRawWidth");
        Method getRawHeightMethod = Display.class.getMethod("getRawHeight");
        int rawWidth = (int) getRawWidthMethod.invoke(display);
        int rawHeight = (int) getRawHeightMethod.invoke(display);
        screenSize.set(rawWidth, rawHeight);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // getSize gives the usable window, without the navigation bar; subtracting it from the real
    // size gives the bar's size.
    display.getSize(windowSize);
    int x = 0;
    int y = 0;
    // The window's sides are ordered to match the requested orientation (long side first in
    // landscape, short side first in portrait).
    if (mIsLandscape) {
      if (windowSize.x > windowSize.y) {
        x = windowSize.x;
        y = windowSize.y;
      } else {
        x = windowSize.y;
        y = windowSize.x;
      }
    } else {
      if (windowSize.y > windowSize.x) {
        x = windowSize.x;
        y = windowSize.y;
      } else {
        x = windowSize.y;
        y = windowSize.x;
      }
    }
    // In landscape with a real size of 1920x1080 and a window of 1794x1080, navBarWidth is 126 and
    // navBarHeight is 0, so the areas move 126 px in from the sides.
    int navBarWidth = screenSize.x - x;
    int navBarHeight = screenSize.y - y;
    ViewGroup.MarginLayoutParams topAreaMarginLayoutParams = (ViewGroup.MarginLayoutParams) mTopArea.getLayoutParams();
    ViewGroup.MarginLayoutParams bottomAreaMarginLayoutParams = (ViewGroup.MarginLayoutParams) mBottomArea.getLayoutParams();
    ViewGroup.MarginLayoutParams leftAreaMarginLayoutParams = (ViewGroup.MarginLayoutParams) mLeftArea.getLayoutParams();
    ViewGroup.MarginLayoutParams rightAreaMarginLayoutParams = (ViewGroup.MarginLayoutParams) mRightArea.getLayoutParams();

    // The top area also gets a 25 dp top margin, converted to pixels for this screen's density.
    float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
    topAreaMarginLayoutParams.setMargins(navBarWidth, (int) margin, navBarWidth, 0);
    bottomAreaMarginLayoutParams.setMargins(navBarWidth, 0, navBarWidth, navBarHeight);
    leftAreaMarginLayoutParams.setMargins(navBarWidth, 0, 0, 0);
    rightAreaMarginLayoutParams.setMargins(0, 0, navBarWidth, 0);

    mTopArea.setLayoutParams(topAreaMarginLayoutParams);
    mBottomArea.setLayoutParams(bottomAreaMarginLayoutParams);
    mLeftArea.setLayoutParams(leftAreaMarginLayoutParams);
    mRightArea.setLayoutParams(rightAreaMarginLayoutParams);
  }

  /**
   * Creates the equalizer on first use, only to read the band count; devices with fewer than 5
   * bands get a toast.
   */
  private void onClickEqualizer() {
    if (mEqualizer == null) {
      mEqualizer = getEqualizer();
    }
    if (mEqualizer.getNumberOfBands() < 5) {
      Toast.makeText(mActivity, R.string.cannot_use_equalizer, Toast.LENGTH_LONG).show();
    } else if (!PreferenceManager.getDefaultSharedPreferences(mActivity).getBoolean("key_enable_equalizer", false)) {
      MessageDialogFragment fragment = MessageDialogFragment.newInstance(
          1,
          R.drawable.ic_player_equalizer,
          getString(R.string.equalizer),
          getString(R.string.equalizer_message),
          getString(R.string.pay),
          getString(R.string.cancel));
      fragment.setDialogListener(this);
      fragment.show(getFragmentManager(), getString(R.string.equalizer));
    }
  }

  /**
   * On API 19 and later, shows the brightness bar with its panels and applies the saved brightness
   * in tenths; older versions get a toast instead.
   */
  private void onClickBrightness() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      mLeftView.setVisibility(View.VISIBLE);
      mRightView.setVisibility(View.VISIBLE);
      mLeftArea.setVisibility(View.VISIBLE);
      mRightArea.setVisibility(View.VISIBLE);
      mSeekBarBrightness.setVisibility(View.VISIBLE);

      WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
      // A saved 6 sets the window to 0.6 brightness and places the bar's thumb at 6 of 10.
      int brightness = preferences.getInt("key_player_brightness", (int) layoutParams.screenBrightness * 10);
      layoutParams.screenBrightness = brightness / 10f;
      mActivity.getWindow().setAttributes(layoutParams);
      mSeekBarBrightness.setMax(10);
      mSeekBarBrightness.setProgress(brightness);

    } else {
      Toast.makeText(mActivity, R.string.change_brightness_os, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Shows the volume bar with max and position taken from the music stream, so each step of the
   * bar is one volume step.
   */
  private void onClickSoundVolume() {
    Log.e("CHECKDATA","volume data onClickSoundVolume is called");
    mLeftView.setVisibility(View.VISIBLE);
    mRightView.setVisibility(View.VISIBLE);
    mLeftArea.setVisibility(View.VISIBLE);
    mRightArea.setVisibility(View.VISIBLE);
    mSeekBarSoundVolume.setVisibility(View.VISIBLE);
    AudioManager manager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
    if (manager != null) {
      Log.e("CHECKDATA","volume data onClickSoundVolume getStreamMaxVolume is called");
      mSeekBarSoundVolume.setMax(manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

    }
    if (manager != null) {
      Log.e("CHECKDATA","volume data onClickSoundVolume getStreamVolume is called");
      mSeekBarSoundVolume.setProgress(manager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
  }

  /**
   * Opens settings; the return to this fragment runs onResume, which re-tints the controls.
   */
  private void onClickSettings() {
    startActivity(new Intent(mActivity, SettingsActivity.class));
  }

  /**
   * Seeks 10 seconds forward from the current position; the target is not limited to the duration.
   */
  private void onClickFastForwardTenSec() {
    mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() + 10000);
  }

  /**
   * Seeks 10 seconds back; the target is not limited to zero.
   */
  private void onClickRewindTenSec() {
    mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() - 10000);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    // A new Surface wraps each texture as it becomes available, so video renders into the
    // TextureView. It is released with the texture.
    mSurface = new Surface(surface);
    mMediaPlayer.setSurface(mSurface);
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    // Do nothing.
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // The player is detached before the surface is released, so it never draws into a released
    // surface.
    mMediaPlayer.setSurface(null);
    mSurface.release();
    // Returning true tells the TextureView that this code is done with the SurfaceTexture and it
    // may be released.
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    // Do nothing.
  }

  /**
   * Tells dialogs apart by the same title strings used as tags when they were shown; object is the
   * chosen row or button as an Integer.
   */
  @Override
  public void onDialogAction(String title, Object object) {
    // Timer dialog: the row index is the timer type, 0 to 5.
    if (title.equals(getString(R.string.timer))) {
      setTimer((int) object);
    } else if (title.equals(getString(R.string.resume_playback))) {
      // Resume dialog: only the positive button seeks, to the position saved for the current file.
      int button = (int) object;
      if (button == DialogInterface.BUTTON_POSITIVE) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        String path = mPlaylist.get(mCurrentIndex).getPath();
        int time = preferences.getInt("key_resume_playback_" + path, 0);
        mMediaPlayer.seekTo(time);
      }
    } else if (title.equals(getString(R.string.playlist))) {
      // Playlist dialog: the row is an index in play order, which matches mPlaylist, and that file
      // is loaded.
      mCurrentIndex = (int) object;
      prepareMediaPlayer();
    } else if (title.equals(getString(R.string.equalizer))) {
      int button = (int) object;
    }
  }

  /**
   * Gesture listener that reports single taps as handled; it backs mSingleTapDetector.
   */
  private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
      return true;
    }
  }
}
