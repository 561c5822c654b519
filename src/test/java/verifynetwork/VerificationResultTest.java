/*
 * Checks how VerificationResult folds the states of its TestResults into one rough verdict and
 * into counts. Ignored checks count neither as tests nor as successes.
 */
package verifynetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import state.ENew_FineCheckState;
import state.ERoughCheckState;
import testresult.TestResult;

class VerificationResultTest {

	@Test
	void verdictCountsOnlyTheChecksThatRan() {
		// When every check is Ignored, the verdict is Ignored too.
		assertEquals(ERoughCheckState.Ignored, result(ERoughCheckState.Ignored, ERoughCheckState.Ignored).getRough());
		// One success among ignored checks already gives Success.
		assertEquals(ERoughCheckState.Success, result(ERoughCheckState.Success, ERoughCheckState.Ignored).getRough());
		assertEquals(ERoughCheckState.Failed, result(ERoughCheckState.Failed, ERoughCheckState.Ignored).getRough());
		VerificationResult<ENew_FineCheckState> partly = result(ERoughCheckState.Success, ERoughCheckState.Failed, ERoughCheckState.Ignored);
		// A mix of success and failure gives Partly_Failed, not Failed.
		assertEquals(ERoughCheckState.Partly_Failed, partly.getRough());
		// Three results, but the ignored one is not counted, giving 2.
		assertEquals(2, partly.getAmountOfTests());
		assertEquals(1, partly.getSuccessFullAmountOfTests());
	}

	/**
	 * Builds results numbered from 1 upward, all of the same fine type, so only the given states
	 * differ.
	 */
	private static VerificationResult<ENew_FineCheckState> result(ERoughCheckState... states) {
		List<TestResult<ENew_FineCheckState>> fine = new ArrayList<>();
		for (ERoughCheckState eachState : states) {
			fine.add(new TestResult<>(fine.size() + 1, ENew_FineCheckState.EndpointAvailable, eachState));
		}
		return new VerificationResult<>(fine);
	}
}
