/*
 * Represents a grid position on the game map and answers geometric questions about it. Equality
 * and hashing use only X and Y, so coordinates built separately still match inside the sets and
 * maps used across the code. Neighbour and visibility lookups accept a set of valid coordinates
 * and return only members of that set, which keeps results on the map. The half-map methods split
 * that set into fixed 10 by 5 blocks and report which block holds this coordinate, or which
 * coordinates lie outside it.
 */
package data;

import Arrays.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.EFortState;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;

public class Coordinate {

	/**
	 * Orders nodes by Manhattan distance to the origin node, nearest first. For origin (2,2), node
	 * (2,3) has distance 1 and node (4,4) has distance 4, so (2,3) sorts first. Nodes at equal
	 * distance compare as 0.
	 */
	public static Comparator<PlayerHalfMapNode> distanceComparator(PlayerHalfMapNode originNode) {
		Coordinate sourceCord = of(originNode);
		return new Comparator<PlayerHalfMapNode>() {
			@Override
			public int compare(PlayerHalfMapNode first, PlayerHalfMapNode second) {
				Coordinate cordFirst = of(first);
				Coordinate cordSecond = of(second);
				int distanceToFirst = simpleXYdistance(cordFirst, sourceCord);
				int distanceToSecond = simpleXYdistance(cordSecond, sourceCord);
				return Integer.compare(distanceToFirst, distanceToSecond);
			}
		};
	}

	/**
	 * Same ordering as the half-map node overload, applied to full map nodes.
	 */
	public static Comparator<FullMapNode> distanceComparator(FullMapNode originNode) {
		Coordinate sourceCord = of(originNode);
		return new Comparator<FullMapNode>() {
			@Override
			public int compare(FullMapNode first, FullMapNode second) {
				Coordinate cordFirst = of(first);
				Coordinate cordSecond = of(second);
				int distanceToFirst = simpleXYdistance(cordFirst, sourceCord);
				int distanceToSecond = simpleXYdistance(cordSecond, sourceCord);
				return Integer.compare(distanceToFirst, distanceToSecond);
			}
		};
	}

	/**
	 * Offsets of the three possible 10 by 5 half-map blocks. A 20 by 5 map is covered by TopLeft
	 * and TopRight, and a 10 by 10 map by TopLeft and BottomLeft.
	 */
	private enum HalfMapPositions {
		TopLeft(0, 0), TopRight(10, 0), BottomLeft(0, 5);
		private int xMod;
		private int yMod;

		HalfMapPositions(int xMod, int yMod) {
			this.xMod = xMod;
			this.yMod = yMod;
		}
	}

	private int X = 0;
	private int Y = 0;

	private Coordinate(int X, int Y) {
		super();
		this.X = X;
		this.Y = Y;
	}

	public static Coordinate of(int X, int Y) {
		return new Coordinate(X, Y);
	}

	public static Coordinate of(PlayerHalfMapNode node) {
		return of(node.getX(), node.getY());
	}

	public static Coordinate of(FullMapNode node) {
		return of(node.getX(), node.getY());
	}

	/**
	 * Each full node becomes a half-map node, with the fort flag set when the fort state is
	 * anything but NoOrUnknownFortState, so the collection overload can be reused; only X and Y
	 * reach the result.
	 */
	public static Set<Coordinate> of(FullMap map, Coordinate... except) {
		Set<PlayerHalfMapNode> convertedNodes = map.stream()
				.map(eachFullNode -> new PlayerHalfMapNode(eachFullNode.getX(), eachFullNode.getY(),
						eachFullNode.getFortState() != EFortState.NoOrUnknownFortState, eachFullNode.getTerrain()))
				.collect(Collectors.toSet());
		return of(convertedNodes, except);
	}

	public static Set<Coordinate> of(Collection<PlayerHalfMapNode> map, Coordinate... except) {
		return map.stream().map(Coordinate::of).filter(eachCord -> !ArrayUtils.contains(except, eachCord))
				.collect(Collectors.toSet());
	}

