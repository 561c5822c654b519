package arguments;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * An annotated field together with the raw values given after its key.
 */
public class FieldStartArg {

	private final Field field;
	private final StartArg startArgs;
	/**
	 * Empty until addRawArgData is called; the parsers treat empty as no value given.
	 */
	private final List<String> rawArgData = new ArrayList<>();

	public FieldStartArg(Field field, StartArg startArgs) {
		this.field = field;
		this.startArgs = startArgs;
	}

	public StartArg getStartArgs() {
		return startArgs;
	}

	public Field getField() {
		return field;
	}

	public List<String> getRawArgData() {
		// Returns the live list, not a copy, so a caller's changes show up here.
		return rawArgData;
	}

	public void addRawArgData(String value) {
		rawArgData.add(value);
	}

	/**
	 * A fresh instance of the parser class named by the annotation.
	 */
	public ArgTypeParser initArgumentParser() throws Exception {
		// A parser class without an accessible no-argument constructor makes this throw.
		return startArgs.parser().getDeclaredConstructor().newInstance();
	}

	/**
	 * The only value given for a field that takes a single one; several values throw.
	 */
	public String getSingleRawArgData() throws Exception {
		// Zero values throw here too, not only several.
		if (rawArgData.size() != 1) {
			throw new Exception("Expected a single value for " + startArgs.key() + " but got " + rawArgData);
		}
		return rawArgData.get(0);
	}
}
