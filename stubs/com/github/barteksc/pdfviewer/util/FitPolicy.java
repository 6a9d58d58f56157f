/* Stand-in for barteksc android-pdf-viewer (not served): how a page fits the view. */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
