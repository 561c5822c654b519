package exceptions;

/**
 * Unchecked, so routing code can raise it without declaring it.
 */
public class ImpossiblePathException extends RuntimeException {

	private static final long serialVersionUID = 770235794688869582L;

	/**
	 * This exception will be thrown if a player has decided an impossible route in
	 * the map
	 * 
	 * @param message
	 *            error details
	 */
	public ImpossiblePathException(String message) {
		super(message);
	}
}
