/*
 * Shows a placed bet as a screen holding a QR code image decoded from base64, the bet's summary
 * labels and one list row per bet, all tinted by game type, and lets the user save a capture of
 * that screen to the device gallery. The five-argument newInstance and the public static entry
 * lists supply all the data through static fields, so they must be set before the views are found,
 * because doObtainArguments reads nothing. The flow is doOnCreateView inflating the layout, then
 * doFindViews filling it and building MySimpleArrayAdapter, then doAddListeners wiring the tablet
 * buttons. onShareButtonClick renders the root view with getBitmapFromView and inserts the result
 * into MediaStore, and on older Android it first goes through the storage permission request.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Map;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.AnnuityGameData;
import pt.inm.jscml.entities.EuromillionsGameData;
import pt.inm.jscml.entities.TotolotoGameData;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.utils.DLog;
import pt.inm.jscml.views.CustomTextView;

public class QRCodeFragment extends GameFragment {

    private static final String TAG = "QRCodeFragment";

    /**
     * These static fields are shared by every instance; each call to the five-argument newInstance
     * overwrites them, so the latest call decides what any later fragment displays.
     */
    private static ListGameType _gameType;
    private static Map<String, String> _betInfo;
    private static boolean _isMultiple;
    private static float _gamePrice;
    private static boolean _isBlindBet;

    /**
     * Only one of these two roots is looked up in doFindViews, depending on isTablet; the other
     * stays null, and onShareButtonClick makes the same check to pick the one to capture.
     */
    private RelativeLayout _qrcode_fragment_smartphone;
    private LinearLayout _qrcode_fragment_tablet;
    private ListView _bets_list_view;

    private ImageView _QRCodeView;
    /**
     * Request code that onRequestPermissionsResult matches to resume saving after the user
     * answers.
     */
    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 101;

    private ImageView _tabletBackButton;
    private ImageView _tabletShareButton;
    /**
     * Used only for the extra Totoloto row; if setLuckyNumber was never called, the string
     * concatenation in doFindViews shows the text "null".
     */
    private String _luckyNumber;

    /**
     * Read in doFindViews by size() and get(i); the list that matches _gameType must be non-null
     * before the view is built.
     */
    public static List<EuromillionsGameData.EuromillionsEntry> _betEntriesEuromillions;
    public static List<TotolotoGameData.TotolotoEntry> _betEntriesTotoloto;
    public static List<AnnuityGameData.AnnuityEntry> _betEntriesAnnuity;

    public QRCodeFragment() { }

    /**
     * Leaves the static bet state as the last five-argument call set it.
     */
    public static QRCodeFragment newInstance() {
        return new QRCodeFragment();
    }

    /**
     * Keeps the arguments in static fields instead of a Bundle, which is why doObtainArguments
     * stays empty.
     */
    public static QRCodeFragment newInstance(ListGameType _gameType, Map<String, String> _betInfo, boolean _isMultiple, float _gamePrice, boolean _isBlindBet) {
        QRCodeFragment._gameType = _gameType;
        QRCodeFragment._betInfo = _betInfo;

        QRCodeFragment._isMultiple = _isMultiple;
        QRCodeFragment._gamePrice = _gamePrice;
        QRCodeFragment._isBlindBet = _isBlindBet;

        return new QRCodeFragment();
    }

    public void setLuckyNumber(String _luckyNumber){
        this._luckyNumber = _luckyNumber;
    }

    @Override
    public boolean canShowHelp() {
        return false;
    }

    @Override
    public boolean canShowShareButton() {
        return true;
    }

    @Override
    public int getFirstActionBarColorRscId() {
        // A switch on a null enum throws NullPointerException, so _gameType must be set first;
        // Euromillions and any unlisted type fall through to the euromillions colour.
        switch (_gameType) {
            case Annuity:
                return R.color.annuity_bg_color;

            case Totoloto:
                return R.color.totoloto_bg_color;
        }
        return R.color.euromillions_bg_color;
    }

    @Override
    public int getSecondActionBarColorRscId() {
        switch (_gameType) {
            case Annuity:
                return R.color.annuity_bg_middle_color;

            case Totoloto:
                return R.color.totoloto_bg_middle_color;
        }

        return R.color.euromillions_bg_middle_color;
    }

    @Override
    public int getThirdActionBarColorRscId() {
        // Only Annuity has its own third colour; Totoloto shares the euromillions one.
        if (_gameType == ListGameType.Annuity) {
            return R.color.annuity_blue_tablet_light;
        } else {
            return R.color.euromillions_blue_tablet_light;
        }
    }

    @Override
    public int getFavoritesBackgroundRscId() {
        switch (_gameType) {
            case Annuity:
                return R.drawable.gradient_favorites_annuity;

            case Totoloto:
                return R.drawable.gradient_favorites_totoloto;
        }
        return R.drawable.gradient_favorites_euromillions;
    }

    @Override
    public boolean menuSwipeEnable() {
        return false;
    }

    @Override
    public int getLogoRscId(){
        return R.drawable.anterior;
    }

    @Override
    public int getTitleRscId(){
        return 0;
    }

    @Override
    protected String getAnalyticsScreenName() {
        return _screen.getString(R.string.analytics_annuity_step_1);
    }

    @Override
    public String doGetTag() {
        return TAG;
    }

    @Override
    protected View doOnCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {

        // With a null parent, the root's XML layout parameters are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.fragment_qrcode, null);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on the main thread, so this Handler posts there; after 3000 ms the loader
        // is closed only if no request is still active, so a running request keeps it visible.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (_screen.allRequestsInactive()) {
                    _screen.dismissLoader();
                }
            }
        }, 3000);
    }

    @Override
    public void onPositiveDialogClick(int id, Bundle args) {
        // Every positive dialog click dismisses the loader, whatever its id.
        _screen.dismissLoader();
    }

    @Override
    protected void doObtainArguments(Bundle args) { }

    @Override
    protected void doFindViews(ViewGroup container) {

        // The action bar hidden here on tablets is shown again by onBackPressed.
        if (_screen.isTablet()) {
            // hide action bar
            _screen.updateActionBarForQRCode(false);
        }

        // The root found here is the view getBitmapFromView captures when saving.
        if (_screen.isTablet()) {
            _qrcode_fragment_tablet = (LinearLayout) _rootView.findViewById(R.id.scroll_container);
        } else {
            _qrcode_fragment_smartphone = (RelativeLayout) _rootView.findViewById(R.id.qrcode_fragment);
        }

        TextView bet_label_text = (TextView) _rootView.findViewById(R.id.qrcode_bet_label_text);
        // The map is expected to hold the keys "bet", "value", "extraction" and "base64String"; a
        // missing label key gives a null text.
        bet_label_text.setText(_betInfo.get("bet"));

        TextView bet_value_label_text = (TextView) _rootView.findViewById(R.id.qrcode_bet_value_label_text);
        bet_value_label_text.setText(_betInfo.get("value"));

        TextView extraction_label_text = (TextView) _rootView.findViewById(R.id.qrcode_extraction_label_text);
        extraction_label_text.setText(_betInfo.get("extraction"));

        _QRCodeView = (ImageView) _rootView.findViewById(R.id.qr_code_image);

        // decodeByteArray returns null when the bytes are not a decodable image, and
        // setImageBitmap(null) then leaves the view empty.
        byte[] decodedString = Base64.decode(_betInfo.get("base64String"), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        _QRCodeView.setImageBitmap(decodedByte);

        int numberOfGames;
        // Any game type other than Euromillions or Annuity is read from the Totoloto list.
        if (_gameType == ListGameType.Euromillions) {
            numberOfGames = _betEntriesEuromillions.size();
        } else if (_gameType == ListGameType.Annuity) {
            numberOfGames = _betEntriesAnnuity.size();
        } else {
            numberOfGames = _betEntriesTotoloto.size();
        }

        String[] array = null;
        // For Totoloto the array is one slot longer; with 3 bets it has length 4, indices 0 to 2
        // hold bets and index 3 the lucky number.
        if (_gameType == ListGameType.Totoloto) {
            // +1 row for lucky number
            array = new String[numberOfGames + 1];
        } else {
            array = new String[numberOfGames];
        }

        StringBuilder sb;
        _bets_list_view = (ListView) _rootView.findViewById(R.id.bets_list_view);
        // Each number is followed by a space; a Euromillions entry with numbers 5 and 12 and star
        // 3 gives sb "5 12 ", sb2 "3 " and the row "5 12  + 3 ".
        for (int i = 0; i < numberOfGames; i++) {
            sb = new StringBuilder();
            if (_gameType == ListGameType.Euromillions) {
                for (String number : _betEntriesEuromillions.get(i).getNumbers()) {
                    sb.append(number);
                    sb.append(" ");
                }
            } else if (_gameType == ListGameType.Annuity) {
                for (String number : _betEntriesAnnuity.get(i).getNumbers()) {
                    sb.append(number);
                    sb.append(" ");
                }
            } else {
                for (String number : _betEntriesTotoloto.get(i).getNumbers()) {
                    sb.append(number);
                    sb.append(" ");
                }
            }

            // Stays empty for Totoloto, which has no stars and so no " + " part.
            StringBuilder sb2 = new StringBuilder();

            if (_gameType == ListGameType.Euromillions) {
                for (String star : _betEntriesEuromillions.get(i).getStars()) {
                    sb2.append(star);
                    sb2.append(" ");
                }
            }else if (_gameType == ListGameType.Annuity) {
                for (String star : _betEntriesAnnuity.get(i).getStars()) {
                    sb2.append(star);
                    sb2.append(" ");
                }
            }

            if (_gameType == ListGameType.Totoloto) {
                array[i] = "" + sb;
            }else{
                array[i] = "" + sb + " + " +sb2;
            }
        }

        // The index numberOfGames is the extra slot, so this writes the last row.
        if (_gameType == ListGameType.Totoloto) {
            array[numberOfGames] = "" + _luckyNumber;
        }

        // numberOfGames is passed so the adapter can tell which position is the lucky number row.
        MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(getContext(), array, _isMultiple, _gameType, numberOfGames);
        _bets_list_view.setAdapter(adapter);

        CustomTextView _titleTextView;
        CustomTextView _descriptionTextView;

        _titleTextView = (CustomTextView) _rootView.findViewById(R.id.qrcode_bet_label);
        _descriptionTextView = (CustomTextView) _rootView.findViewById(R.id.qrcode_value_label);
        CustomTextView _descriptionExtractionTextView = (CustomTextView) _rootView.findViewById(R.id.qrcode_extraction_label);
        TextView _qrcode_logo= (TextView) _rootView.findViewById(R.id.qrcode_logo);
        RelativeLayout _separator_top= (RelativeLayout) _rootView.findViewById(R.id.separator_top);
        RelativeLayout _separator_bottom= (RelativeLayout) _rootView.findViewById(R.id.separator_bottom);
        RelativeLayout _qr_code_bets= (RelativeLayout) _rootView.findViewById(R.id.qr_code_bets);

        // The back and share buttons exist only in the tablet layout; on phones these fields stay
        // null, so every use below and in doAddListeners is guarded by isTablet.
        if (_screen.isTablet()) {
            _tabletBackButton = (ImageView) _rootView.findViewById(R.id.qrcode_back_button);
            _tabletShareButton = (ImageView) _rootView.findViewById(R.id.qrcode_share_button);
        }

        // Labels, logo, separators and tablet buttons all take the game's middle colour, matching
        // getSecondActionBarColorRscId.
        if (_gameType == ListGameType.Annuity) {
            _titleTextView.setTextColor(getResources().getColor(R.color.annuity_bg_middle_color));
            _descriptionTextView.setTextColor(getResources().getColor(R.color.annuity_bg_middle_color));
            _descriptionExtractionTextView.setTextColor(getResources().getColor(R.color.annuity_bg_middle_color));
            _qrcode_logo.setBackground(getResources().getDrawable(R.drawable.logo_annuity_vertical_smart));
            _separator_top.setBackgroundColor(getResources().getColor(R.color.annuity_bg_middle_color));
            _separator_bottom.setBackgroundColor(getResources().getColor(R.color.annuity_bg_middle_color));
            if (_screen.isTablet()) {
                _tabletBackButton.setBackgroundColor(getResources().getColor(R.color.annuity_bg_middle_color));
                _tabletShareButton.setBackgroundColor(getResources().getColor(R.color.annuity_bg_middle_color));
            }
        } else if (_gameType == ListGameType.Euromillions) {
            _titleTextView.setTextColor(getResources().getColor(R.color.euromillions_bg_middle_color));
            _descriptionTextView.setTextColor(getResources().getColor(R.color.euromillions_bg_middle_color));
            _descriptionExtractionTextView.setTextColor(getResources().getColor(R.color.euromillions_bg_middle_color));
            _qrcode_logo.setBackground(getResources().getDrawable(R.drawable.logo_euromilhoes_vertical_smart));
            _separator_top.setBackgroundColor(getResources().getColor(R.color.euromillions_bg_middle_color));
            _separator_bottom.setBackgroundColor(getResources().getColor(R.color.euromillions_bg_middle_color));
            if (_screen.isTablet()) {
                _tabletBackButton.setBackgroundColor(getResources().getColor(R.color.euromillions_bg_middle_color));
                _tabletShareButton.setBackgroundColor(getResources().getColor(R.color.euromillions_bg_middle_color));
            }
        } else {
            _titleTextView.setTextColor(getResources().getColor(R.color.totoloto_bg_middle_color));
            _descriptionTextView.setTextColor(getResources().getColor(R.color.totoloto_bg_middle_color));
            _descriptionExtractionTextView.setTextColor(getResources().getColor(R.color.totoloto_bg_middle_color));
            _qrcode_logo.setBackground(getResources().getDrawable(R.drawable.logo_totoloto_vertical_smart));
            _separator_top.setBackgroundColor(getResources().getColor(R.color.totoloto_bg_middle_color));
            _separator_bottom.setBackgroundColor(getResources().getColor(R.color.totoloto_bg_middle_color));
            if (_screen.isTablet()) {
                _tabletBackButton.setBackgroundColor(getResources().getColor(R.color.totoloto_bg_middle_color));
                _tabletShareButton.setBackgroundColor(getResources().getColor(R.color.totoloto_bg_middle_color));
            }
        }

        // Fixes the list container height as rows times a raw pixel value, 105 on tablet and 200
        // on phone, since the rows are not measured.
        ViewGroup.LayoutParams params = _qr_code_bets.getLayoutParams();
        int texta;
        if (_screen.isTablet()) {
            texta = 105;
        } else {
            texta = 200;
        }

        // A Totoloto phone screen with 2 bets gets 2 × 200 + 200 = 600 pixels; a Euromillions
        // tablet screen with 2 bets gets 210.
        if (_gameType == ListGameType.Totoloto) {
            // Add break for lucky number
            params.height = (numberOfGames * texta) + texta;
        } else {
            params.height = numberOfGames * texta;
        }

        _qr_code_bets.setLayoutParams(params);
    }

    /**
     * Builds each list row from one preformatted string, choosing the title text by game type,
     * multiple flag and row position.
     */
    public class MySimpleArrayAdapter extends ArrayAdapter<String> {
        private final Context context;
        private final String[] values;
        private final boolean isMultiple;
        private ListGameType _gameType;
        /**
         * Count of real bet rows; for Totoloto it equals the index of the lucky number row.
         */
        private int numberOfBets;


        public MySimpleArrayAdapter(Context context, String[] values, boolean _isMultiple, ListGameType _gameType, int numberOfBets) {
            super(context, R.layout.qrcode_rowlayout, values);
            this.context = context;
            this.values = values;
            this.isMultiple = _isMultiple;
            this._gameType = _gameType;
            this.numberOfBets = numberOfBets;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call and convertView is not read.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.qrcode_rowlayout, parent, false);

            TextView bet_subtitle = (TextView) rowView.findViewById(R.id.bet_subtitle);
            // Reads the outer static _isBlindBet; the character class matches the digits, so every
            // digit becomes "*" while spaces and "+" stay, turning "5 12  + 3 " into "* **  + * ",
            // and the lucky number row is masked too.
            if(_isBlindBet){
                String replaced = values[position].replaceAll("[0-99]", "*");
                bet_subtitle.setText(replaced);
            }else{
                bet_subtitle.setText(values[position]);
            }

            TextView bet_title = (TextView) rowView.findViewById(R.id.bet_title);
            // There is no default branch, so any other game type keeps the colour from the row
            // layout.
            switch (_gameType) {
                case Euromillions:
                    bet_title.setTextColor(getResources().getColor(R.color.euromillions_bg_middle_color));
                    break;
                case Annuity:
                    bet_title.setTextColor(getResources().getColor(R.color.annuity_bg_middle_color));
                    break;
                case Totoloto:
                    bet_title.setTextColor(getResources().getColor(R.color.totoloto_bg_middle_color));
                    break;
            }

            if(_gameType == ListGameType.Totoloto){
                // Only for Totoloto does position numberOfBets exist, as the last row, and it gets
                // the lucky number label.
                if(numberOfBets == position){
                    bet_title.setText(R.string.label_lucky_number);
                }else{
                    if (isMultiple) {
                        bet_title.setText(R.string.how_much_i_earn_multiple_bet_type);
                    } else {
                        bet_title.setText(R.string.how_much_i_earn_simple_bet_type);
                    }
                }
            }else {
                if (isMultiple) {
                    bet_title.setText(R.string.how_much_i_earn_multiple_bet_type);
                } else {
                    bet_title.setText(R.string.how_much_i_earn_simple_bet_type);
                }
            }

            return rowView;
        }
    }

    @Override
    protected void doAddListeners() {
        // Listeners are attached only on tablets, where the buttons were found; on phones nothing
        // is wired here.
        if (_screen.isTablet()) {
            _tabletBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While interaction is disabled, taps on these buttons are ignored.
                    if (!_isInteractionEnable) {
                        return;
                    }
                    _screen.onBackPressed();
                }
            });

            _tabletShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_isInteractionEnable) {
                        return;
                    }
                    onShareButtonClick();
                }
            });
        }
    }

    @Override
    public void onShareButtonClick() {
        DLog.e(TAG, "We use this to save our qrcode");

        // From API 33 the image is saved without asking for WRITE_EXTERNAL_STORAGE; older versions
        // ask first, and a grant makes onRequestPermissionsResult call this method again, which
        // then reaches the saving branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            DLog.e("title.setOnClickListener", "Saving QRCode image to gallery");

            Bitmap _bitmap=null;
            // Captures the same root view that doFindViews looked up for this device form.
            if(_screen.isTablet()){
                _bitmap = getBitmapFromView(_qrcode_fragment_tablet);
            }else{
                _bitmap = getBitmapFromView(_qrcode_fragment_smartphone);
            }


            // Inserts with an empty title and description; the success dialog is shown whatever
            // insertImage returns.
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), _bitmap, "", "");
            _screen.showAlertDialog(null, "QRCode gravado com sucesso nas fotos/galeria.", 0);
        } else {

            // Without the permission, the request is sent and the method returns without saving;
            // saving resumes in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                DLog.e("title.setOnClickListener", "Need permission to save QRCode image to gallery");
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                DLog.e("title.setOnClickListener", "Saving QRCode image to gallery");

                Bitmap _bitmap=null;
                if(_screen.isTablet()){
                    _bitmap = getBitmapFromView(_qrcode_fragment_tablet);
                }else{
                    _bitmap = getBitmapFromView(_qrcode_fragment_smartphone);
                }

                MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), _bitmap, "", "");
                _screen.showAlertDialog(null, "QRCode gravado com sucesso nas fotos/galeria.", 0);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // While interaction is disabled, the action bar is not restored and the parent handling is
        // skipped.
        if (!_isInteractionEnable) {
            return false;
        }
        // Undoes the action bar hiding done in doFindViews before the parent handles the back
        // press.
        if (_screen.isTablet()) {
            _screen.updateActionBarForQRCode(true);
        }
        return super.onBackPressed();
    }

    @Override
    public int getStackLevel() {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result carrying the session-invalid dialog's ordinal as its result code triggers
        // afterLogout.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 10:
                    Bundle extras = data.getExtras();
                    extras.getParcelable(PlayGameAnnuityScreen.KEY_STATISTICS);

                    break;
            }
        } else if (resultCode == Constants.DialogsEnum.SESSION_INVALID_DIALOG_ID.ordinal()) {
            _screen.afterLogout();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only this fragment's storage request code is handled; others pass through after the
        // parent call.
        if (requestCode == PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // An empty grantResults, as when the request is cancelled, counts as a denial and
            // shows the storage-denied dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onShareButtonClick();
            } else {
                showAlertDialog(null, getString(R.string.storage_denied), Constants.DialogsEnum.WRITE_ACCESS_MESSAGE_DIALOG_ID.ordinal());
            }
        }
    }

    // Renders the given view into a bitmap
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        // The bitmap takes the view's current size, so the view must be laid out;
        // Bitmap.createBitmap throws for a width or height of zero.
        if (bgDrawable != null)
            //has background, draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background draw white
            canvas.drawColor(Color.WHITE);
        //Draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }
}
