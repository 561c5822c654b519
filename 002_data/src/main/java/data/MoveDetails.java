/*
 * Immutable record of one single-step move produced by GameMap.expandIntoMoves, holding its
 * direction and its coordinates before and after, which stay equal on all but the last repetition
 * between two path coordinates.
 */
package data;

public class MoveDetails 
{	
	private final EMoveDirection direction;
	private final Coordinate cordBefore;
	private final Coordinate cordAfter;


	public MoveDetails(EMoveDirection direction, Coordinate cordBefore, Coordinate cordAfter) {		
		this.direction = direction;
		this.cordBefore = cordBefore;
		this.cordAfter = cordAfter;
	}

	@Override
	public String toString() {
		return "[go=" + direction + ", before=" + cordBefore + ", after=" + cordAfter + "]";
	}


	public EMoveDirection getDirection() {
		return direction;
	}


	public Coordinate getCordBefore() {
		return cordBefore;
	}


	public Coordinate getCordAfter() {
		return cordAfter;
	}
}
