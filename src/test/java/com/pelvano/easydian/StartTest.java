/*
 * Starts the app from its loading screen and follows it into the main screen, checking the three
 * tab labels and that a stubbed shop appears. Statics are reset and permissions granted before the
 * loading screen is built, and the 6000 ms wait gives its countdown time to start main.
 */
package com.pelvano.easydian;

import android.app.Activity;
import android.content.Intent;

import com.pelvano.easydian.activity.LoadingActivity;
import com.pelvano.easydian.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void loadingCountsDownIntoMainWithItsThreeTabsAndTheShops() throws Exception {
        AppDriver.server();
        AppDriver.resetStatics();
        AppDriver.grantPermissions();
        // The loading screen is set up but not made visible; its countdown alone moves on to main.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent()).setup().get();
        Activity main = AppDriver.next(loading, 6000);
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(loading.isFinishing());
        // Text is gathered from the root of the home tab's view, so the labels of all three tabs
        // are in it.
        String text = AppDriver.text(main.findViewById(R.id.sect_home).getRootView());
        assertTrue(text.contains("首页") && text.contains("订单") && text.contains("我的"));
        AppDriver.waitUntil(() -> AppDriver.text(main.getWindow().getDecorView()).contains("南塘小厨"), 10000);
    }
}
