/*
 * Checks a server's half-map endpoint: verify hands this class, this instance and the test ids to
 * focus on to ErrorHeadlineSupressor.executeTestMethods and wraps the list of per-check results it
 * returns in a VerificationResult; the private @TestMethod methods, each mapped to an
 * EHalfmap_FineCheckState constant, are the checks. Each check creates its own game, registers two
 * players, sends a valid half map through ServerAccess and throws when the reply differs from what
 * it requires. Every check first prints a headline on standard error. The two
 * ReadableReplyWithOrWithoutState checks carry ExecutionOrder values: 0 for the variant that
 * ignores turn state and 1 for the one that polls it.
 */
package verifynetwork;

import String.StringUtilsNew;

import data.GameID;
import data.PlayerID;

import display.ErrorHeadlineSupressor;
import display.ExecutionOrder;
import display.TestMethod;

import java.util.List;

import messagesbase.ResponseEnvelope;
import messagesbase.messagesfromclient.ERequestState;

import network.ServerAccess;

import state.EHalfmap_FineCheckState;

import testresult.TestResult;

import verify.VerifyHelper;

public class VerifySendMap
{
	
	/**
	 * The only shared state; every check creates a new game on it, so checks do not depend on each
	 * other's games.
	 */
	private final ServerAccess server;
	
	public VerifySendMap(ServerAccess server)
	{
		this.server = server;
	}
	
	/**
	 * testIdsToFocusOn is passed through unchanged; which checks it selects is decided by
	 * ErrorHeadlineSupressor.
	 */
	public VerificationResult<EHalfmap_FineCheckState> verify(List<Integer> testIdsToFocusOn)
	{
		final List<TestResult<EHalfmap_FineCheckState>> fine = ErrorHeadlineSupressor.executeTestMethods(getClass(), this, testIdsToFocusOn);
		return new VerificationResult<>(fine);
	}
	
	/**
	 * Prints a blank line and then the check's name to standard error so the errors that follow
	 * can be attributed; the cast assumes ErrorHeadlineSupressor returns an
	 * EHalfmap_FineCheckState constant.
	 */
	private void reportErrorsHeadline()
	{
		final EHalfmap_FineCheckState state = (EHalfmap_FineCheckState) ErrorHeadlineSupressor
				.getTestMethodFromAnnotation(this, 1);
		System.err.println("");
		System.err.println("The following errors are reported for MAP and test: " + state);
	}
	
	@TestMethod(relevantTypeClass = EHalfmap_FineCheckState.class,//
			mapType = EHalfmap_FineCheckState.EndpointAvailable)
	private void checkEndpoint() throws Exception
	{
		reportErrorsHeadline();
		final GameID gameID = server.createNewGame();
		final PlayerID playerIDOne = server.registerPlayer(gameID);
		// The second player is registered so the game is full before the map is sent; its ID is
		// not needed.
		server.registerPlayer(gameID);
		
		final ResponseEnvelope envelope = server.sendValidHalfMapRaw(gameID, playerIDOne);
		
		// Only a missing reply fails here; a reply with state Error still counts as the endpoint
		// existing.
		if (envelope == null)
		{
			throw new Exception("Endpoint seems not to be available for send map: " + StringUtilsNew.toString(envelope, "null"));
		}
	}
	
	@TestMethod(relevantTypeClass = EHalfmap_FineCheckState.class,//
			mapType = EHalfmap_FineCheckState.GameIDUsed)
	private void checkGameIDUsage() throws Exception
	{
		reportErrorsHeadline();
		final GameID gameID = server.createNewGame();
		final PlayerID playerIDOne = server.registerPlayer(gameID);
		server.registerPlayer(gameID);
		// A freshly constructed GameID that the server never issued, paired with a real player ID,
		// so only the game ID is wrong.
		final GameID fakeID = new GameID();
		final ResponseEnvelope envelopeFakeGameID = server.sendValidHalfMapRaw(fakeID, playerIDOne);
		
		// Passes only when a reply arrives and its state is Error; a null reply fails too.
		if (envelopeFakeGameID == null || envelopeFakeGameID.getState() != ERequestState.Error)
		{
			throw new Exception("Game id handling seems not to be implemented for send map (detection of invalid game ids, used fake ID: " + fakeID + "), the server should send back an error, but got state: " + StringUtilsNew
					.toString(envelopeFakeGameID, "null"));
		}
	}
	
