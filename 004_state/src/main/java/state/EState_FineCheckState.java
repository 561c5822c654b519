/*
 * Names each fine-grained check of the game-state tests together with a description shown to the
 * user; the constructor stores that text once per constant and toString joins it to the constant's
 * name.
 */
package state;

public enum EState_FineCheckState
{
	WrongPlayerIDEffect("Requests with wrong player IDs must be processed and correctly responsed to (error response) while the game still remains playable."//
	),
	SupportsMultipleGames(
			"Is data preserved and accessible for multiple different/parallel games? Is the maximum game limit respected? Other limits will be verified manually. This test can take some time as it generates hundreds of games. You can configure this test client to not execute it to save time."//
	),
	TurnBasedInteraction("Only one of the players should be able to act at each given moment."//
	),
	EndpointAvailable("Checks if the endpoint to query game states was implemented and returns expected message types."//
	),
	GameIDUsed("Is the server verifying if the supplied game ID is correct?"//
	),
	/**
	 * Unlike most entries, this description covers two checks in one: hiding the enemy's real
	 * player ID and hiding the enemy's position in early rounds.
	 */
	PlayerIDUsed(
			"Is the server hiding the player ID of the enemy player (when player 1 requests the state then the Player ID of player 2 should not be the real Player ID of player 2 but a fake one)? Is the server trying to hide the position of the enemy player (during the first couple of rounds)?"//
	),
	IncorrectPlayerID("Does the server reply with an error if an unknown player ID is used?"//
	),
	CorrectStateID("Is the server correctly handling the state ids (i.e., change the state id only after an client's action changed a game's state)?"//
	),
	CorrectPlayerState("Is the server sending out the correct and all necessary player data for both players?"//
	),
	CorrectMapStateBasic("Is the server sending out the map data which it has received previously? - basic checks, such as node and castle count"//
	),
	CorrectMapStateAdvanced("Is the server sending out the map data which it has received previously? - advanced checks which, e.g., incorporate terrain and castle positions"//
	),
	CorrectMapCombination("Is the server correctly and randomly combining both map halves to get square and rectangular maps?"//
	),
	MapCanOnlyBeSentOnce("Each player should only be allowed to send a single half map once in a single game."//
	),
	WaitForTwoPlayersBeforeMapSending("Server should wait for two players finish their registration before allowing to send maps. The player which is allowed to send the first map should be randomly chosen."//
	),
	PlayerCanLoseIfTheyMisbehave(
			"The test client will send an invalid map to the server, the server should a) recognize this b) reply with an error/error message and c) the respective players should loose/win respectively. Based on the terrain count business rule documented in the assignment you can determine if the sent half map is valid or not."//
	);
	
	/**
	 * Set once by the constructor from the constant's argument; because it is final, each
	 * constant's text stays fixed for the whole run.
	 */
	private final String message;
	
	/**
	 * Enum constructors are implicitly private, so the constants listed above are the only
	 * instances that can exist.
	 */
	EState_FineCheckState(String message)
	{
		this.message = message;
	}
	
	/**
	 * Produces name() + " => " + message, so GameIDUsed prints as "GameIDUsed => Is the server
	 * verifying if the supplied game ID is correct?"; code that needs only the bare constant name
	 * should call name() instead.
	 */
	@Override
	public String toString()
	{
		return name() + " => " + message;
	}
}
