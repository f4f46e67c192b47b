/*
 * Serializable holder for two annuity extractions, one slot for Tuesday and one for Friday. Each
 * slot is an AnnuityExtractionData that stays null until it is set.
 */
package pt.inm.jscml.http.entities.response.annuity;

import java.io.Serializable;

public class AnnuityNextExtractionData implements Serializable {
    private static final long serialVersionUID = 1L;

    private AnnuityExtractionData tuesdayData;
    private AnnuityExtractionData fridayData;

    public AnnuityExtractionData getTuesdayData() {
        return tuesdayData;
    }

    public void setTuesdayData(AnnuityExtractionData tuesdayData) {
        this.tuesdayData = tuesdayData;
    }

    public AnnuityExtractionData getFridayData() {
        return fridayData;
    }

    public void setFridayData(AnnuityExtractionData fridayData) {
        this.fridayData = fridayData;
    }
}
