/*
 * Builds an empty SQLite database from the schema script, puts a ServerCore over a SimpleMaster,
 * and calls its request handlers in turn, printing each result. Users register and log in, a game
 * is made and seated, and commands are applied, undone and reset. Each step uses ids and seats
 * made by the steps before it. Recolor notes a player's old color in execute so that undo can give
 * it back.
 */
import cs340.communication.SenderInformation;
import cs340.data.simplesql.SimpleMaster;
import cs340.model.PlayerInfo;
import cs340.model.ServerCore;
import cs340.model.commands.Command;
import cs340.model.game.Game;
import cs340.model.game.GameCreationRequest;
import cs340.model.game.GameStub;
import cs340.model.player.Color;
import cs340.model.player.Player;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Plays the game server's request handlers: calls ServerCore on a fresh db/simple.sqlite.
 */
public class Example {

	/** A command of the caller's own: a player takes another color. */
	static class Recolor implements Command {
		Long playerID;
		Color color;
		Color before;

		Recolor(PlayerInfo player, Color color) {
			playerID = player.playerID;
			this.color = color;
		}

		/**
		 * Returns false when the player has no seat in the game. Otherwise it returns the result
		 * of addPlayer, which refuses a color another player holds.
		 */
		public boolean execute(Game game) {
			for (Player p : game.getPlayers()) {
				if (playerID.equals(p.playerID)) {
					before = p.color;
					return game.addPlayer(playerID, color, p.name);
				}
			}
			return false;
		}

		public void undo(Game game) {
			// The player is already seated, so addPlayer only changes the color and the null name
			// goes unused.
			game.addPlayer(playerID, before, null);
		}
	}

	public static void main(String[] args) throws Exception {
		// Deleting the old file first lets every run start with no users or games, so the repeated
		// registration below is the only clash.
		Files.deleteIfExists(Paths.get("db", "simple.sqlite"));
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:db/simple.sqlite");
			 Statement st = conn.createStatement()) {
			// The script is cut at each semicolon, and the blank piece after the last one is
			// skipped.
			for (String sql : Files.readString(Paths.get("db", "schema.sql")).split(";")) {
				if (!sql.isBlank()) st.executeUpdate(sql);
			}
		}
		ServerCore core = new ServerCore(new SimpleMaster());

		PlayerInfo ann = core.registerUser(new PlayerInfo("ann", "secret", null, null));
		PlayerInfo bob = core.registerUser(new PlayerInfo("bob", "hunter2", null, null));
		System.out.println("register ann: id " + ann.playerID + ", bob: id " + bob.playerID);
		System.out.println("register ann again: " + core.registerUser(new PlayerInfo("ann", "x", null, null)));

		System.out.println("login ann, right password: id " + core.validateLogin("ann", "secret").playerID);
		System.out.println("login ann, wrong password: " + core.validateLogin("ann", "wrong"));
		PlayerInfo cookie = new PlayerInfo("bob", "hunter2", null, null);
		System.out.println("validate bob from cookie: id " + core.validateUser(cookie).playerID);

		Game game = core.createGame(new GameCreationRequest("Friday night"));
		SenderInformation si = new SenderInformation(game.id);
		System.out.println("create game: id " + game.id);
		System.out.println("ann joins RED: " + core.addUserToGame(ann, Color.RED, game.id));
		System.out.println("bob joins BLUE: " + core.addUserToGame(bob, Color.BLUE, game.id));
		System.out.println("bob joins RED, held by ann: " + core.addUserToGame(bob, Color.RED, game.id));
		// RED and BLUE are held, so the AI takes GREEN, the first free color in enum order.
		System.out.println("add AI player: " + core.addAI(game.id, "easy AI"));

		System.out.println("ann takes YELLOW: " + core.applyCommand(si, new Recolor(ann, Color.YELLOW)));
		// Refused because bob holds BLUE, and a refused command is not added to the history.
		System.out.println("ann takes BLUE, held by bob: " + core.applyCommand(si, new Recolor(ann, Color.BLUE)));
		System.out.println("undo last command: " + core.undoLastCommand(si));
		System.out.println("ann takes YELLOW again: " + core.applyCommand(si, new Recolor(ann, Color.YELLOW)));
		System.out.println("reset game: " + core.resetGame(si));

		for (GameStub stub : core.getGameStubs()) {
			System.out.print("game " + stub.id + " \"" + stub.title + "\":");
			stub.players.forEach(p -> System.out.print(" " + p.name + " " + p.color));
			System.out.println();
		}
		// After the reset the history is empty and ann is back to RED.
		Game stored = core.getGame(game.id);
		System.out.print("get game " + stored.id + ": \"" + stored.getTitle() + "\", players:");
		stored.getPlayers().forEach(p -> System.out.print(" " + p.name + " " + p.color));
		System.out.println(", commands in history: " + stored.getHistory().size());
	}
}
