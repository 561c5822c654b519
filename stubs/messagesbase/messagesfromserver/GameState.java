/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase.messagesfromserver;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * One player's view of a game. The map is never null: it stays empty while no map is known.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class GameState {

	private String gameStateId;
	private FullMap map = new FullMap();
	@XmlElement(name = "player")
	private Collection<PlayerState> players = new ArrayList<>();

	public GameState() {
	}

	public GameState(String gameStateId, FullMap map, Collection<PlayerState> players) {
		this.gameStateId = gameStateId;
		this.map = map;
		this.players = new ArrayList<>(players);
	}

	public FullMap getMap() {
		return map;
	}

	public Collection<PlayerState> getPlayers() {
		return players;
	}

	public String getGameStateId() {
		return gameStateId;
	}

	@Override
	public String toString() {
		return "GameState [gameStateId=" + gameStateId + ", players=" + players + "]";
	}
}
