package com.syteza.ngaripatient;

import android.app.Activity;
import android.content.Intent;

import com.syteza.ngaripatient.welcome.WelcomeGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): the host's part only. Robolectric has created PatientApplication from the manifest;
 * this opens the launcher activity as the launcher does, then each screen the app moves on to, and prints what
 * each one shows.
 */
public class Start extends AppTestBase {
    @Test
    public void launch() throws Exception {
        Activity screen = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName() + ": "
                    + texts(screen.getWindow().getDecorView()));
            advance(3000);
            Intent next = nextStarted();
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }
}
