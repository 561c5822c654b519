package testmaps;

import java.util.ArrayList;
import java.util.List;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.EFortState;
import messagesbase.messagesfromserver.EPlayerPositionState;
import messagesbase.messagesfromserver.ETreasureState;
import messagesbase.messagesfromserver.FullMapNode;

/**
 * Test maps written as text: one string a row, g grass, m mountain, w water, upper case a fort.
 */
public class TextMaps {

	/** A valid half map: 7 water, 5 mountains, 38 grass, one fort on grass. */
	public static final String[] VALID = {
			"gggggggggg",
			"gwwwwgmmgg",
			"gwwwgggmmg",
			"ggggGggmgg",
			"gggggggggg" };

	/**
	 * Nodes come in row order, so a node's index is y * width + x, but only while every row has
	 * the same length.
	 */
	public static List<PlayerHalfMapNode> half(String... rows) {
		List<PlayerHalfMapNode> nodes = new ArrayList<>();
		for (int y = 0; y < rows.length; y++) {
			for (int x = 0; x < rows[y].length(); x++) {
				char c = rows[y].charAt(x);
				// Upper case marks a fort, and the terrain comes from the letter alone, so G is
				// grass with a fort.
				nodes.add(new PlayerHalfMapNode(x, y, Character.isUpperCase(c), terrain(c)));
			}
		}
		return nodes;
	}

	/** Forts become the asking player's own fort. */
	public static List<FullMapNode> full(String... rows) {
		return full(half(rows), 0);
	}

	/** The half map as full map nodes, moved right by xOffset; forts become the asking player's own. */
	public static List<FullMapNode> full(List<PlayerHalfMapNode> half, int xOffset) {
		List<FullMapNode> nodes = new ArrayList<>();
		for (PlayerHalfMapNode each : half) {
			// Only x is shifted. No node ever gets a player or a treasure.
			nodes.add(new FullMapNode(each.getX() + xOffset, each.getY(), each.getTerrain(),
					each.isFortPresent() ? EFortState.MyFortPresent : EFortState.NoOrUnknownFortState,
					EPlayerPositionState.NoPlayerPresent, ETreasureState.NoOrUnknownTreasureState));
		}
		return nodes;
	}

	private static ETerrain terrain(char c) {
		switch (Character.toLowerCase(c)) {
		case 'w':
			return ETerrain.Water;
		case 'm':
			return ETerrain.Mountain;
		// Any other character, a typo included, becomes grass.
		default:
			return ETerrain.Grass;
		}
	}
}
