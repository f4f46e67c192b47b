/*
 * Gives the app's fragments a shared lifecycle. onAttach records the tag and the hosting Screen,
 * and onCreate caches the display size. onCreateView runs the subclass hooks doOnCreateView,
 * doFindViews and doAddListeners, in that order. The class also reports the screen name for
 * analytics when the fragment resumes or is shown again, logs each lifecycle step, and forwards
 * dialog requests to the Screen.
 */
package pt.inm.jscml.screens.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.helpers.AnalyticsHelper;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCConfirmationDialogFragment;
import pt.inm.jscml.utils.DLog;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach; the hosting activity must be a Screen or the cast there fails.
     */
    protected Screen _screen;
    protected SCApplication _application;
    protected ViewGroup _rootView;
    /**
     * Taken from doGetTag once in onAttach and used as the log tag for every later lifecycle
     * message.
     */
    private String _tag;
    protected int _displayWidth;
    protected int _displayHeight;

    public abstract String doGetTag();

    /**
     * Defaults to the fragment tag; override to report a different analytics name.
     */
    protected String getAnalyticsScreenName(){
        return doGetTag();
    }

    protected abstract View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void doFindViews(ViewGroup v);

    protected abstract void doAddListeners();

    /**
     * Override this to handle Back pressed event in the fragment
     * @return false if back should be propagated to parent
     */
    public boolean onBackPressed(){
        return false;
    }

    /**
     * Subclasses return false to skip analytics reporting in both onResume and onHiddenChanged.
     */
    protected boolean sendAnalyticsScreenName(){
        return true;
    }

    /**
     * Override this to handle MotionEvent
     */
    public boolean dispatchTouchEvent(MotionEvent ev){
        return false;
    }

    /************************************** Lifecycle Callbacks *************************************************/

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _tag = doGetTag();
        _screen = (Screen) activity;
        DLog.i(_tag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.i(_tag, "onCreate");
        _application = SCApplication.getInstance();
        // Sizes
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Relies on _screen being set in onAttach, which the framework calls before onCreate.
        _screen.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        _displayHeight = displayMetrics.heightPixels;
        _displayWidth = displayMetrics.widthPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DLog.i(_tag, "onCreateView");
        // The order matters: the view must exist before doFindViews looks up children, and
        // doAddListeners can then use the views that were found.
        _rootView = (ViewGroup) doOnCreateView(inflater, container, savedInstanceState);
        doFindViews(_rootView);
        doAddListeners();
        // A clickable root consumes touches, so taps on empty areas do not fall through to views
        // underneath the fragment.
        _rootView.setClickable(true);
        return _rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DLog.i(_tag, "onActivityCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        DLog.i(_tag, "onResume");
        if(sendAnalyticsScreenName()){
            AnalyticsHelper.setScreenName(getAnalyticsScreenName(), getActivity());
        }

        // Closes the hosting activity whenever Screen.isDebuggerAttached reports true at resume
        // time.
        if(Screen.isDebuggerAttached()){
            _screen.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DLog.i(_tag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        DLog.i(_tag, "onStop");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // This is only a hint to the runtime; a collection is not guaranteed.
        System.gc();
        DLog.i(_tag, "onLowMemory");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DLog.i(_tag, "onDetach");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.gc();
        DLog.i(_tag, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DLog.i(_tag, "onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DLog.i(_tag, "onHiddenChanged hidden = " + hidden);
        // Fragments shown again through show/hide get no onResume, so the screen name is reported
        // here when the fragment becomes visible.
        if(!hidden && sendAnalyticsScreenName()){
            AnalyticsHelper.setScreenName(getAnalyticsScreenName(), getActivity());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DLog.i(_tag, "onSaveInstanceState");
    }

    // Shows an Alert Dialog Fragment with only confirmation button
    protected SCAlertDialogFragment showAlertDialog(String title, String message, int requestCode) {
        // Delegates to the Screen, which displays the dialog; requestCode is passed through
        // unchanged.
        return _screen.showAlertDialog(title, message, requestCode);
    }

    // Shows a Confirmation Dialog Fragment with confirmation and cancel buttons
    protected SCConfirmationDialogFragment showConfirmDialog(String title, String message, int requestCode) {
        return _screen.showConfirmDialog(title, message, requestCode);
    }

    // Shows a Confirmation Dialog Fragment with confirmation and cancel buttons
    protected SCConfirmationDialogFragment showConfirmDialog(String title, String message, String confirmText, String cancelText, int requestCode) {
        return _screen.showConfirmDialog(title, message, confirmText, cancelText, requestCode);
    }

}
