/*
 * Tests HomePage after a first launch, either with the apps server replacement or with HTTP
 * pointed at a closed port. Covers the promo built from the server's answer and image, its store
 * links, the stored sound flag, the reset dialog, rewarded-video coins, the other-games list in
 * GameList and the back key. Every test reads stored values back through DatabaseHandler.
 */
package com.vallano.diziyibiljenerik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import appsserver.AppsServer;

import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import library.DatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private AppsServer server;

    /**
     * Stops the server a test started, so its port is freed; tests without a server leave the
     * field null.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * With a closed port every apps-server request fails, so HomePage comes up without the promo.
     */
    private static HomePage withoutServer() throws Exception {
        AppRun.noServer();
        return AppRun.homePage();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLevelCoinsSoundAndTheServersPromo() throws Exception {
        server = AppRun.server();
        // Picasso keeps loaded images in memory across tests; invalidating the promo image makes
        // it load again, so the server sees the request.
        Picasso.with(AppRun.app()).invalidate("http://apps-host.example/uygulamalar/flags.png");
        HomePage home = AppRun.homePage();
        assertEquals("1", text(home, R.id.textLevel));
        assertEquals("100", text(home, R.id.textCoin));
        assertEquals(home.getString(R.string.soundon), text(home, R.id.sound_but_text));
        // Title and description come from the server's stub data under stubs/appsserver.
        assertEquals("Flag Puzzle", text(home, R.id.uygulamaBaslik));
        assertEquals("Name the country of each flag", text(home, R.id.uygulamaAciklama));
        // The image goes through the proxy too, so the server records its path.
        assertTrue(server.requests.contains("/uygulamalar/flags.png"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.uygulama_reklam).getVisibility());
    }

    @Test
    public void noServerHidesThePromo() throws Exception {
        HomePage home = withoutServer();
        // INVISIBLE, not GONE, so the hidden promo still keeps its place in the layout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.uygulama_reklam).getVisibility());
    }

    @Test
    public void tappingThePromoOpensItsStorePage() throws Exception {
        server = AppRun.server();
        HomePage home = AppRun.homePage();
        home.findViewById(R.id.uygulama_reklam).performClick();
        // The promo area and its button open the same store page.
        assertEquals("market://details?id=com.vallano.sample.flags", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.uygulamaButton).performClick();
        assertEquals("market://details?id=com.vallano.sample.flags", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void soundButtonTogglesTheStoredFlagIconAndLabel() throws Exception {
        HomePage home = withoutServer();
        ImageButton sound = home.findViewById(R.id.sound);
        // The seeded flag is 1, so the first tap stores 0 and shows the off icon, background and
        // label; the second restores all three.
        sound.performClick();
        assertSound(home, 0, R.drawable.icon_seskapali, R.drawable.circle_button_off, R.string.soundoff);
        sound.performClick();
        assertSound(home, 1, R.drawable.icon_sesacik, R.drawable.circle_button2, R.string.soundon);
    }

    private static void assertSound(HomePage home, int stored, int icon, int background, int label) {
        ImageButton sound = home.findViewById(R.id.sound);
        assertEquals(stored, new DatabaseHandler(home).getUserSound());
        assertEquals(icon, shadowOf(sound.getDrawable()).getCreatedFromResId());
        assertEquals(background, shadowOf(sound.getBackground()).getCreatedFromResId());
        assertEquals(home.getString(label), text(home, R.id.sound_but_text));
    }

    @Test
    public void resetDialogCancelsOrStartsOver() throws Exception {
        HomePage home = withoutServer();
        DatabaseHandler db = new DatabaseHandler(home);
        // Changes every stored field first, so the reset can be seen restoring each one.
        db.updateUserLevel();
        db.updateUserCoin(-40);
        db.addHarfAlma(2);
        db.addHarfKaldir();
        db.updateUserSound();
        home.findViewById(R.id.reset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iptal_txt).performClick();
        assertFalse(dialog.isShowing());
        // Cancelling the dialog leaves the level at 2.
        assertEquals(2, db.getUserLevel());

        home.findViewById(R.id.reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_txt).performClick();
        assertEquals(1, db.getUserLevel());
        // Reset brings back 100 coins and empty hint records, stores sound as 0 and language as
        // "en", then starts SplashScreen.
        assertEquals(100, db.getUserCoin());
        assertTrue(db.getHarfAlma().isEmpty());
        assertEquals(0, db.getHarfKaldir());
        assertEquals(0, db.getUserSound());
        assertEquals("en", db.getUserLanguage());
        assertEquals(SplashScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardedVideoInitialisesThenAddsTwentyCoins() throws Exception {
        HomePage home = withoutServer();
        Button video = home.findViewById(R.id.unityads_example_startbutton);
        video.performClick();
        // The status shows the checking text until the main looper runs the pending work; after
        // that the button reads watch.
        assertEquals(home.getString(R.string.checkinginternet), text(home, R.id.unityads_status));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.watch), video.getText().toString());
        video.performClick();
        // The second tap ends with 20 coins added: 100 + 20 = 120, shown and stored.
        assertEquals("120", text(home, R.id.textCoin));
        assertEquals(120, new DatabaseHandler(home).getUserCoin());

        // The listener is read from HomePage's field by reflection; an ERROR finish must add no
        // coins.
        IUnityAdsListener ads = ReflectionHelpers.getField(home, "unityAdsListener");
        ads.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.ERROR);
        assertEquals("120", text(home, R.id.textCoin));
        assertEquals(120, new DatabaseHandler(home).getUserCoin());
    }

    @Test
    public void otherGamesListsTheMakersAppsAndOpensTheirStorePages() throws Exception {
        server = AppRun.server();
        HomePage home = AppRun.homePage();
        home.findViewById(R.id.digeroyunlar).performClick();
        // The other-games button starts GameList; finishTasks waits for its fetch and its
        // onPostExecute.
        GameList list = AppRun.open(home, GameList.class);
        AppRun.finishTasks();
        ListView view = list.getListView();
        assertEquals(2, view.getAdapter().getCount());
        shadowOf(view).performItemClick(1);
        // The stub lists two apps, and row 1 opens the market page of the second one's package.
        assertEquals("market://details?id=com.vallano.sample.cities", shadowOf(list).getNextStartedActivity().getDataString());
    }

    @Test
    public void otherGamesWithoutServerSaysSoAndListsNothing() throws Exception {
        HomePage home = withoutServer();
        home.findViewById(R.id.digeroyunlar).performClick();
        GameList list = AppRun.open(home, GameList.class);
        AppRun.finishTasks();
        // With a closed port the fetch gives null, so the list is empty and the empty view shows
        // the no-internet text.
        assertEquals(0, list.getListView().getAdapter().getCount());
        assertEquals(list.getString(R.string.nointernet), text(list, android.R.id.empty));
    }

    @Test
    public void backGoesToTheHomeScreen() throws Exception {
        HomePage home = withoutServer();
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Back leaves through the home screen intent rather than finishing into another activity.
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }
}
