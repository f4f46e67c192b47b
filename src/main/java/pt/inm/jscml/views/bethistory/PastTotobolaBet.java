/*
 * Renders one past Totobola wager in the bet history list. It maps the wager entity to the summary
 * values that the PastGameBet base asks for, and it builds the expanded grid. doGetGameView
 * inflates or recycles a row and clears what the previous bind added. It then fills the games
 * column, one column per bet entry and a filler column. For the newer format it also fills an
 * options column, info lines and an annulment note, then the Joker view and a strip of selectable
 * prize badges. The format and annulment flags are recomputed from the extraction result on each
 * bind, and the fill helpers and badge listeners read them; one shared selected-badge field lets
 * Totobola and Joker badges replace each other's highlight.
 */
package pt.inm.jscml.views.bethistory;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.constants.Constants;
import pt.inm.jscml.entities.BetStatus;
import pt.inm.jscml.helpers.TotobolaHelper;
import pt.inm.jscml.http.entities.common.totobola.TotobolaExtractionResultData;
import pt.inm.jscml.http.entities.response.contestresults.TotobolaGameWithOutcomeData;
import pt.inm.jscml.http.entities.response.history.JokerHistPrizeData;
import pt.inm.jscml.http.entities.response.history.TotobolaHistPrizeData;
import pt.inm.jscml.http.entities.response.history.TotobolaHistoryBetData;
import pt.inm.jscml.http.entities.response.history.TotobolaHistoryBetEntryData;
import pt.inm.jscml.http.entities.response.history.TotobolaHistorySuper14Data;
import pt.inm.jscml.http.entities.response.history.TotobolaHistoryWagerData;
import pt.inm.jscml.screens.MainScreen;
import pt.inm.jscml.screens.Screen;
import pt.inm.jscml.utils.AmountFormatter;
import pt.inm.jscml.views.BetHistoryJokerView;
import pt.inm.jscml.views.CustomTextView;
import pt.inm.jscml.views.betscommon.BetType;

public class PastTotobolaBet extends PastGameBet {
    private static final String TAG = "PastTotobolaBet";
    /**
     * Used as the row position of the Super 14 game when striping its option and result cells, so
     * isEven(14) is false and those cells get the strong green background.
     */
    private static final int SUPER_14_POSITION = 14;
    /**
     * Appended to a prize order to label a badge, so order 3 on a Joker badge reads "3º".
     */
    private static final char ORDER_CHARACTER = 'º';

    private final TotobolaHistoryWagerData _entity;
    /**
     * The badge view whose prize details are on show. It is shared by the Totobola and Joker badge
     * listeners, so selecting one badge deselects whichever was chosen before, of either kind.
     */
    private View _currentPrizeSelected;
    /**
     * True when the extraction result lists reserved games. It is set on each bind before any fill
     * helper runs, and it decides whether options are drawn and how the Super 14 bet text is
     * built.
     */
    private boolean _isOldFormat;
    /**
     * Copied from the extraction result on each bind. It hides the Totobola badge labels and the
     * amount and winnings fields in populateTotobolaPrize.
     */
    private boolean _isAnnulled;

    public PastTotobolaBet(TotobolaHistoryWagerData totobolaHistoryWagerData) {
        _entity = totobolaHistoryWagerData;
    }

    @Override
    public String getCode() {
        return _entity.getWagerCode();
    }

    /**
     * Every wager shown by this class reports the Submitted status, whatever the entity holds.
     */
    @Override
    public BetStatus getBetStatus() {
        return BetStatus.Submitted;
    }

    /**
     * Falls back to the literal "n/a" when the entity carries no channel.
     */
    @Override
    public String getChannel() {
        return _entity.getChannel() != null ? _entity.getChannel().toString() : "n/a";
    }

    /**
     * The title comes from the bet type and the number of bet entries. A multiple bet with 3
     * entries calls TotobolaHelper.getTitle with the multiple-bet constant and 3. Without bet data
     * the title is an empty string.
     */
    @Override
    public String getTitle() {
        TotobolaHistoryBetData betData = _entity.getBetData();

        if (betData != null) {
            int numBets = betData.getBetEntries().size();
            String type = betData.isMultiple() ? Constants.GameConstants.TOTOBOLA_MULTIPLE_BET : Constants.GameConstants.TOTOBOLA_SIMPLE_BET;
            return TotobolaHelper.getTitle(type, numBets);
        }

        return "";
    }

    /**
     * Past Totobola bets expose no favourite or bet-again actions: both listeners are null, and
     * isToShowButtons turns the buttons off.
     */
    @Override
    protected View.OnClickListener getAddToFavouritesClickListener() {
        return null;
    }

