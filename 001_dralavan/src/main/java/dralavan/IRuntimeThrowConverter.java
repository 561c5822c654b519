/*
 * Adapts a lambda that throws a checked exception into a Consumer by wrapping anything it throws
 * in a RuntimeException.
 */
package dralavan;

import java.util.function.Consumer;

@FunctionalInterface
public interface IRuntimeThrowConverter<T, E extends Throwable> {
	
	void accept(T t) throws E;

	static <T, E extends Throwable> Consumer<T> unchecked(IRuntimeThrowConverter<T, E> convertFunc) {

		return t -> {
			try {
				convertFunc.accept(t);
			} catch (Throwable e) {
				throw new RuntimeException(e);
			}
		};
	}
}
