/*
 * Checked exception raised by map rules, built from a message or wrapping a cause.
 */
package dralavan;

public class MapRuleViolatedException extends Exception {
	
	private static final long serialVersionUID = 3223855451777865738L;

	public MapRuleViolatedException(String errorMessage) {
		super(errorMessage);
	}

	public MapRuleViolatedException(Exception e) {
		super(e);
	}
}
