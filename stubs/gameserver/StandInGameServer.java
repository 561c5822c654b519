/*
 * Stand-in for the game server that the evaluation client (main.MainClientEvaluation) checks, which
 * this project does not contain: its users bring their own. A plain in-memory server on localhost that
 * answers the client's five requests with the messagesbase classes as XML. It keeps no game limit,
 * hides no player ID or position, checks no map rule and moves nobody.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import messagesbase.ResponseEnvelope;
import messagesbase.UniqueGameIdentifier;
import messagesbase.UniquePlayerIdentifier;
import messagesbase.messagesfromclient.PlayerHalfMap;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromclient.PlayerMove;
import messagesbase.messagesfromclient.PlayerRegistration;
import messagesbase.messagesfromserver.EFortState;
import messagesbase.messagesfromserver.EPlayerGameState;
import messagesbase.messagesfromserver.EPlayerPositionState;
import messagesbase.messagesfromserver.ETreasureState;
import messagesbase.messagesfromserver.FullMap;
import messagesbase.messagesfromserver.FullMapNode;
import messagesbase.messagesfromserver.GameState;
import messagesbase.messagesfromserver.PlayerState;

public class StandInGameServer {

	private static final int DEFAULT_PORT = 18235;

	static {
		// replies go out without waiting on the client's delayed acknowledgement (about 40 ms each)
		System.setProperty("sun.net.httpserver.nodelay", "true");
	}

	private final HttpServer server;
	private final JAXBContext context;
	private final Map<String, Game> games = new HashMap<>();
	private final Random random = new Random();

	/**
	 * Starts the server on the port given as the one argument, 18235 by default.
	 */
	public static void main(String[] args) throws IOException, JAXBException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new StandInGameServer(port).start();
		System.out.println("Stand-in game server listening on http://localhost:" + port + "/");
	}

	public StandInGameServer(int port) throws IOException, JAXBException {
		this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		this.server.createContext("/games", this::handle);
		this.context = JAXBContext.newInstance(UniqueGameIdentifier.class, ResponseEnvelope.class,
				PlayerRegistration.class, PlayerHalfMap.class, PlayerMove.class);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static class Player {
		private final UniquePlayerIdentifier identifier = UniquePlayerIdentifier.random();
		private final PlayerRegistration registration;
		private List<PlayerHalfMapNode> halfMap;
		private int offsetX;
		private int offsetY;

		private Player(PlayerRegistration registration) {
			this.registration = registration;
		}
	}

	private static class Game {
		private final List<Player> players = new ArrayList<>();
		private Player actor;
		private String stateId = UUID.randomUUID().toString();

		private Player find(String playerID) {
			return players.stream().filter(player -> player.identifier.getUniquePlayerID().equals(playerID)).findFirst().orElse(null);
		}

		private boolean halfMapsIn() {
			return players.size() == 2 && players.stream().allMatch(player -> player.halfMap != null);
		}

		private void passTurn() {
			actor = players.get(0) == actor ? players.get(1) : players.get(0);
			stateId = UUID.randomUUID().toString();
		}
	}

	/**
	 * Answers with XML and 200 for every known path, an error envelope included, else with 404.
	 */
	private void handle(HttpExchange exchange) throws IOException {
		try {
			String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
			Object reply;
			try {
				reply = answer(exchange.getRequestMethod(), path, exchange.getRequestBody());
			} catch (JAXBException | RuntimeException e) {
				reply = new ResponseEnvelope<>(e.getClass().getSimpleName(), "Request not understood: " + e);
			}
			if (reply == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			context.createMarshaller().marshal(reply, body);
			exchange.getResponseHeaders().set("Content-Type", "application/xml");
			exchange.sendResponseHeaders(200, body.size());
			exchange.getResponseBody().write(body.toByteArray());
		} catch (JAXBException e) {
			throw new IOException(e);
		} finally {
			exchange.close();
		}
	}

	private Object answer(String method, String[] path, InputStream body) throws JAXBException {
		if (path.length == 1 && method.equals("GET")) {
			String gameID = UUID.randomUUID().toString();
			// Games are only ever added here, never capped or removed;
			// VerifyAgainstStandInServerTest expects the SupportsMultipleGames check to fail
			// against this server.
			games.put(gameID, new Game());
			return new UniqueGameIdentifier(gameID);
		}
		Game game = path.length > 2 ? games.get(path[1]) : null;
		if (path.length == 3 && method.equals("POST")) {
			switch (path[2]) {
			case "players":
				return register(game, read(body, PlayerRegistration.class));
			case "halfmaps":
				return sendHalfMap(game, read(body, PlayerHalfMap.class));
			case "moves":
				return move(game, read(body, PlayerMove.class));
			default:
				return null;
			}
		}
		if (path.length == 4 && path[2].equals("states") && method.equals("GET")) {
			return state(game, path[3]);
		}
		return null;
	}

	private <T> T read(InputStream body, Class<T> type) throws JAXBException {
		return type.cast(context.createUnmarshaller().unmarshal(body));
	}

	private static ResponseEnvelope<?> unknown(Game game) {
		return game == null ? new ResponseEnvelope<>("UnknownGame", "No game has this game ID")
				: new ResponseEnvelope<>("UnknownPlayer", "No player of this game has this player ID");
	}

	private ResponseEnvelope<?> register(Game game, PlayerRegistration registration) {
		if (game == null) {
			return unknown(game);
		}
		if (game.players.size() == 2) {
			return new ResponseEnvelope<>("GameFull", "Both players of this game are registered");
		}
		Player player = new Player(registration);
		game.players.add(player);
		game.actor = game.players.size() == 2 ? game.players.get(random.nextInt(2)) : null;
		game.stateId = UUID.randomUUID().toString();
		return new ResponseEnvelope<>(player.identifier);
	}

	private ResponseEnvelope<?> sendHalfMap(Game game, PlayerHalfMap halfMap) {
		Player player = game == null ? null : game.find(halfMap.getUniquePlayerID());
		if (player == null) {
			return unknown(game);
		}
		if (game.actor != player) {
			return new ResponseEnvelope<>("NotYourTurn", "This player must wait (or the second player is not registered yet)");
		}
		if (player.halfMap != null) {
			return new ResponseEnvelope<>("HalfMapAlreadySent", "This player has sent its half map already");
		}
		// The half map is stored as sent, with no terrain, size or fort rule checked, and move
		// only passes the turn, so no player is ever moved or made to lose.
		player.halfMap = new ArrayList<>(halfMap.getMapNodes());
		if (game.halfMapsIn()) {
			// the second half goes right of or below the first, in random order
			List<Player> order = new ArrayList<>(game.players);
			Collections.shuffle(order, random);
			boolean sideBySide = random.nextBoolean();
			order.get(1).offsetX = sideBySide ? 10 : 0;
			order.get(1).offsetY = sideBySide ? 0 : 5;
		}
		game.passTurn();
		return new ResponseEnvelope<>(null);
	}

	private ResponseEnvelope<?> move(Game game, PlayerMove move) {
		Player player = game == null ? null : game.find(move.getUniquePlayerID());
		if (player == null) {
			return unknown(game);
		}
		if (!game.halfMapsIn()) {
			return new ResponseEnvelope<>("HalfMapsMissing", "Moves start once both half maps are in");
		}
		if (game.actor != player) {
			return new ResponseEnvelope<>("NotYourTurn", "This player must wait");
		}
		game.passTurn();
		return new ResponseEnvelope<>(null);
	}

	private ResponseEnvelope<?> state(Game game, String playerID) {
		Player asker = game == null ? null : game.find(playerID);
		if (asker == null) {
			return unknown(game);
		}
		Collection<FullMapNode> nodes = new ArrayList<>();
		Collection<PlayerState> players = new ArrayList<>();
		for (Player player : game.players) {
			boolean mine = player == asker;
			if (game.halfMapsIn()) {
				for (PlayerHalfMapNode node : player.halfMap) {
					boolean fort = node.isFortPresent();
					// The enemy's position is reported on its fort node rather than hidden.
					nodes.add(new FullMapNode(node.getX() + player.offsetX, node.getY() + player.offsetY,
							node.getTerrain(), fort && mine ? EFortState.MyFortPresent : EFortState.NoOrUnknownFortState,
							!fort ? EPlayerPositionState.NoPlayerPresent
									: mine ? EPlayerPositionState.MyPlayerPosition : EPlayerPositionState.EnemyPlayerPosition,
							ETreasureState.NoOrUnknownTreasureState));
				}
			}
			PlayerRegistration registration = player.registration;
			// Every player's actual ID is given to any asker, the enemy's included.
			players.add(new PlayerState(player.identifier.getUniquePlayerID(), game.actor == player ? EPlayerGameState.MustAct : EPlayerGameState.MustWait,
					registration.getStudentFirstName(), registration.getStudentLastName(),
					registration.getStudentUAccount()));
		}
		return new ResponseEnvelope<>(new GameState(game.stateId, new FullMap(nodes), players));
	}
}
