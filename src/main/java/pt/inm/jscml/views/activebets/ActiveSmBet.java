/*
 * Adapts an SmCompositeBetData to the ActiveGameBet contract, passing through codes, dates, status
 * and cancel identifiers and drawing its detail row. The title is formatted once in the
 * constructor and reused by both getTitle and doGetGameView. doGetGameView inflates or recycles
 * the row, keeping an SmViewHolder in the view tag. It then writes header, codes and price and
 * disables the cancel button.
 */
package pt.inm.jscml.views.activebets;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.response.bets.SmCompositeBetData;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class ActiveSmBet extends ActiveGameBet {

	/**
	 * Caches the codes and header views, so a recycled row skips the findViewById lookups.
	 */
	class SmViewHolder extends ActiveGameViewHolder{
		final CustomTextView codes;
		final CustomTextView header;
		
		public SmViewHolder(View v) {
			super(v);
			codes = (CustomTextView)v.findViewById(R.id.sm_codes);
			header = (CustomTextView)v.findViewById(R.id.sm_header);
		}
	}
	
	private final SmCompositeBetData _bet;
	private final String _title;
	
	public ActiveSmBet(SmCompositeBetData bet) {
		_bet = bet;
		
		// The title is built once here from the total code count, so it never follows later
		// changes to the bet data; e.g. a count of 3 is substituted into the localized label's
		// placeholder.
		Resources res = SCApplication.getInstance().getResources();
		Integer totalBets  = Integer.valueOf(bet.getBetData().getTotalCodes()); 
		_title = String.format(res.getString(R.string.label_sm_codes_checkout), totalBets);
	}
	
	@Override
	public String getCode() {
		return _bet.getWagerCode();
	}
	
	@Override
	public String getChannel() {
		// Falls back to "n/a" when the bet carries no channel.
		return _bet.getChannel() != null ? _bet.getChannel().toString() : "n/a";
	}

	@Override
	public String getTitle() {
		return _title;
	}
	
	@Override
	public View doGetGameView(LayoutInflater inflater,View reuse, ViewGroup parent) {
		SmViewHolder holder;		
		
		// A recycled view must come from this same layout, because its tag is cast to
		// SmViewHolder.
		if (reuse == null) {
			reuse = inflater.inflate(R.layout.row_active_bet_detail_sm, parent,false);
			holder = new SmViewHolder(reuse);
			reuse.setTag(holder);
		}else{
			holder = (SmViewHolder)reuse.getTag();
		}
		
		holder.header.setText(_title);
		
		// Several codes are joined with ", " (e.g. "A1" and "B2" give "A1, B2"), and a single code
		// is shown as is. An empty list clears the text so a recycled row does not keep the
		// previous bet's codes.
		if(!_bet.getBetData().getCodes().isEmpty()){
			String listString;
			
			if (_bet.getBetData().getCodes().size() > 1) {
				listString = TextUtils.join(", ", _bet.getBetData().getCodes());
			} else {
				listString = _bet.getBetData().getCodes().get(0);
			}
			
			holder.codes.setText(listString);
		}else{
			holder.codes.setText("");
		}
		
		holder.betPrice.setText(StringsHelper.moneyValueFormatEuroStart(_bet.getBetPrice()));
		
		final Resources res = SCApplication.getInstance().getResources();
		// The cancel button always shows the SM note and is disabled, whatever isCancelable
		// returns.
		holder.getCancelBtn().setText(res.getString(R.string.cancel_bet_sm_note));
		holder.getCancelBtn().setEnabled(false);
		
		return reuse;
	}

	@Override
	public BetType getType() {
		return BetType.Sm;
	}

	@Override
	public Date getBetDate() {
		return _bet.getBetEffectiveDate();
	}
	
	@Override
	public Date getExtractionDate() {
		return _bet.getExtractionDate();
	}

	@Override
	public String getCompositeNumber() {
		return _bet.getCompositeNumber();
	}

	@Override
	String getCancelId() {
		return _bet.getWagerId();
	}

	@Override
	String getCancelGameSeqNum() {
		return _bet.getGameSeqNum();
	}

	@Override
	boolean isCancelable() {
		return _bet.isCancelable();
	}

	@Override
	public String getWeekDay() {
		return _bet.getWeekDay();
	}

	@Override
	public BetStatus getBetStatus() {
		// A missing status is reported as Pending.
		return _bet.getBetStatus() == null ? BetStatus.Pending : _bet.getBetStatus();
	}

	@Override
	public int getGameIcon() {
		return R.drawable.logo_milhao_vertical_smart;
	}

	@Override
	protected int getTextColor() {
		return R.color.sm_text;
	}

	@Override
	public boolean showJokerIcon() {
		return false;
	}

	@Override
	int getWarningDrawable() {
		return R.drawable.icon_alert_results;
	}

	@Override
	public boolean isJokerActive() {
		return false;
	}
	
	@Override
	public boolean isSmActive() {
		return true;
	}

	@Override
	public boolean isSomActive() {
		return false;
	}

}
