/*
 * Shows one Totobola cast, either the regular game or the extra game depending on the boolean
 * argument given to newInstance. onCreate reads that flag and creates a single response listener.
 * doFindViews binds the views, hides the date selector and the raffle section, and labels the
 * tabs. addListenersOfHeader starts the matching web request. When the response succeeds, the
 * listener either shows a closed message or fills the fourteen game rows, the info lines, the
 * contest date and number, any annulment note, and the league list. It writes only into view
 * fields that doFindViews bound earlier.
 */
package pt.inm.jscml.screens.fragments.cast;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.helpers.TotobolaHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.response.contestresults.LeagueInformationData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaGameData;
import pt.inm.jscml.http.entities.response.totobola.GetTotobolaCastResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.fragments.AbstractTabFragment;
import pt.inm.jscml.utils.SantaCasaUtils;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager;
import pt.inm.jscml.utils.DLog;

public class TotobolaCastFragment extends AbstractTabFragment{
	private static final String TAG = TotobolaCastFragment.class
			.getSimpleName();	
	private CustomTextView _textGamesTab;
	private CustomTextView _textLeagueInfoTab;
	private CustomTextView _textInfoTab;
	private LinearLayout _infoLayout;
	private LinearLayout _leagueInfoLayout;
	private ScrollView _totobolaContainer;
	private TotobolaRequest _totobolaRequest;
	private CustomTextView _closeState;
	private CustomTextView _closeInfoDate;
	/**
	 * Rows 1 to 13 are filled from games looked up by index. Row 14 holds the super-14 game.
	 */
	private CustomTextView _key1,_key2,_key3,_key4,_key5,_key6,_key7,_key8,_key9,_key10,_key11,_key12,_key13,_key14;
	private CustomTextView _keyOptions1, _keyOptions2,_keyOptions3,_keyOptions4,_keyOptions5,_keyOptions6,_keyOptions7,
	_keyOptions8,_keyOptions9,_keyOptions10,_keyOptions11,_keyOptions12,_keyOptions13,_keyOptions14;
	private CustomTextView _annulledTextView;
	private boolean _isTotobolaExtra;
	/**
	 * Bundle key for the flag that chooses the extra game over the regular one.
	 */
	public static final String ARG_IS_EXTRA = "::argIsExtra::";
	private RelativeLayout _headerLayoutDateSelect;
	private CustomTextView _raffleTab;
	private LinearLayout _raffleContainer;
	

	/**
	 * Android recreates fragments through a public no-argument constructor, so the flag travels in
	 * the arguments rather than in a constructor.
	 */
	public TotobolaCastFragment() {	}

	/**
	 * The Boolean is unboxed by putBoolean, so it must not be null.
	 */
	public static TotobolaCastFragment newInstance(Boolean isExtra) {
		Bundle args = new Bundle();
		args.putBoolean(ARG_IS_EXTRA, isExtra);
		TotobolaCastFragment frag = new TotobolaCastFragment();
		frag.setArguments(args);
		return frag;
	}

	/**
	 * The header hook is where the fetch starts, and each call adds a new request.
	 */
	@Override
	protected void addListenersOfHeader(View header) {		
		getTotobolaCastRequest();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Relies on the arguments that newInstance sets. Without them getArguments is null and
		// this throws.
		_isTotobolaExtra = getArguments().getBoolean(ARG_IS_EXTRA);
		// One listener instance serves every request this page makes.
		_totobolaRequest = new TotobolaRequest();
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		super.doOnCreateView(inflater, group, savedInstanceState);
		return inflater.inflate(R.layout.totobola_layout, null, false);
	}

