/*
 * Serializable holder for one popular lottery draw result. It groups the prize detail list, the
 * extracted series, a list of sequence strings and a boxed flag named contestInOlimpo. It can be
 * built empty and filled through setters, or built in one step through the four-argument
 * constructor. Only the prize list getter substitutes a value for null; every other getter returns
 * the field as stored.
 */
package pt.inm.jscml.http.entities.common.popularlottery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.http.entities.response.contestresults.PopularLotteryPrizeDetailData;

public class PopularLotteryExtractionResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PopularLotteryPrizeDetailData> prizesDetails;
    private String extractedSeries;
    private List<String> sequences2Numbers;

    /**
     * Boxed Boolean, so it can be null as well as true or false. Unboxing it while unset throws.
     */
    private Boolean contestInOlimpo;

    public PopularLotteryExtractionResultData() {

    }

    /**
     * Keeps the caller's list references as given, so later changes to those lists show through
     * this object.
     */
    public PopularLotteryExtractionResultData(List<PopularLotteryPrizeDetailData> prizesDetails,
                                              String extractedSeries,
                                              List<String> sequences2Numbers, Boolean contestInOlimpo) {
        this.prizesDetails = prizesDetails;
        this.extractedSeries = extractedSeries;
        this.sequences2Numbers = sequences2Numbers;
        this.contestInOlimpo = contestInOlimpo;
    }

    public List<PopularLotteryPrizeDetailData> getPrizesDetails() {
        // When the field is null, this returns a fresh empty list that is not stored. Items added
        // to it are lost, so set a list first if it must be built up in place.
        return prizesDetails == null ? new ArrayList<PopularLotteryPrizeDetailData>() : prizesDetails;
    }

    public void setPrizesDetails(List<PopularLotteryPrizeDetailData> prizesDetails) {
        this.prizesDetails = prizesDetails;
    }

    public String getExtractedSeries() {
        return extractedSeries;
    }

    public void setExtractedSeries(String extractedSeries) {
        this.extractedSeries = extractedSeries;
    }

    public List<String> getSequences2Numbers() {
        return sequences2Numbers;
    }

    public void setSequences2Numbers(List<String> sequences2Numbers) {
        this.sequences2Numbers = sequences2Numbers;
    }

    public Boolean getContestInOlimpo() {
        return contestInOlimpo;
    }

    public void setContestInOlimpo(Boolean contestInOlimpo) {
        this.contestInOlimpo = contestInOlimpo;
    }
}
