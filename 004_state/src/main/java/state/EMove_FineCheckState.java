/*
 * Declaration order sets the test IDs: ErrorHeadlineSupressor walks these constants in order and
 * hands each the next run-wide ID, so inserting or reordering a constant shifts the IDs of every
 * later check.
 */
package state;

/**
 * One constant per check of the move endpoint; toString gives "name => message".
 */
public enum EMove_FineCheckState
{
	/**
	 * The default of TestMethod.moveType, so a method that sets no moveType counts for this check.
	 */
	EndpointAvailable("Checks if the endpoint to send moves was implemented and accepts a valid move of the player who must act."//
	),
	GameIDUsed("Is the server verifying if the supplied game ID is correct (error response for an unknown game ID)?"//
	),
	PlayerIDUsed("Is the server verifying if the supplied player ID is correct (error response for an unknown player ID)?"//
	),
	TurnBasedInteraction("Only the player who must act may move, a move of the player who must wait gets an error response."//
	);
	
	private final String message;
	
	EMove_FineCheckState(String message)
	{
		this.message = message;
	}
	
	@Override
	public String toString()
	{
		return name() + " => " + message;
	}
}
