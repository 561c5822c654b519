/*
 * Holds a grid of terrain types keyed by coordinate, built from player half-map nodes or full-map
 * nodes, and answers queries about it: which coordinates can be entered or may hold loot, how a
 * Path expands into single moves, which coordinates lie within a step budget, which are visible
 * from a path, and which form each half. Step counting rests on expandIntoMoves, which turns each
 * pair of neighbouring path coordinates into repeated moves according to both terrains' step
 * costs. moveStepCount, amountOfTravelSteps, validatePath, getClosestNodes and the loot search by
 * pathfinding all build on it. The terrain map is filled once at construction and nothing here
 * changes it afterwards, so derived maps come back as new instances.
 */
package data;

import BrivaRex.FindShortestPaths;

import StateMachine.InvalidStateException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import maputils.Find;

import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;

public class GameMap 
{
	/**
	 * Terrain per coordinate; its key set defines the map's extent, and every neighbour lookup
	 * below passes that key set to Coordinate.
	 */
	private final Map<Coordinate, ETerrainTypes> map = new HashMap<>();
	
	
	
	/**
	 * Copies the entries into this instance's own map, so later changes to the caller's map do not
	 * reach this one.
	 */
	public GameMap(Map<Coordinate, ETerrainTypes> map) {
		map.entrySet().stream().forEach(entry->{
			this.map.put(entry.getKey(), entry.getValue());		
		});
	}
	
	


	/**
	 * If two nodes share a coordinate, the later one in iteration order overwrites the earlier
	 * terrain.
	 */
	public static GameMap ofHalf(Collection<PlayerHalfMapNode> map) {		
		Map<Coordinate, ETerrainTypes> terrainByCord = new HashMap<>();		
		map.stream().forEach(entry->{
			terrainByCord.put(Coordinate.of(entry), ETerrainTypes.of(entry));
		});		
		return new GameMap(terrainByCord);
	}

	public static GameMap ofFull(FullMap map) {		
		Map<Coordinate, ETerrainTypes> terrainByCord = new HashMap<>();	
		map.getMapNodes().stream().forEach(entry->{
			terrainByCord.put(Coordinate.of(entry), ETerrainTypes.of(entry));
		});		
		return new GameMap(terrainByCord);
	}
	
	public static GameMap ofFull(Collection<FullMapNode> map) {		
		Map<Coordinate, ETerrainTypes> terrainByCord = new HashMap<>();	
		map.stream().forEach(entry->{
			terrainByCord.put(Coordinate.of(entry), ETerrainTypes.of(entry));
		});		
		return new GameMap(terrainByCord);
	}
	
	
	
	public Set<Coordinate> getCoordinates(){
		return Collections.unmodifiableSet(map.keySet());
	}
	
	/**
	 * Returns null for a coordinate that is not on the map.
	 */
	public ETerrainTypes getTerrain(Coordinate coordinate) {
		return map.get(coordinate);
	}
	
	/**
	 * The result keeps the argument order, with null wherever a coordinate is off the map.
	 */
	public ETerrainTypes[] getTerrains(Coordinate...coordinates) {
		ETerrainTypes[] result = new ETerrainTypes[coordinates.length];
		int index = 0;
		for(Coordinate eachCord : coordinates) {
			result[index++] = getTerrain(eachCord);
		}		
		return result;
	}
	
	
	public int getMapSize() {
		return map.size();
	}
	
	/**
	 * Works on a copy, so the returned set can be modified, and removing from it leaves the map
	 * untouched.
	 */
	public Set<Coordinate> getCoordinatesExcept(Set<Coordinate> cordToSpare) {
		Set<Coordinate> result = new HashSet<>(getCoordinates());
		result.removeAll(cordToSpare);		
		return result;
	}
	
	public Set<Coordinate> getEnterableCoordinatesExcept(Set<Coordinate> cordToSpare) {
		Set<Coordinate> result = getCoordinatesExcept(cordToSpare);
		
		result = result
		.stream()
		.filter(eachCord->map.get(eachCord).canBeEntered())
		.collect(Collectors.toSet());
		
		return result;
	}
	
