/*
 * Shows a saved annuity bet's entries in a swipeable pager and lets the user name them and store
 * them as a favourite key. The bet data comes in through the fragment arguments. onCreateView
 * classifies the bet as multiple or simple, fills the labels and sets up the arrows. Saving
 * validates the name, builds an AddAnnuityFavouriteKeyRequest and hands it to the current
 * GameAnnuityFragment to run. On success it passes a new AnnuityBetData to MainScreen and
 * dismisses. The pager swipe listener and the arrow buttons both move one shared _currentIndex.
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
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.adapters.ViewPagerAdapter;
import pt.inm.jscml.entities.AnnuityGameData;
import pt.inm.jscml.entities.AnnuityGameData.AnnuityEntry;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.annuity.AddAnnuityFavouriteKeyRequest;
import pt.inm.jscml.http.entities.response.annuity.AddAnnuityFavouriteKeyResponseData;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetData;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetEntryData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.IExecuteRequest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.gamesandbets.GameAnnuityFragment;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.webrequests.RequestManager.RequestListener;
import pt.inm.webrequests.WebRequest;

public class AddFavoriteAnnuityDialogFragment extends DialogFragment implements IExecuteRequest
{
    /**
     * Used both as the SCWebRequest tag and as the queue tag, so onRequestRetry can recognise its
     * own save request.
     */
    public static final int DIALOG_ADD_FAVORITE_ID = 123;
    private static final String TAG = AddFavoriteAnnuityDialogFragment.class.getName();

    /**
     * Numbers plus stars in the first entry at or above this count make the bet multiple; for
     * example 5 numbers and 3 stars gives 8, which is multiple, while 5 and 2 gives 7, which is
     * simple.
     */
    private static final int MINIMUM_SELECTIONS_TO_BE_MULTIPLE = 8;
    private static final String KEY_GAME_DATA = AddFavoriteAnnuityDialogFragment.class.getName() + "::GAMEDATA";

    /**
     * Set only in addClickListeners and cleared in onDismiss, so the request callback checks it
     * for null before touching the screen.
     */
    private MainScreen _screen;

    /**
     * Page index shared by the swipe listener and both arrow buttons; updateNumbersLabel moves the
     * pager to it and sets arrow visibility from it.
     */
    private int _currentIndex;
    private boolean _isMultiple;
    /**
     * Left at 0 for a multiple bet, because only the simple branch assigns it.
     */
    private int _totalSimpleBets;

    private ViewPager _viewPager;

    private AnnuityGameData _data;
    /**
     * Kept in a field so the success callback can rebuild the bet from the exact entries and name
     * that were sent.
     */
    private AddAnnuityFavouriteKeyRequest _request;

    /* Layout objects */
    private ImageView closeView;
    private TextView saveKey;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private TextView betPrice;
    private TextView betType;
    private TextView warningSMSoM;
    private EditText keyName;
    private CirclePageIndicator _viewPagerIndicator;

    /**
     * The data must arrive through this factory, because onCreateView reads it back from the
     * arguments under KEY_GAME_DATA and would fail on a fragment with no arguments.
     */
    public static AddFavoriteAnnuityDialogFragment newInstance(AnnuityGameData data)
    {
	AddFavoriteAnnuityDialogFragment fragment = new AddFavoriteAnnuityDialogFragment();
	Bundle args = new Bundle();
	args.putParcelable(KEY_GAME_DATA, data);
	fragment.setArguments(args);
	return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
	View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_favorite_key, container, false);

	closeView = (ImageView) view.findViewById(R.id.iv_close);
	leftArrow = (ImageView) view.findViewById(R.id.iv_imageleft);
	rightArrow = (ImageView) view.findViewById(R.id.iv_imageright);

	ImageView icon = (ImageView) view.findViewById(R.id.icon);
	icon.setImageResource(R.drawable.icon_chavefav_annuity);
	_viewPagerIndicator = (CirclePageIndicator) view.findViewById(R.id.circle_indicator);

	betType = (TextView) view.findViewById(R.id.tv_bets_review);
	betPrice = (TextView) view.findViewById(R.id.tv_bet_price);
	keyName = (EditText) view.findViewById(R.id.key_name);
	saveKey = (TextView) view.findViewById(R.id.save);

	_viewPager = (ViewPager) view.findViewById(R.id.fav_pager);
	warningSMSoM = (TextView) view.findViewById(R.id.dialog_sm_som_label);
	warningSMSoM.setVisibility(View.VISIBLE);

	_currentIndex = 0;
	_data = (AnnuityGameData) getArguments().getParcelable(KEY_GAME_DATA);

	/* SETUP PAGER */
	List<AnnuityEntry> entries = _data.getEntries();

	FavoritePagerAdapter adapter = new FavoritePagerAdapter(entries);
	_viewPager.setAdapter(adapter);

	_viewPagerIndicator.setViewPager(_viewPager);
	_viewPagerIndicator.setFillColor(getResources().getColor(R.color.green_background));
	_viewPagerIndicator.setPageColor(getResources().getColor(R.color.dark_gray));
	// A swipe updates the shared index, and updateNumbersLabel then keeps the arrows in step with
	// the page shown.
	_viewPagerIndicator.setOnPageChangeListener(new OnPageChangeListener()
	{
	    @Override
	    public void onPageSelected(int position)
	    {
		_currentIndex = position;
		updateNumbersLabel();
	    }

	    @Override
	    public void onPageScrollStateChanged(int state)
	    {
	    }

	    @Override
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	    {
	    }
	});
	/* END PAGER SETUP */

	if (entries.size() > 0)
	{
	    // Only the first entry is checked, and the result labels the whole bet as multiple or
	    // simple.
	    int numberSelectionInFirstBet = entries.get(0).getNumbers().size() + entries.get(0).getStars().size();
	    if (numberSelectionInFirstBet >= MINIMUM_SELECTIONS_TO_BE_MULTIPLE)
	    {
		betType.setText(getResources().getString(R.string.multiple_bet));
		_isMultiple = true;
	    }
	    else
	    {
		// A simple bet counts each entry as one bet; the plural string gets that count both for
		// choosing its form and for its text.
		_totalSimpleBets = entries.size();

		String bets = getResources().getQuantityString(R.plurals.numberOfBets, _totalSimpleBets, _totalSimpleBets);
		betType.setText(bets);
	    }

	    betPrice.setText(AmountFormatter.format(_data.getBetPrice()));

	    leftArrow.setVisibility(View.INVISIBLE);
	    // With one simple bet or a multiple bet there is nowhere to page to, so the right arrow
	    // and the dot indicator are hidden from the start.
	    if (_totalSimpleBets == 1 || _isMultiple)
	    {
		rightArrow.setVisibility(View.INVISIBLE);
		_viewPagerIndicator.setVisibility(View.INVISIBLE);
	    }

	    // Listeners, and with them _screen, are set only when there is at least one entry;
	    // otherwise the save and close views get no click handlers.
	    addClickListeners();
	    warningSMSoM.setText("");
	}

	return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
	Dialog dialog = super.onCreateDialog(savedInstanceState);
	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	// Keeps the keyboard closed when the dialog opens, even though it contains the name field.
	dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	return dialog;
    }

    @Override
    public void onAttach(Activity activity)
    {
	super.onAttach(activity);
	// Retaining the instance keeps the parsed data, the index and any in-flight request state
	// across activity recreation.
	setRetainInstance(true);
    }

    @Override
    public void onDestroyView()
    {
	if (getDialog() != null && getRetainInstance())
	{
	    // Clearing the dismiss message stops the retained dialog from reporting a dismissal when
	    // only its view is torn down on recreation.
	    getDialog().setDismissMessage(null);
	}
	super.onDestroyView();
    }

    private void addClickListeners()
    {
	// The cast assumes the host activity is a MainScreen; requests, alerts and favourite updates
	// all go through it.
	_screen = (MainScreen) getActivity();

	saveKey.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		executeAddKeyRequest();
	    }
	});

	closeView.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		dismiss();
	    }
	});

	rightArrow.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		// The arrows change the index and let updateNumbersLabel move the pager. Each one re-shows
		// the opposite arrow, since moving away from an end always makes that direction available
		// again.
		_currentIndex++;
		updateNumbersLabel();
		leftArrow.setVisibility(View.VISIBLE);
	    }
	});

	leftArrow.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		_currentIndex--;
		updateNumbersLabel();
		rightArrow.setVisibility(View.VISIBLE);
	    }
	});
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
	super.onDismiss(dialog);
	_screen = null;
    }

    private void executeAddKeyRequest()
    {
	String key = keyName.getText().toString();

	// Empty names and names containing angle brackets are rejected with an alert, and no request
	// is built.
	if (key.isEmpty())
	{
	    _screen.showAlertDialog(null, _screen.getString(R.string.add_favorite_empty_name), 41);
	}
	else if (key.contains("<") || key.contains(">"))
	{
	    _screen.showAlertDialog(null, _screen.getString(R.string.invalid_fav_key_format), 41);
	}
	else
	{
	    List<AnnuityBetEntryData> entries = new ArrayList<AnnuityBetEntryData>();
	    for (int i = 0; i < _data.getEntries().size(); i++)
	    {
		List selectedNumbers = _data.getEntries().get(i).getNumbers();
		List selectedComplementaries = _data.getEntries().get(i).getStars();

		// Entries with neither numbers nor stars are left out of the request.
		if (selectedNumbers.size() > 0 || selectedComplementaries.size() > 0)
		{
		    AnnuityBetEntryData entry = new AnnuityBetEntryData(selectedNumbers, selectedComplementaries);
		    entries.add(entry);
		}
	    }

	    _request = new AddAnnuityFavouriteKeyRequest();
	    _request.setName(key);
	    _request.setBetEntries(entries);
	    _request.setQuickPick(_data.getQuickPick());

	    // The success listener is the only one given; the request is queued with auto-retry, and a
	    // retry calls back into onRequestRetry.
	    WebRequest webRequest = WebRequestsContainer.getInstance().getAnnuityRequests().addAnnuityFavouriteKey(getActivity(), new SCWebRequest(TAG, DIALOG_ADD_FAVORITE_ID), _request, new RequestListener<AddAnnuityFavouriteKeyResponseData>()
	    {
		@Override
		public void onRequestSuccess(AddAnnuityFavouriteKeyResponseData data)
		{
		    // The dialog may have been dismissed while the request was running; in that case the
		    // result is dropped.
		    if (_screen == null)
			return;

		    AnnuityBetData bet = new AnnuityBetData();
		    bet.setBetEntries(_request.getBetEntries());
		    bet.setName(_request.getName());
		    bet.setId(data.getFavouriteKeyId());

		    _screen.addFavourite(bet);
		    dismiss();
		}
	    });
	    addRequest(webRequest, DIALOG_ADD_FAVORITE_ID, true);
	}
    }

    private void updateNumbersLabel()
    {
	_viewPager.setCurrentItem(_currentIndex);

	// && binds tighter than ||, so this reads (index 1 and multiple) or (last simple bet and not
	// the first page). With 3 simple bets, index 2 equals 3 - 1, so the right arrow is hidden.
	if ((_currentIndex == 1 && _isMultiple) || _currentIndex == _totalSimpleBets - 1 && _currentIndex != 0)
	    rightArrow.setVisibility(View.INVISIBLE);
	else
	    rightArrow.setVisibility(View.VISIBLE);

	if (_currentIndex == 0)
	    leftArrow.setVisibility(View.INVISIBLE);
	else
	    leftArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void addRequest(WebRequest request, int tag)
    {
	// The request is queued only when the screen's current fragment is a GameAnnuityFragment;
	// otherwise it is not queued anywhere.
	if (_screen.getCurrentFragment() instanceof GameAnnuityFragment)
	{
	    ((GameAnnuityFragment) _screen.getCurrentFragment()).addRequest(request, tag);
	}
    }

    @Override
    public void addRequest(WebRequest request, int tag, boolean autoRetryEnable)
    {
	if (_screen.getCurrentFragment() instanceof GameAnnuityFragment)
	{
	    ((GameAnnuityFragment) _screen.getCurrentFragment()).addRequest(request, tag, autoRetryEnable);
	}
    }

    @Override
    public void onRequestRetry(int tag)
    {
	// A retry re-reads the name field and rebuilds the entries instead of resending the stored
	// _request.
	if (tag == DIALOG_ADD_FAVORITE_ID)
	    executeAddKeyRequest();
    }

    /**
     * Each page shows one entry's numbers and stars; the page count equals the number of entries.
     */
    public class FavoritePagerAdapter extends ViewPagerAdapter<AnnuityEntry>
    {
	private List<AnnuityEntry> entries;

	public FavoritePagerAdapter(List<AnnuityEntry> entries)
	{
	    super(entries);
	    this.entries = entries;
	}

	@Override
	protected View getView(ViewGroup container, int position, View recycledView)
	{
	    View result;
	    ViewHolder holder;

	    if (recycledView == null)
	    {
		// New pages are inflated with _screen's inflater, which addClickListeners assigns. With no
		// entries getCount is 0, so no page is built.
		result = _screen.getLayoutInflater().inflate(R.layout.favorite_numbers_fragment, null);
		holder = new ViewHolder(result);
		// The holder is stored in the view's tag so a recycled page can reuse its looked-up
		// TextViews.
		result.setTag(holder);
	    }
	    else
	    {
		result = recycledView;
		holder = (ViewHolder) result.getTag();
	    }

	    if (position < entries.size())
	    {
		holder.numbers.setText(StringsHelper.toSpacedString(entries.get(position).getNumbers()));
		holder.stars.setText(StringsHelper.toSpacedString(entries.get(position).getStars()));
		holder.numbers.setVisibility(View.VISIBLE);
	    }
	    else
	    {
		holder.stars.setVisibility(View.GONE);
		holder.numbers.setCompoundDrawablePadding(10);
	    }

	    return result;
	}

	@Override
	public int getCount()
	{
	    return entries.size();
	}

	/**
	 * Caches the two TextViews of a page so they are found once, when the page is inflated.
	 */
	private class ViewHolder
	{
	    private final TextView stars;
	    private final TextView numbers;

	    public ViewHolder(View mainView)
	    {
		numbers = (TextView) mainView.findViewById(R.id.tv_bet_numbers);
		stars = (TextView) mainView.findViewById(R.id.tv_bet_stars);
	    }
	}
    }
}
