/*
 * Checks path validity and path value in CorrectnessValidator and ValueValidator, and the half-
 * and full-map helpers. Most cases use a 3×3 half map with water at (2,0), a mountain at (1,1) and
 * grass everywhere else.
 */
package support;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import data.Coordinate;
import data.GameMap;
import data.Path;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;
import testmaps.TextMaps;

class SupportTest {

	private static final GameMap MAP = GameMap.ofHalf(TextMaps.half("ggw", "gmg", "ggg"));

	private static Path path(Coordinate... cords) {
		return Path.of(List.of(cords));
	}

	@Test
	void correctnessOfPaths() {
		// Each step moves to an adjacent field and none is water, so the path is valid.
		assertTrue(CorrectnessValidator.isValid(path(Coordinate.of(0, 0), Coordinate.of(1, 0), Coordinate.of(1, 1)), MAP));
		// (2,0) is the water field, so a path entering it is invalid.
		assertFalse(CorrectnessValidator.isValid(path(Coordinate.of(1, 0), Coordinate.of(2, 0)), MAP));
		// (0,0) to (1,1) is a diagonal step, which is invalid even though both fields can be
		// walked on.
		assertFalse(CorrectnessValidator.isValid(path(Coordinate.of(0, 0), Coordinate.of(1, 1)), MAP));
		// A one-field path standing on water makes the throwing variant raise a RuntimeException.
		assertThrows(RuntimeException.class, () -> CorrectnessValidator.isValidOrThrow(path(Coordinate.of(2, 0)), MAP));
	}

	@Test
	void valueOfPaths() {
		Path toMountain = path(Coordinate.of(0, 1), Coordinate.of(1, 1));
		// A validator with an empty seed, so no field counts as seen before.
		ValueValidator fresh = new ValueValidator(Set.of());
		// the start sees itself (2 / 2 steps), the mountain 6 more grass fields (12 / 6 steps)
		assertEquals(new BigDecimal("3.00000"), fresh.value(toMountain, MAP));
		// Seeded with a path over the start field (0,1), the same path must score lower than with
		// the empty seed.
		BigDecimal afterVisit = new ValueValidator(path(Coordinate.of(0, 1))).value(toMountain, MAP);
		assertTrue(afterVisit.compareTo(fresh.value(toMountain, MAP)) < 0);

		GameMap half = GameMap.ofHalf(TextMaps.half(TextMaps.VALID));
		Path everywhere = Path.of(half.getCoordinates());
		// A path over every coordinate of VALID must cover all interesting parts.
		assertTrue(ValueValidator.hasCoveredAllInterestingParts(everywhere, half));
		// Dropping the path's first thirteen coordinates must leave some interesting part
		// uncovered.
		assertFalse(ValueValidator.hasCoveredAllInterestingParts(everywhere.withoutCordsByIndex(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12)), half));
	}

	@Test
	void halfAndFullMapHelpers() throws Exception {
		List<PlayerHalfMapNode> half = TextMaps.half(TextMaps.VALID);
		// VALID has exactly one upper-case letter, the fort at (4,3), so a castle node is found.
		assertTrue(HalfMapUtils.getCastleNodeOrFail(half).isFortPresent());
		// An all-lower-case row has no fort, so the lookup must throw.
		assertThrows(Exception.class, () -> HalfMapUtils.getCastleNodeOrFail(TextMaps.half("ggg")));
		// Rows of VALID are ten wide, so index 12 is row 1, column 2, which is (2,1).
		assertEquals(half.get(12), HalfMapUtils.getNodeForCord(half, Coordinate.of(2, 1)));

		FullMap full = new FullMap(TextMaps.full("gG"));
		FullMapNode first = full.getMapNodes().iterator().next();
		// Removing the first node must give a one-node map that no longer contains it.
		FullMap cropped = FullMapUtils.expect(full, first);
		assertEquals(1, cropped.getMapNodes().size());
		assertFalse(cropped.getMapNodes().contains(first));
		// The source map still has both nodes, so expect builds a new map and leaves the original
		// untouched.
		assertEquals(2, full.getMapNodes().size());
	}
}
