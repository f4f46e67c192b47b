package pt.inm.jscml.screens;

/**
 * Clase base para el teclado de 4 cifras.
 */
public abstract class AbstractPinPadScreen extends ExecuteRequestScreen {
	
	/**
	 * Index of the last entered digit. -1 means the pin is empty, so values run from -1 to
	 * PIN_SIZE - 1 (FOURTH).
	 */
	protected int _currentPinDigit = -1;	
	protected static final int PIN_SIZE = 4;
	protected static final int FIRST = 0;
	protected static final int SECOND = 1;
	protected static final int THIRD = 2;
	protected static final int FOURTH = 3;
	
	/**
	 * Metodo que insterta el ultimo numero seleccionado.
	 * @param number El numero seleccionado
	 */
	public abstract void insertDigit(int number);
	
	/**
	 * Borra el ultimo numero del codigo 
	 */
	public abstract void deleteDigit();
	
	/**
	 * Limpia o borra todos los caracteres del pin
	 */
	public abstract void clearPin();
	
	protected void resetCurrentPinDigit(){
		_currentPinDigit = -1;
	}
	
	/**
	 * Pin pad screens have nothing to re-run after a connection failure.
	 */
	@Override
	protected void doOnRequestRetry(int requestId) {}	
}
