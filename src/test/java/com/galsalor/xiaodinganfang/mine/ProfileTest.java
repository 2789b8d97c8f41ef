/*
 * Robolectric tests of the profile screen, which is opened by tapping the mine tab's avatar after
 * signing in. setUp keeps the sign-in token and the shared StubServer, then waits until the
 * nickname row shows the server's name, so every test starts from a loaded screen. Each test
 * drives the screen and the screens it starts. It then checks the server's first user row, its
 * stored files or token map, and the toasts that MineTab.toast waits for and clears. Results of
 * started activities are not delivered on their own, so the tests hand them back with
 * receiveResult. The password flow goes through openCodeScreen and then passwordScreen.
 */
package com.galsalor.xiaodinganfang.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.ui.entrance.LoginActivity;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.mine.ChangeNameActivity;
import com.galsalor.xiaodinganfang.ui.mine.ChangePasswordActivity;
import com.galsalor.xiaodinganfang.ui.mine.MyProfilesActivity;
import com.galsalor.xiaodinganfang.ui.mine.VerificationCodeActivity;
import com.galsalor.xiaodinganfang.util.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Map;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.USER;
import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.idleFor;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.next;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.TestSupport.type;
import static com.galsalor.xiaodinganfang.mine.MineTab.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen reached from the mine tab's avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StubServer server;
    private String token;
    private MyProfilesActivity profile;
    private View root;

    @Before
    public void setUp() {
        // The token is kept for the logout test, which checks that it is removed from the server.
        token = TestSupport.signIn(USER);
        server = StubServer.shared();
        MainActivity main = MineTab.home();
        click(MineTab.open(main), R.id.ivAvatar);
        profile = next(main, MyProfilesActivity.class);
        root = profile.getWindow().getDecorView();
        idleUntil(() -> "张店长".equals(value(R.id.actionName)));
    }

    /**
     * Each profile row is a layout of its own holding a value view, so the row is found first and
     * the value text is read from inside it.
     */
    private String value(int row) {
        return text(root.findViewById(row), R.id.action_layout_value);
    }

    /**
     * The first row of the users table is taken as the signed-in user.
     */
    private Map<String, Object> user() {
        return server.table("users").get(0);
    }

    @After
    public void tearDown() {
        TestSupport.settle();
    }

    @Test
    public void profileShowsTheServersUser() {
        assertEquals(USER, value(R.id.actionPhone));
        assertEquals(USER, value(R.id.actionAccount));
        assertEquals("已关联", value(R.id.actionWeChatBind));
        assertEquals("张店长", App.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void avatarPickedFromGalleryIsUploaded() throws Exception {
        // Choosing the gallery starts an ACTION_GET_CONTENT request, which the test answers with a
        // 60x40 PNG written into the cache directory.
        avatarChoice(R.id.btnChoice_a_photo);
        ShadowActivity.IntentForResult pick = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = new File(profile.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        toast("上传成功");
        // The upload sends a cropped copy: exactly one takephoto_ file must appear in the cache,
        // and its bytes must equal what the server stored.
        File[] cropped = profile.getCacheDir().listFiles((dir, name) -> name.startsWith("takephoto_"));
        assertEquals(1, cropped.length);
        assertArrayEquals(Files.readAllBytes(cropped[0].toPath()), uploaded());
    }

    @Test
    public void avatarTakenWithCamera() throws Exception {
        // Camera and storage permissions are granted up front so that the take-photo choice goes
        // on to start the capture.
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        avatarChoice(R.id.btnTake_a_photo);
        ShadowActivity.IntentForResult capture = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The shot is written at temp/avatar.jpg under external storage before the result arrives.
        // The result carries no data, so the screen has to read the picture from there, and the
        // server must end up holding those same bytes.
        File shot = new File(Environment.getExternalStorageDirectory(), "temp/avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(profile).receiveResult(capture.intent, Activity.RESULT_OK, null);
        toast("上传成功");
        assertArrayEquals(Files.readAllBytes(shot.toPath()), uploaded());
    }

    /**
     * Opens the avatar dialog, waits until it has the given button, then taps that button.
     */
    private void avatarChoice(int button) {
        click(root, R.id.rlAvatar);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(button) != null);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private byte[] uploaded() {
        String head = (String) user().get("HeadImage");
        // The stored HeadImage is a path starting with /files/avatar-1-, and the part after
        // /files/ is the key of the uploaded bytes in the server's files map.
        assertTrue(head, head.startsWith("/files/avatar-1-"));
        return (byte[]) ((Map<?, ?>) server.state().get("files")).get(head.substring("/files/".length()));
    }

    @Test
    public void nicknameIsChanged() {
        click(root, R.id.actionName);
        ChangeNameActivity edit = next(profile, ChangeNameActivity.class);
        View form = edit.getWindow().getDecorView();
        assertEquals("张店长", text(form, R.id.edtContent));
        type(form, R.id.edtContent, "新店长");
        click(form, R.id.tvSave);
        // After the success toast the server holds the new nickname; the editor finishes only
        // after a delay, hence the one-second idle before checking isFinishing.
        toast("修改成功");
        assertEquals("新店长", user().get("NickName"));
        idleFor(Duration.ofSeconds(1));
        assertTrue(edit.isFinishing());
        // The editor's result code and intent are passed back to the profile by hand, after which
        // the profile row shows the new name.
        shadowOf(profile).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("新店长", value(R.id.actionName));
    }

    @Test
    public void passwordIsChangedWithSmsCode() throws Exception {
        View pwd = passwordScreen(openCodeScreen()).getWindow().getDecorView();
        type(pwd, R.id.edtPwd, "abc12345");
        click(pwd, R.id.btnSubmit);
        toast("密码修改成功");
        // The server stores the new password as its lowercase hex MD5, which is compared here with
        // the local md5.
        assertEquals(md5("abc12345"), user().get("PassWord"));
    }

    @Test
    public void logoutUntiesAndLeadsToLogin() {
        click(root, R.id.btnLogout);
        idleUntil(() -> profile.getSupportFragmentManager().findFragmentByTag("注销") != null);
        // The logout dialog is found by its fragment tag 注销, and in this flow its
        // universal_dialog_btnCancel button is the one that goes ahead with logout.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog, R.id.universal_dialog_btnCancel);
        idleUntil(profile::isFinishing);
        // Logout removes the token from the server's token map, turns auto-login off and starts
        // the login screen.
        assertFalse(((Map<?, ?>) server.state().get("tokens")).containsKey(token));
        assertFalse(SPHelper.isAutoLogin(App.getInstance()));
        Intent login = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags are compared for equality, so the login intent must carry exactly NEW_TASK and
        // CLEAR_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
    }

    @Test
    public void formsRefuseBadInput() {
        click(root, R.id.actionName);
        ChangeNameActivity edit = next(profile, ChangeNameActivity.class);
        // A single space counts as empty input: the save is refused and the stored nickname stays
        // as it was.
        type(edit.getWindow().getDecorView(), R.id.edtContent, " ");
        click(edit.getWindow().getDecorView(), R.id.tvSave);
        toast("请输入内容");
        assertEquals("张店长", user().get("NickName"));

        VerificationCodeActivity check = openCodeScreen();
        View form = check.getWindow().getDecorView();
        click(form, R.id.next_button);
        toast("验证码不能为空");
        // The typed code is picked to differ from the last code sent: 111111, or 222222 when
        // 111111 was the code sent.
        type(form, R.id.verification_code_text, server.lastSmsCode(USER).equals("111111") ? "222222" : "111111");
        click(form, R.id.next_button);
        toast("验证码错误");
        // A wrong code starts no activity; the real code is then typed through passwordScreen.
        assertNull(shadowOf(check).getNextStartedActivity());
        View pwd = passwordScreen(check).getWindow().getDecorView();
        Object stored = user().get("PassWord");
        // Five and twenty-one characters lie one below and one above the 6-20 range. MineTab.toast
        // clears each toast after seeing it, so the second pass waits for a new one.
        for (String bad : new String[]{"12345", "123456789012345678901"}) {
            type(pwd, R.id.edtPwd, bad);
            click(pwd, R.id.btnSubmit);
            toast("密码位数在6-20之间");
        }
        assertEquals(stored, user().get("PassWord"));
    }

    /** The code screen for the profile's phone, with a code sent to it. */
    private VerificationCodeActivity openCodeScreen() {
        click(root, R.id.actionModifyPwd);
        VerificationCodeActivity check = next(profile, VerificationCodeActivity.class);
        View form = check.getWindow().getDecorView();
        // The prompt names the signed-in phone number. Requesting a code and waiting for its toast
        // leaves a code in the server for lastSmsCode to return.
        assertEquals("请输入" + USER + "收到的短信验证码", text(form, R.id.phone_text));
        click(form, R.id.get_code_button);
        toast("验证码已发送");
        return check;
    }

    /** The password screen the code screen opens once the code sent is typed. */
    private ChangePasswordActivity passwordScreen(VerificationCodeActivity check) {
        View form = check.getWindow().getDecorView();
        type(form, R.id.verification_code_text, server.lastSmsCode(USER));
        click(form, R.id.next_button);
        // The next screen starts asynchronously, so the test waits until a started activity is
        // queued before taking it.
        idleUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        return next(check, ChangePasswordActivity.class);
    }

    private static String md5(String s) throws Exception {
        // The digest is read as a positive BigInteger and padded to 32 hex digits, so a digest
        // whose first byte is 0x0f keeps its leading zero instead of giving 31 digits.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }
}
