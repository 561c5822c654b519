package StateMachine;

/**
 * Unchecked, so it can be thrown from inside a lambda without being declared.
 */
public class InvalidStateException extends RuntimeException {

	/**
	 * A fixed serial version keeps serialized instances readable across builds.
	 */
	private static final long serialVersionUID = 4506912883357184147L;

	public InvalidStateException(String message) {
		super(message);
	}
}
