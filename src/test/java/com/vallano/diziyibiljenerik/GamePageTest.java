/*
 * Tests the game screen by clicking its views. Each test does a first launch with no apps server,
 * raises the stored level in DatabaseHandler, taps Play on HomePage and opens the GamePage it
 * started. Answer slots are found by the resource ids b0 upward, and pool letters by b100 to b115.
 * Letters are tapped by their text. Level and coins are read back from the same database the
 * activity writes.
 */
package com.vallano.diziyibiljenerik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import library.DatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class GamePageTest {
    /**
     * Set by play(); it reads and writes the stored user row the activity uses, so a test can
     * change coins or level before or during a game.
     */
    private DatabaseHandler db;

    /** First launch, then Play on HomePage with the given level stored. */
    private GamePage play(int level) throws Exception {
        // Points HTTP at a closed port, so the apps-server requests made on the way to HomePage
        // fail at once and no server is needed.
        AppRun.noServer();
        HomePage home = AppRun.homePage();
        db = new DatabaseHandler(home);
        // The splash seeds level 1, so level n needs n - 1 updates; play(32) calls updateUserLevel
        // 31 times.
        for (int i = 1; i < level; i++) {
            db.updateUserLevel();
        }
        home.findViewById(R.id.basla).performClick();
        // AppRun.open fails unless Play started GamePage, then builds it from that intent.
        return AppRun.open(home, GamePage.class);
    }

    private static Button b(Activity page, int n) {
        // Resolves the id by name and looks it up in the current layout, so a button the level's
        // layout lacks gives null, which the layout test checks.
        return page.findViewById(page.getResources().getIdentifier("b" + n, "id", page.getPackageName()));
    }

    private static String text(Activity page, int n) {
        return b(page, n).getText().toString();
    }

    /**
     * A pool letter that has been used or removed leaves its button with empty text, so only
     * letters still available are counted, at most sixteen.
     */
    private static List<String> pool(Activity page) {
        List<String> letters = new ArrayList<>();
        for (int n = 100; n < 116; n++) {
            if (!text(page, n).isEmpty()) {
                letters.add(text(page, n));
            }
        }
        return letters;
    }

    private static void tap(Activity page, char letter) {
        // Takes the first pool button with that text, so repeated letters are used in button
        // order; it fails once none is left.
        for (int n = 100; n < 116; n++) {
            if (text(page, n).equals(Character.toString(letter))) {
                b(page, n).performClick();
                return;
            }
        }
        throw new AssertionError("no pool letter " + letter);
    }

    private static void spell(Activity page, String word) {
        for (char c : word.toCharArray()) {
            // Spaces in a two-word answer have no pool letter, so they are skipped.
            if (c != ' ') {
                tap(page, c);
            }
        }
    }

    /** Opens the hint dialog and taps one of its rows. */
    private static Dialog hint(Activity page, int row) {
        page.findViewById(R.id.btnhint).performClick();
        // The dialog the hint button just opened, whose rows are then clicked by id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(row).performClick();
        return dialog;
    }

    private static void assertPoolHolds(Activity page, String word, int size) {
        List<String> letters = pool(page);
        assertEquals(size, letters.size());
        // Each letter of the word is removed once from the pool copy, so repeats count: "İÇERDE"
        // needs two E's among the pool letters.
        for (char c : word.replace(" ", "").toCharArray()) {
            assertTrue(word + " needs " + c, letters.remove(Character.toString(c)));
        }
    }

    @Test
    public void opensOnTheStoredLevelWithTheLayoutItsWordNeeds() throws Exception {
        GamePage page = play(1);
        assertEquals("1", ((TextView) page.findViewById(R.id.textLevel)).getText().toString());
        assertEquals("100", ((TextView) page.findViewById(R.id.textCoin)).getText().toString());
        // The level-1 layout has a b23, while the level-2 layout has no b19.
        assertNotNull(b(page, 23));
        assertEquals(View.VISIBLE, b(page, 5).getVisibility());
        // Level 1's word has six letters, so slots b0 to b5 show and b6 onward is gone.
        assertEquals(View.GONE, b(page, 6).getVisibility());
        assertEquals(View.GONE, b(page, 13).getVisibility());
        // Level 1 fills all sixteen pool buttons, and among them are the six letters of the
        // answer.
        assertPoolHolds(page, "İÇERDE", 16);

        db.updateUserLevel();
        // A GamePage built with no intent still reads the stored level, now 2.
        page = Robolectric.buildActivity(GamePage.class).setup().get();
        assertEquals("2", ((TextView) page.findViewById(R.id.textLevel)).getText().toString());
        assertNull(b(page, 19));
        // In "DİRİLİŞ ERTUĞRUL" the space falls at index 7, so b7 is gone and the second word
        // starts on another row; its last letter sits in b15, so b16 is gone.
        assertEquals(View.GONE, b(page, 7).getVisibility());
        assertTrue(b(page, 6).getParent() != b(page, 8).getParent());
        assertEquals(View.VISIBLE, b(page, 15).getVisibility());
        assertEquals(View.GONE, b(page, 16).getVisibility());
        assertPoolHolds(page, "DİRİLİŞ ERTUĞRUL", 16);
    }

    @Test
    public void playStartsAndStopsTheLevelsOwnClip() throws Exception {
        List<DataSource> asked = new ArrayList<>();
        // Records each data source a MediaPlayer asks for and reports a 1000 ms clip with no
        // preparation delay, so playback can start under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            asked.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        GamePage page = play(1);
        ImageButton play = page.findViewById(R.id.play);
        play.performClick();
        // The first clip asked for is level 1's raw resource, addressed by its resource id.
        assertEquals(DataSource.toDataSource("android.resource://" + page.getPackageName() + "/" + R.raw.icerde), asked.get(0));
        assertEquals(R.drawable.icon_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.icon_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // Each of the 79 seeded levels names a file that must exist as a raw resource;
        // getIdentifier returns 0 when it does not.
        for (int level = 1; level <= 79; level++) {
            String clip = db.getLogo(level).getlogo_filename();
            assertTrue(clip, page.getResources().getIdentifier(clip, "raw", page.getPackageName()) != 0);
        }
    }

    @Test
    public void lettersMoveBetweenPoolAndSlotsAndAWrongWordShakes() throws Exception {
        GamePage page = play(1);
        tap(page, 'D');
        // A pool tap fills the first empty slot, b0; tapping the slot puts the letter back in the
        // pool.
        assertEquals("D", text(page, 0));
        assertEquals(15, pool(page).size());
        b(page, 0).performClick();
        assertEquals("", text(page, 0));
        assertEquals(16, pool(page).size());

        // The six right letters in a wrong order fill every slot; the full wrong word animates the
        // slots and leaves the level at 1.
        spell(page, "EDRÇİE");
        assertNotNull(b(page, 0).getAnimation());
        assertEquals(1, db.getUserLevel());
    }

    @Test
    public void theRightWordAddsALevelAndCoinsAndOpensTheNextLevel() throws Exception {
        GamePage page = play(1);
        spell(page, "İÇERDE");
        assertEquals(2, db.getUserLevel());
        // A solved level adds ten coins: 100 + 10 = 110.
        assertEquals(110, db.getUserCoin());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("İÇERDE", ((TextView) dialog.findViewById(R.id.hint2_txt)).getText().toString());

        dialog.findViewById(R.id.btnOyla).performClick();
        // The dialog's rate button opens the market scheme page of the app's own package.
        assertEquals("market://details?id=" + page.getString(R.string.apppackage),
                shadowOf(page).getNextStartedActivity().getDataString());
        // Cancelling the win dialog starts the GamePage of the next level.
        dialog.findViewById(R.id.iptal).performClick();
        GamePage next = AppRun.open(page, GamePage.class);
        assertEquals("2", ((TextView) next.findViewById(R.id.textLevel)).getText().toString());
    }

    @Test
    public void anEvenLevelOpensTheNextThroughTheInterstitial() throws Exception {
        GamePage page = play(2);
        spell(page, "DİRİLİŞ ERTUĞRUL");
        // After level 2 is solved, cancelling the win dialog must still start level 3.
        ShadowDialog.getLatestDialog().findViewById(R.id.iptal).performClick();
        GamePage next = AppRun.open(page, GamePage.class);
        assertEquals("3", ((TextView) next.findViewById(R.id.textLevel)).getText().toString());
    }

    @Test
    public void placingALetterCostsThirtyAndStaysOnReopen() throws Exception {
        GamePage page = play(1);
        hint(page, R.id.hint1);
        // The letter hint costs 30 coins: 100 - 30 = 70.
        assertEquals(70, db.getUserCoin());
        int placed = -1;
        // Just one of slots 0 to 5 is filled, so the loop leaves placed at that slot.
        for (int n = 0; n < 6; n++) {
            if (!text(page, n).isEmpty()) {
                placed = n;
            }
        }
        assertEquals(Character.toString("İÇERDE".charAt(placed)), text(page, placed));

        // A fresh GamePage restores the placed letter from storage and shows one pool letter
        // fewer, 15.
        GamePage again = Robolectric.buildActivity(GamePage.class).setup().get();
        assertEquals(text(page, placed), text(again, placed));
        assertEquals(15, pool(again).size());
    }

    @Test
    public void removingLettersCostsFiftyAndStaysOnReopen() throws Exception {
        GamePage page = play(1);
        hint(page, R.id.hint2);
        // Removing letters costs 50 coins and leaves only the word's six letters in the pool.
        assertEquals(50, db.getUserCoin());
        assertPoolHolds(page, "İÇERDE", 6);

        GamePage again = Robolectric.buildActivity(GamePage.class).setup().get();
        assertPoolHolds(again, "İÇERDE", 6);

        // After five of the six letters, the pool holds only the last E, so there is nothing to
        // remove: a toast shows and the coins stay at 50.
        spell(again, "İÇERD");
        hint(again, R.id.hint2);
        assertEquals(again.getString(R.string.nolettertothrow), ShadowToast.getTextOfLatestToast());
        assertEquals(50, db.getUserCoin());
    }

    @Test
    public void hintsWithTooFewCoinsToastAndCancelCloses() throws Exception {
        GamePage page = play(1);
        // 100 - 80 leaves 20 coins, below the 30 the letter hint costs, so it only toasts and the
        // pool keeps 16 letters.
        db.updateUserCoin(-80);
        hint(page, R.id.hint1);
        assertEquals(page.getString(R.string.notenoughgold), ShadowToast.getTextOfLatestToast());
        assertEquals(20, db.getUserCoin());
        assertEquals(16, pool(page).size());

        assertFalse(hint(page, R.id.iptal).isShowing());
    }

    @Test
    public void afterTheLastLevelTheFinalDialogResetsOrCloses() throws Exception {
        // Level 80 is past the 79 seeded levels, so GamePage opens the final dialog at once.
        GamePage page = play(80);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iptal).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Reset starts SplashScreen and puts the stored level back to 1, while cancel opens
        // HomePage.
        dialog.findViewById(R.id.resettus).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, db.getUserLevel());
    }

    @Test
    public void backKeyAndArrowOpenHomePage() throws Exception {
        GamePage page = play(1);
        // A whole back press needs both the down and the up event.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(HomePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.back).performClick();
        assertEquals(HomePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongWordStartsWithFreeLettersOnTwoRows() throws Exception {
        GamePage page = play(32);
        String word = "MAHALLENİN MUHTARLARI";
        // "MAHALLENİN MUHTARLARI" starts with its letters at 3, 7, 11, 15 and 19 already in their
        // slots; b10 is the space and b21 is past the end.
        for (int n : new int[] {3, 7, 11, 15, 19}) {
            assertEquals(Character.toString(word.charAt(n)), text(page, n));
        }
        assertEquals("", text(page, 0));
        assertEquals(View.GONE, b(page, 10).getVisibility());
        assertEquals(View.GONE, b(page, 21).getVisibility());
        assertEquals(16, pool(page).size());
        // Its 20 letters minus the five given leave 15 to spell, and the right ones move the game
        // to level 33.
        spell(page, "MAHLLEİNUHTRLAI");
        assertEquals(33, db.getUserLevel());
    }

    @Test
    public void placingALetterOnALongWordWithAnEmptyPoolMovesAMisplacedOne() throws Exception {
        GamePage page = play(32);
        hint(page, R.id.hint2);
        // After the removal hint the pool holds just the 15 missing letters; spelling them all in
        // a wrong order empties it.
        spell(page, "IALRTHUNİELLHAM");
        assertEquals(0, pool(page).size());
        hint(page, R.id.hint1);
        // Both hints cost 100 - 50 - 30 = 20, and the letter hint with an empty pool leaves one
        // letter back in it.
        assertEquals(20, db.getUserCoin());
        assertEquals(1, pool(page).size());
    }
}
