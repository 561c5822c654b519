package arguments;

import java.lang.reflect.Field;

/**
 * Fills a boolean field from one value, true or false.
 */
public class BooleanArgParser implements ArgTypeParser {

	@Override
	public void parseAndAssign(FieldStartArg startArg, Object fillObject) throws Exception {
		// no value given: the field keeps its default
		if (startArg.getRawArgData().isEmpty()) {
			return;
		}
		String value = startArg.getSingleRawArgData();
		// Only the exact lower-case words pass; "True" or "1" throw here.
		if (!value.equals("true") && !value.equals("false")) {
			throw new Exception("Expected true or false for " + startArg.getStartArgs().key() + " but got " + value);
		}
		Field field = startArg.getField();
		// Needed for private fields; without it setBoolean throws IllegalAccessException.
		field.setAccessible(true);
		field.setBoolean(fillObject, Boolean.parseBoolean(value));
	}
}
