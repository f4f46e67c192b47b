/*
 * Shows one raffle card: the total code count, a logo when the raffle is an Sm, and a label built
 * from the raffle's composite number, weekday and bet date. newInstance packs the raffle, bet
 * helper and two pixel margins into the arguments, and onCreate unpacks them. The base class's
 * view hooks then inflate the layout and fill the views. getToolTip is called once the views are
 * laid out; it measures the code count and the date label on screen and returns two tooltips
 * placed around them. Back handling and the references taken on attach differ between phone and
 * tablet screens.
 */
package pt.inm.jscml.screens.fragments.gamesandbets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.entities.Raffle;
import pt.inm.jscml.entities.Sm;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.EuromillionsBetHelper;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.BaseFragment;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.utils.Size;
import pt.inm.jscml.views.tooltips.CircleTooltip;
import pt.inm.jscml.views.tooltips.DoubleDotLineTooltip;
import pt.inm.jscml.views.tooltips.Tooltip;

public class SomSmCardFragment extends BaseFragment
{
	private static final String TAG = "SomSmCardFragment";

	//keys for the arguments given in newInstance
	private static final String KEY_RAFFLE = TAG + "keyRaffle";
	private static final String KEY_BET_HELPER = TAG + "betHelper";
	/**
	 * Pixel offsets added in getToolTip: the width margin only to the circle's x, the height
	 * margin to the y of both tooltip anchors.
	 */
	private static final String KEY_WIDTH_MARGIN = TAG + "WIDTHMARGIN";
	private static final String KEY_HEIGTH_MARGIN = TAG + "HEIGTHMARGIN";

	private static final String DATE_FORMAT = "dd/MM/yyyy";
	private static final String HOUR_FORMAT = "HH";
	private static final String MINUTE_FORMAT = "mm";

	/**
	 * Static, so every instance shares it, and each getToolTip call replaces it with a new list.
	 */
	private static ArrayList<Tooltip> tooltipsOfSomSmCard;
	private static ViewTreeObserver.OnGlobalLayoutListener tooltipsGlobalLayoutListener;
	
	private View _root;

	private TextView dateLabel;

	private TextView totalCodes;

	private String _firstNumber;

    private Raffle raffle;


	private EuromillionsBetHelper _betHelper;

	private GameEuromillionsFragment _parentFragment;

	private PlayGameScreen _playGameScreen;
	private int _widthMargin;
	private int _heigthMargin;

