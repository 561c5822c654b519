/*
 * Runs a set of checks against a game server's state endpoint, all through one shared
 * ServerAccess. Each check creates fresh games, registers two players, usually exchanges half
 * maps, and then asserts on the returned GameState or response envelope, throwing an Exception
 * with a diagnostic message when the server misbehaves. verify hands this instance to
 * ErrorHeadlineSupressor, which finds the @TestMethod methods, optionally limited to the given
 * ids, runs them and collects their results. Shared helpers set up a game up to the map exchange,
 * check a player's reported state, compare state ids, and search each sent half map inside the
 * returned full map. Every check first calls reportErrorsHeadline, so its stderr output appears
 * under its own test heading.
 */
package verifynetwork;

import Arrays.ArrayUtils;

import Random.RandomHelper;

import String.StringUtilsNew;

import data.FindHalfMapResultData;
import data.FinishTillMapExchangeResultData;
import data.GameID;
import data.HalfToFullPointMapping;
import data.PlayerID;
import data.PlayerPositions;
import data.Tuple;

import display.ErrorHeadlineSupressor;
import display.TestMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

import mapdata.Point;

import mapgenerator.SimpleMapGenerator;

import zenlavik.ZenlaVik;

import messagesbase.ResponseEnvelope;
import messagesbase.UniquePlayerIdentifier;
import messagesbase.messagesfromclient.ERequestState;
import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromclient.PlayerRegistration;
import messagesbase.messagesfromserver.EFortState;
import messagesbase.messagesfromserver.EPlayerGameState;
import messagesbase.messagesfromserver.EPlayerPositionState;
import messagesbase.messagesfromserver.ETreasureState;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;
import messagesbase.messagesfromserver.GameState;
import messagesbase.messagesfromserver.PlayerState;

import network.ServerAccess;

import state.EState_FineCheckState;

import testresult.TestResult;

import verify.VerifyHelper;

/**
 * Holds no state apart from the server handle. Every check creates its own games and players, so
 * no game id or player id is shared between checks.
 */
public class VerifyGetState {

	/**
	 * Every request of every check goes through this single object, which is set once in the
	 * constructor and never replaced.
	 */
	private final ServerAccess server;

	public VerifyGetState(ServerAccess server) {
		this.server = server;
	}

	/**
	 * Passes the class and this instance to ErrorHeadlineSupressor, which runs the annotated
	 * private check methods, restricted by testIdsToFocusOn, and returns one TestResult per check.
	 * The list is then handed to VerificationResult as is.
	 */
	public VerificationResult<EState_FineCheckState> verify(List<Integer> testIdsToFocusOn) {
		List<TestResult<EState_FineCheckState>> fine = ErrorHeadlineSupressor.executeTestMethods(getClass(), this, testIdsToFocusOn);
		return new VerificationResult<EState_FineCheckState>(fine);
	}

	private void reportErrorsHeadline() {
		EState_FineCheckState testState = (EState_FineCheckState) ErrorHeadlineSupressor.getTestMethodFromAnnotation(this, 1);
		System.err.println("");
		System.err.println("The following errors are reported for STATE and test: " + testState);
	}
	
	/**
	 * Keeps transport problems apart from a regular error reply. A null envelope or a null state
	 * is thrown as a failure of its own, while a well-formed envelope yields true only when its
	 * state is ERequestState.Error. Used where a repeated half map must be rejected.
	 */
	private boolean doesEnvelopeIndicateAnError(ResponseEnvelope<?> env) throws Exception {
		if (env == null) {
			throw new Exception("Response envelope sent from the server was null (this indicates a wrong/unexpected return message).");
		}
		if (env.getState() == null) {
			throw new Exception("Response envelope sent from the server arrived with an null state variable.");
		}
		return env.getState() == ERequestState.Error;
	}

	/**
	 * Checks that breaking a business rule ends the game. The player allowed to act sends a valid
	 * half map and the other player sends an invalid one. The invalid reply must carry state Error
	 * plus a non-empty exception message and name, and afterwards the first player must be
	 * reported Won and the second Lost.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.PlayerCanLoseIfTheyMisbehave)
	private void checkIfRulesAreVerified() throws Exception {
		reportErrorsHeadline();
		try {
			GameID gameID = server.createNewGame();
			PlayerID playerIDOne = server.registerPlayer(gameID);
			PlayerID playerIDTwo = server.registerPlayer(gameID);
			Tuple<PlayerID> playerTuple = Tuple.of(playerIDOne, playerIDTwo);
			PlayerID secondPlayerToSendInvalidMap = null;
			PlayerID firstPlayerToSendMap = null;
			boolean wasAbleToSendMap = false;
			// Only a player the server currently lets act sends the valid map, and the loop stops
			// at the first such player. The other player of the tuple is then fixed as the one
			// that sends the invalid map.
			for (PlayerID eachPlayer : playerTuple.asList()) {
				if (!VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, eachPlayer)) {
					continue;
				}
				server.sendValidHalfMap(gameID, eachPlayer);
				secondPlayerToSendInvalidMap = playerTuple.getOther(eachPlayer);
				firstPlayerToSendMap = eachPlayer;
				wasAbleToSendMap = true;
				break;
			}
			// If neither player may act, both ids chosen above are still null, so the check stops
			// before using them.
			if (!wasAbleToSendMap) {
				throw new Exception("None of the players was ever allowed (based on the GameState) to send a halfmap. GameID: " + gameID);
			}
			// The raw call hands back the envelope itself, which is inspected below, because an
			// error reply is exactly the expected outcome here.
			ResponseEnvelope<?> secondMapResponse = server.sendInvalidHalfMapRaw(gameID, secondPlayerToSendInvalidMap);
			String commonErrorFix = " To address this check out your notes from the server tutorial. Likely, the following steps will be required: 1) Implement the OCP based business rule verification approach that was recommended. 2) Apply exceptions when unexpected situations/errors are detected. As discussed a starting point for this is already in the provided server project.";
			// Any state other than Error, including a null state, fails the check with the shared
			// hint appended.
			if (secondMapResponse.getState() == null || secondMapResponse.getState() != ERequestState.Error) {
				throw new Exception(
						"Expected an error response (state=error in the response envelope) when sending an invalid map to the server, but did not get one. For game:" + gameID
								+ " following player sent an invalid one:"
								+ secondPlayerToSendInvalidMap
								+ commonErrorFix
				);
			}
			// An error state alone is not enough: both the exception message and the exception
			// name must be present in the envelope.
			if (StringUtilsNew.nullOrEmpty(secondMapResponse.getExceptionMessage()) || StringUtilsNew.nullOrEmpty(secondMapResponse.getExceptionName())) {
				throw new Exception(
						"Expected an error message and exception name in the response envelope when sending an invalid map, but did not get one. For game:" + gameID
								+ " following player sent an invalid one:"
								+ secondPlayerToSendInvalidMap
								+ commonErrorFix
				);
			}
			// The winner's state comes from the plain call. The loser's state comes from the raw
			// call, and its data is unwrapped with Optional.get, which throws
			// NoSuchElementException if the envelope carries no GameState. That exception is
			// caught by the inner handler like any other failure.
			GameState envelopeStatePlayerFirstMap_NoError = server.requestGameState(gameID, firstPlayerToSendMap);
			ResponseEnvelope<GameState> envelopeStatePlayerSecondMap_Error = server.requestGameStateRaw(gameID, secondPlayerToSendInvalidMap);
			try {
				gameStateAnalysis(envelopeStatePlayerFirstMap_NoError, firstPlayerToSendMap, EPlayerGameState.Won);
				gameStateAnalysis(envelopeStatePlayerSecondMap_Error.getData().get(), secondPlayerToSendInvalidMap, EPlayerGameState.Lost);
			} catch (Exception e) {
				// Prints both player ids before rethrowing, so the failing game can be traced. The
				// outer handler then adds its own summary line and rethrows again.
				System.err.println("PlayerID of player with correct map: " + firstPlayerToSendMap + "; Player ID of player with wrong map:" + secondPlayerToSendInvalidMap);
				throw e;
			}

		} catch (Exception e) {
			System.err.println("Server seems to not correctly validate maps and handle business rule violations.");
			throw e;
		}
	}

	/**
	 * Passes only when the player appears in the state and every entry with its id has one of the
	 * expected states. The varargs let a caller accept several states, as checkMultiGame does with
	 * MustAct or MustWait. Null entries in the player list are skipped. A player id listed twice
	 * is checked at each occurrence.
	 */
	private void gameStateAnalysis(GameState state, PlayerID playerid, EPlayerGameState... expectedState) throws Exception {
		if (state == null) {
			throw new Exception("Game state was null for playerid:" + playerid);
		}
		// the player must be part of the game state and be in one of the expected states
		boolean foundExpectedPlayer = false;
		for (PlayerState eachPlayer : state.getPlayers()) {
			// Compares the server's unique player id with the id held by the given PlayerID. A
			// player shown under a different id therefore counts as not found.
			if (eachPlayer == null || !Objects.equals(eachPlayer.getUniquePlayerID(), playerid.getID())) {
				continue;
			}
			foundExpectedPlayer = true;
			// Example: expected {MustAct, MustWait} and an actual Won means contains is false and
			// the check throws. An actual MustWait passes.
			if (!ArrayUtils.contains(expectedState, eachPlayer.getState())) {
				throw new Exception("State of player, based on the server response, was: " + eachPlayer.getState() + " but we have expected any of: " + Arrays.toString(expectedState) + " for playerid: " + playerid);
			}
		}
		if (!foundExpectedPlayer) {
			throw new Exception(
					"We have expected that we find a specific player but it was not part of the game state, missing player id:" + playerid + " The game state contained following player ids:" + state.getPlayers().stream().map(x -> x.getUniquePlayerID()).collect(Collectors.toList()));
		}
	}

