/*
 * Adds a bookmark in each of the shelf course's two files, then opens the bookmark list from the
 * bookcase. It reads one mark at its saved page, deletes the other, and checks that a mark whose
 * file is gone is dropped. addMark waits for the PDF's pages and compares the success-toast count
 * against its value before the tap. openMarks pops back to the bookcase first.
 */
package com.calvatra.hengan.trainmoudel;

import com.calvatra.hengan.R;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.trainmoudel.fragment.BookBrowseFragment;
import com.calvatra.hengan.trainmoudel.fragment.BookMarksFragment;
import com.calvatra.hengan.trainmoudel.fragment.ReadBookFragment;
import com.calvatra.hengan.trainmoudel.fragment.TrainHomeFragment;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookMarksFragmentTest extends TrainTest {

    private PDFView pdf() {
        return (PDFView) view(R.id.pdfView);
    }

    private void addMark() throws Exception {
        // toasts returns a running total, so the count before the tap is the baseline to compare
        // against.
        int before = toasts("添加成功");
        // The add button is tapped only once the PDF has pages, so there is a page to mark.
        waitFor(() -> pdf().getPageCount() > 0);
        tap(view(R.id.tv_add_marks));
        waitFor(() -> toasts("添加成功") == before + 1);
    }

    private void openMarks() throws Exception {
        // Flag 1 pops the whole back stack, because the bookmark button sits on the bookcase.
        train.getSupportFragmentManager().popBackStackImmediate(null, 1);
        waitFor(() -> top() instanceof TrainHomeFragment);
        tap(view(R.id.tv_right_bookmarks));
        // A non-empty list is awaited; the empty state also has one row, which the last check
        // reads as text.
        waitFor(() -> top() instanceof BookMarksFragment && list(R.id.rv_book_marks).getAdapter().getItemCount() > 0);
    }

    @Test
    public void listsReadsAndDeletesBookmarks() throws Exception {
        openShelfCourse();
        download();
        readFile(0);
        waitFor(() -> pdf().getPageCount() > 0);
        pdf().jumpTo(1);
        addMark(); // on page 2; the reading is left on page 1
        pdf().jumpTo(0);
        tap(view(R.id.iv_back));
        waitFor(() -> top() instanceof BookBrowseFragment);
        readFile(1);
        addMark();

        openMarks(); // newest first
        assertEquals(2, list(R.id.rv_book_marks).getAdapter().getItemCount());
        assertEquals("重疾险产品基础", rowText(R.id.rv_book_marks, 0, R.id.tv_book_name));
        assertEquals("条款解读", rowText(R.id.rv_book_marks, 0, R.id.tv_kj_name));
        // Row 1 is the older mark, set on page index 1 of 产品基础. Opening it must land on that page,
        // not on page 0 where the reading was left.
        tap(row(R.id.rv_book_marks, 1).findViewById(R.id.stv_read));
        waitFor(() -> top() instanceof ReadBookFragment && pdf().getPageCount() == 2);
        assertEquals("产品基础", text(R.id.tv_title));
        assertEquals(1, pdf().getCurrentPage()); // the bookmark's page
        tap(view(R.id.iv_back));

        waitFor(() -> top() instanceof BookMarksFragment);
        // Deleting the newest mark, row 0, leaves only the 产品基础 one.
        tap(row(R.id.rv_book_marks, 0).findViewById(R.id.stv_del_book));
        waitFor(() -> toasts("删除成功") == 1);
        assertEquals(1, list(R.id.rv_book_marks).getAdapter().getItemCount());
        assertEquals("产品基础", rowText(R.id.rv_book_marks, 0, R.id.tv_kj_name));

        // a bookmark whose file is gone is dropped
        assertTrue(new File(Param.BASE_COURSE_PATH, "K001F1.pdf").delete());
        // With K001F1.pdf deleted, reading the mark toasts the loss and deletes the mark, which is
        // the second delete toast.
        tap(row(R.id.rv_book_marks, 0).findViewById(R.id.stv_read));
        assertEquals(1, toasts("文件丢失，请重新添加！"));
        waitFor(() -> toasts("删除成功") == 2);

        openMarks(); // the backend holds none
        assertEquals("暂无书签", rowText(R.id.rv_book_marks, 0, R.id.tv_empty));
    }
}
