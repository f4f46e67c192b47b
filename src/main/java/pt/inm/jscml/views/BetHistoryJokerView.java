/*
 * Expanded row for a Joker bet history entry: it inflates a layout with seven digit cells, a
 * result label and the played number, and setValues fills them from a JokerHistoryBetData. Matched
 * digits are treated as a suffix of the number, so the last cells are selected and the tail of the
 * spaced played number is bolded.
 */
package pt.inm.jscml.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import pt.inm.jscml.R;
import pt.inm.jscml.helpers.StringsHelper;
import pt.inm.jscml.http.entities.response.history.JokerHistoryBetData;

public class BetHistoryJokerView extends LinearLayout {

    public static final int NUMBER_COUNT = 7;

    private CustomTextView[] _numbers;
    private CustomTextView _correctNumbersLabel;
    private CustomTextView _playedNumbers;

    public BetHistoryJokerView(Context context) {
        super(context);

        findViews();
    }

    public BetHistoryJokerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        findViews();
    }

    private void findViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.row_bet_history_expanded_joker_no_values, this);

        _correctNumbersLabel = (CustomTextView) view.findViewById(R.id.bet_history_joker_total_correct);

        _numbers = new CustomTextView[NUMBER_COUNT];
        _numbers[0] = (CustomTextView) view.findViewById(R.id.bet_history_joker_number_1);
        _numbers[1] = (CustomTextView) view.findViewById(R.id.bet_history_joker_number_2);
        _numbers[2] = (CustomTextView) view.findViewById(R.id.bet_history_joker_number_3);
        _numbers[3] = (CustomTextView) view.findViewById(R.id.bet_history_joker_number_4);
        _numbers[4] = (CustomTextView) view.findViewById(R.id.bet_history_joker_number_5);
        _numbers[5] = (CustomTextView) view.findViewById(R.id.bet_history_joker_number_6);
        _numbers[6] = (CustomTextView) view.findViewById(R.id.bet_history_joker_number_7);

        _playedNumbers = (CustomTextView) view.findViewById(R.id.bet_history_joker_played_numbers);
    }

    public void setValues(JokerHistoryBetData data, boolean isReceived){
        //number with all the digits
        String fullDrawNumber = data.getExtractionResult().getNumber();

        //number with only the digits that matched
        String playedDigitsThatMatched = data.getBetData().getNumberMatch();

        //matched digits not found in the draw number: the draw hasn't occurred
        if(!fullDrawNumber.contains(playedDigitsThatMatched)){
            // An empty match string is contained in any string, so a bet with no matches keeps the
            // real draw number. The seven placeholder characters keep charAt(i) in range for all
            // seven cells, and the same literal is compared below to choose the label.
            fullDrawNumber =  "???????";
        }

        // The draw number needs at least seven characters here or charAt throws; every cell is
        // deselected first so highlights from an earlier bind are not carried over.
        for(int i = 0; i < _numbers.length; i++){
            _numbers[i].setText(String.valueOf(fullDrawNumber.charAt(i)));
            _numbers[i].setSelected(false);
        }

        if(isReceived) {
            // Selection counts from the right: two matched digits select cells 6 and 5, the last
            // two.
            for (int i = 0; i < playedDigitsThatMatched.length(); i++) {
                _numbers[NUMBER_COUNT - 1 - i].setSelected(true);
            }
        }
        if(fullDrawNumber.equals("???????")){
            _correctNumbersLabel.setText(getResources().getString(R.string.draft_not_occured));
        }
        else{
            _correctNumbersLabel.setText(getResources().getString(R.string.bet_history_em_extracted_numbers_winner_description));
        }

        String playedCompleteNumber = StringsHelper.addSpaces(data.getBetData().getNumber());

        if (playedDigitsThatMatched.isEmpty()) {
            _playedNumbers.setText(playedCompleteNumber);
        } else {
            String bold = playedCompleteNumber;
            SpannableString text = new SpannableString(bold);
            // The span covers 2n-1 trailing characters, one per digit plus one separator between
            // each pair; with 3 matches the last 5 characters of the spaced number are bold.
            int numberWithSpacesLength = (playedDigitsThatMatched.length() * 2) - 1;
            text.setSpan(new StyleSpan(Typeface.BOLD), bold.length()-numberWithSpacesLength, bold.length(), 0);
            _playedNumbers.setText(text);
        }
    }
}