	@Override
	protected void doFindViews(ViewGroup group) {
		super.doFindViews(group);		
		SantaCasaUtils.updatePaddingFor29(group);
		
		// These header fields come from the base class and are relabelled for the cast screen.
		_dummyExtractionDate.setText(_screen.getString(R.string.keys_and_results_header_date_label_tb_tbe));
		_dummyCompositeNumberText.setText(_screen.getString(R.string.keys_and_results_header_date_label_ttl_cast));
		
		_headerLayoutDateSelect = (RelativeLayout) group.findViewById(R.id.header_date_inner_layout);		
		// The cast has no date choice and no raffle games, so those parts of the shared layout
		// stay hidden.
		_headerLayoutDateSelect.setVisibility(View.GONE);

		_raffleTab = (CustomTextView) group.findViewById(R.id.totobola_raffle_games_label);
		_raffleTab.setVisibility(View.GONE);
		_raffleContainer= (LinearLayout) group.findViewById(R.id.totobola_raffle_games);
		_raffleContainer.setVisibility(View.GONE);
		
		// The composite-number row is shown so that fillExtraInfo can write the contest number
		// into it.
		_dummyCompositeNumberLayout.setVisibility(View.VISIBLE);
		
		_textGamesTab = (CustomTextView) group.findViewById(R.id.totobola_layout_text_games_tab);
		_textGamesTab.setText(_screen.getString(R.string.totobola_model_games_tab));
		_textLeagueInfoTab = (CustomTextView) group.findViewById(R.id.totobola_layout_text_competitions_tab);
		_textLeagueInfoTab.setText(_screen.getString(R.string.totobola_model_competitions_tab));
		_textInfoTab = (CustomTextView) group.findViewById(R.id.totobola_layout_text_info_tab);
		_textInfoTab.setText(_screen.getString(R.string.totobola_model_info_tab));
		_leagueInfoLayout = (LinearLayout) group.findViewById(R.id.totobola_games_of_this_extraction);
		_infoLayout = (LinearLayout) group.findViewById(R.id.totobola_reserve_games);
		_totobolaContainer = (ScrollView) group.findViewById(R.id.totobola_layout_scroll_view);		
		_closeState = (CustomTextView) group.findViewById(R.id.totobola_layout_text_close_state);			
		_closeInfoDate = (CustomTextView) group.findViewById(R.id.totobola_layout_text_close_info);
		_annulledTextView = (CustomTextView) group.findViewById(R.id.totobola_layout_text_annulled);
		
		_key1=(CustomTextView) group.findViewById(R.id.totobola_key_1);
		_keyOptions1=(CustomTextView) group.findViewById(R.id.totobola_key_1_result);

		_key2=(CustomTextView) group.findViewById(R.id.totobola_key_2);
		_keyOptions2=(CustomTextView) group.findViewById(R.id.totobola_key_2_result);

		_key3=(CustomTextView) group.findViewById(R.id.totobola_key_3);
		_keyOptions3=(CustomTextView) group.findViewById(R.id.totobola_key_3_result);

		_key4=(CustomTextView) group.findViewById(R.id.totobola_key_4);
		_keyOptions4=(CustomTextView) group.findViewById(R.id.totobola_key_4_result);

		_key5=(CustomTextView) group.findViewById(R.id.totobola_key_5);
		_keyOptions5=(CustomTextView) group.findViewById(R.id.totobola_key_5_result);

		_key6=(CustomTextView) group.findViewById(R.id.totobola_key_6);
		_keyOptions6=(CustomTextView) group.findViewById(R.id.totobola_key_6_result);

		_key7=(CustomTextView) group.findViewById(R.id.totobola_key_7);
		_keyOptions7=(CustomTextView) group.findViewById(R.id.totobola_key_7_result);

		_key8=(CustomTextView) group.findViewById(R.id.totobola_key_8);
		_keyOptions8=(CustomTextView) group.findViewById(R.id.totobola_key_8_result);

		_key9=(CustomTextView) group.findViewById(R.id.totobola_key_9);
		_keyOptions9=(CustomTextView) group.findViewById(R.id.totobola_key_9_result);

		_key10=(CustomTextView) group.findViewById(R.id.totobola_key_10);
		_keyOptions10=(CustomTextView) group.findViewById(R.id.totobola_key_10_result);

		_key11=(CustomTextView) group.findViewById(R.id.totobola_key_11);
		_keyOptions11=(CustomTextView) group.findViewById(R.id.totobola_key_11_result);

		_key12=(CustomTextView) group.findViewById(R.id.totobola_key_12);
		_keyOptions12=(CustomTextView) group.findViewById(R.id.totobola_key_12_result);

		_key13=(CustomTextView) group.findViewById(R.id.totobola_key_13);
		_keyOptions13=(CustomTextView) group.findViewById(R.id.totobola_key_13_result);

		_key14=(CustomTextView) group.findViewById(R.id.totobola_key_14);
		_keyOptions14=(CustomTextView) group.findViewById(R.id.totobola_key_14_result);


	}
 

	/**
	 * The flag picks the extra or the regular cast call. Both calls share the request id and the
	 * _totobolaRequest listener, so a response is handled the same way either way.
	 */
	private void getTotobolaCastRequest() {
		SCWebRequest webRequest = new SCWebRequest(TAG, Constants.RequestsEnum.GET_TOTOBOLA_MODEL_REQUEST_ID.ordinal());
		addRequest(_isTotobolaExtra ? 
				WebRequestsContainer.getInstance().getTotobolaWebResquests().getTotobolaExtraCast(_screen, webRequest, _totobolaRequest) :
					WebRequestsContainer.getInstance().getTotobolaWebResquests().getTotobolaCast(_screen, webRequest, _totobolaRequest), Constants.RequestsEnum.GET_TOTOBOLA_MODEL_REQUEST_ID.ordinal());
	}	

