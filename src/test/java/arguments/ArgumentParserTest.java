/*
 * Feeds command-line style arrays to the annotation-driven argument parser and checks the fields
 * it fills. Options maps each key to a field and a parser. processArgs assigns the values that
 * follow a key up to the next key. Other tests build single field bindings by reflection and call
 * each parser directly.
 */
package arguments;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ArgumentParserTest {

	/**
	 * Three annotated fields: a scalar int with a default, an Integer list that takes several
	 * values, and a boolean.
	 */
	static class Options {
		@StartArg(key = "--port", description = "port", parser = IntegerArgParser.class)
		private int port = 18235;

		@StartArg(key = "--testIDs", description = "ids", parser = IntegerArgParser.class)
		private List<Integer> testIDs = new ArrayList<>();

		@StartArg(key = "--includeMove", description = "moves", parser = BooleanArgParser.class)
		private boolean includeMove;
	}

	@Test
	void valuesAfterEachKeyFillItsField() {
		Options options = new Options();
		// The values after a key, up to the next key, go to that key's field; the list receives
		// all three.
		ArgumentParser.processArgs(new String[] { "--testIDs", "13", "3", "7", "--includeMove", "true", "--port", "80" }, options);
		assertEquals(80, options.port);
		assertEquals(List.of(13, 3, 7), options.testIDs);
		assertTrue(options.includeMove);

		Options defaults = new Options();
		// A key with no values leaves the field's default untouched.
		ArgumentParser.processArgs(new String[] { "--port" }, defaults);
		assertEquals(18235, defaults.port);
	}

	@Test
	void valuesThatDoNotFitTheFieldThrow() throws Exception {
		Object options = new Options();
		assertThrows(NumberFormatException.class, () -> new IntegerArgParser().parseAndAssign(startArg("testIDs", "1", "x"), options));
		// A scalar int field rejects two values, and "yes" is not accepted as a boolean.
		assertThrows(Exception.class, () -> new IntegerArgParser().parseAndAssign(startArg("port", "1", "2"), options));
		assertThrows(Exception.class, () -> new BooleanArgParser().parseAndAssign(startArg("includeMove", "yes"), options));
	}

	/**
	 * Binds one field of Options to its annotation, then adds each raw value in order, as the
	 * parser would after reading the key.
	 */
	private static FieldStartArg startArg(String fieldName, String... values) throws Exception {
		FieldStartArg startArg = new FieldStartArg(Options.class.getDeclaredField(fieldName),
				Options.class.getDeclaredField(fieldName).getAnnotation(StartArg.class));
		for (String eachValue : values) {
			startArg.addRawArgData(eachValue);
		}
		return startArg;
	}
}
