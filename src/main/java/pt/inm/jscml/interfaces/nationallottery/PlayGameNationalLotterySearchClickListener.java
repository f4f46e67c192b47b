package pt.inm.jscml.interfaces.nationallottery;

/**
 * Listener interesado en recibir la respuesta 
 * de la busqueda en los juegos de la loeteria nacional.
 */
public interface PlayGameNationalLotterySearchClickListener {
	
	/**
	 * Método que informa que se presiono en un botón que efectuó la busqueda.
	 * @param id El identificador del llamador.
	 * @param cardNumber El número de la tarjeta.
	 * @param cardCipher La cifra de la tarjeta.
	 * @param isConvidatedCard Indica si es una tarjeta con promoción o no.
	 */
	void onButtonClick(int id,String cardNumber,String cardCipher,boolean isConvidatedCard);
}
