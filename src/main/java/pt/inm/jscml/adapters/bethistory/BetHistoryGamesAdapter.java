/*
 * Binds a flat list of past bets to row views, one recycled title row per item, drawing the game
 * icon, prize and joker markers, the bet's date and time tinted by game type, and an arrow on the
 * one selected row. Callers pick the highlighted row with setSelected, which redraws the list
 * through notifyDataSetChanged. When the adapter is built with the API-16 flag, getView attaches a
 * cached click listener to each row. performItemClick replays that listener and forwards the
 * position to the OnClickListener registered with setOnItemClickListener.
 */
package pt.inm.jscml.adapters.bethistory;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.bethistory.PastGameBet;
import pt.inm.jscml.views.betscommon.BetType;

public class BetHistoryGamesAdapter extends ArrayAdapter<PastGameBet> {

    /**
     * Two-line pattern: day/month on the first line and the four-digit year on the second. Both
     * formats use the default locale and time zone and are shared by every adapter instance.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM\nyyyy");
    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH:mm");
    
    private LayoutInflater _inflater;
	private OnClickListener _listener;
	/**
	 * Only when true does getView attach row click listeners, and only then can performItemClick
	 * find one to fire.
	 */
	private boolean _isAPI16 = false;

    /**
     * Starts at 0, so the first row shows the arrow until setSelected is called.
     */
    private int _selectedPos = 0;

    /**
     * Holds one listener per position, created the first time that position is bound with the
     * API-16 flag on and reused after that. performItemClick looks listeners up here, so it does
     * nothing for a position that has never been bound that way.
     */
    private SparseArray<View.OnClickListener> _listenersMap = new SparseArray<View.OnClickListener>();

    public BetHistoryGamesAdapter(Context context, List<PastGameBet> objects, boolean isApi16) {
        super(context, 0, objects);
        _inflater = LayoutInflater.from(context);
        _isAPI16 = isApi16;
    }
	
	
	/**
	 * Receives the adapter position of the tapped row. It is reached only through the per-row
	 * listeners that getView creates in API-16 mode.
	 */
	public interface OnClickListener{
		void onItemClick(int position);
	}
	
	/**
	 * Only a reference is stored, and it is read when a row is clicked. It must be set before the
	 * first click in API-16 mode, because the cached listeners call it directly.
	 */
	public void setOnItemClickListener(OnClickListener listener){
		_listener = listener;
	}

    @Override
    public View getView(final int position,View convertView, ViewGroup parent) {
        final TitleViewHolder holder;
        // The holder is built only when a row is inflated and travels with the view as its tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
        	convertView = _inflater.inflate(R.layout.row_bet_history_title, parent, false);
            holder = new TitleViewHolder();

            holder.title = (CustomTextView)convertView.findViewById(R.id.row_bet_history_title);
            holder.gameIcon = (ImageView)convertView.findViewById(R.id.bet_history_game_icon);
            holder.hasPrizeIcon = (ImageView)convertView.findViewById(R.id.bet_history_has_prize_icon);
            holder.joker = (TextView)convertView.findViewById(R.id.row_bet_history_joker);
            holder.date = (TextView)convertView.findViewById(R.id.row_bet_history_date_low);
            holder.weekDay = (TextView)convertView.findViewById(R.id.row_bet_history_date_week_day);
            holder.dateLabel = (TextView)convertView.findViewById(R.id.date_title);
            holder.arrow = (ImageView) convertView.findViewById(R.id.right_arrow_select);
            holder.som = (TextView) convertView.findViewById(R.id.row_bet_history_som);

            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }

        PastGameBet bet = this.getItem(position);
        holder.title.setText(bet.getTitle());

