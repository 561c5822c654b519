package arguments;

/**
 * Implementations need an accessible no-argument constructor, because FieldStartArg creates them
 * reflectively.
 */
public interface ArgTypeParser {

	/**
	 * Converts the values collected for the start argument and assigns them to its field of
	 * fillObject; throws when they cannot be converted for the field.
	 */
	void parseAndAssign(FieldStartArg startArg, Object fillObject) throws Exception;
}
