/*
 * Passes only when the stream holds exactly 50 distinct nodes; nodes that compare equal count
 * once, so any other total throws.
 */
package dralavan;

import java.util.List;

import messagesbase.messagesfromclient.PlayerHalfMapNode;

public class MapNodeCountRule implements IMapRule {

	@Override
	public void check(List<PlayerHalfMapNode> map) throws MapRuleViolatedException {

		if (50 != map.stream().distinct().count()) {
			throw new MapRuleViolatedException("Insufficient node count.");
		}
	}
}