	public static Coordinate topLeft() {
		return new Coordinate(0, 0);
	}

	/**
	 * Calculates the distance between 2 coordinates.
	 * 
	 * @param first
	 * @param second
	 * @return
	 */
	public static int simpleXYdistance(Coordinate first, Coordinate second) {
		// A null coordinate on either side gives distance 0 rather than an error.
		if (first == null || second == null) {
			return 0;
		}
		// Manhattan distance, for example (1,2) to (4,0) gives 3 + 2 = 5.
		int xPart = Math.abs(first.X - second.X);
		int yPart = Math.abs(first.Y - second.Y);
		return xPart + yPart;
	}

	/**
	 * Searches for this coordinate in which map half it belongs
	 * 
	 * @param possibleCords
	 * @return
	 */
	public Set<Coordinate> getHalfMapCordsForThisCord(Set<Coordinate> possibleCords) {
		List<Set<Coordinate>> halfMaps = generatePossibleHalfMapPart(possibleCords);
		// The blocks do not overlap, so at most one contains this coordinate. If none is fully
		// present in possibleCords, get() throws NoSuchElementException.
		return halfMaps.stream().filter(halfMap -> halfMap.contains(this)).findAny().get();
	}

	/**
	 * Builds each block's 50 coordinates (x 0 to 9, y 0 to 4, plus the block offset) and keeps
	 * only blocks that lie entirely inside possibleCords. On a 20 by 5 map the BottomLeft block is
	 * dropped this way.
	 */
	private List<Set<Coordinate>> generatePossibleHalfMapPart(Set<Coordinate> possibleCords) {
		List<Set<Coordinate>> result = new ArrayList<>();
		for (HalfMapPositions eachPosition : HalfMapPositions.values()) {
			Set<Coordinate> halfMapCordCollection = new HashSet<>();
			int xMod = eachPosition.xMod;
			int yMod = eachPosition.yMod;
			for (int x = 0; x <= 9; x++) {
				for (int y = 0; y <= 4; y++) {
					Coordinate newCord = new Coordinate(x + xMod, y + yMod);
					halfMapCordCollection.add(newCord);
				}
			}
			if (possibleCords.containsAll(halfMapCordCollection)) {
				result.add(halfMapCordCollection);
			}
		}

		return result;
	}

	/**
	 * get all cordinates in the other half map for this cordinate
	 * 
	 * @param possibleCords
	 * @return
	 */
	public Set<Coordinate> getOtherHalfMapCordsForThisCord(Set<Coordinate> possibleCords) {
		// Works on a copy, so the caller's set is left unchanged.
		Set<Coordinate> result = new HashSet<>(possibleCords);
		result.removeAll(getHalfMapCordsForThisCord(possibleCords));
		return result;
	}

	/**
	 * Wechselt Y+1=down
	 * 
	 * @return
	 */
	public Optional<Coordinate> getDown(Set<Coordinate> possibleCords) {
		// Each direction lookup returns empty when the neighbour is not in possibleCords, for
		// example past the map edge.
		Coordinate cord = new Coordinate(getX(), getY() + 1);
		if (!possibleCords.contains(cord)) {
			cord = null;
		}
		return Optional.ofNullable(cord);
	}

	/**
	 * Wechselt X-1=left
	 * 
	 * @return
	 */
	public Optional<Coordinate> getLeft(Set<Coordinate> possibleCords) {
		Coordinate cord = new Coordinate(getX() - 1, getY());
		if (!possibleCords.contains(cord)) {
			cord = null;
		}
		return Optional.ofNullable(cord);
	}

	/**
	 * wechselt X+1=right
	 * 
	 * @return
	 */
	public Optional<Coordinate> getRight(Set<Coordinate> possibleCords) {
		Coordinate cord = new Coordinate(getX() + 1, getY());
		if (!possibleCords.contains(cord)) {
			cord = null;
		}
		return Optional.ofNullable(cord);
	}

