/*
 * Exercises the game map model built from text half maps. It covers expanding a path into single
 * moves by terrain cost, validating paths, splitting a map into halves and finding its middle,
 * visibility from mountains, finding loot fields, and joining and trimming paths. The path helper
 * builds paths by attaching one coordinate at a time.
 */
package data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import StateMachine.InvalidStateException;
import testmaps.TextMaps;

class GameMapTest {

	/**
	 * Reads the arguments as x, y pairs; (0, 0, 1, 0) yields a path from (0,0) to (1,0).
	 */
	private static Path path(int... xy) {
		Path result = new Path(Coordinate.of(xy[0], xy[1]));
		for (int i = 2; i < xy.length; i += 2) {
			result = result.attach(new Path(Coordinate.of(xy[i], xy[i + 1])));
		}
		return result;
	}

	@Test
	void pathIsExpandedIntoMovesByTerrainCost() throws Exception {
		GameMap map = GameMap.ofHalf(TextMaps.half("ggm"));
		Path path = path(0, 0, 1, 0, 2, 0);
		List<MoveDetails> moves = map.expandIntoMoves(path);
		// grass to grass 1 + 1, grass to mountain 1 + 2
		assertEquals(5, moves.size());
		assertTrue(moves.stream().allMatch(each -> each.getDirection() == EMoveDirection.Right));
		// The coordinate only changes on the last move of each step: move 1 ends the two grass
		// moves on (1,0), move 3 is still on (1,0), and move 4 reaches the mountain.
		assertEquals(Coordinate.of(1, 0), moves.get(1).getCordAfter());
		assertEquals(Coordinate.of(1, 0), moves.get(3).getCordAfter());
		assertEquals(Coordinate.of(2, 0), moves.get(4).getCordAfter());
		assertEquals(5, map.moveStepCount(path));

		map.validatePath(Coordinate.of(0, 0), path);
		// Moving up from (0,0) leaves the single-row map.
		assertThrows(Exception.class, () -> map.validatePath(Coordinate.of(0, 0), List.of(EMoveDirection.Up)));
		// (0,0) and (2,0) are not neighbours, so expansion fails.
		assertThrows(InvalidStateException.class, () -> map.expandIntoMoves(path(0, 0, 2, 0)));
	}

	/**
	 * Builds a 20 by 5 map: the valid half with its castle on the left, and a copy with the castle
	 * turned into grass on the right.
	 */
	private static GameMap sideBySide() {
		String[] rows = new String[5];
		for (int y = 0; y < 5; y++) {
			rows[y] = TextMaps.VALID[y] + TextMaps.VALID[y].replace('G', 'g');
		}
		return GameMap.ofHalf(TextMaps.half(rows));
	}

	@Test
	void halvesAndMiddle() {
		GameMap map = sideBySide();
		// (12,3) lies in the right half, so getHalfMap returns x 10 to 19 and getOtherHalfMap
		// returns x 0 to 9, 50 fields each.
		GameMap right = map.getHalfMap(Coordinate.of(12, 3));
		GameMap left = map.getOtherHalfMap(Coordinate.of(12, 3));
		assertEquals(50, right.getMapSize());
		assertEquals(50, left.getMapSize());
		assertTrue(right.getCoordStream().allMatch(each -> each.getX() >= 10));
		assertTrue(left.getCoordStream().allMatch(each -> each.getX() < 10));
		assertEquals(Coordinate.of(9, 2), map.getMiddleCord());
	}

	@Test
	void visibilityDependsOnTerrain() {
		GameMap map = GameMap.ofHalf(TextMaps.half("ggg", "gmg", "ggw"));
		// From the mountain in the centre all 9 fields are visible, from grass only the field
		// itself, and from outside the map none.
		assertEquals(9, map.visibleCords(Coordinate.of(1, 1)).size());
		assertEquals(Set.of(Coordinate.of(0, 0)), map.visibleCords(Coordinate.of(0, 0)));
		assertTrue(map.visibleCords(Coordinate.of(5, 5)).isEmpty());
		// The first path crosses the mountain at (1,1), which sees (2,2); the second stays on
		// grass.
		assertTrue(map.wouldBeVisible(path(0, 1, 1, 1), Coordinate.of(2, 2)));
		assertFalse(map.wouldBeVisible(path(0, 0, 0, 1), Coordinate.of(2, 2)));
	}

	@Test
	void lootNodesAreGrassOnly() {
		GameMap map = GameMap.ofHalf(TextMaps.half("gmg", "ggw", "ggg"));
		// Within distance 1 of (0,0) lie the mountain (1,0) and the grass (0,1); the centre itself
		// is not counted.
		assertEquals(Set.of(Coordinate.of(0, 1)), map.getSourroundingLootNodes_ByXYManhattenDistance(Coordinate.of(0, 0), 1));
		// two moves reach the next grass field, not the one behind it
		assertEquals(Set.of(Coordinate.of(0, 0), Coordinate.of(0, 1)), map.getSourroundingLootNodes_WithPathfinding(Coordinate.of(0, 0), 2));
		// Of the 7 grass fields, 5 are excluded, which leaves (0,1) and (1,1); the mountain and
		// the water never count.
		assertEquals(Set.of(Coordinate.of(0, 1), Coordinate.of(1, 1)),
				map.getCoordinatesWithLootExcept(Set.of(Coordinate.of(0, 0), Coordinate.of(2, 0), Coordinate.of(0, 2), Coordinate.of(1, 2), Coordinate.of(2, 2))));
	}

	@Test
	void pathAttachesAndDropsCoordinates() {
		// The shared (1,0) appears only once in the joined path.
		Path joined = path(0, 0, 1, 0).attach(path(1, 0, 1, 1));
		assertEquals(List.of(Coordinate.of(0, 0), Coordinate.of(1, 0), Coordinate.of(1, 1)), joined.getCordsToTravel());
		// Index 1 is dropped, and index 7, beyond the path's end, is ignored.
		assertEquals(path(0, 0, 1, 1), joined.withoutCordsByIndex(List.of(1, 7)));
		Coordinate start = Coordinate.of(0, 0);
		// start occurs three times, which counts as two duplicates.
		assertEquals(2, Path.of(List.of(start, Coordinate.of(1, 0), start, start)).amountOfDuplicateCoordinates());
	}
}
