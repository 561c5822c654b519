/*
 * Checks that every node lies within x 0 to 9 and y 0 to 4, and that no two nodes share a
 * position; any single failure throws.
 */
package dralavan;

import java.util.List;

import mapdata.Point;

import messagesbase.messagesfromclient.PlayerHalfMapNode;

public class CorrectCoordinatesRule implements IMapRule {

	@Override
	public void check(List<PlayerHalfMapNode> map) throws MapRuleViolatedException {

		boolean xViolated = map.stream().anyMatch(eachNode -> eachNode.getX() > 9 || eachNode.getX() < 0);
		boolean yViolated = map.stream().anyMatch(eachNode -> eachNode.getY() > 4 || eachNode.getY() < 0);
		// Each node becomes a Point; if any Points compare equal, the distinct count drops below
		// the list size and the rule fails.
		boolean uniqueCordViolated = map.stream().map(Point::new).distinct().count() != map.size();
		
		if (!xViolated && !yViolated && !uniqueCordViolated) {
			
			return;
		}
		throw new MapRuleViolatedException("Map contains invalid coordiantes or duplicate coordinates.");
	}
}
