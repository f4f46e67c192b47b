/*
 * Feeds active bets into an expandable list from the ListViewAnimations library. Each item has a
 * title row, built and tinted like a flat bet row, and a content view that the bet builds from its
 * own detail layout. The adapter is its own expand/collapse listener, and each callback flips the
 * selected state of that row's arrow and records it by position. _arrowsSelected outlives view
 * recycling and restores the arrow in getTitleView, while _arrows lets the callbacks reach the
 * bound arrow directly. Expanding a Totobola bet collapses every other Totobola bet.
 */
package pt.inm.jscml.adapters.activebets;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.enums.ListGameType;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.activebets.ActiveGameBet;
import pt.inm.jscml.views.betscommon.BetType;
import pt.inm.jscml.views.betscommon.GameBet;

public class ExpandableActiveBetsAdapter extends ExpandableListItemAdapter<ActiveGameBet> implements ExpandableListItemAdapter.ExpandCollapseListener {
	private static final SimpleDateFormat DATE_FORMAT =  new SimpleDateFormat("dd/MM\nyyyy");
	private static final SimpleDateFormat HOUR_FORMAT =  new SimpleDateFormat("HH:mm");
	
	private final LayoutInflater _inflater;

	/**
	 * Filled only by getTitleView and read by the callbacks, so a position must have had its title
	 * view built before it is expanded or collapsed.
	 */
	private SparseArray<ImageView> _arrows;
	/**
	 * SparseBooleanArray returns false for absent keys, so every item starts collapsed with no
	 * entries stored.
	 */
	private SparseBooleanArray _arrowsSelected;

	public ExpandableActiveBetsAdapter(Screen context, ListGameType type, List<ActiveGameBet> items) {
		super(context, items);
		_inflater = LayoutInflater.from(context);
		_arrows = new SparseArray<ImageView>(items.size());
		//Initialize all to collapsed state.
		_arrowsSelected = new SparseBooleanArray(items.size());
		// Routes expand and collapse events to onItemExpanded and onItemCollapsed below.
		setExpandCollapseListener(this);
	}

	@Override
	public View getTitleView(int position, View convertView, ViewGroup parent) {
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
			h.arrow = (ImageView) convertView.findViewById(R.id.row_arrow_expand);
			h.dateLabel = (TextView) convertView.findViewById(R.id.date_title);
			h.som = (CustomTextView) convertView.findViewById(R.id.row_bet_history_som);

			convertView.setTag(h);
		} else {
			h = (TitleViewHolder) convertView.getTag();
		}

		final ActiveGameBet item = getItem(position);

		// Set values
		h.title.setText(item.getTitle());
		h.gameIcon.setImageResource(item.getGameIcon());
		
		h.joker.setVisibility(item.showJokerIcon() ? View.VISIBLE : View.GONE);	
		h.som.setVisibility(item.isSomActive() ? View.VISIBLE : View.GONE);
		
		// The arrow is taken from stored state rather than from the recycled view, whose arrow may
		// still reflect another position.
		h.arrow.setSelected(_arrowsSelected.get(position));
		
		h.weekDay.setText(DATE_FORMAT.format(item.getBetDate()));
		h.date.setText(HOUR_FORMAT.format(item.getBetDate()));
		
		// The else-if chain applies at most one tint; other types keep the row's existing colour,
		// which stays stable because rows are recycled only within one bet type.
		if (item.getType() == BetType.Euromillions){
			h.date.setTextColor(convertView.getResources().getColor(R.color.euromillions_bg_color));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.euromillions_bg_color));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.euromillions_bg_color));
		}else if (item.getType() == BetType.Totoloto){
			h.date.setTextColor(convertView.getResources().getColor(R.color.totoloto_bg_color));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.totoloto_bg_color));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.totoloto_bg_color));
		}else if (item.getType() == BetType.Joker){
			h.date.setTextColor(convertView.getResources().getColor(R.color.joker_strong_orange_text_color));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.joker_strong_orange_text_color));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.joker_strong_orange_text_color));
		}else if (item.getType() == BetType.LotariaClassica){
			h.date.setTextColor(convertView.getResources().getColor(R.color.classic_lottery_red_text));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.classic_lottery_red_text));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.classic_lottery_red_text));
		}else if (item.getType() == BetType.LotariaPopular){
			h.date.setTextColor(convertView.getResources().getColor(R.color.popular_lottery_violet_text));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.popular_lottery_violet_text));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.popular_lottery_violet_text));
		}else if (item.getType() == BetType.Totobola || item.getType() == BetType.Totobola_Extra)
		{
			h.date.setTextColor(convertView.getResources().getColor(R.color.totobola_green_text));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.totobola_green_text));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.totobola_green_text));
		}else if (item.getType() == BetType.Sm){
			h.date.setTextColor(convertView.getResources().getColor(R.color.sm_strong_text_color));
			h.weekDay.setTextColor(convertView.getResources().getColor(R.color.sm_strong_text_color));
			h.dateLabel.setTextColor(convertView.getResources().getColor(R.color.sm_strong_text_color));
		}

		// Records the arrow under its position so the callbacks can toggle it without rebinding
		// the row.
		_arrows.put(position, h.arrow);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return BetType.values().length;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Pairs with getViewTypeCount: one view type per BetType ordinal.
		return (this.getItem(position).getType().ordinal());
	}
	
	@Override
	public View getContentView(final int position, View convertView, ViewGroup parent) {
		// The cast requires every item to be a GameBet; the bet builds or refills its own detail
		// view from the given convertView.
		final GameBet game = (GameBet)this.getItem(position);

		View v = game.getDetailGameView(_inflater,convertView,parent);

		// Clears any click listener on the detail view; the platform also marks the view clickable
		// on this call, so taps there are taken by the view instead of reaching the list item.
		v.setOnClickListener(null);

		return v;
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

	@Override
	public void onItemExpanded(int position) {

		// Only one Totobola bet may stay expanded: collapse the other Totobola rows
		if (BetType.Totobola == this.getItem(position).getType() || BetType.Totobola_Extra == this.getItem(position).getType()){
			for (int i = 0; i < getCount(); i++){
				if (i != position){
					if (BetType.Totobola == this.getItem(i).getType() || BetType.Totobola_Extra == this.getItem(i).getType())
						collapse(i);
				}
			}
		}

		// The state is written to both the live arrow and _arrowsSelected, so it survives the row
		// being scrolled away and rebound.
		_arrows.get(position).setSelected(true);

		_arrowsSelected.put(position, true);
	}

	@Override
	public void onItemCollapsed(int position) {		
		// Mirrors onItemExpanded: the live arrow is unselected and the stored state reset, so a
		// rebound row shows as collapsed.
		_arrows.get(position).setSelected(false);
		
		_arrowsSelected.put(position, false);
	}
}
