/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase.messagesfromclient;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class PlayerHalfMapNode {

	private int x;
	private int y;
	private boolean fortPresent;
	private ETerrain terrain;

	public PlayerHalfMapNode() {
	}

	public PlayerHalfMapNode(int x, int y, boolean fortPresent, ETerrain terrain) {
		this.x = x;
		this.y = y;
		this.fortPresent = fortPresent;
		this.terrain = terrain;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isFortPresent() {
		return fortPresent;
	}

	public ETerrain getTerrain() {
		return terrain;
	}

	@Override
	public int hashCode() {
		return Objects.hash(x, y, fortPresent, terrain);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		PlayerHalfMapNode other = (PlayerHalfMapNode) obj;
		return x == other.x && y == other.y && fortPresent == other.fortPresent && terrain == other.terrain;
	}

	@Override
	public String toString() {
		return "PlayerHalfMapNode [x=" + x + ", y=" + y + ", fortPresent=" + fortPresent + ", terrain=" + terrain + "]";
	}
}
