/*
 * Base class for the list items of every game, holding the shared part of a detail row. Subclasses
 * supply game data through abstract getters and inflate or reuse the row in doGetGameView.
 * getDetailGameView then fills in the common code, channel and date line and colours them. The row
 * view must carry a GameViewHolder as its tag, and that holder's constructor looks up the shared
 * child views by ID. The protected helpers measure scroll views so subclasses can decide on
 * scrolling or on leftover horizontal space.
 */
package pt.inm.jscml.views.betscommon;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.DimensionsHelper;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.utils.DLog;

public abstract class GameBet {
	/**
	 * One formatter shared by all instances, printing day/month/four-digit year with zero padding.
	 */
	protected static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

	public abstract Date getBetDate();
	/**
	 * Returns a colour resource ID, not a colour value; it is resolved through the application's
	 * Resources before use.
	 */
	protected abstract int getTextColor();
	public abstract Date getExtractionDate();
	public abstract String getWeekDay();

	/**
	 * Fills a row obtained from doGetGameView. That view's tag must be a GameViewHolder, or the
	 * cast below fails.
	 */
	public View getDetailGameView(LayoutInflater inflater, View convertView, ViewGroup parent) {
		View viewResult = doGetGameView(inflater, convertView, parent);
		GameViewHolder holder = (GameViewHolder)viewResult.getTag();
		
 		// A null code is shown as n/a.
 		holder.betCode.setText(String.valueOf(getCode() != null ? getCode() : "n/a"));
		holder.betPlatform.setText(getChannel());
		// A null composite number is shown as the placeholder --/----. This forms the left part of
		// the date line, e.g. --/---- | followed by a date or a weekday.
		String compositeNumber = getCompositeNumber() != null ? getCompositeNumber() : "--/----";
		holder.betDate.setText(compositeNumber + " | " + DATE_FORMAT.format(getBetDate()));
				
		// All six text views and both separators take the same subclass colour.
		Resources resources = SCApplication.getInstance().getResources();
		holder.betCode.setTextColor(resources.getColor(getTextColor()));
		holder.betCodeLabel.setTextColor(resources.getColor(getTextColor()));
		holder.betDate.setTextColor(resources.getColor(getTextColor()));
		holder.betChannelLabel.setTextColor(resources.getColor(getTextColor()));
		holder.betPlatform.setTextColor(resources.getColor(getTextColor()));
		holder.stateValue.setTextColor(resources.getColor(getTextColor()));
		
		holder.topSeparator.setBackgroundColor(resources.getColor(getTextColor()));
		holder.bottomSeparator.setBackgroundColor(resources.getColor(getTextColor()));
		
		// The date line finally shown depends on status. Pending Totobola and Totobola_Extra bets
		// show the extraction date, other pending bets show getWeekDay(), and all non-pending bets
		// show the extraction date. In each case this replaces the bet date set above.
		if(getBetStatus()==BetStatus.Pending){
			DLog.d("GAME_BET", "Pending Bet:"+getCode()+"; Bet Type: "+getType()+"; Joker Bet Type: "+BetType.Joker);
			if(BetType.Totobola == getType() || BetType.Totobola_Extra == getType())
				holder.betDate.setText(compositeNumber + " | " + DATE_FORMAT.format(getExtractionDate()));
			else{
				String weekDay = getWeekDay();
		 		holder.betDate.setText(compositeNumber + " | " + weekDay);
			}	
		}	
		else{
			holder.betDate.setText(compositeNumber + " | " + DATE_FORMAT.format(getExtractionDate()));
		}	
		return viewResult;
	}

	public abstract View doGetGameView(LayoutInflater inflater, View convertView, ViewGroup parent);

	public abstract String getCode();
	public abstract String getChannel();
	public abstract String getCompositeNumber();
	public abstract BetType getType();
	public abstract BetStatus getBetStatus();
	public abstract String getTitle();
	public abstract int getGameIcon();
	public abstract boolean showJokerIcon();

	/**
	 * Inner, non-static class, so each holder belongs to one GameBet and getType reports that
	 * bet's type; GameBet reads the private fields directly.
	 */
	public abstract class GameViewHolder {
		public TextView betDate;
		private TextView betCodeLabel;
		private TextView betChannelLabel;
		public TextView betCode;
		public TextView betPlatform;
		private TextView stateValue;
		
		private final View topSeparator;
		private final View bottomSeparator;
		
		/**
		 * Looks up the eight shared child views by ID; if the layout lacks one, that field stays
		 * null.
		 */
		public GameViewHolder(View parent){
			betCode = (TextView)parent.findViewById(R.id.bet_code);
			betCodeLabel = (TextView)parent.findViewById(R.id.bet_code_label);
			betPlatform = (TextView)parent.findViewById(R.id.bet_channel);
			betDate = (TextView)parent.findViewById(R.id.bet_date);
			betChannelLabel = (TextView)parent.findViewById(R.id.bet_channel_label);
			stateValue = (TextView)parent.findViewById(R.id.bet_state_value);
			topSeparator = parent.findViewById(R.id.separator_top);
			bottomSeparator = parent.findViewById(R.id.separator_bottom);
		}
		
		BetType getType() {
			return GameBet.this.getType();
		}
	}

	/**
	 * True when the first child plus vertical padding is taller than the scroll view. For example,
	 * height 500 with a child of 480 and padding 10 and 20 gives 510 > 500, so true. A null view
	 * or a view with no child gives false.
	 */
	protected boolean canScrollUpAnDown(ScrollView scrollView) {
		if (scrollView != null) {
			View child = scrollView.getChildAt(0);
			if (child != null) {
				int childHeight = child.getHeight();
				return scrollView.getHeight() < childHeight + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
			}
		}
		
		return false;
	}
	
	/**
	 * measure(0,0) passes UNSPECIFIED specs, so the measured width is the content's natural width.
	 * The result is 60% of the display width, minus that width, plus horizontal padding, minus
	 * 30dp in pixels. Example: display 1000, content 400, padding 10+10 and 30dp as 90px gives
	 * 600-400+20-90 = 130. The result may be negative, and the cast truncates toward zero.
	 */
	protected int getRightRemaining(HorizontalScrollView scrollView, MainScreen mainActivity) {
		if (scrollView != null) {
			scrollView.measure(0,0);
			double displayWidth = mainActivity._displayWidth * 0.6;
			return   (int) ( displayWidth - (scrollView.getMeasuredWidth()) + scrollView.getPaddingLeft() + scrollView.getPaddingRight() - DimensionsHelper.convertDpToPixel(30.0F, mainActivity));
		}
		return 0;
	}
	
	/**
	 * Same as getRightRemaining but measured against the full display width; with the same
	 * numbers, 1000-400+20-90 = 530.
	 */
	protected int getRightSPRemaining(HorizontalScrollView scrollView, MainScreen mainActivity) {
		if (scrollView != null) {
			scrollView.measure(0,0);
			return (int) (mainActivity._displayWidth - scrollView.getMeasuredWidth() + scrollView.getPaddingLeft() + scrollView.getPaddingRight() - DimensionsHelper.convertDpToPixel(30.0F, mainActivity));
		}
		return 0;
	}
}
