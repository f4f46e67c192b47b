/*
 * Lists two document links, and tapping either one fetches a back-office content entry by its id
 * and opens the returned file with showPdf. The file's URL is a string resource with the returned
 * file path appended to it. doOnCreateView reads tablet dimensions and the display size before
 * inflating the layout. doFindViews fills the row fields, and doAddListeners then attaches a click
 * handler to each row, so it needs those fields to be set already. Every fetch goes through
 * executeGetBackOfficeContentRequest, which registers the request with addRequest under the
 * back-office content request id.
 */
package pt.inm.jscml.screens.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.ActionBarButton;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.request.contents.BackOfficeContentId;
import pt.inm.jscml.http.entities.request.contents.GetBackOfficeContentRequest;
import pt.inm.jscml.http.entities.response.contents.BackOfficeContentDetailData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.utils.DLog;
import pt.inm.webrequests.RequestManager;

public class PrivacyAndConditionsFragment extends MainScreenFragment {
	/**
	 * Returned by doGetTag and used to label the web requests and log lines.
	 */
	private static final String TAG = "PrivacyAndConditionsFragment";

	private Resources _resources;
	/**
	 * Set only on tablets; on phones it keeps its default of 0, and so does _topButtonHeight.
	 */
	private float _topButtonsWidth;
	private float _topButtonHeight;
	private String _titleContent;
	private String _urlContent;

	/********** VIEWS **********/
	private View _privacyPolicyLayout;

	/********** LABELS **********/
	private TextView _privacyPolicyLabel;

	/********** VIEWS **********/
	private View _playerCardUsageGeneralConditionsLayout;

	/********** LABELS **********/
	private TextView _playerCardUsageGeneralConditionsLabel;

	public PrivacyAndConditionsFragment() {}

	/**
	 * @return instance
	 */
	public static PrivacyAndConditionsFragment newInstance() {
		return new PrivacyAndConditionsFragment();
	}

	@Override
	public String doGetTag() {
		return PrivacyAndConditionsFragment.TAG;
	}
	
	@Override
	public int getTitleRscId() {
		return R.string.privacy_and_conditions;
	}
	
	@Override
	public int getStackLevel(){
		return 0;
	}

	@Override
	public boolean canShowHelp() {
		return false;
	}

	@Override
	protected List<ActionBarButton> doGetActionBarButtons() {
		return null;
	}	
	
	@Override
	protected View doOnCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		_resources = _screen.getResources();
		// The top button sizes are read only on tablets. getDimension already returns pixels, so a
		// profile_top_heigth of 300px gives a _topButtonHeight of 100px.
		if(_screen.isTablet()){
			_topButtonHeight = _resources.getDimension(R.dimen.profile_top_heigth) / 3.0F;
			_topButtonsWidth = _resources.getDimension(R.dimen.profile_sticky_view_width);
		}
		// Fills the metrics from the default display, so _displayHeight and _displayWidth are in
		// raw pixels.
		DisplayMetrics metrics = new DisplayMetrics();
		_screen.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		_displayHeight = metrics.heightPixels;
		_displayWidth = metrics.widthPixels;
		// Inflating with a null root means the layout's root view gets no layout params from a
		// parent.
		return inflater.inflate(R.layout.privacy_and_conditions, null);
	}

	@Override
	protected void doObtainArguments(final Bundle bundle) {}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void doFindViews(final ViewGroup parent) {
		// The layouts are the click targets, and the labels are the text views inside them.
		_privacyPolicyLayout = parent.findViewById(R.id.privacy_and_conditions_privacy_policy_layout);
		_privacyPolicyLabel = (TextView) parent.findViewById(R.id.privacy_and_conditions_privacy_policy_label);

		_playerCardUsageGeneralConditionsLayout = parent.findViewById(R.id.privacy_and_conditions_player_card_usage_general_conditions_layout);
		_playerCardUsageGeneralConditionsLabel = (TextView) parent.findViewById(R.id.privacy_and_conditions_player_card_usage_general_conditions_label);
	}

	@Override
	protected void doAddListeners() {
		// Each row is tied to its own content id. Both rows share the same request path and differ
		// only in this id.
		_privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				executeGetBackOfficeContentRequest(BackOfficeContentId.POLITICA_DE_PRIVACIDADE);
			}
		});
		
		_playerCardUsageGeneralConditionsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				executeGetBackOfficeContentRequest(BackOfficeContentId.CONDICOES_GERAIS_DE_UTILIZACAO_DO_CARTAO_DE_JOGADOR);
			}
		});
	}

	private void executeGetBackOfficeContentRequest(BackOfficeContentId backOfficeContentId) {
		// The same request-id ordinal is given to both SCWebRequest and addRequest, so every
		// content fetch from this screen is registered under one id.
		GetBackOfficeContentRequest getBackOfficeContentRequest = new GetBackOfficeContentRequest();
		getBackOfficeContentRequest.setContentId(backOfficeContentId);
		addRequest(WebRequestsContainer.getInstance().getContentsRequests().getBackOfficeContent(_screen, new SCWebRequest(PrivacyAndConditionsFragment.TAG, 
				Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal()), getBackOfficeContentRequest, new RequestManager.RequestListener<BackOfficeContentDetailData>() {
			
			@Override
			public void onRequestSuccess(final BackOfficeContentDetailData entity) {
				// Logs the returned file path before building the URL.
				DLog.e(PrivacyAndConditionsFragment.TAG, entity.getFileUrl());
				String titleContent = entity.getTitle();
				// Plain concatenation with no separator added, so a base of "B/" and a path of
				// "x.pdf" give "B/x.pdf", while a base of "B" gives "Bx.pdf". Either the resource
				// or the path has to carry the slash.
				String urlContent = getString(R.string.santa_casa_url) + entity.getFileUrl();
				// Opens the result with the title the server returned, not with this screen's
				// title.
				showPdf(titleContent, urlContent);
			}
		}), Constants.RequestsEnum.GET_BACK_OFFICE_CONTENT_REQUEST_ID.ordinal());
	}
	
	@Override
	protected void doOnActionBarButtonClicked(int resourceButton){
	}
}
