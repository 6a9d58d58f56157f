package com.calvatra.hengan.trainmoudel;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.trainmoudel.fragment.AddBookFragment;
import com.calvatra.hengan.trainmoudel.fragment.BookBrowseFragment;
import com.calvatra.hengan.trainmoudel.fragment.ReadBookFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Training screens as UserFragment's training button opens them, logged in as A0001. */
public abstract class TrainTest extends AppTest {

    private static long lastTap;
    protected ActivityController<TrainActivity> controller;
    protected TrainActivity train;

    @Before
    public void openTraining() throws Exception {
        signIn("A0001", "123456");
        File[] old = new File(Param.BASE_COURSE_PATH).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete(); // downloads of earlier tests
        }
        network("WIFI");
        // the course audio, as the device's player would find it
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        controller = Robolectric.buildActivity(TrainActivity.class, new Intent(InsuranceApplication.getContext(), TrainActivity.class)).setup();
        train = controller.get();
    }

    @After
    public void closeTraining() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The only connected network, of the given type ("WIFI" or "MOBILE"). */
    protected static void network(String type) {
        ConnectivityManager cm = (ConnectivityManager) InsuranceApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 0, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", type);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), info);
    }

    /** The screen on top of rl_container. */
    protected Fragment top() {
        List<Fragment> all = train.getSupportFragmentManager().getFragments();
        int i = all.size() - 1;
        while (all.get(i).getView() == null) {
            i--;
        }
        return all.get(i);
    }

    protected View view(int id) {
        return top().getView().findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected RecyclerView list(int id) {
        return (RecyclerView) view(id);
    }

    /** The row at position of the top fragment's list id, laid out as on a phone screen. */
    protected View row(int id, int position) {
        View decor = train.getWindow().getDecorView();
        int exactly = View.MeasureSpec.EXACTLY;
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        decor.layout(0, 0, 1080, 1920);
        return list(id).findViewHolderForAdapterPosition(position).itemView;
    }

    protected String rowText(int list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Opens the shelf's first course (K001) in browse. */
    protected void openShelfCourse() throws Exception {
        waitFor(() -> list(R.id.rv_books).getAdapter().getItemCount() == 2);
        tap(row(R.id.rv_books, 0));
        waitFor(() -> top() instanceof BookBrowseFragment && list(R.id.rv_courses).getAdapter().getItemCount() == 2);
    }

    /** Opens the add tile, its catalog folder at row folder, then the course at row course. */
    protected void openCatalogCourse(int folder, int course) throws Exception {
        waitFor(() -> list(R.id.rv_books).getAdapter().getItemCount() == 2);
        tap(row(R.id.rv_books, 1));
        waitFor(() -> top() instanceof AddBookFragment && list(R.id.rv_course).getAdapter().getItemCount() == 2);
        tap(row(R.id.rv_course, folder));
        waitFor(() -> list(R.id.rv_course).getAdapter().getItemCount() == 2);
        tap(row(R.id.rv_course, course));
        waitFor(() -> top() instanceof BookBrowseFragment);
    }

    /** Downloads the browsed course on Wi-Fi. */
    protected void download() throws Exception {
        tap(view(R.id.stv_download));
        waitFor(() -> view(R.id.stv_download).getVisibility() == View.GONE && view(R.id.ll_progress).getVisibility() == View.GONE);
    }

    /** Reads the browsed course's file at row. */
    protected void readFile(int row) throws Exception {
        tap(row(R.id.rv_courses, row).findViewById(R.id.stv_read));
        waitFor(() -> top() instanceof ReadBookFragment);
    }

    /** How many toasts showed text, plain or in the app's image toast. */
    protected static int toasts(String text) {
        int n = 0;
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            View image = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_toast);
            String shown = image == null ? ReflectionHelpers.getField(shadowOf(toast), "text") : ((TextView) image).getText().toString();
            n += text.equals(shown) ? 1 : 0;
        }
        return n;
    }

    /**
     * Taps a view as a person would: after the screens' own click debounce (500 ms, rows 1 s) and
     * with a frame passed after it (ButterKnife drops a second click in the same frame).
     */
    protected static void tap(View view) throws InterruptedException {
        Thread.sleep(Math.max(0, lastTap + 1010 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
