package data;

import java.util.Objects;
import java.util.UUID;

import messagesbase.UniqueGameIdentifier;

/**
 * A game ID as the client uses it; equal when the ID strings are equal.
 */
public class GameID {

	private final String id;

	/**
	 * A fresh random ID that no server issued, used as a fake game ID.
	 */
	public GameID() {
		// A random UUID practically never matches an issued ID, so checks can use it as an unknown
		// game.
		this.id = UUID.randomUUID().toString();
	}

	public GameID(UniqueGameIdentifier gameIdentifier) {
		this.id = gameIdentifier.getUniqueGameID();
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
		// Equal only when the ID strings match; the object instances do not matter.
		return obj instanceof GameID && Objects.equals(id, ((GameID) obj).id);
	}

	@Override
	public String toString() {
		return id;
	}
}
