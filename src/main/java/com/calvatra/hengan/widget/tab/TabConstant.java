/*
 * String keys for the tab code: two environment names and three groups that name tab flags, icon
 * resources and layout slots. The TAB_ITEM values are the tags TabBar puts on each slot's views
 * and the keys it looks items up by. The three groups reuse "home" and "mine" as values.
 */
package com.calvatra.hengan.widget.tab;

/**
 * 定义常量
 */
public final class TabConstant {

    //请求环境
    public static final String TAB_ENV_UAT = "UAT";
    /**
     * "UAT" and "PRD" match the prefixes of TabBean's UAT_url and PRD_url keys.
     */
    public static final String TAB_ENV_PRD = "PRD";
    //标识
    public static final String TAB_FLAG_HOME = "home";
    public static final String TAB_FLAG_NEWS = "news";
    public static final String TAB_FLAG_TEAM = "team";
    public static final String TAB_FLAG_MINE = "mine";
    public static final String TAB_FLAG_SALE = "sale";
    //图标资源
    public static final String TAB_ICON_HOME = "home";
    public static final String TAB_ICON_NEWS = "news";
    public static final String TAB_ICON_TEAM = "team";
    public static final String TAB_ICON_MINE = "mine";
    public static final String TAB_ICON_SALE = "sale";
    //对应位置 MINE、LEFT、MID、RIGHT、HOME
    public static final String TAB_ITEM_HOME = "home";
    public static final String TAB_ITEM_LEFT = "left";
    public static final String TAB_ITEM_MID = "mid";
    public static final String TAB_ITEM_RIGHT = "right";
    public static final String TAB_ITEM_MINE = "mine";

}
