/*
 * Opens search from the add-course screen. A keyword with no match yields the single empty row,
 * and a matching keyword yields one course that opens in browse.
 */
package com.calvatra.hengan.trainmoudel;

import android.widget.EditText;

import com.calvatra.hengan.R;
import com.calvatra.hengan.trainmoudel.fragment.AddBookFragment;
import com.calvatra.hengan.trainmoudel.fragment.BookBrowseFragment;
import com.calvatra.hengan.trainmoudel.fragment.SearchBookFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SearchBookFragmentTest extends TrainTest {

    private void search(String keyword) throws Exception {
        ((EditText) view(R.id.et_search)).setText(keyword);
        // On the search screen this button runs the query with the text just entered.
        tap(view(R.id.tv_search));
    }

    @Test
    public void searchesCatalogsAndOpensResult() throws Exception {
        waitFor(() -> list(R.id.rv_books).getAdapter().getItemCount() == 2);
        tap(row(R.id.rv_books, 1));
        waitFor(() -> top() instanceof AddBookFragment && list(R.id.rv_course).getAdapter().getItemCount() == 2);
        tap(view(R.id.tv_search));
        waitFor(() -> top() instanceof SearchBookFragment);

        search("没有的课程");
        // Checking for the empty view as well as the count keeps a single course row from passing
        // as the empty state.
        waitFor(() -> list(R.id.rv_course).getAdapter().getItemCount() == 1 && row(R.id.rv_course, 0).findViewById(R.id.tv_empty) != null);
        assertEquals("暂无课程", rowText(R.id.rv_course, 0, R.id.tv_empty));

        search("礼仪");
        // The wait ends once a course name row has replaced the empty row.
        waitFor(() -> row(R.id.rv_course, 0).findViewById(R.id.tv_course_name) != null);
        assertEquals(1, list(R.id.rv_course).getAdapter().getItemCount());
        assertEquals("销售礼仪", rowText(R.id.rv_course, 0, R.id.tv_course_name));
        tap(row(R.id.rv_course, 0));
        waitFor(() -> top() instanceof BookBrowseFragment && list(R.id.rv_courses).getAdapter().getItemCount() == 2);
        assertEquals("销售礼仪", text(R.id.tv_title));
    }
}
