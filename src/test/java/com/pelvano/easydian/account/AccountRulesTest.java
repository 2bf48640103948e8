/*
 * Tests the account screens' input checks and the server refusals that follow: register and
 * forgot-password, SMS codes behind an image captcha, password change, renaming on the user
 * screen, and a session the server has ended. refused fills the phone, captcha, SMS code and
 * password fields in that order, clicks, and expects a toast with the screen still open. captcha
 * reads the model Glide was given for the captcha view; its last path part names the token the
 * stub server answers for. Stored values are read through PreferenceUtil, and the user record
 * through UserInfoDb over the default Realm.
 */
package com.pelvano.easydian.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvano.easydian.AppDriver;
import com.pelvano.easydian.R;
import com.pelvano.easydian.activity.BindPhoneActivity;
import com.pelvano.easydian.activity.LoginActivity;
import com.pelvano.easydian.activity.PasswordActivity;
import com.pelvano.easydian.activity.RegisterActivity;
import com.pelvano.easydian.activity.UserActivity;
import com.pelvano.easydian.db.UserInfoDb;
import com.pelvano.ymhttp.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /** Sets the fields (null leaves one as it is), clicks, and expects the toast with the screen still open. */
    private static void refused(Activity a, int button, String toast, String... fields) {
        // ids match the order of the fields argument: phone, image captcha, SMS code, password.
        // Passing more than four fields would run past the array.
        int[] ids = {R.id.login_name, R.id.image_number, R.id.login_code, R.id.login_pass};
        for (int i = 0; i < fields.length; i++) if (fields[i] != null) Screens.type(a, ids[i], fields[i]);
        Screens.click(a, button);
        // Idling the main looper runs work the click posted before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerScreenRefusesBadInputAndTakesAFreshCaptchaAfterAFailedSmsRequest() throws Exception {
        AppDriver.server();
        AppDriver.resetStatics();
        String phone = "13900006401";
        Activity reg = Robolectric.buildActivity(RegisterActivity.class, new Intent()).setup().visible().get();
        // Each refusal leaves one fewer problem: an empty phone, a ten-digit phone, an empty
        // captcha, an empty SMS code, then a five-character password.
        refused(reg, R.id.code_btn, "请填写手机号", "");
        refused(reg, R.id.code_btn, "手机号格式错误", "1390000640");
        refused(reg, R.id.code_btn, "请输入4位有效数字的验证码", phone, "");
        refused(reg, R.id.register, "请输入校验码", phone, "", "");
        // null keeps the captcha typed earlier, and the five-character password 12345 draws the
        // length message.
        refused(reg, R.id.register, "密码长度大于6", phone, null, "123456", "12345");

        // The first captcha is requested when the screen opens.
        AppDriver.waitUntil(() -> captcha(reg) != null, 10000);
        String first = captcha(reg);
        Screens.type(reg, R.id.image_number, "abcd");
        Screens.click(reg, R.id.code_btn);
        // A wrong captcha makes the screen load a new one, clear the field, leave the button
        // enabled and send no SMS.
        AppDriver.waitUntil(() -> captcha(reg) != null && !first.equals(captcha(reg)), 10000);
        assertEquals("图片验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) reg.findViewById(R.id.image_number)).getText().toString());
        assertTrue(reg.findViewById(R.id.code_btn).isEnabled());
        assertNull(StubServer.lastSmsCode(phone));
        // The fresh captcha answers, but the phone is taken.
        String token = captcha(reg).substring(captcha(reg).lastIndexOf('/') + 1).replace(".png", "");
        // This phone is already registered in the stub data, so a right captcha still draws the
        // taken-phone toast.
        Screens.type(reg, R.id.login_name, "13800000000");
        Screens.type(reg, R.id.image_number, StubServer.imageCaptchaCode(token));
        Screens.click(reg, R.id.code_btn);
        AppDriver.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // Stores the hash of the password typed below, so the reset screen finds the new password
        // equal to the old one.
        PreferenceUtil.saveStringValue(reg, "loginPass", LoginActivity.passHash("same66"));
        // isForget opens the register screen in its reset form.
        Intent intent = new Intent(reg, RegisterActivity.class).putExtra("isForget", true);
        Activity forget = Robolectric.buildActivity(RegisterActivity.class, intent).setup().visible().get();
        refused(forget, R.id.register, "新密码与旧密码相同，不需要修改", "13800000000", null, "123456", "same66");
    }

    @Test
    public void getCodeBeforeTheImageCaptchaArrivesAsksForIt() throws Exception {
        AppDriver.resetStatics();
        // With nothing at port 1, each screen's first captcha load fails with the network toast
        // and leaves the captcha view empty.
        System.setProperty("easydian.server", "http://127.0.0.1:1/");
        for (Class<? extends Activity> screen : java.util.Arrays.asList(RegisterActivity.class, BindPhoneActivity.class)) {
            // Resetting lets the wait below see this screen's toast, not the previous screen's.
            ShadowToast.reset();
            Activity a = Robolectric.buildActivity(screen, new Intent()).setup().visible().get();
            AppDriver.waitUntil(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
            // The two screens use different ids for their get-code button.
            refused(a, screen == RegisterActivity.class ? R.id.code_btn : R.id.get_code, "请点击图片获取验证码", "13900006403", "1234");
        }
        // Points the property back at the stub server for the tests that follow.
        AppDriver.server();
    }

    /**
     * Returns the captcha view's Glide model as a string, or null while none is set. Any exception
     * becomes an assertion failure.
     */
    private static String captcha(Activity a) {
        try {
            Object model = Screens.glideModel(a.findViewById(R.id.captcha));
            return model == null ? null : model.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void serverRefusalsLeaveTheStoredAccountAndAnEndedSessionOpensLogin() throws Exception {
        AppDriver.server();
        AppDriver.grantPermissions();
        String phone = "13900006402";
        // Screens.register and AppDriver.login leave a logged-in account whose password hash is
        // stored.
        Screens.register(phone, "pass66");
        AppDriver.login(phone, "pass66");

        // Only a hash is kept: the screen checks the old password against it and keeps the new one's.
        Activity change = Robolectric.buildActivity(PasswordActivity.class, new Intent()).setup().visible().get();
        // The wrong old password is refused at once against the stored hash, before any wait.
        Screens.type(change, R.id.old_pass_word, "pass67");
        Screens.click(change, R.id.modify_pass);
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        Screens.type(change, R.id.old_pass_word, "pass66");
        Screens.type(change, R.id.new_pass_word, "new666");
        Screens.type(change, R.id.re_new_pass_word, "new666");
        Screens.click(change, R.id.modify_pass);
        // The change goes through the server; the stored hash then belongs to the new password.
        AppDriver.waitUntil(change::isFinishing, 10000);
        assertEquals(LoginActivity.passHash("new666"), PreferenceUtil.readStringValue(change, "loginPass"));

        // The password was changed elsewhere: the screen's own check passes, the server's does not.
        PreferenceUtil.saveStringValue(RuntimeEnvironment.getApplication(), "loginPass", LoginActivity.passHash("old777"));
        // The stored hash now names old777, which the server does not hold for this account.
        Activity password = Robolectric.buildActivity(PasswordActivity.class, new Intent()).setup().visible().get();
        Screens.type(password, R.id.old_pass_word, "old777");
        Screens.type(password, R.id.new_pass_word, "new888");
        Screens.type(password, R.id.re_new_pass_word, "new889");
        Screens.click(password, R.id.modify_pass);
        // Mismatched new passwords are refused first, on the screen.
        assertEquals("两次新密码不一样", ShadowToast.getTextOfLatestToast());
        Screens.type(password, R.id.re_new_pass_word, "new888");
        Screens.click(password, R.id.modify_pass);
        AppDriver.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The server's refusal leaves the screen open and the stored hash unchanged.
        assertFalse(password.isFinishing());
        assertEquals(LoginActivity.passHash("old777"), PreferenceUtil.readStringValue(password, "loginPass"));

        UserActivity user = Robolectric.buildActivity(UserActivity.class, new Intent()).setup().visible().get();
        // A blank name is refused by the server; the stored nickname stays the one registration
        // gave, and no screen opens.
        rename(user, "  ");
        AppDriver.waitUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()), 10000);
        UserInfoDb db = new UserInfoDb(Realm.getDefaultInstance());
        assertEquals("新用户", db.getUserInfo(phone).getNickName());
        assertNull(shadowOf(user).getNextStartedActivity());

        // The server ends the session (as another device's logout would): the next change asks for login.
        String session = PreferenceUtil.readStringValue(user, "sessionId");
        // Ends the session directly on the stub server, sending the stored sessionId as a header.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(AppDriver.server() + "User_loginOut").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("sessionId", session);
        assertEquals(200, c.getResponseCode());
        // The next rename sends the ended session; the app starts the login screen and leaves the
        // stored nickname unchanged.
        rename(user, "小红");
        AppDriver.waitUntil(() -> shadowOf(user).peekNextStartedActivity() != null, 10000);
        assertEquals(LoginActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
        assertNotEquals("小红", db.getUserInfo(phone).getNickName());
    }

    /**
     * Clicks the name row, takes the latest popup Robolectric recorded for the application, types
     * into its message view and confirms.
     */
    private static void rename(Activity user, String name) {
        Screens.click(user, R.id.name_relative);
        // The looper is idled so the popup is shown before it is looked up.
        ShadowLooper.idleMainLooper();
        PopupWindow edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) edit.getContentView().findViewById(R.id.dialog_msg)).setText(name);
        edit.getContentView().findViewById(R.id.sure).performClick();
    }
}
