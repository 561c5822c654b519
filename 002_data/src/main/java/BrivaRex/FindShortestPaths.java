package BrivaRex;

import Arrays.ArrayUtils;

import data.Coordinate;
import data.ETerrainTypes;
import data.GameMap;
import data.ICustomStepCount;
import data.Path;

import exceptions.ImpossiblePathException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Dijkstra-style search over the map's coordinates, where entering a field costs that field's
 * terrain steps rather than one per move.
 */
public class FindShortestPaths {

	private GameMap map;

	public FindShortestPaths(GameMap map) {
		super();
		this.map = map;
	}

	/**
	 * Coordinates not to pass over are given a very high step count.
	 * If the shortest path found still passes over one of them, empty is returned and the caller decides what to do.
	 * @param cordNotToPassOver coordinates not to pass over
	 */
	public Optional<Path> searchFailIfImpossible(Coordinate from, Coordinate to, Coordinate... cordNotToPassOver) {
		// Equals the Water step cost, so a forbidden field costs as much as water and any route
		// around it is preferred over one through it.
		int highStepCountNotToPassOver = 10000;
		ICustomStepCount stepCountAdapter = (cord) -> {
			if (ArrayUtils.contains(cordNotToPassOver, cord)) {
				return Optional.of(highStepCountNotToPassOver);
			}
			return Optional.empty();
		};
		// Throws ImpossiblePathException when the target cannot be reached at all, instead of
		// returning empty.
		Path shortestPathFound = search(from, to, Optional.of(stepCountAdapter));
		// The high cost only discourages forbidden fields, so the result is checked again; a path
		// that still crosses one counts as a failure.
		boolean pathIsInvalid = Arrays.stream(cordNotToPassOver)
				.anyMatch(eachCord -> shortestPathFound.passesOverCord(eachCord));
		return pathIsInvalid ? Optional.empty() : Optional.of(shortestPathFound);
	}
	
	/**
	 * Throws an exception when the target coordinate cannot be reached.
	 */
	public Path search(Coordinate from, Coordinate to) {
		return search(from, to, Optional.empty());
	}

	/**
	 * Distances are the summed entry costs of the fields moved into; the start field itself costs
	 * 0.
	 */
	private Path search(Coordinate from, Coordinate to, Optional<ICustomStepCount> stepCountAdapter) {

		// distances from start node
		Map<Coordinate, Integer> distanceMap = new HashMap<>();

		// initialize the map (everything is INFINITY)
		map.getCoordinates().forEach(cord -> distanceMap.put(cord, Integer.MAX_VALUE));

		// start node distance is set to 0
		distanceMap.put(from, 0);

		// all already used nodes
		Set<Coordinate> coordinatesAlreadyHandled = new HashSet<>();

		List<Coordinate> possibleMoves;

		// The loop stops once the target is a neighbour of the field just settled, not when the
		// target itself is settled, so its distance may not yet be minimal.
		do {
			Optional<Coordinate> tryLowestCoordinate = findLowest(distanceMap, coordinatesAlreadyHandled);
			// no more way to go
			if (tryLowestCoordinate.isEmpty() || distanceMap.get(tryLowestCoordinate.get()) == Integer.MAX_VALUE) {
				// Reached when only fields that no path reaches are left without the target turning
				// up as a neighbour; settling them would overflow their distance.
				throw new ImpossiblePathException("Was not possible to find a path from:" + from + " to:" + to
						+ ". Check if the map sent by the server is correct and reflects the data sent by the client.");
			}
			Coordinate lowestCoordinate = tryLowestCoordinate.get();

			// add the current coordinate to all visited nodes
			coordinatesAlreadyHandled.add(lowestCoordinate);

			// get distance of the current A-->x (x is also started with INFINITY)
			final int lowestCoordinateDistance = distanceMap.get(lowestCoordinate);

			// get the possible movements and forEach do the store the distance
			possibleMoves = lowestCoordinate.getPossibleMovementCords(map.getCoordinates());

			// compare the positions and replace the distance with the lower ones
			possibleMoves.forEach(eachCord -> {
				ETerrainTypes terrain = map.getTerrain(eachCord);
				// Fields that cannot be entered never get a finite distance, so the backtrack
				// never steps onto them.
				if (!terrain.canBeEntered()) {
					return;
				}
				distanceMap.compute(eachCord, (cord, currentDistance) -> {
					int realStepsToAdd = terrain.getSteps();
					if(stepCountAdapter.isPresent()) {
						ICustomStepCount customSteps = stepCountAdapter.get();
						Optional<Integer> potentialAlteredSteps = customSteps.useCustomStepCount(eachCord);
						if(potentialAlteredSteps.isPresent()) {
							realStepsToAdd = potentialAlteredSteps.get();							
						}
					}
					// Example: a field at distance 4 next to a Mountain gives 4 + 4 = 8 for that
					// Mountain.
					int newPotentialDistance = lowestCoordinateDistance + realStepsToAdd;
					// The comparison works while the neighbour is still at Integer.MAX_VALUE
					// because the value is read, not added to.
					if (newPotentialDistance < currentDistance) {
						return newPotentialDistance;
					}
					return currentDistance;
				});
			});

		} while (!possibleMoves.contains(to));

		/*
		 * now we haven'd found the path yet but the distances from nearly all locations
		 * to the START location. We go backwards the shortest distance until the
		 * startcoordinate has reached
		 */
		Coordinate currentCor = to;
		List<Coordinate> pathToGo = new ArrayList<>();

		pathToGo.add(to);

		// Walks back from the target by always taking the neighbour with the smallest distance,
		// ending when the start (distance 0) is reached.
		do {
			List<Coordinate> neighbours = currentCor.getPossibleMovementCords(map.getCoordinates());
			currentCor = findLowest(distanceMap, neighbours);
			pathToGo.add(currentCor);
		} while (!Objects.equals(currentCor, from));

		// The list was built target-first, so it is reversed to run from start to target.
		Collections.reverse(pathToGo);

		return Path.of(pathToGo);
	}

	/**
	 * Returns null when every candidate is still at Integer.MAX_VALUE, because only a strictly
	 * smaller value is accepted.
	 */
	private Coordinate findLowest(Map<Coordinate, Integer> distanceMap, List<Coordinate> cordsToLookAt) {
		Integer minDistance = Integer.MAX_VALUE;
		Coordinate minDistanceCord = null;

		for (Coordinate eachCord : cordsToLookAt) {
			Integer distance = distanceMap.get(eachCord);
			if (distance < minDistance) {
				minDistance = distance;
				minDistanceCord = eachCord;
			}
		}

		return minDistanceCord;
	}

	/**
	 * Candidates still at Integer.MAX_VALUE can also be picked here, so unreachable fields are
	 * settled last.
	 */
	private Optional<Coordinate> findLowest(Map<Coordinate, Integer> distanceMap, Set<Coordinate> ignoreThese) {
		Comparator<Map.Entry<Coordinate, Integer>> distanceComparator = Comparator.comparing(Map.Entry::getValue);
		return distanceMap.entrySet().stream().filter(entry -> !ignoreThese.contains(entry.getKey()))
				.min(distanceComparator).map(entry -> entry.getKey());
	}

}
