/*
 * Checks map lookups, move simulation, neighbour finding and move directions on one fixed 3×3 full
 * map built from the text rows "gmw", "Ggg", "wgm". Expectations name nodes by position through
 * the at helper, so (2,0) is the top-right water field, (0,1) the grass fort and (1,1) the grass
 * centre.
 */
package maputils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.jupiter.api.Test;

import data.Coordinate;
import data.EMoveDirection;
import data.GameMap;
import messagesbase.messagesfromclient.EMove;
import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;
import testmaps.TextMaps;

class MapUtilsTest {

	private static final FullMap MAP = new FullMap(TextMaps.full("gmw", "Ggg", "wgm"));

	private static FullMapNode at(int x, int y) {
		// Picks the node whose coordinates match; Optional.get throws NoSuchElementException if
		// the map holds no node there.
		return MAP.stream().filter(Coordinate.of(x, y)::matches).findAny().get();
	}

	@Test
	void findClosestTerrainSkippingIgnoredNodes() throws Exception {
		// Both water fields, (2,0) and (0,2), lie two steps from the centre; with nothing ignored
		// the test expects (2,0).
		assertEquals(at(2, 0), Find.terrain(MAP, at(1, 1), ETerrain.Water, List.of()));
		// Ignoring (2,0) leaves (0,2) as the only water field to find.
		assertEquals(at(0, 2), Find.terrain(MAP, at(1, 1), ETerrain.Water, List.of(at(2, 0))));
		// With both water fields ignored no water is left, so the search must throw, not return
		// null.
		assertThrows(Exception.class, () -> Find.terrain(MAP, at(1, 1), ETerrain.Water, List.of(at(2, 0), at(0, 2))));
	}

	@Test
	void simulatedMovesChangePositionOnlyAfterAFullHop() throws Exception {
		// grass to grass takes two moves, grass to mountain three
		assertEquals(at(1, 1), Find.simulateMove(MAP, at(0, 1), List.of(EMove.Right, EMove.Right)));
		// A single Right is only half of the two-move grass hop, so the simulated position stays
		// on the start field.
		assertEquals(at(0, 1), Find.simulateMove(MAP, at(0, 1), List.of(EMove.Right)));
		// (1,0) above the centre is a mountain, so three Up moves complete the hop onto it.
		assertEquals(at(1, 0), Find.simulateMove(MAP, at(1, 1), List.of(EMove.Up, EMove.Up, EMove.Up)));
		// Left from x = 0 would leave the map, which must throw.
		assertThrows(Exception.class, () -> Find.simulateMove(MAP, at(0, 1), List.of(EMove.Left)));
	}

	@Test
	void adjacentNodesAndDirections() {
		// The centre has all four neighbours; diagonals such as (0,0) are not included.
		assertEquals(Set.of(at(1, 0), at(0, 1), at(2, 1), at(1, 2)), Adjacent.get(MAP, at(1, 1)));
		// The corner (0,2) has only two neighbours, (0,1) and (1,2), both grass.
		assertEquals(Set.of(at(0, 1), at(1, 2)), Adjacent.getWithoutWater(MAP, at(0, 2)));
		// Of the centre's neighbours only the one above, (1,0), is a mountain; the other three are
		// grass, which the next line checks.
		assertEquals(Set.of(EMoveDirection.Up), Adjacent.get(MAP, at(1, 1), ETerrain.Mountain));
		assertEquals(Set.of(EMoveDirection.Left, EMoveDirection.Right, EMoveDirection.Down), Adjacent.get(MAP, at(1, 1), ETerrain.Grass));
		List<PlayerHalfMapNode> half = TextMaps.half("gmw", "Ggg");
		// TextMaps.half lists nodes row by row, so index 3 is (0,1) and its neighbours (0,0) and
		// (1,1) are indices 0 and 4.
		assertEquals(Set.of(half.get(0), half.get(4)), Adjacent.get(half, half.get(3)));
	}

	@Test
	void moveDirections() throws Exception {
		for (EMove each : EMove.values()) {
			// Each EMove must map to an EMoveDirection and back to the same EMove.
			assertEquals(each, EMoveDirection.of(each).to());
		}
		// y grows downward, so (0,0) to (0,1) is Down.
		assertEquals(Optional.of(EMoveDirection.Down), EMoveDirection.of(at(0, 0), at(0, 1)));
		// A diagonal step has no direction and gives an empty Optional.
		assertEquals(Optional.empty(), EMoveDirection.of(at(0, 0), at(1, 1)));
		GameMap map = GameMap.ofFull(MAP);
		// Right from (1,1) adds one to x, giving (2,1).
		assertEquals(Coordinate.of(2, 1), EMoveDirection.findTargetOrFail(map, Coordinate.of(1, 1), EMoveDirection.Right));
		// Up from (0,0) would reach y = -1, which is off the map, so the lookup fails.
		assertThrows(Exception.class, () -> EMoveDirection.findTargetOrFail(map, Coordinate.of(0, 0), EMoveDirection.Up));
	}
}
