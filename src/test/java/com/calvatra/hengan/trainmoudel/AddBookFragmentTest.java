/*
 * Drives the add-course path from the training bookcase through the catalog tree to a course's
 * browse screen. It then downloads that course and checks the reloaded shelf. Two more cases make
 * the catalog load come back empty: one stops the backend, the other strips the agent's channel
 * from the running backend's user record. Loads arrive asynchronously, so each step polls with
 * waitFor before reading rows.
 */
package com.calvatra.hengan.trainmoudel;

import android.view.View;

import com.calvatra.hengan.R;
import com.calvatra.hengan.trainmoudel.fragment.AddBookFragment;
import com.calvatra.hengan.trainmoudel.fragment.BookBrowseFragment;
import com.calvatra.hengan.trainmoudel.fragment.TrainHomeFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddBookFragmentTest extends TrainTest {

    @Test
    public void addsCourseFromCatalogTreeToShelf() throws Exception {
        // The bookcase starts with two rows: the one shelf course and the add tile at position 1.
        // After the add, the new course takes position 1 and the tile moves to 2.
        waitFor(() -> list(R.id.rv_books).getAdapter().getItemCount() == 2);
        assertEquals("重疾险产品基础", rowText(R.id.rv_books, 0, R.id.tv_book_name));
        tap(row(R.id.rv_books, 1)); // the add tile
        waitFor(() -> top() instanceof AddBookFragment && list(R.id.rv_course).getAdapter().getItemCount() == 2);
        assertEquals("销售技能", rowText(R.id.rv_course, 1, R.id.tv_course_name));
        // The root holds two entries. Row 1 is a folder, so the same AddBookFragment stays on top
        // and reloads its list with that folder's two children.
        tap(row(R.id.rv_course, 1)); // a folder goes one level deeper
        waitFor(() -> list(R.id.rv_course).getAdapter().getItemCount() == 2);
        assertEquals("合规培训", rowText(R.id.rv_course, 0, R.id.tv_course_name));
        assertEquals("销售礼仪", rowText(R.id.rv_course, 1, R.id.tv_course_name));
        tap(row(R.id.rv_course, 1)); // a course opens browse
        waitFor(() -> top() instanceof BookBrowseFragment && list(R.id.rv_courses).getAdapter().getItemCount() == 2);
        assertEquals("销售礼仪", text(R.id.tv_title));
        assertEquals("面访礼仪与沟通技巧。", text(R.id.tv_book_desc));

        // performClick is used instead of tap because tap idles the main looper; the progress row
        // is checked before that, while the download is still running.
        view(R.id.stv_download).performClick(); // on Wi-Fi it starts at once, showing its progress
        assertEquals(View.VISIBLE, view(R.id.ll_progress).getVisibility());
        waitFor(() -> view(R.id.ll_progress).getVisibility() == View.GONE && view(R.id.stv_download).getVisibility() == View.GONE);

        // updateAgentCourse put it on the backend's shelf, which the bookcase reloads
        train.getSupportFragmentManager().popBackStackImmediate(null, 1);
        waitFor(() -> top() instanceof TrainHomeFragment && list(R.id.rv_books).getAdapter().getItemCount() == 3);
        assertEquals("销售礼仪", rowText(R.id.rv_books, 1, R.id.tv_book_name));
    }

    @Test
    public void catalogUnreachableShowsNoCourses() throws Exception {
        waitFor(() -> list(R.id.rv_books).getAdapter().getItemCount() == 2);
        // Stopping the backend after the bookcase has loaded makes only the catalog request fail,
        // which leaves a single empty row in place of the two folders.
        BackendServer.stop();
        tap(row(R.id.rv_books, 1));
        waitFor(() -> top() instanceof AddBookFragment && list(R.id.rv_course).getAdapter().getItemCount() == 1);
        assertEquals("暂无课程", rowText(R.id.rv_course, 0, R.id.tv_empty));
        // With an empty catalog, the search button only shows a toast, and the add screen stays on
        // top.
        tap(view(R.id.tv_search));
        assertEquals("暂无课程", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof AddBookFragment);
    }

    @Test
    public void noTrainingChannelShowsNoCourses() throws Exception {
        waitFor(() -> list(R.id.rv_books).getAdapter().getItemCount() == 2);
        // Reaches into the running BackendServer's user map and edits A0001's stored record. The
        // bookcase has already loaded, so only the next request sees the change.
        Map<String, JsonObject> users = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(BackendServer.class, "running"), "users");
        users.get("A0001").getAsJsonArray("channels").remove(0); // the agent is in no channel
        tap(row(R.id.rv_books, 1));
        waitFor(() -> top() instanceof AddBookFragment && list(R.id.rv_course).getAdapter().getItemCount() == 1);
        assertEquals("暂无课程", rowText(R.id.rv_course, 0, R.id.tv_empty));
        // The latest dialog must be closed, so an empty channel list ends the load instead of
        // leaving a dialog up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
