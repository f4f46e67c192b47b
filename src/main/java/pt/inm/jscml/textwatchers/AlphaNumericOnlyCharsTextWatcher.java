/*
 * Strips characters that are not in a whitelist string resource from a text field as the user
 * types. onTextChanged scans only the characters the edit touched, builds the cleaned text and
 * raises a flag. afterTextChanged then writes that text into the view and the Editable and clears
 * the flag, so the flag and the pending text are state shared between the two callbacks.
 */
package pt.inm.jscml.textwatchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;

public class AlphaNumericOnlyCharsTextWatcher implements TextWatcher {
    private final TextView text;
    private boolean shouldChange = false;
    private String newText = "";
    /**
     * Read once, when the class is initialized, from the application instance; a character is kept
     * only if it occurs somewhere in this string.
     */
    private static final String whiteList = SCApplication.getInstance().getString(R.string.document_type_digits_accepted);

    public AlphaNumericOnlyCharsTextWatcher(TextView text) {
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every character of the edit, starting at start, is checked. A deletion at the
        // end makes start equal the length and is skipped.
        if (s.length() > 0 && start < s.length()) {
            String result = s.toString();
            boolean removed = false;
            // Math.max(count, 1) checks at least one character even when nothing was inserted. For
            // example, pasting three characters at start 2 checks indices 2, 3 and 4, and the
            // length bound keeps the scan inside the text.
            for (int i = start; i < start + Math.max(count, 1) && i < s.length(); i++) {
                String nextChar = String.valueOf(s.charAt(i));
                if (!whiteList.contains(nextChar)) {
                    removed = true;
                    // replace drops every occurrence of the rejected character in the whole text,
                    // not only the one at index i.
                    result = result.replace(nextChar, "");
                }
            }
            if (removed) {
                shouldChange = true;
                newText = result;
                newText.trim();
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (shouldChange) {
            // The flag is cleared first, so the callbacks that setText fires below do not apply
            // the same change again.
            shouldChange = false;
            text.setText(newText);
            ((EditText) text).setSelection(newText.length());

            s.clear();

            s.append(newText);
        }
    }
}
