/*
 * Tests ReadPdfActivity, the PDF reader opened either from a page through the pdfReadFit bridge
 * call or straight from an intent, against the local backend that serves the files. open builds
 * the reader and waits until the PDFView has loaded both pages of the test PDF, and reader builds
 * the extras the activity reads. The tests cover the read-to-end countdown and its result reaching
 * the page, sharing the downloaded file to WeChat, and the toast after a failed download.
 */
package com.calvatra.hengan.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.wxapi.WeChatApp;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import backend.BackendServer;
import okio.Okio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReadPdfActivityTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A tap, then a frame (ButterKnife ignores a second tap within one frame). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs what the click posted, so the next assertion sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ReadPdfActivity open(Intent intent) throws Exception {
        ReadPdfActivity reader = Robolectric.buildActivity(ReadPdfActivity.class, intent).setup().get();
        PDFView pdf = reader.findViewById(R.id.pdfView);
        // The test PDF has two pages; polling the page count waits out the download and the
        // rendering.
        waitFor(() -> pdf.getPageCount() == 2);
        return reader;
    }

    /**
     * share goes into pdfCanShare as given: the share test passes "1" and taps the share button,
     * the failure test passes an empty string.
     */
    private Intent reader(String share) {
        return new Intent().putExtra("pdfName", "产品基础").putExtra("pdfBaseUrl", base + "/files/")
                .putExtra("pdfUrl", "k001_1.pdf").putExtra("pdfCanShare", share);
    }

    @Test
    public void pageOpensThePdfAndHearsWhenItIsReadToTheEnd() throws Exception {
        PrimaryWebActivity web = Robolectric.buildActivity(PrimaryWebActivity.class,
                new Intent().putExtra("intent_value", base + "/page")).setup().get();
        Page page = new Page(web.getWindow().getDecorView());
        // Asks for a 2-second countdown on a button labelled 我已阅读 and an onRead callback once the
        // PDF has been read.
        page.call("pdfReadFit", "{\"jsFunction\":\"onRead\",\"pdfName\":\"产品基础\",\"pdfBaseUrl\":\"" + base
                + "/files/\",\"pdfUrl\":\"k001_1.pdf\",\"time\":\"2\",\"btnTitle\":\"我已阅读\"}");
        // The bridge starts the reader for a result; its intent is built into an activity here,
        // then the result is handed back by hand below.
        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        ReadPdfActivity reader = open(request.intent);
        PDFView pdf = reader.findViewById(R.id.pdfView);
        assertEquals("产品基础", text(reader, R.id.tv_title));
        // No sharing was asked for, and the countdown button stays hidden while the first page is
        // shown.
        assertFalse(reader.findViewById(R.id.tv_right_share).isShown());
        assertFalse(reader.findViewById(R.id.stv_time).isShown());

        // Reaching the last page shows the countdown as 我已阅读(N s); going back hides it, and
        // returning shows it again.
        pdf.jumpTo(1);
        assertTrue(text(reader, R.id.stv_time).matches("我已阅读\\(\\d s\\)"));
        pdf.jumpTo(0);
        assertFalse(reader.findViewById(R.id.stv_time).isShown());
        pdf.jumpTo(1);
        assertTrue(reader.findViewById(R.id.stv_time).isShown());
        // Running the clock 2 seconds lets the countdown end, which leaves the plain label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("我已阅读", text(reader, R.id.stv_time));

        tap(reader, R.id.stv_time);
        assertTrue(reader.isFinishing());
        // Delivering the reader's result to the web activity makes the page get readFinish "1"
        // through onRead.
        shadowOf(web).receiveResult(request.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        assertEquals("1", page.callback("onRead").getJSONObject("nativeData").getString("readFinish"));
    }

    @Test
    public void sharesTheDownloadedFileToWeChatFriends() throws Exception {
        // Param keeps the storage folder of the first test run in this JVM; each test's app has its own
        Param.BASE_SHARE_PATH = new File(Environment.getExternalStorageDirectory(), Param.SHARE_PDF_PATH).getPath();
        // shareTitle is the title the WeChat message carries.
        ReadPdfActivity reader = open(reader("1").putExtra("shareTitle", "产品基础.pdf"));
        // without a countdown the button shows from the start
        assertTrue(reader.findViewById(R.id.stv_time).isShown());
        assertEquals("确定", text(reader, R.id.stv_time));
        WeChatApp.install(WeChatApp.PACKAGE);
        tap(reader, R.id.tv_right_share);
        Intent wx = WeChatApp.request(WeChatApp.PACKAGE);
        assertEquals("产品基础.pdf", wx.getStringExtra("_wxobject_title"));
        // Scene 0 is the WeChat SDK's session scene, sharing to a friend.
        assertEquals(0, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // WeChat reads the downloaded file through the app's file provider
        Uri file = Uri.parse(wx.getStringExtra("_wxfileobject_filePath"));
        try (InputStream in = reader.getContentResolver().openInputStream(file)) {
            // The bytes read back through the provider must equal the file the stub backend
            // served.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/k001_1.pdf")), Okio.buffer(Okio.source(in)).readByteArray());
        }
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // With the backend stopped the download fails, and the reader must toast 加载失败！.
        BackendServer.stop();
        Robolectric.buildActivity(ReadPdfActivity.class, reader("")).setup();
        waitFor(() -> "加载失败！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
