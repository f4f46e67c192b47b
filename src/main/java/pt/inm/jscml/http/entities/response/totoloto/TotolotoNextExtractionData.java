/*
 * Pairs the data for a Wednesday extraction with the data for a Saturday extraction in one
 * serializable object. Both slots are held by reference and can be set together through the
 * two-argument constructor or one at a time through the setters. A slot that is never assigned
 * stays null.
 */
package pt.inm.jscml.http.entities.response.totoloto;

import java.io.Serializable;

public class TotolotoNextExtractionData implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private TotolotoExtractionData wednesdayData;
	private TotolotoExtractionData saturdayData;
	
	public TotolotoNextExtractionData() {
		
	}
	
	public TotolotoNextExtractionData(TotolotoExtractionData wednesdayData,
			TotolotoExtractionData saturdayData) {
		this.wednesdayData = wednesdayData;
		this.saturdayData = saturdayData;
	}

	public TotolotoExtractionData getWednesdayData() {
		return wednesdayData;
	}

	public void setWednesdayData(TotolotoExtractionData wednesdayData) {
		this.wednesdayData = wednesdayData;
	}

	public TotolotoExtractionData getSaturdayData() {
		return saturdayData;
	}

	public void setSaturdayData(TotolotoExtractionData saturdayData) {
		this.saturdayData = saturdayData;
	}

}
