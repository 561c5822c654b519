package main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import Main.MainHelper;

class StartsTest {

	@Test
	void smallProgramsRun() throws Exception {
		mainAI.main(new String[0]);

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			MainHelper.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().startsWith("[[1, null, null, null], [1, 2, null, null], [1, 2, 3, null], [1, 2, 3, 4]]"));
		assertTrue(printed.toString().contains("[2, 2, 2, 3, 4, 3, 2, 2, 2, 2]"));
	}
}
