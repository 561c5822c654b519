/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class UniqueGameIdentifier {

	private String uniqueGameID;

	public UniqueGameIdentifier() {
	}

	public UniqueGameIdentifier(String uniqueGameID) {
		this.uniqueGameID = uniqueGameID;
	}

	public String getUniqueGameID() {
		return uniqueGameID;
	}
}