    @Override
    protected View.OnClickListener getBetNowClickListener() {
        return null;
    }

    @Override
    protected boolean isToShowButtons() {
        return false;
    }

    /**
     * Depends on getPrizeValue never returning null, so a missing prize amount counts as no prize.
     */
    @Override
    public boolean hasPrize() {
        return getPrizeValue().doubleValue() > 0;
    }

    @Override
    protected BigDecimal getPriceValue() {
        return _entity.getBetPrice();
    }

    /**
     * The wager's own payment description wins. Only when it is null or empty is the description
     * of the Joker prizes used instead; getPaymentLabel follows the same rule for the label.
     */
    @Override
    protected String getPaymentDate() {
        String description = _entity.getPaymentStatusDescription();
        if (description == null || description.isEmpty()) {
            description = _entity.getJokerPrizes().getPaymentStatusDescription();
        }

        return description;
    }

    @Override
    protected String getPaymentLabel() {
        String paymentLabel = _entity.getPaymentStatusLabel();
        if (paymentLabel == null || paymentLabel.isEmpty()) {
            paymentLabel = _entity.getJokerPrizes().getPaymentStatusLabel();
        }
        return paymentLabel;
    }

    /**
     * A missing prize amount becomes zero, which lets hasPrize compare it without a null check.
     */
    @Override
    protected BigDecimal getPrizeValue() {
        if (_entity.getBetPrizeAmount() != null) {
            return _entity.getBetPrizeAmount();
        }

        return new BigDecimal(0);
    }

    /**
     * Counts Totobola and Joker prizes together, matching the badges that doGetGameView adds for
     * both lists.
     */
    @Override
    protected int getNumberOfPrizes() {
        return _entity.getPrizes().size() + _entity.getJokerPrizes().getPrizes().size();
    }

    @Override
    public boolean isSomActive() {
        return false;
    }

    @Override
    public Date getBetDate() {
        return _entity.getBetEffectiveDate();
    }

    @Override
    public Date getExtractionDate() {
        return _entity.getExtractionDate();
    }

    /**
     * No weekday is shown for Totobola, so null is returned.
     */
    @Override
    public String getWeekDay() {
        return null;
    }

    @Override
    public String getCompositeNumber() {
        return _entity.getCompositeNumber();
    }

    /**
     * Builds or rebinds the expanded row. The order matters: resetViews must run before the fill
     * helpers, because the containers are reused when a row is recycled, and the two flags must be
     * set before fillGames reads them. The inflater's context must be a MainScreen, since it is
     * cast without a check.
     */
    @Override
    public View doGetGameView(LayoutInflater inflater, final View existingView, ViewGroup parent) {
        View layoutToReturn = existingView;
        InternalViewHolder viewHolder;
        // The cast also gives access to isTablet and to the Screen type that fillBets takes.
        final MainScreen screen = (MainScreen) inflater.getContext();

        // First time. Must inflate
        if (layoutToReturn == null) {
            layoutToReturn = inflater.inflate(R.layout.row_bet_history_expanded_totobola, parent, false);
            viewHolder = new InternalViewHolder(layoutToReturn);
            layoutToReturn.setTag(viewHolder);
        } else {
            // We're recycling a previous view. Just get the view holder
            viewHolder = (InternalViewHolder) layoutToReturn.getTag();
        }

        // getTitleIcon returns 0 here, so the icon is only set on tablets by an override that
        // returns a drawable.
        if (screen.isTablet() && getTitleIcon() != 0) {
            viewHolder.titleIcon.setImageResource(getTitleIcon());
        }

        // Bind to entity
        resetViews(viewHolder);
        if (_entity.getExtractionResult() != null) {
            TotobolaExtractionResultData totobolaExtractionResultData = _entity.getExtractionResult();
            // Reserved games in the result mark the older layout. That layout has no options
            // column, no info lines and no annulment note, and its Super 14 bet is drawn as a
            // score.
            _isOldFormat = totobolaExtractionResultData.getReservedGames().size() != 0;
            _isAnnulled = totobolaExtractionResultData.getAnnulled();

            // fillEmptySpace runs after fillBets so that the filler column can be placed to the
            // right of the bet columns that were just added.
            fillGames(screen, viewHolder);
            fillBets(screen, viewHolder);
            fillEmptySpace(screen, viewHolder);

            if (!_isOldFormat) {
                viewHolder.optionsContainer.setVisibility(View.VISIBLE);
                fillInfo(screen, viewHolder);

                if (_isAnnulled) {
                    viewHolder.annulledContainer.setVisibility(View.VISIBLE);
                    TotobolaHelper.fillAnnulledTextView(isExtra(), totobolaExtractionResultData.getAnnulledInfo(), viewHolder.annulledTextView, screen, TAG);
                } else {
                    viewHolder.annulledContainer.setVisibility(View.GONE);
                }
            } else {
                // In the old format the info and options columns are hidden, and the bottom
                // separator that fillInfo would otherwise hide is shown again.
                viewHolder.infoContainer.setVisibility(View.GONE);
                viewHolder.optionsContainer.setVisibility(View.GONE);
                viewHolder.footer.findViewById(R.id.separator_bottom).setVisibility(View.VISIBLE);
            }
        }

        if (showJokerIcon()) {
            viewHolder.joker.setVisibility(View.VISIBLE);
            // The second argument is true only when the Joker prize list is non-empty.
            viewHolder.joker.setValues(_entity.getJoker(), _entity.getJokerPrizes().getPrizes().size() != 0 ? true : false);
        } else {
            viewHolder.joker.setVisibility(View.GONE);
        }

        // Badges from a previous bind are dropped before new ones are added, so a recycled row
        // never shows stale prizes.
        viewHolder.prizesListLayout.removeAllViews();
        if (_entity.getPrizes() != null) {
            // Clearing the selection makes the first badge created in this bind the selected one
            // and shows its prize details.
            _currentPrizeSelected = null;
            for (TotobolaHistPrizeData prize : _entity.getPrizes()) {
                View childView = getChildNumberView(inflater, prize.getPrizeOrder(), viewHolder);
                viewHolder.prizesListLayout.addView(childView);
            }

            // Joker badges are appended after all Totobola badges. They are only added when the
            // Totobola prize list is non-null.
            if (_entity.getJokerPrizes() != null && _entity.getJokerPrizes().getPrizes() != null) {
                for (JokerHistPrizeData jokerPrize : _entity.getJokerPrizes().getPrizes()) {
                    View childView = getJokerChildNumberView(inflater, jokerPrize.getPrizeOrder(), viewHolder);
                    viewHolder.prizesListLayout.addView(childView);
                }
            }
        }

        return layoutToReturn;
    }

