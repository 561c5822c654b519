package network;

import data.GameID;
import data.PlayerID;

import java.net.MalformedURLException;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.UnmarshalException;

import mapgenerator.SimpleMapGenerator;

import messagesbase.ResponseEnvelope;
import messagesbase.UniqueGameIdentifier;
import messagesbase.UniquePlayerIdentifier;
import messagesbase.messagesfromclient.EMove;
import messagesbase.messagesfromclient.ERequestState;
import messagesbase.messagesfromclient.PlayerHalfMap;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromclient.PlayerMove;
import messagesbase.messagesfromclient.PlayerRegistration;
import messagesbase.messagesfromserver.EFortState;
import messagesbase.messagesfromserver.GameState;

import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.boot.web.client.RestTemplateCustomizer;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Possibility to execute all relative rest request to the server implementation.
 */
public class ServerAccess {

	private final URL baseUrl;
	private final String generalEndpointExtension = "games";
	
	private RestTemplate restTemplate;
	
	public ServerAccess(int basePort) throws MalformedURLException {
		// All requests share this template, so the 3 second timeouts apply to every endpoint.
		this.restTemplate = getRestTemplate();
		this.baseUrl = new URL("http://localhost:"+basePort+"/");
	}
	
	/**
	 * Executes the game new request and returns the new game id which is used to referencce the new game.
	 * 
	 * @return new game id
	 * @throws Exception if the server did not respond with an game id
	 */
	public GameID createNewGame() throws Exception {
		// A GET on /games creates the game; there is no request body.
		URL gameNewUrl = new URL(this.baseUrl, generalEndpointExtension);
		UniqueGameIdentifier gameIdentifierMessage = null;
		try {
			gameIdentifierMessage = restTemplate.getForObject(gameNewUrl.toURI(), UniqueGameIdentifier.class);			
		}
		catch(RestClientException e) {
			// An UnmarshalException as root cause means the body could not be mapped to a game
			// identifier, which is reported with a specific hint. Every other REST failure is
			// rethrown unchanged.
			if(e.getRootCause() instanceof UnmarshalException) {
				throw new Exception("We received an unexpected response while creating a new game (i.e., the received data wasn't solely a unique game ID). Common reason: Check if your server throws exceptions while creating new games, "
						+ "e.g., to signal that the server is \"full\". This must never happen. "
						+ "In the network documentation on Moodle, see the documentation on the game creation endpoint, we specified what you need to do instead. Raw Details: " + e.getRootCause());
			}
			throw e;
		}
		// Both the message and its inner ID must be non-null; an empty response from the server
		// ends here.
		if(!Objects.isNull(gameIdentifierMessage) && !Objects.isNull(gameIdentifierMessage.getUniqueGameID())) {
			return new GameID(gameIdentifierMessage);
		} 
		throw new Exception("Tried to create a new game, but the server did not send back a correct game ID message when trying to create a new one.");
	}
	
	/**
	 * Executes the player registration endpoint and returned the id wrapped in a PlayerID object.
	 * 
	 * @param gameID
	 * @return new player id
	 * @throws Exception - if the registration was not successful
	 */
	public PlayerID registerPlayer(GameID gameID) throws Exception {
		// A null registration makes the raw call substitute fixed placeholder player details.
		return registerPlayer(null, gameID);
	}
	
	/**
	 * Executes the player registration endpoint and returned the id wrapped in a PlayerID object.
	 * Allows to set custom player details in the request.
	 * 
	 * @param playerReg
	 * @param gameID
	 * @return new player id
	 * @throws Exception - if the registration was not successful
	 */
	public PlayerID registerPlayer(PlayerRegistration playerReg, GameID gameID) throws Exception {
		ResponseEnvelope<UniquePlayerIdentifier> playerIdMessage = registerPlayerRaw(playerReg, gameID);
		// A non-Okay state throws with the server's own message. A null envelope is not caught
		// here and fails on the getData call below with a NullPointerException.
		if(playerIdMessage != null) {
			if(playerIdMessage.getState() != ERequestState.Okay) {
				throw new Exception("Player registration was returned with error, for gameid:" + gameID + " Error Message from server:" + playerIdMessage.getExceptionMessage());
			}
		}
		if(!playerIdMessage.getData().isPresent()) {
			throw new Exception("Player id was null after registration, for gameid:" + gameID );
		}
		return new PlayerID(playerIdMessage.getData().get());
	}
	
