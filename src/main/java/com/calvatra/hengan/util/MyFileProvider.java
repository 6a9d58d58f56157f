/*
 * Inherits all behavior from FileProvider unchanged and adds nothing of its own.
 */
package com.calvatra.hengan.util;

import android.support.v4.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
