/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase.messagesfromclient;

import java.util.ArrayList;
import java.util.Collection;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PlayerHalfMap {

	private String uniquePlayerID;
	@XmlElement(name = "mapNode")
	private Collection<PlayerHalfMapNode> mapNodes = new ArrayList<>();

	public PlayerHalfMap() {
	}

	public PlayerHalfMap(String uniquePlayerID, Collection<PlayerHalfMapNode> mapNodes) {
		this.uniquePlayerID = uniquePlayerID;
		this.mapNodes = new ArrayList<>(mapNodes);
	}

	public String getUniquePlayerID() {
		return uniquePlayerID;
	}

	public Collection<PlayerHalfMapNode> getMapNodes() {
		return mapNodes;
	}
}
