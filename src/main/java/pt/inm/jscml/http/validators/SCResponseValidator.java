/*
 * Decides whether a server response header means success, and on failure shows the matching dialog
 * on the screen that made the request. headerIsValid checks, in order, a missing header, a
 * deprecated OS, success (with a one-off offer to update when a package URL comes back), an
 * invalid app version, invalid arguments, an invalid session and finally a generic error. The
 * first match wins, and only the success case returns true. getHeaderFromResponse and
 * getBodyFromResponse split the raw JSON into its "header" and "data" objects, and getHeaderClass
 * names the type used for the header.
 */
package pt.inm.jscml.http.validators;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.http.entities.common.ErrorCode;
import pt.inm.jscml.http.validators.entities.ResponseHeaderEntity;
import pt.inm.jscml.screens.ExecuteRequestScreen;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.DLog;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class SCResponseValidator implements RequestManager.ResponseValidator<ResponseHeaderEntity>
{
    private static final String TAG = SCResponseValidator.class.getSimpleName();
    /**
     * Key of the header object in the response JSON.
     */
    private static final String HEADER_NAME = "header";
    /**
     * Key of the payload object in the response JSON.
     */
    private static final String DATA_NAME = "data";
    private static SCResponseValidator instance;

    public static SCResponseValidator getInstance()
    {
        if (instance == null)
        {
            instance = new SCResponseValidator();
        }
        return instance;
    }

    @Override
    public boolean headerIsValid(Activity activity, ResponseHeaderEntity header, WebRequest request)
    {
        // Casting null yields null, so a null activity is allowed here; each use of screen below
        // comes after an activity null check.
        final Screen screen = (Screen) activity;

        if (header == null)
        {
            return false;
        }

        // Deprecation is checked before success, so a deprecated header fails even when
        // operationSucceeded is set.
        if (header.isDeprecated())
        {
            if (activity != null)
            {
                // The enum ordinal is the request code that the dialog's listener receives.
                screen.showAlertWithoutCloseDialog(null, header.getDeprecatedMessage(), screen.getString(R.string.ok), Constants.DialogsEnum.DEPRECATED_OS_VERSION_ID.ordinal(), false);
            }

            return false;
        }

        final String url = header.getPackageUrl();

        if (header.isOperationSucceeded())
        {
            if ((activity != null) && (url != null))
            {
                // The flag is read and then set before the dialog is shown, so while it stays set,
                // later successful responses that carry a URL show no further offer.
                if (!SCApplication.getInstance().getOldVersion())
                {
                    SCApplication.getInstance().setOldVersion();
                    Bundle bundle = new Bundle();
                    // The URL travels in the dialog's arguments bundle under this key, which the
                    // confirm-dialog listener gets back with OLD_VERSION_DIALOG_ID.
                    bundle.putString("OLDVersionPackageUrlArg", url);
                    screen.showConfirmDialog(null, screen.getString(R.string.new_app_version), screen.getString(R.string.yes), screen.getString(R.string.try_later), bundle, true,
                                             Constants.DialogsEnum.OLD_VERSION_DIALOG_ID.ordinal(), false);
                }
            }

            // Success returns true whether or not the update offer was shown.
            return true;
        }

        // With no screen to show errors on, every remaining failure returns false without a
        // dialog.
        if (activity == null)
        {
            return false;
        }

        if (header.isInvalidVersion())
        {
            Bundle bundle = new Bundle();
            // url may be null here, in which case the bundle holds null under this key.
            bundle.putString("InvalidVersionPackageUrlArg", url);
            screen.showConfirmDialog(null, screen.getString(R.string.invalid_app_version), screen.getString(R.string.yes), screen.getString(R.string.no), bundle, true,
                                     Constants.DialogsEnum.INVALID_VERSION_DIALOG_ID.ordinal(), false);

            return false;
        }

        if (header.isInvalidArguments())
        {
            screen.showAlertDialog(screen.getString(R.string.invalid_parameters), header.getErrorMessage(), 0);

            return false;
        }

        // Check if the user's session is still valid
        if ((SCApplication.getInstance().getUserSessionData() != null) && !header.isSessionValid())
        {
            // Reached only when user session data exists; without it, an invalid-session header
            // falls through to the error-code handling below. A login screen restarts its login, a
            // request screen shows the invalid-session dialog and keeps the request, and any other
            // screen gets nothing, but the result is still false.
            if (screen instanceof LogInScreen)
            {
                ((LogInScreen) screen).restartLogin();
            }
            else if (screen instanceof ExecuteRequestScreen)
            {
                ExecuteRequestScreen screen1;
                screen1 = (ExecuteRequestScreen) screen;
                screen1.showSessionInvalidDialog();
                screen1.addInvalidSessionRequest(request);
            }
            
            return false;
        }

        // header is non-null here, having been checked at the top, so this branch is taken only
        // when the error code is missing.
        if (header == null || header.getErrorCode() == null)
        {
            screen.showAlertDialog(null, screen.getString(R.string.internal_error), 0);
        }
        else
            if (header != null)
            {
                // The code is matched against the enum constant's name, and that constant's
                // ordinal becomes the request code, so its listener can tell it apart from the 0
                // used for other errors.
                if (ErrorCode.RegistrationExpired.name().equals(header.getErrorCode()))
                {
                    screen.showAlertDialog(null, header.getErrorMessage(), ErrorCode.RegistrationExpired.ordinal());
                }
                else
                {
                    screen.showAlertDialog(null, header.getErrorMessage(), 0);
                }
            }

        return false;
    }

    @Override
    public JSONObject getHeaderFromResponse(JSONObject response)
    {
        JSONObject json = null;

        if (response != null)
        {
            // optJSONObject returns null when the key is missing or is not an object, so no
            // exception is thrown here.
            json = response.optJSONObject(HEADER_NAME);
        }

        return json;
    }

    @Override
    public JSONObject getBodyFromResponse(JSONObject response)
    {
        if (response == null)
        {
            return null;
        }

        JSONObject json = null;
        try
        {
            // getJSONObject throws when "data" is missing or is not an object; that is caught and
            // logged, and null is returned.
            json = response.getJSONObject(DATA_NAME);
        }
        catch (JSONException e)
        {
            DLog.d(TAG, "Error getting the body's JSONObject");
        }
        return json;
    }

    @Override
    public Class<ResponseHeaderEntity> getHeaderClass()
    {
        return ResponseHeaderEntity.class;
    }
}
