// Stand-in for AndroidPdfViewer 1.x (com.joanzapata.pdfview), written from the app's calls.
package com.joanzapata.pdfview.listener;

/**
 * Told whenever another page is shown.
 */
public interface OnPageChangeListener {

    /**
     * @param page      the page now shown, counted from 1
     * @param pageCount the number of pages of the document
     */
    void onPageChanged(int page, int pageCount);
}
