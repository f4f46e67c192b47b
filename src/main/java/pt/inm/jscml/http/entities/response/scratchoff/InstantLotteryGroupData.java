/*
 * Names a group of instant lottery games with its id and display order. It also supplies a
 * comparator that sorts groups by ascending groupOrder.
 */
package pt.inm.jscml.http.entities.response.scratchoff;

import java.io.Serializable;
import java.util.Comparator;

public class InstantLotteryGroupData implements Serializable {

    private String name;
    private int groupId;
    private int groupOrder;
    
    public static final Comparator<? super InstantLotteryGroupData> COMPARATOR = new Comparator<InstantLotteryGroupData>() {
        @Override
        public int compare(InstantLotteryGroupData lhs, InstantLotteryGroupData rhs) {
            // The result is negative when lhs has the smaller order; for example, orders 2 and 5
            // give -3, so lhs sorts first.
            return lhs.getGroupOrder() - rhs.getGroupOrder();
        }
    }; 

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.groupId;
    }

    public int getGroupOrder() {
        return this.groupOrder;
    }

}
