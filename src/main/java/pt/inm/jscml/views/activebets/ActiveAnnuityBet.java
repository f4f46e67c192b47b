/*
 * Adapts an AnnuityCompositeBetData into an active-bet row. Identifiers, dates, status and cancel
 * data are read straight from the entity, while doGetGameView inflates or recycles a detail view
 * and fillExtractedNumbers lists each played entry. getTitle and fillExtractedNumbers both write
 * the _isSimple field, which decides the title and description wording, so its value depends on
 * which of them ran last. Joker, SM and SOM flags are all fixed to false.
 */
package pt.inm.jscml.views.activebets;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetData;
import pt.inm.jscml.http.entities.response.annuity.AnnuityBetEntryData;
import pt.inm.jscml.http.entities.response.bets.AnnuityCompositeBetData;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class ActiveAnnuityBet extends ActiveGameBet {

    private AnnuityCompositeBetData _entity;
    /**
     * True when an entry has exactly six numbers and one extra. getTitle sets it from the first
     * entry, while fillExtractedNumbers leaves it at the last entry's value. With no entries,
     * fillExtractedNumbers keeps the previous value.
     */
    private boolean _isSimple;

    public ActiveAnnuityBet( final AnnuityCompositeBetData entity ) {
        super();
        _entity = entity;
    }

    @Override
    public String getCode() {
        return _entity.getWagerCode();
    }

    @Override
    public String getChannel() {
        // A missing channel is shown as "n/a" instead of failing on null.
        String name = _entity.getChannel() != null ? _entity.getChannel().toString() : "n/a";
        return name;
    }

    @Override
    public String getTitle() {
        AnnuityBetData data = _entity.getBetData();
        int numberOfWagers = data.getBetEntries().size();
        // Reads entry zero, so a bet with no entries throws IndexOutOfBoundsException here.
        AnnuityBetEntryData entryData = data.getBetEntries().get( 0 );
        final String gameName = data.getName();
        _isSimple = ( entryData.getNumbers().size() == 6 && entryData.getExtras().size() == 1 );
        SCApplication app = SCApplication.getInstance();
        String titleString = gameName;

        // The game name from the data wins, and a title is built only when it is null. A simple
        // bet with 3 entries gets the plural count string for 3; anything else gets the generic
        // multiple-bet title.
        if ( titleString == null ) {
            titleString = _isSimple ? app.getResources().getQuantityString( R.plurals.numberOfBetsRow, numberOfWagers, numberOfWagers )
                            : app.getString( R.string.multiple_bet_title );
        }

        return titleString;
    }

    @Override
    public View doGetGameView( LayoutInflater inflater, View v, ViewGroup parent ) {
        final InternalViewHolder holder;

        // A recycled view carries its holder in the tag, so the findViewById lookups run only once
        // per inflated view.
        if ( v == null ) {
            v = inflater.inflate( R.layout.row_active_bet_detail_annuity, parent, false );
            holder = new InternalViewHolder( v );
            v.setTag( holder );
        }
        else {
            holder = (InternalViewHolder) v.getTag();
        }

        fillExtractedNumbers( inflater.getContext(), holder, inflater );

        final String priceValue = StringsHelper.moneyValueFormatEuroStart( _entity.getBetPrice() );
        holder.betPrice.setText( priceValue );

        return v;
    }

    @Override
    public BetType getType() {
        return BetType.Annuity;
    }

    private class InternalViewHolder extends ActiveGameViewHolder {

        final CustomTextView betKeyDescription;
        final CustomTextView betPlayedDescription;
        final LinearLayout betsContainer;
        final CustomTextView somHeader;
        final LinearLayout somContainer;

        public InternalViewHolder( View v ) {
            super( v );

            betKeyDescription = (CustomTextView) v.findViewById( R.id.key_description );
            betPlayedDescription = (CustomTextView) v.findViewById( R.id.bet_history_em_played_numbers_description );
            betsContainer = (LinearLayout) v.findViewById( R.id.bet_history_em_played_container );
            somHeader = (CustomTextView) v.findViewById( R.id.som_header );
            somContainer = (LinearLayout) v.findViewById( R.id.som_container );
        }
    }

    private void fillExtractedNumbers( Context context, InternalViewHolder holder, LayoutInflater inflater ) {
        // Clearing first keeps rows from a recycled view's previous bet from piling up.
        holder.betsContainer.removeAllViews();

        boolean isAlternateRow = false;
        for ( AnnuityBetEntryData entry : _entity.getBetData().getBetEntries() ) {
            LinearLayout views = (LinearLayout) inflater.inflate( R.layout.bet_history_annuity_bet_row, holder.betsContainer, false );
            CustomTextView textView = (CustomTextView) views.findViewById( R.id.bet_history_annuity_played_numbers );
            final String playedNumbers = StringsHelper.toSpacedString( entry.getNumbers() );
            final String playedExtraNumbers = StringsHelper.toSpacedString( entry.getExtras() );
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append( playedNumbers );

            // Entries with at most six numbers and one extra keep numbers and extras on one line
            // joined by " + ". Larger ones, say seven numbers and one extra, put the plus on its
            // own line between them.
            if ( entry.getNumbers().size() <= 6 && entry.getExtras().size() <= 1 ) {
                builder.append( " + " );
            }
            else {
                builder.append( "\n+\n" );
            }

            builder.append( playedExtraNumbers );
            textView.setText( builder );

            holder.betsContainer.addView( views );

            // Rows alternate: the first keeps the layout's background, the second turns white, the
            // third keeps it again, and so on.
            if ( isAlternateRow ) {
                views.setBackgroundColor( context.getResources().getColor( R.color.white ) );
            }
            _isSimple = ( entry.getNumbers().size() == 6 && entry.getExtras().size() == 1 );
            isAlternateRow = !isAlternateRow;
        }

        SCApplication app = SCApplication.getInstance();
        final int betEntriesSize = _entity.getBetData().getBetEntries().size();

        // A single simple entry uses the simple label and several simple entries use the
        // multiple-simple label, both with the plural entry count. A non-simple last entry gives
        // the multiple-bet label.
        if ( _isSimple ) {
            if ( _entity.getBetData().getBetEntries().size() == 1 ) {
                holder.betPlayedDescription.setText( context.getString( R.string.simple_bets_label,
                                app.getResources().getQuantityString( R.plurals.numberOfBetsRow, betEntriesSize, betEntriesSize ) ) );
            }
            else {
                holder.betPlayedDescription.setText( context.getString( R.string.multiple_simple_bets_label,
                                app.getResources().getQuantityString( R.plurals.numberOfBetsRow, betEntriesSize, betEntriesSize ) ) );

            }
        }
        else {
            holder.betPlayedDescription.setText( context.getString( R.string.multiple_bet_label ) );

        }

        // The SOM header and container are hidden on every fill, recycled views included, in line
        // with isSomActive returning false.
        holder.somHeader.setVisibility( View.GONE );
        holder.somContainer.setVisibility( View.GONE );
    }

    @Override
    public Date getBetDate() {
        return _entity.getBetEffectiveDate();
    }

    @Override
    public Date getExtractionDate() {
        return _entity.getExtractionDate();
    }

    @Override
    public String getCompositeNumber() {
        return _entity.getCompositeNumber();
    }

    /**
     * The wager id and game sequence number are what the cancel path receives; whether cancelling
     * is allowed comes from the entity's own flag.
     */
    @Override
    String getCancelId() {
        return _entity.getWagerId();
    }

    @Override
    String getCancelGameSeqNum() {
        return _entity.getGameSeqNum();
    }

    @Override
    boolean isCancelable() {
        return _entity.isCancelable();
    }

    @Override
    public String getWeekDay() {
        return _entity.getWeekDay();
    }

    @Override
    public BetStatus getBetStatus() {
        return _entity.getBetStatus();
    }

    @Override
    public int getGameIcon() {
        return R.drawable.logo_annuity_vertical_smart;
    }

    @Override
    protected int getTextColor() {
        return R.color.annuity_text;
    }

    @Override
    int getWarningDrawable() {
        return R.drawable.icon_alert_annuity;
    }

    @Override
    public boolean isJokerActive() {
        return false;
    }

    @Override
    public boolean isSmActive() {
        return false;
    }

    @Override
    public boolean showJokerIcon() {
        return false;
    }

    @Override
    public boolean isSomActive() {
        return false;
    }
}
