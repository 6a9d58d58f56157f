package com.calvatra.hengan.widget.tab;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.util.PreferenceKit;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TabMangerTest extends AppTest {

    private static final String NET = "{\"PRD_url\":\"http://net\",\"selectedKey\":\"mine\",\"tabBar\":{"
            + "\"home\":{\"label\":\"H\",\"flag\":\"home\"},\"mine\":{\"label\":\"M\",\"flag\":\"mine\"}}}";

    @Test
    public void loggedOutUsesAssetsConfigEvenWithNetConfig() {
        TabManger.setNetConfig(NET);
        TabBean config = TabManger.getTabConfig();
        assertEquals("home", config.getSelectedKey());
        assertEquals(0, TabManger.getSelectIndex());
    }

    @Test
    public void loggedInUsesNetConfigAndIndexesSelectedKey() {
        PreferenceKit.setSharedPreferenceAsBoolean(InsuranceApplication.getContext(), "insurance_user", "isLogin", true);
        TabManger.setNetConfig(NET);
        assertEquals("http://net", TabManger.getTabBaseUrl());
        // home and mine are configured, so "mine" is the second tab
        assertEquals(1, TabManger.getSelectIndex());
    }
}
