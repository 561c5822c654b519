/*
 * Requires at least 7 water, 24 grass and 5 mountain nodes, checking the terrains in that order;
 * the first terrain that falls short throws.
 */
package dralavan;

import java.util.List;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;

public class EnoughFieldTypesRule implements IMapRule {

	@Override
	public void check(List<PlayerHalfMapNode> map) throws MapRuleViolatedException {

		check(map, ETerrain.Water, 7);
		check(map, ETerrain.Grass, 24);
		check(map, ETerrain.Mountain, 5);
	}
	
	/**
	 * Counts nodes of one terrain; for example, 6 water nodes against a minimum of 7 throws.
	 */
	private void check(List<PlayerHalfMapNode> map, ETerrain terrain, int minCount) throws MapRuleViolatedException {

		long count = map.stream().filter(eachNode -> eachNode.getTerrain() == terrain).count();
		
		if (count < minCount) {
			
			throw new MapRuleViolatedException("Map contains now enough specific field types.");	
		}
	}
}
