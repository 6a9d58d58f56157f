/*
 * Reads a downloaded catalog course's PDF and checks that the page is saved on leaving and that
 * the browse list's progress follows the page reached. It also checks that a non-PDF file opens in
 * the document reader. Other cases cover the audio play and pause icons and hiding and showing the
 * player bar. The last case checks that leaving releases the MediaPlayer and that rapid play,
 * pause and back crash no thread.
 */
package com.calvatra.hengan.trainmoudel;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calvatra.hengan.R;
import com.calvatra.hengan.trainmoudel.fragment.BookBrowseFragment;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReadBookFragmentTest extends TrainTest {

    private PDFView pdf() {
        return (PDFView) view(R.id.pdfView);
    }

    private int progress(int row) {
        // The progress bar in the browse list row at that position.
        return ((ProgressBar) row(R.id.rv_courses, row).findViewById(R.id.progress_read)).getProgress();
    }

    @Test
    public void readsPdfFromSavedPageUntilFinished() throws Exception {
        // 销售礼仪 (面访礼仪: a PDF of 3 pages, 4 minutes to read; 礼仪清单: a text file)
        openCatalogCourse(1, 1);
        waitFor(() -> list(R.id.rv_courses).getAdapter().getItemCount() == 2);
        download();

        readFile(0);
        waitFor(() -> pdf().getPageCount() == 3);
        assertEquals("面访礼仪", text(R.id.tv_title));
        assertEquals(0, pdf().getCurrentPage());
        pdf().jumpTo(1);
        // leaving saves the page, and the course reloads its progress from the backend
        tap(view(R.id.iv_back));
        // Reaching page index 1 of 3 gives 66, as two of three pages give 200 / 3 truncated.
        waitFor(() -> top() instanceof BookBrowseFragment && progress(0) == 66);
        // The file's 4 minutes still show as left at 66; after the last page they drop to 0.
        assertEquals("还差4分钟完成阅读任务", rowText(R.id.rv_courses, 0, R.id.tv_read_time));

        readFile(0);
        waitFor(() -> pdf().getPageCount() == 3);
        // Reopening starts at the page saved on the previous exit, not at 0.
        assertEquals(1, pdf().getCurrentPage());
        pdf().jumpTo(2); // the last page finishes it
        tap(view(R.id.iv_back));
        waitFor(() -> top() instanceof BookBrowseFragment && progress(0) == 100);
        assertEquals("还差0分钟完成阅读任务", rowText(R.id.rv_courses, 0, R.id.tv_read_time));

        // other file types open in the document reader, without bookmarks
        readFile(1);
        // Waits until the dialog shown while the file opens has closed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("礼仪清单", text(R.id.tv_title));
        assertEquals(View.VISIBLE, view(R.id.rl_x5_read).getVisibility());
        assertEquals(View.GONE, view(R.id.pdfView).getVisibility());
        assertEquals(View.GONE, view(R.id.tv_add_marks).getVisibility());
    }

    @Test
    public void playsAudioOfFile() throws Exception {
        openShelfCourse();
        download();
        readFile(0); // 产品基础, with audio
        // The play button becomes enabled once the player is ready; the 01:00 total comes from the
        // 60000 ms duration set by openTraining's media provider.
        waitFor(() -> view(R.id.iv_play).isEnabled());
        assertEquals("01:00", text(R.id.tv_all_time));
        assertEquals("产品基础", text(R.id.tv_course_name));
        ImageView play = (ImageView) view(R.id.iv_play);
        tap(play);
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(R.drawable.pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        tap(play);
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());

        tap(view(R.id.iv_hide));
        // Advances the looper clock by 400 ms so work posted by the hide runs before rl_play is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, view(R.id.rl_play).getVisibility());
        tap(view(R.id.iv_show));
        assertEquals(View.VISIBLE, view(R.id.rl_play).getVisibility());
        assertEquals(View.GONE, view(R.id.iv_show).getVisibility());
    }

    @Test
    public void leavingReleasesTheAudioPlayer() throws Exception {
        openShelfCourse();
        download();
        readFile(0); // left before playing
        waitFor(() -> view(R.id.iv_play).isEnabled());
        // Grabs the fragment's private player before leaving, since the fragment is gone from the
        // top afterwards.
        MediaPlayer player = ReflectionHelpers.getField(top(), "player");
        tap(view(R.id.iv_back));
        waitFor(() -> top() instanceof BookBrowseFragment);
        // END is the state a MediaPlayer reaches after release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // play, pause, play and back within a second: the first play's bar thread wakes after the
        // release, and no thread crashes
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads do not fail a JUnit test, so a default handler
        // collects them for the final assert.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        readFile(0);
        waitFor(() -> view(R.id.iv_play).isEnabled());
        // performClick with a manual idle is used instead of tap, because tap's 1 s debounce wait
        // would stretch the sequence past a second; with 100 ms between clicks the four clicks
        // span about 400 ms.
        for (int id : new int[]{R.id.iv_play, R.id.iv_play, R.id.iv_play, R.id.iv_back}) {
            view(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The 1.2 s wait gives the first play's bar thread time to wake after the player is
        // released.
        Thread.sleep(1200);
        // Restores the previous handler before asserting, so a failure does not leave the
        // collector installed for later tests.
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // Comparing the list's text makes a failure print the caught exceptions.
        assertEquals("[]", crashes.toString());
    }
}