	public static SomSmCardFragment newInstance(Raffle raffle,
			EuromillionsBetHelper betHelper, int widthMargin, int heigthMargin)
	{
		SomSmCardFragment fragment = new SomSmCardFragment();
		Bundle args = new Bundle();
		args.putParcelable(KEY_RAFFLE, raffle);
		args.putParcelable(KEY_BET_HELPER, betHelper);
		args.putInt(KEY_WIDTH_MARGIN, widthMargin);
		args.putInt(KEY_HEIGTH_MARGIN, heigthMargin);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * On phones the MainScreen's current fragment must be a GameEuromillionsFragment, and on
	 * tablets the screen must be a PlayGameScreen; otherwise the cast throws ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if(!_screen.isTablet())
		{
			_parentFragment = ((GameEuromillionsFragment)((MainScreen)_screen).getCurrentFragment());
		}
		else
		{
			_playGameScreen = ((PlayGameScreen)_screen);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		raffle = ((Raffle) args.getParcelable(KEY_RAFFLE));
		
		_betHelper = ((EuromillionsBetHelper) args.getParcelable(KEY_BET_HELPER));

        _widthMargin = args.getInt(KEY_WIDTH_MARGIN);
        _heigthMargin = args.getInt(KEY_HEIGTH_MARGIN);
	}
	
	/**
	 * Both branches return true, so the back event is always consumed here. On phones the root
	 * view receives a click 100 ms later, so the root's click listener, if any, runs in place of
	 * the default back action. On tablets the hosting PlayGameScreen is finished.
	 */
	@Override
	public boolean onBackPressed()
	{
		if(!_screen.isTablet())
		{
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					_root.performClick();
				}
			}, 100);
			return true;
		}
		else
		{
			_playGameScreen.finish();
			return true;
		}
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		LayoutInflater inflater2 = ((Activity) getActivity())
				.getLayoutInflater();
		// Inflated with a null parent, so layout parameters from the layout's root element are not
		// applied here.
		_root = inflater2.inflate(R.layout.som, null);
		return _root;
	}

	@Override
	protected void doFindViews(ViewGroup v)
	{
		dateLabel = (TextView) v.findViewById(R.id.tv_label);
		totalCodes = (TextView) v.findViewById(R.id.tv_codes);
		
		// The code count is filled before the date check, so it shows even when the dates are
		// missing.
		int numberCodes = raffle.getTotalCodes();
		totalCodes.setText(String.valueOf(numberCodes));
		
        if(raffle instanceof Sm)
        	((ImageView) v.findViewById(R.id.iv_icon)).setImageResource(R.drawable.logo_sm);
		
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		// If either date is null the label keeps its inflated text; only the bet date is read
		// below.
		if(raffle.getBetDate() == null || raffle.getBetCloseDate() == null){
		return;	
		}
		String dateStr = format.format(raffle.getBetDate());
		String som = SantaCasaUtils.formatDayOfTheWeek(raffle.getBetDate());
		
		// The label joins three resource strings with single spaces: the first formatted with the
		// composite number, the middle one styled with OrangeTextAppearance, the last formatted
		// with the weekday name and the dd/MM/yyyy date.
		SpannableStringBuilder builder = new SpannableStringBuilder()
				.append(String.format(
						getString(R.string.joker_date_label),
						raffle.getCompositeNumber()))
				.append(" ")
				.append(SantaCasaUtils.formatString(_screen,
						R.string.joker_date_label2, R.style.OrangeTextAppearance))
				.append(" ")
				.append(String.format(getString(R.string.joker_date_label3),
						som, dateStr));

		// subSequence of a SpannableStringBuilder keeps its spans, so the styled middle part
		// survives.
		dateLabel.setText(builder.subSequence(0, builder.length()));
	}
	
	/**
	 * Relies on getGlobalVisibleRect, so the positions mean something only after both views are
	 * laid out and visible. isSmJoker picks the Sm or the Som texts for both tooltips.
	 */
	public ArrayList<Tooltip> getToolTip(boolean isSmJoker)
	{
		int sizeTextView = 0;
		
		//Tooltip Game Code
		tooltipsOfSomSmCard = new ArrayList<Tooltip>();
		int tooltipTextCode, tooltipTextDescription;
		if(isSmJoker)
		{
			tooltipTextCode = R.string.tooltip_game_detail_sm_codes;
			tooltipTextDescription = R.string.tooltip_game_detail_sm;
		}
		else
		{
			tooltipTextCode = R.string.tooltip_game_detail_som_codes;
			tooltipTextDescription = R.string.tooltip_game_detail_som;
		}
		
		Rect location = new Rect(); //holder for the result
		totalCodes.getGlobalVisibleRect(location); //coordinates of view on the screen
		//setting the size of the full tooltip
		int marginInDpSize = (int) DimensionsHelper.convertDpToPixel(10, _screen); 
		
		int sizeBackgroundCircle = (int) DimensionsHelper.convertDpToPixel(40, _screen);
		// With a 40 dp circle of 80 px, a code view whose left is 100 and centre y is 300, and
		// zero margins, the anchor is (100 + 40, 300 - 40 - 10) = (140, 250): half a circle right
		// and five eighths of a circle up.
		Point offSetCircle = new Point(location.left + sizeBackgroundCircle/2 + _widthMargin,  location.centerY() - sizeBackgroundCircle/2 - sizeBackgroundCircle/8 + _heigthMargin);
		Size originalCircleSize = new Size(sizeBackgroundCircle, sizeBackgroundCircle);
		Point offSetTooltipCircle;
		
		// The text width is two fifths of the display on tablets and three quarters on phones,
		// e.g. 810 px on a 1080 px display.
		if(_screen.isTablet())
		{
			offSetTooltipCircle = new Point(-(_displayWidth / 5), originalCircleSize.getHeight());
			sizeTextView = 2 * (_displayWidth / 5);
		}
		else
		{	
			offSetTooltipCircle = new Point(-(originalCircleSize.getWidth() * 2), originalCircleSize.getHeight());
			sizeTextView = 3 * (_displayWidth / 4);
		}
		tooltipsOfSomSmCard.add(new CircleTooltip(offSetCircle, originalCircleSize,
				getString(tooltipTextCode), 
				new Point(offSetCircle.x, offSetCircle.y + originalCircleSize.getHeight()), 
				offSetTooltipCircle,
				2, Color.WHITE, sizeTextView));
		
		//Tooltip Game Description
		location = new Rect(); //holder for the result
		dateLabel.getGlobalVisibleRect(location); //coordinates of view on the screen
		//setting the size of the full tooltip
		Point offSet = new Point(_displayWidth/2, (location.bottom - sizeBackgroundCircle) + _heigthMargin);
		// offSet sits at the display's middle x, one circle height above the label's bottom; this
		// width is the gap from the label's right edge to that middle, negative when the label
		// reaches past it.
		Size originalSize = new Size(offSet.x - location.right, 0);
		// The text anchor is two circle heights above offSet.
		Point offSetTooltip = new Point(offSet.x, offSet.y - 2 * sizeBackgroundCircle);
		
		if(_screen.isTablet())
		{
			offSetTooltipCircle = new Point(-(4 * sizeBackgroundCircle), -(3 * sizeBackgroundCircle));
			sizeTextView = 8 * sizeBackgroundCircle;
		}
		else
		{
			// On phones the text spans the display minus a 10 dp margin on each side, e.g. 1080 -
			// 2 × 20 = 1040 px at 2 px per dp. It starts half the display less that margin left of
			// the anchor.
			offSetTooltipCircle = new Point(-((_displayWidth / 2) - marginInDpSize), -(3 * sizeBackgroundCircle));
			sizeTextView = (_displayWidth) - (2 * marginInDpSize);
		}
		
		tooltipsOfSomSmCard.add(new DoubleDotLineTooltip(offSet, originalSize,
				getString(tooltipTextDescription), 
				offSetTooltip, 
				offSetTooltipCircle, 
				Color.WHITE, 
				Color.WHITE, sizeTextView));
		
		
		// The same list is now also held in the static field.
		return tooltipsOfSomSmCard;
	}

	@Override
	protected void doAddListeners()
	{
		
	}


	@Override
	public String doGetTag() {
		return TAG;
	}
}
