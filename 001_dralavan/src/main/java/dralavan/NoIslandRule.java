/*
 * Rejects half maps whose non-water nodes are not all connected through horizontal and vertical
 * steps. A depth-first search starts at any non-water node, repeatedly pops a node from a stack,
 * marks it visited and pushes its unvisited non-water neighbours. When the stack empties, the
 * visited count is compared with the total non-water count, and any shortfall means some land is
 * cut off.
 */
package dralavan;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;

public class NoIslandRule implements IMapRule {

	@Override
	public void check(List<PlayerHalfMapNode> map) throws MapRuleViolatedException {

		// If every node is water there is no land to connect, so the rule passes.
		Optional<PlayerHalfMapNode> startingNode = map.stream().filter(eachNode -> eachNode.getTerrain() != ETerrain.Water).findAny();
		
		if (!startingNode.isPresent()) {
			
			// completely water field not relevant here
			return;
		}
		
		Set<PlayerHalfMapNode> visitedNodes = new HashSet<>();
		Stack<PlayerHalfMapNode> nodesToContinue = new Stack<>();
		nodesToContinue.push(startingNode.get());
		
		// A node can be pushed twice before it is popped; revisiting it only re-adds it to the
		// set, which leaves the size unchanged.
		do {
			PlayerHalfMapNode nextNode = nodesToContinue.pop();
			visitedNodes.add(nextNode);
		
			getAdjacent(map, nextNode).stream()
			.filter(eachNode -> eachNode.getTerrain() != ETerrain.Water)
			.filter(nonWaterNode -> !visitedNodes.contains(nonWaterNode))
			.forEach(nonVisitedNode -> nodesToContinue.push(nonVisitedNode));
		} while (!nodesToContinue.isEmpty());
		
		long nonWaterNodesCount = map.stream().filter(eachNode -> eachNode.getTerrain() != ETerrain.Water).count();
		
		// For example, 30 non-water nodes with only 28 reached means two are cut off by water, so
		// this throws.
		if (nonWaterNodesCount != visitedNodes.size()) {
			
			throw new MapRuleViolatedException("Map contains islands.");
		}
	}

	/**
	 * Finds the four orthogonal neighbours by scanning the whole map; edge nodes get fewer, e.g.
	 * (0,0) yields only (1,0) and (0,1).
	 */
	private List<PlayerHalfMapNode> getAdjacent(List<PlayerHalfMapNode> map, PlayerHalfMapNode node) {

		int x = node.getX();
		int y = node.getY();
		List<PlayerHalfMapNode> leftRight = map.stream().filter(eachNode -> eachNode.getX() == x - 1 || eachNode.getX() == x + 1).filter(eachNode -> eachNode.getY() == y)
				.collect(Collectors.toList());
		List<PlayerHalfMapNode> topBottom = map.stream().filter(eachNode -> eachNode.getY() == y - 1 || eachNode.getY() == y + 1).filter(eachNode -> eachNode.getX() == x)
				.collect(Collectors.toList());

		return Stream.concat(leftRight.stream(), topBottom.stream()).collect(Collectors.toList());
	}
}
