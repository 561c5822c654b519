/*
 * Helpers for network tests that query a server through ServerAccess:
 * checkIfPlayerCanPerformAction fetches a game state and reports whether one player must act now,
 * throwing on any malformed reply; tryIfPlayerCanSendMap wraps it and turns every failure into
 * false; checkExpectedResponseEnvelopeState asserts the state of any reply envelope.
 */
package verify;

import String.StringUtilsNew;

import data.GameID;
import data.PlayerID;

import java.util.Objects;

import messagesbase.ResponseEnvelope;
import messagesbase.messagesfromclient.ERequestState;
import messagesbase.messagesfromserver.EPlayerGameState;
import messagesbase.messagesfromserver.GameState;
import messagesbase.messagesfromserver.PlayerState;

import network.ServerAccess;

public class VerifyHelper
{
	public static boolean checkIfPlayerCanPerformAction(ServerAccess server, GameID gameID, PlayerID playerID) throws Exception
	{
		// Appended to every error below so a failure names the game and player being checked.
		final String checkingFor = "Testing for Game ID:" + gameID + " and Player ID:" + playerID;
		final ResponseEnvelope<GameState> gameStateRaw = server.requestGameStateRaw(gameID, playerID);
		
		// A null envelope and every state other than Okay are treated the same and abort the
		// check.
		if (gameStateRaw == null || gameStateRaw.getState() == null || gameStateRaw.getState() != ERequestState.Okay)
		{
			throw new Exception("Game State returned by the server was null or the response state was set to a value that indicates an error - this should not be the case here. " + checkingFor);
		}
		final GameState gameState = gameStateRaw.getData()
				.orElseThrow(() -> new Exception("Game State was null when checking if player can perform an action. " + checkingFor));
		if (gameState.getPlayers() == null)
		{
			throw new Exception("Player Collection in Game State was null when checking if player can send map. " + checkingFor);
		}
		if (gameState.getPlayers().isEmpty())
		{
			throw new Exception(
					"Player Collection in Game State was empty (i.e., it did not contain any player object) when checking if player can perform an action. " + checkingFor);
		}
		// A list of one or two players is accepted; only an empty or oversized list throws.
		if (gameState.getPlayers().size() > 2)
		{
			throw new Exception(
					"Player Collection in Game State somehow contained more than two players when checking if player can perform an action. " + checkingFor);
		}
		// Picks the first player whose unique ID equals the requested ID; Objects.equals keeps a
		// null ID from throwing a NullPointerException.
		final PlayerState playerState = gameState.getPlayers().stream()
				.filter(eachPlayer -> Objects.equals(eachPlayer.getUniquePlayerID(), playerID.getID()))
				.findFirst()
				.orElseThrow(() -> new Exception(
						"The player (based on its player ID) for which we requested the game state was not was not found in the returned data, looking for: " + playerID
								.getID() + " when checking if the player can perform an action. " + checkingFor));
		
		if (playerState.getState() == null)
		{
			throw new Exception("Player State in Game State=>Player was null when checking if player can perform an action. " + checkingFor);
		}
		// True only for MustAct; any other non-null player state yields false.
		return playerState.getState() == EPlayerGameState.MustAct;
	}
	
	/**
	 * Returns silently when the state matches; the extra text is joined onto the exception message
	 * to say which request failed.
	 */
	public static void checkExpectedResponseEnvelopeState(ResponseEnvelope<?> envelope, ERequestState expectedState, String... errorText) throws Exception
	{
		if (envelope == null)
		{
			throw new Exception("Response Envelope was null. " + StringUtilsNew.join(errorText));
		}
		if (envelope.getState() != expectedState)
		{
			throw new Exception("Response Envelope contained an unexpected state, expected: " + expectedState + " but got: " + envelope
					.getState() + " instead. " + StringUtilsNew.join(errorText));
		}
	}
	
	public static boolean tryIfPlayerCanSendMap(ServerAccess server, GameID gameID, PlayerID playerID)
	{
		// Starts false, so any exception from the check, including a bad reply, reads as the
		// player not being allowed to act and cannot be told apart from a genuine wait.
		boolean result = false;
		try
		{
			result = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, playerID);
		} catch (Exception e)
		{
		}
		return result;
	}
}
