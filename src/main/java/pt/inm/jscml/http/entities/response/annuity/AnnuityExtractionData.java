/*
 * Serializable description of one annuity extraction: a composite number, the date when betting
 * closes and a string id. All are plain properties with no checks, so any of them may be null.
 */
package pt.inm.jscml.http.entities.response.annuity;

import java.io.Serializable;
import java.util.Date;

public class AnnuityExtractionData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String compositeNumber;
    private Date betClosingDate;
    private String id;

    public String getCompositeNumber() {
        return compositeNumber;
    }

    public void setCompositeNumber(String compositeNumber) {
        this.compositeNumber = compositeNumber;
    }

    public Date getBetClosingDate() {
        return betClosingDate;
    }

    public void setBetClosingDate(Date betClosingDate) {
        this.betClosingDate = betClosingDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
