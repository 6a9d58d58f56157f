/*
 * Checks the mine tab at index 4: selecting it runs the page's mainPageUpdate hook in
 * UserFragment's WebView and not in the home tab's, and its settings and training icons open
 * SettingActivity and TrainActivity.
 */
package com.calvatra.hengan.fragment;

import android.view.View;

import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.activity.MainScreenTest;
import com.calvatra.hengan.activity.SettingActivity;
import com.calvatra.hengan.trainmoudel.TrainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentTest extends MainScreenTest {

    @Test
    public void mineTabAsksItsPageToUpdate() throws Exception {
        MainActivity main = startMain(true);
        tapTab(main, 4);
        // The && guard makes the script a no-op on a page that defines no mainPageUpdate.
        assertEquals("window.mainPageUpdate&&window.mainPageUpdate()",
                shadowOf(web(fragment(main, UserFragment.class, true))).getLastEvaluatedJavascript());
        assertNull(shadowOf(web(fragment(main, HomeFragment.class, false))).getLastEvaluatedJavascript());
    }

    @Test
    public void settingsAndTrainingButtonsOpenTheirScreens() throws Exception {
        MainActivity main = startMain(true);
        tapTab(main, 4);
        View user = fragment(main, UserFragment.class, true).getView();
        tap(user.findViewById(R.id.iv_setting));
        assertEquals(SettingActivity.class.getName() + " null", started(main));
        tap(user.findViewById(R.id.home_iv_train));
        assertEquals(TrainActivity.class.getName() + " null", started(main));
    }
}
