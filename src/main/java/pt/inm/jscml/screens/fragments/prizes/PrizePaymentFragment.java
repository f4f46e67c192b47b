/*
 * Shows the player's card with its available and locked prize balances and lets the user move the
 * prize balance to a bank account identified by a NIB. Card info loads when listeners are attached
 * and again when the card's refresh button is pressed, and its callback decides whether a transfer
 * is allowed. A tap on the transfer button first fetches fresh player info. It then either asks
 * for confirmation, showing the card id and the NIB, or explains why the transfer can't go ahead.
 * Confirming sends the transfer and reloads the card.
 */
package pt.inm.jscml.screens.fragments.prizes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import java.math.BigDecimal;

import pt.inm.jscml.R;
import pt.inm.jscml.constants.Constants.DialogsEnum;
import pt.inm.jscml.constants.Constants.RequestsEnum;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.WebRequestsContainer;
import pt.inm.jscml.http.entities.response.playercard.GetPlayerCardInfoResponseData;
import pt.inm.jscml.http.entities.response.profile.GetPlayerInfoResponseData;
import pt.inm.jscml.http.validators.SCWebRequest;
import pt.inm.jscml.interfaces.ConfirmDialogClickListener;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.screens.fragments.PagerItemFragment;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.PlayerCardView;
import pt.inm.webrequests.RequestManager.RequestListener;

