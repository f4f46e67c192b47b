/*
 * Holds a national lottery selection for one contest as an ordered list of entries, each a number
 * and serie with a list of chosen fraction strings. Entries are matched on number and serie
 * ignoring case, so every add, remove and toggle method first resolves the entry's index and then
 * edits that entry's live fraction list. The methods keyed by number and serie create an entry on
 * demand and drop it when its last fraction is removed. The index-based methods at the end only
 * touch existing entries and never add or remove them.
 */
package pt.inm.jscml.entities.nationallottery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pt.inm.jscml.http.entities.response.nationallottery.FractionResponseData;

public class NationalLotteryBetData {

    private static final String TAG = NationalLotteryBetData.class.getSimpleName();

    private static final int NOT_FOUND = -1;

    public static final int UPDATE_FRACTION_COUNT = 1;

    private String id;

    private String contestCompositeNumber;

    private String name;

    private List<NationalLotteryBetEntry> betEntries;

    public NationalLotteryBetData(String id, String contestCompositeNumber) {
        this(id, contestCompositeNumber, null);
    }

    public NationalLotteryBetData(String id, String contestCompositeNumber, String name) {
        this.id = id;
        this.contestCompositeNumber = contestCompositeNumber;
        this.name = name;
        this.betEntries = new ArrayList<NationalLotteryBetEntry>();
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getContestCompositeNumber() {
        return contestCompositeNumber;
    }

    public void setContestCompositeNumber(final String contestCompositeNumber) {
        this.contestCompositeNumber = contestCompositeNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<NationalLotteryBetEntry> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<NationalLotteryBetEntry> betEntries) {
        this.betEntries = betEntries;
    }

    public boolean isBetDataValid() {
        return !checkIfBetEntriesAreEmpty();
    }

    /**
     * Swaps in a new list rather than clearing the old one, so a list obtained earlier from
     * getBetEntries keeps its old entries.
     */
    public void clearBetEntries() {
        this.betEntries = new ArrayList<NationalLotteryBetEntry>();
    }

    /**
     * Linear search that returns the position of the first entry whose number and serie both equal
     * the arguments, ignoring case, or -1 if none does. With entries ("12","3") and ("40","1"),
     * asking for ("40","1") returns 1. Each stored number and serie is dereferenced, so they must
     * be non-null.
     */
    public int getBetEntryIndex(String number, String serie) {
        NationalLotteryBetEntry targetBetEntry = new NationalLotteryBetEntry(number, serie);
        int indexToReturn = 0;
        for (NationalLotteryBetEntry betEntry : betEntries) {
            boolean equalsNumber = betEntry.getNumber().equalsIgnoreCase(number);
            boolean equalsSerie = betEntry.getSerie().equalsIgnoreCase(serie);
            if (equalsNumber && equalsSerie) {
                return indexToReturn;
            }
            indexToReturn++;
        }
        return NOT_FOUND;
    }

    /**
     * Sums the sizes of every entry's fraction list; entries holding 2 and 3 fractions give 5.
     */
    public int getTotalFractionCountInAllBetEntries() {
        int fractionCount = 0;
        if (!checkIfBetEntriesAreEmpty()) {
            for (NationalLotteryBetEntry betEntry : betEntries) {
                fractionCount += betEntry.getFractions().size();
            }
        }
        return fractionCount;
    }

    public boolean checkIfBetEntryExists(String number, String serie) {
        int betEntryIndex = getBetEntryIndex(number, serie);
        return (betEntryIndex != NOT_FOUND);
    }

    public boolean checkIfBetEntryHasFractions(String number, String serie) {
        int betEntryIndex = getBetEntryIndex(number, serie);
        if (betEntryIndex != NOT_FOUND) {
            return (betEntries.get(betEntryIndex).getFractions().size() > 0);
        } else {
            return false;
        }
    }

    public boolean checkIfBetEntriesAreEmpty() {
        return (betEntries.size() == 0);
    }

    /**
     * Ignores a pair that already exists, so entries added this way stay unique per number and
     * serie.
     */
    public void addBetEntry(String number, String serie) {
        if (!checkIfBetEntryExists(number, serie)) {
            NationalLotteryBetEntry betEntry = new NationalLotteryBetEntry(number, serie);
            betEntries.add(betEntry);
        }
    }

    public void removeBetEntry(String number, String serie) {
        if (checkIfBetEntryExists(number, serie)) {
            int betEntryIndex = getBetEntryIndex(number, serie);
            betEntries.remove(betEntryIndex);
        }
    }

    /**
     * Creates the entry if it is missing, appends the fraction without checking for duplicates,
     * then sorts the list as strings, so "10" lands before "2". Callers that must avoid duplicates
     * first check with checkIfFractionExistsInBetEntry.
     */
    public void addFractionInBetEntry(String number, String serie, String fractionNumber) {
        boolean betEntryExists = checkIfBetEntryExists(number, serie);
        int betEntryIndex = getBetEntryIndex(number, serie);
        if (!betEntryExists) {
            addBetEntry(number, serie);
            // Looked up again because the index taken before the add was -1; the new entry sits at
            // the end of the list.
            betEntryIndex = getBetEntryIndex(number, serie);
        }

        betEntries.get(betEntryIndex).getFractions().add(fractionNumber);
        Collections.sort(betEntries.get(betEntryIndex).getFractions());
    }

    public void removeFractionInBetEntry(String number, String serie, String fractionNumber) {
        if (checkIfBetEntryExists(number, serie)) {
            int betEntryIndex = getBetEntryIndex(number, serie);
            // The argument is a String, so this is remove(Object) and only the first equal
            // fraction is removed.
            betEntries.get(betEntryIndex).getFractions().remove(fractionNumber);
            // An entry left with no fractions is dropped, so entries reached by this path never
            // stay empty.
            if (!checkIfBetEntryHasFractions(number, serie)) {
                removeBetEntry(number, serie);
            }
        }
    }

    /**
     * Toggles one fraction: adds it when absent and removes it when present, which can also remove
     * the whole entry.
     */
    public void updateFractionInBetEntry(String number, String serie, String fractionNumber) {
        if (!checkIfBetEntryExists(number, serie)) {
            addBetEntry(number, serie);
        }

        if (!checkIfFractionExistsInBetEntry(number, serie, fractionNumber)) {
            addFractionInBetEntry(number, serie, fractionNumber);
        } else {
            removeFractionInBetEntry(number, serie, fractionNumber);
        }
    }

    /**
     * Returns false when no entry matches, so a missing entry reads as "fraction not selected".
     */
    public boolean checkIfFractionExistsInBetEntry(String number, String serie, String fractionNumber) {
        boolean result = false;
        if (checkIfBetEntryExists(number, serie)) {
            int betEntryIndex = getBetEntryIndex(number, serie);
            result = betEntries.get(betEntryIndex).getFractions().contains(fractionNumber);
        }
        return result;
    }

    /**
     * Adds only fractions not already present, and each add re-sorts the list. An empty input list
     * still leaves a newly created, empty entry behind.
     */
    public void addAllFractionsInBetEntry(String number, String serie, List<String> fractionNumberList) {
        if (!checkIfBetEntryExists(number, serie)) {
            addBetEntry(number, serie);
        }

        for (String fractionNumber : fractionNumberList) {
            if (!checkIfFractionExistsInBetEntry(number, serie, fractionNumber)) {
                addFractionInBetEntry(number, serie, fractionNumber);
            }
        }
    }

    /**
     * Does nothing when the entry is absent. Once the last fraction goes, the entry itself is
     * removed, and later iterations find no entry.
     */
    public void removeAllFractionsInBetEntry(String number, String serie, List<String> fractionNumberList) {
        if (checkIfBetEntryExists(number, serie)) {
            for (String fractionNumber : fractionNumberList) {
                if (checkIfFractionExistsInBetEntry(number, serie, fractionNumber)) {
                    removeFractionInBetEntry(number, serie, fractionNumber);
                }
            }
        }
    }

    /**
     * Collects, in input order, the numbers of fractions flagged available, and returns null
     * rather than an empty list when none are.
     */
    public List<String> getAllAvailableFractions(List<FractionResponseData> fractionResponseDataList) {
        List<String> availableFractionNumberList = new ArrayList<String>();
        for (FractionResponseData fractionResponseData : fractionResponseDataList) {
            if (fractionResponseData.isAvailable()) {
                availableFractionNumberList.add(fractionResponseData.getNumber());
            }
        }
        return (availableFractionNumberList.size() > 0 ? availableFractionNumberList : null);
    }

    /**
     * Starts true and turns false only on a missing fraction, so it is also true when no entry
     * matches or the list is empty.
     */
    public boolean checkIfAllFractionsExistsInBetEntry(String number, String serie, List<String> fractionNumberList) {
        boolean result = true;
        if (checkIfBetEntryExists(number, serie)) {
            int betEntryIndex = getBetEntryIndex(number, serie);
            NationalLotteryBetEntry betEntry = betEntries.get(betEntryIndex);
            for (String fractionNumber : fractionNumberList) {
                boolean fractionExists = betEntry.getFractions().contains(fractionNumber);
                if (!fractionExists) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Select-all toggle over the available fractions: with 1, 2 and 3 available and only 1
     * selected, it adds 2 and 3; called again, it removes all three and then the entry. When
     * nothing is available, it returns without creating an entry.
     */
    public void updateAllFractionsInBetEntry(String number, String serie, List<FractionResponseData> fractionResponseDataList) {
        List<String> availableFractionList = getAllAvailableFractions(fractionResponseDataList);
        if (availableFractionList != null) {
            if (!checkIfBetEntryExists(number, serie)) {
                addBetEntry(number, serie);
            }

            if (checkIfAllFractionsExistsInBetEntry(number, serie, availableFractionList)) {
                removeAllFractionsInBetEntry(number, serie, availableFractionList);
            } else {
                addAllFractionsInBetEntry(number, serie, availableFractionList);
            }
        }
    }

    /**
     * Adds only to an existing entry and skips duplicates; unlike addFractionInBetEntry, it
     * neither sorts nor creates entries.
     */
    public void addFractionInBetEntryAtIndex(int betEntryIndex, String fractionNumber) {
        if (!checkIfBetEntriesAreEmpty() && checkIfBetEntryIndexExists(betEntryIndex)) {
            if (!checkIfFractionExistsInBetEntryAtIndex(betEntryIndex, fractionNumber)) {
                betEntries.get(betEntryIndex).getFractions().add(fractionNumber);
            }
        }
    }

    /**
     * Leaves the entry in place even when this empties its fraction list.
     */
    public void removeFractionInBetEntryAtIndex(int betEntryIndex, String fractionNumber) {
        if (checkIfFractionExistsInBetEntryAtIndex(betEntryIndex, fractionNumber)) {
            betEntries.get(betEntryIndex).getFractions().remove(fractionNumber);
        }
    }

    public boolean checkIfFractionExistsInBetEntryAtIndex(int betEntryIndex, String fractionNumber) {
        if (!betEntries.isEmpty() && checkIfBetEntryIndexExists(betEntryIndex)) {
            return betEntries.get(betEntryIndex).getFractions().contains(fractionNumber);
        } else {
            return false;
        }
    }

    /**
     * True when the index is below the entry count; with 2 entries, indexes 0 and 1 pass and 2
     * fails.
     */
    public boolean checkIfBetEntryIndexExists(int betEntryIndex) {
        return (betEntries.size() > betEntryIndex);
    }

}
