/* Stand-in for React Native (not rebuilt: no renderer): the view-manager type packages name; none is used here. */
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
}
