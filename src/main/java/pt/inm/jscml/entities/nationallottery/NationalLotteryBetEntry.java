/*
 * One chosen number and serie with the fraction strings picked for it, plus helpers that format
 * the serie and fractions as ordinal display text.
 */
package pt.inm.jscml.entities.nationallottery;

import java.util.ArrayList;
import java.util.List;

public class NationalLotteryBetEntry {

    private static final String TAG = NationalLotteryBetEntry.class.getSimpleName();

    private String number;

    private String serie;

    private List<String> fractions;

    public NationalLotteryBetEntry(String number, String serie) {
        this.number = number;
        this.serie = serie;
        this.fractions = new ArrayList<String>();
    }

    /**
     * Stores the given list itself without copying, so changes made through that list and through
     * getFractions affect each other.
     */
    public NationalLotteryBetEntry(String number, String serie, List<String> fractions) {
        this.number = number;
        this.serie = serie;
        this.fractions = fractions;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public List<String> getFractions() {
        return fractions;
    }

    public void setFractions(List<String> fractions) {
        this.fractions = fractions;
    }

    /**
     * Appends "ª série" to the serie, so "3" becomes "3ª série".
     */
    public String getSerieStringComposed() {
        return String.format("%1$sª série", serie);
    }

    /**
     * For fractions "1" and "4", builds " 1ª, 4ª,", trims it and cuts the final comma to give "1ª,
     * 4ª". With no fractions, the trimmed text is empty, the substring end is -1 and the call
     * throws.
     */
    public String getFractionsStringComposed() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String fractionNumber : fractions) {
            stringBuilder.append(String.format(" %1$sª,", fractionNumber));
        }
        String fractionList = stringBuilder.toString().trim();
        return fractionList.substring(0, fractionList.length() - 1);
    }

}
