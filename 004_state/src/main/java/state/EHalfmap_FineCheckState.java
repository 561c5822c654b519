/*
 * Declaration order sets the test IDs: ErrorHeadlineSupressor walks these constants in order and
 * hands each the next run-wide ID, so inserting or reordering a constant shifts the IDs of every
 * later check.
 */
package state;

/**
 * One constant per check of the half map endpoint; toString gives "name => message".
 */
public enum EHalfmap_FineCheckState
{
	/**
	 * EndpointAvailable is also the default of TestMethod.mapType, so a method that sets no
	 * mapType counts for this check.
	 */
	EndpointAvailable("Checks if the endpoint to send half maps was implemented and replies with a readable message."//
	),
	GameIDUsed("Is the server verifying if the supplied game ID is correct (error response for an unknown game ID)?"//
	),
	PlayerIDUsed("Is the server verifying if the supplied player ID is correct (error response for an unknown player ID)?"//
	),
	ReadableReplyWithOrWithoutState("Are valid half maps of both players accepted with an Okay response, either sent right away or in the order the game states allow?"//
	);
	
	private final String message;
	
	EHalfmap_FineCheckState(String message)
	{
		this.message = message;
	}
	
	@Override
	public String toString()
	{
		return name() + " => " + message;
	}
}
