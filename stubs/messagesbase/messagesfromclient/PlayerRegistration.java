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
public class PlayerRegistration {

	private String studentFirstName;
	private String studentLastName;
	private String studentUAccount;

	public PlayerRegistration() {
	}

	public PlayerRegistration(String studentFirstName, String studentLastName, String studentUAccount) {
		this.studentFirstName = studentFirstName;
		this.studentLastName = studentLastName;
		this.studentUAccount = studentUAccount;
	}

	public String getStudentFirstName() {
		return studentFirstName;
	}

	public String getStudentLastName() {
		return studentLastName;
	}

	public String getStudentUAccount() {
		return studentUAccount;
	}
}
