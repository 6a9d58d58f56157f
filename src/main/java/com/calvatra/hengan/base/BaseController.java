/*
 * Keeps a Context for subclasses and, on every construction, reloads the base, config and upload
 * URLs from string resources into static fields shared by all controllers, then runs the subclass
 * init hook.
 */
package com.calvatra.hengan.base;

import android.content.Context;
import android.content.res.Resources;

import com.calvatra.hengan.R;

public abstract class BaseController {

    private static String BASE_URL;
    private static String CONFIG_URL;
    private static String UPLOAD_IMG_BASE;
    static final String HTTP_POST = "POST";
    static final String HTTP_GET = "GET";

    private Context context;
    private Resources resources;

    protected BaseController(Context context) {
        this.setContext(context);
        BASE_URL = getResources().getString(R.string.base_url);
        CONFIG_URL = getResources().getString(R.string.config_url);
        UPLOAD_IMG_BASE = getResources().getString(R.string.upload_url);
        // init runs inside this constructor, before the subclass's own field initializers and
        // constructor body.
        init();
    }

    protected abstract void init();

    protected Context getContext() {
        return context;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private Resources getResources() {
        // Resources are fetched from the context once and cached.
        if (resources == null) {
            resources = this.getContext().getResources();
        }
        return resources;
    }

}
