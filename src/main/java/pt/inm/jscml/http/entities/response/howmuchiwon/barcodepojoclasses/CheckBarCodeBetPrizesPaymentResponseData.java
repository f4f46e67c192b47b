package pt.inm.jscml.http.entities.response.howmuchiwon.barcodepojoclasses;

import java.io.Serializable;

/**
 * Payment data of a bar code check (Print/Prepayment/Debt/Payment). The app reads none of it, so
 * no field is mapped and Gson skips the object's keys.
 */
public class CheckBarCodeBetPrizesPaymentResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

}
