package data;

import mapdata.Point;

/**
 * Where a game state places the requesting player and its enemy.
 */
public class PlayerPositions {

	private final Point myPosition;
	private final Point enemyPosition;

	public PlayerPositions(Point myPosition, Point enemyPosition) {
		this.myPosition = myPosition;
		this.enemyPosition = enemyPosition;
	}

	public Point getMyPosition() {
		return myPosition;
	}

	public Point getEnemyPosition() {
		return enemyPosition;
	}

	@Override
	public String toString() {
		// Either position may print as null; the constructor checks neither.
		return "My position: " + myPosition + " Enemy position: " + enemyPosition;
	}
}
