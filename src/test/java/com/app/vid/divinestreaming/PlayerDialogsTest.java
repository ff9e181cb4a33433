/*
 * Robolectric tests that start the player on the shared three-video album, click its toolbar
 * buttons and act on whatever AlertDialog was shown last. After each click or choice,
 * Videos.idle() drains the main looper so that posted dialog callbacks run before the asserts. The
 * sleep-timer tests then move the looper's clock forward with playFor. The last two tests show
 * MessageDialogFragment directly and record what it reports to its DialogListener.
 */
package com.app.vid.divinestreaming;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.vid.divinestreaming.activity.SettingsActivity;
import com.app.vid.divinestreaming.util.DialogListener;
import com.app.vid.divinestreaming.util.MessageDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerDialogsTest extends PlayerTestBase {

    /**
     * Returns the most recently shown dialog anywhere in the process, so it must be read after the
     * click that opens the wanted dialog; if nothing new opened, it still returns the older one.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void choose(int item) {
        ListView list = dialog().getListView();
        // The list has no child views until it is measured and laid out, and getChildAt would
        // return null. Only rows that fit inside 480 by 800 get a view.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Passes item as both the position and the id, matching what a tap on that row would
        // report.
        list.performItemClick(list.getChildAt(item), item, item);
        Videos.idle();
    }

    /**
     * Tapping Pay closes the dialog but leaves the equalizer preference false, so a second tap on
     * the button opens a new dialog instead of the equalizer.
     */
    @Test
    public void equalizerAsksToPayAndStaysLocked() {
        start(0);
        click(R.id.equalizer);
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("Pay", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Videos.idle();
        assertFalse(dialog.isShowing());
        assertFalse(preferences().getBoolean("key_enable_equalizer", false));
        click(R.id.equalizer);
        assertTrue(dialog().isShowing());
    }

    @Test
    public void sleepTimerClosesThePlayerAfterTheChosenMinutes() {
        // Stored before start so the value is already in preferences when the activity is created.
        setPreference("key_player_repeat", 2);
        start(0);
        click(R.id.timer);
        // Six timer entries. Choosing row 1 arms a 15-minute timer: after 14 minutes the activity
        // is still open, and one more minute makes it finish.
        assertEquals(6, dialog().getListView().getCount());
        choose(1);
        // A full alpha of exactly 1 (delta 0) marks the timer button as armed.
        assertEquals(1f, view(R.id.timer).getAlpha(), 0f);
        playFor(Duration.ofMinutes(14));
        assertFalse(controller.get().isFinishing());
        playFor(Duration.ofMinutes(1));
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Row 0 after row 1 disarms the timer: 16 minutes is past the 15-minute mark, yet the activity
     * does not finish.
     */
    @Test
    public void sleepTimerOffCancelsIt() {
        setPreference("key_player_repeat", 2);
        start(0);
        click(R.id.timer);
        choose(1);
        click(R.id.timer);
        choose(0);
        playFor(Duration.ofMinutes(16));
        assertFalse(controller.get().isFinishing());
    }

    /**
     * recreate() destroys the activity and builds a new one, and the open dialogs come back with
     * it. Their clicks must still reach the new activity: view() goes through controller.get(),
     * which now returns the recreated instance.
     */
    @Test
    public void dialogsRecreatedWithTheScreenStillReportToThePlayer() {
        start(0);
        click(R.id.timer);
        controller.recreate();
        Videos.idle();
        choose(1);
        assertEquals(1f, view(R.id.timer).getAlpha(), 0f);
        click(R.id.equalizer);
        controller.recreate();
        Videos.idle();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Videos.idle();
        assertFalse(dialog().isShowing());
    }

    /**
     * The dialog rows must equal the player's playlist in order. Row 2 is c.mp4, so choosing it
     * changes the title and starts playback.
     */
    @Test
    public void playlistListsTheAlbumAndPlaysTheChosenFile() {
        start(0);
        click(R.id.playlist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < dialog().getListView().getCount(); i++) {
            names.add((String) dialog().getListView().getItemAtPosition(i));
        }
        assertEquals(player().getPlaylist(), names);
        choose(2);
        assertEquals("c.mp4", text(R.id.title));
        assertTrue(player().isPlaying());
    }

    /**
     * The saved position is stored under key_resume_playback_ followed by the file's path. 7,000
     * ms for b.mp4 (start(1)) shows as "00:07" after OK.
     */
    @Test
    public void resumeOffersTheSavedPositionAndSeeksThereOnOk() {
        setPreference("key_resume_playback", true);
        setPreference("key_resume_playback_" + b.getPath(), 7_000);
        start(1);
        AlertDialog dialog = dialog();
        assertEquals("Resume playback", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Videos.idle();
        assertEquals("00:07", position());
    }

    /**
     * Robolectric only records the started intent, so the settings screen is built by hand from
     * it. The flip row is found by identity and clicked, and the rotate button then reads the
     * stored flag and mirrors the texture view (scaleX -1).
     */
    @Test
    public void settingsButtonOpensTheScreenWhoseFlipBoxMirrorsTheVideo() {
        start(0);
        click(R.id.settings);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        CheckBoxPreference flip = (CheckBoxPreference) settings.findPreference("key_flip_horizontal");
        ListView list = settings.getListView();
        list.measure(0, 0);
        // The list is laid out 2000 px tall so that the flip row gets a child view to click;
        // otherwise row stays -1.
        list.layout(0, 0, 480, 2000);
        int row = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == flip) {
                row = i;
            }
        }
        list.performItemClick(list.getChildAt(row), row, row);
        assertTrue(flip.isChecked());
        settings.finish();
        click(R.id.rotate);
        assertEquals(-1f, view(R.id.texture_view).getScaleX(), 0f);
    }

    // MessageDialogFragment as the player shows it: through the support FragmentManager.

    private static class Recorder implements DialogListener {
        /**
         * Holds flat pairs, action then value, in call order.
         */
        final List<Object> actions = new ArrayList<>();

        @Override
        public void onDialogAction(String action, Object value) {
            actions.add(action);
            actions.add(value);
        }
    }

    /**
     * Starts the player and shows the fragment under the tag "tag". The tests then expect that tag
     * as the action passed to the listener, and the clicked button constant as its value.
     */
    private AlertDialog showMessage(int type, Recorder recorder) {
        start(0);
        MessageDialogFragment fragment = MessageDialogFragment.newInstance(type, R.drawable.ic_player_equalizer, "Title", "Message");
        fragment.setDialogListener(recorder);
        fragment.show(controller.get().getSupportFragmentManager(), "tag");
        Videos.idle();
        AlertDialog dialog = dialog();
        assertEquals("Message", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /**
     * Type 0 shows one button: the negative one is either absent or not visible. A click on the
     * positive one records ["tag", BUTTON_POSITIVE].
     */
    @Test
    public void messageDialogWithOneButtonReportsItsTagAndButton() {
        Recorder recorder = new Recorder();
        AlertDialog dialog = showMessage(0, recorder);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(negative == null || negative.getVisibility() != android.view.View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Videos.idle();
        assertEquals(java.util.Arrays.<Object>asList("tag", DialogInterface.BUTTON_POSITIVE), recorder.actions);
    }

    /**
     * Type 1 adds a Cancel button, and clicking it records ["tag", BUTTON_NEGATIVE].
     */
    @Test
    public void messageDialogWithTwoButtonsReportsTheNegativeOne() {
        Recorder recorder = new Recorder();
        AlertDialog dialog = showMessage(1, recorder);
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Videos.idle();
        assertEquals(java.util.Arrays.<Object>asList("tag", DialogInterface.BUTTON_NEGATIVE), recorder.actions);
    }
}
