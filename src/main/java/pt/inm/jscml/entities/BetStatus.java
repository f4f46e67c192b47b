/*
 * Lists bet statuses; toString returns each label, which equals the constant's name.
 */
package pt.inm.jscml.entities;

public enum BetStatus {
   Submitted("Submitted"), Pending("Pending"), Error("Error"), Canceled("Canceled");

    private String status;

    private BetStatus(String status) {
        this.status = status;
    }

    public String toString(){
        return status;
    }
}
