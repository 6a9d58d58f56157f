/* Stand-in for barteksc android-pdf-viewer (not served): called when the document cannot be read. */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
