package com.calvatra.hengan.wxapi;

import android.app.Application;
import android.content.*;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The WeChat app on the phone (or WeChat Work beside it), signed with WeChat's certificate, which
 * the SDK checks. It takes what the SDK sends (an activity start; a query to its provider for a
 * customer-service chat) and answers a share as WeChat does.
 */
public class WeChatApp {

    public static final String PACKAGE = "com.tencent.mm";
    /** The query arguments of each customer-service chat WeChat was asked to open. */
    public static final List<String> chats = new ArrayList<>();

    public static void install(String packageName) throws Exception {
        // WeChat's certificate, as the SDK knows it
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app().getPackageManager()).installPackage(info);
        chats.clear();
        Robolectric.setupContentProvider(Provider.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** The next activity start the app sent to packageName, else null. */
    public static Intent request(String packageName) {
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (packageName.equals(i.getComponent() != null ? i.getComponent().getPackageName() : i.getPackage())) {
                return i;
            }
        }
        return null;
    }

    /** WeChat's answer to a share, delivered to the app's WXEntryActivity. */
    public static WXEntryActivity reply(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.content = "weixin://sendresp";
        MMessageActV2.send(new ContextWrapper(app()) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        Intent intent = shadowOf(app()).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static class Provider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().endsWith("openCustomerServiceChat")) {
                chats.add(Arrays.toString(args));
            }
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
