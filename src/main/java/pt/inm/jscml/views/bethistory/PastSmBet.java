/*
 * Presents one SmHistoryWagerData wager in the bet-history list, answering PastGameBet's getters
 * from the entity. doGetGameView inflates or recycles the expanded row. When the wager has a
 * prize, it rebuilds a strip of selectable prize-order chips, then calls fillExtractedCodes to
 * draw the extraction codes and the player's codes. Chip selection is shared state:
 * _currentPrizeSelected tracks the chosen chip, and populatePrize writes that prize's details into
 * the holder h, which is the holder bound last.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.util.Date;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.http.entities.response.history.SmHistoryWagerData;
import pt.inm.jscml.http.entities.response.history.SmPrizeData;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class PastSmBet extends PastGameBet {

    /**
     * Suffix appended after each prize order on the chip labels.
     */
    private static final char ORDER_CHARACTER = 0x00BA;
    /**
     * Chip view currently selected; reset to null before chips are rebuilt so the first new chip
     * takes the selection.
     */
    private View _currentPrizeSelected;
    private InternalViewHolder h;
    private SmHistoryWagerData _entity;

    public PastSmBet(SmHistoryWagerData entity) {
        super();
        _entity = entity;
    }

    @Override
    public String getCode() {
        return _entity.getWagerCode();
    }

    @Override
    public BetStatus getBetStatus() {
        return _entity.getBetStatus();
    }

    @Override
    public String getChannel() {
        return (_entity.getChannel() != null) ? _entity.getChannel().toString() : "n/a";
    }

    @Override
    public String getTitle() {

    	Resources resources = SCApplication.getInstance().getResources();
    	// The total arrives as a string; Integer.valueOf throws NumberFormatException if it is not
    	// a decimal integer.
    	int totalCodeSets = Integer.valueOf(_entity.getBetData().getTotalCodes());
        return String.format(resources.getString(R.string.label_sm_codes_checkout), totalCodeSets);
    }

    @Override
    public boolean hasPrize() {
        // True only for a strictly positive bet prize amount.
        return _entity.getBetPrizeAmount().doubleValue() > 0;
    }

    @Override
    protected BigDecimal getPriceValue() {
        return _entity.getBetPrice();
    }

    @Override
    protected String getPaymentDate() {
    	return _entity.getPaymentStatusDescription();
    }

    @Override
	protected String getPaymentLabel() {
		return _entity.getPaymentStatusLabel();
	}

    @Override
    protected BigDecimal getPrizeValue() {
        // Returns zero when the prizes list is missing; otherwise returns the bet's total prize
        // amount.
        if (_entity.getPrizes() != null) {
            return _entity.getBetPrizeAmount();
        } else {
            return new BigDecimal(0);
        }
    }

    @Override
    protected int getNumberOfPrizes() {
        // Counts the entries in the prizes list.
        return _entity.getPrizes().size();
    }

    @Override
    public Date getExtractionDate() {
        return _entity.getExtractionDate();
    }

    @Override
    public String getCompositeNumber() {
        return _entity.getCompositeNumber();
    }

    @Override
    public View doGetGameView(LayoutInflater inflater, View convertView, ViewGroup parent) {

        // A recycled view must carry the InternalViewHolder set here, since the tag is cast back
        // without a check.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_bet_history_expanded_sm, parent, false);
            convertView.setTag(h = new InternalViewHolder(convertView));
        } else {
            h = (InternalViewHolder) convertView.getTag();
        }

        final Context cx = inflater.getContext();

        // The selection is reset before the chips are rebuilt, so getChildNumberView marks the
        // first chip created as selected and shows its details.
        if (hasPrize()) {
            _currentPrizeSelected = null;
            h.prizesListLayout.removeAllViews();

            for (SmPrizeData pd : _entity.getPrizes()) {
                View v = getChildNumberView(inflater, pd.getPrizeOrder());
                h.prizesListLayout.addView(v);
            }
        }

        // Runs whether or not there is a prize, so the code sections are always refreshed.
        fillExtractedCodes(cx, h, inflater);

        return convertView;
    }

    @Override
    public BetType getType() {
        return BetType.Sm;
    }

    @Override
    public Date getBetDate() {
        return _entity.getBetEffectiveDate();
    }

    private View getChildNumberView(final LayoutInflater inflater, final String prizeOrder) {

        // Inflated without a parent; the caller adds it to prizesListLayout.
        View view = inflater.inflate(R.layout.number_prize_view, null);

        final CustomTextView prizeView = (CustomTextView) view.findViewById(R.id.prize_view_number);

        prizeView.setBackgroundResource(R.drawable.circular_sm_selector);

        {
            final Context cx = inflater.getContext();
            final ColorStateList textColors = cx.getResources().getColorStateList(R.color.sm_text_selector);
            prizeView.setTextColor(textColors);

        }

        // String concatenation, e.g. order "1" gives "1" followed by the suffix character.
        prizeView.setText(prizeOrder + ORDER_CHARACTER);

        // Only the first chip after a reset matches: orders "1","2","3" leave "1" selected with
        // its details shown, while the others keep the default look.
        if (_currentPrizeSelected == null || _currentPrizeSelected == view) {
            final SmPrizeData data = getPrizeData(prizeOrder);
            if (data != null)
                populatePrize(data);

            _currentPrizeSelected = view;
            // Style 2 is the selected look and style 1 the unselected one, as the click handler
            // also applies.
            prizeView.setStyle(2);
            prizeView.setSelected(true);
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the already selected chip does nothing.
                if (v == _currentPrizeSelected)
                    return;

                final CustomTextView nprizeView = (CustomTextView) v.findViewById(R.id.prize_view_number);

                nprizeView.setSelected(true);
                nprizeView.setStyle(2);

                // The previously selected chip is restored to the unselected look before the
                // selection moves.
                if (_currentPrizeSelected != null) {
                    CustomTextView oprizeView = (CustomTextView) _currentPrizeSelected.findViewById(R.id.prize_view_number);
                    oprizeView.setSelected(false);
                    oprizeView.setStyle(1);
                }

                // When no prize data is found, the selection still moves but the details from the
                // previous prize stay on screen.
                final SmPrizeData data = getPrizeData(prizeOrder);
                _currentPrizeSelected = v;

                if (data != null)
                    populatePrize(data);
            }
        });

        return view;
    }

    /**
     * Writes into h, the holder bound most recently by doGetGameView.
     */
    private void populatePrize(final SmPrizeData data) {
        h.quantityValue.setText(String.valueOf(data.getQuantity()));
        h.matchesValue.setText(data.getDigits());
        h.amountValue.setText(AmountFormatter.format(data.getValuePerPrize()));
        h.totalWinningsValue.setText(AmountFormatter.format(data.getValue()));
    }

    /**
     * Scans the prizes in list order and returns the first one whose order matches, or null if
     * none does.
     */
    private SmPrizeData getPrizeData(final String order) {
        for (final SmPrizeData d : _entity.getPrizes()) {
            if (d.getPrizeOrder() == order)
                return d;
        }

        return null;
    }

    @SuppressWarnings("deprecation")
	private void fillExtractedCodes(Context cx, InternalViewHolder h, LayoutInflater inflater) {
        int targetColor;
        String somHeader;

        // Without bet data, both code sections are left untouched, so a recycled row keeps its
        // previous content.
        if (_entity.getBetData() == null)
            return;

        // With an extraction result, the header is set and one row is drawn per extracted code, in
        // getCodesSorted order.
        if (_entity.getExtractionResult() != null) {
            h.smExtractionContainer.setVisibility(View.VISIBLE);
            h.smExtractionContainer.removeAllViews();

            somHeader = cx.getResources().getString(R.string.som_sm_extraction_header);
            h.smExtractionHeader.setText(somHeader);

            int cnt = 0;
            for (String code : _entity.getExtractionResult().getCodesSorted()) {

                LinearLayout row = (LinearLayout) inflater.inflate(R.layout.bet_history_em_bet_row, h.smExtractionContainer, false);
                CustomTextView playedNumbersLabel = ((CustomTextView) row.findViewById(R.id.bet_history_em_played_numbers));
                playedNumbersLabel.setText(code);
                playedNumbersLabel.setTextColor(cx.getResources().getColor(R.color.sm_text));

                // An extracted code is bolded when it equals any of the bet's matched codes.
                for(String matchedCode : _entity.getBetData().getCodesMatched()){
                	if(matchedCode.equals(code))
                		playedNumbersLabel.setTypeface(null, Typeface.BOLD);
                }
                   
                h.smExtractionContainer.addView(row);

                // Same alternation as the ticket rows: the first row keeps the layout background,
                // the second is white, and so on.
                if (cnt != 0) {
                    targetColor = cx.getResources().getColor(R.color.white);
                    row.setBackgroundColor(targetColor);
                }

                cnt = (cnt + 1) % 2;
            }
        } else {
            // With no extraction, the rows are cleared and the no-extraction header is shown; the
            // container's visibility is not changed here.
            h.smExtractionContainer.removeAllViews();
            somHeader = cx.getResources().getString(R.string.som_sm_no_extraction_header);
            h.smExtractionHeader.setText(somHeader);
        }

        h.smContainer.removeAllViews();

        // Header shows the total code count, parsed the same way as in getTitle.
        String smHeader = String.format(cx.getResources().getString(R.string.label_sm_codes_checkout), Integer.valueOf(_entity
                .getBetData().getTotalCodes()));
        h.smHeader.setText(smHeader);
        h.smHeader.setVisibility(View.VISIBLE);

        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.bet_history_em_bet_row, h.smContainer, false);
        CustomTextView playedNumbersLabel = ((CustomTextView) row.findViewById(R.id.bet_history_em_played_numbers));
        // Uses a single row: several codes are joined, e.g. ["A","B"] gives "A, B", and one code
        // is shown as is. An empty list throws IndexOutOfBoundsException from get(0).
        playedNumbersLabel
                .setText(_entity.getBetData().getCodes().size() > 1 ? TextUtils.join(", ", _entity.getBetData().getCodes())
                        : _entity.getBetData().getCodes().get(0));
        playedNumbersLabel.setTextColor(cx.getResources().getColor(R.color.sm_text));

        h.smContainer.addView(row);
        h.smContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the extraction and player-code views; prizesListLayout and the prize detail fields used
     * by populatePrize come from the base holder.
     */
    class InternalViewHolder extends PastGameBet.BetHistoryViewHolder {
        final CustomTextView smExtractionHeader;
        final LinearLayout smExtractionContainer;

        final CustomTextView smHeader;
        final LinearLayout smContainer;

        public InternalViewHolder(View dialog) {
            super(dialog);

            smExtractionHeader = (CustomTextView) dialog.findViewById(R.id.sm_extraction_header);
            smExtractionContainer = (LinearLayout) dialog.findViewById(R.id.sm_extraction_container);

            smHeader = (CustomTextView) dialog.findViewById(R.id.sm_header);
            smContainer = (LinearLayout) dialog.findViewById(R.id.sm_container);
        }
    }

    @Override
    protected View.OnClickListener getAddToFavouritesClickListener() {
        return null;
    }

    @Override
    protected View.OnClickListener getBetNowClickListener() {
        return null;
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
	public String getWeekDay() {
		return "";
	}

	@Override
	public boolean showJokerIcon() {
		return false;
	}
	
	@Override
	public boolean isSomActive() {
		return false;
	}
	
	@Override
	protected boolean isToShowButtons() {
		return false;
	}
}
