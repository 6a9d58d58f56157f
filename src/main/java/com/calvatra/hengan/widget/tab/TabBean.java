/*
 * Data model for the bottom tab configuration, with field annotations for both fastjson and Gson.
 * The top level holds environment URLs, the current key, a theme, a five-slot TabBar and an
 * untyped map. The nested classes hold the theme's color strings and the per-slot items. The
 * widget TabBar reads the TabTheme colors, and the label and drawable of each TabItem, when
 * setTabConfig is called.
 */
package com.calvatra.hengan.widget.tab;

import android.graphics.drawable.StateListDrawable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

/**
 * 底部数据模板
 */
public class TabBean implements Serializable {
    /**
     * Both annotations map the JSON key "UAT_url" onto this field, fastjson as an alternate name
     * and Gson as the serialized name, so either library fills it; the next two fields follow the
     * same pattern.
     */
    @JSONField(alternateNames = "UAT_url")
    @SerializedName(value = "UAT_url")
    private String uatUrl;
    @JSONField(alternateNames = "PRD_url")
    @SerializedName(value = "PRD_url")
    private String prdUrl;
    @SerializedName(value = "zip_url")
    @JSONField(alternateNames = "zip_url")
    private String zipUrl;
    private String selectedKey;//当前选中菜单的key
    private TabTheme theme;
    /**
     * This is the nested TabBean.TabBar slot holder, not the widget, because inside TabBean the
     * nested class hides the widget class of the same name.
     */
    private TabBar tabBar;
    /**
     * Raw Map, so neither key nor value types are checked at compile time.
     */
    private Map customerServicePersonnel;//在线客服人员

    public String getUatUrl() {
        return uatUrl;
    }

    public void setUatUrl(String uatUrl) {
        this.uatUrl = uatUrl;
    }

    public String getPrdUrl() {
        return prdUrl;
    }

    public void setPrdUrl(String prdUrl) {
        this.prdUrl = prdUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    public TabTheme getTheme() {
        return theme;
    }

    public void setTheme(TabTheme theme) {
        this.theme = theme;
    }

    public TabBar getTabBar() {
        return tabBar;
    }

    public void setTabBar(TabBar tabBar) {
        this.tabBar = tabBar;
    }

    public Map getCustomerServicePersonnel() {
        return customerServicePersonnel;
    }

    public void setCustomerServicePersonnel(Map customerServicePersonnel) {
        this.customerServicePersonnel = customerServicePersonnel;
    }

    @Override
    public String toString() {
        return "TabBean{" +
                "uatUrl='" + uatUrl + '\'' +
                ", prdUrl='" + prdUrl + '\'' +
                ", zipUrl='" + zipUrl + '\'' +
                ", selectedKey='" + selectedKey + '\'' +
                ", theme=" + theme +
                ", tabBar=" + tabBar +
                ", customerServicePersonnel=" + customerServicePersonnel +
                '}';
    }

    /**
     * Colors are kept as strings; TabBar.setThem converts and checks each one and uses a resource
     * color when the check fails, so such a value never reaches Color.parseColor.
     */
    public static class TabTheme {
        private String navigation;
        private String selectedColor;
        private String unselectedColor;

        public String getNavigation() {
            return navigation;
        }

        public void setNavigation(String navigation) {
            this.navigation = navigation;
        }

        public String getSelectedColor() {
            return selectedColor;
        }

        public void setSelectedColor(String selectedColor) {
            this.selectedColor = selectedColor;
        }

        public String getUnselectedColor() {
            return unselectedColor;
        }

        public void setUnselectedColor(String unselectedColor) {
            this.unselectedColor = unselectedColor;
        }
    }

    /**
     * One item per fixed slot, named like the TabConstant TAB_ITEM values that the widget uses as
     * view tags.
     */
    public static class TabBar {
        private TabItem home;
        private TabItem left;
        private TabItem mid;
        private TabItem right;
        private TabItem mine;

        public TabItem getHome() {
            return home;
        }

        public void setHome(TabItem home) {
            this.home = home;
        }

        public TabItem getLeft() {
            return left;
        }

        public void setLeft(TabItem left) {
            this.left = left;
        }

        public TabItem getMid() {
            return mid;
        }

        public void setMid(TabItem mid) {
            this.mid = mid;
        }

        public TabItem getRight() {
            return right;
        }

        public void setRight(TabItem right) {
            this.right = right;
        }

        public TabItem getMine() {
            return mine;
        }

        public void setMine(TabItem mine) {
            this.mine = mine;
        }
    }

    /**
     * One tab's data; the widget uses only label and listDrawable, and reads the other fields
     * nowhere in this code.
     */
    public static class TabItem {
        private String label;
        private String url;
        private String flag;
        private String defaultImage;
        private String fullH5;
        /**
         * The widget sets this on the slot's icon; a StateListDrawable follows the view's selected
         * state when it defines an entry for it.
         */
        private StateListDrawable listDrawable;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getDefaultImage() {
            return defaultImage;
        }

        public void setDefaultImage(String defaultImage) {
            this.defaultImage = defaultImage;
        }

        public String getFullH5() {
            return fullH5;
        }

        public void setFullH5(String fullH5) {
            this.fullH5 = fullH5;
        }

        public StateListDrawable getListDrawable() {
            return listDrawable;
        }

        public void setListDrawable(StateListDrawable listDrawable) {
            this.listDrawable = listDrawable;
        }
    }

}
