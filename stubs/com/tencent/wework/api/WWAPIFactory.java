/* Stand-in for the WeChat Work (WeCom) open API (not served): the app counts as installed when the
 * package manager knows com.tencent.wework; a link is handed to that app's ACTION_SEND. */
package com.tencent.wework.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.wework.api.model.WWMediaLink;

/**
 * Unlike the real WeCom SDK, which sends a link card, this stub hands the app a plain-text
 * ACTION_SEND of title and URL (thumbUrl, description and the app fields are dropped), and
 * registerApp ignores the schema and always returns true.
 */
public class WWAPIFactory {

    private static final String WW_PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(final Context context) {
        return new IWWAPI() {
            @Override
            public boolean isWWAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WW_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean registerApp(String schema) {
                return true;
            }

            @Override
            public boolean sendMessage(WWMediaLink message) {
                if (!isWWAppInstalled()) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WW_PACKAGE)
                        .putExtra(Intent.EXTRA_SUBJECT, message.title)
                        .putExtra(Intent.EXTRA_TEXT, message.title + "\n" + message.webpageUrl)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    return false;
                }
            }
        };
    }
}