	public Set<Coordinate> getCoordinatesWithLootExcept(Set<Coordinate> cordToSpare){
		Set<Coordinate> result = getCoordinatesExcept(cordToSpare);
		
		result = result
		.stream()
		.filter(eachCord->map.get(eachCord).canContainInterestingLoot())
		.collect(Collectors.toSet());
		
		return result;
	}
	

	
	public Stream<Coordinate> getCoordStream(){
		return map.keySet().stream();
	}
	

	public int moveStepCount(Path path){
		return expandIntoMoveDirections(path).size();
	}
	
	public void validatePath(Coordinate currentLocation, List<EMoveDirection> moves) throws Exception {
		Find.simulateMove(this, currentLocation, moves);
	}
	/**
	 * Expands the path into single-step directions first, so both overloads hand Find.simulateMove
	 * the same kind of move list.
	 */
	public void validatePath(Coordinate currentLocation, Path path) throws Exception {
		Find.simulateMove(this, currentLocation, expandIntoMoveDirections(path));
	}
	
	public List<EMoveDirection> expandIntoMoveDirections(Path path)
	{
		return expandIntoMoves(path)
				.stream()
				.map(MoveDetails::getDirection)
				.collect(Collectors.toList());
	}
	
	/**
	 * Walks consecutive coordinate pairs of the path; a path with one coordinate yields an empty
	 * list.
	 */
	public List<MoveDetails> expandIntoMoves(Path path){
		List<MoveDetails> moveDetails = new ArrayList<>();
		
		List<Coordinate> steps = path.getCordsToTravel();		
		for(int stepIndex = 0; stepIndex < steps.size() - 1; stepIndex++) 
		{
			Coordinate eachStep = steps.get(stepIndex);
			Coordinate eachStepNext = steps.get(stepIndex + 1);
			
			ETerrainTypes terrain = getTerrain(eachStep);
			ETerrainTypes terrainNext = getTerrain(eachStepNext);
			
			int amountOfSteps = terrain.getSteps();
			int amountOfStepsNext = terrainNext.getSteps();
			
			// leaving a field costs half its steps, entering the next one half of its steps
			int amountOfDirections = (amountOfSteps / 2) + (amountOfStepsNext / 2);
			
			// Integer division rounds each half down: with step counts of 2 and 3 the pair yields
			// 1 + 1 = 2 repeated moves in the same direction; if both halves are zero the pair
			// adds no moves and its adjacency is never checked.
			IntStream.rangeClosed(1, amountOfDirections).forEach(moveIndex ->{				
				EMoveDirection direction = null;
				
				// Neighbours are tried in the order up, left, right, down, each limited to
				// coordinates that exist on this map.
				if(Objects.equals(eachStep.getUp(getCoordinates()).orElse(null), eachStepNext)) {
					direction = EMoveDirection.Up;
				} else if(Objects.equals(eachStep.getLeft(getCoordinates()).orElse(null), eachStepNext)) {
					direction = EMoveDirection.Left;
				} else if(Objects.equals(eachStep.getRight(getCoordinates()).orElse(null), eachStepNext)) {
					direction = EMoveDirection.Right;
				} else if(Objects.equals(eachStep.getDown(getCoordinates()).orElse(null), eachStepNext)) {
					direction = EMoveDirection.Down;
				}
				
				// Two consecutive coordinates that are not adjacent abort the whole expansion with
				// InvalidStateException.
				if(Objects.isNull(direction)) {
					throw new InvalidStateException("There was a gap in the path, i.e., two subsequent nodes where not adjacent!");
				}
				
				Coordinate cordBeforeMove = eachStep;
				// Only the last repetition of a pair moves the position on to the next coordinate;
				// earlier ones record staying put, so for 2 moves from A to B the records are (A
				// to A) then (A to B).
				Coordinate cordAfterMove =  moveIndex == amountOfDirections ? eachStepNext : eachStep;
				
				MoveDetails moveMetadata = new MoveDetails(direction, cordBeforeMove, cordAfterMove);
				
				moveDetails.add(moveMetadata);
			});
		}		
		
		return moveDetails;
	}
	
	public int amountOfTravelSteps(Path path){
		return expandIntoMoveDirections(path).size();
	}
	
