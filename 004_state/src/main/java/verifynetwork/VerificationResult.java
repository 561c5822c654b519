package verifynetwork;

import java.util.List;

import state.ERoughCheckState;

import testresult.TestResult;

/**
 * The results of all checks of one verifier and the verdict over those that ran.
 */
public class VerificationResult<E> {

	private final List<TestResult<E>> fine;

	public VerificationResult(List<TestResult<E>> fine) {
		this.fine = fine;
	}

	public List<TestResult<E>> getFine() {
		return fine;
	}

	/**
	 * The checks that ran, so ignored ones are not counted.
	 */
	public long getAmountOfTests() {
		return fine.stream().filter(result -> result.getTestState() != ERoughCheckState.Ignored).count();
	}

	public long getSuccessFullAmountOfTests() {
		return fine.stream().filter(result -> result.getTestState() == ERoughCheckState.Success).count();
	}

	public ERoughCheckState getRough() {
		long ran = getAmountOfTests();
		long succeeded = getSuccessFullAmountOfTests();
		// Must come first: with zero checks run and zero succeeded, the next test would give
		// Success.
		if (ran == 0) {
			return ERoughCheckState.Ignored;
		}
		if (succeeded == ran) {
			return ERoughCheckState.Success;
		}
		// Reached only when some check ran and not all succeeded; a mix of both gives
		// Partly_Failed.
		if (succeeded == 0) {
			return ERoughCheckState.Failed;
		}
		return ERoughCheckState.Partly_Failed;
	}
}
