/*
 * Passes only when the grass count is exactly 24, so 23 and 25 grass nodes both throw, unlike the
 * at-least check on grass elsewhere.
 */
package dralavan;

import java.util.List;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;

public class ExactMinGrassAmountRule implements IMapRule {

	@Override
	public void check(List<PlayerHalfMapNode> map) throws MapRuleViolatedException {

		long mapGrassCount = map.stream().filter(eachNode -> eachNode.getTerrain() == ETerrain.Grass).count();

		if (24 == mapGrassCount) {

			return;
		}
		throw new MapRuleViolatedException("Insufficient grass count, should be exactly: 24");
	}
}
