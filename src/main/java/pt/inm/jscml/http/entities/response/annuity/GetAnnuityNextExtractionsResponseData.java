/*
 * Wraps the list of upcoming annuity extractions in a response object that Java serialization can
 * carry. The list is kept by reference, and after the no-argument constructor it stays null until
 * setNextExtractions is called.
 */
package pt.inm.jscml.http.entities.response.annuity;

import java.io.Serializable;
import java.util.List;

public class GetAnnuityNextExtractionsResponseData implements Serializable {

    private static final long serialVersionUID = 1L;


    private List<AnnuityNextExtractionData> nextExtractions;

    public GetAnnuityNextExtractionsResponseData(List<AnnuityNextExtractionData> nextExtractions) {
        this.nextExtractions = nextExtractions;
    }

    public GetAnnuityNextExtractionsResponseData() {}

    public List<AnnuityNextExtractionData> getNextExtractions() {
        return nextExtractions;
    }

    public void setNextExtractions(List<AnnuityNextExtractionData> nextExtractions) {
        this.nextExtractions = nextExtractions;
    }
}
