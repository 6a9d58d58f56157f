/*
 * Covers the browse screen's download flow. On mobile data a confirm dialog guards the download:
 * cancel writes nothing, and confirm writes both course files under Param.BASE_COURSE_PATH. A file
 * deleted afterwards is fetched again when read. Further cases cover a course with no files and a
 * write failure, caused by a plain file standing where the course folder goes.
 */
package com.calvatra.hengan.trainmoudel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.calvatra.hengan.R;
import com.calvatra.hengan.constants.Param;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookBrowseFragmentTest extends TrainTest {

    @Test
    public void downloadsOnMobileDataAfterConfirmThenReads() throws Exception {
        openShelfCourse();
        assertEquals("重疾险产品基础", text(R.id.tv_title));
        // The same size figure, 0.0M, shows up again in the mobile-data warning.
        assertEquals("课程大小：0.0M", text(R.id.tv_course_size));
        File first = new File(Param.BASE_COURSE_PATH, "K001F1.pdf");
        File second = new File(Param.BASE_COURSE_PATH, "K001F2.pdf");

        // Replaces the single WIFI connection that openTraining set up with a MOBILE one, so the
        // download asks before it starts.
        network("MOBILE");
        tap(view(R.id.stv_download));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前处于移动网络环境，继续下载将消耗0.0M流量", shadowOf(ask).getMessage().toString());
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(View.VISIBLE, view(R.id.stv_download).getVisibility());
        assertFalse(first.exists());

        tap(view(R.id.stv_download));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> view(R.id.ll_progress).getVisibility() == View.GONE && view(R.id.stv_download).getVisibility() == View.GONE);
        // toasts counts every toast shown so far in the test, so the expected numbers here and
        // below are running totals.
        assertEquals(1, toasts("下载成功"));
        assertTrue(first.exists() && second.exists());

        // a file lost since is fetched again on read, and read on the next tap
        assertTrue(second.delete());
        // When a row's file is missing, its read button toasts and downloads the file again
        // instead of opening the reader. readFile then taps again to read it.
        tap(row(R.id.rv_courses, 1).findViewById(R.id.stv_read));
        assertEquals(1, toasts("本地暂无此文件，正在下载！"));
        waitFor(() -> toasts("下载成功") == 2 && second.exists());
        readFile(1);
        assertEquals("条款解读", text(R.id.tv_title));

        // the downloaded course opens as read, without its download button
        train.getSupportFragmentManager().popBackStackImmediate(null, 1);
        // Reopening from the shelf shows the course as already downloaded.
        openShelfCourse();
        assertEquals(View.GONE, view(R.id.stv_download).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.rv_courses, 0).findViewById(R.id.stv_read).getVisibility());
    }

    @Test
    public void courseWithoutFilesHasNothingToDownload() throws Exception {
        openCatalogCourse(0, 1); // 新人培训须知
        // The description arrives asynchronously; the test waits for it before checking that the
        // size row is hidden.
        waitFor(() -> "课件整理中。".equals(text(R.id.tv_book_desc)));
        assertEquals(View.GONE, view(R.id.tv_course_size).getVisibility());
        tap(view(R.id.stv_download));
        assertEquals("暂无课件可下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedWriteIsReported() throws Exception {
        openShelfCourse();
        // a file stands where the course folder goes, so the download cannot be written
        File folder = new File(Param.BASE_COURSE_PATH);
        folder.mkdirs();
        // openTraining has emptied the folder, and mkdirs makes sure it exists, so delete succeeds
        // and createNewFile can put a plain file at that path.
        assertTrue(folder.delete() && folder.createNewFile());
        try {
            tap(view(R.id.stv_download));
            waitFor(() -> toasts("下载失败") == 1);
            assertEquals(View.VISIBLE, view(R.id.stv_download).getVisibility());
        } finally {
            // Removes the file again; otherwise later tests' setup would find no folder to clear
            // and downloads there would fail.
            folder.delete();
        }
    }
}
