/*
 * An ordered list of coordinates from a starting point, compared by that list, which GameMap
 * expands into moves and which its range search grows one neighbour at a time. Every operation
 * that changes the route returns a new Path and leaves this one untouched.
 */
package data;

import Lists.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class Path
{	
	/**
	 * Order matters here: index 0 is the start and the last element is the current location.
	 * Duplicates are allowed and are counted by amountOfDuplicateCoordinates.
	 */
	private final List<Coordinate> steps = new ArrayList<>();
		
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((steps == null) ? 0 : steps.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Path other = (Path) obj;
		if (steps == null) {
			if (other.steps != null)
				return false;
		} else if (!steps.equals(other.steps))
			return false;
		return true;
	}

	public Path(Coordinate startingPoint) {
		this.steps.add(startingPoint);
	}	
	private Path(List<Coordinate> steps) {
		this.steps.addAll(steps);
	}
	
	/**
	 * Joins two paths, dropping one copy of a shared junction: [A,B] attach [B,C] gives [A,B,C],
	 * while [A,B] attach [C,D] gives [A,B,C,D].
	 */
	public Path attach(Path nextLeap)
	{
		List<Coordinate> combinedSteps =  new ArrayList<>(steps);
		
		
		if(CollectionUtils.hasValue(combinedSteps)) {
			Coordinate lastCordOfThisPath = CollectionUtils.lastValue(combinedSteps);
			Coordinate firstCordOfPathToAttach = CollectionUtils.firstValue(nextLeap.steps);
			
			if(Objects.equals(lastCordOfThisPath, firstCordOfPathToAttach)) {
				CollectionUtils.removeLastValue(combinedSteps);
			}
			
			combinedSteps.addAll(nextLeap.steps);
		} else {
			combinedSteps = new ArrayList<>(nextLeap.steps);
		}	
		
		return new Path(combinedSteps);
	}
	
	
	/**
	 * Drops the coordinates at the given positions: [A,B,C] without [1] gives [A,C]; indexes
	 * outside the path are ignored.
	 */
	public Path withoutCordsByIndex(List<Integer> cordIndexesToRemove) {
		List<Coordinate> cordsPreserved = new ArrayList<>();		
		
		for(int i = 0; i < steps.size(); i++) {
			if(!cordIndexesToRemove.contains(i)) {
				Coordinate eachCord = steps.get(i);				
				cordsPreserved.add(eachCord);
			}			
		}
		return Path.of(cordsPreserved);
	}
	
	
	public static Path of(List<Coordinate> steps) {
		return new Path(steps);
	}
	/**
	 * The step order follows the set's iteration order.
	 */
	public static Path of(Set<Coordinate> steps) {
		return new Path(new ArrayList<>(steps));
	}

	
	public boolean passesOverCord(Coordinate cord) {
		return steps.contains(cord);
	}
	
	/**
	 * Last coordinate; an empty path throws IndexOutOfBoundsException.
	 */
	private Coordinate getCurrentLocation(){
		return steps.get(steps.size() - 1);
	}	
	
	public Coordinate getStartingPoint() {
		return steps.get(0);
	}
	
	public List<Coordinate> getCordsToTravel(){
		return Collections.unmodifiableList(steps);
	}
	
	private int getStepCount() {
		return steps.size();
	}
	
	/**
	 * Size minus distinct count: [A,B,A] gives 1, and 0 means the path never revisits a
	 * coordinate.
	 */
	public long amountOfDuplicateCoordinates(){		
		return steps.size() - steps.stream().distinct().count();
	}
	
	
	@Override
	public String toString() {
		return "Path NC:" + getStepCount() + " [" + steps + "]";
	}
	
	/**
	 * Returns one copy of this path per next coordinate offered by
	 * Coordinate.getPossibleMovementCords, each copy extended by that coordinate.
	 */
	public List<Path> spawnPaths(Set<Coordinate> possibleCords){
		Coordinate currentPos = getCurrentLocation();
		
		List<Coordinate> possibleNextCords = currentPos.getPossibleMovementCords(possibleCords);
		
		return possibleNextCords
				.stream()
				.map(x->{
					List<Coordinate> nextPath = new ArrayList<>(steps);
					nextPath.add(x);
					return new Path(nextPath);					
				})
				.collect(Collectors.toList());
	}
}
