/*
 * Groups a NIB entry into blocks by inserting spaces as the user types. beforeTextChanged saves
 * the previous text. onTextChanged compares lengths, skips deletions, multi-character edits and
 * near-full input, strips the spaces, reinserts them at fixed positions and writes the result back
 * with the cursor at the end. afterTextChanged only logs.
 */
package pt.inm.jscml.textwatchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import pt.inm.jscml.utils.DLog;

public class NibTextWatcher implements TextWatcher {
    private static final String SPACE = " ";
    /**
     * Each space index is a position in the builder after the earlier insertions: 4, then 9
     * (4+4+1), then 21 (9+11+1). Together with two trailing digits this gives blocks of 4, 4, 11
     * and 2, 24 characters in all.
     */
    private static final int NIB_MAX_LENGTH = 24;
    private static final int SECOND_SPACE_INDEX = 9;
    private static final int THIRD_SPACE_INDEX = 21;
    private static final int FIRST_SPACE_INDEX = 4;
    private final EditText _text;
    private String _lastText;

    public NibTextWatcher(EditText text) {
        _text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        DLog.e("NIB TEXT_WATCHER", "BEFORE TEXT > " + s + "|");
        _lastText = new String(s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int newSize = s.length();

        // Text of more than 23 characters is no longer reformatted.
        if (newSize > NIB_MAX_LENGTH - 1) {
            return;
        }

        DLog.e("NIB TEXT_WATCHER", "AFTER TEXT > " + s + "|" + "  size " + _lastText.length() + ">" + newSize);
        String tmp = s.toString();

        tmp = s.toString().replace(SPACE, "");


        StringBuilder strBuilder = new StringBuilder(tmp);
        // A text shorter than before means a deletion, and it is left untouched.
        if (_lastText.length() > newSize) {
            return;
        }

        // Only edits that insert at most one character are reformatted. Example: typing a fifth
        // digit after "1234" gives "12345", and a space inserted at index 4 turns it into "1234
        // 5".
        if (newSize > 1 && count <= 1) {
            DLog.e("NIB TEXT_WATCHER", "TRY ADD SPACES");
            if (strBuilder.length() >= FIRST_SPACE_INDEX) {
                strBuilder.insert(FIRST_SPACE_INDEX, SPACE);
            }
            if (strBuilder.length() >= SECOND_SPACE_INDEX) {
                strBuilder.insert(SECOND_SPACE_INDEX, SPACE);
            }
            if (strBuilder.length() >= THIRD_SPACE_INDEX) {
                strBuilder.insert(THIRD_SPACE_INDEX, SPACE);
            }

            _text.setText(strBuilder.toString());
            // The cursor goes to the end of the text, capped at 24.
            _text.setSelection(Math.min(NIB_MAX_LENGTH, strBuilder.length()));
        }
        DLog.e("NIB_TEXT_WATCHER", "============================");
    }

    @Override
    public void afterTextChanged(Editable s) {
        DLog.e("NIB TEXT_WATCHER", "AFTER > " + s.length() + "|");
    }
}
