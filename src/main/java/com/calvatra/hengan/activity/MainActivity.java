/*
 * Hosts the app's bottom-tab screen and creates the React Native instance manager that other
 * screens share through static fields. onCreate builds that manager. setTabData then turns the tab
 * configuration from TabManger into one fragment per tab, all in a single container with only the
 * selected one shown. Tab clicks go through a listener that sends logged-out users to the default
 * tab, and setCurrentItem swaps the visible fragment. Login and logout arrive as EventBus events
 * that rebuild the tabs, and mTabFlag and mEventFlag keep a repeated event from rebuilding twice.
 */
package com.calvatra.hengan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.jpush.android.api.JPushInterface;

import com.BV.LinearGradient.LinearGradientPackage;
import com.baidu.mobstat.StatService;
import com.calvatra.hengan.R;
import com.calvatra.hengan.base.BaseActivity;
import com.calvatra.hengan.base.BaseLazyFragment;
import com.calvatra.hengan.base.RNUtilModulePackage;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.fragment.HomeFragment;
import com.calvatra.hengan.fragment.NewsFragment;
import com.calvatra.hengan.fragment.SaleFragment;
import com.calvatra.hengan.fragment.TeamFragment;
import com.calvatra.hengan.fragment.UserFragment;
import com.calvatra.hengan.fragment.WebFragment;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.EventBusBundle;
import com.calvatra.hengan.util.PreferenceKit;
import com.calvatra.hengan.util.StatusBarUtils;
import com.calvatra.hengan.util.ToastUtils;
import com.calvatra.hengan.widget.ClienteleServicesFloatButton;
import com.calvatra.hengan.widget.tab.TabBar;
import com.calvatra.hengan.widget.tab.TabBean;
import com.calvatra.hengan.widget.tab.TabManger;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements DefaultHardwareBackBtnHandler so React can hand back presses it does not consume to
 * invokeDefaultOnBackPressed.
 */
public class MainActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {


    /**
     * Points at the live instance between onCreate and onDestroy; onDestroy nulls it only if it
     * still refers to this object.
     */
    public static Activity mainInstance = null;

    /**
     * MyReactActivity reads this directly to mount its own root view; it stays null until the
     * first onCreate here that gets past the brought-to-front check.
     */
    public static ReactInstanceManager mReactInstanceManager;
    public static Context context;

    /**
     * Native module packages registered with the React manager; onCreate calls this once for each
     * manager it builds.
     */
    protected List<ReactPackage> getPackages() {
        return Arrays.asList(
                new MainReactPackage(),
                new RNUtilModulePackage(),
                new LinearGradientPackage()
        );
    }


