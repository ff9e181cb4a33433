/*
 * Maps media-button key codes onto the play, next and previous handlers of the fragment returned
 * by MainPlayer_Fragment.getInstance.
 */
package com.app.vid.divinestreaming.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.app.vid.divinestreaming.fragment.MainPlayer_Fragment;

/**
 * Media buttons: on key-up, play/pause toggles the player, next and previous step it, while the
 * player is alive.
 */
public class MediaBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        MainPlayer_Fragment player = MainPlayer_Fragment.getInstance();
        // One press sends a key-down and a key-up, so acting only on the up keeps it to one step;
        // a player that isn't alive is left alone.
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || keyEvent == null
                || keyEvent.getAction() != KeyEvent.ACTION_UP || !player.isAlive()) {
            return;
        }
        switch (keyEvent.getKeyCode()) {
            // The headset hook toggles like the play keys; any other key code falls through
            // unhandled.
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                player.onClickPlay();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                player.onClickNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                player.onClickPrevious();
                break;
        }
    }
}
