/*
 * Runs the program entry points as a smoke test. Two small programs run in-process, with
 * System.out captured and restored in a finally block. The evaluation client starts as a separate
 * JVM on a port with no listener. Its printed report is then checked section by section against
 * the expected failures, the ignored IDs and the exit code.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import Main.MainHelper;

class StartsTest {

	@Test
	void smallProgramsRun() throws Exception {
		mainAI.main(new String[0]);

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Output is captured only around MainHelper, and the finally block restores the stream
		// even if main throws.
		System.setOut(new PrintStream(printed));
		try {
			MainHelper.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		// The first printed matrix is a ragged triangle padded with nulls to four columns.
		assertTrue(printed.toString().startsWith("[[1, null, null, null], [1, 2, null, null], [1, 2, 3, null], [1, 2, 3, 4]]"));
		assertTrue(printed.toString().contains("[2, 2, 2, 3, 4, 3, 2, 2, 2, 2]"));
	}

	@Test
	void clientReportsEveryCheckFailedWithoutServer() throws Exception {
		int port;
		// Closing the socket right away leaves a free port with no listener, so every connection
		// is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Starts the same Java binary with the test class path; stderr goes to the console, and
		// stdout is read by the test.
		Process client = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "main.MainClientEvaluation", "--port", String.valueOf(port))
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Reading stdout to its end before waitFor keeps the child from blocking on a full pipe.
		String printed = new String(client.getInputStream().readAllBytes());
		int exitCode = client.waitFor();
		for (String eachArea : new String[] { "New", "Register", "Send Map", "Get State", "Send Move" }) {
			assertTrue(printed.contains("Result for:" + eachArea), eachArea);
		}
		assertEquals(24, printed.lines().filter(line -> line.matches("Test \\d+ Failed: .*")).count());
		// the move checks are not enabled and keep their test IDs
		assertTrue(printed.contains("Test 25 Ignored: EndpointAvailable") && printed.contains("Test 28 Ignored: TurnBasedInteraction"));
		// Everything from the heading on is the recorded error section.
		String errors = printed.substring(printed.indexOf("Recorded error streams"));
		assertTrue(errors.contains("Connection refused"));
		// The exit code equals the number of lines under that heading.
		assertEquals(errors.lines().count() - 1, exitCode);
	}
}
