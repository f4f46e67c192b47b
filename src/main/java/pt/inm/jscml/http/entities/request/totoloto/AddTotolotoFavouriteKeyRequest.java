/*
 * Serializable request describing a Totoloto favourite key to save: the bet entries, a lucky
 * number, joker data, a display name and a quick-pick flag. Every field starts out null and is
 * filled through its setter before the object is sent.
 */
package pt.inm.jscml.http.entities.request.totoloto;

import java.io.Serializable;
import java.util.List;

import pt.inm.jscml.http.entities.common.totoloto.TotolotoBetEntryData;
import pt.inm.jscml.http.entities.response.joker.JokerFavouriteData;

public class AddTotolotoFavouriteKeyRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<TotolotoBetEntryData> betEntries;
    private String luckyNumber;
    private JokerFavouriteData joker;
    private String name;
    /**
     * Boxed Boolean, so it can be null when unset, unlike the primitive quickPick flag in the
     * checkout request, which defaults to false.
     */
    private Boolean quickPick;

    public JokerFavouriteData getJoker() {
        return joker;
    }

    public void setJoker(JokerFavouriteData joker) {
        this.joker = joker;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public List<TotolotoBetEntryData> getBetEntries() {
        return betEntries;
    }

    public void setBetEntries(List<TotolotoBetEntryData> betEntries) {
        this.betEntries = betEntries;
    }

    public Boolean getQuickPick() {
        return quickPick;
    }

    public void setQuickPick(Boolean quickPick) {
        this.quickPick = quickPick;
    }
}
