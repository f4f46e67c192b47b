/*
 * Sets up the texts and click behaviour of the Totobola game and result views. setGamesText and
 * setGamesTextWithOutcome both pass their data to one private filler, which writes the game line,
 * the optional outcome and the options line. fillAnnulledTextView turns a label into an underlined
 * link. A click fetches back-office content and opens it in a full-screen web view screen.
 * getTitle picks a row title from the service type.
 */
package pt.inm.jscml.helpers;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaGameData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaGameWithOutcomeData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.screens.WebViewFullScreenGenericScreen;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.webrequests.RequestManager;

public class TotobolaHelper {

	/**
	 * Passes null for the outcome, the note and the outcome view, so only the game line and, if
	 * given, the options line are filled.
	 */
	public static void setGamesText(final Screen screen, CustomTextView gameTextView, CustomTextView listNumbersTextView,
			int betNo, TotobolaGameData game) {
		fillGameTextView(
				screen,
				betNo, 
				game.getHome(), 
				game.getVisitor(), 
				game.getOptions(), 
				null, 
				null, 
				gameTextView,
				null, listNumbersTextView);
	}
	
	/**
	 * Like setGamesText, but also passes the outcome and a note; the note is shown only when
	 * listNumbersTextView is null.
	 */
	public static void setGamesTextWithOutcome(final Screen screen, CustomTextView gameTextView, CustomTextView outcomeTextView, CustomTextView listNumbersTextView,
			TotobolaGameWithOutcomeData game, int betNo, String note) {
		fillGameTextView(
				screen,
				betNo, 
				game.getHome(), 
				game.getVisitor(), 
				game.getOptions(), 
				game.getOutcome(), 
				note, 
				gameTextView,
				outcomeTextView, 
				listNumbersTextView);
	}
	
	/**
	 * annullmentTypeTV and listNumbersTextView may each be null, and a null view is skipped;
	 * gameTextView and options must not be null.
	 */
	private static void fillGameTextView(final Screen screen, int betNo, String home, String visitor, List<String> options, String outcome, String note,
			CustomTextView gameTextView, CustomTextView annullmentTypeTV, CustomTextView listNumbersTextView) {
		
		// The plain format is used when the note is empty or an options view exists, so the note
		// only appears in the game line when the options are not shown separately.
		gameTextView.setText( TextUtils.isEmpty(note) || listNumbersTextView != null ? 
				screen.getString(R.string.totobola_game_format, betNo, home, visitor) : 
				screen.getString(R.string.totobola_game_format_with_note, betNo, home, visitor, note) );
		
		if (annullmentTypeTV != null) {
			annullmentTypeTV.setText(outcome);
		}
		
		if (listNumbersTextView != null) {
			listNumbersTextView.setText(TotobolaHelper.buildStringGameOption(options));
		}
	}
	
	/**
	 * Joins the options with single spaces, e.g. ["1","X"] builds "1 X " and the trailing space is
	 * then removed to give "1 X". An empty list gives "".
	 */
	public static String buildStringGameOption(List<String> options) {
		StringBuilder stringBuilder = new StringBuilder();
		
		if (!options.isEmpty()) {	
	        for (String s : options) {
	            stringBuilder.append(s + " ");
	        }
	        
		    // The length is at least 1 here because the list is non-empty and each element adds a
		    // space, so deleting the last char is in range.
		    return stringBuilder.deleteCharAt(stringBuilder.length()-1).toString();
		}
		else {
			return stringBuilder.toString();
		}
	}

	/**
	 * isExtra chooses which back-office content id is requested; TAG labels the request created on
	 * each click.
	 */
	public static void fillAnnulledTextView(final boolean isExtra, String annulmentType, TextView annulledTextView, final MainScreen screen, final String TAG) {
		annulledTextView.setVisibility(View.VISIBLE);
		annulledTextView.setText(annulmentType);
		//underline the text
		annulledTextView.setPaintFlags(annulledTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		annulledTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetBackOfficeContentRequest requestData = new GetBackOfficeContentRequest();
				requestData.setContentId(isExtra ? BackOfficeContentId.TOTOBOLA_EXTRA_ANNULLED : BackOfficeContentId.TOTOBOLA_ANNULLED);
				// Registers the request with the screen under the
				// GET_BACK_OFFICE_CONTENT_REQUEST_ID ordinal; only the success callback is handled
				// here.
				screen.addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(
						screen,
						new SCWebRequest(TAG, Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()),
						requestData, 
						new RequestManager.RequestListener<BackOfficeContentDetailData>() {
							
							@Override
							public void onRequestSuccess(BackOfficeContentDetailData data) {
								Intent intent = new Intent(screen, WebViewFullScreenGenericScreen.class);
								// The title and content go into the intent under fixed string
								// keys, which the receiving screen must read with the same keys.
								intent.putExtra("::WebViewGenericTitleKey::", data.getTitle());
								intent.putExtra("::WebViewCGenericContentKey::", data.getContent());
								screen.startActivityForResult(intent, 0);
							}
						}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
			}
		});
	}
	
	/**
	 * Multiple bets get a fixed title, simple bets get a plural string filled with
	 * betsDoneWithSameInfo, and any other service type, including null, gives "".
	 */
	public static String getTitle(String serviceType, int betsDoneWithSameInfo){
		if(Constants.GameConstants.TOTOBOLA_MULTIPLE_BET.equals(serviceType)){
			return SCApplication.getInstance().getResources().getString(R.string.multiple_bet_title) ;
		} else if(Constants.GameConstants.TOTOBOLA_SIMPLE_BET.equals(serviceType)) {
			return SCApplication.getInstance().getResources().getQuantityString(R.plurals.numberOfBetsRow, betsDoneWithSameInfo, betsDoneWithSameInfo);
		}
		
		return "";
	}
}