    /**
     * 碎片布局容器
     */
    private List<BaseLazyFragment> mFragmentList = new ArrayList<>();
    private FragmentManager mFragmentManager;
    /**
     * Index of the tab last shown through setCurrentItem; it starts at 0, and setTabData does not
     * change it.
     */
    private int mCurrentTab;
    /**
     * Login state the current tab set was built for; onMessageEvent compares it with the incoming
     * event to decide whether a rebuild is needed.
     */
    private boolean mTabFlag;
    private BaseLazyFragment currentFragment;
    /**
     * True until the first setTabData finishes; while it is true the default tab is selected, even
     * for a logged-in user.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A launch that only brought an existing task to the front closes this extra copy at once,
        // leaving the live copy's React manager alone. super.onCreate must still run first,
        // because Android throws if onCreate returns without calling it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

        //创建ReactInstanceManager
        context = this;
        // The manager is static so MyReactActivity can reuse it. Every onCreate that goes on builds
        // a new one. Developer support is off, so JS comes only from the bundled asset.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index")
                .setCurrentActivity(this)
                .addPackages(getPackages())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
        // Attaches this activity as the React host as soon as the manager exists.
        mReactInstanceManager.onHostResume(this);
        StatusBarUtils.setRootViewFitsSystemWindows(this, false);
        StatusBarUtils.setTranslucentStatus(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        super.onCreate(savedInstanceState);
        mainInstance = this;
        EventBus.getDefault().register(this);

        mFragmentManager = getSupportFragmentManager();

        /**
         * 初始化TabBar
         */
        mTabBar = (TabBar) findViewById(R.id.tabBar);
        mTabBar.setTabClickListener(new TabBar.OnTabClickListener() {

            boolean isUpdateUI = true; //第1个Tab是否需要刷新页面数据

            @Override
            public boolean tabClick(int position) {
                // Login state is read again from preferences on every click, so a change written
                // elsewhere takes effect on the next tap without any event.
                boolean isLogin = getLoginState();
                if (position == defaultIndex) {//如果点击的是第一Tab
                    isUpdateUI = true;
                } else {//如果点击的不是第一Tab
                    isUpdateUI = isLogin;
                }
                // Example with defaultIndex 3 and a logged-out user tapping tab 1: isUpdateUI
                // becomes false, mCurrentTab 0 differs from 1, so setCurrentItem(3) shows the
                // default tab and false is returned. Tapping the tab already shown skips the
                // switch entirely.
                if (mCurrentTab != position) {
                    if (isLogin) {
                        setCurrentItem(position);
                    } else {
                        setCurrentItem(defaultIndex);
                    }
                }
                // load() runs on the fragment at the tapped position, even when a logged-out tap
                // was redirected to the default tab.
                mFragmentList.get(position).load();
                DebugLog.d(String.format("TabClick position=%s|isUpdateUI=%s|isLogin=%s", position, isUpdateUI, isLogin));
                return isUpdateUI;
            }
        });

