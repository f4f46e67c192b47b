/*
 * Feeds past bets to an expandable list in which each item has a title row and a detail view that
 * the bet builds itself. Title rows mirror the flat history row, with the date and time tinted by
 * game type. Each row also has an expand arrow whose selected state is kept per position. The
 * adapter listens to its own expand and collapse events to flip that arrow and keep only one
 * Totobola-family item open at a time. getTitleView must bind a position before that item is
 * expanded or collapsed, since the callbacks use the arrow it stores.
 */
package pt.inm.jscml.adapters.bethistory;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.bethistory.PastGameBet;
import pt.inm.jscml.views.betscommon.BetType;

public class ExpandableBetHistoryAdapter extends ExpandableListItemAdapter<PastGameBet> implements com.nhaarman.listviewanimations.itemmanipulation.expandablelistitem.ExpandableListItemAdapter.ExpandCollapseListener {

    private final LayoutInflater _inflater;
    /**
     * Holds the arrow view last bound for each position. It is overwritten on every getTitleView
     * call, so the expand and collapse callbacks always touch the view currently showing that
     * position.
     */
    private SparseArray<ImageView> _arrows;
    /**
     * Records the expanded state per position, independent of views, so a recycled title row shows
     * the right arrow state. Positions never expanded read as false.
     */
    private SparseBooleanArray _arrowsSelected;
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM\nyyyy");
    private static final SimpleDateFormat HOUR_FORMAT = new SimpleDateFormat("HH:mm");


    public ExpandableBetHistoryAdapter(Context context, List<PastGameBet> items) {
        super(context, items);
        _inflater = LayoutInflater.from(context);

        // The list size only sets the initial capacity; the sparse arrays grow for any position.
        _arrows = new SparseArray<ImageView>(items.size());
        _arrowsSelected = new SparseBooleanArray(items.size());

        // The adapter listens to itself, so every expand or collapse the library reports goes
        // through onItemExpanded and onItemCollapsed below.
        setExpandCollapseListener(this);
    }

    @Override
    public View getTitleView(int position, View convertView, ViewGroup parent) {

        final TitleViewHolder holder;
        if (convertView == null) {
            convertView = _inflater.inflate(R.layout.row_bet_history_title, parent, false);
            holder = new TitleViewHolder();
            holder.title = (CustomTextView)convertView.findViewById(R.id.row_bet_history_title);
            holder.gameIcon = (ImageView)convertView.findViewById(R.id.bet_history_game_icon);
            holder.hasPrizeIcon = (ImageView)convertView.findViewById(R.id.bet_history_has_prize_icon);
            holder.joker = (CustomTextView)convertView.findViewById(R.id.row_bet_history_joker);
            holder.date = (CustomTextView)convertView.findViewById(R.id.row_bet_history_date_low);
            holder.weekDay = (CustomTextView)convertView.findViewById(R.id.row_bet_history_date_week_day);
            holder.dateLabel = (CustomTextView)convertView.findViewById(R.id.date_title);
            holder.arrow = (ImageView)convertView.findViewById(R.id.row_arrow_expand);
            holder.som = (CustomTextView) convertView.findViewById(R.id.row_bet_history_som);
            convertView.setTag(holder);
        } else {
            holder = (TitleViewHolder) convertView.getTag();
        }

        PastGameBet bet = getItem(position);
        holder.title.setText(bet.getTitle());
        holder.gameIcon.setImageResource(bet.getGameIcon());
        holder.hasPrizeIcon.setVisibility(bet.hasPrize() ? View.VISIBLE : View.INVISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.gameIcon.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        holder.gameIcon.setLayoutParams(params);

        holder.joker.setVisibility(bet.showJokerIcon() ? View.VISIBLE : View.GONE);
        holder.weekDay.setText(DATE_FORMAT.format(bet.getBetDate()));
        holder.date.setText(HOUR_FORMAT.format(bet.getBetDate()));
        holder.som.setVisibility(bet.isSomActive() ? View.VISIBLE : View.GONE);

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

        // The arrow state is restored from the boolean map before the view is stored as the
        // current arrow for this position.
        holder.arrow.setSelected(_arrowsSelected.get(position));
        _arrows.put(position, holder.arrow);

        return convertView;
    }

    @Override
    public View getContentView(int position, View convertView, ViewGroup parent) {

        // The bet builds its own detail view, and getItemViewType ensures that convertView came
        // from a bet of the same type. Clearing the click listener leaves row clicks to the list's
        // own handling, and invalidate forces a redraw of the reused view.
        View view = getItem(position).getDetailGameView(_inflater, convertView, parent);
        view.setOnClickListener(null);
        view.invalidate();
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per BetType constant, and getItemViewType returns ordinals in 0
        // to count-1, matching the range Android expects.
        return BetType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Keying recycling on the bet type keeps detail layouts of different games from being
        // handed to each other as convertView.
        return getItem(position).getType().ordinal();
    }

    @Override
    public void onItemExpanded(int i) {
        //collapse the other totobola/totobola_extra items when one of them is expanded
        if (BetType.Totobola == getItem(i).getType() || BetType.Totobola_Extra == getItem(i).getType()) {
            // Example: for items [Totobola, Euromillions, Totobola_Extra], expanding 0 calls
            // collapse(2) and leaves 1 untouched. Expanding 1 (Euromillions) skips this loop
            // entirely.
            for (int j = 0; j < this.getCount(); j++) {
                if (j != i && (BetType.Totobola == getItem(j).getType() || BetType.Totobola_Extra == getItem(j).getType())) {
                    collapse(j);
                }
            }
        }

        // This depends on getTitleView having stored an arrow for position i.
        _arrows.get(i).setSelected(true);
        _arrowsSelected.put(i, true);
    }

    @Override
    public void onItemCollapsed(int i) {
        // Clears the arrow and the stored flag, so later binds of this position show it collapsed.
        _arrows.get(i).setSelected(false);
        _arrowsSelected.put(i, false);
    }

    /**
     * Same fields as the flat adapter's holder, but typed as CustomTextView, and the arrow refers
     * to the expand indicator rather than the selection arrow.
     */
    class TitleViewHolder {
        CustomTextView title;
        ImageView gameIcon;
        ImageView hasPrizeIcon;
        CustomTextView joker;
        CustomTextView date;
        CustomTextView weekDay;
        CustomTextView dateLabel;
        ImageView arrow;
        CustomTextView som;
    }
}
