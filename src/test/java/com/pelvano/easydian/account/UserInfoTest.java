/*
 * Changes a logged-in user's nickname and avatar from the user screen and checks where each ends
 * up. The nickname is typed into an edit popup and must reach the local Realm record trimmed. The
 * avatar comes from a faked album result that names a PNG written to disk. The upload must come
 * back as a JPEG URL on the server, stored in the record. Handing the user screen's result back to
 * main must then show the new nickname and load the logo at the 430X430 size.
 */
package com.pelvano.easydian.account;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.AlbumActivity;
import com.pelvano.easydian.activity.UserActivity;
import com.pelvano.easydian.db.UserInfoDb;
import com.pelvano.easydian.entry.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * A small PNG image in Base64, written to disk as the picture the album returns.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Test
    public void nicknameAndAvatarAreSavedAndShownOnTheMineTab() throws Exception {
        AppDriver.server();
        AppDriver.grantPermissions();
        String phone = "13900006301";
        Screens.register(phone, "pass66");
        Activity main = AppDriver.login(phone, "pass66");
        Screens.click(main, R.id.sect_mine);
        Screens.click(main, R.id.mine_relative);
        Activity user = Screens.open(main, 5000);
        assertEquals(UserActivity.class, user.getClass());
        assertEquals(phone, ((TextView) user.findViewById(R.id.tvPhone)).getText().toString());

        Screens.click(user, R.id.name_relative);
        ShadowLooper.idleMainLooper();
        PopupWindow edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) edit.getContentView().findViewById(R.id.dialog_msg)).setText(" 小明 ");
        edit.getContentView().findViewById(R.id.sure).performClick();
        UserInfoDb db = new UserInfoDb(Realm.getDefaultInstance());
        // The Realm record is updated asynchronously, so the test polls it for up to 10000 ms.
        AppDriver.waitUntil(() -> "小明".equals(db.getUserInfo(phone).getNickName()), 10000);
        assertEquals("小明", ((TextView) user.findViewById(R.id.user_name)).getText().toString());

        File picked = new File(user.getFilesDir(), "picked.png");
        Files.write(picked.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        Screens.click(user, R.id.image_relative);
        Activity album = Screens.open(user, 5000);
        assertEquals(AlbumActivity.class, album.getClass());
        // Stands in for a user pick: result code 1 with the file's path as imagePath.
        album.setResult(1, new Intent().putExtra("imagePath", picked.getAbsolutePath()));
        album.finish();
        Screens.result(user, album);
        AppDriver.waitUntil(() -> !db.getUserInfo(phone).getHeadLogo().isEmpty(), 10000);
        UserInfo info = db.getUserInfo(phone);
        // For example, a URL ending in /img/u42_YM0000.jpg matches: a numeric user part and the
        // YM0000 size tag.
        assertTrue(info.getHeadLogo().matches(".*/img/u\\d+_YM0000\\.jpg"));
        assertEquals("小明", info.getNickName());
        // What reached the server is the compressed JPEG, not the picked PNG.
        try (java.io.InputStream in = new java.net.URL(info.getHeadLogo()).openStream()) {
            byte[] head = in.readNBytes(2);
            // JPEG data starts with the bytes FF D8.
            assertTrue(head[0] == (byte) 0xFF && head[1] == (byte) 0xD8);
        }

        user.finish();
        Screens.result(main, user);
        assertEquals("小明", ((TextView) main.findViewById(R.id.mine_name)).getText().toString());
        // The Mine tab asks Glide for the same URL with the YM0000 tag replaced by 430X430.
        assertEquals(info.getHeadLogo().replace("YM0000", "430X430"), Screens.glideModel(main.findViewById(R.id.mine_logo)));
    }
}
