/*
 * Exercises the bookcase edit mode: toggling selection, delete with nothing selected, check-all,
 * and cancel and confirm in the delete dialog. It then checks the emptied shelf's text, bottom bar
 * and edit action. A second case recreates the activity and checks that it holds one bookcase
 * fragment.
 */
package com.calvatra.hengan.trainmoudel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.calvatra.hengan.R;
import com.calvatra.hengan.trainmoudel.fragment.TrainHomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class TrainHomeFragmentTest extends TrainTest {

    @Test
    public void deletesSelectedCourseFromShelf() throws Exception {
        waitFor(() -> list(R.id.rv_books).getAdapter().getItemCount() == 2);
        assertEquals("您已经阅读了0篇培训资料，阅读时长0分钟", text(R.id.tv_read_desc));
        tap(view(R.id.tv_right_edit));
        assertEquals("完成", text(R.id.tv_right_edit));
        assertEquals(View.VISIBLE, row(R.id.rv_books, 0).findViewById(R.id.iv_choose).getVisibility());

        // nothing selected: a course tapped twice is unselected again
        tap(view(R.id.iv_del_book));
        assertEquals("请先选择要删除的资料", ShadowToast.getTextOfLatestToast());
        tap(row(R.id.rv_books, 0));
        tap(row(R.id.rv_books, 0));
        tap(view(R.id.iv_del_book));
        // Null means no confirm dialog was created: with the course deselected again, delete only
        // toasts.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // check all, then cancel keeps the course
        tap(view(R.id.iv_check_all));
        tap(view(R.id.iv_del_book));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除？", shadowOf(confirm).getMessage().toString());
        tap(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(confirm.isShowing());
        // Both rows remain after cancel, so nothing was removed.
        assertEquals(2, list(R.id.rv_books).getAdapter().getItemCount());

        tap(view(R.id.iv_del_book));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // the shelf reloaded from the backend holds only the add tile
        waitFor(() -> "您还未添加过课程，开始学习吧！".equals(text(R.id.tv_read_desc)));
        assertEquals(1, list(R.id.rv_books).getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.rl_bottom).getVisibility());
        assertEquals("编辑", text(R.id.tv_right_edit));
        // With an empty shelf, edit mode is left and the edit action can no longer be tapped.
        assertFalse(view(R.id.tv_right_edit).isClickable());
    }

    @Test
    public void recreatedTrainingKeepsOneBookcase() throws Exception {
        waitFor(() -> list(R.id.rv_books).getAdapter().getItemCount() == 2);
        // recreate rebuilds the activity, and train is re-pointed so the helpers read the new
        // instance.
        train = controller.recreate().get(); // e.g. after a rotation
        waitFor(() -> list(R.id.rv_books).getAdapter().getItemCount() == 2);
        // The restored fragment manager keeps its fragments, so a second bookcase added on create
        // would make this count 2.
        assertEquals(1, train.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof TrainHomeFragment).count());
    }
}
