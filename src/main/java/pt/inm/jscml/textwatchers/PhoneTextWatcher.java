/*
 * Formats a phone number into groups of three as the user types. The previous text is saved before
 * each change. On a small insertion the spaces are stripped, ProfileFormatters.formatPhone2
 * rebuilds the grouping, and the result is written back with the cursor at the end.
 */
package pt.inm.jscml.textwatchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import pt.inm.jscml.utils.ProfileFormatters;

public class PhoneTextWatcher implements TextWatcher {
    private static final String SPACE = " ";
    private static final int MAX_PHONE_LENGTH = 26;
    private static final int SECOND_SPACE_INDEX = 9;
    private static final int THIRD_SPACE_INDEX = 21;
    private static final int FIRST_SPACE_INDEX = 4;
    private final EditText _text;
    private String _lastText;

    public PhoneTextWatcher(EditText text) {
        _text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        _lastText = new String(s.toString());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int newSize = s.length();

        String tmp = s.toString().replace(SPACE, "");

        // A shrinking text is a deletion and is left as it is.
        if (_lastText.length() > newSize) {
            return;
        }

        // The text is reformatted only when it is under 26 characters, has more than one character
        // and the edit inserted at most one. Example: "123" plus "4" gives "1234", which is
        // formatted to "123 4".
        if (newSize < MAX_PHONE_LENGTH && newSize > 1 && count <= 1) {
            String phoneFormatted = ProfileFormatters.formatPhone2(tmp);
            _text.setText(phoneFormatted);
            _text.setSelection(phoneFormatted.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