        holder.gameIcon.setImageResource(bet.getGameIcon());
        // INVISIBLE rather than GONE keeps the prize icon's space, so the rest of the row does not
        // shift between prized and unprized bets.
        holder.hasPrizeIcon.setVisibility(bet.hasPrize() ? View.VISIBLE : View.INVISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gameIcon.getLayoutParams();
        // -1 is RelativeLayout.TRUE. Adding the same rule on every bind has no extra effect.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        holder.gameIcon.setLayoutParams(params);

        holder.joker.setVisibility(bet.showJokerIcon() ? View.VISIBLE : View.GONE);
        // The weekDay view gets the two-line day/month and year text, and the date view gets the
        // hour and minute.
        holder.weekDay.setText(DATE_FORMAT.format(bet.getBetDate()));
        holder.date.setText(HOUR_FORMAT.format(bet.getBetDate()));
        holder.som.setVisibility(bet.isSomActive() ? View.VISIBLE : View.GONE);

        // Every branch tints the same three labels with one color for that game; Totobola and
        // Totobola_Extra share one branch. A type with no branch changes no color, so the labels
        // keep the color from the layout or from the row's previous bind.
        if (bet.getType() == BetType.Euromillions) {
            holder.date.setTextColor(convertView.getResources().getColor(R.color.euromillions_bg_color));
            holder.weekDay.setTextColor(convertView.getResources().getColor(R.color.euromillions_bg_color));
            holder.dateLabel.setTextColor(convertView.getResources().getColor(R.color.euromillions_bg_color));
        } else if (bet.getType() == BetType.Annuity) {
            holder.date.setTextColor(convertView.getResources().getColor(R.color.annuity_bg_color));
            holder.weekDay.setTextColor(convertView.getResources().getColor(R.color.annuity_bg_color));
            holder.dateLabel.setTextColor(convertView.getResources().getColor(R.color.annuity_bg_color));
        } else if (bet.getType() == BetType.Totoloto) {
            holder.date.setTextColor(convertView.getResources().getColor(R.color.totoloto_bg_color));
            holder.weekDay.setTextColor(convertView.getResources().getColor(R.color.totoloto_bg_color));
            holder.dateLabel.setTextColor(convertView.getResources().getColor(R.color.totoloto_bg_color));
        } else if (bet.getType() == BetType.Joker) {
            holder.date.setTextColor(convertView.getResources().getColor(R.color.joker_strong_orange_text_color));
            holder.weekDay.setTextColor(convertView.getResources().getColor(R.color.joker_strong_orange_text_color));
            holder.dateLabel.setTextColor(convertView.getResources().getColor(R.color.joker_strong_orange_text_color));
        } else if (bet.getType() == BetType.LotariaClassica) {
            holder.date.setTextColor(convertView.getResources().getColor(R.color.classic_lottery_red_text));
            holder.weekDay.setTextColor(convertView.getResources().getColor(R.color.classic_lottery_red_text));
            holder.dateLabel.setTextColor(convertView.getResources().getColor(R.color.classic_lottery_red_text));
        } else if (bet.getType() == BetType.LotariaPopular) {
            holder.date.setTextColor(convertView.getResources().getColor(R.color.popular_lottery_violet_text));
            holder.weekDay.setTextColor(convertView.getResources().getColor(R.color.popular_lottery_violet_text));
            holder.dateLabel.setTextColor(convertView.getResources().getColor(R.color.popular_lottery_violet_text));
        } else if (bet.getType() == BetType.Totobola || bet.getType() == BetType.Totobola_Extra) {
            holder.date.setTextColor(convertView.getResources().getColor(R.color.totobola_green_text));
            holder.weekDay.setTextColor(convertView.getResources().getColor(R.color.totobola_green_text));
            holder.dateLabel.setTextColor(convertView.getResources().getColor(R.color.totobola_green_text));
        } else if (bet.getType() == BetType.Raspadinha) {
            holder.date.setTextColor(convertView.getResources().getColor(R.color.raspadinha_pink));
            holder.weekDay.setTextColor(convertView.getResources().getColor(R.color.raspadinha_pink));
            holder.dateLabel.setTextColor(convertView.getResources().getColor(R.color.raspadinha_pink));
        } else if (bet.getType() == BetType.Sm) {
            holder.date.setTextColor(convertView.getResources().getColor(R.color.sm_text));
            holder.weekDay.setTextColor(convertView.getResources().getColor(R.color.sm_text));
            holder.dateLabel.setTextColor(convertView.getResources().getColor(R.color.sm_text));
        }

        // This runs on every bind, so a recycled row drops an arrow it showed for another
        // position.
        if (position == _selectedPos) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        
		if (_isAPI16) {
			View.OnClickListener _lst = _listenersMap.get(position);
			if (_lst == null) {
				// The listener captures this bind's position. It is keyed by that same position,
				// so reusing it for a later bind of the same row still reports the right index.
				_lst = new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						_listener.onItemClick(position);
					}
				};
				_listenersMap.put(position, _lst);
			}

			convertView.setOnClickListener(_lst);
		}


        return convertView;
    }

    /**
     * This triggers the same callback as a tap on the row without a real view, passing null as the
     * clicked view. It only works after getView has cached a listener for that position with the
     * API-16 flag on.
     */
    public void performItemClick(int position) {
        View.OnClickListener lst = _listenersMap.get(position);
        if (lst != null) {
            lst.onClick(null);
        }
    }

    /**
     * notifyDataSetChanged rebinds the visible rows, which moves the arrow from the old row to the
     * new one.
     */
    public void setSelected(int position) {
        _selectedPos = position;
        this.notifyDataSetChanged();
    }

    public int getSelectedPos() {
    	return _selectedPos;
    }


    class TitleViewHolder {
        TextView title;
        ImageView gameIcon;
        ImageView hasPrizeIcon;
        TextView joker;
        TextView date;
        TextView weekDay;
        TextView dateLabel;
        ImageView arrow;
        TextView som;
    }
}
