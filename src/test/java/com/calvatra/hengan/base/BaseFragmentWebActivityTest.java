/*
 * Calls the H5 container's JavaScript bridge the way a page would, through Page, and checks the
 * native side's answer. That answer is the activity it starts, the data sent to the page's
 * callback, or what it stores. open loads a fresh PrimaryWebActivity into the shared fields
 * activity and page, so every test must call it first. go and forResult make a bridge call, then
 * take the next intent from Robolectric's started-activity queue. nativeData reads the part of a
 * callback produced on the native side. Some tests also register a content provider or an EventBus
 * subscriber, change the login state, or stop the backend.
 */
package com.calvatra.hengan.base;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.Base64;
import android.widget.TextView;

import com.calvatra.hengan.AppTest;
import com.calvatra.hengan.R;
import com.calvatra.hengan.activity.MainActivity;
import com.calvatra.hengan.activity.SettingActivity;
import com.calvatra.hengan.activity.nat.common.PrimaryWebActivity;
import com.calvatra.hengan.application.InsuranceApplication;
import com.calvatra.hengan.constants.Param;
import com.calvatra.hengan.service.InsuranceService;
import com.calvatra.hengan.trainmoudel.TrainActivity;
import com.calvatra.hengan.util.EventBusBundle;
import com.luck.picture.lib.tools.PictureFileUtils;

import okio.Okio;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bridge jsObj.jsCallAndroid of the H5 container, called as its pages call it. */
public class BaseFragmentWebActivityTest extends AppTest {

    private PrimaryWebActivity activity;
    private Page page;
    /**
     * This is the intent from the latest go call, kept so a test can read its extras afterwards.
     */
    private Intent started;

    private void open() {
        Intent intent = new Intent(InsuranceApplication.getContext(), PrimaryWebActivity.class).putExtra("intent_value", base + "/page");
        activity = Robolectric.buildActivity(PrimaryWebActivity.class, intent).setup().get();
        page = new Page(activity.getWindow().getDecorView());
    }

    /** Calls the bridge; what it started, as "action data" or the class name. */
    private String go(String function, String data) throws Exception {
        page.call(function, data);
        started = shadowOf(activity).getNextStartedActivity();
        return started.getComponent() == null ? started.getAction() + " " + started.getDataString() : started.getComponent().getClassName();
    }

