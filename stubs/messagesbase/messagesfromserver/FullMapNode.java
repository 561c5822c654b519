/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase.messagesfromserver;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

import messagesbase.messagesfromclient.ETerrain;

@XmlAccessorType(XmlAccessType.FIELD)
public class FullMapNode {

	private int x;
	private int y;
	private ETerrain terrain;
	private EFortState fortState = EFortState.NoOrUnknownFortState;
	private EPlayerPositionState playerPositionState = EPlayerPositionState.NoPlayerPresent;
	private ETreasureState treasureState = ETreasureState.NoOrUnknownTreasureState;

	public FullMapNode() {
	}

	public FullMapNode(int x, int y, ETerrain terrain, EFortState fortState, EPlayerPositionState playerPositionState,
			ETreasureState treasureState) {
		this.x = x;
		this.y = y;
		this.terrain = terrain;
		this.fortState = fortState;
		this.playerPositionState = playerPositionState;
		this.treasureState = treasureState;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public ETerrain getTerrain() {
		return terrain;
	}

	public EFortState getFortState() {
		return fortState;
	}

	public EPlayerPositionState getPlayerPositionState() {
		return playerPositionState;
	}

	public ETreasureState getTreasureState() {
		return treasureState;
	}

	@Override
	public int hashCode() {
		return Objects.hash(x, y, terrain, fortState, playerPositionState, treasureState);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		FullMapNode other = (FullMapNode) obj;
		return x == other.x && y == other.y && terrain == other.terrain && fortState == other.fortState
				&& playerPositionState == other.playerPositionState && treasureState == other.treasureState;
	}

	@Override
	public String toString() {
		return "FullMapNode [x=" + x + ", y=" + y + ", terrain=" + terrain + ", fortState=" + fortState
				+ ", playerPositionState=" + playerPositionState + ", treasureState=" + treasureState + "]";
	}
}