    /**
     * Undoes everything a previous bind appended. The games, result and options containers keep
     * their first child and lose the rest, while the bets and info containers are emptied
     * completely.
     */
    private void resetViews(InternalViewHolder viewHolder) {
        if (viewHolder.gamesContainer.getChildCount() > 1) {
            viewHolder.gamesContainer.removeViews(1, viewHolder.gamesContainer.getChildCount() - 1);
        }

        if (viewHolder.resultContainer.getChildCount() > 1) {
            viewHolder.resultContainer.removeViews(1, viewHolder.resultContainer.getChildCount() - 1);
        }

        if (viewHolder.optionsContainer.getChildCount() > 1) {
            viewHolder.optionsContainer.removeViews(1, viewHolder.optionsContainer.getChildCount() - 1);
        }

        viewHolder.betsContainer.removeAllViews();
        viewHolder.infoContainer.removeAllViews();

        // The filler column added by a previous bind is dropped as well.
        for (int i = viewHolder.columnContainer.getChildCount() - 1; i >= 0; i--) {
            if (TAG.equals(viewHolder.columnContainer.getChildAt(i).getTag())) {
                viewHolder.columnContainer.removeViewAt(i);
            }
        }
    }

    /**
     * Adds one label per game to the games column, one outcome cell per game to the result column
     * and, in the new format, one option cell per game. The Super 14 game, if any, is added last.
     * The outcome cells are then given a common width.
     */
    private void fillGames(Context context, InternalViewHolder viewHolder) {
        if (_entity.getExtractionResult().getGames() != null) {
            List<TotobolaGameWithOutcomeData> games = _entity.getExtractionResult().getGames();
            int numberOfGames = games.size();
            // One slot more than the games allows for the Super 14 result.
            List<TextView> resultTextViewList = new ArrayList<>(numberOfGames + 1);
            int maxWidth = 0;

            for (int i = 0; i < numberOfGames; i++) {
                TotobolaGameWithOutcomeData game = games.get(i);
                int gameNumber = i + 1;
                // Games are numbered from 1, and that number also drives the striping: games 1, 3,
                // 5 get a white background, and games 2, 4, 6 get the strong green one.
                CustomTextView textView = createTextView(context, 1, context.getString(R.string.totobola_game_format, gameNumber, game.getHome(), game.getVisitor()),
                        0, isEven(gameNumber));
                viewHolder.gamesContainer.addView(textView);

                if (!_isOldFormat) {
                    fillOptions(game.getOptions(), context, gameNumber, viewHolder);
                }

                CustomTextView textViewResult = fillGameResult(context, viewHolder, game.getOutcome(), gameNumber);
                // measure(0, 0) measures with unspecified bounds, which gives each cell's natural
                // width. The widest cell decides the column width.
                textViewResult.measure(0, 0);
                if (maxWidth < textViewResult.getMeasuredWidth()) {
                    maxWidth = textViewResult.getMeasuredWidth();
                }

                resultTextViewList.add(textViewResult);
            }

            if (_entity.getExtractionResult().getSuper14Game() != null) {
                TotobolaGameWithOutcomeData super14 = _entity.getExtractionResult().getSuper14Game();
                CustomTextView textView = createTextView(context, 1, context.getString(R.string.totobola_game_14_format, super14.getHome(), super14.getVisitor()), 0, false);
                viewHolder.gamesContainer.addView(textView);

                if (!_isOldFormat) {
                    fillOptions(super14.getOptions(), context, SUPER_14_POSITION, viewHolder);
                }

                CustomTextView textViewResult = fill14GameResult(context, viewHolder, super14.getOutcome(), SUPER_14_POSITION);
                textViewResult.measure(0, 0);
                if (maxWidth < textViewResult.getMeasuredWidth()) {
                    maxWidth = textViewResult.getMeasuredWidth();
                }

                resultTextViewList.add(textViewResult);
            }

            // The container's own natural width also counts, so no cell is sized narrower than
            // what the container already needs.
            viewHolder.resultContainer.measure(0, 0);
            if (maxWidth < viewHolder.resultContainer.getMeasuredWidth()) {
                maxWidth = viewHolder.resultContainer.getMeasuredWidth();
            }
            // For example, outcome widths of 30, 45 and 30 pixels give maxWidth 45. The 45-pixel
            // cell wraps its content, and the other two match the parent.
            fillRowWidth(resultTextViewList, maxWidth);
        }
    }

