/*
 * Checks the text that ZenlaVik prints for half and full maps. This covers the grid rows with
 * forts in upper case, the count line, the castle and player list placed before the grid, and the
 * fixed messages for missing input.
 */
package zenlavik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromserver.EFortState;
import messagesbase.messagesfromserver.EPlayerPositionState;
import messagesbase.messagesfromserver.ETreasureState;
import messagesbase.messagesfromserver.FullMapNode;
import messagesbase.messagesfromserver.GameState;
import testmaps.TextMaps;

class ZenlaVikTest {

	/**
	 * Expected text is joined with the platform line separator.
	 */
	private static final String NL = System.lineSeparator();

	@Test
	void halfMapIsPrintedRowByRowWithCastlesInUpperCase() {
		String printed = ZenlaVik.printHalfMap(TextMaps.half(TextMaps.VALID));
		String grid = String.join(NL, TextMaps.VALID) + NL;
		// The grid must match VALID row for row, fort included, and be followed by the node count
		// 5 × 10 = 50.
		assertTrue(printed.contains(NL + grid + "Total map node count:50"), printed);
	}

	@Test
	void fullMapListsCastlesAndPlayersBeforeTheGrid() {
		// The list is copied because the list from TextMaps.full is changed on the next lines.
		List<FullMapNode> map = new ArrayList<>(TextMaps.full("gGw", "mgg"));
		FullMapNode enemy = new FullMapNode(0, 1, ETerrain.Mountain, EFortState.EnemyFortPresent,
				EPlayerPositionState.EnemyPlayerPosition, ETreasureState.NoOrUnknownTreasureState);
		// Index 3 is (0,1), the first field of the second row; it is replaced by an enemy node on
		// a mountain at the same position.
		map.set(3, enemy);
		String printed = ZenlaVik.printFullMap(map);
		// Everything before the heading of the player list is taken as the castle section.
		String castles = printed.substring(0, printed.indexOf("All reported nodes with player locations"));
		// The castle section must list the enemy node and the own fort at (1,0).
		assertTrue(castles.contains(enemy.toString()) && castles.contains("x=1, y=0"));
		// The enemy fort prints as upper-case M in the grid, and all six nodes are counted.
		assertTrue(printed.endsWith("gGw" + NL + "Mgg" + NL + "Total map node count:6"), printed);

		// A GameState built with no arguments carries no map and gives the fixed message.
		assertEquals("Game State to print was null or it did not contain a map", ZenlaVik.printFullMap(new GameState()));
		assertEquals("Map to print was null or empty.", ZenlaVik.printFullMap(new ArrayList<FullMapNode>()));
	}
}
