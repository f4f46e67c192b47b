/*
 * Serializable bet entry holding numbers and extras as string lists, filled either wholesale
 * through the setters or one element at a time through the positional methods.
 */
package pt.inm.jscml.http.entities.response.annuity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnnuityBetEntryData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> numbers;
    private List<String> extras;

    /**
     * Starts with empty ArrayLists sized for 6 numbers and 1 extra; the capacity is only a hint
     * and does not limit the size.
     */
    public AnnuityBetEntryData() {
        numbers = new ArrayList<String>(6);
        extras = new ArrayList<String>(1);
    }

    public AnnuityBetEntryData(List<String> numbers, List<String> extras) {
        this.numbers = numbers;
        this.extras = extras;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(ArrayList<String> numbers) {
        this.numbers = numbers;
    }

    public List<String> getExtras() {
        return extras;
    }

    public void setExtras(ArrayList<String> extras) {
        this.extras = extras;
    }

    /**
     * Inserts rather than replaces: position must be from 0 to the current size, and later
     * elements shift right. The cast requires an ArrayList, which holds after the no-argument
     * constructor or the setters.
     */
    public void setNumberAtPosition(String number, int position) {
        ((ArrayList<String>) this.numbers).add(position, number);
    }

    public void setExtraAtPosition(String extra, int position) {
        ((ArrayList<String>) this.extras).add(position, extra);
    }
}