    /**
     * The option strings are joined by TotobolaHelper into one centred cell in the options column,
     * striped by the game's position.
     */
    private void fillOptions(List<String> options, Context context, int position, InternalViewHolder viewHolder) {
        String joinedOptions = TotobolaHelper.buildStringGameOption(options);
        CustomTextView customOptionText = createTextView(context, 2, joinedOptions, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, isEven(position));
        viewHolder.optionsContainer.addView(customOptionText);
    }

    /**
     * The centred WRAP_CONTENT params set here are later switched to WRAP_CONTENT or MATCH_PARENT
     * by fillRowWidth.
     */
    private CustomTextView fillGameResult(Context context, InternalViewHolder viewHolder, String result, int position) {
        CustomTextView textView = createTextView(context, 2, result, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, isEven(position));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(params);
        viewHolder.resultContainer.addView(textView);

        return textView;
    }

    /**
     * Builds the Super 14 outcome cell the same way as fillGameResult. The caller passes
     * SUPER_14_POSITION to choose its stripe.
     */
    private CustomTextView fill14GameResult(Context context, InternalViewHolder viewHolder, String result, int position) {
        CustomTextView textView = createTextView(context, 2, result, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, isEven(position));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(params);
        viewHolder.resultContainer.addView(textView);

        return textView;
    }

    /**
     * Returns true for 1, 3, 5 and so on; createTextView turns true into a white background.
     */
    private boolean isEven(int number) {
        return number % 2 != 0;
    }