	/**
	 * Ändert Y-1=up
	 * 
	 * @return
	 */
	public Optional<Coordinate> getUp(Set<Coordinate> possibleCords) {
		Coordinate cord = new Coordinate(getX(), getY() - 1);
		if (!possibleCords.contains(cord)) {
			cord = null;
		}
		return Optional.ofNullable(cord);
	}

	/**
	 * Checks if this coordinate is adjacent to the given oter coordinate
	 * 
	 * @param shouldBeAdjacentToThis, not null
	 * @return
	 */
	public boolean isAdjacent(Set<Coordinate> possibleCordsOnMap, Coordinate shouldBeAdjacentToThis) {
		return getPossibleMovementCords(possibleCordsOnMap).contains(shouldBeAdjacentToThis);
	}

	/**
	 * @return all possible cords this cord could move to
	 */
	public List<Coordinate> getPossibleMovementCords(Set<Coordinate> possibleCords) {
		// Returns up to four orthogonal neighbours in the order down, up, left, right. Terrain is
		// not checked here; the path search skips terrain that cannot be entered.
		return Arrays.asList(getDown(possibleCords), getUp(possibleCords), getLeft(possibleCords),
				getRight(possibleCords)).stream().filter(x -> x.isPresent()).map(x -> x.get())
				.collect(Collectors.toList());
	}

	public Map<EMoveDirection, Coordinate> getPossibleMovements(Set<Coordinate> possibleCords) {
		// EnumMap iterates in enum declaration order (Up, Down, Left, Right), whatever the
		// insertion order below.
		Map<EMoveDirection, Coordinate> result = new EnumMap<>(EMoveDirection.class);
		Optional<Coordinate> down = getDown(possibleCords);
		Optional<Coordinate> up = getUp(possibleCords);
		Optional<Coordinate> left = getLeft(possibleCords);
		Optional<Coordinate> right = getRight(possibleCords);
		down.ifPresent(cord -> result.put(EMoveDirection.Down, cord));
		up.ifPresent(cord -> result.put(EMoveDirection.Up, cord));
		left.ifPresent(cord -> result.put(EMoveDirection.Left, cord));
		right.ifPresent(cord -> result.put(EMoveDirection.Right, cord));
		return result;
	}

	/**
	 * generates all possible cords this cord could see from a terrain base
	 * 
	 * @param terrain
	 * @return
	 */
	public Set<Coordinate> getVisibleCords(Set<Coordinate> possibleCords, ETerrainTypes terrain) {
		// Collects the square of side 2r + 1 around this coordinate, clipped to possibleCords.
		// Grass and Water have r = 0, which gives only this coordinate. Mountain has r = 1, which
		// gives up to 9 coordinates including diagonals.
		int sourroundingSpace = terrain.getVisibleSourrounding();
		Set<Coordinate> visible = new HashSet<Coordinate>();

		for (int x = getX() - sourroundingSpace; x <= getX() + sourroundingSpace; x++) {
			for (int y = getY() - sourroundingSpace; y <= getY() + sourroundingSpace; y++) {
				Coordinate newCord = new Coordinate(x, y);
				if (possibleCords.contains(newCord)) {
					visible.add(newCord);
				}
			}
		}
		return visible;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields that equals compares, so equal coordinates always share a
		// hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + X;
		result = prime * result + getY();
		return result;
	}

	@Override
	public String toString() {
		return "[X=" + X + ", Y=" + Y + "]";
	}

	public boolean matches(FullMapNode node) {
		return node.getX() == X && node.getY() == Y;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check makes an instance of any other class unequal.
		if (getClass() != obj.getClass())
			return false;
		Coordinate other = (Coordinate) obj;
		if (X != other.X)
			return false;
		if (getY() != other.getY())
			return false;
		return true;
	}

	public int getY() {
		return Y;
	}

	public int getX() {
		return X;
	}

}
