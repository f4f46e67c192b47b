/*
 * Carries a Joker draw result as a number string plus a composite form. It reports whether a real
 * result exists by comparing the number against the placeholder that the no-argument constructor
 * puts in.
 */
package pt.inm.jscml.http.entities.common.joker;

import java.io.Serializable;

public class JokerExtractionResultData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String number;

    private String compositeNumber;

    /**
     * Written only inside getNumber, so hasExtractionResult returns false until getNumber has been
     * called after the number was set.
     */
    private boolean extractionResult;

    public JokerExtractionResultData() {
        number = "???????";
    }

    public JokerExtractionResultData(String number) {
        this.number = number;
    }

    public String getNumber() {
        // number must be non-null here because equals is called on it. A null from setNumber or
        // the one-argument constructor throws.
        if (number.equals("???????")) {
            extractionResult = false;
        } else {
            extractionResult = true;
        }
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCompositeNumber() {
        return compositeNumber;
    }

    public void setCompositeNumber(String compositeNumber) {
        this.compositeNumber = compositeNumber;
    }

    public boolean hasExtractionResult() {
        return extractionResult;
    }
}