    /**
     * Adds one vertical column per bet entry, numbered from 1. Each column holds one cell per row
     * of that entry, and the first column also gets the Super 14 bet.
     */
    private void fillBets(Screen context, InternalViewHolder viewHolder) {
        if (_entity.getBetData() != null && _entity.getBetData().getBetEntries() != null) {
            for (int i = 0; i < _entity.getBetData().getBetEntries().size(); i++) {
                TotobolaHistoryBetEntryData entry = _entity.getBetData().getBetEntries().get(i);
                LinearLayout container = createRowContainer(context, i + 1, true);
                // Row j of an entry is compared with the outcome of game j. An entry with more
                // rows than the result has games would throw an index error.
                List<String> entrySigns = entry.getRows();
                List<TextView> betsTextViewList = new ArrayList<>(entrySigns.size() + 1);
                int maxWidth = 0;
                boolean isEven = true;

                for (int j = 0; j < entrySigns.size(); j++) {
                    // Whitespace is removed from both the bet and the outcome, and each is split
                    // into single characters. For example, a row "1 X" becomes ["1","X"] and is
                    // compared with the outcome's characters in buildNonSpaceBoldSpannable.
                    String sign = entrySigns.get(j).replaceAll("\\s", "");
                    String realSign = _entity.getExtractionResult().getGames().get(j).getOutcome().replaceAll("\\s", "");

                    ArrayList<String> allCharsSign = new ArrayList<>();
                    ArrayList<String> allCharsRealSign = new ArrayList<>();
                    for (int k = 0; k < sign.length(); k++) {
                        allCharsSign.add(String.valueOf(sign.charAt(k)));
                    }

                    for (int k = 0; k < realSign.length(); k++) {
                        allCharsRealSign.add(String.valueOf(realSign.charAt(k)));
                    }

                    CustomTextView textView = createTextView(context, 1, sign, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, isEven);
                    // The plain text set by createTextView is replaced by the spannable built from
                    // the two character lists.
                    textView.setText(buildNonSpaceBoldSpannable("", allCharsSign, allCharsRealSign));
                    container.addView(textView);
                    // Striping restarts at white for every column and alternates down the rows, so
                    // row colours line up across columns.
                    isEven = !isEven;
                    textView.measure(0, 0);

                    if (maxWidth < textView.getMeasuredWidth()) {
                        maxWidth = textView.getMeasuredWidth();
                    }
                    betsTextViewList.add(textView);
                }

                // Handle 14
                if (i == 0 && _entity.getExtractionResult().getSuper14Game() != null) {
                    SpannableStringBuilder builder = getSuper14Bet(viewHolder);
                    CustomTextView mockTextView = createTextView(context, 1, "", Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, isEven);
                    // A bet text longer than one character gets WRAP_CONTENT params. When the cell
                    // is added, the LinearLayout converts them to its own params type, which the
                    // cast in fillRowWidth needs.
                    if (builder.length() > 1) {
                        mockTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    mockTextView.setText(builder);
                    container.addView(mockTextView);
                    mockTextView.measure(0, 0);

                    if (maxWidth < mockTextView.getMeasuredWidth()) {
                        maxWidth = mockTextView.getMeasuredWidth();
                    }

                    betsTextViewList.add(mockTextView);
                }

                // As in fillGames, the column's natural width is a lower bound for maxWidth before
                // the cells are sized.
                container.measure(0, 0);
                if (maxWidth < container.getMeasuredWidth()) {
                    maxWidth = container.getMeasuredWidth();
                }
                fillRowWidth(betsTextViewList, maxWidth);
                viewHolder.betsContainer.addView(container);
            }
        }
    }

    /**
     * The cell whose natural width equals maxWidth keeps WRAP_CONTENT, and every other cell
     * matches the parent, so all cells in the column end up the same width. Each view must already
     * sit in a LinearLayout, or the cast fails.
     */
    private void fillRowWidth(List<TextView> textViewList, int maxWidth) {
        for (TextView textView : textViewList) {
            textView.measure(0, 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();

            if (textView.getMeasuredWidth() == maxWidth) {
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            }
            textView.setLayoutParams(params);
        }
    }

    /**
     * Builds the Super 14 bet text from the first bet entry. Old-format bets are written as
     * "firstTeam:secondTeam"; newer bets use the stored row. Each character that matches the
     * outcome at the same index is set in Roboto Medium.
     */
    private SpannableStringBuilder getSuper14Bet(InternalViewHolder viewHolder) {
        String super14Bet;
        TotobolaHistorySuper14Data super14BetData = _entity.getBetData().getSuper14();
        if (_isOldFormat) {
            super14Bet = super14BetData.getFirstTeam() + ":" + super14BetData.getSecondTeam();
        } else {
            super14Bet = super14BetData.getRow();
        }

        ArrayList<String> resultSuper14 = new ArrayList<>();
        // Only whitespace in the outcome is removed, so the character-by-character match assumes
        // the bet text has no spaces either.
        String realSign = _entity.getExtractionResult().getSuper14Game().getOutcome().replaceAll("\\s", "");

        for (int i = 0; i < realSign.length(); i++) {
            resultSuper14.add(String.valueOf(realSign.charAt(i)));
        }


        SpannableStringBuilder builder = new SpannableStringBuilder("");

        // Example: bet "2:1" against outcome "2:0" sets '2' and ':' in the medium face and leaves
        // '1' plain. Characters past the outcome's length are always appended plain.
        for (int i = 0; i < super14Bet.length(); i++) {
            Typeface typeface = SCApplication.TYPEFACE_ROBOTO_MEDIUM;
            String string = "" + super14Bet.charAt(i);
            if (i < realSign.length()) {
                if (realSign.charAt(i) == super14Bet.charAt(i)) {
                    // A width of 1 leaves a single character unchanged.
                    String target = String.format("%1s", string);
                    SpannableString spannableString = new SpannableString(target);
                    spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, target.length(), 0);
                    builder.append(spannableString);
                } else {
                    String target = String.format("%1s", string);
                    builder.append(target);
                }
            } else {
                String target = String.format("%1s", string);
                builder.append(target);
            }
        }

        return builder;
    }

    /**
     * Adds a filler column of exactly the leftover horizontal width, taken from the base class
     * helpers for tablet or phone, so the striped grid reaches the right edge. Nothing is added
     * when the remainder is zero or negative.
     */
    private void fillEmptySpace(MainScreen mainScreen, InternalViewHolder viewHolder) {
        int remaining;
        if (mainScreen.isTablet()) {
            remaining = getRightRemaining(viewHolder.horizontalScroll, mainScreen);
        } else {
            remaining = getRightSPRemaining(viewHolder.horizontalScroll, mainScreen);
        }

        if (remaining > 0) {
            LinearLayout emptyContainer = createRowContainer(mainScreen, 0, false);
            // The TAG marker lets resetViews find and remove this column on the next bind.
            emptyContainer.setTag(TAG);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(remaining, LinearLayout.LayoutParams.WRAP_CONTENT);
            emptyContainer.setLayoutParams(params);

            if (_entity.getExtractionResult() != null) {
                boolean isEven = true;
                for (int i = 0; i < _entity.getExtractionResult().getGames().size(); i++) {
                    // One blank cell per game, alternating from white like the bet columns,
                    // continues the row stripes into the filler.
                    CustomTextView textView = createTextView(mainScreen, 2, "   ", Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, isEven);
                    isEven = !isEven;
                    emptyContainer.addView(textView, remaining, LinearLayout.LayoutParams.WRAP_CONTENT);
                }

                // The RelativeLayout params replace the LinearLayout params set above, placing the
                // filler to the right of the bet columns inside the column container.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(remaining, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.RIGHT_OF, viewHolder.betsContainer.getId());
                emptyContainer.setLayoutParams(relativeParams);
                viewHolder.columnContainer.addView(emptyContainer);
            }
        }
    }

    /**
     * Inflates one column with its number header. The layout is inflated without a parent, so
     * callers set the layout params. With enable false the number is INVISIBLE rather than GONE,
     * so the header keeps its height and the rows stay aligned with the other columns.
     */
    private LinearLayout createRowContainer(Context context, int columnNumber, boolean enable) {
        LinearLayout row = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.totobola_bet_column, null);
        CustomTextView textView = (CustomTextView) row.findViewById(R.id.totobola_bet_column_number);
        textView.setText(String.valueOf(columnNumber));

        if (!enable) {
            textView.setVisibility(View.INVISIBLE);
        }

        return row;
    }