	/**
	 * Nothing is filled unless the game list has entries, and that includes row 14 because its
	 * check is nested inside. Rows 1 to 13 are matched by each game's index, so the list order
	 * does not matter. A missing index hands null to setGamesText.
	 */
	private void fillGames(List<TotobolaGameData> list, List<TotobolaGameData> super14) {	
		if(list != null && list.size() > 0) {

			TotobolaHelper.setGamesText(_screen, _key1,_keyOptions1, 1, findGame(list, 1));
			TotobolaHelper.setGamesText(_screen, _key2,_keyOptions2, 2, findGame(list, 2));
			TotobolaHelper.setGamesText(_screen, _key3,_keyOptions3, 3, findGame(list, 3));
			TotobolaHelper.setGamesText(_screen, _key4,_keyOptions4, 4, findGame(list, 4));
			TotobolaHelper.setGamesText(_screen, _key5,_keyOptions5, 5, findGame(list, 5));
			TotobolaHelper.setGamesText(_screen, _key6,_keyOptions6, 6, findGame(list, 6));
			TotobolaHelper.setGamesText(_screen, _key7,_keyOptions7, 7, findGame(list, 7));
			TotobolaHelper.setGamesText(_screen, _key8,_keyOptions8, 8, findGame(list, 8));
			TotobolaHelper.setGamesText(_screen, _key9,_keyOptions9, 9, findGame(list, 9));
			TotobolaHelper.setGamesText(_screen, _key10,_keyOptions10, 10, findGame(list, 10));
			TotobolaHelper.setGamesText(_screen, _key11,_keyOptions11, 11, findGame(list, 11));
			TotobolaHelper.setGamesText(_screen, _key12,_keyOptions12, 12, findGame(list, 12));
			TotobolaHelper.setGamesText(_screen, _key13,_keyOptions13, 13, findGame(list, 13));
		
			// Only the first super-14 entry is used. Its home and visitor go into a format string,
			// and its options are rendered by TotobolaHelper.
			if(super14 != null && !super14.isEmpty()) {
				String gameText = _screen.getString(R.string.totobola_game_14_format, super14.get(0).getHome(), super14.get(0).getVisitor());
				_key14.setText(gameText);
				_keyOptions14.setText(TotobolaHelper.buildStringGameOption(super14.get(0).getOptions()));}

		}
	}

	/**
	 * Scans the list in order and returns the first game whose index matches, or null if none
	 * does. For example, with indexes [2, 1, 3] and index 1, it returns the second element.
	 */
	private TotobolaGameData findGame(List<TotobolaGameData> games, int index){
		for(TotobolaGameData game : games) {
			if(index == game.getIndex()) {
				return game;
			}
			}
		return null;
	}


