/*
 * Holds the two prize-amount objects, gross and net, for a bet checked by barcode, through plain
 * accessors. Each stays null until its setter is called.
 */
package pt.inm.jscml.http.entities.response.howmuchiwon.barcodepojoclasses;

@SuppressWarnings("serial")
public class CheckBarCodeBetPrizesAmountsResponseData {
	private CheckBarCodeBetPrizesGrossResponseData gross;
	private CheckBarCodeBetPrizesNetResponseData net;
	public CheckBarCodeBetPrizesGrossResponseData getGross() {
		return gross;
	}
	public void setGross(CheckBarCodeBetPrizesGrossResponseData gross) {
		this.gross = gross;
	}
	public CheckBarCodeBetPrizesNetResponseData getNet() {
		return net;
	}
	public void setNet(CheckBarCodeBetPrizesNetResponseData net) {
		this.net = net;
	}

	
}
