/*
 * Location tests for the home tab. A fixed position is fed through the easydian.lat and
 * easydian.lng system properties, which are cleared after each test so the next one does not
 * inherit them. The tests check that the position fills the address bar and the shop query, and
 * that a place returned from the chooser replaces it. They also cover refused permission, which
 * falls back to a fixed place, and location services switched off, which prompts for the settings
 * screen and locates again once the user comes back.
 */
package com.pelvano.easydian;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelvano.easydian.activity.MainActivity;
import com.pelvano.easydian.entry.LocationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.pelvano.easydian.HomeTest.lastQuery;
import static com.pelvano.easydian.HomeTest.reloaded;
import static com.pelvano.easydian.HomeTest.shops;
import static com.pelvano.easydian.HomeTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @After
    public void clearFix() {
        System.clearProperty("easydian.lat");
        System.clearProperty("easydian.lng");
    }

    static String topAddr() {
        return ((TextView) view(R.id.top_addr)).getText().toString();
    }

    @Test
    public void theFixFillsTheAddressBarAndReloadsTheShops() throws Exception {
        System.setProperty("easydian.lat", "28.010640");
        System.setProperty("easydian.lng", "120.657030");
        Activity main = HomeTest.home();
        AppDriver.waitUntil(() -> topAddr().equals("南塘街126号"), 10000);
        AppDriver.waitUntil(() -> shops().size() == 8, 10000);
        // The query carries the position with its trailing zeros dropped, so 28.010640 arrives as
        // 28.01064.
        assertEquals("28.01064", lastQuery().getString("latitude"));
        assertEquals("120.65703", lastQuery().getString("longitude"));
        reloaded(view(R.id.nearby)::performClick);
        // At this position, the nearby ordering puts shop 1 first.
        assertEquals(1, shops().get(0).getShopId());

        // A place chosen far from every shop lists none, and the no-shop text shows.
        LocationInfo far = new LocationInfo();
        far.setAddress("远方路1号");
        far.setLatitude(30.2);
        far.setLongitude(120.1);
        view(R.id.top_addr).performClick();
        // Tapping the address bar starts the place chooser, and the test captures that intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser's return is simulated with result code 2 and a LocationInfo extra; the shops
        // reload, so the test waits through reloaded.
        reloaded(() -> shadowOf(main).receiveResult(chooser, 2, new Intent().putExtra("locationInfo", far)));
        assertEquals("远方路1号", topAddr());
        assertEquals(0, shops().size());
        assertEquals(View.VISIBLE, view(R.id.no_shop).getVisibility());
        assertEquals(View.GONE, view(R.id.shop_list).getVisibility());
        // A new place clears the nearby ordering chosen earlier back to 0.
        assertEquals("0", lastQuery().getString("nearbyOrderType"));
    }

    @Test
    public void refusedPermissionUsesTheFixedPlace() throws Exception {
        System.setProperty("easydian.lat", "28.010640");
        System.setProperty("easydian.lng", "120.657030");
        AppDriver.server();
        AppDriver.resetStatics();
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        // MainActivity asks for permissions on start, and the request must include fine location.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every permission is answered as denied, using the same request code the activity sent.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked, denied);
        AppDriver.waitUntil(() -> topAddr().equals("示例路1号") && shops().size() == 8, 10000);
        // This latitude differs from the one in the properties, so a refusal ignores that position
        // and uses the fallback place.
        assertEquals("28.021994", lastQuery().getString("latitude"));
    }

    @Test
    public void locationServicesOffOffersTheSettingsScreen() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location services are switched off before the activity is built, so its check on start
        // finds them off.
        shadowOf(lm).setLocationEnabled(false);
        AppDriver.server();
        AppDriver.resetStatics();
        // Permissions are granted, so the only prompt left is the one about location services.
        AppDriver.grantPermissions();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible();
        Activity main = controller.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's click may be handled on a later looper pass, so the test waits for the
        // started intent.
        AppDriver.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Back from the settings with location on: the home tab locates again, with no prompt.
        shadowOf(lm).setLocationEnabled(true);
        System.setProperty("easydian.lat", "28.010640");
        System.setProperty("easydian.lng", "120.657030");
        // The activity is taken through stop and restart back to resume, as happens when the user
        // returns from the settings screen.
        controller.pause().stop().restart().start().resume();
        AppDriver.waitUntil(() -> topAddr().equals("南塘街126号") && shops().size() == 8, 10000);
        // The latest dialog is still the first one, so no second prompt was shown.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        // The list's taps are not doubled: one tap opens one shop screen.
        HomeTest.row((RecyclerView) view(R.id.shop_list), 0).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity() != null);
        // Exactly one activity was started: a second read finds none.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