    /**
     * Every grid cell is built here. The text is trimmed, the size comes from a dimension read in
     * pixels, the text colour is the Totobola green, and there is equal left and right padding. A
     * true isEven picks white and false picks the strong green background.
     */
    private CustomTextView createTextView(Context context, int style, String content, int gravity, boolean isEven) {
        int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.totobola_bet_games_padding_left);

        // Create view
        CustomTextView textView = new CustomTextView(context, style);
        textView.setText(content.trim());
        textView.setGravity(gravity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.totobola_bet_grid_text_size));
        textView.setTextColor(context.getResources().getColor(R.color.totobola_green_text));
        textView.setBackgroundResource(isEven ? R.color.white : R.color.totobola_strong_green);
        textView.setPadding(paddingLeft, 0, paddingLeft, 0);

        return textView;
    }

    @Override
    public BetType getType() {
        return BetType.Totobola;
    }

    @Override
    protected int getTextColor() {
        return R.color.totobola_green_text;
    }

    @Override
    public int getGameIcon() {
        return R.drawable.logo_totobola_vertical_smart;
    }

    /**
     * Returning 0 leaves the tablet title icon unchanged in doGetGameView.
     */
    public int getTitleIcon() {
        return 0;
    }

    @Override
    public boolean showJokerIcon() {
        return _entity.getJoker() != null;
    }

    /**
     * Makes the badge for Totobola prize order number and shows number - 1 as its label: order 3
     * reads "2º", and order 1 reads "S" over "14". Badge labels are GONE when the contest is
     * annulled. The badge is selected, and its details shown, when nothing has been selected yet
     * in this bind.
     */
    private View getChildNumberView(LayoutInflater inflater, int number, final InternalViewHolder viewHolder) {
        View childView = inflater.inflate(R.layout.number_prize_view, null);
        final CustomTextView textView = (CustomTextView) childView.findViewById(R.id.prize_view_number);
        final int idx = number - 1;

        if (!_isAnnulled) {
            textView.setVisibility(View.VISIBLE);
            textView.setBackgroundResource(R.drawable.circular_totobola_selector);
            textView.setTextColor(inflater.getContext().getResources().getColorStateList(R.color.white_to_green_text_selector));
            textView.setText(String.valueOf(idx) + ORDER_CHARACTER);
        } else {
            textView.setVisibility(View.GONE);
        }

        if (idx == 0) {
            textView.setText("S\n14");
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        if (_currentPrizeSelected == null || _currentPrizeSelected == childView) {
            // idx + 1 is the original prize order, so the lookup finds the prize this badge was
            // built for.
            TotobolaHistPrizeData prizeData = getPrizeData(idx + 1);
            if (prizeData != null) {
                populateTotobolaPrize(prizeData, viewHolder);
            }

            _currentPrizeSelected = childView;
            textView.setSelected(true);
            textView.setStyle(2);
        }

        // A tap on the selected badge does nothing. Otherwise the tapped badge is highlighted with
        // style 2, the previous one falls back to style 1, and the prize fields are refilled.
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == _currentPrizeSelected)
                    return;

                CustomTextView customTextView = (CustomTextView) view.findViewById(R.id.prize_view_number);
                customTextView.setSelected(true);
                customTextView.setStyle(2);

                if (_currentPrizeSelected != null) {
                    CustomTextView prevView = (CustomTextView) _currentPrizeSelected.findViewById(R.id.prize_view_number);
                    prevView.setSelected(false);
                    prevView.setStyle(1);
                }

                TotobolaHistPrizeData prizeData = getPrizeData(idx + 1);
                _currentPrizeSelected = view;
                if (prizeData != null) {
                    populateTotobolaPrize(prizeData, viewHolder);
                }
            }
        });

        return childView;
    }

    /**
     * Makes a Joker badge labelled with its prize order as given, for example "1º". It is
     * preselected only when no Totobola badge was selected first, which happens only when the
     * Totobola prize list is empty.
     */
    private View getJokerChildNumberView(LayoutInflater inflater, final int number, final InternalViewHolder viewHolder) {
        View childView = inflater.inflate(R.layout.number_prize_view, null);
        final CustomTextView textView = (CustomTextView) childView.findViewById(R.id.prize_view_number);
        textView.setBackgroundResource(R.drawable.circular_joker_selector);
        textView.setTextColor(inflater.getContext().getResources().getColorStateList(R.color.joker_text_selector));
        textView.setText(String.valueOf(number) + ORDER_CHARACTER);

        if (_currentPrizeSelected == null) {
            JokerHistPrizeData prizeData = getJokerPrizeData(number);
            if (prizeData != null) {
                populateJokerPrize(prizeData, viewHolder);
            }

            _currentPrizeSelected = childView;
            textView.setSelected(true);
        }

        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == _currentPrizeSelected)
                    return;

                CustomTextView customTextView = (CustomTextView) view.findViewById(R.id.prize_view_number);
                customTextView.setSelected(true);
                customTextView.setStyle(2);

                if (_currentPrizeSelected != null) {
                    CustomTextView prevView = (CustomTextView) _currentPrizeSelected.findViewById(R.id.prize_view_number);
                    prevView.setSelected(false);
                    prevView.setStyle(1);
                }

                JokerHistPrizeData prizeData = getJokerPrizeData(number);
                if (prizeData != null) {
                    populateJokerPrize(prizeData, viewHolder);
                }
                _currentPrizeSelected = view;
            }
        });
        return childView;
    }

    /**
     * Fills the shared prize fields from one Totobola prize: quantity and matched digits always,
     * and the per-prize and total amounts only when the contest is not annulled.
     */
    private void populateTotobolaPrize(TotobolaHistPrizeData prizeData, InternalViewHolder viewHolder) {
        viewHolder.quantityValue.setText(String.valueOf(prizeData.getQuantity()));
        String matchesText = prizeData.getDigits();
        viewHolder.matchesValue.setText(matchesText);

        if (_isAnnulled) {
            viewHolder.amountValue.setVisibility(View.GONE);
            viewHolder.totalWinningsLayout.setVisibility(View.GONE);
        } else {
            viewHolder.amountValue.setText(AmountFormatter.format(prizeData.getValuePerPrize()));
            viewHolder.amountValue.setVisibility(View.VISIBLE);
            viewHolder.totalWinningsValue.setText(AmountFormatter.format(prizeData.getValue()));
            viewHolder.totalWinningsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the same shared fields from a Joker prize. It also forces the matches text onto one
     * line, ellipsized at the end and sized 13sp, and the amounts are always shown.
     */
    private void populateJokerPrize(JokerHistPrizeData prizeData, InternalViewHolder viewHolder) {
        viewHolder.quantityValue.setText(String.valueOf(prizeData.getQuantity()));

        String matchesText = prizeData.getDigits();
        viewHolder.matchesValue.setText(matchesText);
        viewHolder.matchesValue.setSingleLine(true);
        viewHolder.matchesValue.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.matchesValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        viewHolder.amountValue.setText(AmountFormatter.format(prizeData.getValuePerPrize()));
        viewHolder.amountValue.setVisibility(View.VISIBLE);
        viewHolder.totalWinningsValue.setText(AmountFormatter.format(prizeData.getValue()));
        viewHolder.totalWinningsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Linear search by prize order. The first match wins, and null is returned when no prize has
     * that order.
     */
    private TotobolaHistPrizeData getPrizeData(int prizeOrder) {
        for (TotobolaHistPrizeData prizeData : _entity.getPrizes()) {
            if (prizeData.getPrizeOrder() == prizeOrder) {
                return prizeData;
            }
        }

        return null;
    }

    private JokerHistPrizeData getJokerPrizeData(int prizeOrder) {
        for (JokerHistPrizeData prizeData : _entity.getJokerPrizes().getPrizes()) {
            if (prizeData.getPrizeOrder() == prizeOrder) {
                return prizeData;
            }
        }

        return null;
    }

    /**
     * Hides the bottom separator and adds one left-aligned, white-backed line per info string. It
     * runs only for the newer format, after resetViews has emptied the info container.
     */
    private void fillInfo(Context context, InternalViewHolder viewHolder) {
        viewHolder.footer.findViewById(R.id.separator_bottom).setVisibility(View.GONE);
        viewHolder.infoContainer.setVisibility(View.VISIBLE);
        List<String> infoList = _entity.getExtractionResult().getInfo();
        for (String info : infoList) {
            CustomTextView textView = createTextView(context, 0, info, Gravity.START, isEven(1));
            viewHolder.infoContainer.addView(textView);
        }
    }

    /**
     * Passed to TotobolaHelper.fillAnnulledTextView when the annulment note is built; it is false
     * here and is public and non-final, so it can be overridden.
     */
    public boolean isExtra() {
        return false;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated. doGetGameView stores it as
     * the row's tag and reads it back when a row is recycled.
     */
    protected class InternalViewHolder extends BetHistoryViewHolder {
        private final ImageView titleIcon;
        final CustomTextView annulledTextView;
        final LinearLayout annulledContainer;
        final LinearLayout footer;
        final RelativeLayout columnContainer;
        final LinearLayout gamesContainer;
        final LinearLayout resultContainer;
        final LinearLayout optionsContainer;
        final LinearLayout betsContainer;
        final LinearLayout infoContainer;
        final BetHistoryJokerView joker;

        private final HorizontalScrollView horizontalScroll;

        public InternalViewHolder(View view) {
            super(view);

            joker = (BetHistoryJokerView) view.findViewById(R.id.bet_history_ttb_joker);
            columnContainer = (RelativeLayout) view.findViewById(R.id.bet_history_ttb_columns_container);
            gamesContainer = (LinearLayout) view.findViewById(R.id.bet_history_ttb_games_ll_container);
            resultContainer = (LinearLayout) view.findViewById(R.id.bet_history_ttb_result_ll_container);
            optionsContainer = (LinearLayout) view.findViewById(R.id.bet_history_ttb_options_container);
            betsContainer = (LinearLayout) view.findViewById(R.id.bet_history_ttb_bets_ll_container);
            infoContainer = (LinearLayout) view.findViewById(R.id.bet_history_ttb_info_container);
            annulledTextView = (CustomTextView) view.findViewById(R.id.bet_history_footer_text_annulled);
            annulledContainer = (LinearLayout) view.findViewById(R.id.bet_history_footer_annulled_container);
            footer = (LinearLayout) view.findViewById(R.id.dummy_footer);
            horizontalScroll = (HorizontalScrollView) view.findViewById(R.id.dummy_horizontal_scroll);
            titleIcon = (ImageView) view.findViewById(R.id.icon);
        }
    }
}
