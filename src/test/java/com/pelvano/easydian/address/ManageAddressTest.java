/*
 * Drives the address screens end to end under Robolectric: the list reached from the user's
 * address screen, the add and edit form, delete through a confirm popup, and picking a row as the
 * result. Each test logs in through AppDriver first. It then moves between activities with
 * Screens.open, which takes the next intent started by the current activity and builds that
 * activity, and Screens.back, which waits for the child to finish and feeds its result code and
 * intent back to the parent. The one-slot intent array passed to open keeps the started request,
 * so back can answer it.
 */
package com.pelvano.easydian.address;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.AddressActivity;
import com.pelvano.easydian.activity.AddressGroupActivity;
import com.pelvano.easydian.activity.MineAddressActivity;
import com.pelvano.easydian.entry.UserAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageAddressTest {

    /**
     * Sets the EditText's text directly, with no focus or key events, so form fields can be filled
     * just before a tap on submit.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Job 2: address management from the choosing screen: add, edit, delete, then pick one. */
    @Test
    public void addEditAndDeleteAnAddressThenPickOne() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.login();
        Activity mine = Robolectric.buildActivity(MineAddressActivity.class, new Intent()).setup().visible().get();
        // header_right on the user's address screen starts the address list, which open then takes
        // from the started intents and builds.
        AppDriver.tap(mine.findViewById(R.id.header_right));
        Intent[] toGroup = new Intent[1];
        Activity group = Screens.open(mine, toGroup);
        assertEquals(AddressGroupActivity.class, group.getClass());
        RecyclerView list = group.findViewById(R.id.address_list);
        // Waiting for the stored 张三 row makes sure the list has loaded before the add button is
        // used.
        Screens.row(list, "张三");

        AppDriver.tap(group.findViewById(R.id.add_linear));
        Intent[] toEdit = new Intent[1];
        Activity add = Screens.open(group, toEdit);
        assertEquals("添加地址", ((TextView) add.findViewById(R.id.title)).getText().toString());
        // The add form opens with the address field already filled, so only name, phone and room
        // are typed.
        assertEquals("示例路1号", ((TextView) add.findViewById(R.id.user_address)).getText().toString());
        type(add, R.id.user_name, "王五");
        type(add, R.id.user_phone, "13900000009");
        type(add, R.id.user_room, "7幢702");
        AppDriver.tap(add.findViewById(R.id.submit));
        // Hands the form's result back to the list screen, as the system would when the form
        // finishes; rows are searched only after this.
        Screens.back(group, toEdit[0], add);
        assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
        View row = Screens.row(list, "王五");
        // The row shows the address and the room joined with no separator: 示例路1号 + 7幢702.
        assertTrue(AppDriver.text(row).contains("示例路1号7幢702"));

        // The edit button inside the row reopens the same form; toEdit is reused, since each open
        // overwrites its single slot.
        AppDriver.tap(Screens.in(row, R.id.edit));
        Activity edit = Screens.open(group, toEdit);
        assertEquals("修改地址", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        assertEquals("13900000009", ((EditText) edit.findViewById(R.id.user_phone)).getText().toString());
        type(edit, R.id.user_name, "王六");
        AppDriver.tap(edit.findViewById(R.id.sex_female));
        AppDriver.tap(edit.findViewById(R.id.submit));
        Screens.back(group, toEdit[0], edit);
        assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
        row = Screens.row(list, "王六");
        assertTrue(AppDriver.text(row).contains("女士"));

        // Editing it again starts from 女士: changing only the room keeps it.
        AppDriver.tap(Screens.in(row, R.id.edit));
        edit = Screens.open(group, toEdit);
        // Only the female button is selected, so the form loads the stored sex rather than a
        // default.
        assertTrue(edit.findViewById(R.id.sex_female).isSelected() && !edit.findViewById(R.id.sex_male).isSelected());
        type(edit, R.id.user_room, "7幢703");
        AppDriver.tap(edit.findViewById(R.id.submit));
        Screens.back(group, toEdit[0], edit);
        // Searched by the new room, not by 王六, because the old row already contains 王六 and would
        // match before the list reloads.
        row = Screens.row(list, "7幢703");
        assertTrue(AppDriver.text(row).contains("女士"));

        AppDriver.tap(Screens.in(row, R.id.delete));
        // The delete button shows a confirm popup; its sure button is clicked from the latest
        // popup window Robolectric recorded for the app.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.sure).performClick();
        // Deletion finishes asynchronously, so the success toast is polled for up to 10 s instead
        // of asserted at once.
        AppDriver.waitUntil(() -> "删除成功.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Waiting for 张三 again makes sure the list has been rebuilt before checking that 王六 is
        // gone.
        Screens.row(list, "张三");
        assertFalse(AppDriver.text(list).contains("王六"));

        // On this list a tapped row finishes the screen with result code 1 and the chosen
        // UserAddress in the extra userAddress.
        Screens.row(list, "张三").performClick();
        assertTrue(group.isFinishing());
        assertEquals(1, shadowOf(group).getResultCode());
        UserAddress picked = (UserAddress) shadowOf(group).getResultIntent().getSerializableExtra("userAddress");
        assertEquals("张三", picked.getName());
    }

    /** The field checks stop at the first wrong field with its toast and send nothing. */
    @Test
    public void fieldChecksShowTheirToasts() throws Exception {
        AppDriver.login();
        // Built directly with an empty intent; the address text is set by hand so each case below
        // fails on the other fields only.
        Activity add = Robolectric.buildActivity(AddressActivity.class, new Intent()).setup().visible().get();
        ((TextView) add.findViewById(R.id.user_address)).setText("示例路1号");
        // Each row is name, phone, room and the expected toast, with exactly one field wrong;
        // phone fails both when it starts with 12 and when it has 12 digits.
        String[][] cases = {
                {"", "13900000009", "1号", "请填写联系人姓名"},
                {"王五", "", "1号", "请填写联系人手机号"},
                {"王五", "12900000009", "1号", "手机号错误"},
                {"王五", "139000000091", "1号", "手机号错误"},
                {"王五", "13900000009", "", "请填写门牌号"},
        };
        for (String[] c : cases) {
            type(add, R.id.user_name, c[0]);
            type(add, R.id.user_phone, c[1]);
            type(add, R.id.user_room, c[2]);
            AppDriver.tap(add.findViewById(R.id.submit));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            // A failed check leaves the form open.
            assertFalse(add.isFinishing());
        }
        ((TextView) add.findViewById(R.id.user_address)).setText("");
        type(add, R.id.user_room, "1号");
        AppDriver.tap(add.findViewById(R.id.submit));
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        // None of the six refused submits set a result intent.
        assertNull(shadowOf(add).getResultIntent());
    }

    /** Choosing for an order: an address beyond the shop's send scope is greyed and cannot be chosen; moved into it by an edit, it can. */
    @Test
    public void anAddressOutOfTheSendScopeIsMarkedAndRefused() throws Exception {
        AppDriver.login();
        // Shop 1 at Nantang Street; the saved address lies about 2 km away, the scope is 1 km.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressGroupActivity.class)
                .putExtra("latitude", "28.010640").putExtra("longitude", "120.657030").putExtra("sendScope", 1);
        // The shop's latitude and longitude go in as strings and sendScope as an int; with them
        // the list is opened for choosing an order address.
        Activity group = Robolectric.buildActivity(AddressGroupActivity.class, intent).setup().visible().get();
        View row = Screens.row(group.findViewById(R.id.address_list), "张三");
        // 0xFF999999 is opaque grey in ARGB; the name of an address outside the scope is drawn in
        // it.
        assertEquals(0xFF999999, ((TextView) Screens.in(row, R.id.user_name)).getCurrentTextColor());
        row.performClick();
        assertEquals("已超出商家配送范围，请重新选择配送地址", ShadowToast.getTextOfLatestToast());
        assertFalse(group.isFinishing());

        // the editor hands back the address moved on the map beside the shop
        AppDriver.tap(Screens.in(row, R.id.edit));
        // The edit intent carries the stored address as the serializable extra userAddress; the
        // test changes its coordinates instead of driving the map.
        Intent edit = shadowOf(group).getNextStartedActivity();
        UserAddress moved = (UserAddress) edit.getSerializableExtra("userAddress");
        moved.setLatitude("28.011000");
        moved.setLongitude("120.657000");
        // Feeds the editor's reply back with result code 2 and the moved address; the next tap
        // being accepted shows the list took the new coordinates.
        shadowOf(group).receiveResult(edit, 2, new Intent().putExtra("userAddress", moved));
        Screens.row(group.findViewById(R.id.address_list), "张三").performClick();
        assertTrue(group.isFinishing());
        assertEquals(1, shadowOf(group).getResultCode());
    }
}
