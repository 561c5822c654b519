package arguments;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills an int field from one value, or a list field from all values given after the key.
 */
public class IntegerArgParser implements ArgTypeParser {

	@Override
	public void parseAndAssign(FieldStartArg startArg, Object fillObject) throws Exception {
		// no value given: the field keeps its default
		if (startArg.getRawArgData().isEmpty()) {
			return;
		}
		Field field = startArg.getField();
		field.setAccessible(true);
		// Only a primitive int field takes the single-value path; every other field type is given
		// a List of Integer.
		if (field.getType() == int.class) {
			field.setInt(fillObject, Integer.parseInt(startArg.getSingleRawArgData()));
			return;
		}
		List<Integer> values = new ArrayList<>();
		for (String eachValue : startArg.getRawArgData()) {
			// A non-number throws NumberFormatException before the field is set, so the field
			// keeps its old value.
			values.add(Integer.parseInt(eachValue));
		}
		field.set(fillObject, values);
	}
}