	/**
	 * Executes the player registration endpoint and returned the raw response message wrapped in a ResponseEnvelope object.
	 * 
	 * @param gameID
	 * @return new player id response
	 * @throws Exception - if the request could not be executed
	 */
	public ResponseEnvelope<UniquePlayerIdentifier> registerPlayerRaw(GameID gameID) throws Exception {
		return registerPlayerRaw(null, gameID);
	}
	
	/**
	 * Executes the player registration endpoint and returned the raw response message wrapped in a ResponseEnvelope object.
	 * @param playerReg
	 * @param gameID
	 * @return new player id response
	 * @throws Exception - if the request could not be executed
	 */
	private ResponseEnvelope<UniquePlayerIdentifier> registerPlayerRaw(PlayerRegistration playerReg, GameID gameID) throws Exception{
		System.out.println("Registering Player:" + playerReg + " for Game:" + gameID);
		PlayerRegistration payload = playerReg;
		if(payload == null) {
			// Placeholder details used whenever no registration is supplied, so every default
			// registration looks identical to the server.
			payload = new PlayerRegistration("FirstName", "LastName", "123456");
		}
		URL registerPlayerUrl = new URL(this.baseUrl, generalEndpointExtension + "/" + gameID.getID() +"/players");
		// Deserialised against the raw ResponseEnvelope class, so the generic type is unchecked
		// and the contained data type is whatever the converter produces.
		return restTemplate.postForObject(registerPlayerUrl.toURI(), payload, ResponseEnvelope.class);
	}
	
	/**
	 * The rest template is a template to access all server side endpoints.
	 * But for all tests a timeout is included so that no test can take longer than 3 seconds.
	 * 
	 * If the timeout is reached, the request will throw an exception - everytime be sure to have implemented your services
	 * so that they respond as specified (i.e., you do not rely on resources/data that take long to retrieve)
	 */
	private RestTemplate getRestTemplate() {
		// An empty customizer array means no customizers are applied beyond the defaults.
		RestTemplateBuilder restBuilder = new RestTemplateBuilder(new RestTemplateCustomizer[] {});
		// Connect and read are limited separately, so a single request can take up to about 6
		// seconds in total before it fails.
		restBuilder = restBuilder.setConnectTimeout(Duration.ofSeconds(3));
		restBuilder = restBuilder.setReadTimeout(Duration.ofSeconds(3));
		return restBuilder.build();
	}

	/**
	 * Send a valid half map to the server.
	 * 
	 * @param gameID
	 * @param playerID
	 * @return a valid half map
	 * @throws Exception - if the provided half map was not correct
	 */
	public List<PlayerHalfMapNode> sendValidHalfMap(GameID gameID, PlayerID playerID) throws Exception {
		// Always produces a fresh generated map; the returned list is the one that was sent, so
		// callers can compare it with later state.
		List<PlayerHalfMapNode> mapNodes = SimpleMapGenerator.generateValidMap();
		return sendHalfMap(gameID, playerID, mapNodes);
	}
	
	/**
	 * Sent the provided half map ot the server.
	 * 
	 * @param gameID
	 * @param playerID
	 * @param mapNodes
	 * @return the provided half map
	 * @throws Exception - if the provided half map was not correct
	 */
	public List<PlayerHalfMapNode> sendHalfMap(GameID gameID, PlayerID playerID, List<PlayerHalfMapNode> mapNodes) throws Exception {
		// Returns the nodes only on Okay; an Error state or an unparseable null response both
		// throw.
		ResponseEnvelope<?> response = sendHalfMapRaw(gameID, playerID, mapNodes);
		if(response != null) {
			if(response.getState() == ERequestState.Okay) {
				return mapNodes;
			}
			else {
				throw new Exception("Sent map response for a valid half map was returned with error - which should not be the case. For game:" + gameID + " and playerid:" + playerID + " Error Message from server:" + response.getExceptionMessage());
			}
		}
		throw new Exception("Send map response for a valid half map was null (i.e., could not be parsed) - which should not be the case. For game:" + gameID + " and playerid:" + playerID);
	}
	