public class PrizePaymentFragment extends PagerItemFragment implements
		ConfirmDialogClickListener {

	private final static String TAG = "PrizePaymentFragment";
	/**
	 * Exclusive lower bound: the prize balance must be strictly above this for a transfer to be
	 * allowed.
	 */
	private final static BigDecimal MINIMUM_TRANSFER = new BigDecimal(24);

	private PlayerCardView _playerCard;
	/**
	 * Last card info received. It is written in the same callback that can set _canTransfer to
	 * true, so it is non-null whenever the confirmation dialog reads it.
	 */
	private GetPlayerCardInfoResponseData _playerCardInfo;
	private CustomTextView _tvAvailablePrizeBalance;
	private CustomTextView _tvCaptivePrizeBalance;
	private CustomTextView _tvPrizeTransferBtn;
	/**
	 * False until card info arrives, so a tap before the first load shows the minimum-amount
	 * alert.
	 */
	private boolean _canTransfer;

	public static PrizePaymentFragment newInstance() {
		return new PrizePaymentFragment();
	}

	public PrizePaymentFragment() {
	}

	@Override
	public String doGetTag() {
		return TAG;
	}

	@Override
	protected View doOnCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_prizes_payment, container, false);
	}

	@Override
	protected void doFindViews(ViewGroup v) {
		_playerCard = (PlayerCardView) v.findViewById(R.id.player_card);
		_playerCard.setState(true);
		_tvAvailablePrizeBalance = (CustomTextView) v
				.findViewById(R.id.available_prize_balance);
		_tvCaptivePrizeBalance = (CustomTextView) v
				.findViewById(R.id.available_prize_captive);
		_tvPrizeTransferBtn = (CustomTextView) v
				.findViewById(R.id.prize_transfer_btn);
	}

	@Override
	protected void doAddListeners() {
		// The first card load happens here, after the views have been found.
		makeRequest();
		_tvPrizeTransferBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final Screen activity = (Screen) getActivity();
				addRequest(
						WebRequestsContainer
								.getInstance()
								.getProfileRequests()
								.getPlayerInfo(
										_screen,
										new SCWebRequest(
												TAG,
												RequestsEnum.GET_PLAYER_INFO_REQUEST_ID
														.ordinal()),
										new RequestListener<GetPlayerInfoResponseData>() {
											@Override
											public void onRequestSuccess(
													GetPlayerInfoResponseData result) {
												// The amount is checked before the NIB, so a player
												// whose balance is too small sees the minimum alert
												// even when no NIB is set. A null or empty NIB gives
												// the no-NIB alert instead of a confirmation.
												if (_canTransfer) {
													String nibString = result
															.getPlayerInfo()
															.getNib();
													if (nibString != null
															&& !nibString
																	.equals("")) {
														// The dialog id links the user's answer to the check
														// in onPositiveDialogClick.
														showConfirmDialog(
																null,
																getString(
																		R.string.transfer_confirmation_dialog_message,
																		_playerCardInfo
																				.getPlayerCardInfo()
																				.getId(),
																		nibString),
																DialogsEnum.TRANSFER_CONFIRMATION_DIALOG_ID
																		.ordinal());
													} else {
														showAlertDialog(
																null,
																activity.getString(R.string.prize_no_nib_defined),
																0);
													}
												} else {
													showAlertDialog(
															null,
															activity.getString(R.string.prize_transfer_minimum_toast),
															0);
												}
											}
										}),
						RequestsEnum.GET_PLAYER_INFO_REQUEST_ID.ordinal());
			}
		});
		_playerCard.setOnRefreshClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				makeRequest();
			}
		});
	}

	private void makeRequest() {
		final MainScreen activity = (MainScreen) getActivity();
		addRequest(
				WebRequestsContainer
						.getInstance()
						.getPlayerCardRequests()
						.getPlayerCardInfo(
								activity,
								new SCWebRequest(
										TAG,
										RequestsEnum.GET_PLAYED_CARD_INFO_ID
												.ordinal()),
								new RequestListener<GetPlayerCardInfoResponseData>() {

									@Override
									public void onRequestSuccess(
											GetPlayerCardInfoResponseData result) {
										((MainScreen) _screen)
												.updateUserBalance();
										_playerCardInfo = result;
										String prizeBalance = StringsHelper
												.moneyValueFormatEuroStart(result
														.getPlayerCardInfo()
														.getPrizeBalance());
										String captiveBalance = StringsHelper
												.moneyValueFormatEuroStart(result
														.getPlayerCardInfo()
														.getLockedBalance());
										_tvAvailablePrizeBalance
												.setText(prizeBalance);
										_tvCaptivePrizeBalance
												.setText(captiveBalance);
										_playerCard.setValues(result
												.getPlayerCardInfo());
										_playerCard
												.setVisibility(View.VISIBLE);
										// compareTo > 0 makes the bound exclusive: a balance of 24
										// compares as 0 and blocks the transfer, while 24.01
										// compares as 1 and allows it.
										_canTransfer = result
												.getPlayerCardInfo()
												.getPrizeBalance()
												.compareTo(MINIMUM_TRANSFER) > 0;
									}
								}),
				RequestsEnum.GET_PLAYED_CARD_INFO_ID.ordinal());
	}

	@Override
	public void onNegativeDialogClick(int positionId, Bundle data) {

	}

	@Override
	public void onPositiveDialogClick(int positionId, Bundle data) {
		// The transfer request reuses the confirmation dialog's ordinal as its request id. After
		// success the card is reloaded, so the balances and _canTransfer reflect the transfer.
		if (positionId == DialogsEnum.TRANSFER_CONFIRMATION_DIALOG_ID.ordinal()) {
			addRequest(
					WebRequestsContainer
							.getInstance()
							.getPrizesRequests()
							.transferBalanceToNib(
									_screen,
									new SCWebRequest(
											TAG,
											DialogsEnum.TRANSFER_CONFIRMATION_DIALOG_ID
													.ordinal()),
									new RequestListener<Void>() {

										@Override
										public void onRequestSuccess(
												Void result) {
											_screen.showAlertDialog(
													null,
													getString(R.string.balance_transfer_success_toast),
													0);
											makeRequest();
										}
									}),
					DialogsEnum.TRANSFER_CONFIRMATION_DIALOG_ID.ordinal());
		}
	}

	@Override
	public void onRequestRetry(int positionId) {
		// Only the card-info request is retried here; any other id is ignored.
		if (positionId == RequestsEnum.GET_PLAYED_CARD_INFO_ID.ordinal()) {
			makeRequest();
		}

	}

}
