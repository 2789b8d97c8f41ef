/*
 * Each test starts with a reset server, storage permissions granted, the agreement already
 * accepted and a LoginActivity built. start keeps every ActivityController newest first, so
 * tearDown destroys them all and controllers.get(0) is always the most recent screen. open checks
 * which screen was started and builds it with the started intent, keeping the intent's extras.
 * Helpers fill forms, read SMS codes from the server, and play WeChat's part. assertHome checks
 * that the app's token belongs to the expected user in the server's own state.
 */
package com.galsalor.xiaodinganfang.entrance;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galsalor.xiaodinganfang.App;
import com.galsalor.xiaodinganfang.R;
import com.galsalor.xiaodinganfang.TestSupport;
import com.galsalor.xiaodinganfang.common.util.SharedPreferenceUtil;
import com.galsalor.xiaodinganfang.ui.entrance.ForgetPasswordActivity;
import com.galsalor.xiaodinganfang.ui.entrance.LoginActivity;
import com.galsalor.xiaodinganfang.ui.entrance.PhoneLoginActivity;
import com.galsalor.xiaodinganfang.ui.entrance.RegisterActivity;
import com.galsalor.xiaodinganfang.ui.entrance.WxBindActivity;
import com.galsalor.xiaodinganfang.ui.main.MainActivity;
import com.galsalor.xiaodinganfang.ui.mine.UserAgreementActivity;
import com.galsalor.xiaodinganfang.ui.splash.SplashActivity;
import com.galsalor.xiaodinganfang.util.SPHelper;
import com.galsalor.xiaodinganfang.wxapi.WXEntryActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

