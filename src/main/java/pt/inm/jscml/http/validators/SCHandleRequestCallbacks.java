/*
 * Keeps one loading indicator on screen while any request that asked for a loader is still in
 * flight, counting those requests in a static list shared by every caller. onRequestStart shows
 * the loader when the list goes from empty to one entry, then adds the request. onRequestFinish
 * and onRequestCancel both go through removeRequest, which drops the request, hides the loader
 * once the list is empty and passes the finish on to screens that handle requests.
 */
package pt.inm.jscml.http.validators;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.DLog;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class SCHandleRequestCallbacks implements RequestManager.HandleRequestCallbacks
{
    private static final String TAG = SCHandleRequestCallbacks.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static SCHandleRequestCallbacks instance;
    /**
     * Requests that asked for a loader and have started but not yet finished or been cancelled;
     * whether this list is empty decides when the loader appears and disappears.
     */
    private static final List<WebRequest> _requestsRunning;

    static
    {
        _requestsRunning = new ArrayList<WebRequest>();
    }

    public static SCHandleRequestCallbacks getInstance()
    {
        if (instance == null)
        {
            instance = new SCHandleRequestCallbacks();
        }
        return instance;
    }

    @Override
    public void onRequestStart(Activity activity, WebRequest request)
    {
        DLog.d(TAG, "onRequestStart request = " + request + " requests running = " + _requestsRunning.size());

        // With no activity the request is not counted, so its later finish or cancel has nothing
        // to remove.
        if (activity == null)
        {
            return;
        }

        SCWebRequest scRequest;
        // Every request passed here must be an SCWebRequest, and the activity must be a Screen, or
        // the casts throw ClassCastException.
        scRequest = (SCWebRequest) request;

        if (scRequest.showLoader())
        {
            // Only the first concurrent request shows the loader; with two requests started, the
            // second finds one entry already in the list and only adds itself.
            if (_requestsRunning.isEmpty())
            {
                Screen screen = (Screen) activity;
                screen.showLoader();
                DLog.e("++ LOADER ++", " Loader to be shown from  =>  " + screen.getClass().getSimpleName());
            }

            _requestsRunning.add(request);
        }
    }

    @Override
    public void onRequestFinish(Activity activity, WebRequest request)
    {
        DLog.d(TAG, "onRequestFinish request = " + request);

        // With no activity the request is left in the list and the loader state is unchanged.
        if (activity == null)
        {
            return;
        }

        Screen screen;
        screen = (Screen) activity;

        removeRequest(screen, request);
    }

    /**
     * Takes a Screen directly and does no null check, so screen must be non-null whenever the
     * request shows a loader and the list may become empty.
     */
    public void onRequestCancel(Screen screen, WebRequest request)
    {
        DLog.d(TAG, "onRequestCancel request = " + request);
        removeRequest(screen, request);
    }

    private void removeRequest(Screen screen, WebRequest request)
    {
        DLog.d(TAG, "removeRequest requests running = " + _requestsRunning.size());

        SCWebRequest scRequest;
        scRequest = (SCWebRequest) request;

        if (scRequest.showLoader())
        {
            // Removal uses equals, so removing a request that is not in the list changes nothing,
            // yet the loader is still dismissed if the list is empty.
            _requestsRunning.remove(request);

            if (_requestsRunning.isEmpty())
            {
                screen.dismissLoader();
            }
        }

        // Runs for every request, loader or not, so an ExecuteRequestScreen hears about each
        // finish or cancel.
        if (screen instanceof ExecuteRequestScreen)
        {
            ((ExecuteRequestScreen) screen).onRequestFinish(request);
        }
    }
}