	@TestMethod(relevantTypeClass = EHalfmap_FineCheckState.class,//
			mapType = EHalfmap_FineCheckState.PlayerIDUsed)
	private void checkPlayerIDUsage() throws Exception
	{
		reportErrorsHeadline();
		final GameID gameID = server.createNewGame();
		// A freshly constructed PlayerID that was never registered; both real players are still
		// registered so that only the player ID is at fault.
		final PlayerID playerIDFake = new PlayerID();
		server.registerPlayer(gameID);
		server.registerPlayer(gameID);
		final ResponseEnvelope responseWrongPlayerID = server.sendValidHalfMapRaw(gameID, playerIDFake);
		
		if (responseWrongPlayerID == null || responseWrongPlayerID.getState() != ERequestState.Error)
		{
			throw new Exception("Player ID handling (detection of invalid player ids, used fake ID:" + playerIDFake + ") seems not to be implemented for send map, the server should send back an error, but got state: " + StringUtilsNew
					.toString(responseWrongPlayerID, "null"));
		}
	}
	
	/**
	 * Polls each player's state before sending, so a server that enforces turns is tested in the
	 * order it dictates.
	 */
	@ExecutionOrder(order = 1)
	@TestMethod(relevantTypeClass = EHalfmap_FineCheckState.class,//
			mapType = EHalfmap_FineCheckState.ReadableReplyWithOrWithoutState)
	private void checkReadableReplyWithState() throws Exception
	{
		reportErrorsHeadline();
		try
		{
			final GameID gameID = server.createNewGame();
			final PlayerID playerIDOne = server.registerPlayer(gameID);
			final PlayerID playerIDTwo = server.registerPlayer(gameID);
			boolean playerOneDidSendMap = false;
			boolean playerTwoDidSendMap = false;
			String tryingToSendMapState = "";
			
			// The loop runs from 0 to this value inclusive, giving ten polling rounds.
			final int maxTestRunsCount = 9;
			
			// At most one map is sent per round, and player one is preferred when both may act.
			// Example: round 0 finds player one MustAct and sends its map, round 1 finds player
			// two MustAct and sends, round 2 reaches the break. A round in which neither may send
			// and not both have sent just polls again.
			for (int i = 0; i <= maxTestRunsCount; i++)
			{
				// These calls throw on a malformed state reply, which ends the loop at once and,
				// through the catch below, fails the check.
				final boolean playerOneCanSendMap = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, playerIDOne);
				final boolean playerTwoCanSendMap = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, playerIDTwo);
				
				// Collected only for the failure message at the end, one line per round.
				tryingToSendMapState += " Try " + i + " (to " + maxTestRunsCount + ") times to send half maps for both players by first asking with player should send one, based on the server the player one should act: " + playerOneCanSendMap + " and the player two should act: " + playerTwoCanSendMap + " (if false than this player was not allowed by the server to send a half map based on the state message) checking for " + gameID + " and players " + playerIDOne + " and " + playerIDTwo + System
						.lineSeparator();
				
				if (playerOneCanSendMap && !playerOneDidSendMap)
				{
					// Set before the request, but a reply other than Okay throws, so once the loop
					// ends normally a true flag means the send succeeded.
					playerOneDidSendMap = true;
					ResponseEnvelope<?> envelopeOne = server.sendValidHalfMapRaw(gameID, playerIDOne);
					if (envelopeOne == null || envelopeOne.getState() != ERequestState.Okay)
					{
						throw new Exception(
								"Verdict: reply from server after send map for player one was not correct (with state handling, note: we also check without state - which one you support is not important)." + "This checks that after sending a half map the server the server " + "replies a) with a understandable answer and b) that the reponse state was set to Okay." + " Hence, eather a) or b) was not the case. " + "Server response send map: " + StringUtilsNew
										.toString(envelopeOne, "null") + " For game:" + gameID);
					}
				} else if (playerTwoCanSendMap && !playerTwoDidSendMap)
				{
					playerTwoDidSendMap = true;
					ResponseEnvelope<?> envelopeTwo = server.sendValidHalfMapRaw(gameID, playerIDTwo);
					if (envelopeTwo == null || envelopeTwo.getState() != ERequestState.Okay)
					{
						throw new Exception(
								"Verdict: reply from server after send map for player two was not correct (with state handling, note: we also check without state - which one you support is not important)" + "This checks that after sending a half map the server the server " + "replies a) with a understandable answer and b) that the reponse state was set to Okay." + " Hence, eather a) or b) was not the case. " + "Server response send map: " + StringUtilsNew
										.toString(envelopeTwo, "null") + " For game:" + gameID);
					}
				} else if (playerOneDidSendMap && playerTwoDidSendMap)
				{
					break; // everything succeeded, go on...
				}
			}
			// Reached when ten rounds pass without both players being allowed to send, for
			// instance if the server keeps one player waiting.
			if (!playerOneDidSendMap || !playerTwoDidSendMap)
			{
				throw new Exception(tryingToSendMapState + "Somehow not each player could send a map (with state): " + "player one could send map correctly:" + playerOneDidSendMap + " player two could send map correctly:" + playerTwoDidSendMap + " " + "This error message indicates that either when player one tried to send a half map or " + "that player two did try to send a half map the server did reply with an error or an unreadable answer (e.g. a wrong network messages) or that during multiple state request the players were not allowed to send half maps (State of player was ShouldWait)." + " False = for this player something went wrong. For game:" + gameID);
			}
		} catch (Exception e)
		{
			// Prints a hint about combining state and map handling, then rethrows the original
			// exception so the check still fails.
			System.err.println(
					"Something went wrong when trying to send a map to the server in combination with the checks of the states to see " + "which player is allowed to send map data." + " Note we also check without state (state support is optional) - so if this error is reported something seems to have " + "failed in the combiniation of state and map handling. For " + EHalfmap_FineCheckState.ReadableReplyWithOrWithoutState.name() + " it must " + "either work with correct state handling from the server or without - but an error reported here is an indication that something " + "with your state handling is flawed.");
			throw e;
		}
	}
	
	/**
	 * Has the lower ExecutionOrder value and sends both maps without asking for state, so a server
	 * that has not implemented the state endpoint can still pass.
	 */
	@ExecutionOrder(order = 0)
	@TestMethod(relevantTypeClass = EHalfmap_FineCheckState.class,//
			mapType = EHalfmap_FineCheckState.ReadableReplyWithOrWithoutState)
	private void checkReadableReplyWithoutState() throws Exception
	{
		reportErrorsHeadline();
		try
		{
			final GameID gameID = server.createNewGame();
			final PlayerID playerIDOne = server.registerPlayer(gameID);
			final PlayerID playerIDTwo = server.registerPlayer(gameID);
			
			final ResponseEnvelope<?> envelopeOne = server.sendValidHalfMapRaw(gameID, playerIDOne);
			// Both maps are sent before either reply is checked, so player two's map reaches the
			// server even when player one's send failed; player one's failure is reported first.
			final ResponseEnvelope<?> envelopeTwo = server.sendValidHalfMapRaw(gameID, playerIDTwo);
			
			if (envelopeOne == null || envelopeOne.getState() != ERequestState.Okay)
			{
				throw new Exception(
						"Tried to send a half map to the server - failed for player one: seems not to be available for send map (without state handling, " + "note: we also check with state - which one you support is not important). Basically we simply send a half map to the server for " + "a player one without respecting the state during this basic test (so that you could get this feature implemented without supporting " + "the state endpoint). " + "Game: " + gameID + " and players: " + playerIDOne + playerIDTwo + " Server response envelope: " + StringUtilsNew
								.toString(envelopeOne, "null"));
			}
			
			if (envelopeTwo == null || envelopeTwo.getState() != ERequestState.Okay)
			{
				throw new Exception(
						"Tried to send a half map to the server - failed for player two: seems not to be available for send map (without state handling, " + "note: we also check with state - which one you support is not important). Basically we simply send a half map to the server for " + "a player one without respecting the state during this basic test (so that you could get this feature implemented without supporting " + "the state endpoint). " + "Game: " + gameID + " and players: " + playerIDOne + playerIDTwo + " Server response envelope: " + StringUtilsNew
								.toString(envelopeTwo, "null"));
			}
		} catch (Exception e)
		{
			// Same pattern as the state variant: print guidance, then rethrow.
			System.err.println("Note we also check with state (state support is optional at this point), so basically this check tests only that " + "after sending a map to the server we get a response envelope back with state = Okay for both map halves. " + "For " + EHalfmap_FineCheckState.ReadableReplyWithOrWithoutState.name() + " it must " + "either work with correct state handling from the server OR without. " + " Thus if your server has already implementet states and turn based interacts this error can likely be ignored, " + "check if " + EHalfmap_FineCheckState.ReadableReplyWithOrWithoutState.name() + " is marked as successful to " + "determine if this is the case.");
			throw e;
		}
	}
}
