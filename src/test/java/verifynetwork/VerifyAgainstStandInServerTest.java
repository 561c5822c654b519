/*
 * Runs each of the client's verifiers against a StandInGameServer started once on a free loopback
 * port, through one shared ServerAccess. Most verifiers must reach a Success verdict. The
 * game-state verifier is checked fine check by fine check, since three of its checks are expected
 * to fail. Standard output is muted for the whole run, then restored before the server is stopped
 * after the last test.
 */
package verifynetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import gameserver.StandInGameServer;
import network.ServerAccess;
import state.ERoughCheckState;
import state.EState_FineCheckState;
import testresult.TestResult;

/**
 * Each area of the client against the stand-in game server, joined as MainClientEvaluation joins them.
 */
class VerifyAgainstStandInServerTest {

	private static StandInGameServer standIn;
	private static ServerAccess server;
	/**
	 * Holds the real System.out so that stopStandIn can put it back.
	 */
	private static PrintStream out;

	@BeforeAll
	static void startStandIn() throws Exception {
		int port;
		// Port 0 lets the system pick a free port; closing the socket at once frees that port for
		// the server.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		standIn = new StandInGameServer(port);
		standIn.start();
		// ServerAccess is created only after start, pointing at the same port.
		server = new ServerAccess(port);
		// the verifiers log every request and map they send
		out = System.out;
		// Everything printed while the tests run is discarded.
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
	}

	@AfterAll
	static void stopStandIn() {
		// Output is restored first, so a failure while stopping can still be seen.
		System.setOut(out);
		standIn.stop();
	}

	@Test
	void newGameChecksSucceed() {
		// The rough verdict is Success only when every check that ran succeeded and none was
		// ignored-only.
		assertEquals(ERoughCheckState.Success, new VerifiyGameNew(server).verify(List.of()).getRough());
	}

	@Test
	void registerChecksSucceed() {
		assertEquals(ERoughCheckState.Success, new VerifyPlayerRegister(server).verify(List.of()).getRough());
	}

	@Test
	void sendMapChecksSucceed() {
		assertEquals(ERoughCheckState.Success, new VerifySendMap(server).verify(List.of()).getRough());
	}

	@Test
	void moveChecksSucceed() {
		assertEquals(ERoughCheckState.Success, new VerifyMove(server).verify(List.of()).getRough());
	}

	/** The stand-in keeps no game limit, hides no player ID and takes any map; all else succeeds. */
	@Test
	void gameStateChecksFailOnlyOnTheRulesTheStandInDoesNotKeep() {
		// The three fine checks that must fail against this server; every other check must
		// succeed.
		Set<EState_FineCheckState> notKept = EnumSet.of(EState_FineCheckState.SupportsMultipleGames,
				EState_FineCheckState.PlayerIDUsed, EState_FineCheckState.PlayerCanLoseIfTheyMisbehave);
		for (TestResult<EState_FineCheckState> result : new VerifyGetState(server).verify(List.of()).getFine()) {
			ERoughCheckState expected = notKept.contains(result.getType()) ? ERoughCheckState.Failed : ERoughCheckState.Success;
			// The check's name is the assertion message, so a failure names which check differed.
			assertEquals(expected, result.getTestState(), result.getType().name());
		}
	}
}
