/*
 * Runs the shortest-path search on tiny text maps and checks the routes it returns. One test
 * checks the route length against detours around water and mountains. Others check that a
 * forbidden coordinate is avoided, or gives an empty result when it cannot be avoided. An
 * unreachable target must raise ImpossiblePathException.
 */
package BrivaRex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

import data.Coordinate;
import data.ETerrainTypes;
import data.GameMap;
import data.Path;
import exceptions.ImpossiblePathException;
import support.CorrectnessValidator;
import testmaps.TextMaps;

class FindShortestPathsTest {

	/**
	 * Builds a searcher over a half map written as rows of terrain letters.
	 */
	private static FindShortestPaths on(String... rows) {
		return new FindShortestPaths(GameMap.ofHalf(TextMaps.half(rows)));
	}

	@Test
	void pathLeadsAroundWater() {
		GameMap map = GameMap.ofHalf(TextMaps.half("ggg", "gwg", "ggg"));
		Path path = new FindShortestPaths(map).search(Coordinate.of(0, 1), Coordinate.of(2, 1));
		List<Coordinate> cords = path.getCordsToTravel();
		// With water at (1,1) the shortest detour is (0,1), (0,0), (1,0), (2,0), (2,1): five
		// coordinates, both ends included.
		assertEquals(5, cords.size());
		assertEquals(Coordinate.of(0, 1), cords.get(0));
		assertEquals(Coordinate.of(2, 1), cords.get(4));
		assertTrue(CorrectnessValidator.isValid(path, map));
	}

	@Test
	void grassDetourIsTakenBeforeMountains() {
		GameMap map = GameMap.ofHalf(TextMaps.half("gmmmg", "ggggg"));
		Path path = new FindShortestPaths(map).search(Coordinate.of(0, 0), Coordinate.of(4, 0));
		assertTrue(path.getCordsToTravel().stream().noneMatch(each -> map.getTerrain(each) == ETerrainTypes.Mountain), path.toString());
		// The walk down, across row 1 and back up is (0,0), (0,1), four grass fields, (4,0): seven
		// coordinates, so the mountain row is never entered.
		assertEquals(7, path.getCordsToTravel().size());
	}

	@Test
	void forbiddenCoordinateIsAvoidedOrFails() {
		Coordinate forbidden = Coordinate.of(1, 0);
		// With (1,0) forbidden, the only way around the water leads along the bottom row through
		// (1,2).
		Optional<Path> around = on("ggg", "gwg", "ggg").searchFailIfImpossible(Coordinate.of(0, 1), Coordinate.of(2, 1), forbidden);
		assertTrue(around.isPresent());
		assertFalse(around.get().passesOverCord(forbidden));
		assertTrue(around.get().passesOverCord(Coordinate.of(1, 2)));

		// On a single row every route passes the forbidden field, so the optional result is empty
		// instead of an exception.
		assertTrue(on("ggg").searchFailIfImpossible(Coordinate.of(0, 0), Coordinate.of(2, 0), forbidden).isEmpty());
	}

	@Test
	void unreachableTargetThrows() {
		// The water column at x = 1 cuts the map in two, so the right side cannot be reached.
		assertThrows(ImpossiblePathException.class, () -> on("gwg", "gwg").search(Coordinate.of(0, 0), Coordinate.of(2, 1)));
	}
}
