/*
 * Looks up nodes in a client half map by linear scan. It finds the fort node, throwing a checked
 * Exception if there is none, or the node at a given coordinate, where get() throws
 * NoSuchElementException if nothing matches.
 */
package support;

import data.Coordinate;

import java.util.List;

import messagesbase.messagesfromclient.PlayerHalfMapNode;

public class HalfMapUtils {
	public static PlayerHalfMapNode getCastleNodeOrFail(List<PlayerHalfMapNode> map) throws Exception {
		return map.stream().filter(PlayerHalfMapNode::isFortPresent).findAny()
				.orElseThrow(() -> new Exception("Half map should contain a node with a castle, but could not find any!"));
	}
	
	public static PlayerHalfMapNode getNodeForCord(List<PlayerHalfMapNode> map, Coordinate cord) {
		return map.stream().filter(eachNode -> Coordinate.of(eachNode).equals(cord)).findAny().get();
	}
}
