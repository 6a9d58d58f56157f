/*
 * Resolves the bottom tab bar's configuration and icons, storing each piece as a JSON string
 * through PreferenceKit and parsing it with fastjson into TabBean or TabIconBean. A default config
 * is seeded from the bundled tab_config.json asset and cached. A network config and an icon config
 * come in through the setters and count only while the "isLogin" preference flag is true.
 * getTabConfig chooses between network and default config, and getSelectIndex reads from it.
 * getTabIconMap gives each tab item a selected/unselected StateListDrawable, built from downloaded
 * file paths or from bundled mipmap resources. No state is kept in fields: every call re-reads
 * preferences and re-parses JSON.
 */
package com.calvatra.hengan.widget.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ResourceUtils;
import com.calvatra.hengan.R;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.util.DebugLog;
import com.calvatra.hengan.util.PreferenceKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TabManger {

    /**
     * Keys passed to PreferenceKit for the three stored JSON strings: default config, network
     * config and icon config.
     */
    private static final String TAB_DEFAULT_CONFIG = "tab_default_config";
    private static final String TAB_NET_CONFIG = "tab_net_config";

    private static final String TAB_ICONS_CONFIG = "tab_icons_config";

    /**
     * The asset is read only when no default is cached, and its text is then written back
     * unchanged. After that the cached copy wins, so an edited asset is not seen until that
     * preference is cleared.
     */
    public static TabBean getDefaultConfig() {
        String defaultConfig = PreferenceKit.getCommonSP(TAB_DEFAULT_CONFIG, null);
        if (TextUtils.isEmpty(defaultConfig)) {
            // 读取assets文件夹下的配置文件
            defaultConfig = ResourceUtils.readAssets2String("tab_config.json");
            PreferenceKit.setCommonSP(TAB_DEFAULT_CONFIG, defaultConfig);
        }
        return JSON.parseObject(defaultConfig, TabBean.class);
    }

    public static TabBean getNetConfig() {
        String netConfig = PreferenceKit.getCommonSP(TAB_NET_CONFIG, null);
        // An absent or empty value means no network config, and callers then fall back to the
        // default config.
        if (TextUtils.isEmpty(netConfig)) return null;
        return JSON.parseObject(netConfig, TabBean.class);
    }

    public static void setNetConfig(String netConfig) {
        PreferenceKit.setCommonSP(TAB_NET_CONFIG, netConfig);
    }

    public static TabIconBean getIconsConfig() {
        String iconsConfig = PreferenceKit.getCommonSP(TAB_ICONS_CONFIG, null);
        if (TextUtils.isEmpty(iconsConfig)) return null;
        return JSON.parseObject(iconsConfig, TabIconBean.class);
    }

    public static void setIconsConfig(TabIconBean bean) {
        // A null bean is stored as null rather than being serialized.
        String iconsConfig = bean == null ? null : JSON.toJSONString(bean);
        PreferenceKit.setCommonSP(TAB_ICONS_CONFIG, iconsConfig);
    }

    /**
     * Maps selectedKey to a position among the tabs that are present, in the fixed order home,
     * left, mid, right, mine, skipping absent slots. Example: with only home, mid and mine present
     * and selectedKey "mine", the list is [home, mid, mine] and the result is 2. An unknown or
     * null key makes indexOf return -1, which is clamped to 0.
     */
    public static int getSelectIndex() {
        String selectedKey = getTabConfig().getSelectedKey();
        List<String> tabs = new ArrayList<>();
        TabBean.TabBar tabBar = getTabConfig().getTabBar();
        if (tabBar != null) {
            if (tabBar.getHome() != null) tabs.add("home");
            if (tabBar.getLeft() != null) tabs.add("left");
            if (tabBar.getMid() != null) tabs.add("mid");
            if (tabBar.getRight() != null) tabs.add("right");
            if (tabBar.getMine() != null) tabs.add("mine");
        }
        return Math.max(tabs.indexOf(selectedKey), 0);
    }

    public static String getTabBaseUrl() {
        TabBean tabConfig = getLoginState() && getNetConfig() != null ? getNetConfig() : getDefaultConfig();
        // The build's env_tag string resource selects the URL. Only "UAT" gives the UAT URL; "PRD"
        // and any other value give the production URL.
        switch (getContext().getResources().getString(R.string.env_tag)) {
            case "UAT":
                return tabConfig.getUatUrl();
            case "PRD":
            default:
                return tabConfig.getPrdUrl();
        }
    }

    public static TabBean getTabConfig() {
        // The network config needs both a logged-in user and a stored network config; otherwise
        // the asset-backed default is returned.
        boolean user_config = getLoginState() && getNetConfig() != null;
        DebugLog.d("User Net Config?" + user_config);
        return user_config ? getNetConfig() : getDefaultConfig();
    }

    /**
     * Returns a map keyed by the five slot names. Each present item gets its drawable from its
     * defaultImage key, and an absent slot maps to null, so callers can test a slot by key. If the
     * bar itself is null, the map is empty. The items are the objects held inside tabBean, so they
     * are changed in place.
     */
    public static Map<String, TabBean.TabItem> getTabIconMap(TabBean tabBean) {
        Map<String, TabBean.TabItem> tabMap = new HashMap<>();
        TabBean.TabBar bar = tabBean.getTabBar();
        if (bar != null) {
            if (bar.getHome() != null) {
                TabBean.TabItem tabItem = bar.getHome();
                tabItem.setListDrawable(getTabIcon(tabItem.getDefaultImage()));
                tabMap.put("home", tabItem);
            } else {
                tabMap.put("home", null);
            }
            if (bar.getLeft() != null) {
                TabBean.TabItem tabItem = bar.getLeft();
                tabItem.setListDrawable(getTabIcon(tabItem.getDefaultImage()));
                tabMap.put("left", tabItem);
            } else {
                tabMap.put("left", null);
            }
            if (bar.getMid() != null) {
                TabBean.TabItem tabItem = bar.getMid();
                tabItem.setListDrawable(getTabIcon(tabItem.getDefaultImage()));
                tabMap.put("mid", tabItem);
            } else {
                tabMap.put("mid", null);
            }
            if (bar.getRight() != null) {
                TabBean.TabItem tabItem = bar.getRight();
                tabItem.setListDrawable(getTabIcon(tabItem.getDefaultImage()));
                tabMap.put("right", tabItem);
            } else {
                tabMap.put("right", null);
            }
            if (bar.getMine() != null) {
                TabBean.TabItem tabItem = bar.getMine();
                tabItem.setListDrawable(getTabIcon(tabItem.getDefaultImage()));
                tabMap.put("mine", tabItem);
            } else {
                tabMap.put("mine", null);
            }
        }

        return tabMap;
    }

    public static StateListDrawable getTabIcon(String key) {
        // Downloaded icons are used only when the user is logged in and the icon config has both
        // path lists; otherwise the bundled mipmaps for the key are used.
        boolean user_icon_config = getLoginState() && getNetIconVerify();
        DebugLog.d("User Net TabIcon?" + user_icon_config);
        return user_icon_config ? getNetIcon(key) : getDefaultIcon(key);
    }

    /**
     * Looks in each path list for entries containing the key, and the last match wins. Example:
     * key "sale" with check icons ["/a/home_on.png", "/a/sale_on.png"] yields "/a/sale_on.png".
     * With no match, the path stays empty.
     */
    private static StateListDrawable getNetIcon(String key) {
        if (getNetIconVerify() && getIconsConfig() != null) {
            List<String> selectList = getIconsConfig().getCheckIcons();
            List<String> unSelectList = getIconsConfig().getUnCheckIcons();
            String selectPath = "";
            String unSelectPath = "";
            // A tab with no image key matches no icon.
            for (String s : selectList) {
                if (key != null && s.contains(key)) selectPath = s;
            }
            for (String s : unSelectList) {
                if (key != null && s.contains(key)) unSelectPath = s;
            }
            return drawableSelector(getDrawableFromPath(selectPath), getDrawableFromPath(unSelectPath));
        }
        return null;
    }

    /**
     * Maps the known image keys "sale", "team", "news", "mine" and "home" to pairs of bundled
     * selected/unselected mipmaps.
     */
    private static StateListDrawable getDefaultIcon(String key) {
        int selected = 0;
        int unSelect = 0;
        // A tab with no image key gets the home icon, as an unknown key does.
        switch (key == null ? "" : key) {
            case "sale":
                selected = R.mipmap.tab_sale_selected;
                unSelect = R.mipmap.tab_sale;
                break;
            case "team":
                selected = R.mipmap.tab_team_selected;
                unSelect = R.mipmap.tab_team;
                break;
            case "news":
                selected = R.mipmap.tab_news_selected;
                unSelect = R.mipmap.tab_news;
                break;
            case "mine":
                selected = R.mipmap.tab_mine_selected;
                unSelect = R.mipmap.tab_mine;
                break;
            case "home":
            default:
                selected = R.mipmap.tab_home_selected;
                unSelect = R.mipmap.tab_home;
                break;
        }
        return drawableSelector(getDrawableFromId(selected), getDrawableFromId(unSelect));
    }

    private static boolean getNetIconVerify() {
        TabIconBean iconsConfig = getIconsConfig();
        return iconsConfig != null && iconsConfig.getCheckIcons() != null && iconsConfig.getUnCheckIcons() != null;
    }

    /**
     * The selected state is added first and the not-selected state second. A StateListDrawable
     * shows the first state that matches, so a selected view gets the first drawable.
     */
    private static StateListDrawable drawableSelector(Drawable selected, Drawable unSelect) {
        StateListDrawable listDrawable = new StateListDrawable();
        listDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        listDrawable.addState(new int[]{-android.R.attr.state_selected}, unSelect);
        return listDrawable;
    }

    private static Drawable getDrawableFromId(int resId) {
        // Resolved against the application context's theme, so theme-dependent drawables follow
        // the app theme.
        return ResourcesCompat.getDrawable(getContext().getResources(), resId, getContext().getTheme());
    }

    private static Drawable getDrawableFromPath(String path) {
        return Drawable.createFromPath(path);
    }

    private static boolean getLoginState() {
        // The flag is read from the "insurance_user" preference file and defaults to false, so
        // before any login both network configs are ignored.
        return PreferenceKit.getSharedPreferenceAsBoolean(getContext(), "insurance_user", "isLogin", false);
    }

    private static Context getContext() {
        return InsuranceApplication.getContext();
    }
}
