/*
 * Tests SplashScreen's first-run load. On a first launch it stores one user and 79 levels in the
 * background, keeps the device language when it is "tr" and otherwise stores "en", then starts
 * HomePage. When a user row exists it starts HomePage at once and seeds nothing. Also covers a
 * rotation during the load and a database left with levels but no user.
 */
package com.vallano.diziyibiljenerik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import library.DatabaseHandler;

import pojo.Logo;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    @Config(qualifiers = "tr")
    public void firstLaunchSeedsTheGameAndOpensHomePage() throws Exception {
        // The loading text is there while the background seed runs; finishTasks then lets it end
        // and start HomePage.
        SplashScreen splash = AppRun.launch();
        assertNotNull(splash.findViewById(R.id.load_text));
        AppRun.finishTasks();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        DatabaseHandler db = new DatabaseHandler(splash);
        assertEquals(1, db.getUserCount());
        assertEquals(1, db.getUserLevel());
        assertEquals(100, db.getUserCoin());
        assertEquals(1, db.getUserSound());
        assertEquals(79, db.getLogosCount());
        // The "tr" qualifier makes the stored language "tr", while the "en" test stores "en".
        assertEquals("tr", db.getUserLanguage());
    }

    @Test
    @Config(qualifiers = "en")
    public void otherDeviceLanguagesKeepEnglish() throws Exception {
        AppRun.launch();
        AppRun.finishTasks();
        assertEquals("en", new DatabaseHandler(AppRun.app()).getUserLanguage());
    }

    @Test
    public void rotatingDuringTheFirstLoadKeepsTheLoadAndOpensHomePageOnce() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen first = splash.get();
        Configuration landscape = new Configuration(first.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Swaps width and height so the new configuration is a real landscape one.
        landscape.screenWidthDp = landscape.screenHeightDp;
        landscape.screenHeightDp = first.getResources().getConfiguration().screenWidthDp;
        splash.configurationChange(landscape);
        // The same instance means the activity was not recreated, so the load ends on it.
        assertSame(first, splash.get());
        AppRun.finishTasks();
        assertEquals(HomePage.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // A second getNextStartedActivity gives null, so HomePage was started only once.
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals(79, new DatabaseHandler(first).getLogosCount());
    }

    @Test
    public void aFirstLoadCutShortIsSeededAgainInFull() throws Exception {
        DatabaseHandler db = new DatabaseHandler(AppRun.app());
        // A level row with no user row counts as a first launch, and the seed still ends with
        // exactly 79 levels.
        db.addLogo(new Logo("icerde", "İÇERDE", 1));
        AppRun.launch();
        AppRun.finishTasks();
        assertEquals(1, db.getUserCount());
        assertEquals(79, db.getLogosCount());
    }

    @Test
    public void laterLaunchOpensHomePageAtOnce() {
        DatabaseHandler db = new DatabaseHandler(AppRun.app());
        db.addUser();
        SplashScreen splash = AppRun.launch();
        // No finishTasks is needed: with a user present HomePage starts during setup, and the
        // level count stays 0.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        assertEquals(1, db.getUserCount());
        assertEquals(0, db.getLogosCount());
    }
}
