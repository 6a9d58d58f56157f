/*
 * Drives the login screen through its views against the local backend and checks what each outcome
 * leaves behind. Those outcomes are the started screen, the stored user info, token and tab icons,
 * the saved-user list and remembered password, and the toasts and dialogs shown. Helpers type into
 * the fields, click and let a frame pass, read the common preference file, and tell which drawable
 * an icon shows. One extra server on a spare loopback port refuses every request without a
 * message. One test restarts the backend from an edited copy of its data to bring up the update
 * prompt.
 */
package com.calvatra.hengan.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.base.Page;
import com.calvatra.hengan.constants.HttpConstants;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.widget.dialog.UpdateDialog;
import com.calvatra.hengan.widget.tab.TabManger;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Preference file holding the saved-user list, the last user id and password, and the remember
     * flags.
     */
    private static final String COMMON = "hrinsurance_common";

    /** Clicks a view, then lets a frame pass (ButterKnife drops a second click in the same frame). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(LoginActivity login, String name, String pwd) {
        // the name's watcher empties the password, so the name goes first
        ((EditText) login.findViewById(R.id.et_login_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
    }

    private static String common(String key) {
        return PreferenceKit.getSharedPreference(InsuranceApplication.getContext(), COMMON, key, "");
    }

    /**
     * The resource id the icon's drawable was created from, so a remember checkbox's state can be
     * compared with R.drawable ids.
     */
    private static int iconRes(LoginActivity login, int id) {
        return shadowOf(((ImageView) login.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loginReachesMainWithBackendTabsAndKeepsSavedUsers() throws Exception {
        Context app = InsuranceApplication.getContext();
        // eleven saved names, as older versions left them: a new name keeps the newest nine
        List<String> saved = Arrays.asList("U01", "U02", "U03", "U04", "U05", "U06", "U07", "U08", "U09", "U10", "U11");
        PreferenceKit.setSharedPreference(app, COMMON, "login_user_list", JSON.toJSONString(saved));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The name has surrounding blanks and a lower-case letter, yet the later checks expect it
        // as A0001. Both remember options are switched on before logging in.
        type(login, "  a0001 ", "123456");
        click(login.findViewById(R.id.ll_remember_num));
        click(login.findViewById(R.id.ll_remember_pwd));
        click(login.findViewById(R.id.btn_login));
        // The login screen finishes after starting the next one, so its finishing marks the end of
        // the login round.
        waitFor(login::isFinishing);
        // version 1 on the backend is not newer than the app's
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // InsuranceService keeps the backend's user data and token. The backend's icon lists,
        // checked plus unchecked, hold ten paths together.
        assertEquals("A0001", InsuranceService.getUserInfo(app).getString("userid"));
        assertEquals("张三", InsuranceService.getUserInfo(app).getString("name"));
        assertFalse(InsuranceService.getToken(app).isEmpty());
        assertEquals(10, TabManger.getIconsConfig().getCheckIcons().size() + TabManger.getIconsConfig().getUnCheckIcons().size());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // the backend's tab labels, not the assets' ("销售")
        assertEquals("展业", ((TextView) main.get().findViewById(R.id.tv_left)).getText().toString());
        // The first checked icon is a path to a file on disk.
        assertTrue(new File(TabManger.getIconsConfig().getCheckIcons().get(0)).isFile());
        main.pause().stop().destroy();

        // Worked example: of the eleven stored names, U01 and U02 are dropped and A0001 is
        // appended. That gives U03 through U11 and then A0001, ten entries in all.
        List<String> users = JSON.parseArray(common("login_user_list"), String.class);
        assertEquals(10, users.size());
        assertEquals("U03", users.get(0));
        assertEquals("A0001", users.get(9));

        // a new login screen remembers both the name and the password
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Both remember flags were on, so a fresh screen fills in the last name and password and
        // shows both checkboxes checked.
        assertEquals("A0001", ((EditText) again.findViewById(R.id.et_login_name)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
        assertEquals(R.drawable.remember_icon_login, iconRes(again, R.id.iv_remember));
        assertEquals(R.drawable.remember_icon_login, iconRes(again, R.id.iv_remember_pwd));
    }

    /**
     * A0001 is already the last of eleven stored names, so logging in again leaves the list
     * exactly as it was, neither appended to nor cut to ten. With no remember option clicked, the
     * password ends up in neither preference file.
     */
    @Test
    public void savedUserLoggingInAgainIsNotRepeatedNorItsPasswordKept() throws Exception {
        Context app = InsuranceApplication.getContext();
        List<String> saved = Arrays.asList("U01", "U02", "U03", "U04", "U05", "U06", "U07", "U08", "U09", "U10", "A0001");
        PreferenceKit.setSharedPreference(app, COMMON, "login_user_list", JSON.toJSONString(saved));
        signIn("A0001", "123456");
        assertEquals(saved, JSON.parseArray(common("login_user_list"), String.class));
        assertFalse(app.getSharedPreferences("insurance_user", 0).getAll().containsValue("123456"));
        assertFalse(app.getSharedPreferences(COMMON, 0).getAll().containsValue("123456"));
    }

    /** A server refusing every request with no error text. */
    public static HttpServer refusingWithoutMessage() throws IOException {
        // Port 0 lets the system choose a free loopback port; a backlog of 0 takes the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // Every path gets HTTP 200 and a JSON result that fails with no message field.
            byte[] body = "{\"result\":{\"isSuccess\":false}}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    @Test
    public void refusalWithoutMessageEndsTheWait() throws Exception {
        HttpServer sso = refusingWithoutMessage();
        // Only the single sign-on URL is redirected, so the login request goes to the refusing
        // server while other requests still reach the backend.
        HttpConstants.ssoUrl = "http://127.0.0.1:" + sso.getAddress().getPort() + "/";
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, "A0001", "123456");
            click(login.findViewById(R.id.btn_login));
            // The progress dialog is the latest dialog right after the click. Once the refusal
            // hides it, a generic server-error toast is shown and the screen stays open.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            waitFor(() -> !progress.isShowing());
            assertEquals("服务端遇到错误，无法完成请求", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
        } finally {
            sso.stop(0);
        }
    }

    @Test
    public void savedUsersPopupPicksAndDeletes() throws Exception {
        Context app = InsuranceApplication.getContext();
        // Two saved users, with A0001 stored as the last user together with its password and the
        // remember-password flag.
        PreferenceKit.setSharedPreference(app, COMMON, "login_user_list", JSON.toJSONString(Arrays.asList("A0001", "B0002")));
        PreferenceKit.setSharedPreference(app, COMMON, "login_user_id", "A0001");
        PreferenceKit.setSharedPreference(app, COMMON, "login_user_pwd", "123456");
        PreferenceKit.setSharedPreferenceAsBoolean(app, COMMON, "remember_user_pwd", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.et_login_name);
        EditText pwd = login.findViewById(R.id.et_pwd);

        // newest first: B0002, A0001
        RecyclerView rows = openPopup(login);
        // The popup lists names newest first, the reverse of the stored order.
        assertEquals("B0002", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_user_id)).getText().toString());
        click(rows.getChildAt(0).findViewById(R.id.tv_user_id));
        assertEquals("B0002", name.getText().toString());
        // Picking a user other than the remembered one clears the password field and closes the
        // popup.
        assertEquals("", pwd.getText().toString());
        assertFalse(latestPopup().isShowing());

        // the last user comes back with the remembered password
        rows = openPopup(login);
        // Row 1 is A0001, the remembered user, so its password comes back.
        click(rows.getChildAt(1).findViewById(R.id.tv_user_id));
        assertEquals("A0001", name.getText().toString());
        assertEquals("123456", pwd.getText().toString());

        rows = openPopup(login);
        // Deleting row 0 (B0002) updates the stored list at once, and the popup stays open.
        click(rows.getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals(Arrays.asList("A0001"), JSON.parseArray(common("login_user_list"), String.class));
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // The list is looked up again from the popup. Deleting the last remaining row stores an
        // empty JSON array and closes the popup.
        click(((RecyclerView) popup.getContentView().findViewById(R.id.rv_user)).getChildAt(0).findViewById(R.id.iv_delete));
        assertEquals("[]", common("login_user_list"));
        assertFalse(popup.isShowing());
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Opens the saved-user popup with the show-user icon, checks that it is showing, and returns
     * its rows.
     */
    private static RecyclerView openPopup(LoginActivity login) {
        click(login.findViewById(R.id.iv_show_user));
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.rv_user);
    }

    @Test
    public void examStateOpensExamPage() throws Exception {
        // For the backend's user b0002, the login leads to the exam web page at
        // HttpConstants.url_test, marked as a test page, instead of the main screen, and it sets
        // the isTest flag.
        Intent next = signIn("b0002", "abc123");
        assertEquals(PrimaryWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("page_test", next.getStringExtra("intent_test"));
        assertEquals(HttpConstants.url_test, next.getStringExtra("intent_value"));
        assertTrue(PreferenceKit.getSharedPreferenceAsBoolean(InsuranceApplication.getContext(), "insurance_user", "isTest", false));
    }

    @Test
    public void refusedLoginsShowTheirMessages() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.btn_login);
        // A name made only of blanks counts as empty, and so does such a password. Each is refused
        // by a toast already present right after the click, with no wait.
        type(login, "   ", "123456");
        click(button);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, "A0001", "  ");
        click(button);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // A wrong password is refused by the backend, so the toast arrives later and has to be
        // polled for. The login flag stays false.
        type(login, "A0001", "wrong");
        click(button);
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(PreferenceKit.getSharedPreferenceAsBoolean(login, "insurance_user", "isLogin", false));

        ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network marked disconnected, the login is refused at once with the
        // offline toast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        type(login, "A0001", "123456");
        click(button);
        assertEquals("网络连接中断，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        // the backend again, from a copy of its data holding a newer version
        File dir = Files.createTempDirectory("backend").toFile();
        // Writes a copy of stubs/backend/data.json with the current version code raised from 1 to
        // 2 and the version name from 1.0.0 to 1.1.0.
        String data = new String(Files.readAllBytes(new File("stubs/backend/data.json").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(dir, "data.json").toPath(), data.replace("\"currentCode\": 1", "\"currentCode\": 2")
                .replace("\"currentVersion\": \"1.0.0\"", "\"currentVersion\": \"1.1.0\"").getBytes(StandardCharsets.UTF_8));
        // The backend.dir property makes the backend start from that directory. The property and
        // the copy are removed right after start, yet version 1.1.0 is still seen later, so the
        // data is read when the server starts.
        System.setProperty("backend.dir", dir.getPath());
        try {
            pointAt(BackendServer.start(0));
        } finally {
            System.clearProperty("backend.dir");
            new File(dir, "data.json").delete();
            dir.delete();
        }

        // The login screen checks the version by itself when created, and the UpdateDialog shows
        // once the answer arrives.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertNotNull(Page.text("发现新版本 1.1.0"));
        // Page.text finds a view by its text. The button opens the download under the backend base
        // in a view intent and closes the dialog.
        click(Page.text("立即更新"));
        Intent view = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(HttpConstants.url + "/download/app.apk", view.getDataString());
        assertFalse(update.isShowing());
    }
}