	/**
	 * A null list leaves the layout unchanged. Otherwise each league becomes one wrap-content text
	 * row, appended after any rows already present.
	 */
	private void fillLeagueInformation(List<LeagueInformationData> leagueInformation) {
		if (leagueInformation == null) {
			return;
		}
		for (LeagueInformationData item : leagueInformation) {
			TextView text = getTextLeagueInformation(item);
			_leagueInfoLayout.addView(text, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Splits the leagues into two vertical columns, each with 50dp of padding on the left and
	 * right. The first n/2 items, using integer division, go left and the rest go right. For
	 * example, 5 items give size 2, so 2 go left and 3 go right.
	 */
	private void fillLeagueInformationTablet(List<LeagueInformationData> leagueInformation) {
		if(leagueInformation!=null){
			int size=leagueInformation.size()/2;
			LinearLayout leftLayout = new LinearLayout(_screen);
			LinearLayout rightLayout = new LinearLayout(_screen);
			leftLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			rightLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			leftLayout.setOrientation(LinearLayout.VERTICAL);
			rightLayout.setOrientation(LinearLayout.VERTICAL);
			rightLayout.setPadding((int) DimensionsHelper.convertDpToPixel(50,
					_screen), 0, (int) DimensionsHelper.convertDpToPixel(50, 
							_screen), 0);
			leftLayout.setPadding((int) DimensionsHelper.convertDpToPixel(50,
					_screen), 0, (int) DimensionsHelper.convertDpToPixel(50, 
							_screen), 0);
			int ammount=0;
			for (LeagueInformationData item : leagueInformation) {
				TextView text = getTextLeagueInformation(item);
				if(ammount<size){		
					leftLayout.addView(text);
				}else
					rightLayout.addView(text);
				ammount++;
			}
			_leagueInfoLayout.addView(leftLayout);
			_leagueInfoLayout.addView(rightLayout);


		}
	}

	/**
	 * Builds one white, left-aligned row with a small bottom padding. Its text comes from
	 * buildStringLeagueInfo.
	 */
	private TextView getTextLeagueInformation(LeagueInformationData item) {
		TextView text = new CustomTextView(_screen, 2);
		text.setPadding(0, 0, 0, Constants.DP_5);
		text.setGravity(Gravity.LEFT);
		text.setTextColor(_screen.getResources().getColor(R.color.white));
		text.setText(buildStringLeagueInfo(item.getStartIndex(), item.getEndIndex(), item.getName()));
		return text;
	}

	/**
	 * Each string becomes its own white, left-aligned row, appended to the info layout.
	 */
	private void fillInfo(List<String> list) {
		for (String string : list) {
			TextView text = new CustomTextView(_screen, 2);
			text.setTextColor(_screen.getResources().getColor(R.color.white));
			text.setPadding(0, 0, 0, Constants.DP_5);
			text.setGravity(Gravity.LEFT);
			text.setText(string);
			_infoLayout.addView(text, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * The contest date is read with the pattern yyyy-MM-dd and shown in the header's format. If it
	 * cannot be parsed, the error is logged and the header keeps its old text. The close info and
	 * the number are still set, and null or empty values show as empty text.
	 */
	private void fillExtraInfo(String closeDateInfo, String contestDate, String compositeNumber) {
		try{
			if(!TextUtils.isEmpty(contestDate)) {			
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date parsedContestDate = sdf.parse(contestDate);	
				_headerSelectedDate.setText(StringsHelper.dateFormat(parsedContestDate));
			}
		} catch(ParseException ex) {
			DLog.e(TAG, ex.getMessage());
		}
		_closeInfoDate.setText(TextUtils.isEmpty(closeDateInfo) ? "" : closeDateInfo);
		_dummyCompositeNumber.setText(TextUtils.isEmpty(compositeNumber) ? "" : compositeNumber);
	}


	/**
	 * Handles only the success callback. It writes into the views bound in doFindViews.
	 */
	private class TotobolaRequest extends RequestManager.RequestListener<GetTotobolaCastResponseData> {

		@Override
		public void onRequestSuccess(GetTotobolaCastResponseData result) {
			// A null close flag counts as closed. Then only the close info is shown and the whole
			// game container is hidden.
			if(result.getClose() == null || result.getClose() == true) {
				_closeState.setText(result.getCloseInfo());
				_closeState.setVisibility(View.VISIBLE);
				_totobolaContainer.setVisibility(View.GONE);
			} else {
				_closeState.setVisibility(View.GONE);
				_totobolaContainer.setVisibility(View.VISIBLE);
				fillGames(result.getGames(), result.getSuper14Game());
				fillInfo(result.getInfo());
				fillExtraInfo(result.getCloseDateInfo(), result.getContestDate(), result.getContestCompositeNumber());
				// The annulment note is filled only when the response marks the contest as
				// annulled.
				if(result.getAnnulled()){
					TotobolaHelper.fillAnnulledTextView(_isTotobolaExtra, result.getAnnulledInfo(), _annulledTextView, _screen, TAG);
				}
				// Tablets get the two-column league list, and phones get a single column.
				if(_screen.isTablet()){
					fillLeagueInformationTablet(result.getLeagueInformation());
				}else
					fillLeagueInformation(result.getLeagueInformation());
					

			}

		}	
	}

	/**
	 * A start index of 14 gives "Super 14 - name" and ignores endIndex. Any other range gives
	 * "start a end - name", for example 1, 13 and X give "1 a 13 - X".
	 */
	private String buildStringLeagueInfo(int startIndex, int endIndex, String name) {
		StringBuilder builder = new StringBuilder();
		if(startIndex == 14) {
			builder.append("Super ");
			builder.append(startIndex);
		} else {
			builder.append(startIndex);
			builder.append(" a ");
			builder.append(endIndex);
		}
		builder.append(" - ");
		builder.append(name);
		return builder.toString();
	}	

	/**
	 * The base handling runs first. A positive click on the internal-error dialog then leaves this
	 * screen.
	 */
	@Override
	public void onPositiveDialogClick(int dialogId, Bundle extraData) {
		super.onPositiveDialogClick(dialogId, extraData);
		if(Constants.DialogsEnum.INTERNAL_ERROR_DIALOG_ID.ordinal() ==  dialogId) {
			_screen.onBackPressed();
		}
	}

	/**
	 * No listeners are added here, because the fetch starts from addListenersOfHeader.
	 */
	@Override
	protected void doAddListeners() {



	}

	/**
	 * Retry requests for this page do nothing.
	 */
	@Override
	public void onRequestRetry(int requestId) {

	}

}
