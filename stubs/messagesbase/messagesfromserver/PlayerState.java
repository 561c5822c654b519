/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase.messagesfromserver;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class PlayerState {

	private String uniquePlayerID;
	private EPlayerGameState state;
	private String firstName;
	private String lastName;
	private String uAccount;

	public PlayerState() {
	}

	public PlayerState(String uniquePlayerID, EPlayerGameState state, String firstName, String lastName,
			String uAccount) {
		this.uniquePlayerID = uniquePlayerID;
		this.state = state;
		this.firstName = firstName;
		this.lastName = lastName;
		this.uAccount = uAccount;
	}

	public String getUniquePlayerID() {
		return uniquePlayerID;
	}

	public EPlayerGameState getState() {
		return state;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getUAccount() {
		return uAccount;
	}

	@Override
	public String toString() {
		return "PlayerState [uniquePlayerID=" + uniquePlayerID + ", state=" + state + ", firstName=" + firstName
				+ ", lastName=" + lastName + ", uAccount=" + uAccount + "]";
	}
}
