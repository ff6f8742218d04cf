package com.velrezo;

import static com.velrezo.ShopTestBase.settle;
import static com.velrezo.ShopTestBase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrezo.activity.MainActivity;
import com.velrezo.activity.SplActivity;
import com.velrezo.common.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** How the shell tests reach and read the start, the main screen and home. */
final class ShellScreens {
    private ShellScreens() {
    }

    /** Forgets what an earlier start in this sandbox left in the process-wide Constants. */
    static void forgetEarlierStart() {
        Constants.ArrayBanner.clear();
        Constants.ArrayCategory.clear();
        Constants.ArrayShortcut.clear();
        Constants.ArrayCateTab.clear();
        Constants.ArraySetting.clear();
        Constants.arrayHomeFilterProduct.clear();
        Constants.WhisListBadge = Constants.OrderBadge = Constants.MessageBadge = "0";
        Constants.CartBadge = Constants.Card = "0";
        Constants.WhatsAppNumber = "";
    }

    /** Lets time pass (animations, delayed posts, network answers) until the condition holds. */
    static void until(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            settle(20);
            return condition.getAsBoolean();
        });
    }

    /**
     * Lets the screen run for a while with frames drawn, as a display draws them: views that
     * slide (the drawer) move on only when they are drawn.
     */
    static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(new Canvas());
        }
        settle(20);
    }

    /** Forgets the screens started so far (the record is one for the whole app). */
    static void forgetStarted() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Launches the splash as the launcher does. */
    static SplActivity launch() {
        forgetStarted();
        return Robolectric.buildActivity(SplActivity.class).setup().get();
    }

    /** Waits until the splash starts its next screen and returns that intent. */
    static Intent next(SplActivity splash) {
        until("the splash to go on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The app's start with location on and granted: the splash, then the main screen with home. */
    static MainActivity start() {
        Phone.locationOnAndGranted();
        return follow(next(launch()));
    }

    /** Opens the main screen from the intent that started it and waits for home to show. */
    static MainActivity follow(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        until("home", () -> {
            RecyclerView products = main.findViewById(R.id.rvProduct);
            return products != null && products.getChildCount() > 0;
        });
        return main;
    }

    /** The section shown in the main screen's content area, once it has its view. */
    static Fragment shown(MainActivity main) {
        settle(200);
        return main.getSupportFragmentManager().findFragmentById(R.id.flHome);
    }

    /** The class name of the first screen started since the last tap (and forgets it), or "". */
    static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? "" : intent.getComponent().getClassName();
    }

    /** A drawer row as the open drawer's list shows it. */
    static View drawerRow(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.lvMenu);
        list.setSelection(position);
        settle(50);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The badge of a drawer row, "" when it is hidden. */
    static String badge(MainActivity main, int position) {
        TextView badge = drawerRow(main, position).findViewById(R.id.tvBadgeNumber);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Opens the drawer with the header's menu button and taps a row. */
    static void tapDrawerRow(MainActivity main, int position) {
        forgetStarted();
        View home = main.findViewById(R.id.rlHeaerHome);
        main.findViewById(home.getVisibility() == View.VISIBLE ? R.id.ivMenu : R.id.ivMenuNew).performClick();
        frames(main, 400);
        drawerRow(main, position).findViewById(R.id.mainLout).performClick();
        frames(main, 400);
    }

    /** Taps an item of the bottom navigation. */
    static void tapBottom(MainActivity main, int itemId) {
        forgetStarted();
        main.findViewById(R.id.bnve_no_animation_shifting_mode).findViewById(itemId).performClick();
        settle(300);
    }
}
