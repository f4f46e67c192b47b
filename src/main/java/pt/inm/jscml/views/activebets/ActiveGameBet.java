/*
 * Base class for the active (not yet drawn) bet cards. getDetailGameView takes the view from
 * GameBet, casts its tag to ActiveGameViewHolder, and adds the parts shared by all active bets:
 * price label colour, the cancel button, the pending-state banner and, on tablets, a one-time
 * footer move. Subclasses supply the per-game data through the abstract hooks, which the cancel
 * click handler reads at click time and forwards to ActiveBetsFragment.
 */
package pt.inm.jscml.views.activebets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.fragments.activebets.ActiveBetsFragment;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.GameBet;

public abstract class ActiveGameBet extends GameBet {

	/**
	 * Subclass holders extend this so the cast in getDetailGameView succeeds; each subclass here
	 * tags its row with one.
	 */
	protected class ActiveGameViewHolder extends GameBet.GameViewHolder {
		private TextView cancelBtn;
		private final View state;
		private final View footer;
		private final ScrollView scrollView;
		private final ImageView stateImg;
		private final TextView stateValue;
		protected final CustomTextView betPrice;
		private final CustomTextView betPriceLabel;

		public ActiveGameViewHolder(View view) {
			super(view);
			cancelBtn = (TextView) view.findViewById(R.id.active_bet_cancel_btn);
			state = view.findViewById(R.id.bet_state_view);
			footer = view.findViewById(R.id.dummy_footer);
			scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
			stateImg = (ImageView) view.findViewById(R.id.bet_state_img);
			stateValue = (TextView) view.findViewById(R.id.bet_state_value);
			betPrice = (CustomTextView) view.findViewById(R.id.bet_price);
			betPriceLabel = (CustomTextView) view.findViewById(R.id.bet_price_label);
		}

		public TextView getCancelBtn() {
			return cancelBtn;
		}
	}

	@Override
	public View getDetailGameView(LayoutInflater inflater, View convertView, ViewGroup parent) {
		final View view =super.getDetailGameView(inflater, convertView, parent);
		final ActiveGameViewHolder h=(ActiveGameViewHolder) view.getTag();
        // One colour resource per game, supplied by getTextColor, tints both the price label and
        // the cancel button.
        final int color = SCApplication.getInstance().getResources().getColor(getTextColor());

        h.betPriceLabel.setTextColor(color);

		// The inflater's context must be a MainScreen, and at click time its current fragment must
		// be an ActiveBetsFragment, or the casts throw.
		final MainScreen screen=(MainScreen) inflater.getContext();

		if(isCancelable() ){
			h.cancelBtn.setBackgroundColor(color);
			h.cancelBtn.setVisibility(View.VISIBLE);
			h.cancelBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ActiveBetsFragment fragment=(ActiveBetsFragment)screen.getCurrentFragment();
					// A bet with a joker that is shown and not canceled goes to the joker-aware
					// dialog; every other bet gets the plain dialog, which also carries the RAA
					// alert text.
					if(showJokerIcon() && isJokerActive()){
						fragment.askCancelBetWithJoker( getCancelId(), getCancelGameSeqNum(),isSmActive(), isSomActive());
					}else{
						fragment.askCancelBet(getCancelId(), getCancelGameSeqNum(),isSmActive(), isSomActive(), getRaaAlertMessage());
					}
				}
			});
		}else{
			h.cancelBtn.setVisibility(View.GONE);
		}

		BetStatus betStatus = getBetStatus();
		// Pending bets show the state banner with the game's warning icon instead of the bet code;
		// any other status shows the code and hides the banner.
		if( betStatus == BetStatus.Pending){
			h.state.setVisibility(View.VISIBLE);
			
			h.betCode.setVisibility(View.GONE);
			
			h.stateValue.setText(getStatusTranslation(h.state.getContext(), betStatus));
			h.stateImg.setImageResource(getWarningDrawable());
		}else{
			h.betCode.setVisibility(View.VISIBLE);
			
			if(h.state != null)
				h.state.setVisibility(View.GONE);
		}
		
		// The listener removes itself on its first call, so the footer check runs once per layout
		// pass after the view is measured; when the footer sits in a RelativeLayout and the scroll
		// view can scroll, it is moved into the scroll view's first child, which must be a
		// LinearLayout.
		if(screen.isTablet()){
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
					if(h.footer.getParent() instanceof RelativeLayout && canScrollUpAnDown(h.scrollView)){

						((RelativeLayout)h.footer.getParent()).removeView(h.footer);
						((LinearLayout)h.scrollView.getChildAt(0)).addView(h.footer);

					}

				}
			});
		}

		return view;
	}

	/**
	 * Empty by default; subclasses that carry an alert message override it.
	 */
	String getRaaAlertMessage(){return "";}
	
	private String getStatusTranslation(Context context, BetStatus status) {
		// Submitted and Pending get their own labels and any other status falls back to the error
		// label.
		return context.getString(status == BetStatus.Submitted ? R.string.submitted_label : status == BetStatus.Pending ? R.string.pending_label : R.string.error_label);
	}

	public abstract boolean isJokerActive();
	public abstract boolean isSmActive();
	public abstract boolean isSomActive();
	abstract String getCancelId();
	abstract String getCancelGameSeqNum();
	abstract boolean isCancelable();
	abstract int getWarningDrawable();
}
