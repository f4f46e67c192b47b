package pt.inm.jscml.utils;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loader that hands the work to callbacks. A failure is turned into a result, so it reaches the
 * caller like a normal delivery.
 */
public class GenericAsyncTaskLoader<T extends GenericAsyncTaskLoader.ServiceData> extends AsyncTaskLoader<T> {
    private static final String LOG_TAG = GenericAsyncTaskLoader.class.getSimpleName();
    T mData;
    ExtendedLoaderCallbacks<T> mExtendeCallbacks;

    public GenericAsyncTaskLoader(Context context, ExtendedLoaderCallbacks<T> callbacks) {
        super(context);
        mExtendeCallbacks = callbacks;
    }

    @Override
    public T loadInBackground() {
        DLog.d(LOG_TAG, "loadInBackground()");
        T entity;

        // Whatever onExceptionInBackground returns is delivered as the result.
        try {
            entity = mExtendeCallbacks.onLoadInBackground();
        } catch (Exception ex) {
            DLog.e(LOG_TAG, "An error occurred wile loading data");
            entity = mExtendeCallbacks.onExceptionInBackground(ex);
        }

        return entity;
    }

    @Override
    public void deliverResult(T data) {
        DLog.d(LOG_TAG, "deliverResult()");

        if (isReset()) {
            // An async query came in while the loader is stopped.  We
            // don't need the result.
            if (data != null) {
                onReleaseResources(data);
            }
        }

        // Cached so onStartLoading can deliver it again without reloading.
        mData = data;

        if (isStarted()) {
            // If the Loader is currently started, we can immediately
            // deliver its results.
            super.deliverResult(data);
        }

        // Release the resources associated with the delivered result.
        if (data != null) {
            // Runs after every delivery, including the re-delivery from onStartLoading. An
            // override sees the object still cached in mData.
            onReleaseResources(data);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        DLog.d(LOG_TAG, "onStartLoading()");

        if (mData != null) {
            // If we currently have a result available, deliver it
            // immediately.
            deliverResult(mData);
        }

        // takeContentChanged also clears the changed flag.
        if (takeContentChanged() || mData == null) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        DLog.d(LOG_TAG, "onStopLoading()");

        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);
        DLog.d(LOG_TAG, "onCanceled()");
        mExtendeCallbacks.onLoadCanceled();

        // Release the resources associated with the canceled data.
        onReleaseResources(data);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();
        DLog.d(LOG_TAG, "onReset()");

        // Ensure the loader is stopped
        onStopLoading();

        // Release the resources associated with the current data.
        if (mData != null) {
            onReleaseResources(mData);
            // Cleared so the next start triggers a fresh load.
            mData = null;
        }

    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    protected void onReleaseResources(T data) {

    }


    /**
     * Base for results. A null exception means the load succeeded.
     */
    public static class ServiceData {
        private Exception exception;

        public ServiceData(Exception exception){
            this.exception = exception;
        }

        public boolean hasException(){
            return exception != null ? true : false;
        }
    }

    /**
     * onLoadInBackground and onExceptionInBackground run on the loader's worker thread.
     */
    public interface ExtendedLoaderCallbacks<T> {
        public T onLoadInBackground();

        public T onExceptionInBackground(Exception ex);

        public void onLoadCanceled();
    }


}
