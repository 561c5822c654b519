/*
 * Checks the server's player registration endpoint, run through ErrorHeadlineSupressor like the
 * other verifiers. Each check builds what it needs itself, a new game or a GameID the server never
 * issued, and fails only by throwing; its headline and other System.err output are shown only when
 * it fails.
 */
package verifynetwork;

import data.GameID;
import data.PlayerID;

import display.ErrorHeadlineSupressor;
import display.TestMethod;

import java.util.List;

import messagesbase.ResponseEnvelope;
import messagesbase.UniquePlayerIdentifier;
import messagesbase.messagesfromclient.ERequestState;

import network.ServerAccess;

import state.ERegister_FineCheckState;

import testresult.TestResult;

import verify.VerifyHelper;

/**
 * Player registration checks. Annotated private methods are found and run through
 * ErrorHeadlineSupressor, which also filters them by the given test IDs.
 */
public class VerifyPlayerRegister
{
	
	private final ServerAccess server;
	
	public VerifyPlayerRegister(ServerAccess server)
	{
		this.server = server;
	}
	
	public VerificationResult<ERegister_FineCheckState> verify(List<Integer> testIdsToFocusOn)
	{
		final List<TestResult<ERegister_FineCheckState>> fine = ErrorHeadlineSupressor.executeTestMethods(getClass(), this, testIdsToFocusOn);
		return new VerificationResult<>(fine);
	}
	
	private void reportErrorsHeadline()
	{
		// The cast holds because every test method here names ERegister_FineCheckState as
		// relevantTypeClass, and the constant is read from the attribute of that type; a method
		// naming another enum would make this cast throw.
		final ERegister_FineCheckState state = (ERegister_FineCheckState) ErrorHeadlineSupressor.getTestMethodFromAnnotation(this, 1);
		System.err.println("");
		System.err.println("The following errors are reported for REGISTER and test: " + state);
	}
	
	@TestMethod(relevantTypeClass = ERegister_FineCheckState.class,//
			registerType = ERegister_FineCheckState.EndpointAvailable)
	private void checkEndpoint() throws Exception
	{
		reportErrorsHeadline();
		final GameID gameID = server.createNewGame();
		// registerPlayer throws when the server does not reply with a player ID
		server.registerPlayer(gameID);
	}
	
	@TestMethod(relevantTypeClass = ERegister_FineCheckState.class,//
			registerType = ERegister_FineCheckState.GameIDUsed)
	private void checkGameIDUsage() throws Exception
	{
		reportErrorsHeadline();
		// A freshly built GameID stands for an ID the server never issued.
		final GameID fakeID = new GameID();
		// The raw envelope is kept so its request state can be compared with the Error the server
		// is expected to send for an unknown game ID.
		final ResponseEnvelope<UniquePlayerIdentifier> envelope = server.registerPlayerRaw(fakeID);
		VerifyHelper.checkExpectedResponseEnvelopeState(envelope, ERequestState.Error,
				"Game id handling seems not to be implemented for player registration (detection of invalid game ids, used fake ID: " + fakeID + "), the server should send back an error.");
	}
	
	@TestMethod(relevantTypeClass = ERegister_FineCheckState.class,//
			registerType = ERegister_FineCheckState.UniquePlayerIDs)
	private void checkUniquePlayerIDs() throws Exception
	{
		reportErrorsHeadline();
		final GameID gameID = server.createNewGame();
		// Both players join the same game, the case in which their IDs must differ.
		final PlayerID playerIDOne = server.registerPlayer(gameID);
		final PlayerID playerIDTwo = server.registerPlayer(gameID);
		// PlayerID equality compares only the ID strings, so two separate objects carrying the
		// same string count as a duplicate and fail the check.
		if (playerIDOne.equals(playerIDTwo))
		{
			throw new Exception("Expected that both players of a game get different player IDs, but both got: " + playerIDOne + " For game:" + gameID);
		}
	}
}
