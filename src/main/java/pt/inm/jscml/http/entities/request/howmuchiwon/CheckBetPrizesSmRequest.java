/*
 * Serializable request with a list of code strings, a contest id and a simple-bet value, all null
 * until set and stored by reference.
 */
package pt.inm.jscml.http.entities.request.howmuchiwon;

import java.io.Serializable;
import java.util.List;

public class CheckBetPrizesSmRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> codes;
    private String contestId;
    private String simpleBet;

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    /**
     * Returns the String field as stored, so a caller gets null, not a boolean false, when
     * setSimpleBet was never called.
     */
    public String isSimpleBet() {
        return simpleBet;
    }

    public void setSimpleBet(String simpleBet) {
        this.simpleBet = simpleBet;
    }

}