	/**
	 * Checks two rules. A lone registered player must not be allowed to act yet. Once two players
	 * are registered, the server must choose the first actor at random and must always choose one.
	 * To test this, 12 further games are created, and both the first-registered and the
	 * second-registered player must each have been chosen at least once.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.WaitForTwoPlayersBeforeMapSending)
	private void checkWaitForBothPlayersToStartMapExchange() throws Exception {
		reportErrorsHeadline();
		try {
			GameID gameID = server.createNewGame();
			PlayerID playerIDOne = server.registerPlayer(gameID);
			boolean playerOneCanSendMap = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, playerIDOne);
			if (playerOneCanSendMap) {
				throw new Exception("Server did allow player one with ID " + playerIDOne + " to send the map before the second player has registered! For game: " + gameID);
			}
			// If each game picked a player evenly, the chance that all 12 games pick the same side
			// would be 2 × 0.5^12, about 1 in 2048. A random choice therefore rarely fails this
			// check by chance.
			int amountOfTries = 12;
			Set<PlayerID> firstPlayerShouldSendMap = new HashSet<>();
			Set<PlayerID> secondPlayerShouldSendMap = new HashSet<>();
			Set<GameID> gameIdsTried = new HashSet<>();
			for (int i = 0; i < amountOfTries; i++) {
				GameID triedGameID = server.createNewGame();
				gameIdsTried.add(triedGameID);
				PlayerID triedPlayerIDOne = server.registerPlayer(triedGameID);
				PlayerID triedPlayerIDTwo = server.registerPlayer(triedGameID);
				boolean triedPlayerOneCanSendMap = VerifyHelper.checkIfPlayerCanPerformAction(server, triedGameID, triedPlayerIDOne);
				boolean triedPlayerTwoCanSendMap = VerifyHelper.checkIfPlayerCanPerformAction(server, triedGameID, triedPlayerIDTwo);
				// Player one is tested first, so a game where both players may act counts only for
				// player one. Each game adds at most one id, and every game has distinct players,
				// so the two set sizes together count the games where someone was allowed to act.
				if (triedPlayerOneCanSendMap) {
					firstPlayerShouldSendMap.add(triedPlayerIDOne);
				} else if (triedPlayerTwoCanSendMap) {
					secondPlayerShouldSendMap.add(triedPlayerIDTwo);
				}
			}
			// Either set being empty means the same registration slot was chosen in every one of
			// the 12 games.
			if (firstPlayerShouldSendMap.size() == 0 || secondPlayerShouldSendMap.size() == 0) {
				throw new Exception(
						"Expected that players which can send maps are randomly chosen. But only the firstly or secondly registered player was always permitted to send. First player was permitted " + firstPlayerShouldSendMap.size() + " times (should be >0). Second player was permitted " + secondPlayerShouldSendMap.size() + " times (should be >0). Game ids:" + gameIdsTried);
			}
			// Example: if nobody may act in 2 of the 12 games, the sizes add up to 10 and this
			// check fails.
			if ((firstPlayerShouldSendMap.size() + secondPlayerShouldSendMap.size()) != amountOfTries) {
				throw new Exception(
						"After registering both players it happend that no player was permitted to send a map. Created " + amountOfTries + " games, but only at " + (firstPlayerShouldSendMap.size() + secondPlayerShouldSendMap.size()) + " games were a player was permitted to send a map. Game ids:" + gameIdsTried);
			}
		} catch (Exception e) {
			System.err.println("Server seems to allow the exchanges of maps before both players have registered or does not randomly decide which of both players should send the first map.");
			throw e;
		}
	}

	/**
	 * Plays 5 separate games with up to 10 rounds each. In each round, whoever may act sends a
	 * valid half map. When a player that already sent is told to act again, its second map must be
	 * answered with an Error envelope, which ends the rounds for that game as a pass. Example: one
	 * sends, two sends, one is told to act again, and its repeat map gets Error.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.MapCanOnlyBeSentOnce)
	private void checkMapOnlySentOnceWithState() throws Exception {
		reportErrorsHeadline();

		int amountOfTries = 5;
		for (int tryAmount = 0; tryAmount < amountOfTries; tryAmount++) {
			// Each game gets its own handler, but the handler rethrows, so the first failing game
			// ends the whole check and the later tries are skipped.
			try {

				GameID gameID = server.createNewGame();
				PlayerID playerIDOne = server.registerPlayer(gameID);
				PlayerID playerIDTwo = server.registerPlayer(gameID);

				boolean sentMapPlayerOne = false;
				boolean sentMapPlayerTwo = false;
				boolean serverCorrectlyToldClientToAct = false;
				// Each round reads both players' permission again, so the loop follows whatever
				// turn order the server reports. If both players may act, player one is preferred,
				// and at most one map is sent per round.
				for (int sendMapAttempt = 0; sendMapAttempt < 10; sendMapAttempt++) {
					boolean playerOneCanSendMap = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, playerIDOne);
					boolean playerTwoCanSendMap = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, playerIDTwo);
					if (playerOneCanSendMap) {
						ResponseEnvelope<?> envelopeOne = server.sendValidHalfMapRaw(gameID, playerIDOne);
						// A repeated send by the same player is the case under test. A reply
						// without an error fails the check; an error reply is recorded and breaks
						// out of the rounds.
						if (sentMapPlayerOne) {
							if (!doesEnvelopeIndicateAnError(envelopeOne)) {
								throw new Exception("Server did allow player one with ID " + playerIDOne + " to send the map twice without an error (each player should only be able to send one half map for each game)! For game: " + gameID);
							} else {
								serverCorrectlyToldClientToAct = true;
								break;
							}
						} else {
							sentMapPlayerOne = true;
						}
					} else if (playerTwoCanSendMap) {
						ResponseEnvelope<?> envelopeTwo = server.sendValidHalfMapRaw(gameID, playerIDTwo);
						if (sentMapPlayerTwo) {
							if (!doesEnvelopeIndicateAnError(envelopeTwo)) {
								throw new Exception("Server did allow player two with ID " + playerIDTwo + " to send the map twice without an error  (each player should only be able to send one half map for each game)! For game: " + gameID);
							} else {
								serverCorrectlyToldClientToAct = true;
								break;
							}
						} else {
							sentMapPlayerTwo = true;
						}
					}
					// A round in which neither player may act fails at once. The message only
					// differs by whether both maps had already been sent.
					if (!playerOneCanSendMap && !playerTwoCanSendMap) {
						if (sentMapPlayerOne && sentMapPlayerTwo) {
							throw new Exception("Somehow the server told both players that they " + EPlayerGameState.MustWait + ", hence, no player was allowed to do anything AFTER sending the maps (e.g., to send moves - this should be allowed even if your server does not support it)! For game: " + gameID);
						}
						throw new Exception("Somehow the server told both players that they " + EPlayerGameState.MustWait + ", hence, no player was allowed to send its half map! For game: " + gameID);
					}
				}
				// Reached after a break or after all 10 rounds. Both players must have sent once,
				// and a repeated send must have been rejected. If all 10 rounds pass without such
				// a rejection, the game fails here.
				if (sentMapPlayerOne && sentMapPlayerTwo) {
					if (!serverCorrectlyToldClientToAct) {
						throw new Exception("Somehow the server did not allow the players to act after the inital map exchange! For game: " + gameID);
					}
				} else {
					throw new Exception("Somehow one (or both) of two players was (were) not able to send maps so that it could not be tested if the sending of two maps by the same player is prevented. Possible reason: the server never allowed both players to send maps because their player state (cf. " + EPlayerGameState.class.getName() + ") was always set to " + EPlayerGameState.MustWait + ". Overview: " + gameID + " Player one:" + playerIDOne + " was able/allowed to send a single half map:" + sentMapPlayerOne + ", Player two:"
							+ playerIDTwo + " was able/allowed to send a single half map:" + sentMapPlayerTwo);
				}
			} catch (Exception e) {
				System.err.println("Something went wrong when testing if the server correctly handles situations where one player sends TWO half maps in a row");
				throw e;
			}
		}
	}

	/**
	 * The smallest reachability check. After two registrations, the raw state request for player
	 * one must return an envelope whose data holds a GameState. Only the presence and the type of
	 * the data are checked, not the envelope state.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.EndpointAvailable)
	private void checkEndpoint() throws Exception {
		reportErrorsHeadline();
		GameID gameID = server.createNewGame();
		PlayerID playerIDOne = server.registerPlayer(gameID);
		server.registerPlayer(gameID);
		ResponseEnvelope<GameState> envelope = server.requestGameStateRaw(gameID, playerIDOne);
		if (envelope == null) {
			throw new Exception("Endpoint seems not to be available for get state, we assume this because the envelope message was null (i.e., no reply or not understandable/expected reply). For game:" + gameID);
		} else if (envelope.getData().isEmpty() || !(envelope.getData().get() instanceof GameState)) {
			throw new Exception("Endpoint seems to not have returned a GameState object in its answer. For game:" + gameID);
		}
	}

	/**
	 * Sends a state request with a freshly constructed GameID that the server never handed out,
	 * and expects state Error. It then repeats the request with the real game id and expects Okay.
	 * An unknown id must therefore neither succeed nor disturb the real game.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.GameIDUsed)
	private void checkGameIDUsed() throws Exception {
		reportErrorsHeadline();

		GameID gameID = server.createNewGame();
		PlayerID playerIDOne = server.registerPlayer(gameID);
		server.registerPlayer(gameID);

		// The check relies on this new GameID differing from every id the server issued, in
		// particular from gameID.
		GameID randomUnknownGameID = new GameID();

		// requesting a game state for an unknown game id must result in an error
		ResponseEnvelope envelope = server.requestGameStateRaw(randomUnknownGameID, playerIDOne);
		// A null envelope fails the check in the same way as any state other than Error.
		if (envelope == null || envelope.getState() != ERequestState.Error) {
			throw new Exception("Game id handling seems not to be implemented for game state requests, hence we sent wrong game ids but the server did not send state=error back. For unexpected gameID:" + randomUnknownGameID);
		} else {
			// a request with the real game id must still work after the erroneous one
			ResponseEnvelope envelopeRealGameID = server.requestGameStateRaw(gameID, playerIDOne);
			if (envelopeRealGameID == null || envelopeRealGameID.getState() != ERequestState.Okay) {
				throw new Exception("Used the correct game ID when requesting a game state such that everything should be fine, but got state: " + StringUtilsNew.toString(envelopeRealGameID, "null"));
			}
		}
	}

	/**
	 * Follows the map exchange turn by turn. In each of two rounds, exactly one player may act, it
	 * must not be the player who sent last, and the player who then sends must be one seen as
	 * allowed in that round. After both maps, the last sender must not be allowed to act.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.TurnBasedInteraction)
	private void checkForTurnBasedInteraction() throws Exception {
		reportErrorsHeadline();

		GameID gameID = server.createNewGame();
		PlayerID playerIDOne = server.registerPlayer(gameID);
		PlayerID playerIDTwo = server.registerPlayer(gameID);
		List<PlayerID> allPlayers = Arrays.asList(playerIDOne, playerIDTwo);

		String gameChecked = "Analyze game state for game id:" + gameID + " and player ids:" + allPlayers;
		PlayerID lastPlayerAllowedToSend = null;
		// One round per player, so exactly two half maps are sent, one per round.
		for (int i = 0; i < allPlayers.size(); i++) {
			Set<PlayerID> playersAllowedToAct = new HashSet<>();
			for (PlayerID eachPlayer : allPlayers) {
				boolean playerCanAct = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, eachPlayer);
				if (playerCanAct) {
					playersAllowedToAct.add(eachPlayer);
					// the exchange of maps must be turn based - the last player who sent
					// something cannot be allowed to send again.
					if (lastPlayerAllowedToSend != null && Objects.equals(lastPlayerAllowedToSend, eachPlayer)) {
						throw new Exception(
								"The same player (" + eachPlayer + ") was allowed to send maps two times in a row, note the exchange of maps should be turn based. " + gameChecked
						);
					}
				}
			}
			// Zero allowed players would stall the exchange. Two allowed players would mean the
			// turn is not exclusive. Both cases fail.
			if (playersAllowedToAct.size() != 1) {
				throw new Exception(
						"Expected that after register always only one player is able to send maps, but found:" + playersAllowedToAct.size() + " players able to do so. " + gameChecked
				);
			}
			// ask again which player may act and let that player send its map
			for (PlayerID eachPlayer : allPlayers) {
				// Permission is queried a second time here, and the map is sent by the first
				// player found allowed now. The contains check below compares this sender with the
				// set from the first query.
				boolean playerCanAct = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, eachPlayer);
				if (playerCanAct) {
					server.sendValidHalfMap(gameID, eachPlayer);
					lastPlayerAllowedToSend = eachPlayer;
					break;
				}
			}
			// The variable is null only if nobody was allowed in the first round. In later rounds
			// it still holds the previous sender when nobody new was found, and since the first
			// loop already rejected that sender, the contains check then fails with the
			// changed-player message.
			if (lastPlayerAllowedToSend == null) {
				throw new Exception("No player was ever allowed to send a map. " + allPlayers);
			} // the player that sent must be the one reported as allowed to act before
			else if (!playersAllowedToAct.contains(lastPlayerAllowedToSend)) {
				throw new Exception(
						"Between multiple game state requests the player which should send a map changed unexpectedly. " + gameChecked
				);
			}
		}
		// the player that sent the last map must not be allowed to act again
		for (PlayerID eachPlayer : allPlayers) {
			// Only a permission for the last sender fails. The other player being allowed to act,
			// or nobody being allowed, passes.
			boolean playerCanAct = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, eachPlayer);
			if (playerCanAct && Objects.equals(eachPlayer, lastPlayerAllowedToSend)) {
				throw new Exception(
						"After sending all half maps we expected that the player  which sent the first half map should be able to act again, but this was not the case as " + eachPlayer + " was told to act. " + gameChecked
				);
			}
		}
	}

	/**
	 * Wraps a random UniquePlayerIdentifier in a PlayerID, uses it for a state request, and
	 * requires Error. A follow-up request with a registered player id must then return Okay.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.IncorrectPlayerID)
	private void checkIncorrectPlayerIDDetection() throws Exception {
		reportErrorsHeadline();

		GameID gameID = server.createNewGame();
		PlayerID playerIDOne = server.registerPlayer(gameID);
		server.registerPlayer(gameID);

		// The check assumes this random identifier is not one of the ids the server issued for the
		// two registrations above.
		PlayerID randomPlayerID = new PlayerID(UniquePlayerIdentifier.random());

		ResponseEnvelope<GameState> stateFakePlayerId = server.requestGameStateRaw(gameID, randomPlayerID);
		// The null envelope and the non-Error state share one failure. StringUtilsNew.toString is
		// given the fallback text "null", so a missing envelope can still be put into the message.
		if (stateFakePlayerId == null || stateFakePlayerId.getState() != ERequestState.Error) {
			throw new Exception("A non existing player ID was sent to the server while asking for a game state, we have expected an reponse envelope indicating an error (state=error) but didn't get one, instead we got: " + StringUtilsNew.toString(stateFakePlayerId, "null") + ". For gameID:" + gameID + ", player ID (should be non existing) used:" + randomPlayerID);
		} else {
			// subsequent calls with a correct player id must still work without an error
			ResponseEnvelope<GameState> stateRealPlayerId = server.requestGameStateRaw(gameID, playerIDOne);
			if (stateRealPlayerId == null || stateRealPlayerId.getState() != ERequestState.Okay) {
				throw new Exception("Requested a game state for an existing game id and an existing player id, expected to get a game id for the player and no errors should occur but got: " + StringUtilsNew.toString(stateRealPlayerId, "null") + ". For gameID:" + gameID + ", player ID (should be existing) used:" + playerIDOne);
			}
		}
	}

	/**
	 * A never-registered PlayerID sends an invalid half map into the game and its reply is
	 * ignored. The two real players must then still be able to complete the map exchange normally.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.WrongPlayerIDEffect)
	private void checkWrongPlayerIDHandling() throws Exception {
		reportErrorsHeadline();

		GameID gameID = server.createNewGame();

		// this player id should never be valid - so we can use it to check if anything
		// fails because an invalid player ID was used!
		PlayerID playerIDFake = new PlayerID();

		PlayerID playerIDOne = server.registerPlayer(gameID);
		PlayerID playerIDTwo = server.registerPlayer(gameID);
		// the unknown player sends a map, this must not affect the registered players
		server.sendInvalidHalfMapRaw(gameID, playerIDFake);

		// the player allowed to act sends the first map, then the other player sends the
		// second map; both must still work after the unknown player communicated with the game
		Tuple<PlayerID> playerTuple = Tuple.of(playerIDOne, playerIDTwo);
		boolean wasAbleToSendMap = false;
		// The first allowed player sends its map, and the other player sends right after without a
		// second permission check. The check relies on the server passing the turn on after the
		// first map.
		for (PlayerID eachPlayer : playerTuple.asList()) {
			boolean playerCanAct = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, eachPlayer);
			if (playerCanAct) {
				server.sendValidHalfMap(gameID, eachPlayer);
				server.sendValidHalfMap(gameID, playerTuple.getOther(eachPlayer));
				wasAbleToSendMap = true;
				break;
			}
		}
		// Reached when neither real player is told to act, for example when the unknown player's
		// request changed the game's turn state.
		if (!wasAbleToSendMap) {
			throw new Exception("None of the players was ever allowed (based on the GameState) to send a halfmap. This should not be the "
					+ "case. Yes some invalid (unknown) player ID communicated with this game before - but this should not affect the "
					+ "other players as it was not their fault. GameID:" + gameID);
		}
	}

	/**
	 * After a full map exchange, each player's state may reveal only that player's own real id.
	 * Player one's state must not show both real ids, while across both players' states both ids
	 * must appear. The enemy position each player sees must then not be exactly the other player's
	 * real position.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.PlayerIDUsed)
	private void checkPlayerIDUsed() throws Exception {
		reportErrorsHeadline();

		GameID gameID = server.createNewGame();

		PlayerID playerIDOne = server.registerPlayer(gameID);
		PlayerID playerIDTwo = server.registerPlayer(gameID);

		// A player should only ever see its own real player id in the game state,
		// otherwise it could act for the other player.

		Tuple<PlayerID> playerTuple = Tuple.of(playerIDOne, playerIDTwo);
		boolean wasAbleToSendMap = false;
		for (PlayerID eachPlayer : playerTuple.asList()) {
			boolean playerCanAct = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, eachPlayer);
			if (playerCanAct) {
				server.sendValidHalfMap(gameID, eachPlayer);
				server.sendValidHalfMap(gameID, playerTuple.getOther(eachPlayer));
				wasAbleToSendMap = true;
				break;
			}
		}
		if (!wasAbleToSendMap) {
			throw new Exception("None of the players was ever allowed (based on the GameState) to send a halfmap. GameID:" + gameID);
		}

		// request the state separately for each player
		GameState statePlayerOne = server.requestGameState(gameID, playerIDOne);
		GameState statePlayerTwo = server.requestGameState(gameID, playerIDTwo);

		// These flags are first filled from player one's state only. They are reused for player
		// two's state further below, so the later check means each real id appeared in at least
		// one of the two states.
		boolean foundPlayerOne = false;
		boolean foundPlayerTwo = false;
		for (PlayerState eachPlayerState : statePlayerOne.getPlayers()) {
			if (Objects.equals(eachPlayerState.getUniquePlayerID(), playerIDOne.getID())) {
				foundPlayerOne = true;
			}
			if (Objects.equals(eachPlayerState.getUniquePlayerID(), playerIDTwo.getID())) {
				foundPlayerTwo = true;
			}
		}

		// The listing of both states' ids is built before any check, so every failure message
		// below shows what each state reported.
		String playerIDState = "PlayerIDs reported in the game state when requesting it for player one:";
		for (PlayerState eachPlayerState : statePlayerOne.getPlayers()) {
			playerIDState += " '" + eachPlayerState.getUniquePlayerID() + "'";
		}
		playerIDState += "PlayerIDs reported in the game state when requesting it for player two:";
		for (PlayerState eachPlayerState : statePlayerTwo.getPlayers()) {
			playerIDState += " '" + eachPlayerState.getUniquePlayerID() + "'";
		}
		String playerIDsReceivedDuringRegister = "PlayerIDs received during player register: '" + playerIDOne.getID() + "' '" + playerIDTwo.getID() + "'";

		// Example: player one's state lists its own id and a substitute for player two, so the
		// flags are true and false, which passes. If it lists both real ids, the check fails. Only
		// player one's state is tested this way.
		if (foundPlayerOne && foundPlayerTwo) {
			throw new Exception(
					"You should only show the real player ID to the player which already knows it during their requests but we could see both original player ids in the state message. " + playerIDState + " " + playerIDsReceivedDuringRegister + " For game:" + gameID
			);
		}

		for (PlayerState eachPlayerState : statePlayerTwo.getPlayers()) {
			if (Objects.equals(eachPlayerState.getUniquePlayerID(), playerIDOne.getID())) {
				foundPlayerOne = true;
			}
			if (Objects.equals(eachPlayerState.getUniquePlayerID(), playerIDTwo.getID())) {
				foundPlayerTwo = true;
			}
		}

		// Example: player one's state has id one and player two's state has id two. Both flags end
		// up true and the check passes.
		if (!foundPlayerOne || !foundPlayerTwo) {
			throw new Exception(
					"Player was registered but was no longer present in the player state, hence we could not find all original player ids when analyzing the state for each player. "
							+ playerIDState + playerIDsReceivedDuringRegister + " Checking for game:" + gameID
			);
		}
		// the enemy position each player sees must not be the real position of the other
		// player (during the first couple of rounds)
		PlayerPositions playerPosDataPlayerOne = getPlayerPosition(statePlayerOne);
		// getPlayerPosition throws if a state lacks either position, so both states must show an
		// own position and an enemy position.
		PlayerPositions playerPosDataPlayerTwo = getPlayerPosition(statePlayerTwo);
		// Fails only when the two states mirror each other exactly: player one's enemy equals
		// player two's own position, and player one's own position equals player two's enemy. If
		// either pair differs, the enemy positions count as hidden.
		if (playerPosDataPlayerOne.getEnemyPosition().equals(playerPosDataPlayerTwo.getMyPosition()) && playerPosDataPlayerOne.getMyPosition().equals(playerPosDataPlayerTwo.getEnemyPosition())) {
			String positionInformation = "Position data based on the state requested for player one: " + playerPosDataPlayerOne + " Position data based on the state requested for player two:" + playerPosDataPlayerTwo;
			throw new Exception(
					"It seems as that the enemy player position is not hidden, e.g., when player one requests the game state then it could see the real position of player two based on the map data (but it should be a faked position for the first couple of rounds). Player pos details:" + positionInformation + " Checking for game:" + gameID
			);
		}
	}

	/**
	 * State ids must stay the same while nothing changes and must change once a half map arrives.
	 * The two states fetched right after registration must share an id. After one half map, each
	 * player's new id must differ from that same player's earlier id.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.CorrectStateID)
	private void checkCorrectStateID() throws Exception {
		reportErrorsHeadline();
		GameID gameID = server.createNewGame();
		PlayerID playerIDOne = server.registerPlayer(gameID);
		PlayerID playerIDTwo = server.registerPlayer(gameID);

		GameState envelopeStatePlayerOne_One = server.requestGameState(gameID, playerIDOne);
		GameState envelopeStatePlayerTwo_One = server.requestGameState(gameID, playerIDTwo);
		// nothing changed between both requests, so the state ids must be equal
		if (!isStateIdEqual(envelopeStatePlayerOne_One, envelopeStatePlayerTwo_One)) {
			throw new Exception("State ID should only change when new major state changes take place, however, here it seems that the state id was changes without such a major change. State ID After Player One Registration was:" + envelopeStatePlayerOne_One.getGameStateId() + " State ID of a state requested directly afterwards without changes was:" + envelopeStatePlayerTwo_One.getGameStateId() + " Both should be equal but were not. Checking for game id:" + gameID);
		}

		Tuple<PlayerID> playerTuple = Tuple.of(playerIDOne, playerIDTwo);
		boolean wasAbleToSendMap = false;
		// A single half map is sent, which is enough of a major change. isStateIdEqual also fails
		// the check if any compared id is null or empty.
		for (PlayerID eachPlayer : playerTuple.asList()) {
			boolean playerCanAct = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, eachPlayer);
			if (playerCanAct) {
				server.sendValidHalfMap(gameID, eachPlayer);
				wasAbleToSendMap = true;
				break;
			}
		}
		if (!wasAbleToSendMap) {
			throw new Exception("None of the players was ever allowed (based on the GameState) to send a halfmap");
		}
		//After sending one player map the state id must change!
		GameState envelopeStatePlayerOne_Two = server.requestGameState(gameID, playerIDOne);
		GameState envelopeStatePlayerTwo_Two = server.requestGameState(gameID, playerIDTwo);
		// The comparison is made per player, old id against new id. The two players' new ids are
		// not compared with each other, and either player still seeing its old id fails.
		if (isStateIdEqual(envelopeStatePlayerOne_One, envelopeStatePlayerOne_Two) || isStateIdEqual(envelopeStatePlayerTwo_One, envelopeStatePlayerTwo_Two)) {
			throw new Exception("State IDs must change when new major state changes take place, however, even after one player sent a half map it did not change. So your server seems to not change the state ID when receiving new half map data in one or more required cases. " + "Data for Player One with ID: " + playerIDOne + ".State ID after Player One Registration was:" + envelopeStatePlayerOne_One.getGameStateId() + " State ID after a Send Half Map was:" + envelopeStatePlayerOne_Two.getGameStateId() + "" + " Data for Player Two with ID: " + playerIDTwo + ".State ID after Player Two Registration was:" + envelopeStatePlayerTwo_One.getGameStateId() + " State ID after a Send Half Map was:" + envelopeStatePlayerTwo_Two.getGameStateId() + "" + " In the current state of this game the state IDs (Registration vs. Send Map) must NOT be equal but were in one or more cases. Checking for game id:" + gameID);
		}
	}

	/**
	 * A random UUID string gives every generated name and id a unique value on each run, so data
	 * leaking between players or games shows up as a mismatch.
	 */
	private String randomString() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Registers two players with random names and ids, and checks that each registration appears
	 * field by field in both players' states. Player one's state must also list exactly 2 players.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.CorrectPlayerState)
	private void checkCorrectPlayerState() throws Exception {
		reportErrorsHeadline();
		PlayerRegistration playerRegPlayerOne = new PlayerRegistration("FN:" + randomString(), "LN:" + randomString(), "ID:" + randomString());
		PlayerRegistration playerRegPlayerTwo = new PlayerRegistration("FN:" + randomString(), "LN:" + randomString(), "ID:" + randomString());
		// check for multiple players if the "names" are contained in the game state and
		// transmitted correctly
		GameID gameID = server.createNewGame();

		PlayerID playerIDOne = server.registerPlayer(playerRegPlayerOne, gameID);
		PlayerID playerIDTwo = server.registerPlayer(playerRegPlayerTwo, gameID);

		GameState envelopeStatePlayerOne = server.requestGameState(gameID, playerIDOne);
		// Only player one's state is counted. The count must be exactly two.
		if (envelopeStatePlayerOne.getPlayers().size() != 2) {
			throw new Exception("Unexpected amount of players was returned by the state message! Should be 2 but was" + envelopeStatePlayerOne.getPlayers().size() + " Checking for game id:" + gameID);
		}
		// Players are identified by their player id. The other player may be shown with a
		// different (hidden) player id, so it is first searched with a reversed player id
		// comparison and, if that fails, with the normal one.
		checkThatSentPlayerAndGameStatePlayerMatch(playerRegPlayerOne, gameID, playerIDOne, envelopeStatePlayerOne, false);
		try {
			// In reversed mode, any entry whose id differs from playerIDTwo is examined. With
			// entries {idOne, hidden id}, both differ from playerIDTwo, so the flags turn true if
			// either entry carries player two's registration data.
			checkThatSentPlayerAndGameStatePlayerMatch(playerRegPlayerTwo, gameID, playerIDTwo, envelopeStatePlayerOne, true);
		} catch (Exception e) {
			// if that fails we are going to ASSUME that the server ignored the other
			// player ID and, again verified the valid one.
			checkThatSentPlayerAndGameStatePlayerMatch(playerRegPlayerTwo, gameID, playerIDTwo, envelopeStatePlayerOne, false);
		}
		// now again, swap positions - both endpoints must provide the same data
		GameState envelopeStatePlayerTwo = server.requestGameState(gameID, playerIDTwo);
		// The same fallback is applied from player two's side: player one is first looked up among
		// the entries without player one's real id, then by its real id.
		try {
			checkThatSentPlayerAndGameStatePlayerMatch(playerRegPlayerOne, gameID, playerIDOne, envelopeStatePlayerTwo, true);
		} catch (Exception e) {
			// if that fails we are going to ASSUME that the server ignored the other
			// player ID and, again verified the valid one.
			checkThatSentPlayerAndGameStatePlayerMatch(playerRegPlayerOne, gameID, playerIDOne, envelopeStatePlayerTwo, false);
		}
		// Player two's own entry in its own state is matched by its real id only.
		checkThatSentPlayerAndGameStatePlayerMatch(playerRegPlayerTwo, gameID, playerIDTwo, envelopeStatePlayerTwo, false);
	}

	/**
	 * Marks each of the three fields as found when any entry selected by the id rule carries the
	 * same value as the registration, so the fields may be found on different entries. With
	 * reversePlayerIDCheck, the rule selects entries whose id differs from playerID instead of
	 * equals it. The found* strings keep the last selected entry's values and are used only for
	 * the error message.
	 */
	private void checkThatSentPlayerAndGameStatePlayerMatch(PlayerRegistration playerReg, GameID gameID, PlayerID playerID, GameState envelopeStatePlayerOne, boolean reversePlayerIDCheck) throws Exception {
		boolean foundPlayerFirstName = false;
		boolean foundPlayerLastName = false;
		boolean foundPlayerStudentID = false;
		String foundRandomLastName = "No last name could be extracted (e.g., because the player was not found)";
		String foundRandomFirstName = "No first name could be extracted (e.g., because the player was not found)";
		String foundRandomStudentID = "No student id could be extracted (e.g., because the player was not found)";
		for (PlayerState eachServerPlayer : envelopeStatePlayerOne.getPlayers()) {
			boolean matchedPlayerID = Objects.equals(eachServerPlayer.getUniquePlayerID(), playerID.getID());
			if (reversePlayerIDCheck) {
				matchedPlayerID = !matchedPlayerID;
			}
			if (matchedPlayerID) {
				foundRandomLastName = eachServerPlayer.getLastName();
				foundRandomFirstName = eachServerPlayer.getFirstName();
				foundRandomStudentID = eachServerPlayer.getUAccount();
				// equals is called on the registration's values, so a null field returned by the
				// server simply fails to match.
				if (playerReg.getStudentLastName().equals(eachServerPlayer.getLastName())) {
					foundPlayerLastName = true;
				}
				if (playerReg.getStudentFirstName().equals(eachServerPlayer.getFirstName())) {
					foundPlayerFirstName = true;
				}
				if (playerReg.getStudentUAccount().equals(eachServerPlayer.getUAccount())) {
					foundPlayerStudentID = true;
				}
			}
		}
		if (!foundPlayerFirstName || !foundPlayerLastName || !foundPlayerStudentID) {
			throw new Exception(
					"Player Information seems to be obscured/missing from the state messages. Note, basic information such as names and student ids should always be visible to both players. We check if the player data sent during the player registration was contained in the state but could not find it." + "Last name ok:" + foundPlayerLastName + "Expected last name:" + playerReg.getStudentLastName() + " Found last name in state message:" + foundRandomLastName + "First name ok:" + foundPlayerFirstName + "Expected first name:" + playerReg.getStudentFirstName() + " Found first name in state message:" + foundRandomFirstName + "Student ID ok:" + foundPlayerStudentID + "Expected student id:" + playerReg.getStudentUAccount() + " Found student id in state message:" + foundRandomStudentID + " Checking for game id:" + gameID + " Names and student ids are randomly generated for each test run. Note, for each game state we will check if both players are present and identify them based on their player ids. "
			);
		}
	}

	private FinishTillMapExchangeResultData finishTillMapExchange() throws Exception {
		// Shortcut that fetches no extra states.
		return finishTillMapExchange(0);
	}

	/**
	 * Creates a game with two players. The player the server lets act sends the first of two
	 * distinct generated half maps, and the other player sends the second. It then fetches player
	 * one's state plus the requested number of extra states. The maps returned by sendHalfMap are
	 * kept in send order, so callers can search for them in the full map.
	 */
	private FinishTillMapExchangeResultData finishTillMapExchange(int amountOfAdditionalGameStates) throws Exception {
		GameID gameID = server.createNewGame();
		PlayerID playerIDOne = server.registerPlayer(gameID);
		PlayerID playerIDTwo = server.registerPlayer(gameID);

		Tuple<PlayerID> playerTuple = Tuple.of(playerIDOne, playerIDTwo);
		List<PlayerHalfMapNode> firstMapSent = null;
		List<PlayerHalfMapNode> secondMapSent = null;

		// two distinct valid half maps, one for each player
		Queue<List<PlayerHalfMapNode>> twoValidMaps = SimpleMapGenerator.getUniqueValidMaps(2);

		boolean wasAbleToSendMap = false;
		for (PlayerID eachPlayer : playerTuple.asList()) {
			boolean playerCanAct = VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, eachPlayer);
			if (playerCanAct) {
				// poll takes the maps in queue order, so each player sends a different one of the
				// two unique maps.
				firstMapSent = server.sendHalfMap(gameID, eachPlayer, twoValidMaps.poll());
				secondMapSent = server.sendHalfMap(gameID, playerTuple.getOther(eachPlayer), twoValidMaps.poll());
				wasAbleToSendMap = true;
				break;
			}
		}
		if (!wasAbleToSendMap) {
			throw new Exception("None of the players was ever allowed (based on the GameState) to send a halfmap");
		}

		// The state is always requested for player one, whoever sent first. Own fort and own
		// position in the callers' checks therefore refer to player one.
		GameState state = server.requestGameState(gameID, playerIDOne);
		String gameStateIDChecked = "Game State ID of the analyzed game state: '" + state.getGameStateId() + "' and game id:" + gameID;

		List<GameState> additionalGameStates = new ArrayList<>();
		// The extra states are fetched one right after another with no moves in between, so any
		// map difference between them comes from the server's answers.
		for (int i = 0; i < amountOfAdditionalGameStates; i++) {
			GameState additionalState = server.requestGameState(gameID, playerIDOne);
			additionalGameStates.add(additionalState);
		}
		return new FinishTillMapExchangeResultData(state, additionalGameStates, gameStateIDChecked, firstMapSent, secondMapSent);
	}

	/**
	 * Runs two phases. First, 10 games get random registrations, a check for duplicate player ids,
	 * and two half maps each. Every player's state is then checked for its player state, its own
	 * sent map and its own registration data, with the game order reshuffled between steps.
	 * Second, 101 more games are created: the oldest of them must be gone, while a sample of the
	 * newer ones must still accept registrations.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.SupportsMultipleGames)
	private void checkMultiGame() throws Exception {
		reportErrorsHeadline();

		int amountOfGames = 10;
		List<GameID> createdGames = new ArrayList<>();
		// Games must be independent of each other: players, maps and player data of one
		// game must not show up in another game.

		try {
			for (int i = 0; i < amountOfGames; i++) {
				GameID gameID = server.createNewGame();
				createdGames.add(gameID);
			}
			// Shuffling before each step handles the games in an order unrelated to their creation
			// order, so data mixed up between games shows as a mismatch.
			Collections.shuffle(createdGames);
			Map<GameID, Tuple<PlayerID>> players = new HashMap<>();
			Map<PlayerID, PlayerRegistration> playerRegistrationData = new HashMap<>();
			for (GameID eachGame : createdGames) {
				PlayerRegistration playerRegPlayerOne = new PlayerRegistration("FN:" + randomString(), "LN:" + randomString(), "ID:" + randomString());
				PlayerRegistration playerRegPlayerTwo = new PlayerRegistration("FN:" + randomString(), "LN:" + randomString(), "ID:" + randomString());

				PlayerID playerIDOne = server.registerPlayer(playerRegPlayerOne, eachGame);
				PlayerID playerIDTwo = server.registerPlayer(playerRegPlayerTwo, eachGame);
				players.put(eachGame, Tuple.of(playerIDOne, playerIDTwo));
				playerRegistrationData.put(playerIDOne, playerRegPlayerOne);
				playerRegistrationData.put(playerIDTwo, playerRegPlayerTwo);
			}
			// make sure that random playerID created per game does not yield to mixups
			boolean duplicatePlayerIds = players.values().stream().flatMap(tupl -> tupl.asList().stream()).collect(Collectors.groupingBy(Function.identity(), Collectors.counting())).entrySet().stream().anyMatch(counts -> counts.getValue() > 1);
			// The stream above groups all 20 player ids by equality and counts them. Any count
			// above 1 means two registrations got the same id. The grouping uses PlayerID's equals
			// and hashCode.
			if (duplicatePlayerIds) {
				throw new Exception("When checking for the handling of multiple games it was found that two or more games has two or more duplicate player ids! All GameIDs:" + players.keySet());
			}

			Collections.shuffle(createdGames);
			Map<PlayerID, List<PlayerHalfMapNode>> playerMapData = new HashMap<>();
			// Maps are stored per player id, so the later lookup finds the exact map each player
			// sent, whichever player went first.
			for (GameID eachGame : createdGames) {
				Tuple<PlayerID> playerTuple = players.get(eachGame);
				Queue<List<PlayerHalfMapNode>> twoValidMaps = SimpleMapGenerator.getUniqueValidMaps(2);
				boolean wasAbleToSendMap = false;
				for (PlayerID eachPlayer : playerTuple.asList()) {
					boolean playerCanAct = VerifyHelper.checkIfPlayerCanPerformAction(server, eachGame, eachPlayer);
					if (playerCanAct) {
						List<PlayerHalfMapNode> firstMapSent = server.sendHalfMap(eachGame, eachPlayer, twoValidMaps.poll());
						List<PlayerHalfMapNode> secondMapSent = server.sendHalfMap(eachGame, playerTuple.getOther(eachPlayer), twoValidMaps.poll());
						playerMapData.put(eachPlayer, firstMapSent);
						playerMapData.put(playerTuple.getOther(eachPlayer), secondMapSent);
						wasAbleToSendMap = true;
						break;
					}
				}
				if (!wasAbleToSendMap) {
					throw new Exception("None of the players was ever allowed (based on the GameState) to send a halfmap. "
							+ "GameID:" + eachGame
					);
				}
			}

			Collections.shuffle(createdGames);
			for (GameID eachGame : createdGames) {
				for (PlayerID eachPlayer : players.get(eachGame).asList()) {
					GameState gameState = server.requestGameState(eachGame, eachPlayer);
					// Each player's state is searched only for that player's own half map.
					// wasCompletelySucessfull requires both the castle match and the terrain
					// match.
					List<PlayerHalfMapNode> halfMapSentForPlayer = playerMapData.get(eachPlayer);
					String gameIDOverview = " Checked Game State ID:" + gameState.getGameStateId() + " GameID:" + eachGame + " PlayerID:" + eachPlayer;
					// after the map exchange each player must either act or wait
					gameStateAnalysis(gameState, eachPlayer, EPlayerGameState.MustAct, EPlayerGameState.MustWait);
					verifyMapNotNullNorEmpty(gameState, gameIDOverview);
					FindHalfMapResultData mapFoundData = tryCanFindSentMap(halfMapSentForPlayer, gameState.getMap().getMapNodes());
					if (!mapFoundData.wasCompletelySucessfull()) {
						String mapInformationForDebugging = prepareMapForDisplay(halfMapSentForPlayer, gameState);
						throw new Exception(
								"Was not able to receive all the map terrains and castle positions sent to the server in the requested game states. Check if you are really sending back the original terrains/castles in the expected order. Castle valid (found on the expected position):" + mapFoundData.wasSucessfull(FindHalfMapResultData.HalfMapResultStates.FoundCastle) + " Terrain valid (half map terrains for this player could be found in the full map in the sent order):" + mapFoundData.wasSucessfull(FindHalfMapResultData.HalfMapResultStates.FoundTerrains) + gameIDOverview + mapInformationForDebugging
						);
					}
					// Uses the plain id comparison: each player must see its own real id and its
					// own registration data in its own state.
					checkThatSentPlayerAndGameStatePlayerMatch(playerRegistrationData.get(eachPlayer), eachGame, eachPlayer, gameState, false);
				}
			}
		} catch (Exception e) {
			System.err.println("Could not retrieve the previously exchanged data for multiple parallel games, following game ids were tried for during the test: " + createdGames);
			throw e;
		}
		// create more games than the server must keep: the first game must then be
		// deleted while recent games must still exist
		try {
			GameID firstGame_invalid = null;
			List<GameID> otherGamesToVerify = new ArrayList<>();
			int gameCountWhereFirstGameMustBeDeleted = 100;
			int gameCountWhereGamesMustPersist = 2;
			// gameCount runs from 0 to 100 inclusive, so 101 games are created. The game at
			// gameCount 0 is remembered as the one that must have been deleted.
			for (int gameCount = 0; gameCount <= gameCountWhereFirstGameMustBeDeleted; gameCount++) {
				GameID gameID = server.createNewGame();
				if (firstGame_invalid == null) {
					firstGame_invalid = gameID;	
				}
				else if (gameCount > gameCountWhereGamesMustPersist){
					// take the first eligible game and randomly about 5% of the others
					if (otherGamesToVerify.isEmpty()) {
						otherGamesToVerify.add(gameID);
					}
					else {
						// Games at gameCount 1 and 2 are never sampled. The game at 3 is always
						// taken, and each game from 4 to 100 is taken when nextDouble, which lies
						// in [0,1), reaches 0.95. That makes about 0.05 × 97 ≈ 5 extra games.
						final double chance = RandomHelper.getRandom().nextDouble();
						final double percentChanceComparison = 0.95;
						if (chance >= percentChanceComparison) {
							otherGamesToVerify.add(gameID);
						}
					}
				}
			}
			// registering for the deleted first game must fail, for the others it must work
			ResponseEnvelope<UniquePlayerIdentifier> shouldFail = server.registerPlayerRaw(firstGame_invalid);
			// Registration is used as the probe for whether a game still exists. The oldest game
			// must answer Error.
			VerifyHelper.checkExpectedResponseEnvelopeState(
					shouldFail, 
					ERequestState.Error, 
					" Tried to register player for a game which should no longer exist thus it should fail but did not, game ID:" 
					+ firstGame_invalid
			);
			// These games were only created above, with no players registered yet. Each one must
			// answer Okay.
			for (GameID eachValidGameID: otherGamesToVerify) {
				ResponseEnvelope<UniquePlayerIdentifier> shouldWork = server.registerPlayerRaw(eachValidGameID);
				VerifyHelper.checkExpectedResponseEnvelopeState(
						shouldWork, 
						ERequestState.Okay, 
						" Tried to register player for a game which should still exist thus it should NOT fail but it did, game ID:" 
						+ eachValidGameID
				);
			}
		}
		catch (Exception e) {
			System.err.println("Issues were observed when checking the maximum game limit (e.g., that a game which should be existing was seems not to exist, or that a game which should not exist anymore did exist). Is the server preserving/deleting games in accordance to this limit?");	
			throw e;
		}
	}
	
	/**
	 * Builds a printable comparison of one player's sent half map and the full map in the state,
	 * using ZenlaVik. Null inputs return a short explanation instead, so error messages can always
	 * append the result.
	 */
	private String prepareMapForDisplay(List<PlayerHalfMapNode> sentData, GameState receivedData) {
		if (sentData == null) {
			return "Send half map was null, this indicates a fundamental issue during the registration and half map exchange.";
		}
		if (receivedData == null) {
			return "GameState was null, this indicates an fundamental issue when requesting state information.";
		}
		String result = System.lineSeparator() + "Test client has sent following half map for the player (upper case = castle):" + System.lineSeparator();
		result += ZenlaVik.printHalfMap(sentData) + System.lineSeparator() + System.lineSeparator();
		result += "Based on the GameState sent back by the server the combined map looks as follows for the player (upper case = castle):" + System.lineSeparator();
		result += ZenlaVik.printFullMap(receivedData.getMap().getMapNodes());
		return result;
	}

	/**
	 * Overload for a full exchange. It prints both sent half maps in send order, then the full
	 * map, with the same null fallbacks. Here printFullMap gets the whole GameState rather than
	 * its node list.
	 */
	private String prepareMapForDisplay(FinishTillMapExchangeResultData sentData, GameState receivedData) {
		if (sentData == null) {
			return "Map exchange result was null, this indicates a fundamental issue during the registration and half map exchange.";
		}
		if (receivedData == null) {
			return "GameState was null, this indicates an fundamental issue when requesting state information.";
		}
		String result = System.lineSeparator() + "Test client has sent following half maps (upper case = castle):" + System.lineSeparator();
		result += ZenlaVik.printHalfMap(sentData.firstHalfMapSent) + System.lineSeparator() + System.lineSeparator();
		result += ZenlaVik.printHalfMap(sentData.secondHalfMapSent) + System.lineSeparator() + System.lineSeparator();
		result += "Based on the GameState sent back by the server the combined map looks as follows (upper case = castle):" + System.lineSeparator();
		result += ZenlaVik.printFullMap(receivedData);
		return result;
	}

	/**
	 * Returns the map only when it has nodes, so callers can walk them directly. The exception
	 * text includes the whole state.
	 */
	private static FullMap extractNonEmptyMap(GameState state) throws Exception {
		FullMap map = state.getMap();
		if (map.isEmpty()) {
			throw new Exception("Expected the game state from the server for the state validation to contain a non empty map, but this was not the case. GameState:" + state);
		}
		return map;
	}

	/**
	 * Runs one exchange with 5 extra states. Both sent half maps must be found by terrain in
	 * player one's map, and at least one of them by castle too. Every extra state must have the
	 * same terrain at each coordinate as the first state.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.CorrectMapStateAdvanced)
	private void checkCorrectMapStateAdvanced() throws Exception {
		reportErrorsHeadline();

		// the map which is part of the state must not change between state requests
		int amountOfAdditonalGameStates = 5;
		FinishTillMapExchangeResultData exchangeData = finishTillMapExchange(amountOfAdditonalGameStates);
		List<PlayerHalfMapNode> firstMapSent = exchangeData.firstHalfMapSent;
		List<PlayerHalfMapNode> secondMapSent = exchangeData.secondHalfMapSent;
		GameState state = exchangeData.gameState;
		String mapSendReceivedDisplay = prepareMapForDisplay(exchangeData, state);
		String gameStateIDChecked = exchangeData.genericStateMessage;
		verifyMapNotNullNorEmpty(state, gameStateIDChecked);
		FindHalfMapResultData firstMapPositions = tryCanFindSentMap(firstMapSent, state.getMap().getMapNodes());
		FindHalfMapResultData secondMapPositions = tryCanFindSentMap(secondMapSent, state.getMap().getMapNodes());
		if (!firstMapPositions.wasSucessfull(FindHalfMapResultData.HalfMapResultStates.FoundTerrains)) {
			throw new Exception(
					"We have searched for the FIRST half map sent to the server but could not find it in the results sent back by the server (we assume that the same terrains in the same \"order\" sent to the server should also be contained in the game state)." + gameStateIDChecked + mapSendReceivedDisplay
			);
		}
		if (!secondMapPositions.wasSucessfull(FindHalfMapResultData.HalfMapResultStates.FoundTerrains)) {
			throw new Exception(
					"We have searched for the SECOND half map sent to the server but could not find it in the results sent back by the server (we assume that the same terrains in the same \"order\" sent to the server should also be contained in the game state)." + gameStateIDChecked + mapSendReceivedDisplay
			);
		}
		// Only one of the two maps needs a castle match. verifyCastle accepts a sent castle only
		// on a MyFortPresent node, and the state belongs to player one, so only one fort is
		// expected in that state.
		if (!firstMapPositions.wasSucessfull(FindHalfMapResultData.HalfMapResultStates.FoundCastle) && !secondMapPositions.wasSucessfull(FindHalfMapResultData.HalfMapResultStates.FoundCastle)) {
			throw new Exception(
					"We have searched for the castle in the half maps sent to the server but could not find it in the results sent back by the server (we assume the castle should be on the same node in the game state as it was in the half map)." + gameStateIDChecked + mapSendReceivedDisplay
			);
		}
		// now lets check if multiple calls to getState after the initial map exchange
		// yield always to the same map
		for (GameState additonalGameState : exchangeData.additionalGameStates) {
			// The first state's map is the fixed reference, and each extra state is compared with
			// it, not with the other extra states.
			FullMap firstReceivedMap = state.getMap();
			FullMap comparisonFullMap = extractNonEmptyMap(additonalGameState);
			// For each reference node, the extra map is scanned for the same coordinate. A
			// coordinate missing from the extra map is not reported; only differing terrain at a
			// shared coordinate fails. The cost is up to n × n comparisons per extra state for n
			// nodes.
			for (FullMapNode eachFirstNode : firstReceivedMap.getMapNodes()) {
				ETerrain eachFirstTerrain = eachFirstNode.getTerrain();
				Point coordinateEachFirstNode = new Point(eachFirstNode);
				for (FullMapNode eachComparisonNode : comparisonFullMap.getMapNodes()) {
					ETerrain eachComparisonTerrain = eachComparisonNode.getTerrain();
					Point coordinateEachComparisonNode = new Point(eachComparisonNode);
					if (Objects.equals(coordinateEachFirstNode, coordinateEachComparisonNode)) {
						if (eachFirstTerrain != eachComparisonTerrain) {
							throw new Exception("The map terrains and their positions seem to change between multiple game state queries. This should not be the case to provide a consistent map throughout each game. Compared following game states:" + state + " and " + additonalGameState + ". Differences were found in position: " + coordinateEachFirstNode + " where terrains mismatched, i.e, " + eachFirstTerrain + " vs. " + eachComparisonTerrain);
						}
						// as we found the coordinates of the node we will just break here as we
						// we assume the map has no coordiantes used twice
						break;
					}
				}
			}
		}

	}

	/**
	 * Runs 33 exchanges. For each one it collects the maximum x and y of the full map and the
	 * full-map coordinates where each sent half landed. At least one result must have a maximum y
	 * of 9 and one a maximum x of 19. The collected coordinates of each half must then number
	 * exactly 150.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.CorrectMapCombination)
	private void checkCorrectMapCombination() throws Exception {
		reportErrorsHeadline();

		// multiple test runs are needed because the server should combine the half maps
		// randomly (square or rectangle, each half on either side)
		final int AMOUNT_OF_TEST_RUNS = 33;
		Set<Integer> maxYCollection = new HashSet<>();
		Set<Integer> maxXCollection = new HashSet<>();
		Set<Point> coordinatesUsedByFirstMapHalf = new HashSet<>();
		Set<Point> coordinatesUsedBySecondMapHalf = new HashSet<>();
		Set<GameState> requestedGameStates = new HashSet<>();

		for (int testRunCount = 0; testRunCount < AMOUNT_OF_TEST_RUNS; testRunCount++) {
			FinishTillMapExchangeResultData exchangeData = finishTillMapExchange();
			final GameState state = exchangeData.gameState;
			String mapSendReceivedDisplay = prepareMapForDisplay(exchangeData, state);
			String gameStateIDChecked = exchangeData.genericStateMessage;
			verifyMapNotNullNorEmpty(state, gameStateIDChecked);
			Collection<FullMapNode> mapNodes = state.getMap().getMapNodes();
			// These are maximum coordinates, not sizes: a map whose maximum y is 9 spans y from 0
			// to 9.
			OptionalInt maxIntYOptional = mapNodes.stream().mapToInt(node -> node.getY()).max();
			OptionalInt maxIntXOptional = mapNodes.stream().mapToInt(node -> node.getX()).max();
			// An empty node collection leaves both OptionalInts empty and fails here.
			if (!maxIntYOptional.isPresent() || !maxIntXOptional.isPresent()) {
				throw new Exception(
						"Map information seems to be incomplete/missing, check if really nodes are sent back from the server. " + gameStateIDChecked + mapSendReceivedDisplay
				);
			}
			int maxY = maxIntYOptional.getAsInt();
			maxYCollection.add(maxY);
			int maxX = maxIntXOptional.getAsInt();
			maxXCollection.add(maxX);
			List<PlayerHalfMapNode> firstHalfMapNodes = exchangeData.firstHalfMapSent;
			List<PlayerHalfMapNode> secondHalfMapNodes = exchangeData.secondHalfMapSent;
			FindHalfMapResultData firstMapPositions = tryCanFindSentMap(firstHalfMapNodes, state.getMap().getMapNodes());
			FindHalfMapResultData secondMapPositions = tryCanFindSentMap(secondHalfMapNodes, state.getMap().getMapNodes());
			// Both halves must be found by terrain in every run. A failure includes the printed
			// maps from prepareMapForDisplay.
			if (!firstMapPositions.wasSucessfull(FindHalfMapResultData.HalfMapResultStates.FoundTerrains) || !secondMapPositions.wasSucessfull(FindHalfMapResultData.HalfMapResultStates.FoundTerrains)) {
				throw new Exception(
						"Was not able to receive all the map terrains sent from the server in the requested game states. Check if you are really sending back the original terrains in the expected order. " + gameStateIDChecked + mapSendReceivedDisplay
				);
			}
			if (!firstMapPositions.wasSucessfull(FindHalfMapResultData.HalfMapResultStates.FoundCastle) && !secondMapPositions.wasSucessfull(FindHalfMapResultData.HalfMapResultStates.FoundCastle)) {
				throw new Exception(
						"Was not able to receive the castle positions defined by the client from the requested game states. Check if you are really sending back the original castle positions and correct castle owners. " + gameStateIDChecked + mapSendReceivedDisplay
				);
			}
			// Kept only to list the checked states in the failure messages.
			requestedGameStates.add(state);
			// collect the positions each half map was placed on over all test runs
			coordinatesUsedByFirstMapHalf.addAll(firstMapPositions.getCordsOfSentMapInReceivedMap());
			coordinatesUsedBySecondMapHalf.addAll(secondMapPositions.getCordsOfSentMapInReceivedMap());
		}

		// a maximum y of 9 indicates a square map, a maximum x of 19 a rectangular one
		final boolean containsMAX_POSSIBLE_Y = maxYCollection.contains(9);
		final boolean containsMAX_POSSIBLE_X = maxXCollection.contains(19);
		// Both shapes must have occurred before placement coverage is checked; otherwise the shape
		// failure is reported. The first half's coverage is checked before the second half's, and
		// only the first failure is reported.
		if (containsMAX_POSSIBLE_Y && containsMAX_POSSIBLE_X) {
			// each half map should have been placed on every possible position at least once
			if (coordinatesUsedByFirstMapHalf.size() != 150) {
				throw new Exception(
						"The half map sent first seems always to be positioned at the same map half (e.g., left, right, top, or bottom) on the full map. Checked game states:" + requestedGameStates + " Positions expected to be covered:150 but only got different positions " + coordinatesUsedByFirstMapHalf.size() + " Cords used by the first map:" + coordinatesUsedByFirstMapHalf + " We try it " + AMOUNT_OF_TEST_RUNS + " times."
				);
			} else if (coordinatesUsedBySecondMapHalf.size() != 150) {
				throw new Exception(
						"The half map sent secondly seems always to be positioned at the same map half (e.g., left, right, top, or bottom) on the full map. Checked game states:" + requestedGameStates + " Positions expected to be covered:150 but only got different positions " + coordinatesUsedBySecondMapHalf.size() + " Cords used by the first map:" + coordinatesUsedBySecondMapHalf + " We try it " + AMOUNT_OF_TEST_RUNS + " times."
				);
			}
		} else {
			throw new Exception(
					"Assumed that the server combines the maps both ways randomly to get valid square (was found:" + containsMAX_POSSIBLE_Y + ") and valid rectangle (was found:" + containsMAX_POSSIBLE_X + ") full maps. But this seems not to be the case. Expecting a somewhat random chance for each possability during this test. We try it " + AMOUNT_OF_TEST_RUNS + " times."
			);
		}
	}

	/**
	 * After one exchange, checks player one's full map: exactly 100 nodes, exactly one own fort,
	 * no enemy fort, no visible own treasure, and exactly one node each counting as enemy position
	 * and as own position. A BothPlayerPosition node counts for both positions.
	 */
	@TestMethod(
			relevantTypeClass = EState_FineCheckState.class,
			stateType = EState_FineCheckState.CorrectMapStateBasic)
	private void checkCorrectMapStateBasic() throws Exception {
		reportErrorsHeadline();

		FinishTillMapExchangeResultData exchangeData = finishTillMapExchange();
		final GameState state = exchangeData.gameState;
		String gameStateIDChecked = exchangeData.genericStateMessage;
		verifyMapNotNullNorEmpty(state, gameStateIDChecked);
		if (state.getMap().getMapNodes().isEmpty()) {
			throw new Exception("Map node list was empty, hence we have sent two map halves to the server and tried to get the whole map back based on the state request - but the list of map nodes was completely empty (contained 0 entries)." + gameStateIDChecked);
		}
		if (state.getMap().getMapNodes().size() != 100) {
			throw new Exception("Amount map nodes in the state message was not:100 Hence, as we have sent to map halves to the server before we expect that the state message sent from the server now contains the complete map." + gameStateIDChecked);
		}
		// Counted over all nodes, so a second own fort anywhere fails just as a missing one does.
		final long amountOfMyCastles = state.getMap().getMapNodes().stream().filter(node -> node.getFortState() == EFortState.MyFortPresent).count();
		final long amountOfExpectedMyCastle = 1;
		if (amountOfMyCastles != amountOfExpectedMyCastle) {
			throw new Exception(
					"The full map in the game state did contain an incorrect \"my castle count\". Expected that \"my castle count\" is:" + amountOfExpectedMyCastle + " but it was " + amountOfMyCastles + ". Note, a client should always see its own castle position." + gameStateIDChecked
			);
		}
		final long amountOfEnemyCastle = state.getMap().getMapNodes().stream().filter(node -> node.getFortState() == EFortState.EnemyFortPresent).count();
		final long amountOfExpectedEnemyCastle = 0;
		if (amountOfEnemyCastle != amountOfExpectedEnemyCastle) {
			throw new Exception(
					"The full map in the game state did contain an incorrect \"enemy castle count\". Expected that \"enemy castle count\" is:" + amountOfExpectedEnemyCastle + " but it was " + amountOfEnemyCastle + ". Note, enemy castles should only be visible to the client after it has spotted it, which can not be the case at this point (player is still on its own castle node)." + gameStateIDChecked
			);
		}
		// Only MyTreasureIsPresent is counted here; other treasure states are not checked.
		final long amountOfTreasures = state.getMap().getMapNodes().stream().filter(node -> node.getTreasureState() == ETreasureState.MyTreasureIsPresent).count();
		final long amountOfExpectedTreasures = 0;
		if (amountOfTreasures != amountOfExpectedTreasures) {
			throw new Exception(
					"The full map in the game state did contain an incorrect \"treasure present count\". Expected that \"treasure present count\" is:" + amountOfExpectedTreasures + " but it was " + amountOfTreasures + ". Note, treasure should only be visible to the client after it has spotted it, which can not be the case at this point (player is still on its own castle node)." + gameStateIDChecked
			);
		}

		// BothPlayerPosition adds to both counts. Example: both players on one node gives 1 and 1,
		// which passes, while an enemy node plus a separate Both node gives an enemy count of 2
		// and fails. These counts use state.getMap().stream() rather than getMapNodes().
		final long amountOfEnemyPlayerFields = state.getMap().stream().filter(node -> node.getPlayerPositionState() == EPlayerPositionState.BothPlayerPosition || node.getPlayerPositionState() == EPlayerPositionState.EnemyPlayerPosition).count();
		final long amountOfMyPlayerFields = state.getMap().stream().filter(node -> node.getPlayerPositionState() == EPlayerPositionState.BothPlayerPosition || node.getPlayerPositionState() == EPlayerPositionState.MyPlayerPosition).count();
		final long amountOfExpectedPlayerPositions = 1;
		if (amountOfEnemyPlayerFields != amountOfExpectedPlayerPositions) {
			throw new Exception(
					"The full map in the game state did contain an incorrect \"amount of nodes with enemy player\". Expected that \"nodes with enemy player count\" is:" + amountOfExpectedPlayerPositions + " but it was " + amountOfEnemyPlayerFields + "." + gameStateIDChecked
			);
		}
		if (amountOfMyPlayerFields != amountOfExpectedPlayerPositions) {
			throw new Exception(
					"The full map in the game state did contain an incorrect \"amount of nodes with my player\". Expected that \"nodes with my player count\" is:" + amountOfExpectedPlayerPositions + " but it was " + amountOfMyPlayerFields + "." + gameStateIDChecked
			);
		}

	}

	/**
	 * Checks the map before callers use getMap().getMapNodes(). The state itself must not be null.
	 */
	private void verifyMapNotNullNorEmpty(GameState state, String additonalErrorMessage) throws Exception {
		if (state.getMap() == null || state.getMap().isEmpty()) {
			throw new Exception("Map information in state was empty, hence we have sent two map halves to the server and tried to get the whole map back from the server but the map variable was null. " + additonalErrorMessage);
		}
	}

	// Searches the sent half map in the received full map: every node with x == 0 or
	// y == 0 is tried as the origin of the half map.
	public static FindHalfMapResultData tryCanFindSentMap(List<PlayerHalfMapNode> sent, Collection<FullMapNode> received) {
		if (received == null || sent == null) {
			return new FindHalfMapResultData();
		}
		// player node, received node -> always compare to RECEIVED!
		BiFunction<PlayerHalfMapNode, FullMapNode, Boolean> verifyTerrain = (sentNodeFunc, receivedNodeFunc) -> {
			ETerrain sentTerrain = sentNodeFunc.getTerrain();
			ETerrain receivedTerrain = receivedNodeFunc.getTerrain();
			return sentTerrain == receivedTerrain;
		};
		// A node passes when both sides agree: a sent fort must lie on a MyFortPresent node, and a
		// sent node without a fort must not. EnemyFortPresent therefore counts as no own fort.
		BiFunction<PlayerHalfMapNode, FullMapNode, Boolean> verifyCastle = (sentNodeFunc, receivedNodeFunc) -> {
			boolean sentCastle = sentNodeFunc.isFortPresent();
			boolean receivedCastle = receivedNodeFunc.getFortState() == EFortState.MyFortPresent;
			return sentCastle == receivedCastle;
		};
		// applies all validation functions and records the mapping of sent to received coordinates
		BiFunction<HalfToFullPointMapping, BiFunction<PlayerHalfMapNode, FullMapNode, Boolean>[], Boolean> verify = (cordsOfSentMapInReceivedMap, validationFunctions) -> {
			// Candidate origins are the received nodes in the x=0 column or the y=0 row. Example:
			// origin (10,0) fits a half placed on the right of a 20-wide map, and origin (0,5)
			// fits a half placed at the bottom of a 10-high map.
			for (FullMapNode startingNodeReceived : received) {
				int startX = startingNodeReceived.getX();
				int startY = startingNodeReceived.getY();
				if ((startX != 0 && startY != 0)) {
					continue;
				}
				// Each origin starts from an empty mapping, so partial matches from an earlier
				// origin do not add to the count.
				cordsOfSentMapInReceivedMap.resetMapping();
				placement:
				for (int x = 0; x <= 9; x++) {
					int received_X = startX + x;
					int sent_X = x;
					for (int y = 0; y <= 4; y++) {
						int received_Y = startY + y;
						int sent_Y = y;
						// Nodes are looked up by coordinate with findAny. A cell missing on either
						// side is skipped and does not count toward the 50 mapped nodes.
						Optional<PlayerHalfMapNode> sentNode = sent.stream().filter(node -> node.getX() == sent_X).filter(node -> node.getY() == sent_Y).findAny();
						Optional<FullMapNode> receivedNode = received.stream().filter(node -> node.getX() == received_X).filter(node -> node.getY() == received_Y).findAny();
						if (!sentNode.isPresent() || !receivedNode.isPresent()) {
							continue;
						}
						boolean isValidGlobal = true;
						for (final BiFunction<PlayerHalfMapNode, FullMapNode, Boolean> eachValidationFunction : validationFunctions) {
							boolean isValidIndividual = eachValidationFunction.apply(sentNode.get(), receivedNode.get());
							// isValidGlobal is true on entry, so the first failing function sets
							// it to false and stops the loop.
							if (isValidGlobal && !isValidIndividual) {
								// we do have a mismatch. Maybe the next starting node fits!
								isValidGlobal = false;
								break;
							}
						}
						if (!isValidGlobal) {
							// Any single mismatch abandons this origin through the labelled break,
							// and the search moves on to the next candidate origin.
							break placement;
						} else {
							cordsOfSentMapInReceivedMap.addMapping(
									Point.of(sentNode.get()),
									Point.of(receivedNode.get())
							);
						}
					}
				}
				// the whole half map (10 x 5 nodes) must have been matched
				if (cordsOfSentMapInReceivedMap.mappedNodeCount() == 50) {
					// The first origin that reaches 50 mapped nodes wins, later candidates are not
					// tried, and the mapping keeps that origin's pairs.
					return true;
				}
			}
			// When every origin fails, the mapping is cleared, so a failed search leaves no pairs
			// behind.
			cordsOfSentMapInReceivedMap.resetMapping();
			return false;
		};
		HalfToFullPointMapping cordsOfSentMapInReceivedMap_validateTerrain = new HalfToFullPointMapping();
		// Java cannot create an array of a generic type, so a raw BiFunction array is allocated
		// and then filled with the lambdas.
		BiFunction<PlayerHalfMapNode, FullMapNode, Boolean>[] validateTerrain = new BiFunction[1];
		validateTerrain[0] = verifyTerrain;
		// first: terrain only
		boolean terrainIsValid = verify.apply(cordsOfSentMapInReceivedMap_validateTerrain, validateTerrain);
		HalfToFullPointMapping cordsOfSentMapInReceivedMap_validateTerrainAndCastle = new HalfToFullPointMapping();
		BiFunction<PlayerHalfMapNode, FullMapNode, Boolean>[] validateTerrainAndCastle = new BiFunction[2];
		validateTerrainAndCastle[0] = verifyTerrain;
		validateTerrainAndCastle[1] = verifyCastle;
		// second: terrain and castle
		boolean terrainAndCastleIsValid = verify.apply(cordsOfSentMapInReceivedMap_validateTerrainAndCastle, validateTerrainAndCastle);
		// The second search also applies verifyTerrain, so a castle match implies a terrain match;
		// that search's mapping is returned with both states.
		if (terrainAndCastleIsValid) {
			return new FindHalfMapResultData(
				cordsOfSentMapInReceivedMap_validateTerrainAndCastle,
				FindHalfMapResultData.HalfMapResultStates.FoundCastle,
				FindHalfMapResultData.HalfMapResultStates.FoundTerrains
			);
		}
		if (terrainIsValid) {
			return new FindHalfMapResultData(
				cordsOfSentMapInReceivedMap_validateTerrain,
				FindHalfMapResultData.HalfMapResultStates.FoundTerrains
			);
		}
		return new FindHalfMapResultData();
	}

	/**
	 * Both ids must be present and non-empty. Equality is plain String.equals.
	 */
	private boolean isStateIdEqual(GameState stateOne, GameState stateTwo) throws Exception {
		String IDone = stateOne.getGameStateId();
		String IDTwo = stateTwo.getGameStateId();
		if (StringUtilsNew.nullOrEmpty(IDone) || StringUtilsNew.nullOrEmpty(IDTwo)) {
			throw new Exception("State ids sent out by the server based on state endpoint responses seem to be null or empty");
		}
		return IDone.equals(IDTwo);
	}

	/**
	 * Returns the own position and the enemy position, each taken from the first node found for
	 * it. A BothPlayerPosition node satisfies both lookups, so both players on one node yield
	 * equal points. Throws when the map is missing or empty, or when either position is absent.
	 */
	public static PlayerPositions getPlayerPosition(final GameState state) throws Exception {
		if (state != null && state.getMap() != null && !state.getMap().isEmpty()) {
			Function<EPlayerPositionState, Optional<FullMapNode>> getPlayerPos = (playerState) -> {
				return state.getMap().getMapNodes().stream().filter(eachPlayerState -> eachPlayerState.getPlayerPositionState() == playerState || eachPlayerState.getPlayerPositionState() == EPlayerPositionState.BothPlayerPosition).findFirst();
			};
			Optional<FullMapNode> enemyPositionNode = getPlayerPos.apply(EPlayerPositionState.EnemyPlayerPosition);
			Optional<FullMapNode> myPositionNode = getPlayerPos.apply(EPlayerPositionState.MyPlayerPosition);
			// The enemy position is checked first, so a state lacking both positions reports the
			// missing enemy.
			if (enemyPositionNode == null || !enemyPositionNode.isPresent()) {
				throw new Exception("Enemy player position was not found in the state map. Hence, the server seems to not correctly place the enemy player. Note, during the first couple of rounds the enemy should NOT be placed on its real position BUT it still should be part of the map so that the client must not differentiate between a) enemy is on the map and b) enemy is not on the map - so that it becomes easier for you to implement the client. State id:" + state);
			} else if (myPositionNode == null || !myPositionNode.isPresent()) {
				throw new Exception("My player position was not found in the state message map. Hence, the server seems to not correctly place my own player. State id:" + state);
			} else {
				// The own position is passed first and the enemy position second, matching
				// getMyPosition and getEnemyPosition as read in checkPlayerIDUsed.
				return new PlayerPositions(new Point(myPositionNode.get()), new Point(enemyPositionNode.get()));
			}
		} else {
			throw new Exception("Map information in state message was incompelte or missing, so we could not access the player position. Hence, the server does not correctly send out map data! State id:" + state);	
		}
	}
}
