/*
 * Checks the server's new game endpoint. verify hands this object to ErrorHeadlineSupressor, which
 * invokes each annotated method and counts it a Success when it returns and Failed when it throws,
 * so a check reports failure only by throwing. Each check first prints its headline to System.err;
 * that output is held back and shown only if the check fails.
 */
package verifynetwork;

import data.GameID;

import display.ErrorHeadlineSupressor;
import display.TestMethod;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import network.ServerAccess;

import state.ENew_FineCheckState;

import testresult.TestResult;

/**
 * New game checks. Annotated private methods are found and run through
 * ErrorHeadlineSupressor, which also filters them by the given test IDs.
 */
public class VerifiyGameNew
{
	
	private final ServerAccess server;
	
	public VerifiyGameNew(ServerAccess server)
	{
		this.server = server;
	}
	
	public VerificationResult<ENew_FineCheckState> verify(List<Integer> testIdsToFocusOn)
	{
		final List<TestResult<ENew_FineCheckState>> fine = ErrorHeadlineSupressor.executeTestMethods(getClass(), this, testIdsToFocusOn);
		return new VerificationResult<>(fine);
	}
	
	private void reportErrorsHeadline()
	{
		// Depth 1 skips reportErrorsHeadline itself, so the annotation is read from the test
		// method that called it; called through another helper in between, the lookup would land
		// on a method without the annotation.
		final ENew_FineCheckState state = (ENew_FineCheckState) ErrorHeadlineSupressor.getTestMethodFromAnnotation(this, 1);
		System.err.println("");
		System.err.println("The following errors are reported for NEW GAME and test: " + state);
	}
	
	@TestMethod(relevantTypeClass = ENew_FineCheckState.class,//
			newType = ENew_FineCheckState.EndpointAvailable)
	private void checkEndpoint() throws Exception
	{
		reportErrorsHeadline();
		// createNewGame throws when the server does not reply with a game ID
		server.createNewGame();
	}
	
	@TestMethod(relevantTypeClass = ENew_FineCheckState.class,//
			newType = ENew_FineCheckState.UniqueGameIDs)
	private void checkUniqueGameIDs() throws Exception
	{
		reportErrorsHeadline();
		final int amountOfGames = 10;
		final List<GameID> gameIDs = new ArrayList<>();
		for (int i = 0; i < amountOfGames; i++)
		{
			gameIDs.add(server.createNewGame());
		}
		// A set keeps one entry per equal ID, so if 2 of the 10 games share an ID the set holds 9
		// and the check throws.
		final Set<GameID> differentGameIDs = new HashSet<>(gameIDs);
		if (differentGameIDs.size() != amountOfGames)
		{
			throw new Exception("Expected that each of " + amountOfGames + " new games gets its own game ID, but got only " + differentGameIDs
					.size() + " different ones: " + gameIDs);
		}
	}
}
