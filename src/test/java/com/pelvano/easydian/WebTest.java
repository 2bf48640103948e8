/*
 * Checks that entries on the home tab, the mine tab and the settings screen each open the web
 * screen with a given header and with the given URL passed to its WebView. opens taps a view,
 * takes the activity that tap started from the given screen and compares both values. The mine
 * tab's views come from the rootView of MineFrag.newInstance(), and settings are reached from the
 * mine tab before its two entries are checked.
 */
package com.pelvano.easydian;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvano.easydian.activity.SettingActivity;
import com.pelvano.easydian.activity.WebActivity;
import com.pelvano.easydian.fragment.MineFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelvano.easydian.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    /** Taps the view, brings up the web page it opens and checks its header and the URL given to its WebView. */
    static void opens(Activity from, View tapped, String title, String url) throws Exception {
        tap(tapped);
        Activity web = AppDriver.next(from, 5000);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(title, ((TextView) web.findViewById(R.id.title)).getText().toString());
        // The URL is read from Robolectric's WebView shadow as the last one loaded, so no page is
        // fetched.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void homeMineAndSettingsOpenTheirPagesWithTitles() throws Exception {
        Activity main = HomeTest.home();
        opens(main, HomeTest.view(R.id.join_relative), "加入码点餐", "https://api.ordering.example/edcapi/Index_openEDC");
        // The views tapped come from the fragment MineFrag.newInstance() returns, and the
        // activities they start are read from main.
        View mine = MineFrag.newInstance().rootView;
        // The second join entry on the mine tab opens the same page as the home tab's entry.
        opens(main, mine.findViewById(R.id.join_relative2), "加入码点餐", "https://api.ordering.example/edcapi/Index_openEDC");
        opens(main, mine.findViewById(R.id.join_relative), "加盟合作", "https://api.ordering.example/edcapi/Index_joinUs");
        tap(mine.findViewById(R.id.mine_set));
        Activity settings = AppDriver.next(main, 5000);
        assertEquals(SettingActivity.class, settings.getClass());
        // These two are checked against the settings screen, which their taps start from.
        opens(settings, settings.findViewById(R.id.about_relative), "关于我们", "https://api.shop-app.example/edcapi/Index_aboutus");
        opens(settings, settings.findViewById(R.id.link_relative), "联系我们", "https://api.shop-app.example/edcapi/Index_contactus");
    }
}
