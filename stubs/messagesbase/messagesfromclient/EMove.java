/*
 * Stand-in for the game's message library (package messagesbase), which this project does not own
 * and no registry serves: written from the project's own calls, exchanged as XML through JAXB.
 */
package messagesbase.messagesfromclient;

public enum EMove {
	Up, Down, Left, Right
}
