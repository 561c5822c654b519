/*
 * Checks how verification results and error output are produced when checks fail. System.err is
 * swapped before each test so that every println(String) is recorded, and restored after it. One
 * test runs the real new-game checks against a port with no listener. The other runs two annotated
 * methods that share one check type through the reflective executor.
 */
package display;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import network.ServerAccess;
import state.ENew_FineCheckState;
import state.ERoughCheckState;
import testresult.TestResult;
import verifynetwork.VerifiyGameNew;

class ErrorHeadlineSupressorTest {

	private final List<String> errors = new ArrayList<>();
	/**
	 * Holds the real stream so restoreErrors can put it back.
	 */
	private PrintStream errorStream;

	/** Collects println(String) on System.err, as MainClientEvaluation does. */
	@BeforeEach
	void catchErrors() {
		errorStream = System.err;
		// Only println(String) is overridden; other print calls still reach the real stream.
		System.setErr(new PrintStream(errorStream) {
			@Override
			public void println(String line) {
				errors.add(line);
			}
		});
	}

	@AfterEach
	void restoreErrors() {
		System.setErr(errorStream);
	}

	@Test
	void withoutServerEveryCheckFailsWithItsErrorAndUnlistedIDsAreIgnored() throws Exception {
		int port;
		// Binding port 0 yields a free port, and closing the socket right away leaves nothing
		// listening there.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		VerifiyGameNew verifier = new VerifiyGameNew(new ServerAccess(port));
		// An empty ID list runs every check; both checks fail, and their test IDs are consecutive.
		List<TestResult<ENew_FineCheckState>> all = verifier.verify(List.of()).getFine();
		assertEquals(List.of(ERoughCheckState.Failed, ERoughCheckState.Failed), states(all));
		assertEquals(all.get(0).getTestId() + 1, all.get(1).getTestId());
		// Each failure writes a blank line, then a headline naming the check, then the cause.
		assertEquals("", errors.get(0));
		assertTrue(errors.get(1).endsWith("NEW GAME and test: " + ENew_FineCheckState.EndpointAvailable), errors.get(1));
		assertTrue(errors.get(2).contains("Connection refused"), errors.get(2));

		errors.clear();
		// IDs keep counting across verify calls: if the first call used n and n+1, the second uses
		// n+2 and n+3, so listing n+3 runs only the second check.
		int nextUniqueGameIDsCheck = all.get(1).getTestId() + 2;
		List<TestResult<ENew_FineCheckState>> filtered = verifier.verify(List.of(nextUniqueGameIDsCheck)).getFine();
		assertEquals(List.of(ERoughCheckState.Ignored, ERoughCheckState.Failed), states(filtered));
		assertEquals(nextUniqueGameIDsCheck, filtered.get(1).getTestId());
		// The check that was not run writes nothing, so only the failing check's three lines are
		// recorded.
		assertTrue(errors.get(1).endsWith(ENew_FineCheckState.UniqueGameIDs.toString()) && errors.size() == 3, errors.toString());
	}

	/**
	 * Two methods for the same check type: one passes and has an ExecutionOrder annotation, the
	 * other throws an exception with a two-line message.
	 */
	static class TwoWayVerifier {
		final List<String> ran = new ArrayList<>();

		@ExecutionOrder(order = 1)
		@TestMethod(relevantTypeClass = ENew_FineCheckState.class, newType = ENew_FineCheckState.EndpointAvailable)
		private void passesSecond() {
			ran.add("passesSecond");
			System.err.println("held back and dropped");
		}

		@TestMethod(relevantTypeClass = ENew_FineCheckState.class, newType = ENew_FineCheckState.EndpointAvailable)
		private void failsFirst() throws Exception {
			ran.add("failsFirst");
			System.err.println("written before the failure");
			throw new Exception("first line" + System.lineSeparator() + "second line");
		}
	}

	@Test
	void oneMethodPassingInExecutionOrderIsEnoughAndItsOutputIsDropped() {
		TwoWayVerifier verifier = new TwoWayVerifier();
		List<TestResult<ENew_FineCheckState>> results = ErrorHeadlineSupressor.executeTestMethods(TwoWayVerifier.class, verifier, List.of());
		assertEquals(List.of(ERoughCheckState.Success, ERoughCheckState.Failed), states(results));
		// The method without ExecutionOrder runs before the one with order 1.
		assertEquals(List.of("failsFirst", "passesSecond"), verifier.ran);
		// The failing method's own output is kept and its exception message is split into lines;
		// the passing method's output is not recorded.
		assertEquals(List.of("written before the failure", "first line", "second line"), errors);
	}

	/**
	 * Reduces results to their states so a whole run can be compared in one assertion.
	 */
	private static List<ERoughCheckState> states(List<TestResult<ENew_FineCheckState>> results) {
		return results.stream().map(TestResult::getTestState).collect(Collectors.toList());
	}
}
