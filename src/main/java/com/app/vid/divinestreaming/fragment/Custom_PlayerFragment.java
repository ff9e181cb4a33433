/*
 * Plays a list of local media files with a MediaPlayer drawn onto a TextureView, and offers
 * on-screen controls for play, pause, previous, next, scrubbing, speed, brightness, volume and
 * rotation. onCreateView turns the fragment arguments into mPlaylist and mCurrentIndex, wires the
 * views and listeners, and then calls prepareMediaPlayer. That method resets the player and
 * prepares the current file asynchronously; onPrepared then sizes the video, sets the duration and
 * speed, and starts playback. Between onResume and onPause, a Handler re-posts ChangeTime every
 * 100 ms to refresh the time label and seek bar, while a phone-state listener pauses playback for
 * calls and resumes it afterwards. Shuffle reorders mPlaylist and mOriginalPlaylist keeps the
 * argument order, and default SharedPreferences hold the repeat mode, shuffle, speed, brightness
 * and per-file resume positions across sessions.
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
 * Acts as its own texture listener, so the player's output surface is attached only once the
 * TextureView's texture exists. It is also the click listener for most control buttons, which
 * onClick dispatches by view id, and the DialogListener that receives timer, resume and equalizer
 * dialog results in onDialogAction.
 */
public class Custom_PlayerFragment extends Fragment implements Constants,
		DialogListener, TextureView.SurfaceTextureListener,
		View.OnClickListener {
	private Activity mActivity;
	/**
	 * Created lazily by getInstance and set back to null in onDestroy, so the next getInstance
	 * call after a destroy builds a new fragment.
	 */
	private static Custom_PlayerFragment sInstance;


	/**
	 * Returns the same fragment object on every call until onDestroy clears sInstance.
	 */
	public static Custom_PlayerFragment getInstance() {
		if (sInstance == null) {
			sInstance = new Custom_PlayerFragment();
		}

		return sInstance;
	}

	private ImageView mAudioIcon;
	/**
	 * Set to null when mFilePath is null or empty in onCreateView, and again after release in
	 * onDestroy. start, pause, isAlive and recolorAll check for null, but most other methods call
	 * it directly and need a live player.
	 */
	private MediaPlayer mMediaPlayer;
	private TextureView mTextureView;
	private View mTopArea, mBottomArea, mLeftView, mRightView, mLeftArea,
			mRightArea;
	private Button mButtonUnlock, mButtonRepeat, mButtonShuffle, mButtonTimer,
			mButtonPlaylist, mButtonSettings, mButtonLock, mButtonPrevious,
			mButtonPlay, mButtonNext, mButtonRotate, mButtonEqualizer,
			mButtonBrightness, mButtonSoundVolume, mButtonFastForwardTenSec,
			mButtonRewindTenSec;
	private TextView mInformation, mTitle, mTime, mSpeed;
	private SeekBar mSeekBarSpeed, mSeekBarBrightness, mSeekBarSoundVolume,
			mSeekBar;

	/**
	 * mIsPlaying records whether playback was running before a temporary pause (seek-bar drag,
	 * scroll scrubbing, ringing call), so the matching resume restarts only in that case and then
	 * clears the flag. mIsLock makes onScroll ignore scrubbing, and mIsDecorViewVisible gates
	 * setSystemUiVisibility.
	 */
	private boolean mIsPlaying, mIsShuffle, mIsLock, mIsLandscape, mIsEditing,
			mIsDecorViewVisible;

	private String mFilePath;
    /**
     * Current play order, which may be shuffled. mCurrentIndex always indexes into this list, so
     * any reordering must update the index to keep pointing at the playing file.
     */
    private List<File> mPlaylist;
	/**
	 * Snapshot of the unshuffled order, taken before setUserDefault may shuffle; onClickShuffle
	 * copies it back into mPlaylist when shuffle is turned off.
	 */
	private List<File> mOriginalPlaylist;
	/**
	 * mRepeatType: 0 finishes the activity after the last item, 1 wraps around the list, 2
	 * restarts the current file. mTimerType is the 0..5 index chosen in the timer dialog, where 0
	 * means off.
	 */
	private int mCurrentIndex, mRepeatType, mTimerType;

	/**
	 * Duration of the prepared file in milliseconds. It is the seek bar's max, so seek-bar
	 * progress equals the playback position in ms.
	 */
	private int mDuration;
	private View mDecorView;


	/**
	 * Created only on API 23 and above and null otherwise; every use below sits behind the same
	 * version check.
	 */
	private PlaybackParams mPlaybackParams;

	/**
	 * mChangeTimeHandler runs the ChangeTime loop. SleepTimer callbacks are removed from
	 * mSleepTimerHandler in setTimer and onDestroy.
	 */
	private Handler mChangeTimeHandler, mSleepTimerHandler;

	private GestureDetector mGestureDetector, mSingleTapDetector;

	private PhoneStateListener mPhoneStateListener;

	private BassBoost mBassBoost;
	private Equalizer mEqualizer;


	/**
	 * Path and media list read from the fragment arguments in onCreateView; mPlaylist is built
	 * from mediaObjects in the same order.
	 */
	String openedFilePath;
	List<MediaObject> mediaObjects = new ArrayList<>();

	/**
	 * Starts mFilePath at a fixed path and mPlaylist empty. onCreateView replaces mFilePath only
	 * when the argument path matches a list entry.
	 */
	public Custom_PlayerFragment() {
		mFilePath = "storage/emulated/0/WhatsDelete/Wha45444tsDelete Status/status_100718035926.mp4";
		mPlaylist = new ArrayList<>();


	}

	/**
	 * Order matters here. Views are found before any listener can touch them, mActivity is
	 * assigned before listeners fire, and flags are set to defaults before setUserDefault
	 * overwrites them from prefs. mPlaybackParams is created before prepareMediaPlayer, because
	 * both setUserDefault and the later onPrepared pass it to the player.
	 */
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.custom_fragment, container,
				false);
		mSingleTapDetector = new GestureDetector(mActivity, new SingleTapConfirm());
		MainPlayer_Activity mainPlayerActivity = (MainPlayer_Activity) getActivity();

		// The arguments must hold a serializable list under "allfiledata" and a path under
		// "key_file_path". Path matching ignores case. If the path occurs more than once,
		// mCurrentIndex and mFilePath keep the last match. If it never occurs, they stay at their
		// previous values, which are 0 and the constructor's path for a new instance.
		mediaObjects = (List) getArguments().getSerializable("allfiledata");
		openedFilePath = getArguments().getString("key_file_path");
		Log.e("CHECKDATA", "final path is the data..." + mediaObjects.size());
		//Get all data on loop
		for (int i = 0; i < mediaObjects.size(); i++) {
			Log.e("CHECKDATA", "final path is the data..." + openedFilePath+"..mediaobject...."+mediaObjects.get(i).getPath());
			if (openedFilePath.equalsIgnoreCase(mediaObjects.get(i).getPath()))
			{
				mCurrentIndex=i;
				// mFilePath is the selected file, whose saved position resume offers.
				mFilePath=mediaObjects.get(i).getPath();
				Log.e("CHECKDATA", "main final index is..." + mCurrentIndex);
			}

			// Every list entry becomes a File appended to mPlaylist, so before any shuffle,
			// mPlaylist index i is the same file as mediaObjects index i.
			File file = new File(mediaObjects.get(i).getPath());
			mPlaylist.add(file);
			Log.e("CHECKDATA", "final path is the data..." + file);
		}




		mAudioIcon = (ImageView) rootView.findViewById(R.id.audio_icon);
		mTextureView = (TextureView) rootView.findViewById(R.id.texture_view);
		mTopArea = rootView.findViewById(R.id.top_area);
		mBottomArea = rootView.findViewById(R.id.bottom_area);
		mLeftView = rootView.findViewById(R.id.left_view);
		mRightView = rootView.findViewById(R.id.right_view);
		mLeftArea = rootView.findViewById(R.id.left_area);
		mRightArea = rootView.findViewById(R.id.right_area);
		mButtonUnlock = (Button) rootView.findViewById(R.id.unlock);
		mButtonRepeat = (Button) rootView.findViewById(R.id.repeat);
		mButtonShuffle = (Button) rootView.findViewById(R.id.shuffle);
		mButtonTimer = (Button) rootView.findViewById(R.id.timer);
		mButtonPlaylist = (Button) rootView.findViewById(R.id.playlist);
		mButtonSettings = (Button) rootView.findViewById(R.id.settings);
		mButtonLock = (Button) rootView.findViewById(R.id.lock);
		mButtonPrevious = (Button) rootView.findViewById(R.id.previous);
		mButtonPlay = (Button) rootView.findViewById(R.id.play);
		mButtonNext = (Button) rootView.findViewById(R.id.next);
		mButtonRotate = (Button) rootView.findViewById(R.id.rotate);
		mButtonEqualizer = (Button) rootView.findViewById(R.id.equalizer);
		mButtonBrightness = (Button) rootView.findViewById(R.id.brightness);
		mButtonSoundVolume = (Button) rootView.findViewById(R.id.sound_volume);
		mButtonFastForwardTenSec = (Button) rootView
				.findViewById(R.id.fast_forward_ten_sec);
		mButtonRewindTenSec = (Button) rootView
				.findViewById(R.id.rewind_ten_sec);
		mInformation = (TextView) rootView.findViewById(R.id.information);
		mTitle = (TextView) rootView.findViewById(R.id.title);
		mTime = (TextView) rootView.findViewById(R.id.time);
		mSpeed = (TextView) rootView.findViewById(R.id.speed);
		mSeekBarSpeed = (SeekBar) rootView.findViewById(R.id.seek_bar_speed);
		mSeekBarBrightness = (SeekBar) rootView
				.findViewById(R.id.seek_bar_brightness);
		mSeekBarSoundVolume = (SeekBar) rootView
				.findViewById(R.id.seek_bar_sound_volume);
		mSeekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);

		// Uses the music stream, the same stream the volume seek bar and onClickSoundVolume read
		// and set, so those controls change this player's loudness.
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Runs once prepareAsync in prepareMediaPlayer finishes, which is the first point where
		// the video size and duration are known. That is why sizing, the seek-bar max and the
		// speed are applied here rather than before preparation.
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				updateVideoSize();

				// set texts
				mTitle.setText((getTitle()));
				mDuration = mediaPlayer.getDuration();
				mSeekBar.setMax(mDuration);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// Reapplies the stored speed to each newly prepared file, so a chosen speed
					// carries over to the next and previous items.
					mMediaPlayer.setPlaybackParams(mPlaybackParams);
				}


				start();
			}
		});
		mMediaPlayer.setOnCompletionListener(new CompletionListener());
		// Listeners built above read the field when events arrive, not when they are created, so
		// they see this value.
		mActivity = getActivity();

		// On finger lift, restarts playback if a scroll scrub paused it (mIsPlaying set in
		// onScroll) and hides the scrub time label. Every event is then passed on to
		// mGestureDetector, which is assigned later in this method but used only when touches
		// arrive.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				Log.e("CHECKDATA", "on onTouch  onClickPlay is called");
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					Log.e("CHECKDATA", "on onTouch  getAction  onClickPlay is called");
					if (mIsPlaying) {
						Log.e("CHECKDATA", "on onTouch  Custom_PlayerFragment  onClickPlay is called");
						mIsPlaying = false;

						start();
					}
					Log.e("CHECKDATA", "on onTouch  Custom_PlayerFragment  onClickPlay is called");
					mInformation.setVisibility(View.GONE);

				}
				Log.e("CHECKDATA", "on onTouch  Custom_PlayerFragment retur return  onClickPlay is called");

						return mGestureDetector.onTouchEvent(motionEvent);
			}
		});


		mAudioIcon.setBackground(getContext().getResources().getDrawable(R.drawable.ic_file_type_music));

		// Dims shuffle and timer as the off state until recolorAll or setUserDefault shows the
		// saved state.
		mButtonShuffle.setAlpha(0.5F);
		mButtonTimer.setAlpha(0.5F);


		mDecorView = mActivity.getWindow().getDecorView();







		// Gives press feedback by dimming to half alpha on down and restoring it on up. Returning
		// false leaves the event unconsumed, so the normal click still reaches onClick and
		// rewinds.
		mButtonRewindTenSec.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					mButtonRewindTenSec.setAlpha(0.5F);
				}
				else
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					mButtonRewindTenSec.setAlpha(1.0F);
				}
				return false;
			}
		});

		// Below API 23 speed cannot change, so a toast appears. When MyUtil.getFileType of the
		// current name returns 2, the speed bar is shown and the side areas are hidden. Any other
		// type gets a different toast.
		mSpeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					Toast.makeText(mActivity, R.string.change_playback_speed_os,
							Toast.LENGTH_LONG).show();
				} else if (MyUtil.getFileType(getTitle()) == 2) {
					mIsEditing = true;
					mLeftView.setVisibility(View.GONE);
					mRightView.setVisibility(View.GONE);
					mLeftArea.setVisibility(View.GONE);
					mRightArea.setVisibility(View.GONE);
					mSeekBarSpeed.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(mActivity, R.string.change_playback_speed_file,
							Toast.LENGTH_LONG).show();
				}
			}
		});

		mSeekBarSpeed
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						if (fromUser) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  && MyUtil.getFileType(getTitle()) == 2) {
								// Maps the 0..14 progress to (progress + 1) * 0.2, giving 0.2x to
								// 3.0x. The default progress 4 gives 1.0x, and progress 9 gives
								// 2.0x, shown as "2.0 x".
								float speed = new BigDecimal((progress + 1) * 0.2)
										.floatValue();
								seekBar.setScaleX(1.0F);
								seekBar.setScaleY(1.0F);

								mSpeed.setText(String.format(Locale.US, "%1$.1f x",
										speed));

								mPlaybackParams.setSpeed(speed);
								mMediaPlayer.setPlaybackParams(mPlaybackParams);
							}
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// Touching the speed bar starts playback, so the new speed is heard while
						// dragging.
						start();
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Stores the progress step rather than the speed; setUserDefault
						// recomputes the speed with the same (progress + 1) * 0.2 formula.
						int progress = seekBar.getProgress();

						// 再生速度を保存する
						SharedPreferences.Editor editor = PreferenceManager
								.getDefaultSharedPreferences(mActivity).edit();
						editor.putInt("key_player_speed", progress);
						editor.apply();
					}
				});

		mSeekBarBrightness
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
							// Saves the step under the key that onCreateView and onClickBrightness
							// read back as a 0..10 window-brightness step (step / 10.0).
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(mActivity).edit();
							editor.putInt("key_player_brightness",
									seekBar.getProgress());
							editor.apply();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						Context context = mActivity;
						boolean allowed;
						// Writing system settings needs the WRITE_SETTINGS grant, given at install
						// below API 23. Without it, each change the user drags opens the system
						// screen where the user can grant it.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							allowed = Settings.System.canWrite(context);
						} else {
							allowed = true;
						}

						if (allowed) {
							// Scales progress 0..max to the 0..255 range of SCREEN_BRIGHTNESS with
							// integer division. For example, 5 of 10 becomes 127.
							int brightness = progress * 255 / seekBar.getMax();
							Settings.System
									.putInt(context.getContentResolver(),
											Settings.System.SCREEN_BRIGHTNESS_MODE,
											Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

							Settings.System.putInt(context.getContentResolver(),
									Settings.System.SCREEN_BRIGHTNESS, brightness);
						} else if (fromUser) {
							Intent intent = new Intent(
									Settings.ACTION_MANAGE_WRITE_SETTINGS);
							context.startActivity(intent);
						}
					}
				});

		mSeekBarSoundVolume
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					private int mCurrentProgress;

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						mCurrentProgress = mSeekBarSoundVolume.getProgress();
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						if (fromUser) {
							// Progress is used directly as the music-stream volume index, which
							// works because onClickSoundVolume sets the bar's max to the stream's
							// max volume. Flags 0 means no system volume panel is shown.
							AudioManager am = (AudioManager) mActivity
									.getSystemService(Context.AUDIO_SERVICE);
							am.setStreamVolume(AudioManager.STREAM_MUSIC,
									progress, 0);
						}
					}
				});

		// Dragging the main bar pauses playback and remembers whether it was playing. Releasing
		// restarts playback only in that case, and progress is a position in ms because max is
		// mDuration.
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mIsEditing = true;
				mIsPlaying = mMediaPlayer.isPlaying();
				pause();
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mIsPlaying)
				{
					mIsPlaying = false;
					start();
				}

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(mActivity);
				// With the auto-hide preference on, the system bars are hidden again after a seek.
				if (prefs.getBoolean("key_ui_auto_hide", false)) {

					Log.e("CHECKDATA", "SystemVisiblilist on  onStopTrackingTouch is  not called");

					setSystemUiVisibility();
				}
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (fromUser) {
					// Only user drags seek. Calling changeTime immediately keeps the label in step
					// with the thumb between ChangeTime ticks, and changeTime's own setProgress is
					// not fromUser, so it does not seek again.
					mMediaPlayer.seekTo(progress);
					changeTime(progress);
				}
			}
		});

		mGestureDetector = new GestureDetector(mActivity,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e2) {

						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						Log.e("CHECKDATA", "SystemVisiblilist on onSingleTapUp  is called");
						setSystemUiVisibility();

						return true;
					}

					// Horizontal drag scrubs the video. Lock mode consumes the gesture without
					// seeking, and the first scroll pauses playback and sets mIsPlaying so the
					// root view's ACTION_UP resumes it.
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
						if (mIsLock) {
							return true;
						}

						if (mMediaPlayer.isPlaying()){
							mIsPlaying = true;
							pause();
						}


						int currentPosition = mMediaPlayer.getCurrentPosition();

						// distanceX is the previous x minus the current x, so a rightward drag is
						// negative. Seeking stops when the position is past mDuration, unless the
						// drag goes left.
						if (currentPosition <= mDuration || distanceX > 0) {

							int sec = currentPosition / 1000;

							if (mInformation.getVisibility() != View.VISIBLE) {
								mInformation.setVisibility(View.VISIBLE);
							}

							// Shows the position read before this step's seek as mm:ss; for
							// example, 125000 ms becomes 125 s, shown as "02:05".
							mInformation.setText(String.format(Locale.US,
									"%02d" + ":" + "%02d", sec / 60, sec % 60));

							// The cast binds to distanceX before the multiply. A drag of 20.7 px
							// to the right gives distanceX -20.7, which truncates to -20, and 20 ×
							// 100 = 2000 ms forward.
							mMediaPlayer.seekTo(currentPosition -  (int) distanceX * 100);
						}
						// Scrubbing hides the timer, playlist and settings buttons; nothing in
						// this method shows them again.
						mButtonTimer.setVisibility(View.GONE);
						mButtonPlaylist.setVisibility(View.GONE);
						mButtonSettings.setVisibility(View.GONE);

						return true;
					}


				});

		// The player gets its output surface in onSurfaceTextureAvailable; until then, video
		// frames have nowhere to be drawn.
		mTextureView.setSurfaceTextureListener(this);

		mSpeed.setText("1.0 x");
		// 15 steps (0..14) of 0.2x each. Progress 4 is 1.0x and matches the label set above;
		// setUserDefault later replaces both with the saved step.
		mSeekBarSpeed.setMax(14);
		mSeekBarSpeed.setProgress(4);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mActivity);
		// Sets the window's own brightness, not the system setting. The brightness bar's drag
		// handler writes the system setting instead, on a 0..255 scale.
		if (prefs.getBoolean("key_change_brightness", false)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				WindowManager.LayoutParams layoutParams = mActivity.getWindow()
						.getAttributes();
				// The cast applies before the multiply. The default screenBrightness of -1.0 (no
				// override) becomes -10, which is written back as -1.0 and keeps the system level,
				// while any fraction between 0 and 1 becomes 0.
				float defaultBrightness = (int) layoutParams.screenBrightness * 10;

				int brightness = prefs.getInt("key_player_brightness",
						(int) defaultBrightness);

				layoutParams.screenBrightness = brightness / 10.0F;
				mActivity.getWindow().setAttributes(layoutParams);

				mSeekBarBrightness
						.setMax(10);
				mSeekBarBrightness.setProgress(brightness);
			}
		}

		// Defaults used when no file is loaded; setUserDefault overwrites repeat mode and shuffle
		// from prefs when a file is loaded.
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

		// Starts at normal speed; it must exist before setUserDefault and before onPrepared, which
		// both hand it to the player.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mPlaybackParams = new PlaybackParams();
			mPlaybackParams.setSpeed(1.0F);
		}

		if (mFilePath != null) {
			Log.e("CHECKDATA","MainPlayer Fragment on data filepath is called");
			// With an empty or null path, the player is dropped and nothing is prepared; later
			// calls guarded by a null check, such as start and pause, then do nothing.
			if (!mFilePath.isEmpty())
			{
				// Snapshot taken before setUserDefault can shuffle, so turning shuffle off
				// restores the argument order.
				mOriginalPlaylist = new ArrayList<>();
				mOriginalPlaylist.addAll(mPlaylist);

				// Preparation is asynchronous, so onPrepared runs after setUserDefault. If
				// setUserDefault shuffles, it moves the current file to index 0, and mCurrentIndex
				// still names the file being prepared.
				prepareMediaPlayer();

				Log.e("CHECKDATA", "SystemVisiblilist on mFilePath  is not not called");

				setSystemUiVisibility();

				setUserDefault();

				// onClickRotate flips mIsLandscape before applying it, so a stored true ends in
				// portrait and a stored false in landscape.
				mIsLandscape = prefs.getBoolean("key_player_orientation", true);

				onClickRotate();

				if (prefs.getBoolean("key_enable_equalizer", false)) {
					setEqualizer();
				}

				// Cleared so getPhoneStateListener creates the listener when onStart first
				// registers it.
				mPhoneStateListener = null;
			} else {
				mMediaPlayer = null;
			}
		} else {
			Log.e("CHECKDATA","MainPlayer Fragment on data else else filepath is called");
			mMediaPlayer = null;
		}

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

		return rootView;
	}

	/**
	 * Handles only the buttons registered at the end of onCreateView. Repeat, shuffle, timer,
	 * playlist, settings and unlock are not routed through here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.lock:
				onClickLock();
				break;
			case R.id.previous:
				onClickPrevious();
				break;
			case R.id.play:
				onClickPlay();
				break;
			case R.id.next:
				onClickNext();
				break;


			case R.id.rotate:
				onClickRotate();
				break;
			case R.id.equalizer:
				onClickEqualizer();
				break;
			case R.id.brightness:
				onClickBrightness();
				break;
			case R.id.sound_volume:
				onClickSoundVolume();
				break;
			case R.id.fast_forward_ten_sec:
				onClickFastForwardTenSec();
				break;
			case R.id.rewind_ten_sec:
				onClickRewindTenSec();
				break;

		}
	}

	/**
	 * Uses a 3000 ms threshold. Within the first 3 s it moves to the previous item; later it
	 * restarts the current one. With repeat-all at index 0 of 5 files at 1200 ms, the index wraps
	 * to 4. With repeat off at index 0, it always restarts, and repeat-one restarts and plays.
	 */
	public void onClickPrevious() {

		switch (mRepeatType) {
			case 0:
				if (mCurrentIndex == 0) {
					mMediaPlayer.seekTo(0);
					return;
				}

				if (mMediaPlayer.getCurrentPosition() < 3000) {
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
					return;
				}

				if (mMediaPlayer.getCurrentPosition() < 3000) {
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
			default:
				break;
		}
	}

	/**
	 * Registers the cached listener for call-state changes. onDestroy unregisters with
	 * LISTEN_NONE, which needs the same listener object, so getPhoneStateListener caches it.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// 電話を監視する
		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(
				Context.TELEPHONY_SERVICE);
		if (tm != null) {
			tm.listen(getPhoneStateListener(),
					PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	/**
	 * Removing before posting ensures only one ChangeTime loop runs even after repeated resumes.
	 */
	@Override
	public void onResume() {
		super.onResume();

		recolorAll();

		// タイムカウンタ更新
		mChangeTimeHandler.removeCallbacks(ChangeTime);
		mChangeTimeHandler.postDelayed(ChangeTime, 100);

		// updateVideoSize divides by the video dimensions, so it runs here only once they are
		// known.
		if (mMediaPlayer.getVideoWidth() > 0
				&& mMediaPlayer.getVideoHeight() > 0) {
			updateVideoSize();
		}
	}

	/**
	 * With background playback on (the default), the notification service is started as long as
	 * the playlist is not empty; with it off, the service is told to stop. The time loop always
	 * stops while paused.
	 */
	@Override
	public void onPause() {
		super.onPause();

		SharedPreferences prefs= PreferenceManager
				.getDefaultSharedPreferences(mActivity);

		// サービスを起動する場合
		if(!prefs.getBoolean("key_background_playback",true)) {
			stopService();
		} else if (mPlaylist.size()>0) {
			startService();
		}

		// タイムカウンタ停止
		mChangeTimeHandler.removeCallbacks(ChangeTime);
	}

	/**
	 * The resume position is saved under "key_resume_playback_" plus the current path before stop
	 * and release, since the position can only be read from a live player. prepareMediaPlayer
	 * reads this value to offer resume.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		mChangeTimeHandler.removeCallbacks(ChangeTime);
		mSleepTimerHandler.removeCallbacks(SleepTimer);

		// サービス終了
		stopService();
		sInstance = null;

		TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(
				Context.TELEPHONY_SERVICE);
		if (tm != null) {
			tm.listen(getPhoneStateListener(), PhoneStateListener.LISTEN_NONE);
		}
		if (mEqualizer != null) {
			mEqualizer.release();
		}
		if (mBassBoost != null) {
			mBassBoost.release();
		}

		// 再生停止
		if (mMediaPlayer != null) {
			File file = null;
			if(mPlaylist!=null && mPlaylist.size()>0) {
				file = mPlaylist.get(mCurrentIndex);
			}

			if (file != null) {
				SharedPreferences.Editor editor = PreferenceManager
						.getDefaultSharedPreferences(mActivity).edit();
				editor.putInt("key_resume_playback_" +
								file.getPath(),
						mMediaPlayer.getCurrentPosition());
				editor.apply();
			}

			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * Created once and cached. A ringing call records whether playback was running and pauses.
	 * Going off-hook pauses without touching the flag, so ringing, then off-hook, then idle still
	 * resumes. An outgoing call, which goes straight off-hook, resumes only if the flag was
	 * already set.
	 */
	public PhoneStateListener getPhoneStateListener() {
		if (mPhoneStateListener == null) {
			mPhoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state,
						String incomingNumber) {
					super.onCallStateChanged(state, incomingNumber);
					switch (state) {
						// 着信時
						case TelephonyManager.CALL_STATE_RINGING:
							mIsPlaying = mMediaPlayer.isPlaying();

							// 音声を一時停止する
							pause();
							break;
						// 電話をかけたとき
						case TelephonyManager.CALL_STATE_OFFHOOK:
							// 音声を一時停止する
							pause();
							break;
						// 通話終了時
						case TelephonyManager.CALL_STATE_IDLE:
							// mIsPlaying is cleared, so only the call that paused playback
							// resumes it.
							if (mIsPlaying) {
								mIsPlaying = false;
								start();
							}
							break;
						// その他
						default:
							break;
					}
				}
			};
		}
		return mPhoneStateListener;
	}

	/**
	 * Shows a dialog the user cannot cancel, with this fragment as the listener for its result.
	 */
	private void showFirstDescription() {
		MessageDialogFragment fragment = MessageDialogFragment.newInstance(0,
				R.drawable.ic_settings_sub_controller,
				getString(R.string.sub_controller),
				getString(R.string.first_description));
		fragment.setCancelable(false);
		fragment.setDialogListener(this);
		fragment.show(getFragmentManager(), getString(R.string.sub_controller));
	}

	/**
	 * Rebuilds every icon through MyUtil.getColoredDrawable so they follow the current theme data,
	 * and shows the repeat, shuffle and timer state from the fields. The color strings are parsed
	 * with Color.parseColor, which throws on a string it cannot parse.
	 */
	private void recolorAll() {
		mAudioIcon.setBackground(MyUtil.getColoredDrawable(mActivity,
				R.drawable.ic_file_type_music, 4));
		mButtonUnlock.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_lock, 8));
		mButtonPlaylist.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_playlist, 8));
		mButtonSettings.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_settings, 8));
		mButtonLock.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_unlock, 8));
		mButtonPrevious.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_previous, 8));
		mButtonNext.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_next, 8));
		mButtonRotate.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_rotate, 8));
		mButtonEqualizer.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_equalizer, 8));
		mButtonBrightness.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_brightness, 8));
		mButtonSoundVolume.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_sound_volume, 8));
		mButtonFastForwardTenSec.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_fast_forward_ten_sec, 8));
		mButtonRewindTenSec.setBackground(MyUtil.getColoredDrawable(
				mActivity, R.drawable.ic_player_rewind_ten_sec, 8));

		switch (mRepeatType) {
			case 0:
				mButtonRepeat.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_repeat_off, 8));
				mButtonRepeat.setAlpha(0.5F);
				break;
			case 1:
				mButtonRepeat.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_repeat_all, 8));
				mButtonRepeat.setAlpha(1.0F);
				break;
			case 2:
				mButtonRepeat.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_repeat_one, 8));
				mButtonRepeat.setAlpha(1.0F);
				break;
			default:
				break;
		}

		if (mIsShuffle) {
			mButtonShuffle.setBackground(MyUtil.getColoredDrawable(
					mActivity, R.drawable.ic_player_shuffle_on, 8));
			mButtonShuffle.setAlpha(1.0F);
		} else {
			mButtonShuffle.setBackground(MyUtil.getColoredDrawable(
					mActivity, R.drawable.ic_player_shuffle_off, 8));
			mButtonShuffle.setAlpha(0.5F);
		}

		switch (mTimerType) {
			case 0:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_off, 8));
				mButtonTimer.setAlpha(0.5F);
				break;
			case 1:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_15, 8));
				mButtonTimer.setAlpha(1.0F);
				break;
			case 2:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_30, 8));
				mButtonTimer.setAlpha(1.0F);
				break;
			case 3:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_60, 8));
				mButtonTimer.setAlpha(1.0F);
				break;
			case 4:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_90, 8));
				mButtonTimer.setAlpha(1.0F);
				break;
			case 5:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_120, 8));
				mButtonTimer.setAlpha(1.0F);
				break;
			default:
				break;
		}

		// A paused player gets the play icon; a playing or null player gets the pause icon in the
		// next block.
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mButtonPlay.setBackground(MyUtil.getColoredDrawable(
					mActivity, R.drawable.ic_player_play,
					8));

			String primaryColor = ColorDataManager.getColorData(mActivity,
					9);
			String secondaryColor = ColorDataManager.getColorData(mActivity,
					10);
			String accentColor = ColorDataManager.getColorData(mActivity,
					11);

			mInformation.setTextColor(Color.parseColor(primaryColor));
			mTitle.setTextColor(Color.parseColor(primaryColor));
			mTime.setTextColor(Color.parseColor(primaryColor));
			mSpeed.setTextColor(Color.parseColor(primaryColor));

			mSeekBarSpeed.getProgressDrawable().setColorFilter(
					Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
			mSeekBarSpeed.getThumb().setColorFilter(
					Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
			mSeekBarBrightness.getProgressDrawable().setColorFilter(
					Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
			mSeekBarBrightness.getThumb().setColorFilter(
					Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
			mSeekBarSoundVolume.getProgressDrawable().setColorFilter(
					Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
			mSeekBarSoundVolume.getThumb().setColorFilter(
					Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
			mSeekBar.getProgressDrawable().setColorFilter(
					Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
			mSeekBar.getThumb().setColorFilter(
					Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
		}

		if (mMediaPlayer == null || mMediaPlayer.isPlaying()) {
			mButtonPlay.setBackground(MyUtil.getColoredDrawable(
					mActivity, R.drawable.ic_player_pause, 8));
		}

		String primaryColor = ColorDataManager.getColorData(mActivity,
				9);
		String secondaryColor = ColorDataManager.getColorData(mActivity,
				10);
		String accentColor = ColorDataManager.getColorData(mActivity,
				11);

		mInformation.setTextColor(Color.parseColor(primaryColor));
		mTitle.setTextColor(Color.parseColor(primaryColor));
		mTime.setTextColor(Color.parseColor(primaryColor));
		mSpeed.setTextColor(Color.parseColor(primaryColor));

		mSeekBarSpeed.getProgressDrawable().setColorFilter(
				Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
		mSeekBarSpeed.getThumb().setColorFilter(
				Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
		mSeekBarBrightness.getProgressDrawable().setColorFilter(
				Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
		mSeekBarBrightness.getThumb().setColorFilter(
				Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
		mSeekBarSoundVolume.getProgressDrawable().setColorFilter(
				Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
		mSeekBarSoundVolume.getThumb().setColorFilter(
				Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
		mSeekBar.getProgressDrawable().setColorFilter(
				Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_IN);
		mSeekBar.getThumb().setColorFilter(
				Color.parseColor(accentColor), PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Refreshes the time label and seek bar, then re-posts itself every 100 ms. It stops only when
	 * removeCallbacks runs in onPause or onDestroy.
	 */
	private Runnable ChangeTime = new Runnable() {
		public void run() {
			changeTime(mMediaPlayer.getCurrentPosition());
			mChangeTimeHandler.postDelayed(this, 100);
		}
	};

	/**
	 * Finishing the activity also destroys this fragment, which saves the resume position in
	 * onDestroy.
	 */
	private Runnable SleepTimer = new Runnable() {
		public void run() {
			mActivity.finish();
		}
	};

	/**
	 * Splits milliseconds into minutes and seconds without an hour field. For example, 125000 of
	 * 600000 ms shows "02:05 / 10:00", and 75 minutes shows "75:00". setProgress is in ms because
	 * the bar's max is mDuration.
	 */
	private void changeTime(int currentPosition) {

		int minute = mDuration / 1000 / 60;
		int second = mDuration / 1000 - minute * 60;
		int currentMinute = currentPosition / 1000 / 60;
		int currentSecond = currentPosition / 1000 - currentMinute * 60;

		mTime.setText(String.format(Locale.US, "%02d:%02d / %02d:%02d",
				currentMinute,
				currentSecond,
				minute,
				second));

		mSeekBar.setProgress(currentPosition);
	}

	/**
	 * Sends a start action to NotificationService; stopService sends a stop action the same way,
	 * through startService, so the service receives both as commands.
	 */
	public void startService() {
		Intent intent = new Intent(mActivity, NotificationService.class);
		intent.setAction("com.example.mediaplayer.action_start");
		mActivity.startService(intent);
	}

	private void stopService() {
		Intent intent = new Intent(mActivity, NotificationService.class);
		intent.setAction("com.example.mediaplayer.action_stop");
		mActivity.startService(intent);
	}

	/**
	 * Compares Files by path through File.equals. When the path is not in the playlist, indexOf
	 * yields -1, and mCurrentIndex holds that value until something else sets it.
	 */
	public void setFilePath(String filePath) {
		mFilePath = filePath;

		Log.e("CHECKDATA","file path is...."+filePath);
		if(mPlaylist!=null && mPlaylist.size()>0) {
			File file = new File(mFilePath);

			mOriginalPlaylist = new ArrayList<>();
			mOriginalPlaylist.addAll(mPlaylist);

			mCurrentIndex = mPlaylist.indexOf(file);
		}
	}

	/**
	 * Does nothing for an empty playlist. Otherwise it records the last path, offers resume, then
	 * resets the player and prepares the file asynchronously, and onPrepared starts it. A failure
	 * such as setDataSource throwing is printed and leaves the player reset.
	 */
	public void prepareMediaPlayer() {
		try {
			if(mPlaylist.size()>=1) {
				Log.e("CHECKDATA", "final index is....."+mCurrentIndex);
				final String filePath = mPlaylist.get(mCurrentIndex).getPath();
				Log.e("CHECK", "filePath: " + filePath);

				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(mActivity);

				// 最後に再生
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("key_last_file_path", filePath);
				editor.apply();

				// The resume dialog is shown only for the file that matches mFilePath and has a
				// saved position above 0.
				if (prefs.getBoolean("key_resume_playback", false) &&
						filePath.equals(mFilePath) &&
						prefs.getInt("key_resume_playback_" +
								filePath, 0) > 0) {
					MessageDialogFragment fragment = MessageDialogFragment.newInstance(1,
							R.drawable.ic_player_play, getString(R.string.resume_playback), getTitle());
					fragment.setDialogListener(this);
					fragment.show(getFragmentManager(), getString(R.string.resume_playback));
				}

				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(filePath);
				mMediaPlayer.prepareAsync();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales the video to fit inside the real screen while keeping its aspect ratio, then centers
	 * the TextureView. The mirror preference is applied through setScaleX.
	 */
	private void updateVideoSize() {
		Display display = mActivity.getWindowManager()
				.getDefaultDisplay();

		Point screenResolution = new Point(0, 0);
		// Below API 17 the real size is read through reflection; if that throws, the point stays
		// (0, 0).
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealSize(screenResolution);
		} else {
			try {
				Method getRawWidthMethod = Display.class.getMethod("getRawWidth");
				Method getRawHeightMethod = Display.class.getMethod("getRawHeight");
				int realWidth = (Integer) getRawWidthMethod.invoke(display);
				int realHeight = (Integer) getRawHeightMethod.invoke(display);
				screenResolution.set(realWidth, realHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		float videoAspectRatio = mMediaPlayer.getVideoWidth() /
				(float)mMediaPlayer.getVideoHeight();
		float screenAspectRatio = screenResolution.x /
				(float)screenResolution.y;

		float scaleFactor;
		// A video relatively wider than the screen is fitted to the screen width, and otherwise to
		// the height. For example, 1280x720 on a 1080x2340 screen gives a scale of 1080/1280 =
		// 0.84375, so the view becomes 1080x607.
		if (videoAspectRatio >= screenAspectRatio) {
			scaleFactor = screenResolution.x /
					(float)mMediaPlayer.getVideoWidth();
		} else {
			scaleFactor = screenResolution.y /
					(float)mMediaPlayer.getVideoHeight();
		}

		float videoWidth = mMediaPlayer.getVideoWidth() * scaleFactor;
		float videoHeight = mMediaPlayer.getVideoHeight() * scaleFactor;

		Matrix matrix = new Matrix();
		matrix.setScale(1.0F, 1.0F, videoWidth, videoHeight);
		mTextureView.setTransform(matrix);
		mTextureView.setLayoutParams(new FrameLayout.LayoutParams(
				(int) videoWidth, (int) videoHeight,
				Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));

		// 左右反転

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mActivity);

		boolean flip = prefs.getBoolean("key_flip_horizontal", false);
		if (flip) {
			mTextureView.setScaleX(-1);
		} else {
			mTextureView.setScaleX(1);
		}
	}

	/**
	 * Hides the status and navigation bars and lays out behind the navigation bar.
	 */
	private void setSystemUiVisibility() {
		if (mIsDecorViewVisible) {
			Log.e("CHECKDATA", "on Lock Button setSystemUiVisibility is called");
			mDecorView.setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_FULLSCREEN |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
	}

	/**
	 * Restores the repeat mode (default repeat-all), shuffle and speed step (default 4, which is
	 * 1.0x) from prefs. It needs mPlaybackParams on API 23+ and a non-empty mPlaylist when shuffle
	 * is on.
	 */
	private void setUserDefault() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mActivity);
		mRepeatType = prefs.getInt("key_player_repeat", 1);
		mIsShuffle = prefs.getBoolean("key_player_shuffle", false);

		int progress = prefs.getInt("key_player_speed", 4);

		switch (mRepeatType) {
			case 0:
				mButtonRepeat.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_repeat_off, 8));
				mButtonRepeat.setAlpha(0.5F);
				break;
			case 1:
				mButtonRepeat.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_repeat_all, 8));
				mButtonRepeat.setAlpha(1.0F);
				break;
			case 2:
				mButtonRepeat.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_repeat_one, 8));
				mButtonRepeat.setAlpha(1.0F);
				break;
			default:
				break;
		}

		// シャッフル
		if (mIsShuffle) {
			mButtonShuffle.setBackground(MyUtil.getColoredDrawable(
					mActivity, R.drawable.ic_player_shuffle_on, 8));
			mButtonShuffle.setAlpha(1.0F);
			// Shuffles the list, then moves the playing file to the front and sets the index to 0.
			// For example, [A,B,C] playing B shuffles to [C,B,A], the first B is removed to give
			// [C,A], and the list ends as [B,C,A].
			File currentFile = mPlaylist.get(mCurrentIndex);
			Collections.shuffle(mPlaylist);
			mCurrentIndex = 0;
			// 再生中のファイルは先頭に
			for (File file : mPlaylist) {
				if (file.equals(currentFile)) {
					mPlaylist.remove(file);
					break;
				}
			}
			mPlaylist.add(0, currentFile);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			float speed = new BigDecimal((progress + 1) * 0.2).floatValue();
			new BigDecimal(speed).setScale(1, BigDecimal.ROUND_DOWN);

			mSpeed.setText(String.format(Locale.US, "%1$.1f x", speed));

			mPlaybackParams.setSpeed(speed);
			mMediaPlayer.setPlaybackParams(mPlaybackParams);

			mSeekBarSpeed.setProgress(progress);
		}
	}

	/**
	 * Attaches new equalizer and bass-boost effects to the player's audio session. A stored preset
	 * index within the device's preset count is used directly; any other value applies five custom
	 * band levels. Stored values are multiplied by 100, so a band level of 3 becomes 300 millibels
	 * and a bass boost of 5 becomes strength 500.
	 */
	private void setEqualizer() {
		mEqualizer = getEqualizer();
		mBassBoost = getBassBoost();

		mEqualizer.setEnabled(true);
		mBassBoost.setEnabled(true);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mActivity);
		int presetIndex = prefs.getInt("key_equalizer_preset", 0);
		if (presetIndex < mEqualizer.getNumberOfPresets()) {
			mEqualizer.usePreset((short) presetIndex);
		} else {
			short level2 = (short) (prefs.getInt(
					"key_band_level_2", 0));
			short level3 = (short) (prefs.getInt(
					"key_band_level_3", 0));
			short level4 = (short) (prefs.getInt(
					"key_band_level_4", 0));
			short level5 = (short) (prefs.getInt(
					"key_band_level_5", 0));
			short level1 = (short) (prefs.getInt(
					"key_band_level_1", 0));

			mEqualizer.setBandLevel((short) 0,
					(short) (level1 * 100));
			mEqualizer.setBandLevel((short) 1,
					(short) (level2 * 100));
			mEqualizer.setBandLevel((short) 2,
					(short) (level3 * 100));
			mEqualizer.setBandLevel((short) 3,
					(short) (level4 * 100));
			mEqualizer.setBandLevel((short) 4,
					(short) (level5 * 100));
		}

		mBassBoost.setStrength((short) (prefs.getInt(
				"key_bass_boost", 0) * 100));
	}

	/**
	 * Returns the current file's name whenever the playlist is non-empty and an empty string
	 * otherwise. MyUtil.getFileType is given this value.
	 */
	public String getTitle() {
		if(mPlaylist==null || mPlaylist.isEmpty()) {
			return "";
		} else {
			return mPlaylist.get(mCurrentIndex).getName();
		}
	}

    /**
     * Returns the same figures as changeTime but with a line break, for example "02:05\n10:00"; it
     * returns an empty string once the player is released.
     */
    public String getTimeString() {
        if(mMediaPlayer==null) {
            return "";
        }

		int minute = mDuration / 1000 / 60;
		int second = mDuration / 1000 - minute * 60;
		int currentMinute = mMediaPlayer.getCurrentPosition() / 1000 / 60;
		int currentSecond = mMediaPlayer.getCurrentPosition() / 1000 - currentMinute * 60;

		return String.format(Locale.US, "%02d:%02d\n%02d:%02d",
				currentMinute,
				currentSecond,
				minute,
				second);
	}

	/**
	 * Lists file names in the current, possibly shuffled, order, so position i matches
	 * mCurrentIndex.
	 */
	public List<String> getPlaylist() {
        List<String> playlist = new ArrayList<>();
		for(File file : mPlaylist) {
            playlist.add(file.getName());
        }

		return playlist;
	}

	/**
	 * Each call builds a new effect bound to the player's audio session. Callers keep the result
	 * in mEqualizer or mBassBoost, which onDestroy releases.
	 */
	public Equalizer getEqualizer() {
		return new Equalizer(0, mMediaPlayer.getAudioSessionId());
	}

	public BassBoost getBassBoost() {
		return new BassBoost(0, mMediaPlayer.getAudioSessionId());
	}

	public boolean isAlive() {
		return mMediaPlayer != null;
	}

	/**
	 * Both start and pause do nothing after the player is released, and each also switches the
	 * play button icon.
	 */
	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			mButtonPlay.setBackground(MyUtil.getColoredDrawable(
					mActivity, R.drawable.ic_player_pause, 0));
		}
	}

	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
			mButtonPlay.setBackground(MyUtil.getColoredDrawable(
					mActivity, R.drawable.ic_player_play, 0));
		}
	}

	/**
	 * Finishing the host activity also destroys this fragment, so onDestroy saves the position and
	 * releases the player.
	 */
	public void stop() {
		mActivity.finish();
	}

	/**
	 * Toggling the lock makes onScroll ignore scrubbing; the system bars are hidden again either
	 * way.
	 */
	private void onClickLock() {
		Log.e("CHECKDATA", "SystemVisiblilist on Lock Button onClickLock is called");

		mIsLock = !mIsLock;
		setSystemUiVisibility();
	}


	public void onClickPlay() {
		Log.e("CHECKDATA","on mButtonPlay Button onClickPlay is called");
		if (mMediaPlayer.isPlaying()) {
			Log.e("CHECKDATA","on mButtonPlay Button playing playing playing onClickPlay is called");
			pause();
		} else {
			Log.e("CHECKDATA","on mButtonPlay else else  Button onClickPlay is called");
			start();
		}
	}

	/**
	 * With repeat off, pressing next at the last item finishes the activity. With repeat-all,
	 * index 4 of 5 items wraps to 0, and repeat-one restarts the current file. CompletionListener
	 * also calls this method, so these rules decide what plays when a file ends.
	 */
	public void onClickNext() {

		switch (mRepeatType) {
			case 0:
				if (mCurrentIndex < mPlaylist.size() - 1) {
					mCurrentIndex++;
					prepareMediaPlayer();
				} else {
					mActivity.finish();
				}
				break;
			case 1:
				if (mCurrentIndex < mPlaylist.size() - 1) {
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
			default:
				break;
		}
	}

	/**
	 * Cycles the repeat mode 0 → 1 → 2 → 0, updates the icon and saves the mode so setUserDefault
	 * restores it.
	 */
	private void onClickRepeat() {
		switch (mRepeatType) {
			case 0:
				mRepeatType = 1;
				mButtonRepeat.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_repeat_all, 0));
				mButtonRepeat.setAlpha(1.0F);
				break;
			case 1:
				mRepeatType = 2;
				mButtonRepeat.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_repeat_one, 0));
				mButtonRepeat.setAlpha(1.0F);
				break;
			case 2:
				mRepeatType = 0;
				mButtonRepeat.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_repeat_off, 0));
				mButtonRepeat.setAlpha(0.5F);
				break;
			default:
				break;
		}

		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(mActivity).edit();
		editor.putInt("key_player_repeat", mRepeatType);
		editor.apply();
	}

	/**
	 * Turning shuffle off copies mOriginalPlaylist back and finds the playing file's index in it;
	 * if the file is not found, the index stays unchanged. Turning it on shuffles and moves the
	 * playing file to index 0. Either way the playing file keeps playing, and the new state is
	 * saved.
	 */
	private void onClickShuffle() {
        if (mIsShuffle) {
            mIsShuffle = false;
            mButtonShuffle.setBackground(MyUtil.getColoredDrawable(
                    mActivity, R.drawable.ic_player_shuffle_off, 0));
            mButtonShuffle.setAlpha(0.5F);
            File currentFile = mPlaylist.get(mCurrentIndex);
            mPlaylist.clear();
            mPlaylist.addAll(mOriginalPlaylist);
            // 再生中のファイルのインデックス番号を取得
            int i = 0;
            for (File file : mPlaylist) {
                if (file.equals(currentFile)) {
                    mCurrentIndex = i;
                    break;
                }
                i++;
            }
        } else {
            mIsShuffle = true;
            mButtonShuffle.setBackground(MyUtil.getColoredDrawable(
                    mActivity, R.drawable.ic_player_shuffle_on, 0));
            mButtonShuffle.setAlpha(1.0F);
            File currentFile = mPlaylist.get(mCurrentIndex);
            Collections.shuffle(mPlaylist);
            mCurrentIndex = 0;
            // 再生中のファイルは先頭に
            for (File file : mPlaylist) {
                if (file.equals(currentFile)) {
                    mPlaylist.remove(file);
                    break;
                }
            }
            mPlaylist.add(0, currentFile);
        }

		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(mActivity).edit();
		editor.putBoolean("key_player_shuffle", mIsShuffle);
		editor.apply();
	}

	/**
	 * The six entries are in mTimerType order 0..5. onDialogAction sends results whose action
	 * equals the timer string to setTimer with the chosen index.
	 */
	private void onClickTimer() {
		List<String> array = new ArrayList<>();
		array.add(getString(R.string.player_timer_off));
		array.add(getString(R.string.player_timer_15));
		array.add(getString(R.string.player_timer_30));
		array.add(getString(R.string.player_timer_60));
		array.add(getString(R.string.player_timer_90));
		array.add(getString(R.string.player_timer_120));

		ListDialogFragment fragment = ListDialogFragment.newInstance(
				R.drawable.ic_player_timer_off,
				getString(R.string.timer), array);
		fragment.setDialogListener(this);
		fragment.show(getFragmentManager(), getString(R.string.timer));
	}

	/**
	 * Stores the chosen index, updates the timer icon and removes any pending SleepTimer.
	 */
	private void setTimer(int index) {
		mTimerType = index;

		switch (mTimerType) {
			case 0:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_off,
						0));
				mButtonTimer.setAlpha(0.5F);
				break;
			case 1:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_15,
						0));
				mButtonTimer.setAlpha(1.0F);
				break;
			case 2:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_30,
						0));
				mButtonTimer.setAlpha(1.0F);
				break;
			case 3:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_60,
						0));
				mButtonTimer.setAlpha(1.0F);
				break;
			case 4:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_90,
						0));
				mButtonTimer.setAlpha(1.0F);
				break;
			case 5:
				mButtonTimer.setBackground(MyUtil.getColoredDrawable(
						mActivity, R.drawable.ic_player_timer_120,
						8));
				mButtonTimer.setAlpha(1.0F);
				break;
			default:
				break;
		}
		mSleepTimerHandler.removeCallbacks(SleepTimer);
	}

	/**
	 * Toggles the requested orientation, then refits the video. It then offsets the control areas
	 * by the navigation bar size, measured as the real screen size minus the app window size.
	 */
	private void onClickRotate() {
		Log.e("CHECKDATA", "Main PlayerFragment onRotate is called");
		if (mIsLandscape) {
			Log.e("CHECKDATA", "Main PlayerFragment SCREEN_ORIENTATION_PORTRAIT onRotate is called");
			mIsLandscape = false;
			mActivity.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mLeftView.setVisibility(View.VISIBLE);
			mRightView.setVisibility(View.VISIBLE);
		} else {
			Log.e("CHECKDATA", "Main PlayerFragment SCREEN_ORIENTATION_LANDSCAPE onRotate is called");
			mIsLandscape = true;
			mActivity.setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mLeftView.setVisibility(View.GONE);
			mRightView.setVisibility(View.GONE);
		}

		updateVideoSize();

		Display display = mActivity.getWindowManager().getDefaultDisplay();

		Point screenResolution = new Point(0, 0);
		Point windowSize = new Point(0, 0);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display.getRealSize(screenResolution);
		} else {
			try {
				Method getRawWidthMethod = Display.class.getMethod("getRawWidth");
				Method getRawHeightMethod = Display.class.getMethod("getRawHeight");
				int realWidth = (Integer) getRawWidthMethod.invoke(display);
				int realHeight = (Integer) getRawHeightMethod.invoke(display);
				screenResolution.set(realWidth, realHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		display.getSize(windowSize);

		int w;
		int h;

		// w and h are ordered to match the requested orientation, since the window may still
		// report the previous one. For example, a real screen of 1080x2340 with a 1080x2214
		// portrait window gives a navigation height of 126 px, used as the bottom margin.
		if(mIsLandscape) {
			if(windowSize.x > windowSize.y) {
				w = windowSize.x;
				h = windowSize.y;
			} else {
				w = windowSize.y;
				h = windowSize.x;
			}
		} else {
			if(windowSize.y > windowSize.x) {
				w = windowSize.x;
				h = windowSize.y;
			} else {
				w = windowSize.y;
				h = windowSize.x;
			}
		}

		int navigationWidth = screenResolution.x - w;
		int navigationHeight = screenResolution.y - h;

		ViewGroup.MarginLayoutParams topAreaLayout = (ViewGroup.MarginLayoutParams)
				mTopArea.getLayoutParams();
		ViewGroup.MarginLayoutParams bottomAreaLayout = (ViewGroup.MarginLayoutParams)
				mBottomArea.getLayoutParams();
		ViewGroup.MarginLayoutParams leftAreaLayout = (ViewGroup.MarginLayoutParams)
				mLeftArea.getLayoutParams();
		ViewGroup.MarginLayoutParams rightAreaLayout = (ViewGroup.MarginLayoutParams)
				mRightArea.getLayoutParams();

		// The top area gets a 25 dp top margin, converted to pixels with the display density.
		topAreaLayout.setMargins(navigationWidth, (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()),
				navigationWidth, 0);
		bottomAreaLayout.setMargins(navigationWidth, 0, navigationWidth, navigationHeight);
		leftAreaLayout.setMargins(navigationWidth, 0, 0, 0);
		rightAreaLayout.setMargins(0, 0, navigationWidth, 0);

		mTopArea.setLayoutParams(topAreaLayout);
		mBottomArea.setLayoutParams(bottomAreaLayout);
		mLeftArea.setLayoutParams(leftAreaLayout);
		mRightArea.setLayoutParams(rightAreaLayout);
	}

	/**
	 * Devices with fewer than five bands get a toast, since setEqualizer writes bands 0 to 4. When
	 * the equalizer preference is off, a dialog is shown; when it is on, nothing more happens
	 * here.
	 */
	private void onClickEqualizer() {
		if (mEqualizer == null) {
			mEqualizer = getEqualizer();
		}
		if (mEqualizer.getNumberOfBands() < 5) {
			Toast.makeText(mActivity, R.string.cannot_use_equalizer,
					Toast.LENGTH_LONG).show();
		} else {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(mActivity);
			if (!prefs.getBoolean("key_enable_equalizer", false)) {
				MessageDialogFragment fragment = MessageDialogFragment
						.newInstance(1, R.drawable.ic_player_equalizer,
								getString(R.string.equalizer),
								getString(R.string.equalizer_message),
								getString(R.string.pay),
								getString(R.string.cancel));
				fragment.setDialogListener(this);
				fragment.show(getFragmentManager(),
						getString(R.string.equalizer));
			}
		}
	}

	/**
	 * On API 19+ this shows the brightness bar and applies the saved 0..10 step as window
	 * brightness step / 10, so step 7 gives 0.7.
	 */
	private void onClickBrightness() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mActivity);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mLeftView.setVisibility(View.VISIBLE);
			mRightView.setVisibility(View.VISIBLE);
			mLeftArea.setVisibility(View.VISIBLE);
			mRightArea.setVisibility(View.VISIBLE);
			mSeekBarBrightness.setVisibility(View.VISIBLE);

			WindowManager.LayoutParams layoutParams =
					mActivity.getWindow().getAttributes();
			float defaultBrightness = (int) layoutParams.screenBrightness * 10;
			int brightness = prefs.getInt("key_player_brightness",
					(int) defaultBrightness);

			layoutParams.screenBrightness = brightness / 10.0F;
			mActivity.getWindow().setAttributes(layoutParams);

			mSeekBarBrightness.setMax(10);
			mSeekBarBrightness.setProgress(brightness);
		} else {
			Toast.makeText(mActivity, R.string.change_brightness_os,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sets the bar's max to the music stream's max volume and its position to the current volume,
	 * so progress maps one-to-one to volume steps.
	 */
	private void onClickSoundVolume() {

		Log.e("CHECKDATA", "volume data onClickSoundVolume is called");
		mLeftView.setVisibility(View.VISIBLE);
		mRightView.setVisibility(View.VISIBLE);
		mLeftArea.setVisibility(View.VISIBLE);
		mRightArea.setVisibility(View.VISIBLE);
		mSeekBarSoundVolume.setVisibility(View.VISIBLE);

		AudioManager am = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
		if (am != null) {
			Log.e("CHECKDATA", "volume data onClickSoundVolume getStreamMaxVolume is called");
			mSeekBarSoundVolume.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		}
		if (am != null) {
			Log.e("CHECKDATA", "volume data onClickSoundVolume getStreamVolume is called");
			mSeekBarSoundVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	/**
	 * Seeks 10000 ms ahead of the current position; rewind does the same 10000 ms back.
	 */
	private void onClickFastForwardTenSec() {
		mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() + 10000);
	}

	private void onClickRewindTenSec() {
		mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() - 10000);
	}

	/**
	 * The surface wraps the TextureView's texture, so frames render into the view that
	 * updateVideoSize sizes.
	 */
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width,
			int height) {
		mMediaPlayer.setSurface(new Surface(surfaceTexture));
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
			int width, int height) {
	}

	/**
	 * Detaches the player before the texture goes away. Returning true lets the TextureView
	 * release the SurfaceTexture itself.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		mMediaPlayer.setSurface(null);
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
	}

	/**
	 * Routes dialog results by their action string: a timer index goes to setTimer, a resume
	 * answer may seek, and an equalizer answer only reads the button id.
	 */
	@Override
	public void onDialogAction(String action, Object object) {
		if (action.equals(getString(R.string.timer))) {
			int index = (int) object;
			setTimer(index);
		} else if (action.equals(getString(R.string.resume_playback))) {
			// The result is a DialogInterface button constant, and only the positive button
			// resumes. The resume position is read for the file currently at mCurrentIndex.
			boolean resume = (int) object == DialogInterface.BUTTON_POSITIVE;
			if (resume) {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(mActivity);
				mMediaPlayer.seekTo(prefs.getInt("key_resume_playback_" +
						mPlaylist.get(mCurrentIndex).getPath(), 0));
			}
		} else if (action.equals(getString(R.string.equalizer))) {
			int buttonId = (int) object;
		}
	}

	/**
	 * Forwards clicks to onClickRepeat; each listener class below forwards to its matching onClick
	 * method in the same way.
	 */
	class RepeatClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onClickRepeat();
		}
	}

	class LockClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onClickLock();
		}
	}

	class ShuffleClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onClickShuffle();
		}
	}

	class TimerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onClickTimer();
		}
	}

	class PlaylistClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onClickPlaylist();
		}
	}

	class SettingsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			onClickSettings();
		}
	}

	private void onClickPlaylist() {
	}

	private void onClickSettings() {
	}

	/**
	 * Reports every single tap-up as handled and handles no other gesture.
	 */
	private class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent motionEvent) {
			return true;
		}
	}

	/**
	 * When a file ends, its saved resume position is removed so it starts from 0 next time. Then,
	 * with continuous playback on (the default), onClickNext picks the next item according to the
	 * repeat mode.
	 */
	class CompletionListener implements MediaPlayer.OnCompletionListener {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			File file = null;
			if(mPlaylist!=null && mPlaylist.size()>0) {
				file = mPlaylist.get(mCurrentIndex);
			}
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(mActivity);
			if(mediaPlayer!=null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.remove("key_resume_playback_" +
						file.getPath());
				editor.apply();
			}

			if(prefs.getBoolean("key_continuous_playback",true)){
				onClickNext();
			}
		}
	}


}