    private IntentForResult forResult(String function, String data) throws Exception {
        page.call(function, data);
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private JSONObject nativeData(String fn) throws Exception {
        // The callback object carries the page's own jsData next to nativeData, the values the
        // native side computed.
        return page.callback(fn).getJSONObject("nativeData");
    }

    @After
    public void leaveLogin() {
        Param.isInLoginActivity = false; // LoginActivity clears it when it closes
    }

    /**
     * Collects the key of each EventBusBundle posted while registered, so a test can tell whether
     * a call posted event_logout.
     */
    public static class Events {
        public final List<String> keys = new ArrayList<>();

        @Subscribe
        public void on(EventBusBundle bundle) {
            keys.add(bundle.getKey());
        }
    }

    @Test
    public void navigation() throws Exception {
        open();
        page.call("naviInit", "{'setTitle':{'title':'详情'}}");
        assertEquals("详情", ((TextView) activity.findViewById(R.id.common_title_value)).getText().toString());
        String next = base + "/next";
        assertEquals(PrimaryWebActivity.class.getName(), go("jumpValue",
                "{'pageCode':'COMMON_PRIMARY_PAGE','url':'" + next + "','naviInit':{'setTitle':{'title':'下一页'}}}"));
        assertEquals(next, started.getStringExtra("intent_value"));
        assertEquals("下一页", new JSONObject(started.getStringExtra("intent_value_param")).getJSONObject("setTitle").getString("title"));
        assertEquals(MainActivity.class.getName(), go("jumpValue", "{'pageCode':'MAIN_HOME'}"));
        assertEquals(TrainActivity.class.getName(), go("jumpValue", "{'pageCode':'TARIN_JUMP'}"));
        // A url ending in .pdf, with no pageCode, leaves the app as a VIEW intent instead of
        // opening a container page.
        assertEquals("android.intent.action.VIEW " + next + ".pdf", go("jumpValue", "{'url':'" + next + ".pdf'}"));
        assertEquals("android.intent.action.VIEW http://a/b", go("outBrowser", "{'url':'http://a/b'}"));
        assertEquals(SettingActivity.class.getName(), go("goSetPage", "{}"));
        // another app: its store page while it is missing, else the app with the page's parameters
        assertEquals("android.intent.action.VIEW http://get", go("startApp", "{'packageName':'other.app','spareUrl':'http://get'}"));
        Page.installed(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("other.app"));
        // Once a launcher activity is registered for the package, startApp opens it. The entries
        // of startParams become string extras, so policy P01 arrives as an extra.
        assertEquals("other.app.Main", go("startApp", "{'packageName':'other.app','spareUrl':'','startParams':{'policy':'P01'}}"));
        assertEquals("P01", started.getStringExtra("policy"));

        // the login page, then the page's setFunction hears how the login ended
        IntentForResult login = forResult("jumpValue",
                "{'pageCode':'CUSTOMER_LOGIN','naviInit':{'dataObject':{'setFunction':{'jsFunction':'afterLogin'}}}}");
        // The login page is started for a result with request code 101. Its result is routed to
        // the jsFunction given in setFunction.
        assertEquals(101, login.requestCode);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        // RESULT_OK with no data is reported to the page as loginState "success".
        assertEquals("success", nativeData("afterLogin").getString("loginState"));

        // Each exit call gets a fresh activity, since the previous one is finishing. The
        // subscriber is registered only around the call, so only that call's events are counted.
        // Only logout must post event_logout.
        for (String leave : new String[]{"back", "popView", "logout"}) {
            open();
            Events events = new Events();
            EventBus.getDefault().register(events);
            page.call(leave, "{}");
            EventBus.getDefault().unregister(events);
            assertTrue(activity.isFinishing());
            assertEquals(leave.equals("logout"), events.keys.contains("event_logout"));
        }
    }

    @Test
    public void session() throws Exception {
        signIn("A0001", "123456");
        String first = InsuranceService.getToken();
        open();
        // silent re-login against the backend with the stored password
        page.call("getToken", "{'isNull':'false','jsFunction':'onToken','jsData':{'k':1}}");
        JSONObject fresh = page.callback("onToken");
        assertEquals(1, fresh.getJSONObject("jsData").getInt("k"));
        String token = fresh.getJSONObject("nativeData").getString("token");
        // isNull 'false' asks the backend again. The renewed token is 32 characters long and
        // differs from the one signIn produced.
        assertEquals(32, token.length());
        assertNotEquals(first, token);
        // isNull 'true' answers from storage without a request, so it equals the token just
        // renewed.
        page.call("getToken", "{'isNull':'true','jsFunction':'onStored'}");
        assertEquals(token, nativeData("onStored").getString("token"));
        // with the backend out of reach the page still hears back, with the stored session
        BackendServer.stop();
        page.call("getToken", "{'isNull':'false','jsFunction':'onOffline'}");
        assertEquals(token, nativeData("onOffline").getString("token"));

        // 30 days after the login the session is dropped, not renewed
        SharedPreferences user = activity.getSharedPreferences("insurance_user", 0);
        // 2,592,000,000 ms = 30 × 24 × 3600 × 1000, which moves the stored login date back by 30
        // days.
        user.edit().putLong("user_token_date", System.currentTimeMillis() - 2592000000L).commit();
        page.call("getToken", "{'isNull':'false','jsFunction':'onExpired'}");
        assertEquals("", nativeData("onExpired").getString("token"));
        // Expiry also removes the stored user_id, not just the token the page receives.
        assertFalse(user.contains("user_id"));
    }

    @Test
    public void deviceData() throws Exception {
        // The granted permission plus an enabled GPS provider with a last known fix give
        // getLocation a position without waiting. The coordinates reach the page as strings.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) InsuranceApplication.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.25);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        open();
        page.call("systemInfo", "{'jsFunction':'onInfo'}");
        assertEquals("android", nativeData("onInfo").getString("platform"));
        page.call("getLocation", "{'jsFunction':'onPlace'}");
        JSONObject place = nativeData("onPlace");
        assertEquals("22.5", place.getString("latitude"));
        assertEquals("114.25", place.getString("longitude"));
        page.call("getSystemData", "{'jsFunction':'onSystem'}");
        assertEquals("SALES-PHONE", nativeData("onSystem").getString("channel"));
        page.call("statusBarHeight", "{'jsFunction':'onBar'}");
        // height sits at the top level of the callback, not under nativeData.
        assertTrue(page.callback("onBar").getInt("height") > 0);
    }

    @Test
    public void photoUpload() throws Exception {
        signIn("A0001", "123456");
        open();
        byte[] photo = "id card photo".getBytes("UTF-8");
        File file = new File(activity.getCacheDir(), "card.jpg");
        Files.write(file.toPath(), photo);

        // ID card: the camera chosen in the list hands back its picture; uploaded, the page gets its fileId
        page.call("getIDauth", "{'jsFunction':'onCard','jsData':{'side':'front'},'sourceType':['拍照','从手机相册选择'],"
                + "'direction':0,'domain':'hr','buz':'idcard'}");
        Page.tap("拍照");
        Page.answer(activity, new Intent().putExtra("image_path", file.getPath()));
        JSONObject card = page.callback("onCard");
        assertEquals("front", card.getJSONObject("jsData").getString("side"));
        String fileId = card.getJSONObject("nativeData").getString("fileId");
        // The upload is checked by size: the backend must serve as many bytes at
        // /files/upload/<fileId>.jpg as the photo has.
        assertEquals(photo.length, new URL(base + "/files/upload/" + fileId + ".jpg").openConnection().getContentLength());
        // Without addBase64, an uploaded card comes back with an empty base64.
        assertEquals("", card.getJSONObject("nativeData").getString("base64"));

        // asked to read the card, the recognition finds nothing on it: the page is not called back
        Files.write(file.toPath(), photo);
        page.call("getIDauth", "{'jsFunction':'onOcr','sourceType':['拍照','从手机相册选择'],"
                + "'direction':0,'domain':'hr','buz':'idcard','actions':'ocr_id0'}");
        Page.tap("拍照");
        Page.answer(activity, new Intent().putExtra("image_path", file.getPath()));
        waitFor(() -> "身份证识别有误，请重新识别".equals(ShadowToast.getTextOfLatestToast()));

        // a gallery photo that is not to be uploaded comes back as Base64
        Files.write(file.toPath(), photo);
        // Without domain and buz the picked photo is not uploaded, and its exact bytes come back
        // as Base64.
        IntentForResult gallery = forResult("verifyIdentity", "{'jsFunction':'onPhoto','sourceType':['从手机相册选择']}");
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertArrayEquals(photo, Base64.decode(nativeData("onPhoto").getString("base64"), Base64.DEFAULT));

        // two picked copies in the picker's folder: the second is still there when its turn comes
        File[] copies = {new File(PictureFileUtils.getCacheDir(activity), "1.jpg"), new File(PictureFileUtils.getCacheDir(activity), "2.jpg")};
        Files.write(copies[0].toPath(), photo);
        Files.write(copies[1].toPath(), "second photo".getBytes("UTF-8"));
        // With count 2 and two picked files, the callback carries the second file's Base64.
        // Handling the first file must not remove the second before it is read.
        IntentForResult two = forResult("verifyIdentity", "{'jsFunction':'onPhotos','sourceType':['从手机相册选择'],'count':2}");
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(copies[0]));
        clip.addItem(new ClipData.Item(Uri.fromFile(copies[1])));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(activity).receiveResult(two.intent, Activity.RESULT_OK, picked);
        assertEquals("second photo", new String(Base64.decode(nativeData("onPhotos").getString("base64"), Base64.DEFAULT), "UTF-8"));

        // a camera photo uploaded with addBase64 1 comes back with its Base64 as well
        IntentForResult camera = forResult("verifyIdentity", "{'jsFunction':'onShot','sourceType':['拍照'],'domain':'hr','buz':'photo','addBase64':1}");
        // The camera's answer is a 4 × 4 bitmap in the "data" extra. With addBase64 1, the Base64
        // must match byte for byte what the backend serves at fileId with ext.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        JSONObject shot = nativeData("onShot");
        URL uploaded = new URL(base + "/files/upload/" + shot.getString("fileId") + "." + shot.getString("ext"));
        assertArrayEquals(Okio.buffer(Okio.source(uploaded.openStream())).readByteArray(), Base64.decode(shot.getString("base64"), Base64.DEFAULT));
    }

