/*
 * Names the overall outcome of a test run with a fixed message; the two failure outcomes append a
 * shared hint, and toString prints the name, " => " and the message.
 */
package state;

public enum ERoughCheckState
{
	Ignored("Each and every test was ignored."//
	),
	Success("Great :) Every test was a success!"//
	),
	Partly_Failed("A little bit more and you are done :) At least one test failed! " + getGeneralErrorMessage()//
	),
	Failed("Still some work to do, but you can do it! Every test failed! " + getGeneralErrorMessage()//
	);
	
	private final String message;
	
	/**
	 * A method, not a static field, supplies the hint, because constant arguments are evaluated
	 * before the enum's other static fields are initialized.
	 */
	private static String getGeneralErrorMessage()
	{
		return "Scroll down. The bottommost outputs contain detailed error reports. Hence, a comparisons between expected/observed behaviour and, if possible, tips on possible fixes for failed tests.";
	}
	
	ERoughCheckState(String message)
	{
		this.message = message;
	}
	
	@Override
	public String toString()
	{
		return name() + " => " + message;
	}
}
