/*
 * Accepts a half map only when exactly one node carries a fort and that node is grass; zero forts,
 * two forts, or one fort on water or mountain all throw.
 */
package dralavan;

import java.util.List;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;

public class CastleRule implements IMapRule {

	@Override
	public void check(List<PlayerHalfMapNode> map) throws MapRuleViolatedException {
		
		long castleCount = map.stream().filter(eachNode -> eachNode.isFortPresent()).count();
		boolean incorrectCastle = map.stream().anyMatch(eachNode -> eachNode.isFortPresent() && eachNode.getTerrain() != ETerrain.Grass);
		
		if (castleCount == 1l && !incorrectCastle) {
			return;
		}
		
		throw new MapRuleViolatedException("Castles are incorrectly placed.");
	}
}
