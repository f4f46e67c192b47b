/*
 * Builds the national lottery checkout payload from an id, a contest composite number and a list
 * of bet entries. The no-argument constructor fills in empty strings and an empty list. The
 * two-string constructor takes both identifiers and starts with an empty list. The third
 * constructor also converts game entries into bet entries through generateBetEntries. After
 * construction, any field can still be replaced through its setter.
 */
package pt.inm.jscml.http.entities.request.nationalLottery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pt.inm.jscml.entities.nationallottery.NationalLotteryGameData;

public class CheckoutNationalLotteryRequest implements Serializable {

    private String id;

    private String contestCompositeNumber;

    private List<NationalLotteryBetEntryData> betEntries;

    /**
     * Empty strings and an empty list mean the getters of a new instance return non-null values
     * until a setter stores null.
     */
    public CheckoutNationalLotteryRequest() {
        this.id = "";
        this.contestCompositeNumber = "";
        this.betEntries = new ArrayList<>();
    }

    public CheckoutNationalLotteryRequest(String id, String contestCompositeNumber) {
        this.id = id;
        this.contestCompositeNumber = contestCompositeNumber;
        this.betEntries = new ArrayList<>();
    }

    /**
     * Converts the tickets inside the constructor, so a null tickets list makes the for-each loop
     * in generateBetEntries throw NullPointerException.
     */
    public CheckoutNationalLotteryRequest(String id, String contestCompositeNumber, List<NationalLotteryGameData.NationalLotteryEntry> tickets){
        this.id = id;
        this.contestCompositeNumber = contestCompositeNumber;
        this.betEntries = generateBetEntries(tickets);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContestCompositeNumber() {
        return contestCompositeNumber;
    }

    public void setContestCompositeNumber(String contestCompositeNumber) {
        this.contestCompositeNumber = contestCompositeNumber;
    }

    public List<NationalLotteryBetEntryData> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<NationalLotteryBetEntryData> betEntries) {
        this.betEntries = betEntries;
    }

    /**
     * Builds a new list and leaves the betEntries field untouched; the local variable only shadows
     * that field. Input order is kept, so two tickets give two entries and an empty list gives an
     * empty list.
     */
    public List<NationalLotteryBetEntryData> generateBetEntries(List<NationalLotteryGameData.NationalLotteryEntry> tickets){
        List<NationalLotteryBetEntryData> betEntries = new ArrayList<>();
        for (NationalLotteryGameData.NationalLotteryEntry ticket: tickets){
            // Copies only the number, serie and fractions of each ticket into the new entry.
            betEntries.add(new NationalLotteryBetEntryData(ticket.getNumber(), ticket.getSerie(), ticket.getFractions()));
        }
        return betEntries;
    }
}
