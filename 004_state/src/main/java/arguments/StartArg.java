package arguments;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that ArgumentParser fills from the start arguments given after key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface StartArg {

	String key();

	String description();

	/**
	 * A fresh instance of this class is created on each initArgumentParser call.
	 */
	Class<? extends ArgTypeParser> parser();
}
