/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase.messagesfromclient;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PlayerMove {

	private String uniquePlayerID;
	private EMove move;

	public PlayerMove() {
	}

	public static PlayerMove of(String uniquePlayerID, EMove move) {
		PlayerMove result = new PlayerMove();
		result.uniquePlayerID = uniquePlayerID;
		result.move = move;
		return result;
	}

	public String getUniquePlayerID() {
		return uniquePlayerID;
	}
}
