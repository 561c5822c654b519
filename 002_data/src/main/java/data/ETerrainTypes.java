package data;

import java.util.Arrays;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.FullMapNode;

/**
 * project local version of the terrain type
 *
 */
public enum ETerrainTypes {

	/**
	 * Water uses the one-argument constructor, so it cannot be entered, has no sight range and
	 * carries the placeholder cost of 10000.
	 */
	Water("W"), Grass("G", 2, 0), Mountain("M", 4, 1);

	/** can this terrain be entered at all ? */
	private final boolean canBeEntered;

	/** how many steps does it take to enter this terrain ? */
	private final int steps;

	/** how much sourrounding fields could be seen when on this field */
	private final int visibleSourrounding;

	/** how could the terrain be visulatized ? */
	private final String visulatization;
	
	private ETerrainTypes(String vis) {
		this.canBeEntered = false;
		// A high cost that also becomes the largest value returned by getMaxPossibleSteps.
		this.steps = 10000;
		this.visibleSourrounding = 0;
		this.visulatization = vis;
	}

	ETerrainTypes(String vis, int steps, int visibleSourrounding) {
		this.canBeEntered = true;
		this.steps = steps;
		this.visibleSourrounding = visibleSourrounding;
		this.visulatization = vis;
	}

	public static ETerrainTypes of(FullMapNode node) {
		return of(node.getTerrain());
	}

	public static ETerrainTypes of(PlayerHalfMapNode node) {
		return of(node.getTerrain());
	}

	/**
	 * @return the maximum possible steps a move to a potentiall terrain could cost
	 */
	public static int getMaxPossibleSteps() {
		// Goes over every constant including Water, so the result is 10000, not the cost of any
		// field that can be entered.
		return Arrays.stream(values()).mapToInt(ETerrainTypes::getSteps).max().getAsInt();
	}

	private static ETerrainTypes of(ETerrain value) {
		// Any terrain value not handled by the switch falls back to Grass.
		ETerrainTypes res = Grass;
		switch (value) {
		case Grass:
			res = Grass;
			break;
		case Mountain:
			res = Mountain;
			break;
		case Water:
			res = Water;
			break;
		}
		return res;
	}

	public boolean canContainInterestingLoot() {
		return this == getTerrainWithLoot();
	}

	public boolean canBeEntered() {
		return canBeEntered;
	}

	public int getSteps() {
		return steps;
	}

	/**
	 * The terrain type with loot
	 * 
	 * @return
	 */
	public static ETerrainTypes getTerrainWithLoot() {
		return Grass;
	}

	public int getVisibleSourrounding() {
		return visibleSourrounding;
	}

	public String getVisulatization() {
		return visulatization;
	}
}