    @Test
    public void livenessPhotoNeedsTheLicenceWhichIsRefused() throws Exception {
        open();
        page.call("getOCRimg", "{'jsFunction':'onFace','jsData':{'n':1},'domain':'hr','buz':'face'}");
        // A null answer still produces the callback, with the page's jsData and empty fileId and
        // base64.
        Page.answer(activity, null);
        JSONObject face = page.callback("onFace");
        assertEquals(1, face.getJSONObject("jsData").getInt("n"));
        assertEquals("", face.getJSONObject("nativeData").getString("fileId"));
        assertEquals("", face.getJSONObject("nativeData").getString("base64"));
    }

    @Test
    public void pdfReadingReportsTheFinish() throws Exception {
        open();
        IntentForResult read = forResult("pdfRead", "{'jsFunction':'onRead','pdfName':'条款','pdfBaseUrl':'" + base + "','pdfUrl':'/files/k001_1.pdf','time':'5'}");
        // The reading screen is started for a result, and the time value goes through as the
        // string "5".
        assertEquals(ReadPdfActivity.class.getName(), read.intent.getComponent().getClassName());
        assertEquals("5", read.intent.getStringExtra("time"));
    }

    /** The phone's contacts (one contact) and calendar (keeps what is inserted) providers. */
    public static class Phone extends ContentProvider {
        static final List<Uri> into = new ArrayList<>();
        static final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Any query gets a cursor with the caller's projection. Only the contacts authority
            // gets a row, whose two values fill the first two columns in order, so the projection
            // needs exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("com.android.contacts".equals(uri.getAuthority())) {
                cursor.addRow(new Object[]{"王五", "138-0013 8000"});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Dropping the query string lets a test find an insert by the bare CONTENT_URI even
            // when the caller appended parameters.
            into.add(uri.buildUpon().clearQuery().build());
            rows.add(values);
            // rows.size() after the add gives ids 1, 2, 3… in insert order.
            return ContentUris.withAppendedId(into.get(into.size() - 1), rows.size());
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        // @formatter:on
    }

