// Stand-in for AndroidPdfViewer 1.x (com.joanzapata.pdfview), written from the app's calls.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

/**
 * Shows a PDF document one page at a time, each page scaled to fit the view, rendered with
 * Android's PdfRenderer. When swiping is on, a swipe towards the start (left, or up when
 * vertical) shows the next page and the other way the previous one. Pages are counted from 1 in
 * everything the view reports.
 */
public class PDFView extends SurfaceView {

    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mRenderer;
    private int mCurrentPage;
    private Bitmap mPageBitmap;
    private boolean mSwipeEnabled;
    private boolean mSwipeVertical;
    private OnPageChangeListener mOnPageChangeListener;
    private final int mSwipeSlop;
    private float mDownX;
    private float mDownY;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
        mSwipeSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    /**
     * Starts configuring the display of the PDF file; load() opens it.
     */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;
        private int defaultPage = 1;
        private boolean enableSwipe = true;
        private boolean swipeVertical = false;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * The page shown first, counted from 1.
         */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * The minimap outlines the visible part of a zoomed page; pages here are always shown
         * whole, so there is never one to show.
         */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeVertical(boolean swipeVertical) {
            this.swipeVertical = swipeVertical;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /**
         * Opens the file, replacing any document shown before, and shows the default page. The
         * load listener is told the page count, or the exception when the file can't be opened
         * as a PDF.
         */
        public void load() {
            recycle();
            mSwipeEnabled = enableSwipe;
            mSwipeVertical = swipeVertical;
            mOnPageChangeListener = onPageChangeListener;
            try {
                mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                mRenderer = new PdfRenderer(mFileDescriptor);
            } catch (Exception e) {
                recycle();
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.loadError(e);
                }
                return;
            }
            showPage(defaultPage - 1);
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(mRenderer.getPageCount());
            }
        }
    }

    private void showPage(int page) {
        mCurrentPage = Math.max(0, Math.min(page, mRenderer.getPageCount() - 1));
        mPageBitmap = null;
        invalidate();
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChanged(mCurrentPage + 1, mRenderer.getPageCount());
        }
    }

    /**
     * Closes the document shown, if any.
     */
    private void recycle() {
        mPageBitmap = null;
        if (mRenderer != null) {
            mRenderer.close();
            mRenderer = null;
        }
        if (mFileDescriptor != null) {
            try {
                mFileDescriptor.close();
            } catch (IOException ignored) {
                // The descriptor was only read from; there is nothing left to flush.
            }
            mFileDescriptor = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPageBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRenderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mPageBitmap == null) {
            mPageBitmap = renderPage(mCurrentPage);
        }
        canvas.drawBitmap(mPageBitmap, (getWidth() - mPageBitmap.getWidth()) / 2f,
                (getHeight() - mPageBitmap.getHeight()) / 2f, null);
    }

    /**
     * The page drawn on white at the largest size that fits the view.
     */
    private Bitmap renderPage(int index) {
        PdfRenderer.Page page = mRenderer.openPage(index);
        float scale = Math.min((float) getWidth() / page.getWidth(), (float) getHeight() / page.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeEnabled || mRenderer == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float distance = mSwipeVertical ? event.getY() - mDownY : event.getX() - mDownX;
                if (distance < -mSwipeSlop && mCurrentPage < mRenderer.getPageCount() - 1) {
                    showPage(mCurrentPage + 1);
                } else if (distance > mSwipeSlop && mCurrentPage > 0) {
                    showPage(mCurrentPage - 1);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
