package data;

import java.util.List;

import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.GameState;

/**
 * What a game brought to the end of the half map exchange gives: the state read afterwards, the
 * extra states read right after it, a text naming the state and game, and both sent half maps.
 */
public class FinishTillMapExchangeResultData {

	/**
	 * The fields are final, but the lists are stored as passed and can still be changed through
	 * them.
	 */
	public final GameState gameState;
	/**
	 * Not copied, so the caller's later changes to this list are visible here.
	 */
	public final List<GameState> additionalGameStates;
	public final String genericStateMessage;
	public final List<PlayerHalfMapNode> firstHalfMapSent;
	public final List<PlayerHalfMapNode> secondHalfMapSent;

	public FinishTillMapExchangeResultData(GameState gameState, List<GameState> additionalGameStates, String genericStateMessage,
			List<PlayerHalfMapNode> firstHalfMapSent, List<PlayerHalfMapNode> secondHalfMapSent) {
		this.gameState = gameState;
		this.additionalGameStates = additionalGameStates;
		this.genericStateMessage = genericStateMessage;
		this.firstHalfMapSent = firstHalfMapSent;
		this.secondHalfMapSent = secondHalfMapSent;
	}
}
