package com.vallano.diziyibiljenerik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import library.DatabaseHandler;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    @Config(qualifiers = "tr")
    public void firstLaunchSeedsTheGameAndOpensHomePage() throws Exception {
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
    public void laterLaunchOpensHomePageAtOnce() {
        DatabaseHandler db = new DatabaseHandler(AppRun.app());
        db.addUser();
        SplashScreen splash = AppRun.launch();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
        assertEquals(1, db.getUserCount());
        assertEquals(0, db.getLogosCount());
    }
}
