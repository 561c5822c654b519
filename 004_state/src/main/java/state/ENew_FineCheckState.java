package state;

/**
 * One constant per check of the new game endpoint; toString gives "name => message".
 */
public enum ENew_FineCheckState
{
	/**
	 * Order here fixes the test IDs; a new constant shifts every later ID.
	 */
	EndpointAvailable("Checks if the endpoint to create new games was implemented and returns a game ID."//
	),
	UniqueGameIDs("Does each new game get its own game ID, different from the IDs of the other games?"//
	);
	
	private final String message;
	
	ENew_FineCheckState(String message)
	{
		this.message = message;
	}
	
	@Override
	public String toString()
	{
		return name() + " => " + message;
	}
}
