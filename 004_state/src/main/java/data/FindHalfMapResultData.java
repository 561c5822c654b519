package data;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import mapdata.Point;

/**
 * The outcome of searching a sent half map in a received full map.
 */
public class FindHalfMapResultData {

	public enum HalfMapResultStates {
		FoundCastle, FoundTerrains
	}

	private final HalfToFullPointMapping mapping;
	/**
	 * An EnumSet ignores duplicate states; an empty states argument leaves every state
	 * unsuccessful.
	 */
	private final Set<HalfMapResultStates> states = EnumSet.noneOf(HalfMapResultStates.class);

	/**
	 * Nothing was found.
	 */
	public FindHalfMapResultData() {
		this(new HalfToFullPointMapping());
	}

	public FindHalfMapResultData(HalfToFullPointMapping mapping, HalfMapResultStates... states) {
		this.mapping = mapping;
		this.states.addAll(Arrays.asList(states));
	}

	public boolean wasSucessfull(HalfMapResultStates state) {
		return states.contains(state);
	}

	public boolean wasCompletelySucessfull() {
		// True only when every constant is present, so a new enum constant also becomes required.
		return states.containsAll(EnumSet.allOf(HalfMapResultStates.class));
	}

	/**
	 * The points of the received map that the sent half map was found on.
	 */
	public Collection<Point> getCordsOfSentMapInReceivedMap() {
		// A view of the mapping's values, not a copy; later changes to the mapping show through.
		return mapping.getReceivedPoints();
	}
}
