/*
 * Finds the neighbours of a map node, for a client half map or a server full map. It turns the
 * node into a Coordinate, gathers the map's coordinates, asks the origin which of them it can move
 * to, and keeps the map nodes at those coordinates. The FullMap overloads build on this: one drops
 * Water neighbours, and another keeps neighbours of one terrain and turns them into move
 * directions from the origin.
 */
package maputils;

import data.Coordinate;
import data.EMoveDirection;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;

public class Adjacent {

	public static Set<FullMapNode> getWithoutWater(FullMap fullMap, FullMapNode node) {
		// Water is filtered out only after adjacency is worked out, so the result is always a
		// subset of get(fullMap, node).
		return get(fullMap, node).stream().filter(eachNode -> eachNode.getTerrain() != ETerrain.Water)
				.collect(Collectors.toSet());
	}

	/**
	 * Returns the nodes adjacent to the given node
	 */
	public static Set<PlayerHalfMapNode> get(Collection<PlayerHalfMapNode> fullMap, PlayerHalfMapNode node) {
		Coordinate origin = Coordinate.of(node);
		Set<Coordinate> possibleCords = Coordinate.of(fullMap, origin);
		List<Coordinate> possibleMovementCords = origin.getPossibleMovementCords(possibleCords);
		return fullMap.stream().filter(eachNode -> possibleMovementCords.contains(Coordinate.of(eachNode)))
				.collect(Collectors.toSet());
	}

	/**
	 * Returns the nodes adjacent to the given node
	 */
	public static Set<FullMapNode> get(FullMap fullMap, FullMapNode node) {
		Coordinate origin = Coordinate.of(node);
		Set<Coordinate> possibleCords = Coordinate.of(fullMap, origin);
		List<Coordinate> possibleMovementCords = origin.getPossibleMovementCords(possibleCords);
		return fullMap.stream().filter(eachNode -> possibleMovementCords.contains(Coordinate.of(eachNode)))
				.collect(Collectors.toSet());
	}

	/**
	 * Returns the move directions towards the adjacent nodes which have the
	 * expected terrain
	 */
	public static Set<EMoveDirection> get(final FullMap fullMap, final FullMapNode node, final ETerrain moveTowards) {
		Set<FullMapNode> nodesWithExpectedTerrain = get(fullMap, node).stream()
				.filter(eachNode -> eachNode.getTerrain() == moveTowards).collect(Collectors.toSet());
		return toMove(node, nodesWithExpectedTerrain);
	}

	private static Set<EMoveDirection> toMove(FullMapNode origin, Set<FullMapNode> nodesWithExpectedTerrain) {
		// Neighbours for which EMoveDirection.of gives an empty Optional are dropped rather than
		// causing a failure, so there can be fewer directions than matching nodes.
		return nodesWithExpectedTerrain.stream().map(each -> EMoveDirection.of(origin, each)).filter(Optional::isPresent)
				.map(Optional::get).collect(Collectors.toSet());
	}
}
