/*
 * Binds a list of active bets to the rows of a flat list. Each row shows the bet's title, game
 * icon, date and time, optional joker and som markers, and date texts tinted in its game's colour.
 * Rows are recycled through a view holder kept as the view's tag. View types are keyed by bet
 * type, so a row is reused only for a bet of the same type. A single selected position, set
 * through setSelected, decides which row shows its arrow.
 */
package pt.inm.jscml.adapters.activebets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.activebets.ActiveGameBet;
import pt.inm.jscml.views.betscommon.BetType;

public class ActiveBetsAdapter extends ArrayAdapter<ActiveGameBet> {
	/**
	 * The pattern puts day and month on one line and the four-digit year on the next, filling two
	 * text lines. Both formats are static, shared by every instance and use the default locale and
	 * time zone.
	 */
	private static final SimpleDateFormat DATE_FORMAT =  new SimpleDateFormat("dd/MM\nyyyy");
	private static final SimpleDateFormat HOUR_FORMAT =  new SimpleDateFormat("HH:mm");
	
	private LayoutInflater _inflater;
	/**
	 * Position whose row shows the arrow; -1 matches no row because list positions start at 0, so
	 * no arrow shows until setSelected is called.
	 */
	private int _selectedPos;
	
	public ActiveBetsAdapter(Context context, List<ActiveGameBet> objects){
		// Resource id 0 is passed because getView inflates its own layout and never uses a default
		// ArrayAdapter row.
		super(context, 0, objects);
		
		_selectedPos=-1;
		_inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TitleViewHolder h;

		// If convertView is null, inflate view
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.row_active_bet_title, parent,false);
			h = new TitleViewHolder();
			h.title = (CustomTextView) convertView.findViewById(R.id.row_bet_history_title);
			h.gameIcon = (ImageView) convertView.findViewById(R.id.bet_history_game_icon);
			h.joker = (CustomTextView) convertView.findViewById(R.id.row_bet_history_joker);
			h.date = (CustomTextView) convertView.findViewById(R.id.row_bet_history_date_low);
			h.weekDay = (CustomTextView) convertView.findViewById(R.id.row_bet_history_date_week_day);
			h.arrow  = (ImageView) convertView.findViewById(R.id.right_arrow_select);
			h.dateLabel = (TextView) convertView.findViewById(R.id.date_title);
			h.som = (CustomTextView) convertView.findViewById(R.id.row_bet_history_som);
			
			// Keeping the holder as the tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(h);
		} else {
			h = (TitleViewHolder) convertView.getTag();
		}

		// Set values
		final ActiveGameBet item = getItem(position);
		h.title.setText(item.getTitle());
		h.gameIcon.setImageResource(item.getGameIcon());
		
		h.joker.setVisibility(item.showJokerIcon() ? View.VISIBLE : View.GONE);
		// As the fields stand, weekDay receives the two-line date and date receives the hour.
		h.weekDay.setText(DATE_FORMAT.format(item.getBetDate()));
		h.date.setText(HOUR_FORMAT.format(item.getBetDate()));
		h.som.setVisibility(item.isSomActive() ? View.VISIBLE : View.GONE);
		
		// Only the matching type recolours the date texts; other types keep the row's existing
		// colour, which stays consistent because recycled rows come only from the same bet type.
		if (item.getType() == BetType.Euromillions){
			h.date.setTextColor(convertView.getResources().getColor(R.color.euromillions_bg_color));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.euromillions_bg_color));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.euromillions_bg_color));
		}
		if (item.getType() == BetType.Totoloto){
			h.date.setTextColor(convertView.getResources().getColor(R.color.totoloto_bg_color));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.totoloto_bg_color));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.totoloto_bg_color));
		}
		if (item.getType() == BetType.Joker){
			h.date.setTextColor(convertView.getResources().getColor(R.color.joker_strong_orange_text_color));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.joker_strong_orange_text_color));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.joker_strong_orange_text_color));
		}
		if (item.getType() == BetType.LotariaClassica){
			h.date.setTextColor(convertView.getResources().getColor(R.color.classic_lottery_red_text));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.classic_lottery_red_text));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.classic_lottery_red_text));
		}
		if (item.getType() == BetType.LotariaPopular){
			h.date.setTextColor(convertView.getResources().getColor(R.color.popular_lottery_violet_text));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.popular_lottery_violet_text));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.popular_lottery_violet_text));
		}
		if (item.getType() == BetType.Totobola || item.getType() == BetType.Totobola_Extra)
		{
			h.date.setTextColor(convertView.getResources().getColor(R.color.totobola_green_text));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.totobola_green_text));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.totobola_green_text));
		}
		if (item.getType() == BetType.Sm){
			h.date.setTextColor(convertView.getResources().getColor(R.color.sm_strong_text_color));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.sm_strong_text_color));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.sm_strong_text_color));
		}
		
		// INVISIBLE rather than GONE keeps the arrow's space, so the row layout does not shift
		// when the selection moves.
		h.arrow.setVisibility(position!=_selectedPos ? View.INVISIBLE : View.VISIBLE);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// One view type per BetType constant, matching the ordinals 0 to length-1 that
		// getItemViewType can return.
		return BetType.values().length;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Example: a bet whose type has ordinal 2 is only given convertViews first built for that
		// same type.
		return (this.getItem(position).getType().ordinal());
	}

	class TitleViewHolder {
		CustomTextView title;
		ImageView gameIcon;
		ImageView arrow;
		CustomTextView date;
		CustomTextView weekDay;
		CustomTextView joker;
		TextView dateLabel;
		CustomTextView som;
	}

	/**
	 * notifyDataSetChanged rebinds the visible rows so the arrow moves at once; passing -1 hides
	 * it everywhere.
	 */
	public void setSelected(int position){
		_selectedPos=position;
		notifyDataSetChanged();
	}
}