	/**
	 * Sent the provided half map ot the server and assumes that this is not a correct map.
	 * 
	 * @param gameID
	 * @param playerID
	 * @param mapNodes
	 * @return the response to the invalid map as envelope, can be used so that the server implementation can add custom exception type information
	 * @throws Exception - if the server send an okay for a invalid map
	 */
	public ResponseEnvelope<?> sendInvalidHalfMap(GameID gameID, PlayerID playerID, List<PlayerHalfMapNode> mapNodes) throws Exception {
		// The reverse of sendHalfMap: success means the server rejected the map, and that envelope
		// is returned so the caller can inspect the error details.
		ResponseEnvelope<?> response = sendHalfMapRaw(gameID, playerID, mapNodes);
		if(response != null) {
			if(response.getState() == ERequestState.Error) {
				return response;
			}
			else {
				throw new Exception("Sent invalid half map command on purpose, server returned with okay - which should not be the case. For game:" + gameID + " and playerid:" + playerID);
			}
		}
		throw new Exception("Sent response for an invalid half map command was null (i.e., could not be parsed) - which should not be the case. For game:" + gameID + " and playerid:" + playerID);
	}
	
	/**
	 * Sent the provided move command ot the server and assumes that this is not a correct move (within the current map/state).
	 * 
	 * @param gameID
	 * @param playerID
	 * @param move
	 * @return the response to the invalid move as envelope, can be used so that the server implementation can add custom exception type information
	 * @throws Exception - if the server send an okay for a invalid move command
	 */
	public ResponseEnvelope<?> sendInvalidMove(GameID gameID, PlayerID playerID, EMove move) throws Exception { 
		// Like sendInvalidHalfMap, only an Error state counts as the expected result here.
		ResponseEnvelope<?> response = sendMoveRaw(gameID, playerID, move);
		if(response != null) {
			if(response.getState() == ERequestState.Error) {
				return response;
			}
			else {
				throw new Exception("Sent invalid move command on purpose, server returned with okay - which should not be the case. For game:" + gameID + " and playerid:" + playerID);
			}
		}
		throw new Exception("Sent move response for an invalid move command was null (i.e., could not be parsed) - which should not be the case. For game:" + gameID + " and playerid:" + playerID);
	}
	
	public ResponseEnvelope<?> sendValidMove(GameID gameID, PlayerID playerID, EMove move) throws Exception {
		ResponseEnvelope<?> response = sendMoveRaw(gameID, playerID, move);
		if(response != null) {
			if(response.getState() == ERequestState.Okay) {
				return response;
			}
			else {
				throw new Exception("Sent valid move, server returned with error - which should not be the case. For game:" + gameID + " and playerid:" + playerID+ " Error Message from server:" + response.getExceptionMessage());
			}
		}
		throw new Exception("Send move response for a valid move was null (i.e., could not be parsed) - which should not be the case. For game:" + gameID + " and playerid:" + playerID);
	}
	
	
	public ResponseEnvelope<?> sendValidHalfMapRaw(GameID gameID, PlayerID playerID) throws Exception{
		return sendHalfMapRaw(gameID, playerID, SimpleMapGenerator.generateValidMap());
	}

	public ResponseEnvelope<?> sendInvalidHalfMapRaw(GameID gameID, PlayerID playerID) throws Exception{
		return sendHalfMapRaw(gameID, playerID, SimpleMapGenerator.generateInvalidMap());
	}

	public ResponseEnvelope<?> sendMoveRaw(GameID gameID, PlayerID playerID, EMove move) throws Exception{
		System.out.println("Sending Move:" + move + " for Game:" + gameID + " and Player:" + playerID);
		// The player ID travels in the body, while the game ID is part of the URL path.
		PlayerMove moveMessageBody = PlayerMove.of(playerID.getID(), move);
		URL halfMapUrl = new URL(this.baseUrl, generalEndpointExtension + "/" + gameID.getID() +"/moves");
		return restTemplate.postForObject(halfMapUrl.toURI(), moveMessageBody, ResponseEnvelope.class);
	}
	
