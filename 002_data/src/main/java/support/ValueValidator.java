package support;

import data.Coordinate;
import data.ETerrainTypes;
import data.GameMap;
import data.Path;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ValueValidator {

	/**
	 * This class can be initiated with the already visited cords of the player
	 */
	private final Set<Coordinate> nonRelevantCoordinates = new HashSet<>();
	
	/**
	 * Cords of the given path are treated as already seen and add no value later.
	 */
	public ValueValidator(Path alreadyVerifiedPath) {
		List<Coordinate> alreadyVisitedCoordinates = alreadyVerifiedPath.getCordsToTravel();
		this.nonRelevantCoordinates.addAll(alreadyVisitedCoordinates);
	}
	
	public ValueValidator(Set<Coordinate> alreadyVisitedCoordinated) {
		this.nonRelevantCoordinates.addAll(alreadyVisitedCoordinated);
	}
	
	
	/**
	 * The value method tells you how good it is to travel this specific path on
	 * this specific map. More value is better and if two path have the same value
	 * than only the shorter one should be kept.
	 * 
	 * The current evaluation doesn't take the player into account. Only the value
	 * of the path is.
	 */
	public BigDecimal value(Path path, GameMap map) {
		// Copied per call so repeated evaluations do not leak cords seen by one path into another.
		Set<Coordinate> alreadyConsideredCords = new HashSet<>(); 
		alreadyConsideredCords.addAll(this.nonRelevantCoordinates);
		BigDecimal completeValue = BigDecimal.ZERO;
		int amountOfMoveCommands = 0;
		for(Coordinate eachCord: path.getCordsToTravel()) {
			ETerrainTypes terrain = map.getTerrain(eachCord);
			// Get all also visible Coordinates (viewing distance)
			Set<Coordinate> visibleCords = eachCord.getVisibleCords(map.getCoordinates(), terrain);
			// filter for terrain which types which can have things of interest
			Set<Coordinate> visibleCordsWithLoot = visibleCords.stream()
					.filter(cord -> map.getTerrain(cord).canContainInterestingLoot())
					// Remove already considered and non relevant cords
					.filter(Predicate.not(alreadyConsideredCords::contains))
					// Sammelt das alles in einem Set
					.collect(Collectors.toSet());
			alreadyConsideredCords.addAll(visibleCordsWithLoot);
			amountOfMoveCommands += terrain.getSteps(); // amount of steps which are necessary were added
			// Each newly seen loot field is weighted by the step cost of the loot terrain.
			int amountOfNewLootFields = visibleCordsWithLoot.size() * ETerrainTypes.getTerrainWithLoot().getSteps();
			// Skipping zero avoids adding empty terms; the divisor is always positive once a cord
			// is travelled.
			if(amountOfNewLootFields > 0) {
				BigDecimal individualValue = new BigDecimal(amountOfNewLootFields);
				// Value per field is new loot fields divided by the cumulative step cost so far,
				// so later cords count less, e.g. 4 loot / 8 steps = 0.50000.
				individualValue = individualValue.divide(new BigDecimal(amountOfMoveCommands), 5, RoundingMode.HALF_DOWN);
				completeValue = completeValue.add(individualValue);
			}
		}
		return completeValue;
	}
	
	public static boolean hasCoveredAllInterestingParts(Path path, GameMap map) {
		// Only cords in the starting point's half of the map have to be covered.
		Set<Coordinate> relevantCords = path.getStartingPoint().getHalfMapCordsForThisCord(map.getCoordinates());
		Set<Coordinate> cordsWhichMustBeCovered = relevantCords.stream().filter(cord -> map.getTerrain(cord).canContainInterestingLoot()).collect(Collectors.toSet());
		Set<Coordinate> coveredLootCords = new HashSet<>();
		for(Coordinate eachCord: path.getCordsToTravel()) {
			ETerrainTypes terrain = map.getTerrain(eachCord);
			// Get all also visible Coordinates (viewing distance)
			Set<Coordinate> visibleCords = eachCord.getVisibleCords(map.getCoordinates(), terrain);
			// filter for terrain which types which can have things of interest
			Set<Coordinate> visibleCordsWithLoot = visibleCords.stream()
					.filter(cord -> map.getTerrain(cord).canContainInterestingLoot())
					// Sammelt das alles in einem Set
					.collect(Collectors.toSet());
			coveredLootCords.addAll(visibleCordsWithLoot);
		}
		// Empty when every loot cord of that half was seen from at least one travelled cord.
		cordsWhichMustBeCovered.removeAll(coveredLootCords);
		return cordsWhichMustBeCovered.size() == 0;
	}
}
