/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase;

import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class UniquePlayerIdentifier {

	private String uniquePlayerID;

	public UniquePlayerIdentifier() {
	}

	private UniquePlayerIdentifier(String uniquePlayerID) {
		this.uniquePlayerID = uniquePlayerID;
	}

	/**
	 * A fresh identifier that no server issued.
	 */
	public static UniquePlayerIdentifier random() {
		return new UniquePlayerIdentifier(UUID.randomUUID().toString());
	}

	public String getUniquePlayerID() {
		return uniquePlayerID;
	}
}
