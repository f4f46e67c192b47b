package pt.inm.jscml.http.entities.response.scratchoff;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One ticket of an instant lottery wager: its order in the wager and its price.
 */
public class InstantLotteryTicketData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int order;
	private BigDecimal price;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}
}
