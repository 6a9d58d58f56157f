/* Stand-in for barteksc android-pdf-viewer (not served): page is 0-based. */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
