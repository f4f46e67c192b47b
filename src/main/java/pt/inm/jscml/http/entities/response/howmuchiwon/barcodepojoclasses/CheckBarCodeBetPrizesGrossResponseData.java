package pt.inm.jscml.http.entities.response.howmuchiwon.barcodepojoclasses;

import java.io.Serializable;

/**
 * Gross prize amount of a bar code check, already formatted for display.
 */
public class CheckBarCodeBetPrizesGrossResponseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String formattedValue;

	public String getFormattedValue() {
		return formattedValue;
	}

	public void setFormattedValue(String formattedValue) {
		this.formattedValue = formattedValue;
	}
}