	/**
	 * Returns the envelope unchecked, possibly null, so callers must look at the state themselves.
	 */
	public ResponseEnvelope<?> sendHalfMapRaw(GameID gameID, PlayerID playerID, List<PlayerHalfMapNode> mapNodes) throws Exception {
		System.out.println("Sending Map:" + mapNodes + " for Game:" + gameID + " and Player:" + playerID);
		PlayerHalfMap halfMapMessageBody = new PlayerHalfMap(playerID.getID(), mapNodes);
		URL halfMapUrl = new URL(this.baseUrl, generalEndpointExtension + "/" + gameID.getID() +"/halfmaps");
		return restTemplate.postForObject(halfMapUrl.toURI(), halfMapMessageBody, ResponseEnvelope.class);
	}
	
	
	/**
	 * Request the current game state for provided player and game.
	 * 
	 * @param gameID
	 * @param playerID
	 * @return the current game state
	 * @throws Exception - if the response was not correct - which directly indicates that your server did not perform correctly
	 */
	public GameState requestGameState(GameID gameID, PlayerID playerID) throws Exception {
		// A null envelope skips the state check and then fails with a NullPointerException on
		// getData.
		ResponseEnvelope<GameState> stateMessage = requestGameStateRaw(gameID, playerID);
		if(stateMessage != null) {
			if(stateMessage.getState() != ERequestState.Okay) {
				throw new Exception("State was returned with error - which should not be the case. For game:" + gameID + " and playerid:" + playerID+ " Error Message from server:" + stateMessage.getExceptionMessage());
			}
		}
		if(!stateMessage.getData().isPresent()) {
			throw new Exception("State message did not contain any state data (i.e., the data variable in the envelope was null). For game:" + gameID + " and playerid:" + playerID );
		}
		return stateMessage.getData().get();
	}
	
	/**
	 * Request the current game state for provided player and game.
	 * Make sure that the map is completely described by the returned state.
	 * 
	 * @param gameID
	 * @param playerID
	 * @return the current game state
	 * @throws Exception - if the response was not correct - which directly indicates that your server did not perform correctly
	 */
	public GameState requestGameStateWithCompleteMap(GameID gameID, PlayerID playerID) throws Exception {
		GameState state = requestGameState(gameID, playerID);
		// Three checks in order: the map is present, it has exactly 100 nodes, and exactly one
		// node reports the player's own fort. Each has its own message to make the failing
		// condition clear.
		if(state.getMap().isEmpty()) {
			throw new Exception("State message did not contain any map data (i.e., the data variable in the envelope was null). For game:" + gameID + " and playerid:" + playerID );
		}
		long amountOfNodesInMap = state.getMap().stream().count();
		if(amountOfNodesInMap != 100) {
			throw new Exception("State message did not contain a complete map with the expected amount of nodes (found amount of nodes " + amountOfNodesInMap +"). For game:" + gameID + " and playerid:" + playerID );			
		}
		// Zero forts or several forts both count as wrong, so the map must show the player's fort
		// exactly once.
		long myFortStateCount = state.getMap().stream().filter(eachNode->eachNode.getFortState() == EFortState.MyFortPresent).count();
		if(myFortStateCount != 1) {
			throw new Exception("State message did contain incorrect map information (wrong details on the players own fort). For game:" + gameID + " and playerid:" + playerID );			
		}
		return state;
	}
	
	/**
	 * Request the current game state for provided player and game.
	 * 
	 * @param gameID
	 * @param playerID
	 * @return the current game state as a raw response that is not checked any further
	 * @throws Exception - if the request could not be executed
	 */
	public ResponseEnvelope<GameState> requestGameStateRaw(GameID gameID, PlayerID playerID) throws Exception{
		System.out.println("Reqeuesting Game State for Game:" + gameID + " and Player:" + playerID);
		// The player ID is the last path segment, e.g. games/{gameID}/states/{playerID}.
		URL stateUrl = new URL(this.baseUrl, generalEndpointExtension + "/" + gameID.getID()+"/states/"+playerID.getID());
		return restTemplate.getForObject(stateUrl.toURI(), ResponseEnvelope.class);
	}
	
}
