/*
 * Checks which tabs the main screen's tab bar shows and what each tab's web view loads. While
 * logged out, tabs and pages come from the assets' configuration, with page URLs under a fixed
 * assets base. While logged in, a stored net configuration decides the labels, the selected tab,
 * and URLs joined to its PRD_url. The remaining tests cover the back key, the login and logout
 * events that rebuild the tabs, and the static fields left after destroy.
 */
package com.calvatra.hengan.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.calvatra.hengan.R;
import com.calvatra.hengan.fragment.HomeFragment;
import com.calvatra.hengan.fragment.NewsFragment;
import com.calvatra.hengan.fragment.SaleFragment;
import com.calvatra.hengan.fragment.TeamFragment;
import com.calvatra.hengan.fragment.UserFragment;
import com.calvatra.hengan.fragment.WebFragment;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.widget.tab.TabBar;
import com.calvatra.hengan.widget.tab.TabIconBean;
import com.calvatra.hengan.widget.tab.TabManger;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends MainScreenTest {

    private static final String ASSETS_BASE = "https://www.company.example";
    private static final String PAGES = "/pages/salessupport/app/index.html#/";
    /** A net config's home tab (the login's config, single-quoted as fastjson allows). */
    private static final String HOME = "{'label':'H','flag':'home','defaultImage':'home','url':'/h'}";

    /**
     * Shown labels of the five tab slots in order, separated by spaces, with a star after the
     * selected one, as in "H* M".
     */
    private static String labels(MainActivity main) {
        StringBuilder s = new StringBuilder();
        TabBar bar = main.findViewById(R.id.tabBar);
        for (int i = 0; i < 5; i++) {
            if (bar.mTexts[i].isShown()) {
                s.append(bar.mTexts[i].getText()).append(bar.mTexts[i].isSelected() ? "*" : "").append(' ');
            }
        }
        return s.toString().trim();
    }

    /**
     * Fragments held in the tab container: two for the two net tabs, five for the asset tabs.
     */
    private static int tabFragments(MainActivity main) {
        int n = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            n += f.getId() == R.id.fl_fragment_container ? 1 : 0;
        }
        return n;
    }

    @Test
    public void startShowsTheAssetsTabsOnTheDefaultTab() throws Exception {
        // a stored net config is not used while logged out
        TabManger.setNetConfig("{'PRD_url':'" + base + "','selectedKey':'mine','tabBar':{'home':" + HOME
                + ",'mine':{'label':'M','flag':'mine','defaultImage':'mine','url':'/m'}}}");
        MainActivity main = startMain(false);
        assertEquals("首页* 销售 团队 资讯 我的", labels(main));
        // An asset page URL is the assets base, then the page path, then the tab's key, here home.
        assertEquals(ASSETS_BASE + PAGES + "home", loaded(fragment(main, HomeFragment.class, true)));
    }

    @Test
    public void tabTapFallsBackLoggedOutAndLoadsEachTabLoggedIn() throws Exception {
        MainActivity main = startMain(false);
        // While logged out, tapping slot 3 leaves home shown and selected.
        tapTab(main, 3);
        assertNotNull(fragment(main, HomeFragment.class, true));
        assertEquals("首页* 销售 团队 资讯 我的", labels(main));

        setLogin(true);
        Class<?>[] types = {HomeFragment.class, SaleFragment.class, TeamFragment.class, NewsFragment.class, UserFragment.class};
        String[] pages = {"home", "sale", "team", "news", "mine"}, labels = {"首页", "销售", "团队", "资讯", "我的"};
        // Logged in with no net config stored, each tap loads that tab's asset page and marks its
        // label selected.
        for (int i = 4; i >= 0; i--) {
            tapTab(main, i);
            assertEquals(ASSETS_BASE + PAGES + pages[i], loaded(fragment(main, (Class<Fragment>) types[i], true)));
            assertTrue(labels(main).contains(labels[i] + "*"));
        }
    }

    @Test
    public void fullH5TabShowsItsRawUrl() throws Exception {
        // The right tab has fullH5 set to 1, so its url is loaded as it stands in a WebFragment,
        // even though its flag says news. The home tab's relative /h is joined to base.
        TabManger.setNetConfig("{'PRD_url':'" + base + "','selectedKey':'right','tabBar':{'home':" + HOME
                + ",'right':{'label':'R','flag':'news','defaultImage':'news','fullH5':'1','url':'http://other.example/raw'}}}");
        MainActivity main = startMain(true);
        // Only the two configured tabs show, and selectedKey picks the right one.
        assertEquals("H R*", labels(main));
        assertEquals("http://other.example/raw", loaded(fragment(main, WebFragment.class, true)));
        tapTab(main, 0);
        assertEquals(base + "/h", loaded(fragment(main, HomeFragment.class, true)));
    }

    @Test
    public void tabWithoutImageKeyIsShownWithTheLoginsOrTheDefaultIcons() throws Exception {
        TabManger.setNetConfig("{'PRD_url':'" + base + "','selectedKey':'home','tabBar':{'home':" + HOME
                + ",'mine':{'label':'M','flag':'mine','url':'/m'}}}");
        // The mine tab has no defaultImage. Both labels still show, first with one pair of login
        // icons and then with no icon config.
        TabIconBean icons = new TabIconBean();
        icons.setCheckIcons(Collections.singletonList("/icons/home_selected.png"));
        icons.setUnCheckIcons(Collections.singletonList("/icons/home.png"));
        TabManger.setIconsConfig(icons);
        assertEquals("H* M", labels(startMain(true)));
        // Destroys the first screen, so the second startMain builds a new one.
        closeMain();
        TabManger.setIconsConfig(null);
        assertEquals("H* M", labels(startMain(true)));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain(false);
        // The first back press only warns with a toast; a second press right after finishes the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginAndLogoutEventsRebuildTheTabs() throws Exception {
        MainActivity main = startMain(false);
        setLogin(true);
        TabManger.setNetConfig("{'PRD_url':'" + base + "','selectedKey':'home','tabBar':{'home':" + HOME
                + ",'mine':{'label':'M','flag':'mine','defaultImage':'mine','url':'/m'}}}");
        // Once the flag and net config are set, the login event rebuilds the open screen from the
        // net config while idle lets it run.
        EventBus.getDefault().post(new EventBusBundle("event_login_success", ""));
        idle();
        assertEquals("H* M", labels(main));
        assertEquals(2, tabFragments(main));

        // The logout event restores the five asset tabs and fragments and clears the stored login
        // flag.
        EventBus.getDefault().post(new EventBusBundle("event_logout", ""));
        idle();
        assertEquals("首页* 销售 团队 资讯 我的", labels(main));
        assertEquals(5, tabFragments(main));
        assertFalse(PreferenceKit.getSharedPreferenceAsBoolean(main, "insurance_user", "isLogin", false));
    }

    @Test
    public void copyBroughtToFrontLeavesTheLiveReactHostAndNothingOutlivesDestroy() throws Exception {
        MainActivity main = startMain(false);
        Object manager = MainActivity.mReactInstanceManager;
        // A second MainActivity created with FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes in onCreate.
        // Destroying it leaves the static React instance manager in place, still attached to the
        // first activity.
        ActivityController<MainActivity> copy = Robolectric.buildActivity(MainActivity.class,
                new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create();
        assertTrue(copy.get().isFinishing());
        copy.destroy();
        assertSame(manager, MainActivity.mReactInstanceManager);
        assertSame(main, MainActivity.mReactInstanceManager.getCurrentReactContext().getCurrentActivity());

        // Destroying the real main screen clears its static instance and context fields.
        closeMain();
        assertNull(MainActivity.mainInstance);
        assertNull(MainActivity.context);
    }
}