        // The first build uses the stored login state, and because isFirst is still true it opens
        // on the configured default tab.
        setTabData(mTabFlag = getLoginState());
        StatService.start(this); //百度统计
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the personal-center page if that is the tab showing when the activity becomes
        // visible again.
        updateMine();
        new ClienteleServicesFloatButton().initLifeCycle(this);
        try {
            // Moves the React host back to this activity from whichever activity last held it,
            // such as a MyReactActivity; an exception from either call is swallowed so onStart
            // still completes.
            mReactInstanceManager.onHostPause(mReactInstanceManager.getCurrentReactContext().getCurrentActivity());
            mReactInstanceManager.onHostResume(MainActivity.this);
        } catch (Exception e) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void bindViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering login events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        // The identity checks keep a newer MainActivity's static references intact when an older
        // copy is destroyed later.
        if (mainInstance == this) {
            mainInstance = null;
        }
        if (context == this) {
            context = null;
        }
    }

    //连续两次的时间差
    private long exitTime = 0;
    /**
     * Key of the last login or logout event that rebuilt the tabs; null until the first such
     * event.
     */
    private String mEventFlag;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two back presses less than 2000 ms apart close the activity. Example: a first press
            // at 10000 ms shows the toast and stores 10000; a press at 11500 finishes, while a
            // press at 12500 shows the toast again. Returning true consumes the key, so default
            // back handling never runs here.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showMessage("再按一次退出程序");
                exitTime = System.currentTimeMillis();

            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onMessageEvent(EventBusBundle event) {
        mTabBar = (TabBar) findViewById(R.id.tabBar);
        DebugLog.d("onMessageEvent key=" + event.getKey());
        // The event key must be non-null, since equals is called on it.
        if (event.getKey().equals("event_logout")) {
            // Logout always clears the network config, the user and activity preferences, the
            // global request headers and the push alias, even when the tab rebuild below is
            // skipped.
            TabManger.setNetConfig("");
            PreferenceKit.clearSharedPreference(this, "insurance_user");
            PreferenceKit.clearSharedPreference(this, "hrinsurance_activity");
            Param.HEADERS = null;
            JPushInterface.deleteAlias(this, 0);
            // The tabs are rebuilt only when they were built for a logged-in user and the last
            // rebuild was not already a logout, so a second logout event in a row changes nothing.
            if (!"event_logout".equals(mEventFlag) && mTabFlag) {
                setTabData(false);
                mEventFlag = "event_logout";
            }

        } else if (event.getKey().equals("event_login_success")) {
            // Mirror of the logout check: after a logout rebuild the flag is "event_logout" and
            // mTabFlag is false, so a login event rebuilds once and a repeat is ignored.
            if (!"event_login_success".equals(mEventFlag) && !mTabFlag) {
                setTabData(true); //重新加载Tab设置
                mEventFlag = "event_login_success";
            }

        }
    }

    /**
     * Starts at 3 and is replaced by TabManger.getSelectIndex in every setTabData, which onCreate
     * runs before any tab click can read it.
     */
    private int defaultIndex = 3;

    /**
     * 点击登录\退出  设置Tab数据
     * isLogin 是否已登录， true为已登录，刷新数据
     */
    public void setTabData(boolean isLogin) {
        mTabFlag = isLogin;
        DebugLog.d("setTabData mTabFlag=" + mTabFlag);
        TabBean tabData = TabManger.getTabConfig();
        defaultIndex = TabManger.getSelectIndex();

        DebugLog.d("defaultIndex=" + defaultIndex);
        TabBean.TabBar tabList = tabData.getTabBar();
        // Old fragments are removed, each in its own transaction, before the list is rebuilt, so
        // the container never holds two tab sets.
        for (BaseLazyFragment old : mFragmentList) { //移除上次的碎片布局
            mFragmentManager.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        mFragmentList.clear();
        // Tabs are added in the fixed order home, left, mid, right, mine, and any slot the config
        // leaves null is skipped, so later indices shift down. Example: with no mid slot, right
        // sits at 2 and mine at 3.
        if (null != tabList) { //根据设置项添加碎片布局
            if (null != tabList.getHome()) {
                mFragmentList.add(getFragment(tabList.getHome()));
            }
            if (null != tabList.getLeft()) {
                mFragmentList.add(getFragment(tabList.getLeft()));
            }
            if (null != tabList.getMid()) {
                mFragmentList.add(getFragment(tabList.getMid()));
            }
            if (null != tabList.getRight()) {
                mFragmentList.add(getFragment(tabList.getRight()));
            }
            if (null != tabList.getMine()) {
                mFragmentList.add(getFragment(tabList.getMine()));
                // mineIndex is written only when a mine slot exists; otherwise it keeps its
                // previous value.
                mineIndex = mFragmentList.size() - 1;
            }
        }

        int clickItem = defaultIndex;
        // A login after the first build opens index 0; the first build and any logout open
        // defaultIndex.
        if (!isFirst && isLogin) { //不是第一次打开程序 且 已经登录
            clickItem = 0;
        }

        DebugLog.d("clickItem=" + clickItem);
        // clickItem must be a valid index into the rebuilt list, or get throws
        // IndexOutOfBoundsException.
        currentFragment = mFragmentList.get(clickItem);

        for (int i = 0; i < mFragmentList.size(); i++) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            BaseLazyFragment fragment = mFragmentList.get(i);
            // Only the selected fragment is told to load its web view up front.
            fragment.setLoadWeb(i == clickItem); //默认选择的页面需要加载WebView
            if (i != clickItem) {
                // Every other fragment is added and hidden in one transaction, so it is registered
                // with the manager but not visible.
                transaction.add(R.id.fl_fragment_container, fragment);
                transaction.hide(fragment).commitAllowingStateLoss();
            }

        }
        // The selected fragment is added last and shown, and it becomes currentFragment for the
        // next setCurrentItem.
        mFragmentManager.beginTransaction().add(R.id.fl_fragment_container, currentFragment)
                .show(currentFragment).commitAllowingStateLoss();
        mTabBar.setTabConfig(tabData);
        mTabBar.setClickItem(clickItem);
        isFirst = false;

    }

    private TabBar mTabBar;
    /**
     * -1 means no mine tab; updateMine compares this with mCurrentTab.
     */
    private int mineIndex = -1; //个人中心页面索引

    /**
     * switch fragment
     */
    private void setCurrentItem(int index) {
        mCurrentTab = index;
        BaseLazyFragment fragment = mFragmentList.get(index);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // A fragment not yet attached is added, tagged with its index, in the same transaction
        // that hides the current one; an attached fragment is only shown.
        if (!fragment.isAdded() && fragment.getFragmentManager() == null) { //Fragment没有映射上 要添加
            ft.hide(currentFragment)
                    .add(R.id.fl_fragment_container, fragment, String.valueOf(index))
                    .show(fragment)
                    .commitAllowingStateLoss();
        } else {
            ft.hide(currentFragment)
                    .show(fragment)
                    .commitAllowingStateLoss();
        }

        /**
         * 刷新个人中心数据
         */
        updateMine();
        currentFragment = fragment;
    }

    private BaseLazyFragment getFragment(TabBean.TabItem tabInfo) {
        // Returns null for a null item; setTabData only passes items it has checked for null.
        if (null == tabInfo) {
            return null;
        }
        String tabFlag = tabInfo.getFlag();
        // Only the exact string "1" marks a full H5 tab, whose URL is used as given; any other
        // value goes through the flag switch with TabManger's base URL prefixed.
        boolean isFullH5 = "1".equals(tabInfo.getFullH5());
        String url = tabInfo.getUrl();

        DebugLog.d(String.format("getFragment tabFlag=%s|isFullH5=%s|webUrl=%s", tabFlag, isFullH5, url));

        if (isFullH5) {
            WebFragment fragment = new WebFragment();
            fragment.setFragmentTag(tabFlag);
            fragment.setWebUrl(url);
            return fragment;
        } else {
            String tabUrl = TabManger.getTabBaseUrl() + tabInfo.getUrl();
            // tabFlag must be non-null here, since switching on a null String throws
            // NullPointerException; an unrecognised flag falls back to a plain WebFragment.
            switch (tabFlag) {
                case "home":
                    HomeFragment homeFragment = new HomeFragment();
                    homeFragment.setFragmentTag(tabFlag);
                    homeFragment.setWebUrl(tabUrl);
                    return homeFragment;
                case "sale":
                    SaleFragment saleFragment = new SaleFragment();
                    saleFragment.setFragmentTag(tabFlag);
                    saleFragment.setWebUrl(tabUrl);
                    return saleFragment;
                case "team":
                    TeamFragment teamFragment = new TeamFragment();
                    teamFragment.setFragmentTag(tabFlag);
                    teamFragment.setWebUrl(tabUrl);
                    return teamFragment;
                case "news":
                    NewsFragment newsFragment = new NewsFragment();
                    newsFragment.setFragmentTag(tabFlag);
                    newsFragment.setWebUrl(tabUrl);
                    return newsFragment;
                case "mine":
                    UserFragment userFragment = new UserFragment();
                    userFragment.setFragmentTag(tabFlag);
                    userFragment.setWebUrl(tabUrl);
                    return userFragment;
                default:
                    WebFragment fragment = new WebFragment();
                    fragment.setFragmentTag(tabFlag);
                    fragment.setWebUrl(tabUrl);
                    return fragment;
            }
        }
    }

    /**
     * 刷新个人中心数据
     */
    private void updateMine() {
        // Posts "event_main_update" only when a mine tab exists and is the tab shown; on any other
        // tab nothing happens.
        if (mineIndex >= 0 && mineIndex == mCurrentTab) { //当前进入个人中心，需要刷新数据
            EventBus.getDefault().post(new EventBusBundle("event_main_update", ""));
        }
    }

    /**
     * 获取登录状态
     */
    private boolean getLoginState() {
        // Reads the "isLogin" flag from the "insurance_user" preferences with false as default;
        // the logout paths clear that file, which turns it back to false.
        return PreferenceKit.getSharedPreferenceAsBoolean(this, "insurance_user", "isLogin", false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the visible fragment, and currentFragment is null until setTabData
        // first runs.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * ReactNative不处理返回键时调用，交给系统处理
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
