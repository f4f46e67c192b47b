/*
 * Row view for one active Joker bet. The constructors inflate its layout into the row itself.
 * setValues then shows the played number with spaces added and, if asked, wires a cancel button.
 * That button passes the bet's wager id and game sequence number to
 * ActiveBetsFragment.askCancelBet.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.text.SimpleDateFormat;

import pt.inm.jscml.R;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.common.JokerBetData;
import pt.inm.jscml.http.entities.common.joker.JokerBetWithExtractionDateData;
import pt.inm.jscml.screens.fragments.activebets.ActiveBetsFragment;

public class JokerActiveBetView extends RelativeLayout {

	protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy 'às' HH'h'mm");
	private CustomTextView _playedNumbers;
	private CustomTextView _cancelBtn;

	public JokerActiveBetView(final Context context) {
		super(context);
		findViews();
	}

	public JokerActiveBetView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		findViews();
	}

	private void findViews() {
		// Passing this as root attaches the layout's children straight to the row, so the lookups
		// below search inside it.
		final View v = LayoutInflater.from(getContext()).inflate(R.layout.row_active_bet_joker_no_values, this);
		_playedNumbers = (CustomTextView) v.findViewById(R.id.child_joker_played_numbers);
		_cancelBtn = (CustomTextView) v.findViewById(R.id.child_joker_cancel_btn);
	}

	public void setValues(final JokerBetWithExtractionDateData joker, final boolean showCancelBtn, final ActiveBetsFragment frag) {
		final JokerBetData value = joker.getJokerBet();

		_playedNumbers.setText(StringsHelper.addSpaces(value.getJokerNumber()));

		// GONE takes the button out of the layout instead of just hiding it.
		_cancelBtn.setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);
		if (showCancelBtn) {
			_cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// The click uses the joker and frag from the latest setValues call that showed
					// the button. This matters when a row is reused for another bet.
					frag.askCancelBet(joker.getWagerId(), joker.getGameSeqNum(), false, false, null);
				}
			});
		}
	}
}
