/*
 * Shows a full-window dialog with a transparent background when a connection fails. It has a retry
 * button and a looping pulse animation over three layered views. The host must be an
 * ExecuteRequestScreen, which receives the retry, leave and back calls. Retry reaches the host
 * only if the device reports an active network that is connected or connecting. Each animation
 * cycle builds three staggered animator sets and posts a delayed message that starts the next
 * cycle. onDestroy removes that message to end the loop.
 */
package pt.inm.jscml.screens.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import pt.inm.jscml.R;
import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.jscml.utils.DLog;

public class ConnectionFailDialogFragment extends DialogFragment
{

    private final static String TAG = ConnectionFailDialogFragment.class.getSimpleName();
    /**
     * Duration of each pulse, in milliseconds.
     */
    private static final int ANIMATION_TIME = 1500;

    private View _layer1;
    private View _layer2;
    private View _layer3;
    private View _connectionFailedRetryButton;

    private ExecuteRequestScreen _executeRequestScreen;
    private ConnectivityManager _cm;

    /**
     * Keeps addListeners from starting the animation loop more than once per fragment instance.
     */
    private boolean _isAnimating;

    /**
     * Hold the most recent sets built by animate. They are replaced on every cycle.
     */
    private AnimatorSet _set1, _set2, _set3;

    public static ConnectionFailDialogFragment newInstance()
    {
        ConnectionFailDialogFragment frag = new ConnectionFailDialogFragment();

        return frag;
    }

    /*
     * Restarts the animation loop through a delayed message instead of
     * calling animate recursively.
     */
    private Handler _handler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            animate();
            return true;
        }
    });

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Any other host is logged and the dialog is dismissed.
        if (activity instanceof ExecuteRequestScreen)
        {
            _executeRequestScreen = (ExecuteRequestScreen) activity;
        }
        else
        {
            DLog.e(TAG, "activity must be instance of ExecuteRequestScreen");
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Kept for the retry button, which checks connectivity on each tap.
        _cm = (ConnectivityManager) _executeRequestScreen.getSystemService(Context.CONNECTIVITY_SERVICE);

        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View instanciatedView = getActivity().getLayoutInflater().inflate(R.layout.connection_fail, null);

        dialog.setContentView(instanciatedView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        // Colour 0 is fully transparent ARGB, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        YoYo.with(Techniques.FadeIn).playOn(dialog.getWindow().getDecorView());

        findViews(instanciatedView);
        addListeners();

        dialog.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // Back key up events are consumed. A back key down calls tryLeaveApplication and
                // returns false, leaving the event unconsumed. Every other key is consumed and
                // never reaches the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                    {
                        return true;
                    }
              
                    _executeRequestScreen.tryLeaveApplication();

                    return false;
                }

                return true;
            }
        });
        // Allows the dialog to be cancelled, and onCancel then forwards to the host's
        // onBackPressed.
        setCancelable(true);

        dialog.setOnCancelListener(new OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                _executeRequestScreen.onBackPressed();
            }
        });

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        // Runs after the default cancel handling and passes the cancel on to the host as a back
        // press.
        _executeRequestScreen.onBackPressed();
    }

    @Override
    public void onDestroy()
    {
        // Removes every pending message, including the one animate posts, so no new cycle starts
        // after destruction.
        _handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void addListeners()
    {
        _connectionFailedRetryButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Connectivity is checked when the button is tapped. When offline the tap does
                // nothing.
                NetworkInfo activeNetworkInfo = _cm.getActiveNetworkInfo();
                boolean networkAvailable = (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());

                if (networkAvailable)
                {
                    _executeRequestScreen.onRequestRetry();
                }
            }
        });

        NetworkInfo networkInfo = _cm.getActiveNetworkInfo();
        boolean status = networkInfo != null && networkInfo.isConnectedOrConnecting();

        if (!_isAnimating)
        {
            _isAnimating = true;

            if (_set1 != null)
            {
                _set1.start();
                _set2.start();
                _set3.start();
            }
            else
            {
                animate();
            }
        }
    }

    private void findViews(View root)
    {
        _layer1 = root.findViewById(R.id.main_connection_failed_animation_layer_1);
        _layer2 = root.findViewById(R.id.main_connection_failed_animation_layer_2);
        _layer3 = root.findViewById(R.id.main_connection_failed_animation_layer_3);

        _connectionFailedRetryButton = root.findViewById(R.id.main_connection_failed_button);
    }

    /**
     * The delays are 10, 375 and 750 ms and each set lasts 1500 ms, so the last layer finishes at
     * 750 + 1500 = 2250 ms. That is exactly when the posted message calls animate again for the
     * next cycle.
     */
    protected void animate()
    {
        _set1 = createAndGetAnimator(_layer1, 10, null);
        _set2 = createAndGetAnimator(_layer2, 375, null);
        _set3 = createAndGetAnimator(_layer3, 750, null);

        _handler.sendEmptyMessageDelayed(1, 2250);
    }

    /**
     * Plays scale-up and fade-out together on one view and starts the set before returning it. The
     * listener is optional and is added only when it is not null.
     */
    private AnimatorSet createAndGetAnimator(View view, int startDelay, Animator.AnimatorListener listener)
    {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX(view), scaleY(view), fadeOut(view));
        set.setDuration(ANIMATION_TIME);
        set.setStartDelay(startDelay);

        if (listener != null)
        {
            set.addListener(listener);
        }

        set.start();

        return set;
    }

    private ObjectAnimator scaleX(View target)
    {
        // Each pulse grows the view from normal size to 2.5 times its size on both axes while
        // fadeOut takes it from opaque to invisible.
        return ObjectAnimator.ofFloat(target, "scaleX", 1f, 2.5f);
    }

    private ObjectAnimator scaleY(View target)
    {
        return ObjectAnimator.ofFloat(target, "scaleY", 1f, 2.5f);
    }

    private ObjectAnimator fadeOut(View target)
    {
        return ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
    }
}
