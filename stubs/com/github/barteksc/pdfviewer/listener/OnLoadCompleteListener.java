/* Stand-in for barteksc android-pdf-viewer (not served): called once the document is read. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
