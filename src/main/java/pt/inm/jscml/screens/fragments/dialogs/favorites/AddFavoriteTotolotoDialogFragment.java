/*
 * Shows a dialog that previews a Totoloto bet page by page and saves it, under a name the user
 * types, as a favorite key. The game data travels in the fragment arguments and is read in
 * onCreate. It drives both the pager, which has one page per entry plus a final lucky-number page,
 * and the save request. Arrow clicks and swipes share _currentIndex, and updateNumbersLabel keeps
 * the pager position and arrow visibility in step with it. Saving checks the name, queues the
 * request through the current GameTotolotoFragment, and on success hands the new favorite to
 * MainScreen and dismisses; _screen is cleared on dismiss so late callbacks do nothing.
 */
package pt.inm.jscml.screens.fragments.dialogs.favorites;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ViewPagerAdapter;
import pt.inm.jscml.entities.TotolotoGameData;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetEntryData;
import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetWithFavoriteData;
import pt.inm.jscml.http.entities.request.totoloto.AddTotolotoFavouriteKeyRequest;
import pt.inm.jscml.http.entities.response.totoloto.AddTotolotoFavouriteKeyResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.IExecuteRequest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.gamesandbets.GameTotolotoFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;
import pt.inm.jscml.utils.DLog;

public class AddFavoriteTotolotoDialogFragment extends DialogFragment implements IExecuteRequest {


    private static final String TAG = AddFavoriteEuromillionsDialogFragment.class.getName();

    /**
     * An entry with exactly this many numbers counts as a simple bet; onCreateView checks only the
     * first entry to classify the whole bet.
     */
    private static final int NUMBER_OF_NUMBERS_TO_BET_SIMPLE_BET = 5;

    public static final int DIALOG_ADD_FAVORITE_ID = 123;

    /**
     * Built from TAG, so the argument key is tied to that tag string.
     */
    private static final String KEY_GAME_DATA = TAG + "::GAMEDATA";

    private ImageView closeView, leftArrow, rightArrow;

    private TextView betPrice, betType, saveKey;

    private EditText keyName;

    private ViewPager _viewPager;

    private TotolotoGameData _data;

    private CirclePageIndicator _viewPagerIndicator;

    private MainScreen _screen;

    /**
     * _totalSimpleBets stays 0 for a multiple bet, so for simple bets it also equals the index of
     * the trailing lucky-number page.
     */
    private int _currentIndex, _totalSimpleBets;

    private boolean _isMultiple;

    /**
     * The game data goes into the arguments rather than a field so it is still there when the
     * fragment is recreated and onCreate reads it back.
     */
    public static AddFavoriteTotolotoDialogFragment newInstance(TotolotoGameData gameData) {
        final AddFavoriteTotolotoDialogFragment fragment = new AddFavoriteTotolotoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_GAME_DATA, gameData);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _data = (TotolotoGameData) getArguments().getParcelable(KEY_GAME_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_favorite_key, container, false);