	/**
	 * Runs FindShortestPaths.search from the start to every coordinate and keeps those whose
	 * expanded move count is strictly greater than minTravelDistance.
	 */
	public List<Coordinate> getClosestNodes(Coordinate startCord, int minTravelDistance){
	
		FindShortestPaths paths = new FindShortestPaths(this);
		List<Coordinate> result = new ArrayList<>();
		
		for(Coordinate eachCord : getCoordinates()) {
			Path path = paths.search(startCord, eachCord);		
			
			if(expandIntoMoveDirections(path).size() > minTravelDistance) {
				result.add(eachCord);
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * Depth-first enumeration using a stack: a popped path is kept, and extended by each possible
	 * next coordinate, only if it repeats no coordinate and the predicate does not stop it. Loops
	 * are cut off this way, and the search ends once every simple path has been stopped or has run
	 * out of neighbours.
	 */
	private List<Path> getRangedNodes(Coordinate startCord, IStopAreExplore pathValidation) {
		Path initalCordPath = new Path(startCord);		
		Stack<Path> pathsToInvestigate = new Stack<>();		
		pathsToInvestigate.push(initalCordPath);		
		List<Path> pathsWithRelevantCords = new ArrayList<>();		
		
		do {
			Path currentPath = pathsToInvestigate.pop();			
			if(currentPath.amountOfDuplicateCoordinates() == 0 && !pathValidation.canStopExpandingThisPath(currentPath)) {
				pathsWithRelevantCords.add(currentPath);
				currentPath.spawnPaths(getCoordinates()).forEach(path -> pathsToInvestigate.push(path));
			}			
			
			
		} while(!pathsToInvestigate.isEmpty());
		
		return pathsWithRelevantCords;
	}
	
	
	
	public Set<Coordinate> getSourroundingLootNodes_WithPathfinding(Coordinate startCord , int maxTravelDistance){
		// A path stops once its expanded move count exceeds the budget, so every kept path costs
		// at most maxTravelDistance moves.
		List<Path> pathsWithRelevantCords = getRangedNodes(startCord, pathToVerify->{
			if( this.amountOfTravelSteps(pathToVerify) > maxTravelDistance) {
				return true;
			} else {
				return false;
			}
		});
		
		
		// Collects every coordinate on any kept path, the start included, whose terrain can hold
		// loot.
		return pathsWithRelevantCords
				.stream()
				.flatMap(path->path.getCordsToTravel().stream())
				.distinct()
				.filter(eachCord->{
					if(map.get(eachCord).canContainInterestingLoot()) {
						return true;
					} else {
						return false;
					}
				})
				.collect(Collectors.toSet());
	}
	
	/**
	 * Matches the distance exactly rather than up to it: with a distance of 2, coordinates at 1 or
	 * 3 are left out.
	 */
	public Set<Coordinate> getSourroundingLootNodes_ByXYManhattenDistance(Coordinate startCord , int exactManhattenDistance){

		return getCoordStream()
		.filter(eachCord->{
			return Coordinate.simpleXYdistance(eachCord, startCord) == exactManhattenDistance;
		})
		.filter(eachCord->{
			if(map.get(eachCord).canContainInterestingLoot()) {
				return true;
			} else {
				return false;
			}
		})
		.collect(Collectors.toSet());
	}
	
	
	
	/**
	 * Midpoint of the bounding box, rounded toward the minimum: x from 0 to 9 gives (9 - 0) / 2 +
	 * 0 = 4. On an empty map the get calls throw NoSuchElementException.
	 */
	public Coordinate getMiddleCord() {
		
		int minX = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;
		
		
		Stream<Integer> xStream = map.keySet().stream().map(cord->cord.getX());
		Stream<Integer> yStream = map.keySet().stream().map(cord->cord.getY());		
		
		
		minX = xStream.min(Comparator.naturalOrder()).get();
		
		// A stream can be consumed only once, so a fresh one is built for the maximum.
		xStream = map.keySet().stream().map(cord->cord.getX());		
		maxX = xStream.max(Comparator.naturalOrder()).get();
		
		
		minY = yStream.min(Comparator.naturalOrder()).get();
		
		yStream = map.keySet().stream().map(cord->cord.getY());		
		maxY = yStream.max(Comparator.naturalOrder()).get();
		
		
		int x = (maxX - minX) / 2 + minX;
		int y = (maxY - minY) / 2 + minY;
		
		return Coordinate.of(x, y);
	}
	
	
	/**
	 * Coordinate.getHalfMapCordsForThisCord decides which coordinates form the half; their
	 * terrains are copied from this map into a new instance.
	 */
	public GameMap getHalfMap(Coordinate position) {
		Set<Coordinate> halfMapCords = position.getHalfMapCordsForThisCord(getCoordinates());		
		
		Map<Coordinate, ETerrainTypes> halfMap = halfMapCords
				.stream()
				.collect(Collectors.toMap(
						cord->cord, 
						cord->map.get(cord)));
		
		return new GameMap(halfMap);
	}
	
	
	public GameMap getOtherHalfMap(Coordinate position) {
		
		// Keeps every coordinate outside the half that contains the position, so this result and
		// getHalfMap never overlap.
		Set<Coordinate> cordToIgnore = getHalfMap(position).getCoordinates();		
		Map<Coordinate, ETerrainTypes> halfMap = map
				.keySet()
				.stream()
				.filter(cord->{					
					if(cordToIgnore.contains(cord)) {
						return false;
					}					
					return true;
				})				
				.collect(Collectors.toMap(
						cord->cord, 
						cord->map.get(cord)));		
		return new GameMap(halfMap);
	}
	
	
	public boolean wouldBeVisible(Path path, Coordinate cordToCheckForVisibility) {
		return seenOrVisitedCoordinates(path).contains(cordToCheckForVisibility);
	}
	
	
	public Set<Coordinate> visibleCords(Coordinate currentLocation)
	{
		Set<Coordinate> result = new HashSet<>();
		
		// A coordinate off the map yields an empty set instead of a lookup with a null terrain.
		if(map.containsKey(currentLocation)) {
			ETerrainTypes terrain = map.get(currentLocation);
			Set<Coordinate> visibleCords = currentLocation.getVisibleCords(getCoordinates(),terrain);
			
			result.addAll(visibleCords);			
		}		
		
		return result;
	}
	
	/**
	 * Union of what is visible from each coordinate of the path.
	 */
	public Set<Coordinate> seenOrVisitedCoordinates(Path path)
	{
		Set<Coordinate> result = new HashSet<>();
		
		for(Coordinate eachCord : path.getCordsToTravel()) {
			
			result.addAll(visibleCords(eachCord));
		}
		
		return result;
	}
	
	
	/**
	 * Prints the map row by row from Coordinate.topLeft, moving right until there is no right
	 * neighbour and then starting the next row one step down from the current row's first
	 * coordinate; it stops after the bottom row. Cells that lie on the path or are visible from it
	 * print in lower case.
	 */
	public void draw(Path path)
	{		
				
		Coordinate cordCurrent = Coordinate.topLeft();
		Coordinate cordRow = Coordinate.topLeft();
		
		List<Coordinate> enteredNodes = path.getCordsToTravel();		
		while(true) 
		{			
			// computeIfPresent hands back the value unchanged, so it only prints and leaves the
			// map as it is; coordinates absent from the map print nothing.
			map.computeIfPresent(cordCurrent, (key,val)->{				
				if(val != null) {
					String vis = val.getVisulatization();					
					if (enteredNodes.contains(key))
						vis = vis.toLowerCase();					
					if(wouldBeVisible(path, key)) {
						vis = vis.toLowerCase();
					}
					
					System.out.print(vis);
				}
				return val;
			});
						
			Optional<Coordinate> nextCord = cordCurrent.getRight(getCoordinates());
			if(nextCord.isPresent()) {
				cordCurrent = nextCord.get();				
			} else {
				Optional<Coordinate> nextRowCord = cordRow.getDown(getCoordinates());
				System.out.println();
				if(nextRowCord.isPresent()) {
					cordRow = nextRowCord.get();
					cordCurrent = cordRow;					
				} else {
					break;
				}				
			}			
		}		
	}	
}
