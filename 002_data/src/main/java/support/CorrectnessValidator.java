package support;

import data.Coordinate;
import data.GameMap;
import data.Path;

import java.util.List;
import java.util.stream.IntStream;

public class CorrectnessValidator {

	/**
	 * Verifies if the given path does NOT contain invalid components. It does NOT
	 * check how good the path is but will only tell you if move commands have been
	 * generated which can not be done
	 */
	public static boolean isValid(Path path, GameMap map) {
		final List<Coordinate> steps = path.getCordsToTravel();
		// Every cord, including the first, must be enterable.
		final boolean notAccessible = steps.stream().map(cord -> map.getTerrain(cord))
				.anyMatch(ter -> !ter.canBeEntered());
		// For fewer than two steps the range is empty, so only accessibility is checked.
		final boolean notAdjacent = IntStream.range(0, steps.size() - 1)
				.anyMatch(index -> !steps.get(index).isAdjacent(map.getCoordinates(), steps.get(index + 1)));
		return !notAccessible && !notAdjacent;
	}

	/**
	 * Throws a RuntimeException if the given path is invalid
	 */
	public static void isValidOrThrow(Path path, GameMap map) {
		if (!isValid(path, map)) {
			// Thrown unchecked, so callers need not declare it.
			throw new RuntimeException("Path is invalid!");
		}
	}
}
