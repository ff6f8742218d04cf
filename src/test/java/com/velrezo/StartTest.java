package com.velrezo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velrezo.activity.MainActivity;
import com.velrezo.activity.SplActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ShopTestBase {

    @Test
    public void splashGoesOnToMainScreen() {
        Phone.locationOnAndGranted();
        SplActivity splash = Robolectric.buildActivity(SplActivity.class).setup().get();
        waitFor("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
