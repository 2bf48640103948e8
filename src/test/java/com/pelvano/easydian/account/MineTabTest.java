/*
 * Drives the Mine tab of the main screen against the stub server, first logged out and then logged
 * in. Logged out, the header shows the login prompt with an empty phone, and the address entry
 * starts the login screen. The test then logs in through that screen and hands its result back to
 * main, after which the header shows the user's name and phone. Each entry then starts its own
 * screen. started drains the activity's queue of started intents, so each check sees only the
 * latest launch.
 */
package com.pelvano.easydian.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.AddressGroupActivity;
import com.pelvano.easydian.activity.LoginActivity;
import com.pelvano.easydian.activity.MainActivity;
import com.pelvano.easydian.activity.SettingActivity;
import com.pelvano.easydian.activity.UserActivity;
import com.pelvano.easydian.activity.WebActivity;
import com.pelvano.easydian.fragment.MineFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void loggedOutEntriesAskForLoginAndLoggedInOnesOpenTheirScreens() throws Exception {
        AppDriver.server();
        AppDriver.grantPermissions();
        AppDriver.resetStatics();
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().visible().get();
        Screens.click(main, R.id.sect_mine);
        // Taps on the entries go through this root view, while the name and phone are read from
        // the activity's window.
        View mine = MineFrag.newInstance().rootView;
        TextView name = main.findViewById(R.id.mine_name), phone = main.findViewById(R.id.mine_phone);
        assertEquals("点击登录", name.getText().toString());
        assertEquals("", phone.getText().toString());
        Screens.click(mine, R.id.addr_relative);
        // Without a session, the address entry goes to the login screen instead of the address
        // list.
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());

        Screens.click(mine, R.id.mine_relative);
        // open waits up to 5000 ms for the next launch that names a component and brings that
        // activity up.
        Activity login = Screens.open(main, 5000);
        assertEquals(LoginActivity.class, login.getClass());
        Screens.type(login, R.id.login_name, "13800000000");
        Screens.type(login, R.id.login_pass, "123456");
        Screens.click(login, R.id.login);
        AppDriver.waitUntil(login::isFinishing, 10000);
        // main only refreshes its header once the login screen's result is handed back.
        Screens.result(main, login);
        assertEquals("测试用户", name.getText().toString());
        assertEquals("13800000000", phone.getText().toString());

        // Each row holds the entry's view id, the screen it must start, and the expected webTitle
        // extra; null expects no webTitle extra at all.
        Object[][] entries = {{R.id.mine_relative, UserActivity.class, null}, {R.id.addr_relative, AddressGroupActivity.class, null},
                {R.id.mine_set, SettingActivity.class, null}, {R.id.join_relative, WebActivity.class, "加盟合作"},
                {R.id.join_relative2, WebActivity.class, "加入码点餐"}};
        for (Object[] e : entries) {
            Screens.click(mine, (Integer) e[0]);
            Intent intent = started(main);
            assertEquals(((Class<?>) e[1]).getName(), intent.getComponent().getClassName());
            assertEquals(e[2], intent.getStringExtra("webTitle"));
        }
    }

    /** The last screen the activity started; earlier starts are dropped. */
    private static Intent started(Activity a) {
        // Runs the tasks that the tap posted, so the launch is recorded before the queue is read.
        ShadowLooper.idleMainLooper();
        Intent last = null, i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) if (i.getComponent() != null) last = i;
        return last;
    }
}
