/*
 * Fills an object's fields that carry StartArg from command-line values. processArgs first
 * collects the annotated fields, then attaches each value to the key that precedes it, and finally
 * lets each field's own parser convert and assign its values. Any exception in these steps prints
 * the known keys and ends the program with -1.
 */
package arguments;

import Lists.CollectionUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;
import java.util.Optional;

public class ArgumentParser {
	
	public static void processArgs(String[] args, Object fillObject) {
		List<FieldStartArg> argCodeRelation = null;
		try {
			argCodeRelation = determineFieldsToFill(fillObject);
			// Values must be grouped under their keys before parsing, because each parser reads
			// the raw data collected here.
			extractAndSeparateData(args, argCodeRelation);
			parseDataAndFillFields(argCodeRelation, fillObject);			
		}
		catch(Exception e) {
			if(CollectionUtils.hasValue(argCodeRelation)) {
				System.out.println("The following start arguments can be used:");
				for(FieldStartArg eachStartArg : argCodeRelation) {
					StartArg arg = eachStartArg.getStartArgs();
					System.out.println(arg.key() + " "+arg.description());
				}							
			}
			System.out.println("Processing the start arguments failed, please check out the documentation on Moodle or the included one printed above. Provided start arguments : " + Arrays.toString(args));
			System.exit(-1);
		}
	}
	
	private static List<FieldStartArg> determineFieldsToFill(Object fillObject) {
		Class fillObjectClass = fillObject.getClass();
		// getDeclaredFields sees only fields declared on the runtime class itself, not inherited
		// ones.
		Field[] allFields = fillObjectClass.getDeclaredFields();
		List<FieldStartArg> argCodeRelation = new ArrayList<>();
		for(Field eachField : allFields) {
			StartArg arg = eachField.getDeclaredAnnotation(StartArg.class);
			if(arg != null) {
				argCodeRelation.add(new FieldStartArg(eachField, arg));
			}
		}
		return argCodeRelation;
	}
	
	private static void extractAndSeparateData(String[] args, List<FieldStartArg> argCodeRelation) throws Exception {
		List<String> cliArguments = new ArrayList<>(Arrays.asList(args));
		ListIterator<String> cliArgIterator = cliArguments.listIterator();
		Optional<FieldStartArg> currentReleventArg = Optional.empty();
		String nextArg;
		Optional<FieldStartArg> detectedNextType;
		// Example: "--port 18000 --testIDs 3 7" gives port the value 18000 and testIDs the values
		// 3 and 7. A key switches the current target; every later non-key value goes to that
		// target until the next key.
		while(cliArgIterator.hasNext()) {
			nextArg = cliArgIterator.next();
			detectedNextType = isKnownType(nextArg, argCodeRelation);
			if(!detectedNextType.isEmpty()) {
				currentReleventArg = detectedNextType;
				cliArgIterator.remove();
				continue;
			}
			if(!currentReleventArg.isEmpty()) {
				currentReleventArg.get().addRawArgData(nextArg);
				cliArgIterator.remove();
			}
		}
		// any value left over could not be assigned to a known start argument
		if(!cliArguments.isEmpty()) {
			throw new Exception(); 
		}
	}
	
	private static void parseDataAndFillFields(List<FieldStartArg> argCodeRelation, Object fillObject) throws Exception {
		ArgTypeParser parser;
		for(FieldStartArg eachStartArg : argCodeRelation) {
			parser = eachStartArg.initArgumentParser();
			parser.parseAndAssign(eachStartArg, fillObject);
		}
	}
	
	protected static Optional<FieldStartArg> isKnownType(String value, List<FieldStartArg> knownArgs) {
		// Matching is exact and case-sensitive; if two fields share a key, the first declared one
		// wins.
		return knownArgs.stream().filter(arg->arg.getStartArgs().key().equals(value)).findFirst();
	}

}
