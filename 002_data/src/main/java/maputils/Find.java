package maputils;

import data.Coordinate;
import data.EMoveDirection;
import data.ETerrainTypes;
import data.GameMap;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import zenlavik.ZenlaVik;

import messagesbase.messagesfromclient.EMove;
import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;

public class Find {

	/**
	 * Find a specific terrain and ignore certain nodes
	 * @param map the map to find the terrain
	 * @param origin the origin node which should be the starting point
	 * @param terrain the terrain which should be located
	 * @param nodesToIgnore nodes which should be ignored
	 * @return the closest node with the given terrain
	 * @throws Exception if no node with the given terrain could be found
	 */
	public static FullMapNode terrain(FullMap map, FullMapNode origin, ETerrain terrain,
			Collection<FullMapNode> nodesToIgnore) throws Exception {
		Coordinate originCord = Coordinate.of(origin);
		// Ties in distance are resolved by stream order; nodes in nodesToIgnore are never
		// returned.
		return map.stream().filter(eachNode -> eachNode.getTerrain() == terrain)
				.filter(eachNode -> !nodesToIgnore.contains(eachNode))
				.min(Comparator.comparingInt(
						eachNode -> 
						Coordinate.simpleXYdistance(originCord, Coordinate.of(eachNode))))
				.orElseThrow(() -> new Exception("It was expected that " + terrain
						+ " could be found of the map but this seems not to be possible on map:"
						+ ZenlaVik.printFullMap(map)));
	}

	private static Coordinate findTarget(GameMap map, Coordinate origin, EMoveDirection move) throws Exception {
		return EMoveDirection.findTargetOrFail(map, origin, move);
	}

	/**
	 * Simulates how the movements affect your position and returns the final
	 * Coordinate of that path.
	 * @param map The GameMap where the origin is from
	 * @param origin the starting cord
	 * @param moves a list of move which should be simulated
	 * @return the end of the path
	 * @throws Exception if the target of a move could not be found
	 */
	public static Coordinate simulateMove(GameMap map, Coordinate origin, List<EMoveDirection> moves) throws Exception {
		EMoveDirection currentMove = null;
		Coordinate currentTarget = null;
		Coordinate currentNode = origin;
		int remainingMoves = Integer.MAX_VALUE;
		for (EMoveDirection nextMove : moves) {
			// A direction change restarts the count from the current node and drops any progress
			// made in the previous direction.
			if (currentMove != nextMove) {
				currentMove = nextMove;
				currentTarget = findTarget(map, currentNode, currentMove);
				ETerrainTypes terrainTarget = map.getTerrain(currentTarget);
				ETerrainTypes terrainOrigin = map.getTerrain(currentNode);
				// Each move is repeated until the current target is reached; the count is half the
				// origin's steps plus half the target's, using integer division, e.g. 3/2 + 1/2 =
				// 1.
				remainingMoves = terrainTarget.getSteps() / 2 + terrainOrigin.getSteps() / 2;
			}

			// Only a full run of identical moves changes the position; a shorter run leaves
			// currentNode at its previous value.
			if (--remainingMoves == 0) {
				remainingMoves = Integer.MAX_VALUE;
				currentMove = null;
				currentNode = currentTarget;
			}
		}

		return currentNode;
	}

	public static FullMapNode simulateMove(FullMap map, FullMapNode origin, List<EMove> moves) throws Exception {
		GameMap gameMap = GameMap.ofFull(map);
		Coordinate originCord = Coordinate.of(origin);
		List<EMoveDirection> moveDirections = moves.stream().map(EMoveDirection::of).collect(Collectors.toList());
		Coordinate finalTargetCord = simulateMove(gameMap, originCord, moveDirections);
		// Throws NoSuchElementException if no node of the full map matches the final coordinate.
		return map.getMapNodes().stream().filter(finalTargetCord::matches).findAny().get();
	}
}
