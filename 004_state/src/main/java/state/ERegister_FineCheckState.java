package state;

/**
 * One constant per check of the player registration endpoint; toString gives "name => message".
 */
public enum ERegister_FineCheckState
{
	/**
	 * Constants run and are numbered in declaration order, so reordering changes which ID selects
	 * which check.
	 */
	EndpointAvailable("Checks if the endpoint to register players was implemented and returns a player ID."//
	),
	GameIDUsed("Is the server verifying if the supplied game ID is correct (error response for an unknown game ID)?"//
	),
	UniquePlayerIDs("Do the two players of a game get different player IDs?"//
	);
	
	private final String message;
	
	ERegister_FineCheckState(String message)
	{
		this.message = message;
	}
	
	@Override
	public String toString()
	{
		return name() + " => " + message;
	}
}
