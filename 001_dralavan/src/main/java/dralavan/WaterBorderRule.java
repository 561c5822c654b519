/*
 * Limits water on the outer edges: at most 4 water nodes in the top row y 0 and in the bottom row
 * y 4 across x 0 to 9, and at most 2 in the left column x 0 and the right column x 9 across y 0 to
 * 4.
 */
package dralavan;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;

public class WaterBorderRule implements IMapRule {

	@Override
	public void check(List<PlayerHalfMapNode> map) throws MapRuleViolatedException {

		// Corner nodes fall into both a row check and a column check, so one water corner counts
		// against both limits.
		check(map, IntStream.rangeClosed(0, 9).toArray(), new int[] { 0 }, 4);
		check(map, IntStream.rangeClosed(0, 9).toArray(), new int[] { 4 }, 4);
		check(map, new int[] { 0 }, IntStream.rangeClosed(0, 4).toArray(), 2);
		check(map, new int[] { 9 }, IntStream.rangeClosed(0, 4).toArray(), 2);
	}

	/**
	 * Counts water nodes whose x is in X and y is in Y; for example, 5 water nodes in the top row
	 * exceed 4 and throw with both counts.
	 */
	private void check(List<PlayerHalfMapNode> map, int[] X, int[] Y, int maxWaterCount) throws MapRuleViolatedException {

		long waterCount = map.stream()
				.filter(eachNode -> Arrays.stream(X).anyMatch(x -> eachNode.getX() == x))
				.filter(eachNode -> Arrays.stream(Y).anyMatch(y -> eachNode.getY() == y))
				.filter(eachNode -> eachNode.getTerrain() == ETerrain.Water)
				.count();
		
		if (waterCount > maxWaterCount) {

			throw new MapRuleViolatedException("Two much water on borders such that traveling between map halves could be hindered. Should be at most " + maxWaterCount + " water fields but were " + waterCount + " water fields.");
		}
	}
}