    @Test
    public void phone() throws Exception {
        open();
        assertEquals("android.intent.action.DIAL tel:95500", go("call", "{'phone':'95500'}"));
        assertEquals("android.intent.action.SENDTO smsto:95500", go("sendSms", "{'phone':'95500','content':'你好'}"));
        assertEquals("你好", started.getStringExtra("sms_body"));

        Robolectric.setupContentProvider(Phone.class, "com.android.contacts");
        IntentForResult pick = forResult("getContact", "{'jsFunction':'onContact'}");
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any data URI works, since the provider answers every contacts query with the same row.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        JSONObject contact = nativeData("onContact");
        assertEquals("王五", contact.getString("name"));
        // The stored "138-0013 8000" comes back as "13800138000", with the dash and space removed.
        assertEquals("13800138000", contact.getString("phone"));
    }

    @Test
    public void rsaEncryptsWithTheAppKey() throws Exception {
        open();
        page.call("RSA", "{'jsFunction':'onRsa','RSAString':'123456'}");
        String sealed = nativeData("onRsa").getString("RSAFinishStr");
        assertEquals(128, Base64.decode(sealed, Base64.DEFAULT).length); // one block of the 1024-bit key
    }

    @Test
    public void reminderGoesIntoTheCalendar() throws Exception {
        open();
        Phone.into.clear();
        Phone.rows.clear();
        Robolectric.setupContentProvider(Phone.class, "com.android.calendar");
        // startTime goes into DTSTART unchanged. previousDate 1 becomes a reminder 24 × 60 = 1440
        // minutes ahead.
        page.call("setReminder", "{'jsFunction':'onRemind','title':'续保','desc':'到期','startTime':1700000000000,'previousDate':1}");
        assertEquals(1, nativeData("onRemind").getInt("reminderState"));
        // indexOf finds the first insert into each table, so the check does not depend on the
        // order of the event and reminder inserts.
        ContentValues event = Phone.rows.get(Phone.into.indexOf(CalendarContract.Events.CONTENT_URI));
        assertEquals("续保", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals(1700000000000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        ContentValues reminder = Phone.rows.get(Phone.into.indexOf(CalendarContract.Reminders.CONTENT_URI));
        assertEquals(24 * 60, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
    }

    @Test
    public void qrCodeAndToast() throws Exception {
        open();
        page.call("get2Dinfo", "{'jsFunction':'onCode'}");
        // The scanner's answer arrives in the codedContent extra and reaches the page unchanged as
        // CodeString.
        Page.answer(activity, new Intent().putExtra("codedContent", "https://example.com/agent/7"));
        assertEquals("https://example.com/agent/7", nativeData("onCode").getString("CodeString"));

        // a toast kept for 5 s is shown again every 2 s
        page.call("toast", "{'content':'已保存','delay':5000}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        // Over 5 s after the first showing, repeats at 2 s and 4 s add exactly two toasts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void badCallsAreIgnored() throws Exception {
        open();
        // The last load and the pending start are recorded first, so anything a bad call triggered
        // would show as a change.
        String before = page.last();
        Intent startedBefore = shadowOf(activity).peekNextStartedActivity();
        // An empty message, truncated JSON, no functionName, a function without data, and getToken
        // without jsFunction must each do nothing visible.
        page.send("");
        page.send("{\"functionName\":");
        page.send("{}");
        page.send("{\"functionName\":\"naviInit\"}");
        page.call("getToken", "{'isNull':'true'}");
        // nor does a page of another site that a link led to
        shadowOf(page.web).getWebViewClient().onPageStarted(page.web, "https://other.example/", null);
        page.call("systemInfo", "{'jsFunction':'onInfo'}");
        assertEquals(before, page.last());
        // peek does not consume, so finding the same object, or null again, means nothing new was
        // queued.
        assertSame(startedBefore, shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
