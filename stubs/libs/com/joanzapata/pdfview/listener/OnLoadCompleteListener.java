// Stand-in for AndroidPdfViewer 1.x (com.joanzapata.pdfview), written from the app's calls.
package com.joanzapata.pdfview.listener;

/**
 * Told once a document has been opened, or why it could not be.
 */
public interface OnLoadCompleteListener {

    /**
     * @param nbPages the number of pages of the document
     */
    void loadComplete(int nbPages);

    void loadError(Exception e);
}
