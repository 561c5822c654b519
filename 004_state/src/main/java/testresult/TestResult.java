package testresult;

import state.ERoughCheckState;

/**
 * The outcome of one check: its test ID, its check constant and whether it succeeded, failed or
 * was ignored.
 */
public class TestResult<E> {

	/**
	 * Unique within one run, because the counter behind it is static and only grows.
	 */
	private final int testId;
	private final E type;
	private final ERoughCheckState testState;

	public TestResult(int testId, E type, ERoughCheckState testState) {
		this.testId = testId;
		this.type = type;
		this.testState = testState;
	}

	public int getTestId() {
		return testId;
	}

	public E getType() {
		return type;
	}

	public ERoughCheckState getTestState() {
		return testState;
	}
}
