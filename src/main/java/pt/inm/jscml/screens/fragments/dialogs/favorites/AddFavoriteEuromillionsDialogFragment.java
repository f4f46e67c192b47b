/*
 * A dialog that shows each entry of a Euromillions game, one per pager page, labels the key as a
 * multiple bet or as a count of simple bets, and saves the entries as a named favourite key. The
 * data arrives as a parcelable argument from newInstance and is read in onCreateView, which builds
 * the pager, labels and listeners. Arrow clicks and page swipes both change _currentIndex and then
 * call updateNumbersLabel. Save runs executeAddKeyRequest, which hands the request to the current
 * GameEuromillionsFragment; on success the key goes to MainScreen.addFavourite and the dialog
 * closes.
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
import pt.inm.jscml.entities.EuromillionsGameData;
import pt.inm.jscml.entities.EuromillionsGameData.EuromillionsEntry;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.euromillions.AddEuromillionsFavouriteKeyRequest;
import pt.inm.jscml.http.entities.response.euromillions.AddEuromillionsFavouriteKeyResponseData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetData;
import pt.inm.jscml.http.entities.response.euromillions.EuromillionsBetEntryData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.IExecuteRequest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.gamesandbets.GameEuromillionsFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.webrequests.RequestManager;
import pt.inm.webrequests.WebRequest;

public class AddFavoriteEuromillionsDialogFragment extends DialogFragment implements IExecuteRequest {

  /**
   * Serves both as the SCWebRequest id and as the id given to addRequest; onRequestRetry resends
   * only when it receives this id.
   */
  public static final int DIALOG_ADD_FAVORITE_ID = 123;
  private static final String TAG = AddFavoriteEuromillionsDialogFragment.class.getName();
  /**
   * Bundle key under which newInstance stores the game data and onCreateView reads it back.
   */
  private static final String KEY_GAME_DATA = AddFavoriteEuromillionsDialogFragment.class.getName()
      + "::GAMEDATA";
  /**
   * Combined count of numbers and stars in the first entry at or above which the key is labelled
   * as a multiple bet.
   */
  private static final int MINIMUM_SELECTIONS_TO_BE_MULTIPLE = 8;
  private EuromillionsGameData _data;
  private MainScreen _screen;
  private TextView betType;
  private TextView betPrice;
  private EditText keyName;
  private TextView saveKey;
  private ImageView closeView;

  private ImageView leftArrow;
  private ImageView rightArrow;

  private ViewPager _viewPager;
  /**
   * Index of the page shown; arrow clicks and page swipes change it, and updateNumbersLabel reads
   * it to move the pager and set the arrows.
   */
  private int _currentIndex;
  private CirclePageIndicator _viewPagerIndicator;
  private TextView warningSMSoM;
  /**
   * Set only when the first entry reaches the threshold; _totalSimpleBets is filled only for
   * simple bets and stays 0 for a multiple bet.
   */
  private boolean _isMultiple;
  private int _totalSimpleBets;
  /**
   * Kept as a field so the success callback can copy the name and entries from the request that
   * was actually sent.
   */
  private AddEuromillionsFavouriteKeyRequest _request;


  public AddFavoriteEuromillionsDialogFragment() {
    // Empty constructor required for DialogFragment
  }

  /**
   * Passing the data through the arguments bundle lets the fragment be recreated with it; the game
   * data must be Parcelable for putParcelable.
   */
  public static AddFavoriteEuromillionsDialogFragment newInstance(EuromillionsGameData data) {
    final AddFavoriteEuromillionsDialogFragment instance = new AddFavoriteEuromillionsDialogFragment();
    final Bundle arguments = new Bundle();
    arguments.putParcelable(KEY_GAME_DATA, data);
    instance.setArguments(arguments);

    return instance;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
    final View view = layoutInflater.inflate(R.layout.dialog_add_favorite_key, container, false);
    closeView = view.findViewById(R.id.iv_close);
    leftArrow = view.findViewById(R.id.iv_imageleft);
    rightArrow = view.findViewById(R.id.iv_imageright);
    _viewPagerIndicator = view.findViewById(R.id.circle_indicator);
    betType = view.findViewById(R.id.tv_bets_review);
    betPrice = view.findViewById(R.id.tv_bet_price);
    keyName = view.findViewById(R.id.key_name);
    saveKey = view.findViewById(R.id.save);
    _viewPager = view.findViewById(R.id.fav_pager);
    warningSMSoM = view.findViewById(R.id.dialog_sm_som_label);
    warningSMSoM.setVisibility(View.VISIBLE);
    _currentIndex = 0;


    // Relies on the fragment having been built through newInstance; without arguments,
    // getArguments returns null.
    final Bundle arguments = getArguments();
    _data = arguments.getParcelable(KEY_GAME_DATA);

    final List<EuromillionsEntry> entries = _data.getEntries();
    _viewPager.setAdapter(new FavoritePagerAdapter(entries));
    _viewPagerIndicator.setViewPager(_viewPager);

    _viewPagerIndicator.setFillColor(getResources().getColor(R.color.green_background));
    _viewPagerIndicator.setPageColor(getResources().getColor(R.color.dark_gray));

    // Swipes go through the same index and arrow logic as arrow clicks, so the pager, indicator
    // and arrows stay in step.
    _viewPagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int arg0) {
        _currentIndex = arg0;
        updateNumbersLabel();
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
        // no-op
      }

      @Override
      public void onPageScrollStateChanged(int arg0) {
        // no-op
      }
    });

    if (entries.size() > 0) {

      // Only the first entry decides the bet type: 6 numbers and 2 stars give 8, a multiple bet; 5
      // numbers and 2 stars give 7, so the label counts entries.size() simple bets.
      final int totalSelectedNumbers =
          entries.get(0).getNumbers().size() + entries.get(0).getStars().size();
      if (totalSelectedNumbers >= MINIMUM_SELECTIONS_TO_BE_MULTIPLE) {
        betType.setText(getResources().getString(R.string.multiple_bet));
        _isMultiple = true;
      } else {
        _totalSimpleBets = entries.size();
        final String numberOfBetsString =
            getResources().getQuantityString(R.plurals.numberOfBets, _totalSimpleBets,
                _totalSimpleBets);

        betType.setText(numberOfBetsString);
      }
      betPrice.setText(AmountFormatter.format(_data.getBetPrice()));
      // The pager opens on the first page, so there is nothing to the left yet.
      leftArrow.setVisibility(View.INVISIBLE);

      // A single simple bet or a multiple bet has no other page to reach, so the right arrow and
      // the indicator are hidden.
      if ((_totalSimpleBets == 1) || _isMultiple) {
        rightArrow.setVisibility(View.INVISIBLE);
        _viewPagerIndicator.setVisibility(View.INVISIBLE);
      }
      // Listeners, and with them _screen, are set only when there is at least one entry.
      addClickListeners();
    }

    // Uses the SoM warning when a SoM object exists and is active now or next; otherwise uses the
    // SM warning.
    if (_data.getSom() != null && (_data.getSom().isCurrentActive() || _data.getSom().isNextActive())) {
      warningSMSoM.setText(getResources().getString(R.string.key_som_sm_favorites));
    }else{
      warningSMSoM.setText(getResources().getString(R.string.key_sm_favorites));
    }

    return view;
  }

  @Override
  public Dialog onCreateDialog(final Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);

    // requestFeature must run before the window content is set, which is why it is called here,
    // before the dialog is shown.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    return dialog;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Retaining the instance keeps fields such as _data, _request and the index across
    // configuration changes.
    setRetainInstance(true);
  }

  @Override
  public void onDestroyView() {
    // With a retained instance, clearing the dismiss message stops the view teardown on a
    // configuration change from closing the dialog.
    if (getDialog() != null && getRetainInstance()) {
      getDialog().setDismissMessage(null);
    }

    super.onDestroyView();
  }

  private void addClickListeners() {
    // Casts the host activity to MainScreen, which throws if the host is any other activity;
    // executeAddKeyRequest, addRequest and the pager adapter all use _screen.
    _screen = (MainScreen) getActivity();

    saveKey.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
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
      public void onClick(View v) {
        // The right arrow is visible only when a next page exists; updateNumbersLabel moves the
        // pager and recomputes both arrows.
        _currentIndex++;
        updateNumbersLabel();
        leftArrow.setVisibility(View.VISIBLE);
      }
    });

    leftArrow.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        _currentIndex--;
        updateNumbersLabel();
        rightArrow.setVisibility(View.VISIBLE);
      }
    });
  }

  @Override
  public void onDismiss(final DialogInterface dialog) {
    super.onDismiss(dialog);

    // Releases the activity reference when the dialog closes.
    _screen = null;
  }

  private void executeAddKeyRequest() {
    final String name = keyName.getText().toString();

    // An empty name or a name with angle brackets only shows an alert; no request is built.
    if (name.isEmpty()) {
      _screen.showAlertDialog(null, _screen.getString(R.string.add_favorite_empty_name), 41);
    } else if (name.contains("<") || name.contains(">")) {
      _screen.showAlertDialog(null, _screen.getString(R.string.invalid_fav_key_format), 41);
    } else {
      final ArrayList<EuromillionsBetEntryData> betEntries = new ArrayList<>();

      for (int i = 0; i < _data.getEntries().size(); i++) {

        final List<String> numbers = _data.getEntries().get(i).getNumbers();
        final List<String> stars = _data.getEntries().get(i).getStars();

        // Entries with neither numbers nor stars are left out of the saved key.
        if (numbers.size() > 0 || stars.size() > 0) {
          betEntries.add(new EuromillionsBetEntryData(numbers, stars));
        }
      }

      _request = new AddEuromillionsFavouriteKeyRequest();
      _request.setName(name);
      _request.setBetEntries(betEntries);
      _request.setQuickPick(_data.getQuickPick());

      // The request is queued with the spinner shown, through this fragment's addRequest; the
      // success callback runs only if the request is queued.
      addRequest(WebRequestsContainer.getInstance().getEuromillionsRequests()
          .addEuromillionsFavouriteKey(getActivity(), new SCWebRequest(TAG, DIALOG_ADD_FAVORITE_ID),
              _request, new RequestManager.RequestListener<AddEuromillionsFavouriteKeyResponseData>() {
                @Override
                public void onRequestSuccess(AddEuromillionsFavouriteKeyResponseData response) {
                  // The locally added favourite takes its entries and name from the sent request
                  // and its id from the server response.
                  final EuromillionsBetData betData = new EuromillionsBetData();
                  betData.setBetEntries(_request.getBetEntries());
                  betData.setName(_request.getName());
                  betData.setId(response.getFavouriteKeyId());

                  _screen.addFavourite(betData);
                  dismiss();
                }
              }), DIALOG_ADD_FAVORITE_ID, true);
    }
  }

  /**
   * Moves the pager, then sets the arrows. With 3 simple bets: index 2 hides the right arrow,
   * index 1 shows both, and index 0 hides the left arrow.
   */
  private void updateNumbersLabel() {
    _viewPager.setCurrentItem(_currentIndex);
    if ((_currentIndex == 1 && _isMultiple)
        || (_currentIndex == _totalSimpleBets - 1 && _currentIndex != 0)) {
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
  public void addRequest(WebRequest request, int requestId) {
    // Forwards to the GameEuromillionsFragment currently shown; when any other fragment is
    // current, nothing is queued.
    if (_screen.getCurrentFragment() instanceof GameEuromillionsFragment) {
      ((GameEuromillionsFragment) _screen.getCurrentFragment()).addRequest(request, requestId);
    }
  }

  @Override
  public void addRequest(WebRequest request, int requestId, boolean triggerSpinner) {
    if (_screen.getCurrentFragment() instanceof GameEuromillionsFragment) {
      ((GameEuromillionsFragment) _screen.getCurrentFragment()).addRequest(request, requestId,
          triggerSpinner);
    }
  }

  @Override
  public void onRequestRetry(int requestId) {
    // A retry rebuilds the request from the current name field and game data rather than reusing
    // _request.
    if (requestId == DIALOG_ADD_FAVORITE_ID) {
      executeAddKeyRequest();
    }
  }

  /**
   * Inner class, so getView can use the host screen's layout inflater through _screen.
   */
  public class FavoritePagerAdapter extends ViewPagerAdapter<EuromillionsEntry> {

    private List<EuromillionsEntry> entries;

    public FavoritePagerAdapter(final List<EuromillionsEntry> entries) {
      super(entries);
      this.entries = entries;
    }

    private class ViewHolder {

      private final TextView numbers;
      private final TextView stars;

      public ViewHolder(final View itemView) {
        numbers = (TextView) itemView.findViewById(R.id.tv_bet_numbers);
        stars = (TextView) itemView.findViewById(R.id.tv_bet_stars);
      }
    }

    @Override
    public int getCount() {
      return entries.size();
    }

    @Override
    protected View getView(final ViewGroup container, final int position, View currentView) {
      ViewHolder holder;

      // Inflates a page only when no view is passed in, and caches the two text views in the tag
      // for later reuse.
      if (currentView == null) {
        currentView =
            _screen.getLayoutInflater().inflate(R.layout.favorite_numbers_fragment, null);
        holder = new ViewHolder(currentView);
        currentView.setTag(holder);
      } else {
        holder = (ViewHolder) currentView.getTag();
      }

      // Numbers and stars are shown as spaced strings built by StringsHelper from the entry's
      // lists.
      if (position < entries.size()) {
        holder.numbers.setText(StringsHelper.toSpacedString(entries.get(position).getNumbers()));
        holder.stars.setText(StringsHelper.toSpacedString(entries.get(position).getStars()));
        holder.numbers.setVisibility(View.VISIBLE);
      } else {
        holder.stars.setVisibility(View.GONE);
        holder.numbers.setCompoundDrawablePadding(10);
      }
      return currentView;
    }
  }
}