import static com.galsalor.xiaodinganfang.TestSupport.click;
import static com.galsalor.xiaodinganfang.TestSupport.find;
import static com.galsalor.xiaodinganfang.TestSupport.idleFor;
import static com.galsalor.xiaodinganfang.TestSupport.idleUntil;
import static com.galsalor.xiaodinganfang.TestSupport.text;
import static com.galsalor.xiaodinganfang.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agreement, account, register, SMS and WeChat login, forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * A phone number used for accounts that the tests register or bind.
     */
    private static final String NEW_PHONE = "13900000009";
    /**
     * Newest controller at index 0; start inserts there.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private StubServer server;
    /**
     * The screen that logIn types into; accountLoginIsRememberedAndAutoLogsIn replaces it with a
     * newer login screen.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // The returned server is kept to read SMS codes, WeChat codes, tokens and tables.
        server = TestSupport.server();
        // Granted storage, the login screen asks for nothing on resume.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the agreement stored as accepted, the login screen shows no agreement dialog.
        SharedPreferenceUtil.savePreference(App.getInstance(), "login", "agreement", true);
        login = start(LoginActivity.class, null);
    }

    @After
    public void tearDown() {
        // Destroyed screens leave EventBus, so later tests' WeChat events reach only their own login screen.
        for (ActivityController<?> c : controllers) {
            // Every screen, finished or not, is taken through to destroy.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void agreementDialogAndPages() {
        // Clearing the flag makes the next login screen show the agreement dialog.
        SharedPreferenceUtil.savePreference(App.getInstance(), "login", "agreement", false);
        LoginActivity first = start(LoginActivity.class, null);
        // Moves the clock past the delay before the dialog appears.
        idleFor(Duration.ofSeconds(3));
        View dialog = ((DialogFragment) first.getSupportFragmentManager().findFragmentByTag("用户协议")).requireView();
        // Both links of the dialog open UserAgreementActivity; the title and text tell which page
        // opened.
        click(dialog, R.id.agreement_text);
        UserAgreementActivity page = open(first, UserAgreementActivity.class);
        assertEquals("用户协议", text(root(page), R.id.toolbar_title));
        assertEquals(page.getString(R.string.user_provision), text(root(page), R.id.text_view));
        click(dialog, R.id.privacy_text);
        page = open(first, UserAgreementActivity.class);
        assertEquals("隐私政策", text(root(page), R.id.toolbar_title));
        assertEquals(page.getString(R.string.user_privacy), text(root(page), R.id.text_view));
        // The confirm button only closes the page; the dialog stays open behind it.
        click(root(page), R.id.bt_confirm);
        assertTrue(page.isFinishing());

        // Accepting removes the dialog and stores the flag.
        click(dialog, R.id.use_btn);
        idleFor(Duration.ofMillis(100));
        assertNull(first.getSupportFragmentManager().findFragmentByTag("用户协议"));
        assertTrue((boolean) SharedPreferenceUtil.getPreference(first, "login", "agreement", false));
        // A new screen reads the stored flag and shows no dialog.
        LoginActivity again = start(LoginActivity.class, null);
        idleFor(Duration.ofSeconds(3));
        assertNull(again.getSupportFragmentManager().findFragmentByTag("用户协议"));

        SharedPreferenceUtil.savePreference(App.getInstance(), "login", "agreement", false);
        LoginActivity refused = start(LoginActivity.class, null);
        idleFor(Duration.ofSeconds(3));
        // Refusing the agreement closes the login screen.
        click(((DialogFragment) refused.getSupportFragmentManager().findFragmentByTag("用户协议")).requireView(), R.id.no_use_btn);
        assertTrue(refused.isFinishing());

        // Left within the two seconds, the screen shows the dialog when the user comes back.
        LoginActivity left = start(LoginActivity.class, null);
        // Index 0 is the controller of left, the most recent start. Saving state before stop
        // follows the order the system uses when a screen is left.
        controllers.get(0).pause().saveInstanceState(new Bundle()).stop();
        idleFor(Duration.ofSeconds(3));
        // The dialog must be showing after the return, though the delay ran out while the screen
        // was stopped.
        controllers.get(0).restart().resume();
        assertTrue(((DialogFragment) left.getSupportFragmentManager().findFragmentByTag("用户协议")).getDialog().isShowing());
    }

    /** Storage refused with "don't ask again": the settings dialog is offered once, and the screen asks no more. */
    @Test
    public void storageRefusedForGoodIsNotAskedAgain() {
        // With both permissions denied, building the screen makes it request them.
        shadowOf(App.getInstance()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginActivity asking = start(LoginActivity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Hands the screen a denial of both permissions, as the system would.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The same request object means the screen made no new request after the denial.
        assertSame(request, shadowOf(asking).getLastRequestedPermission());
        // ShadowDialog counts every dialog shown since the test began; one means only the settings
        // dialog appeared.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void accountLoginIsRememberedAndAutoLogsIn() {
        // Logs in without ticking remember.
        logIn(TestSupport.USER, TestSupport.PASSWORD);
        assertHome(login, TestSupport.USER);
        // Not asked to remember: the next login screen is empty and no password is kept.
        login = start(LoginActivity.class, null);
        assertEquals("", text(root(login), R.id.login_pass_edit));
        assertEquals("", SPHelper.getPassword(App.getInstance()));

        // Ticks remember, so the phone number and password are kept for the next login screen.
        click(root(login), R.id.ll_remember);
        logIn(TestSupport.USER, TestSupport.PASSWORD);
        assertHome(login, TestSupport.USER);
        LoginActivity next = start(LoginActivity.class, null);
        assertEquals(TestSupport.USER, text(root(next), R.id.login_phone_edit));
        assertEquals(TestSupport.PASSWORD, text(root(next), R.id.login_pass_edit));

        String stored = App.getInstance().getAccessToken();
        // With the auto-login flag and token that the login stored, the splash refreshes the token
        // and goes home.
        SplashActivity splash = start(SplashActivity.class, null);
        idleUntil(() -> !stored.equals(App.getInstance().getAccessToken()));
        idleFor(Duration.ofSeconds(4));
        assertHome(splash, TestSupport.USER);
    }

    @Test
    public void accountLoginErrors() {
        // Errors are tried in order: wrong password, then empty password, then empty account. Each
        // check waits for its own toast text.
        type(root(login), R.id.login_phone_edit, TestSupport.USER);
        type(root(login), R.id.login_pass_edit, "wrong-password");
        click(root(login), R.id.login_btnLogin);
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        idleFor(Duration.ofMillis(1100));
        type(root(login), R.id.login_pass_edit, "");
        click(root(login), R.id.login_btnLogin);
        idleUntil(() -> "要输入密码哦".equals(ShadowToast.getTextOfLatestToast()));
        idleFor(Duration.ofMillis(1100));
        type(root(login), R.id.login_phone_edit, "");
        click(root(login), R.id.login_btnLogin);
        idleUntil(() -> "要输入帐号哦".equals(ShadowToast.getTextOfLatestToast()));
        // No login attempt may open a screen or leave a token behind.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(App.getInstance().getAccessToken().isEmpty());
    }

    @Test
    public void registerThenLoginLogsTheNewUserIn() {
        click(root(login), R.id.tv_register_user);
        // Peeking leaves the request in place, so open can still read the started intent; the
        // request is kept to deliver the result later.
        Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
        RegisterActivity register = open(login, RegisterActivity.class);
        View form = root(register);
        type(form, R.id.register_phone_edit, NEW_PHONE);
        type(form, R.id.et_register_password, "abc123");
        // The invitation code; the ParentId check below expects it to link the new user to user 1.
        type(form, R.id.et_register_yaoqing, "100001");
        // Ticks the terms checkbox that the register button relies on.
        click(form, R.id.ctbg_agree);
        click(form, R.id.bt_register);
        // Submitting without a code is refused before any account is made.
        idleUntil(() -> "验证码不能为空".equals(ShadowToast.getTextOfLatestToast()));

        String code = smsCode(form, NEW_PHONE);
        type(form, R.id.et_register_code, code);
        click(form, R.id.bt_register);
        // The register screen finishes once the server has created the account.
        idleUntil(register::isFinishing);
        Map<String, Object> user = userByPhone(NEW_PHONE);
        assertEquals(1, ((Number) user.get("ParentId")).intValue());

        // Passes the register screen's result back to the login screen, as the system would; the
        // login screen then logs the new user in.
        shadowOf(login).receiveResult(request, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertHome(login, NEW_PHONE);
    }

    @Test
    public void phoneLoginWithSmsCode() {
        click(root(login), R.id.phoneLogin);
        PhoneLoginActivity phone = open(login, PhoneLoginActivity.class);
        View form = root(phone);
        type(form, R.id.et_phone, TestSupport.USER);
        // With no code typed, the phone login is refused.
        click(form, R.id.bt_confirm);
        idleUntil(() -> "验证码不能为空".equals(ShadowToast.getTextOfLatestToast()));
        String code = smsCode(form, TestSupport.USER);
        // A wrong code is refused, and no screen starts.
        type(form, R.id.et_code, "000000");
        click(form, R.id.bt_confirm);
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(phone).getNextStartedActivity());

        // The real code from the server completes the login.
        type(form, R.id.et_code, code);
        click(form, R.id.bt_confirm);
        assertHome(phone, TestSupport.USER);
    }

    @Test
    public void weChatLoginOfABoundAccountGoesHome() {
        // The WeChat button sends a SendAuth request, which wechatAuthorizes reads back.
        click(root(login), R.id.ivWxLogin);
        // This openid belongs to the seeded user, so the login goes straight home.
        wechatAuthorizes("wx-openid-zhang");
        assertHome(login, TestSupport.USER);
    }

    @Test
    public void weChatLoginOfAnUnboundAccountBindsAPhone() {
        click(root(login), R.id.ivWxLogin);
        // An openid with no account makes the login screen open the bind screen.
        wechatAuthorizes("wx-openid-new");
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        WxBindActivity bind = open(login, WxBindActivity.class);
        View form = root(bind);
        type(form, R.id.et_phone, NEW_PHONE);
        type(form, R.id.et_code, smsCode(form, NEW_PHONE));
        click(form, R.id.bt_confirm);
        // Binding asks for confirmation in a QMUIDialog, and the test waits for it to appear.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof QMUIDialog);
        clickText(ShadowDialog.getLatestDialog(), "确认");
        assertHome(bind, NEW_PHONE);
        // The bound user's OpenID must now be the WeChat openid.
        assertEquals("wx-openid-new", userByPhone(NEW_PHONE).get("OpenID"));
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        click(root(login), R.id.tv_forget_pwd);
        ForgetPasswordActivity forget = open(login, ForgetPasswordActivity.class);
        View form = root(forget);
        type(form, R.id.et_phone, TestSupport.USER);
        String code = smsCode(form, TestSupport.USER);
        type(form, R.id.et_password, "new-pass-1");
        // A wrong code leaves the password unchanged and the screen open.
        type(form, R.id.et_code, "000000");
        click(form, R.id.bt_confirm);
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        type(form, R.id.et_code, code);
        click(form, R.id.bt_confirm);
        idleUntil(forget::isFinishing);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());

        // The old password must now be refused and the new one accepted.
        logIn(TestSupport.USER, TestSupport.PASSWORD);
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        idleFor(Duration.ofMillis(1100));
        logIn(TestSupport.USER, "new-pass-1");
        assertHome(login, TestSupport.USER);
    }

    /**
     * setup takes the activity through create, start and resume; a null intent gives a default
     * intent.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Index 0 keeps the newest controller first; tearDown and the agreement test rely on this
        // order.
        controllers.add(0, controller);
        return controller.get();
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started screen is opened
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Always types into the current login field's screen, not the screen passed to other helpers.
     */
    private void logIn(String account, String password) {
        type(root(login), R.id.login_phone_edit, account);
        type(root(login), R.id.login_pass_edit, password);
        click(root(login), R.id.login_btnLogin);
    }

    /** Taps "get code" and reads the code the server sent to the phone. */
    private String smsCode(View form, String phone) {
        // The server keeps the last code it sent for each phone, so the test reads it after the
        // success toast.
        click(form, R.id.bt_get_code);
        idleUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return server.lastSmsCode(phone);
    }

    /** Waits for the home screen and checks the app holds a live server login of the user. */
    private void assertHome(Activity from, String userName) {
        // Waits for any started activity, then requires it to be MainActivity and the source
        // screen to be finishing.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
        // The server's token map links each issued token to a user id; an unknown token means the
        // app holds no live login.
        Object userId = ((Map<?, ?>) server.state().get("tokens")).get(App.getInstance().getAccessToken());
        assertNotNull("token unknown to the server", userId);
        // The user id is turned back into a user name, so the test checks who is logged in, not
        // only that someone is.
        assertEquals(userName, server.table("users").stream().filter(u -> userId.equals(u.get("UserId"))).findFirst().orElseThrow().get("UserName"));
    }

    private Map<String, Object> userByPhone(String phone) {
        return server.table("users").stream().filter(u -> phone.equals(u.get("Phone"))).findFirst().orElseThrow();
    }

    /** WeChat's part: it takes the app's SendAuth request and, the user agreeing, hands the callback screen the response. */
    private void wechatAuthorizes(String openid) {
        // The intent sent to the WeChat package; its extras hold the serialized request.
        Intent sent = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        SendAuth.Req req = new SendAuth.Req(sent.getExtras());
        // The login must ask for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", req.scope);
        SendAuth.Resp resp = new SendAuth.Resp();
        // A code the server will exchange for this openid at the token endpoint.
        resp.code = server.wxCode(openid);
        // State and transaction are copied from the request, as WeChat's reply would carry them.
        resp.state = req.state;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token extra marks the bundle as a WeChat message; handleIntent in the callback
        // screen looks for it.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = App.getInstance().getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts the app's callback screen; the started intent is then taken from the
        // application's shadow.
        assertTrue(MMessageActV2.send(App.getInstance(), args));
        WXEntryActivity entry = start(WXEntryActivity.class, shadowOf(App.getInstance()).getNextStartedActivity());
        // WXEntryActivity finishes only after its token exchange has ended, so the login event has
        // been posted by then.
        idleUntil(entry::isFinishing);
    }

    private static void clickText(Dialog dialog, String label) {
        // Finds the first visible view showing exactly the label inside the dialog window.
        View view = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("no " + label, view);
        view.performClick();
    }
}
