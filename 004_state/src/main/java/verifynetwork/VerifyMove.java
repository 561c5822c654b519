package verifynetwork;

import data.EMoveDirection;
import data.GameID;
import data.PlayerID;
import data.Tuple;

import display.ErrorHeadlineSupressor;
import display.TestMethod;

import java.util.List;
import java.util.Optional;

import mapdata.Point;

import maputils.Adjacent;

import messagesbase.messagesfromclient.EMove;
import messagesbase.messagesfromserver.FullMapNode;
import messagesbase.messagesfromserver.GameState;

import network.ServerAccess;

import state.EMove_FineCheckState;

import testresult.TestResult;

import verify.VerifyHelper;

/**
 * Move checks. Annotated private methods are found and run through
 * ErrorHeadlineSupressor, which also filters them by the given test IDs.
 * Each check first brings a new game to the end of the half map exchange.
 */
public class VerifyMove
{
	
	private final ServerAccess server;
	
	public VerifyMove(ServerAccess server)
	{
		this.server = server;
	}
	
	public VerificationResult<EMove_FineCheckState> verify(List<Integer> testIdsToFocusOn)
	{
		final List<TestResult<EMove_FineCheckState>> fine = ErrorHeadlineSupressor.executeTestMethods(getClass(), this, testIdsToFocusOn);
		return new VerificationResult<>(fine);
	}
	
	/**
	 * Every move check as Ignored, each keeping its test ID; nothing is sent to the server.
	 */
	public VerificationResult<EMove_FineCheckState> ignore()
	{
		final List<TestResult<EMove_FineCheckState>> fine = ErrorHeadlineSupressor.ignoreTestMethods(getClass());
		return new VerificationResult<>(fine);
	}
	
	private void reportErrorsHeadline()
	{
		// Must be called directly from an annotated test method, as depth 1 names that caller.
		final EMove_FineCheckState state = (EMove_FineCheckState) ErrorHeadlineSupressor.getTestMethodFromAnnotation(this, 1);
		System.err.println("");
		System.err.println("The following errors are reported for MOVE and test: " + state);
	}
	
	/**
	 * Registers two players and sends a valid half map for each, in the order the game states
	 * allow; gives the two players, the one who must act first.
	 */
	private Tuple<PlayerID> finishTillMapExchange(GameID gameID) throws Exception
	{
		// Both players are registered before any half map is sent, the first argument first.
		final Tuple<PlayerID> players = Tuple.of(server.registerPlayer(gameID), server.registerPlayer(gameID));
		for (PlayerID eachPlayer : players.asList())
		{
			// The first player allowed to act sends its half map; the other player's map follows
			// without asking the state again.
			if (VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, eachPlayer))
			{
				server.sendValidHalfMap(gameID, eachPlayer);
				server.sendValidHalfMap(gameID, players.getOther(eachPlayer));
				// Whichever player may act after the exchange is put first in the tuple; if both
				// seem able, the first found wins.
				for (PlayerID eachActingPlayer : players.asList())
				{
					if (VerifyHelper.checkIfPlayerCanPerformAction(server, gameID, eachActingPlayer))
					{
						return Tuple.of(eachActingPlayer, players.getOther(eachActingPlayer));
					}
				}
				throw new Exception("After both half maps were sent no player was allowed (based on the GameState) to move. GameID:" + gameID);
			}
		}
		throw new Exception("None of the players was ever allowed (based on the GameState) to send a halfmap. GameID:" + gameID);
	}
	
	/**
	 * A move of the player towards an adjacent node that is not water.
	 */
	private EMove moveTowardsLand(GameID gameID, PlayerID playerID) throws Exception
	{
		// The complete map is needed, because the terrain of the adjacent nodes decides the move.
		final GameState state = server.requestGameStateWithCompleteMap(gameID, playerID);
		final Point myPosition = VerifyGetState.getPlayerPosition(state).getMyPosition();
		// get() throws when the reported position is not a node of the map.
		final FullMapNode myNode = state.getMap().stream().filter(node -> Point.of(node).equals(myPosition)).findFirst().get();
		// The first adjacent land node that gives a direction is used; nodes for which
		// EMoveDirection.of is empty are skipped.
		return Adjacent.getWithoutWater(state.getMap(), myNode).stream()
				.map(target -> EMoveDirection.of(myNode, target))
				.flatMap(Optional::stream)
				.findFirst()
				.orElseThrow(() -> new Exception("The player's position " + myPosition + " has no adjacent node without water, so no move could be sent. For game:" + gameID))
				.to();
	}
	
	@TestMethod(relevantTypeClass = EMove_FineCheckState.class,//
			moveType = EMove_FineCheckState.EndpointAvailable)
	private void checkEndpoint() throws Exception
	{
		reportErrorsHeadline();
		final GameID gameID = server.createNewGame();
		// Index 0 is the player who must act, the way finishTillMapExchange orders the tuple.
		final PlayerID actingPlayer = finishTillMapExchange(gameID).asList().get(0);
		server.sendValidMove(gameID, actingPlayer, moveTowardsLand(gameID, actingPlayer));
	}
	
	@TestMethod(relevantTypeClass = EMove_FineCheckState.class,//
			moveType = EMove_FineCheckState.GameIDUsed)
	private void checkGameIDUsage() throws Exception
	{
		reportErrorsHeadline();
		final GameID gameID = server.createNewGame();
		// A real game is brought this far, so that the move itself would be valid there.
		final PlayerID actingPlayer = finishTillMapExchange(gameID).asList().get(0);
		// only the game ID is unknown to the server
		server.sendInvalidMove(new GameID(), actingPlayer, moveTowardsLand(gameID, actingPlayer));
	}
	
	@TestMethod(relevantTypeClass = EMove_FineCheckState.class,//
			moveType = EMove_FineCheckState.PlayerIDUsed)
	private void checkPlayerIDUsage() throws Exception
	{
		reportErrorsHeadline();
		final GameID gameID = server.createNewGame();
		final PlayerID actingPlayer = finishTillMapExchange(gameID).asList().get(0);
		// only the player ID is unknown to the server
		server.sendInvalidMove(gameID, new PlayerID(), moveTowardsLand(gameID, actingPlayer));
	}
	
	@TestMethod(relevantTypeClass = EMove_FineCheckState.class,//
			moveType = EMove_FineCheckState.TurnBasedInteraction)
	private void checkTurnBasedInteraction() throws Exception
	{
		reportErrorsHeadline();
		final GameID gameID = server.createNewGame();
		// Index 1 is the player who must wait; its move is valid except for whose turn it is.
		final PlayerID waitingPlayer = finishTillMapExchange(gameID).asList().get(1);
		// The move is taken from the waiting player's own position, so only the turn order is
		// broken.
		server.sendInvalidMove(gameID, waitingPlayer, moveTowardsLand(gameID, waitingPlayer));
	}
}
