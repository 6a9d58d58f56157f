/*
 * Plain holder with no logic for two icon string lists, one for checked and one for unchecked
 * tabs; each list is null until it is set.
 */
package com.calvatra.hengan.widget.tab;

import java.util.List;

public class TabIconBean {
    private List<String> checkIcons;
    private List<String> unCheckIcons;

    public List<String> getCheckIcons() {
        return checkIcons;
    }

    public void setCheckIcons(List<String> checkIcons) {
        this.checkIcons = checkIcons;
    }

    public List<String> getUnCheckIcons() {
        return unCheckIcons;
    }

    public void setUnCheckIcons(List<String> unCheckIcons) {
        this.unCheckIcons = unCheckIcons;
    }
}
