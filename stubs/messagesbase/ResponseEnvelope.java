/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase;

import java.util.Optional;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

import messagesbase.messagesfromclient.ERequestState;
import messagesbase.messagesfromserver.GameState;

/**
 * The reply to a request: its state, an error's name and message, or the data. The data is read
 * back as the class of its own root element, so a raw ResponseEnvelope.class gives it typed.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso({ GameState.class, UniquePlayerIdentifier.class })
public class ResponseEnvelope<T> {

	private ERequestState state;
	private String exceptionName;
	private String exceptionMessage;
	@XmlAnyElement(lax = true)
	private Object data;

	public ResponseEnvelope() {
	}

	/**
	 * An Okay reply, with or without data.
	 */
	public ResponseEnvelope(T data) {
		this.state = ERequestState.Okay;
		this.data = data;
	}

	/**
	 * An Error reply.
	 */
	public ResponseEnvelope(String exceptionName, String exceptionMessage) {
		this.state = ERequestState.Error;
		this.exceptionName = exceptionName;
		this.exceptionMessage = exceptionMessage;
	}

	public ERequestState getState() {
		return state;
	}

	@SuppressWarnings("unchecked")
	public Optional<T> getData() {
		return Optional.ofNullable((T) data);
	}

	public String getExceptionName() {
		return exceptionName;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	@Override
	public String toString() {
		return "ResponseEnvelope [state=" + state + ", exceptionName=" + exceptionName + ", exceptionMessage="
				+ exceptionMessage + ", data=" + data + "]";
	}
}