        closeView = (ImageView) view.findViewById(R.id.iv_close);

        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.icon_chavefav_totoloto);

        leftArrow = (ImageView) view.findViewById(R.id.iv_imageleft);
        _viewPagerIndicator = (CirclePageIndicator) view.findViewById(R.id.circle_indicator);
        rightArrow = (ImageView) view.findViewById(R.id.iv_imageright);

        betType = (TextView) view.findViewById(R.id.tv_bets_review);
        betPrice = (TextView) view.findViewById(R.id.tv_bet_price);

        keyName = (EditText) view.findViewById(R.id.key_name);
        saveKey = (TextView) view.findViewById(R.id.save);

        _viewPager = (ViewPager) view.findViewById(R.id.fav_pager);
        _currentIndex = 0;

        // _screen must be set before the adapter is used, because getView inflates pages through
        // _screen's layout inflater.
        final List<TotolotoGameData.TotolotoEntry> entries = _data.getEntries();
        _screen = (MainScreen) getActivity();
        _viewPager.setAdapter(new FavoritePagerAdapter(entries));

        // Viewpagerindicator
        _viewPagerIndicator.setViewPager(_viewPager);
        _viewPagerIndicator.setFillColor(getResources().getColor(R.color.green_background));
        _viewPagerIndicator.setPageColor(getResources().getColor(R.color.dark_gray));
        // Keeps _currentIndex in sync when the user swipes instead of tapping the arrows, so the
        // arrow visibility stays correct.
        _viewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                _currentIndex = position;
                updateNumbersLabel();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });


        // A first entry with a count other than 5 labels the bet as multiple and leaves
        // _totalSimpleBets at 0; otherwise every entry is counted as a simple bet for the plural
        // label.
        _totalSimpleBets = 0;
        if (entries.size() > 0) {
            if (entries.get(0).getNumbers().size() != NUMBER_OF_NUMBERS_TO_BET_SIMPLE_BET) {
                betType.setText(getResources().getString(R.string.multiple_bet));
                _isMultiple = true;
            } else {
                _totalSimpleBets = entries.size();
                betType.setText(getResources().getQuantityString(R.plurals.numberOfBets, _totalSimpleBets, _totalSimpleBets));
            }
            betPrice.setText(AmountFormatter.format(_data.getBetPrice()));
            // The pager starts on page 0, so there is nothing to go back to yet.
            leftArrow.setVisibility(View.INVISIBLE);
            // Save, close and arrow listeners are attached only when there is at least one entry.
            addClickListeners();
        }

        // Together with the always-hidden soft input mode set in onCreateDialog, this keeps the
        // keyboard from opening as soon as the dialog appears.
        keyName.clearFocus();
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog receives its content view, which
        // is why it is done here and not after onCreateView.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        /** No title bar */
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment instance survives configuration changes, so _data, _currentIndex and the
        // pending request callback stay attached to it.
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    private void addClickListeners() {
        _screen = (MainScreen) getActivity();

        saveKey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                executeAddKeyRequest();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // There is no bounds check; the right arrow is hidden on the last page, which is
                // what keeps the index inside the pager range.
                ++_currentIndex;
                updateNumbersLabel();
                leftArrow.setVisibility(View.VISIBLE);
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                --_currentIndex;
                updateNumbersLabel();
                rightArrow.setVisibility(View.VISIBLE);
            }
        });
    }

    public class FavoritePagerAdapter extends ViewPagerAdapter<TotolotoGameData.TotolotoEntry> {

        private List<TotolotoGameData.TotolotoEntry> entries;

        public FavoritePagerAdapter(List<TotolotoGameData.TotolotoEntry> list) {
            super(list);
            entries = list;
        }

        /**
         * Views are recycled through convertView, so a reused view still carries whatever the
         * previous page set; an entry page therefore clears the star drawable explicitly. The
         * position equal to the entry count is the extra lucky-number page, shown with a star
         * icon.
         */
        @Override
        protected View getView(ViewGroup parent, int position, View convertView) {
            ViewHolder holder;
            final View view;
            if (convertView == null) {
                view = _screen.getLayoutInflater().inflate(R.layout.favorite_numbers_totoloto, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            if (position < entries.size()) {
                holder.numbers.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.numbers.setText(StringsHelper.toSpacedString(entries.get(position)
                        .getNumbers()));
            } else if (position == entries.size()) {
                holder.numbers.setText(_data.getLuckyNumber());
                holder.numbers.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_totoloto_star_small, 0,
                        0, 0);
                holder.numbers.setCompoundDrawablePadding(10);
            }
            return view;
        }

        @Override
        public int getCount() {
            // One extra page after the entries holds the lucky number.
            return entries.size() + 1;
        }

        private class ViewHolder {

            private final TextView numbers;

            public ViewHolder(View view) {
                numbers = (TextView) view.findViewById(R.id.tv_bet_numbers);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping the activity reference lets executeAddKeyRequest and the success callback
        // detect that the dialog is gone and return early.
        _screen = null;
    }

    private void updateNumbersLabel() {
        _viewPager.setCurrentItem(_currentIndex);
        DLog.e(TAG, "Index = " + _currentIndex);
        // With 3 simple entries, _totalSimpleBets is 3, and the right arrow hides at index 3, the
        // lucky page. With a multiple bet, the right arrow hides at index 1, the page after its
        // single entry. The "!= 0" check keeps it visible at index 0 when _totalSimpleBets is 0.
        if ((_currentIndex == 1 && _isMultiple) || _currentIndex == _totalSimpleBets && _currentIndex != 0) {
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
        if (_currentIndex == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addRequest(WebRequest request, int requestCode) {
        // Requests are queued on the game fragment currently on screen; if that fragment is not a
        // GameTotolotoFragment, the request is not queued at all.
        if (_screen.getCurrentFragment() instanceof GameTotolotoFragment) {
            ((GameTotolotoFragment) _screen.getCurrentFragment()).addRequest(request, requestCode);
        }
    }

    @Override
    public void addRequest(WebRequest request, int requestCode, boolean isNewRequest) {
        if (_screen.getCurrentFragment() instanceof GameTotolotoFragment) {
            ((GameTotolotoFragment) _screen.getCurrentFragment()).addRequest(request, requestCode, isNewRequest);
        }
    }

    @Override
    public void onRequestRetry(int requestId) {
        // Only the add-favorite request is retried, and it is rebuilt from the current text field
        // and game data.
        if (requestId == DIALOG_ADD_FAVORITE_ID) {
            executeAddKeyRequest();
        }
    }

    private void executeAddKeyRequest() {
        // _screen is null after dismissal, so a save or retry arriving then is ignored.
        if (_screen == null) {
            return;
        }
        final String name = keyName.getText().toString();
        // Both rejections show an alert and send nothing; the name is used untrimmed, so a name
        // made only of spaces passes.
        if (name.isEmpty()) {
            _screen.showAlertDialog(null, _screen.getString(R.string.add_favorite_empty_name), 41);
            return;
        } else if (name.contains("<") || name.contains(">")) { //no html allowed
            _screen.showAlertDialog(null, _screen.getString(R.string.invalid_fav_key_format), 41);
            return;
        }
        final ArrayList<TotolotoBetEntryData> entries = new ArrayList<>();
        // Entries with no numbers are left out of the request.
        for (int i = 0; i < _data.getEntries().size(); i++) {
            final List<String> numbers = _data.getEntries().get(i).getNumbers();
            if (numbers.size() > 0) {
                entries.add(new TotolotoBetEntryData(numbers));
            }
        }
        final AddTotolotoFavouriteKeyRequest request = new AddTotolotoFavouriteKeyRequest();
        request.setLuckyNumber(_data.getLuckyNumber());
        request.setName(name);
        request.setBetEntries(entries);
        request.setQuickPick(_data.getQuickPick());

        // The SCWebRequest carries DIALOG_ADD_FAVORITE_ID, which is also the id onRequestRetry
        // matches to resend this request.
        addRequest(WebRequestsContainer.getInstance().getTotolotoRequests().addTotolotoFavouriteKey(getActivity(), new SCWebRequest(TAG, DIALOG_ADD_FAVORITE_ID), request, new RequestManager.RequestListener<AddTotolotoFavouriteKeyResponseData>() {
            @Override
            public void onRequestSuccess(AddTotolotoFavouriteKeyResponseData data) {
                // The response may arrive after the dialog was dismissed, in which case nothing is
                // updated.
                if (_screen == null) {
                    return;
                }
                // Only the id comes from the response; the entries, lucky number and name are
                // copied from the request that was sent, so the local favorite matches what the
                // user saved.
                final TotolotoBetWithFavoriteData favoriteData = new TotolotoBetWithFavoriteData();
                favoriteData.setId(data.getFavouriteKeyId());
                favoriteData.setBetEntries(request.getBetEntries());
                favoriteData.setLuckyNumber(request.getLuckyNumber());
                favoriteData.setName(request.getName());
                _screen.addFavourite(favoriteData);
                dismiss();
            }
        }), DIALOG_ADD_FAVORITE_ID, true);
    }
}
