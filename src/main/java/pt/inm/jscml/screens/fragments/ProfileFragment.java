/*
 * Shows the signed-in player's profile and lets them edit gender, phone and NIB. doOnCreateView
 * records the display size and doFindViews styles the fingerprint row by hardware support.
 * doAddListeners then loads the avatar, fires the balance and player-info requests, and wires
 * every click handler. The service response is cached in _playerInfoFromService and _playerInfo,
 * and populateUserInformation copies it into the read-only rows and the edit inputs. Editing
 * slides a row off to the right to reveal its edit row, isEdited compares the inputs against
 * _playerInfo, and a visible save bar blocks navigation until the player saves or cancels.
 */
package pt.inm.jscml.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.renderscript.Allocation;
import androidx.renderscript.Element;
import androidx.renderscript.RenderScript;
import androidx.renderscript.ScriptIntrinsicBlur;

import com.example.android.scrolltricks.ObservableScrollView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.view.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.animations.AnimationFactory;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.components.Fingerprint.SCFingerprint;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.helpers.NIBHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.PlayerInfoData;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.request.profile.SetPlayerInfoRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.http.entities.response.profile.GetNotificationOptionsData;
import pt.inm.jscml.http.entities.response.profile.GetPlayerInfoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.AlertDialogClickListener;
import pt.inm.jscml.screens.LogInScreen;
import pt.inm.jscml.screens.NotificationManagerScreen;
import pt.inm.jscml.screens.fragments.dialogs.BackOfficeContentDialogFragment;
import pt.inm.jscml.screens.fragments.dialogs.SCAlertDialogFragment;
import pt.inm.jscml.screens.fragments.messages.MessagesFragment;
import pt.inm.jscml.screens.fragments.messages.MessagesTabletFragment;
import pt.inm.jscml.screens.images.BackgroundImageScreen;
import pt.inm.jscml.screens.images.ProfileImageScreen;
import pt.inm.jscml.textwatchers.NibTextWatcher;
import pt.inm.jscml.textwatchers.PhoneTextWatcher;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.utils.ProfileFormatters;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.CustomSupportSwitch;
import pt.inm.jscml.views.RoundedImageView;
import pt.inm.webrequests.RequestManager.RequestListener;

/**
 * Implements AlertDialogClickListener so that the fingerprint alerts raised from the switch report
 * the tapped dialog id back through onAlertDialogClick.
 */
public class ProfileFragment extends MainScreenFragment implements AlertDialogClickListener
{
    /**
     * Sent as the gender by executeSetPlayerInfoRequest when neither gender button is selected.
     */
    public static final String GENDER_VISUAL_DEFAULT = "";

    /**
     * Gender codes exchanged with the service; populateUserInformation maps them onto the boy and
     * girl buttons, and any other code leaves both buttons unselected.
     */
    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";

    /**
     * Request codes passed to showAlertWithoutCloseDialog from the fingerprint switch handler and
     * matched again in onAlertDialogClick to decide what the tap does.
     */
    public static final int ALERT_DIALOG_FINGERPRINT_NOT_ENROLLED_ID = 100;
    public static final int ALERT_DIALOG_FINGERPRINT_REMEMBER_ME_OFF_ID = 101;
    public static final int ALERT_DIALOG_FINGERPRINT_ALL_OK_ID = 102;

    /**
     * Request code shared by the profile-image and background-image screens; onActivityResult
     * ignores the code and instead looks for the returned photo extra.
     */
    private static final int OBTAIN_PHOTO_ID = 10;

    private static final String TAG = ProfileFragment.class.getSimpleName();

    /**
     * Duration handed to AnimationFactory.translate for every slide out of and back into a field
     * row, so the open and close animations of all three editable rows match.
     */
    private static final int ANIMATION_FIELD_IN_OUT_TIME = 300;

    /**
     * Day/month/four-digit-year pattern, so a birth date of 5 March 1990 is shown as 05/03/1990.
     */
    private final static SimpleDateFormat BIRTHDAY_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Radius given to ScriptIntrinsicBlur.setRadius in fastblur; that intrinsic only accepts radii
     * above 0 and up to 25.
     */
    private final static int BLUR_RADIUS = 8;

    /**
     * Cached in doOnCreateView because closeGenreEditMode reads a tablet margin dimension later,
     * long after the view is created.
     */
    private Resources _resources;

    public static ProfileFragment newInstance()
    {
        return new ProfileFragment();
    }

    @Override
    public String doGetTag()
    {
        return TAG;
    }

    @Override
    protected List<ActionBarButton> doGetActionBarButtons()
    {
        return null;
    }

    @Override
    protected void doObtainArguments(Bundle args)
    { }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _resources = _screen.getResources();

        if ( _screen.isTablet() )
        {
            // Tablet only: the sticky button height is a third of the profile header height, so a
            // 300 px header gives 100 px.
            _topButtonHeight = _resources.getDimension(R.dimen.profile_top_heigth) / 3;
            _topButtonsWidth = _resources.getDimension(R.dimen.profile_sticky_view_width);
        }

        // The display width found here is the distance each editable row is pushed sideways to
        // move it off screen.
        DisplayMetrics metrics = new DisplayMetrics();
        _screen.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        _displayHeight = metrics.heightPixels;
        _displayWidth = metrics.widthPixels;

