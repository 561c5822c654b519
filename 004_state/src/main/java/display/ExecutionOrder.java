package display;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Order in which the test methods of one check run, lowest first; without it a method counts as
 * order 0.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExecutionOrder {

	/**
	 * Equal orders keep the order from getDeclaredMethods, which is not fixed.
	 */
	int order();
}
