package data;

import java.util.Objects;

import messagesbase.UniquePlayerIdentifier;

/**
 * A player ID as the client uses it; equal when the ID strings are equal.
 */
public class PlayerID {

	private final String id;

	/**
	 * A fresh random ID that no server issued, used as a fake player ID.
	 */
	public PlayerID() {
		// Built through UniquePlayerIdentifier.random() rather than a UUID, as GameID does.
		this(UniquePlayerIdentifier.random());
	}

	public PlayerID(UniquePlayerIdentifier playerIdentifier) {
		this.id = playerIdentifier.getUniquePlayerID();
	}

	public String getID() {
		return id;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(id);
	}

	@Override
	public boolean equals(Object obj) {
		// Two null IDs are equal through Objects.equals, and hashCode gives 0 for them.
		return obj instanceof PlayerID && Objects.equals(id, ((PlayerID) obj).id);
	}

	@Override
	public String toString() {
		return id;
	}
}