        return inflater.inflate(R.layout.profile, null);
    }

    @Override
    public void onRequestRetry(final int requestCode)
    {
        // The base class handles the retry bookkeeping first, then the same request is issued
        // again through executeRequest using its code.
        super.onRequestRetry(requestCode);
        executeRequest(requestCode);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The switch can be missing from the inflated layout, so every access to it is guarded.
        if (_fingerprintSwitch != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // On Android 6.0 and later the switch is resynced on each resume with whether a
                // fingerprint PIN is saved, which also covers a return from the login screen
                // started in onAlertDialogClick.
                _fingerprintSwitch.setChecked(SCFingerprint.getInstance().isFingerprintUserPinAlreadySaved());

                // If the fingerprint flow ended in its logout state, the session is closed and the
                // state is reset so that the next resume does not log out again.
                if (SCFingerprint.getInstance().isFingerprintStateInExecutionWithLogout()) {
                    _screen.afterLogout();
                    SCFingerprint.getInstance().setFingerprintStateToNotRunning();
                }
            }
        }
    }

    /**
     * Maps a request code (an enum ordinal) back to the method that sends that request. The
     * back-office content request is not listed, so retrying it does nothing here beyond the call
     * to super.
     */
    private void executeRequest(final int requestId)
    {
        if (requestId == RequestsEnum.GET_PLAYER_CARD_INFO_REQUEST_ID.ordinal())
        {
            executeGetPlayerCardInfoRequest();
        }
        else if (requestId == RequestsEnum.GET_PLAYER_INFO_REQUEST_ID.ordinal())
        {
            executeGetPlayerInfoRequest();
        }
        else if (requestId == RequestsEnum.SET_PLAYER_INFO_REQUEST_ID.ordinal())
        {
            executeSetPlayerInfoRequest();
        }
        else if (requestId == RequestsEnum.GET_NOTIFICATION_OPTIONS_REQUEST_ID.ordinal())
        {
            executeGetNotificationOptionsRequest();
        }
    }

    /**
     * Loads the player card. Responses that arrive while the fragment is not visible are dropped,
     * so views are never touched after the user has left.
     */
    private void executeGetPlayerCardInfoRequest()
    {
        SCWebRequest webRequest = new SCWebRequest(TAG, RequestsEnum.GET_PLAYER_CARD_INFO_REQUEST_ID.ordinal());
        RequestListener<GetPlayerCardInfoResponseData> listener = new RequestListener<GetPlayerCardInfoResponseData>()
        {
            @Override
            public void onRequestSuccess(GetPlayerCardInfoResponseData data)
            {
                if ( !isVisible() )
                {
                    return;
                }

                // Refreshes the screen-wide balance even when the response carries no card info.
                _screen.updateUserBalance();

                // Update card info - Balance
                if ( (data != null) && (data.getPlayerCardInfo() != null) )
                {
                    // The total balance is formatted by AmountFormatter, and tablets also fill the
                    // horizontal sticky copy so both bars show the same figure.
                    _balanceValue.setText(AmountFormatter.format(data.getPlayerCardInfo().getTotalBalance()));

                    if (_screen.isTablet())
                    {
                        _balanceValueH.setText(AmountFormatter.format(data.getPlayerCardInfo().getTotalBalance()));
                    }
                }
            }

        };

        addRequest(WebRequestsContainer.getInstance().getPlayerCardRequests().getPlayerCardInfo(_screen, webRequest, listener),
                   RequestsEnum.GET_PLAYER_CARD_INFO_REQUEST_ID.ordinal());
    }

    /**
     * Loads the player's profile. Success caches the response and repaints every field, and a null
     * response or null player info leaves the current fields and cache as they were.
     */
    private void executeGetPlayerInfoRequest()
    {
        // Deselects the confirm radio before each load so that a confirmation given for the
        // previous data does not carry over to freshly loaded values.
        _confirmRadio.setSelected(false);

        SCWebRequest webRequest = new SCWebRequest(TAG, RequestsEnum.GET_PLAYER_INFO_REQUEST_ID.ordinal());
        RequestListener<GetPlayerInfoResponseData> listener = new RequestListener<GetPlayerInfoResponseData>()
        {

            @Override
            public void onRequestSuccess(GetPlayerInfoResponseData data)
            {
                if ( !isVisible() )
                {
                    return;
                }

                if ( (data == null) || (data.getPlayerInfo() == null) )
                {
                    return;
                }

                // Kept so that the cancel button can repaint the fields from the last server state
                // without another request.
                _playerInfoFromService = data;
                populateUserInformation(_playerInfoFromService);
            }

        };

        addRequest(WebRequestsContainer.getInstance().getProfileRequests().getPlayerInfo(_screen, webRequest, listener),
                   RequestsEnum.GET_PLAYER_INFO_REQUEST_ID.ordinal());
    }

    /**
     * Builds the update from the current UI state. Gender comes from the buttons, the phone from
     * the read-only display row (which closeSelfphoneEditMode fills from the edit field), and the
     * NIB straight from the edit field.
     */
    private void executeSetPlayerInfoRequest()
    {
        SetPlayerInfoRequest request = new SetPlayerInfoRequest();

        if (_genreBoy.isSelected())
        {
            request.setGender(GENDER_MALE);
        }
        else if (_genreGirl.isSelected())
        {
            request.setGender(GENDER_FEMALE);
        }
        else
        {
            request.setGender(GENDER_VISUAL_DEFAULT);
        }

        String phone = _selfPhoneField.getText().toString();

        // The text watchers insert grouping spaces while the user types, so they are stripped
        // before sending; "912 345 678" goes out as "912345678".
        phone = phone.replaceAll(" ", "");
        String nib = _nibEditField.getText().toString();
        nib = nib.replaceAll(" ", "");

        request.setPhone(phone);
        request.setNib(nib);

        SCWebRequest webRequest = new SCWebRequest(TAG, RequestsEnum.SET_PLAYER_INFO_REQUEST_ID.ordinal());
        RequestListener<Void> listener = new RequestListener<Void>()
        {
            @Override
            public void onRequestSuccess(Void data)
            {
                // On success the save bar is hidden and the radio background reset. Player info is
                // then reloaded so that _playerInfo matches the saved values and isEdited returns
                // false again.
                setEditMode(false);

                setNoCheckState(false);

                executeGetPlayerInfoRequest();
            }

        };

        addRequest(WebRequestsContainer.getInstance().getProfileRequests().setPlayerInfo(_screen, webRequest, request, listener),
                   RequestsEnum.SET_PLAYER_INFO_REQUEST_ID.ordinal(), true);
    }

    @Override
    protected void doFindViews(ViewGroup rootView)
    {
        SantaCasaUtils.updatePaddingFor29(rootView);

        _userImg = (ImageView) rootView.findViewById(R.id.profile_img_background);
        _userName = (TextView) rootView.findViewById(R.id.profile_header_user_name);
        _avatar = (RoundedImageView) rootView.findViewById(R.id.profile_img);
        _pinField = rootView.findViewById(R.id.profile_pin_of_card_field_layout);
        _numberOfMessages = (TextView) rootView.findViewById(R.id.messages_number);
        _placeholderView = rootView.findViewById(R.id.profile_placeholder);

        // Sticky buttons vertical
        _stickyView = rootView.findViewById(R.id.profile_sticky_buttons);
        // These sticky buttons are looked up inside _stickyView rather than the root view.
        _balanceStickyButton = _stickyView.findViewById(R.id.profile_balance_layout);
        _balanceValue = (TextView) _stickyView.findViewById(R.id.profile_balance);
        _messagesStickyButton = _stickyView.findViewById(R.id.profile_messages_layout);

        _photoStickyButton = _stickyView.findViewById(R.id.profile_photo_layout);

        // Sticky buttons horizontal
        if (_screen.isTablet())
        {
            _stickyViewH = rootView.findViewById(R.id.profile_sticky_buttons_horizontal);
            _numberOfMessagesH = (TextView) rootView.findViewById(R.id.messages_number_h);
            _balanceStickyButtonH = _stickyView.findViewById(R.id.profile_balance_layout_h);
            _balanceValueH = (TextView) _stickyView.findViewById(R.id.profile_balance_h);
            _messagesStickyButtonH = _stickyView.findViewById(R.id.profile_messages_layout_h);
            _photoStickyButtonH = _stickyView.findViewById(R.id.profile_photo_layout_h);
        }

        _observableScrollView = (ObservableScrollView) rootView.findViewById(R.id.how_much_i_earn_euromillions_scroll_view);
        _nameFieldLayout = rootView.findViewById(R.id.profile_name_layout);
        _nameField = (TextView) rootView.findViewById(R.id.profile_name_field);
        _birthdayFieldLayout = rootView.findViewById(R.id.profile_birthday_layout);
        _birthdayField = (TextView) rootView.findViewById(R.id.profile_birthday_field);
        _mailFieldLayout = rootView.findViewById(R.id.profile_mail_layout);
        _mailField = (TextView) rootView.findViewById(R.id.profile_mail_field);
        _identificationDocumentFieldLayout = rootView.findViewById(R.id.profile_identification_doc_layout);
        _identificationDocumentType = (TextView) rootView.findViewById(R.id.profile_identification_doc_field);
        _identificationDocumentNumber = (TextView) rootView.findViewById(R.id.profile_identification_doc_number);
        _identificationDocumentLabel = (TextView) rootView.findViewById(R.id.profile_identification_doc_intruction);
        _notificationManager = rootView.findViewById(R.id.profile_notification_manager_layout);

        // Genre layouts
        _genreFieldLayout = rootView.findViewById(R.id.profile_genre_layout);
        _genreEditFieldLayout = rootView.findViewById(R.id.profile_genre_edit_layout);
        _genreEditPencil = rootView.findViewById(R.id.profile_edit_genre);
        _genreField = (TextView) _rootView.findViewById(R.id.profile_genre_field);
        _genreBoy = rootView.findViewById(R.id.profile_genre_boy);
        _genreGirl = rootView.findViewById(R.id.profile_genre_girl);

        // Self phone layouts
        _selfPhoneFieldLayout = rootView.findViewById(R.id.profile_selfphone_layout);
        _selfPhoneEditFieldLayout = rootView.findViewById(R.id.profile_edit_selfphone_layout);
        _selfPhoneFieldOk = (TextView) rootView.findViewById(R.id.profile_edit_selfphone_ok);
        _selfPhoneFieldCancel = (TextView) rootView.findViewById(R.id.profile_edit_selfphone_cancel);
        _selfPhoneField = (TextView) rootView.findViewById(R.id.profile_selfphone_field);
        _selfPhoneEditField = (EditText) rootView.findViewById(R.id.profile_edit_selfphone_field);
        _selfPhoneEditPencil = rootView.findViewById(R.id.profile_edit_selfphone);

        // NIB layouts
        _nibFieldLayout = rootView.findViewById(R.id.profile_nib_layout);
        _nibEditFieldLayout = rootView.findViewById(R.id.profile_edit_nib_layout);
        _nibEditPencil = rootView.findViewById(R.id.profile_edit_nib);
        _nibField = (TextView) rootView.findViewById(R.id.profile_nib_field);
        _nibEditField = (EditText) rootView.findViewById(R.id.profile_edit_nib_field);
        _nibEditFieldOk = (TextView) rootView.findViewById(R.id.profile_edit_nib_ok);
        _nibEditFieldCancel = (TextView) rootView.findViewById(R.id.profile_edit_nib_cancel);

        _changes = rootView.findViewById(R.id.profile_changes);
        _saveChanges = rootView.findViewById(R.id.profile_save_changes_button);
        _cancelChanges = rootView.findViewById(R.id.profile_cancel_changes_button);
        _confirmRadio = rootView.findViewById(R.id.profile_confirm_radio);
        _confirmTruthLayout = rootView.findViewById(R.id.profile_confirm_layout);

        _gameBackgroundButton = rootView.findViewById(R.id.profile_game_backgrounds);

        //fingerprint switch button
        if (!_screen.isTablet() )
        {
            // The same view id is cast to a different layout class on phones and tablets, so the
            // two layouts must keep those root types.
            _fingerprintLayoutPhone = (RelativeLayout) rootView.findViewById(R.id.profile_fingerprint_config);
        }
        else
        {
            _fingerprintLayoutTablet = (LinearLayout) rootView.findViewById(R.id.profile_fingerprint_config);
        }

        _fingerprintSwitch = (CustomSupportSwitch) rootView.findViewById(R.id.profile_fingerprint_switch);
        _fingerprintSwitchDisabled = (CustomSupportSwitch) rootView.findViewById(R.id.profile_fingerprint_switch_disabled);
        _fingerprintSwitchFrameLayout = (FrameLayout) rootView.findViewById(R.id.frameLayout);

        _fingerprintLabel = (TextView) rootView.findViewById(R.id.profile_fingerprint_label);
        _fingerprintBottomLabel = (TextView) rootView.findViewById(R.id.profile_fingerprint_bottomLabel);

        SCFingerprint fingerprint = SCFingerprint.getInstance();

        // With fingerprint hardware, the bottom label and the disabled switch are hidden and only
        // the live switch remains.
        if ( fingerprint.isFingerprintHardwareDetected() )
        {
          if (_fingerprintBottomLabel != null)
          {
              _fingerprintBottomLabel.setVisibility(View.GONE);
          }

          if (_fingerprintSwitchDisabled != null)
          {
            _fingerprintSwitchDisabled.setVisibility(View.GONE);
          }
        }
        else
        {
            // Without hardware, the label, bottom label and frame turn grey, the live switch is
            // hidden, and the disabled switch is forced off and unclickable.
            if (_fingerprintLabel != null)
            {
                _fingerprintLabel.setTextColor(getResources().getColor(R.color.gray_color));
            }

            if (_fingerprintBottomLabel != null)
            {
                _fingerprintBottomLabel.setTextColor(getResources().getColor(R.color.gray_color));
            }

            if (_fingerprintSwitchFrameLayout != null)
            {
                _fingerprintSwitchFrameLayout.setBackground(getResources().getDrawable(R.drawable.rectangle_stroke_gray));
            }

            if (_fingerprintSwitch != null)
            {
                _fingerprintSwitch.setVisibility(View.GONE);
            }

            if (_fingerprintSwitchDisabled != null)
            {
                _fingerprintSwitchDisabled.setEnabled(false);
                _fingerprintSwitchDisabled.setChecked(false);
                _fingerprintSwitchDisabled.invalidate();
            }
        }
    }

    @Override
    protected void doAddListeners()
    {
        // Avatar by default
        String urlImage = SCApplication.getInstance().getSelectedProfileImageUrl();
        // An empty stored value leaves the layout's default avatar and background in place. Any
        // other value is tried first as a file path and then as a drawable resource name.
        if (!urlImage.isEmpty())
        {
            Bitmap bitmap = BitmapFactory.decodeFile(urlImage);

            if (bitmap != null)
            {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                // The background gets a blurred ARGB_8888 copy of the picture while the avatar
                // keeps the sharp original; the conversion is needed because fastblur uses a
                // four-byte-per-pixel element.
                _userImg.setImageDrawable(new BitmapDrawable(getResources(), fastblur(RGB565toARGB888(bitmap), BLUR_RADIUS)));
                _avatar.setImageDrawable(drawable);
            }
            else
            {
                // Reached when the value is not a decodable file: it is looked up as the name of a
                // drawable in the app package, and only a successful decode changes either image.
                int imgId = getResources().getIdentifier(urlImage, "drawable", _screen.getPackageName());

                bitmap = BitmapFactory.decodeResource(getResources(),imgId);

                if (bitmap != null)
                {
                    _userImg.setImageDrawable(new BitmapDrawable(getResources(), fastblur(RGB565toARGB888(bitmap), BLUR_RADIUS)));
                    _avatar.setImageResource(imgId);
                }
            }
        }

        // Both loads start as soon as the listeners are wired; the player-info response fills the
        // fields and the message badges.
        executeGetPlayerCardInfoRequest();

        executeGetPlayerInfoRequest();

        // Tapping a read-only row only dismisses any open keyboard, since these rows cannot be
        // edited.
        OnClickListener hideKeyboard = new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                _screen.hideKeyboard();
            }
        };

        _nameFieldLayout.setOnClickListener(hideKeyboard);
        _birthdayFieldLayout.setOnClickListener(hideKeyboard);
        _mailFieldLayout.setOnClickListener(hideKeyboard);
        _identificationDocumentFieldLayout.setOnClickListener(hideKeyboard);

        /* Genre editable field */
        _genreFieldOffScreenX = ViewHelper.getX(_genreFieldLayout) + _displayWidth;
        _genreLayoutY = ViewHelper.getY(_genreFieldLayout);

        _genreEditPencil.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Setting the flag is what lets closeGenreEditMode slide the row back; without it
                // the close call would do nothing.
                _isGenreEditable = true;

                _genreEditFieldLayout.setVisibility(View.VISIBLE);
                // Slides the read-only gender row toward its off-screen X over the edit row, which
                // was just made visible, and hides the read-only row once the slide ends.
                AnimationFactory.translate(_genreFieldLayout, ANIMATION_FIELD_IN_OUT_TIME, 0, _genreFieldOffScreenX, _genreLayoutY, new AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {}

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {}

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        _genreFieldLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {}
                });
            }
        });
        // Selecting a gender updates the label, clears the other button and rechecks whether
        // anything differs from the loaded data. The edit row closes on every tap, including a tap
        // on the gender that is already chosen.
        _genreGirl.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean selected = v.isSelected();
                if (!selected)
                {
                    v.setSelected(true);
                    _genreField.setText(_screen.getString(R.string.profile_genre_female));
                    _genreBoy.setSelected(false);

                    setEditMode(isEdited());
                }

                closeGenreEditMode();
            }
        });
        _genreBoy.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean selected = v.isSelected();
                if (!selected)
                {
                    v.setSelected(true);
                    _genreField.setText(_screen.getString(R.string.profile_genre_male));
                    _genreGirl.setSelected(false);

                    setEditMode(isEdited());
                }

                closeGenreEditMode();
            }
        });

        /* Self phone editable field */
        _selfPhoneFieldOffScreenX = ViewHelper.getX(_selfPhoneFieldLayout) + _displayWidth;
        _selfPhoneLayoutY = ViewHelper.getY(_selfPhoneFieldLayout);

        _selfPhoneEditPencil.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same slide-out as the gender row. The current edit text is also snapshotted so
                // that cancel can restore it, and the cursor is placed at the end.
                _isSelfPhoneEditable = true;

                _selfPhoneEditFieldLayout.setVisibility(View.VISIBLE);
                _selfPhoneEditField.requestFocus();
                _selfPhoneEditField.setSelection(_selfPhoneEditField.length());
                _edittedPhoneNumber = _selfPhoneEditField.getText().toString();

                // When user clicks the edit pencil, turn on the keyboard
                showKeyboard();

                AnimationFactory.translate(_selfPhoneFieldLayout, ANIMATION_FIELD_IN_OUT_TIME, 0, _selfPhoneFieldOffScreenX, _selfPhoneLayoutY, new AnimatorListener()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {}

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {}

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        _selfPhoneFieldLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {}
                });

                // Recomputed at once; opening the row changes no values, so this normally leaves
                // the save bar as it was.
                setEditMode(isEdited());
            }
        });

        /* NIB editable field */
        _nibFieldOffScreenX = ViewHelper.getX(_nibFieldLayout) + _displayWidth;
        _nibLayoutY = ViewHelper.getY(_nibFieldLayout);

        _nibEditPencil.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same as the phone pencil: the NIB edit text is snapshotted into _edittedNib so
                // that cancel can restore it after the user types.
                _isNibEditable = true;

                _nibEditFieldLayout.setVisibility(View.VISIBLE);
                _nibEditField.requestFocus();
                _nibEditField.setSelection(_nibEditField.length());
                _edittedNib = _nibEditField.getText().toString();

                // When user clicks the edit pencil, turn on the keyboard
                showKeyboard();

                AnimationFactory.translate(_nibFieldLayout, ANIMATION_FIELD_IN_OUT_TIME, 0, _nibFieldOffScreenX, _nibLayoutY, new AnimatorListener()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        _nibFieldLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation)
                    {}

                    @Override
                    public void onAnimationRepeat(Animator animation)
                    {}

                    @Override
                    public void onAnimationStart(Animator animation)
                    {}
                });

                setEditMode(isEdited());
            }
        });

        // Turning the switch on raises an alert whose id encodes the outcome, and
        // onAlertDialogClick acts on that id. Turning it off clears the saved fingerprint PIN at
        // once, without a dialog.
        if(_fingerprintSwitch != null)
        {
            _fingerprintSwitch.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (_fingerprintSwitch.isChecked())
                    {
                        String title = getResources().getString(R.string.profile_fingerprint_label_text);
                        String message;

                        int requestCode;

                        // The checks run in order: missing enrolled fingerprints are reported
                        // first, and only when hardware exists. Then a disabled remember-me is
                        // reported, and only if both pass is the all-OK dialog used.
                        if (SCFingerprint.getInstance().isFingerprintHardwareDetected() && !SCFingerprint.getInstance().hasEnrolledFingerprints())
                        {
                            message = getResources().getString(R.string.profile_fingerprint_not_enrolled_error);
                            requestCode = ALERT_DIALOG_FINGERPRINT_NOT_ENROLLED_ID;
                        }
                        else
                            if (!SCApplication.getInstance().isRememberMeActive())
                            {
                                message = getResources().getString(R.string.profile_fingerprint_remember_me_not_active_error);
                                requestCode = ALERT_DIALOG_FINGERPRINT_REMEMBER_ME_OFF_ID;
                            }
                            else
                            {
                                message = getResources().getString(R.string.profile_fingerprint_all_ok);
                                requestCode = ALERT_DIALOG_FINGERPRINT_ALL_OK_ID;
                            }

                         _screen.showAlertWithoutCloseDialog(title, message, "Ok", requestCode, false);
                    }
                    else
                    {
                        SCFingerprint.getInstance().clearFingerprintUserPin();
                    }

                }
            });
        }

        // Flips the layout's own selected state and repaints the radio background to match: the
        // first tap selects it and shows the checked drawable, and the second clears both.
        _confirmTruthLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean selected = !v.isSelected();
                setNoCheckState(selected);
                v.setSelected(selected);
            }
        });

        // Blocked while unsaved changes are pending. Otherwise the notification options are
        // fetched first and the manager screen opens only once they arrive.
        _notificationManager.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ( showAlertPendingChangesDialog() )
                {
                    return;
                }

                executeGetNotificationOptionsRequest();
            }
        });

        _saveChanges.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps are silently ignored unless _confirmRadio reports selected, so nothing is
                // sent without that confirmation.
                if (_confirmRadio.isSelected())
                {
                    executeSetPlayerInfoRequest();
                }
            }
        });

        // Confirming the phone copies the edit text into the display row (inside
        // closeSelfphoneEditMode) and recomputes the save bar. The keyboard is hidden both through
        // the edit field and generally.
        _selfPhoneFieldOk.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _selfPhoneEditField.clearFocus();
                setEditMode(isEdited());

                // Each time that a user closes the edit mode, turn of the keyboard
                closeSelfphoneEditMode();
                _screen.hideKeyboard(_selfPhoneEditField);
                _screen.hideKeyboard();
            }
        });

        // Cancel puts back the text saved when the pencil was tapped. The close then copies that
        // restored text into the display row, and the save bar is recomputed afterwards so that it
        // reflects the restored value.
        _selfPhoneFieldCancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _selfPhoneEditField.clearFocus();
                _selfPhoneEditField.setText(_edittedPhoneNumber);
                // if something was entered, it wold be erased

                // Each time that a user closes the edit mode, turn of the keyboard
                closeSelfphoneEditMode();
                _screen.hideKeyboard(_selfPhoneEditField);
                _screen.hideKeyboard();

                setEditMode(isEdited());
            }
        });

        // closeNibEditMode validates first. On failure it alerts, rewrites the edit field from the
        // display row and leaves the edit row open. The validation that follows here runs on the
        // text that is in the field after that rewrite.
        _nibEditFieldOk.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _nibEditField.clearFocus();
                _screen.hideKeyboard(_nibEditField);

                closeNibEditMode();

                if (NIBHelper.validateNIB(_nibEditField.getText().toString()))
                {
                    setEditMode(isEdited());
                    // The display row always shows the country code, a space, and the formatted
                    // NIB, the same shape that populateUserInformation and closeNibMode build.
                    String formattedNib = ProfileFormatters.formatNib(_nibEditField.getText().toString());
                    String nibToDisplay = getString(R.string.iban_country_code) + " " + formattedNib;
                    _nibField.setText(nibToDisplay);
                }
            }
        });

        // Cancel restores the NIB saved when the pencil was tapped, reformatted. It closes through
        // closeNibMode, which skips validation, so an invalid typed value never raises the alert
        // here.
        _nibEditFieldCancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _nibEditField.clearFocus();
                _screen.hideKeyboard(_nibEditField);

                String formattedNib = ProfileFormatters.formatNib(_edittedNib);
                _nibEditField.setText(formattedNib);

                closeNibMode();

                setEditMode(isEdited());
            }
        });

        // The watchers reformat the text as it is typed. isEdited strips spaces, so formatting
        // alone never counts as a change.
        _nibEditField.addTextChangedListener(new NibTextWatcher(_nibEditField));
        _selfPhoneEditField.addTextChangedListener(new PhoneTextWatcher(_selfPhoneEditField));

        // The avatar and both photo sticky buttons open the same image picker with
        // OBTAIN_PHOTO_ID, and each is blocked while changes are pending.
        _avatar.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ( showAlertPendingChangesDialog() )
                {
                    return;
                }

                Intent intent = new Intent(_screen, ProfileImageScreen.class);
                startActivityForResult(intent, OBTAIN_PHOTO_ID);
            }
        });

        _photoStickyButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ( showAlertPendingChangesDialog() )
                {
                    return;
                }

                Intent intent = new Intent(_screen, ProfileImageScreen.class);
                startActivityForResult(intent, OBTAIN_PHOTO_ID);
            }
        });

        if (_screen.isTablet())
        {
            _photoStickyButtonH.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if ( showAlertPendingChangesDialog() )
                    {
                        return;
                    }

                    Intent intent = new Intent(_screen, ProfileImageScreen.class);
                    startActivityForResult(intent, OBTAIN_PHOTO_ID);
                }
            });
        }

        // The background picker reuses OBTAIN_PHOTO_ID; onActivityResult only acts when the
        // returned intent carries the photo extra.
        _gameBackgroundButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ( showAlertPendingChangesDialog() )
                {
                    return;
                }

                Intent intent = new Intent(_screen, BackgroundImageScreen.class);
                startActivityForResult(intent, OBTAIN_PHOTO_ID);
            }
        });

        // Phones open the single-pane messages fragment and tablets the tablet variant; tablets
        // also wire the horizontal messages button.
        if (!_screen.isTablet())
        {
            _messagesStickyButton.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if ( showAlertPendingChangesDialog() )
                    {
                        return;
                    }

                    _screen.addFragment(MessagesFragment.newInstance(false));
                }
            });
        }
        else
        {
            _messagesStickyButton.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    if ( showAlertPendingChangesDialog() )
                    {
                        return;
                    }

                    _screen.addFragment(MessagesTabletFragment.newInstance(false));
                }
            });

            _messagesStickyButtonH.setOnClickListener(new OnClickListener()
            {

                @Override
                public void onClick(View view)
                {
                    if ( showAlertPendingChangesDialog() )
                    {
                        return;
                    }

                    _screen.addFragment(MessagesTabletFragment.newInstance(false));
                }
            });
        }

        // The PIN is changed through the login screen, opened with a boolean mode extra, and
        // pending profile changes must be resolved first.
        _pinField.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if ( showAlertPendingChangesDialog() )
                {
                    return;
                }

                Intent intent = new Intent(_screen, LogInScreen.class);
                intent.putExtra("::RedefinePinModeKey::", true);
                startActivity(intent);
            }
        });

        // Repaints every field from the cached response, which makes isEdited false, then resets
        // the radio. closeEditModeFields then hides the bar, and its closeNibMode call runs even
        // when the NIB row was not open.
        _cancelChanges.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                populateUserInformation(_playerInfoFromService);
                setNoCheckState(false);
                closeEditModeFields();
            }
        });
    }

    /**
     * On success opens the notification manager with the fetched options in an extra and request
     * code 1. onActivityResult does not branch on that code.
     */
    private void executeGetNotificationOptionsRequest()
    {
        SCWebRequest webRequest = new SCWebRequest(TAG, RequestsEnum.GET_NOTIFICATION_OPTIONS_REQUEST_ID.ordinal());
        RequestListener<GetNotificationOptionsData> listener = new RequestListener<GetNotificationOptionsData>()
        {
            @Override
            public void onRequestSuccess(GetNotificationOptionsData data)
            {
                Intent intent = new Intent(_screen, NotificationManagerScreen.class);
                intent.putExtra(".-ALL_GAMES-.", data);
                startActivityForResult(intent, 1);
            }

        };

        addRequest(WebRequestsContainer.getInstance().getProfileRequests().getNotificationOptions(_screen, webRequest, listener),
                   RequestsEnum.GET_NOTIFICATION_OPTIONS_REQUEST_ID.ordinal());
    }

    @Override
    protected void doOnActionBarButtonClicked(final int id)
    {
        // Action bar button id 1 fetches the profile help text and shows its title and content in
        // a dialog fragment.
        if ( id == 1 )
        {
            GetBackOfficeContentRequest request = new GetBackOfficeContentRequest();
            request.setContentId(BackOfficeContentId.HELP_PERFIL);


            SCWebRequest webRequest = new SCWebRequest(TAG, RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
            RequestListener<BackOfficeContentDetailData> listener = new RequestListener<BackOfficeContentDetailData>()
            {
                @Override
                public void onRequestSuccess(BackOfficeContentDetailData data)
                {
                    BackOfficeContentDialogFragment fragment = BackOfficeContentDialogFragment.newInstance(data.getTitle(), data.getContent());
                    fragment.show(getFragmentManager(), doGetTag());
                }

            };

            addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, webRequest, request, listener),
                       RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    private void showKeyboard()
    {
        InputMethodManager keyboard = (InputMethodManager) _screen.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 1);
    }

    /**
     * Returns true after warning the user when the save bar is visible; every navigation handler
     * returns early on true, so nothing leaves the screen with unsaved edits.
     */
    private boolean showAlertPendingChangesDialog()
    {
        if ( _changes.getVisibility() == View.VISIBLE )
        {
            _screen.showAlertDialog(null, _screen.getString(R.string.profile_pending_changes_warning_dialog_message), -1);

            return true;
        }

        return false;
    }

    /**
     * Before the first successful load _playerInfo is null and the result is false. Gender is
     * checked first, then the edit fields with spaces removed, so edit text "912 345 678" against
     * a stored "912345678" counts as unchanged.
     */
    private boolean isEdited()
    {
        // Returns true or false to see if the user made any change.

        if (_playerInfo != null)
        {
            // This will be false when there is no change.
            if (_playerInfo.getGender().equals(GENDER_MALE) && _genreGirl.isSelected())
            {
                return true;
            }
            else if (_playerInfo.getGender().equals(GENDER_FEMALE) && _genreBoy.isSelected())
            {
                return true;
            }
            else if (_playerInfo.getGender().equals(" ") && (_genreBoy.isSelected() || _genreGirl.isSelected()))
            {
                return true;
            }

            String telephone = _selfPhoneEditField.getText().toString();
            telephone = telephone.replaceAll(" ", "");
            String nib = _nibEditField.getText().toString();
            nib = nib.replaceAll(" ", "");

            // This will be false when there is no change.
            if (!(telephone.equals(_playerInfo.getPhone())))
            {
                return true;
            }
            else if (!(nib.equals(_playerInfo.getNib())))
            {
                return true;
            }

        }

        return false;
    }

    /**
     * Only repaints the radio background; the selected state is kept separately by the confirm
     * layout's click handler and by the reload.
     */
    private void setNoCheckState(boolean noCheck)
    {

        if (noCheck)
        {
            _confirmRadio.setBackgroundResource(R.drawable.circular_dot_checked_green_grey);
            return;
        }

        _confirmRadio.setBackgroundResource(R.drawable.circular_unchecked_green);
    }

    /**
     * Closes all three edit rows, then recomputes the save bar from the restored values.
     */
    private void closeEditModeFields()
    {
        closeGenreEditMode();

        closeSelfphoneEditMode();

        closeNibMode();

        setEditMode(isEdited());
    }

    /**
     * Does nothing unless the pencil opened the row. The target is off-screen X + tablet margin -
     * display width, i.e. the original X plus the margin: 24 + 1600 + 32 - 1600 = 56 on a tablet,
     * and 24 on a phone.
     */
    private void closeGenreEditMode()
    {
        if (_isGenreEditable)
        {
            _isGenreEditable = false;

            int tabletMargin = 0;

            if (_screen.isTablet() )
            {
                tabletMargin = (int) _resources.getDimension(R.dimen.profile_fields_right_left_margin);
            }

            // The listener shows the read-only row when the slide starts and hides the edit row
            // when it ends.
            AnimatorListener listener = new MyOutAnimatorListener(_genreEditFieldLayout, _genreFieldLayout);

            AnimationFactory.translate(_genreFieldLayout,
                                       ANIMATION_FIELD_IN_OUT_TIME,
                                       0,
                                       _genreFieldOffScreenX + tabletMargin - _displayWidth,
                                       _genreLayoutY,
                                       listener);
        }
    }

    /**
     * Copies the edit text to the display row and slides the row back only when it was open. The
     * keyboard is hidden either way.
     */
    private void closeSelfphoneEditMode()
    {
        if (_isSelfPhoneEditable)
        {
            _isSelfPhoneEditable = false;
            _selfPhoneField.setText(_selfPhoneEditField.getText().toString());

            AnimatorListener listener = new MyOutAnimatorListener(_selfPhoneEditFieldLayout, _selfPhoneFieldLayout);
            AnimationFactory.translate(_selfPhoneFieldLayout,
                                       ANIMATION_FIELD_IN_OUT_TIME,
                                       0,
                                       _selfPhoneFieldOffScreenX - _displayWidth,
                                       _selfPhoneLayoutY,
                                       listener);
        }

        _screen.hideKeyboard(_selfPhoneEditField);
    }

    /**
     * Invalid input shows an alert and resets the edit field from what the display row shows, then
     * returns with the edit row still open and _isNibEditable still set. Only valid input closes
     * it.
     */
    private void closeNibEditMode()
    {
        boolean isValid = NIBHelper.validateNIB(_nibEditField.getText().toString());

        if (!isValid)
        {
            SCAlertDialogFragment.newInstance(null, "IBAN inv\u00e1lido", 0).show(getFragmentManager(), TAG);

            String nibNumber = "";
            if (_nibField.getText().toString().contains(getString(R.string.iban_country_code)))
            {
                nibNumber = _nibField.getText().toString();
                String newNibField = nibNumber.substring(5);
                _nibEditField.setText(newNibField);
            }
            else
            {
                nibNumber = _nibField.getText().toString();
                _nibEditField.setText(nibNumber);
            }

            return;
        }

        if (_isNibEditable)
        {
            closeNibMode();
        }

        _screen.hideKeyboard(_nibEditField);
    }

    /**
     * Unlike closeNibEditMode, this neither validates nor checks _isNibEditable. It always
     * rebuilds the display text from the edit field and slides the row back.
     */
    private void closeNibMode()
    {
        _isNibEditable = false;

        String formattedNib = ProfileFormatters.formatNib(_nibEditField.getText().toString());
        String nibToDisplay = getString(R.string.iban_country_code) + " " + formattedNib;
        _nibField.setText(nibToDisplay);

        AnimatorListener listener = new MyOutAnimatorListener(_nibEditFieldLayout, _nibFieldLayout);
        AnimationFactory.translate(_nibFieldLayout,
                                    ANIMATION_FIELD_IN_OUT_TIME,
                                    0,
                                    _nibFieldOffScreenX - _displayWidth,
                                    _nibLayoutY,
                                    listener);

        _screen.hideKeyboard(_nibEditField);
    }

    /**
     * The save bar and the confirm layout are always shown and hidden together.
     */
    private void setEditMode(boolean visible)
    {
        if (visible)
        {
            _changes.setVisibility(View.VISIBLE);
            _confirmTruthLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            _changes.setVisibility(View.GONE);
            _confirmTruthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Paints all profile views from a response and makes its player info the new baseline for
     * isEdited. dataResponse must be non-null, because the cancel handler passes the cached copy
     * directly.
     */
    private void populateUserInformation(final GetPlayerInfoResponseData dataResponse)
    {
        // Message badges are shown only for a positive count and made INVISIBLE, keeping their
        // space, for zero. The menu count is updated in every case.
        int numberOfMessages = dataResponse.getMessageCount();
        if (numberOfMessages > 0)
        {
            _numberOfMessages.setVisibility(View.VISIBLE);
            _numberOfMessages.setText(String.valueOf(numberOfMessages));
        }
        else
        {
            _numberOfMessages.setVisibility(View.INVISIBLE);
        }

        if (_screen.isTablet())
        {
            if (numberOfMessages > 0)
            {
                _numberOfMessagesH.setVisibility(View.VISIBLE);
                _numberOfMessagesH.setText(String.valueOf(numberOfMessages));
            }
            else
            {
                _numberOfMessagesH.setVisibility(View.INVISIBLE);
            }
        }

        _screen.updateMessagesOnMenu(numberOfMessages);

        // Update Name.
        _playerInfo = dataResponse.getPlayerInfo();

        String name = _playerInfo.getName();

        // The app-wide player name and the menu username are rewritten only when the name differs
        // from the stored one.
        if ( !SCApplication.getInstance().getPlayerName().equals(name) )
        {
            SCApplication.getInstance().setPlayerName(name);
            _screen.setMenuUsername();
        }

        _userName.setText(name);
        _nameField.setText(name);

        // Update Birthday.
        String birthday = _playerInfo.getBirthDate().toString().isEmpty() ? "" : BIRTHDAY_FORMAT.format(_playerInfo.getBirthDate());
        _birthdayField.setText(birthday);

        // Update E-mail.
        String mail = _playerInfo.getEmailAddress();
        _mailField.setText(mail);

        // Update Identification document label.

        String label;
        String identifyLabel = _playerInfo.getDocumentationWarning();
        // A null or empty documentation warning falls back to the default instruction text.
        if ( identifyLabel == null || identifyLabel.isEmpty() )
        {
            label = getString(R.string.profile_identification_doc_intruction_label);
        }
        else
        {
            label = identifyLabel;
        }
        _identificationDocumentLabel.setText(label);

        // Update Gender.
        if ( _playerInfo.getGender().equals(GENDER_MALE) )
        {
            _genreBoy.setSelected(true);
            _genreField.setText(_screen.getString(R.string.profile_genre_male));
            _genreGirl.setSelected(false);
        }
        else if ( _playerInfo.getGender().equals(GENDER_FEMALE) )
        {
            _genreGirl.setSelected(true);
            _genreField.setText(_screen.getString(R.string.profile_genre_female));
            _genreBoy.setSelected(false);
        }
        else
        {
            _genreGirl.setSelected(false);
            _genreBoy.setSelected(false);

            _genreField.setText(R.string.not_selected);
        }

        // Update PlayerPhone.
        if (_playerInfo.getPhone() != null)
        {
            String phone = _playerInfo.getPhone();
            String formattedPhone = ProfileFormatters.formatPhone(phone);

            _selfPhoneField.setText(formattedPhone);
            _selfPhoneEditField.setText(formattedPhone);
        }
        else
        {
            _playerInfo.setPhone("");
        }

        // Update Nib.
        String nib = _playerInfo.getNib();
        // The display row gets the country code prefix, while the edit field holds just the
        // formatted NIB that the user edits.
        String formattedNib = ProfileFormatters.formatNib(nib);

        String nibToDisplay = getString(R.string.iban_country_code) + " " + formattedNib;
        _nibField.setText(nibToDisplay);
        _nibEditField.setText(formattedNib);

        // Update Identification document type and number.
        _identificationDocumentType.setText(_playerInfo.getIdentificationCardType() + " - ");
        _identificationDocumentNumber.setText(_playerInfo.getIdentificationCardNumber());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // check if return was ok
        if (resultCode == Activity.RESULT_OK)
        {
            // check if profile image based on imgUrl
            if (data.hasExtra("-:PROFILE_RETURN_PHOTO:-"))
            {
                String urlImage = data.getStringExtra("-:PROFILE_RETURN_PHOTO:-");
                Bitmap bitmap = BitmapFactory.decodeFile(urlImage);

                if (bitmap != null)
                // if image url is a full path to an image
                {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    _userImg.setImageDrawable(new BitmapDrawable(getResources(), fastblur(RGB565toARGB888(bitmap), BLUR_RADIUS)));
                    _avatar.setImageDrawable(drawable);
                }
                else
                // not a full path, treated as a drawable name
                {
                    int imgId = getResources().getIdentifier(urlImage, "drawable", _screen.getPackageName());

                    bitmap = BitmapFactory.decodeResource(getResources(),imgId);

                    if (bitmap != null)
                    {
                        _userImg.setImageDrawable(new BitmapDrawable(getResources(), fastblur(RGB565toARGB888(bitmap), BLUR_RADIUS)));
                        _avatar.setImageResource(imgId);
                    }
                }
            }
        }
        else
            if (resultCode == 420) // Fingerprint
            {
                _screen.afterLogout();
            }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Blurs in place with a RenderScript context created for each call: the blurred output is
     * copied back into sentBitmap, so the input is overwritten and returned. The bitmap must be
     * ARGB_8888 to match the U8_4 element, and all native objects are destroyed before returning.
     */
    public Bitmap fastblur(Bitmap sentBitmap, int radius)
    {
        RenderScript rs = RenderScript.create(_screen);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, sentBitmap);
        Allocation outputAlloc = Allocation.createTyped(rs, overlayAlloc.getType());
        ScriptIntrinsicBlur blur = null;
        blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        blur.setRadius(radius);
        blur.setInput(overlayAlloc);
        blur.forEach(outputAlloc);
        outputAlloc.copyTo(sentBitmap);

        blur.destroy();
        outputAlloc.destroy();
        overlayAlloc.destroy();
        rs.destroy();

        return sentBitmap;
    }

    /**
     * Copies every pixel through an int array into a new ARGB_8888 bitmap. getPixels yields packed
     * ARGB for any source config, so this works for inputs other than RGB565 too. A 1000x800 image
     * needs 800,000 ints, about 3.2 MB, on top of both bitmaps.
     */
    private Bitmap RGB565toARGB888(Bitmap img)
    {
        int numPixels = img.getWidth() * img.getHeight();
        int[] pixels = new int[numPixels];

        //Get JPEG pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

        //Create a Bitmap of the appropriate format.
        Bitmap result = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Config.ARGB_8888);

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.getWidth(), 0, 0, result.getWidth(), result.getHeight());
        return result;
    }

    /**
     * Used when sliding an edit row back: the read-only row reappears as the animation starts and
     * the edit row is hidden when it ends.
     */
    private class MyOutAnimatorListener implements AnimatorListener
    {
        private View _toDisappear;
        private View _toAppear;

        public MyOutAnimatorListener(View toDisappear, View toAppear)
        {
            _toDisappear = toDisappear;
            _toAppear = toAppear;
        }


        @Override
        public void onAnimationStart(Animator animation)
        {
            _toAppear.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {}

        @Override
        public void onAnimationEnd(Animator animation)
        {
            _toDisappear.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation)
        {}
    }

    /**
     * Only the three fingerprint dialog ids are acted on. With the switch on, all-OK marks the
     * fingerprint flow as running and opens the login screen, and onResume later resyncs the
     * switch. Not-enrolled and remember-me-off turn the switch back off.
     */
    @Override
    public void onAlertDialogClick(int dialogId)
    {
        boolean isNotEnrolledDialogOption = dialogId == ALERT_DIALOG_FINGERPRINT_NOT_ENROLLED_ID;
        boolean isRememberMeOffDialogOption = dialogId == ALERT_DIALOG_FINGERPRINT_REMEMBER_ME_OFF_ID;
        boolean isAllOkDialogOption = dialogId == ALERT_DIALOG_FINGERPRINT_ALL_OK_ID;

        if ( isNotEnrolledDialogOption || isRememberMeOffDialogOption || isAllOkDialogOption )
        {
            if ( _fingerprintSwitch.isChecked() && isAllOkDialogOption )
            {
                SCFingerprint.getInstance().setFingerprintStateToInExecution();
                Intent intent = new Intent(_screen, LogInScreen.class);
                intent.putExtra("LOGGED_WITH_PIN", true);
                startActivity(intent);
            }
            else
                if ( isNotEnrolledDialogOption || isRememberMeOffDialogOption)
                {
                    _fingerprintSwitch.setChecked(false);
                }
                else
                    if ( !_fingerprintSwitch.isChecked() )
                    {
                        // Reached for the all-OK id when the switch is already off: the flow state
                        // is reset and any saved PIN is cleared.
                        SCFingerprint.getInstance().setFingerprintStateToNotRunning();
                        SCFingerprint.getInstance().clearFingerprintUserPin();
                    }
        }
    }

    @Override
    public int getStackLevel()
    {
        return 0;
    }

    @Override
    public int getTitleRscId()
    {
        return R.string.profile;
    }

    // Views
    private View _notificationManager;
    private ObservableScrollView _observableScrollView;
    private RoundedImageView _avatar;
    private EditText _nibEditField;
    private EditText _selfPhoneEditField;
    private CustomSupportSwitch _fingerprintSwitch;
    private CustomSupportSwitch _fingerprintSwitchDisabled;
    private FrameLayout _fingerprintSwitchFrameLayout;
    private TextView _mailField;
    private ImageView _userImg;
    private View _nameFieldLayout;
    private View _birthdayFieldLayout;
    private View _mailFieldLayout;
    private View _identificationDocumentFieldLayout;
    private View _balanceStickyButton;
    private View _balanceStickyButtonH;
    private View _messagesStickyButton;
    private View _messagesStickyButtonH;
    private View _photoStickyButton;
    private View _photoStickyButtonH;
    private View _genreFieldLayout;

    private View _genreEditFieldLayout;

    private View _genreEditPencil;

    private View _genreGirl;
    private View _genreBoy;
    private View _nibFieldLayout;
    private View _nibEditFieldLayout;
    private View _selfPhoneFieldLayout;
    private View _selfPhoneEditFieldLayout;
    private TextView _selfPhoneFieldOk, _selfPhoneFieldCancel;
    private View _nibEditPencil, _selfPhoneEditPencil;

    private TextView _nibEditFieldOk, _nibEditFieldCancel;
    private TextView _nameField;
    private TextView _balanceValue, _balanceValueH;
    private TextView _birthdayField;
    private TextView _identificationDocumentType;
    private TextView _identificationDocumentNumber;
    private TextView _identificationDocumentLabel;
    private TextView _genreField;
    private TextView _selfPhoneField;
    private TextView _nibField;
    private TextView _numberOfMessages;
    private TextView _numberOfMessagesH;
    private View _confirmRadio;
    private View _confirmTruthLayout;
    private View _pinField;
    private View _stickyViewH;
    private View _stickyView;
    private LinearLayout _fingerprintLayoutTablet;
    private RelativeLayout _fingerprintLayoutPhone;
    private TextView _fingerprintLabel;
    private TextView _fingerprintBottomLabel;

    private View _changes;
    private View _saveChanges;
    private View _cancelChanges;
    private View _placeholderView;
    private View _gameBackgroundButton;
    private TextView _userName;

    // Variables
    private boolean _isGenreEditable = false;
    private boolean _isSelfPhoneEditable = false;
    private boolean _isNibEditable = false;

    private boolean _isScrollingDown;
    private boolean _isScrollingUp;
    /**
     * Slide positions recorded in doAddListeners: each Y keeps its row level, and each off-screen
     * X is the row's X plus the display width.
     */
    private float _genreLayoutY;
    private float _genreFieldOffScreenX;
    private float _selfPhoneFieldOffScreenX;
    private float _selfPhoneLayoutY;
    private float _nibFieldOffScreenX;
    private float _nibLayoutY;
    private float _topButtonsWidth;
    private float _topButtonHeight;

    /**
     * Edit-field text captured when a pencil is tapped and written back by that field's cancel
     * button.
     */
    private String _edittedNib;
    private String _edittedPhoneNumber;

    private int _displayWidth;
    private int _displayHeight;

    /**
     * Player info from the last successful load; isEdited compares against it, and
     * populateUserInformation sets a null phone to an empty string in it.
     */
    private PlayerInfoData _playerInfo;

    /**
     * Full last response, kept so that cancel can repaint the fields, including the message count,
     * without another request.
     */
    private GetPlayerInfoResponseData _playerInfoFromService;
}
