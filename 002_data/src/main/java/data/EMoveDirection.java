/*
 * Converts between local move directions and the EMove message type, and works with one-step X and
 * Y offsets. Up lowers Y and Down raises it, matching the neighbour methods of Coordinate. Offsets
 * are used two ways: added to an origin to find a target on the map, or compared against two
 * coordinates to recover the direction between them.
 */
package data;

import java.util.Optional;

import messagesbase.messagesfromclient.EMove;
import messagesbase.messagesfromserver.FullMapNode;

/**
 * Represents a move direction
 *
 */
public enum EMoveDirection {

	Up(0, -1), Down(0, 1), Left(-1, 0), Right(1, 0);

	private int modX;
	private int modY;

	private EMoveDirection(int modX, int modY) {
		this.modX = modX;
		this.modY = modY;
	}

	public static EMoveDirection of(EMove move) {
		// Starts with Down so the result is always assigned. Each of the four cases sets its own
		// match.
		EMoveDirection result = Down;
		switch (move) {
		case Down:
			result = Down;
			break;
		case Up:
			result = Up;
			break;
		case Left:
			result = Left;
			break;
		case Right:
			result = Right;
			break;
		}
		return result;
	}

	public EMove to() {
		EMove result;
		switch (this) {
		case Down:
			result = EMove.Down;
			break;
		case Left:
			result = EMove.Left;
			break;
		case Right:
			result = EMove.Right;
			break;
		case Up:
		default:
			result = EMove.Up;
			break;
		}
		return result;
	}

	/**
	 * tries to find the target node based on this given direction
	 * 
	 * @param map
	 * @param origin, not null
	 * @return
	 */
	public static Optional<Coordinate> tryFindTarget(GameMap map, Coordinate origin, EMoveDirection direction) {
		int finalX = origin.getX() + direction.modX;
		int finalY = origin.getY() + direction.modY;
		// Scans the map's coordinates for the shifted position. Returns empty when the target lies
		// off the map. Terrain is not considered.
		return map.getCoordStream().filter(eachNode -> eachNode.getX() == finalX)
				.filter(eachNode -> eachNode.getY() == finalY).findAny();
	}

	public static Coordinate findTargetOrFail(GameMap map, Coordinate origin, EMoveDirection direction) throws Exception {
		return tryFindTarget(map, origin, direction)
				.orElseThrow(() -> new Exception("Node which should be moved to could not be found. Origin: " + origin
						+ " Direction:" + direction));
	}

	public static Optional<EMoveDirection> of(FullMapNode from, FullMapNode to) {
		return of(Coordinate.of(from), Coordinate.of(to));
	}

	/**
	 * Finds the correct move direction to move from the node to the target
	 * 
	 * @param from
	 * @param to
	 * @return
	 */
	public static Optional<EMoveDirection> of(Coordinate from, Coordinate to) {
		int x_from = from.getX();
		int y_from = from.getY();
		int x_to = to.getX();
		int y_to = to.getY();

		// Only a one-step orthogonal neighbour matches. From (3,3), target (3,2) gives Up, while a
		// diagonal target or the same coordinate gives empty.
		for (EMoveDirection eachDirection : values()) {
			int finalX = x_from + eachDirection.modX;
			int finalY = y_from + eachDirection.modY;
			if (finalX == x_to && finalY == y_to) {
				return Optional.of(eachDirection);
			}
		}

		return Optional.empty();
	}
}
