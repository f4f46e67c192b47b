/*
 * Serializable holder for one bar code string, which stays null until setBarCode is called and is
 * read back through getbarCode.
 */
package pt.inm.jscml.http.entities.request.howmuchiwon;

import java.io.Serializable;

public class CheckBarCodeBetPrizesRequest implements Serializable{

    private static final long serialVersionUID = 1L;

    private String barCode;

    public String getbarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }
}
