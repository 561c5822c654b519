package data;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Two values of the same type, such as the two players of a game.
 */
public class Tuple<T> {

	private final T first;
	private final T second;

	private Tuple(T first, T second) {
		this.first = first;
		this.second = second;
	}

	public static <T> Tuple<T> of(T first, T second) {
		return new Tuple<>(first, second);
	}

	public List<T> asList() {
		// A fixed-size list: add or remove throws, while set changes only the list.
		return Arrays.asList(first, second);
	}

	/**
	 * The value that is not the given one.
	 */
	public T getOther(T value) {
		// A value equal to neither gives first; if both equal it, second is returned.
		return Objects.equals(first, value) ? second : first;
	}
}
