/*
 * Tests ServerCore against a SimpleMaster over its own temporary SQLite file, built from
 * db/schema.sql before each test, with two users registered up front. Most tests seat those users
 * RED and BLUE in a new game through a helper, then drive the handlers and read results back
 * through getGame, so what is checked is what the storage returns. The nested Recolor command
 * changes a seated user's color and remembers the old one for undo. An id 100 above a real game id
 * stands for a game that does not exist.
 */
package cs340.model;

import cs340.communication.SenderInformation;
import cs340.data.simplesql.SimpleMaster;
import cs340.model.commands.Command;
import cs340.model.game.Game;
import cs340.model.game.GameCreationRequest;
import cs340.model.game.GameStub;
import cs340.model.player.Color;
import cs340.model.player.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import static org.junit.Assert.*;

public class ServerCoreTest {

	/**
	 * A new folder per test, so each test gets its own empty database.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String dbPath;
	private ServerCore core;
	private PlayerInfo ann;
	private PlayerInfo bob;

	/** A player's action: the player takes another color. */
	static class Recolor implements Command {
		Long playerID;
		Color color;
		Color before;

		Recolor(PlayerInfo player, Color color) {
			this.playerID = player.playerID;
			this.color = color;
		}

		@Override
		public boolean execute(Game game) {
			// get throws if the user has no seat, so this command is only used for users already
			// seated.
			Player seat = game.getPlayers().stream().filter(p -> playerID.equals(p.playerID)).findFirst().get();
			// Recorded before the change is tried; on a refusal the command never enters the
			// history, so this value goes unused.
			before = seat.color;
			return game.addPlayer(playerID, color, seat.name);
		}

		@Override
		public void undo(Game game) {
			game.addPlayer(playerID, before, null);
		}
	}

	@Before
	public void makeDatabase() throws Exception {
		// newFile makes an empty file, which SQLite opens as an empty database for the schema to
		// fill.
		dbPath = folder.newFile("test.sqlite").getPath();
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + dbPath);
			 Statement st = conn.createStatement()) {
			for (String sql : Files.readString(Paths.get("db", "schema.sql")).split(";")) {
				if (!sql.isBlank()) st.executeUpdate(sql);
			}
		}
		core = new ServerCore(new SimpleMaster(dbPath));
		ann = core.registerUser(new PlayerInfo("ann", "pw1", null, null));
		bob = core.registerUser(new PlayerInfo("bob", "pw2", null, null));
	}

	private Game gameWithAnnAndBob() {
		Game g = core.createGame(new GameCreationRequest("first"));
		assertTrue(core.addUserToGame(ann, Color.RED, g.id));
		assertTrue(core.addUserToGame(bob, Color.BLUE, g.id));
		return g;
	}

	/**
	 * Reads the game back through the core; get throws if the user is not seated.
	 */
	private Color colorOf(Long gameId, PlayerInfo user) {
		return core.getGame(gameId).getPlayers().stream().filter(p -> user.playerID.equals(p.playerID)).findFirst().get().color;
	}

	@Test
	public void registerUser() throws Exception {
		assertNotNull(ann.playerID);
		assertNotEquals(ann.playerID, bob.playerID);
		assertNotNull(ann.authentication);
		assertNull(core.registerUser(new PlayerInfo("ann", "other", null, null)));
		// Refused because the id already belongs to the second user, though the name is new.
		assertNull(core.registerUser(new PlayerInfo("cat", "pw", bob.playerID, null)));
		// The name differs only by case here, and the registration is accepted.
		assertNotNull(core.registerUser(new PlayerInfo("Ann", "pw", null, null)));
		try (Connection conn = DriverManager.getConnection("jdbc:sqlite:" + dbPath);
			 ResultSet rs = conn.createStatement().executeQuery("select password from users where username='ann'")) {
			// The stored password column must not hold the plain password.
			assertFalse(rs.getString(1).contains("pw1"));
		}
	}

	@Test
	public void validateLogin() {
		assertEquals(ann.playerID, core.validateLogin("ann", "pw1").playerID);
		assertNull(core.validateLogin("ann", "pw2"));
		assertNull(core.validateLogin("nobody", "pw1"));
		// With the second argument false, any password, even null, is accepted for a known name,
		// but an unknown name still fails.
		ServerCore open = new ServerCore(new SimpleMaster(dbPath), false);
		assertEquals(ann.playerID, open.validateLogin("ann", "anything").playerID);
		assertNotNull(open.validateLogin("ann", null));
		assertNull(open.validateLogin("nobody", "pw1"));
	}

	@Test
	public void loginWithoutPasswordIsRefused() {
		assertNull(core.validateLogin("ann", null));
		assertNull(core.validateUser(new PlayerInfo("ann", null, null, null)));
	}

	@Test
	public void validateUserFromCookie() {
		PlayerInfo stored = core.validateUser(new PlayerInfo("bob", "pw2", null, null));
		assertEquals(bob.playerID, stored.playerID);
		assertEquals(bob.authentication, stored.authentication);
		assertNull(core.validateUser(new PlayerInfo("bob", "pw1", null, null)));
		// The object a login returns must itself pass validation.
		assertNotNull(core.validateUser(core.validateLogin("bob", "pw2")));
	}

	@Test
	public void createAndGetGame() {
		Game g = core.createGame(new GameCreationRequest("first"));
		assertNotNull(g.id);
		assertEquals("first", core.getGame(g.id).getTitle());
		// Only one game exists, so this id matches none.
		assertNull(core.getGame(g.id + 100));
	}

	@Test
	public void addUserToGame() {
		Game g = gameWithAnnAndBob();
		PlayerInfo cat = core.registerUser(new PlayerInfo("cat", "pw3", null, null));
		assertFalse(core.addUserToGame(cat, Color.RED, g.id));
		assertFalse(core.addUserToGame(null, Color.GREEN, g.id));
		assertFalse(core.addUserToGame(cat, Color.GREEN, g.id + 100));
		// A seated user keeps the one seat and takes the new color.
		assertTrue(core.addUserToGame(ann, Color.GREEN, g.id));
		assertEquals(2, core.getGame(g.id).getPlayers().size());
		assertEquals(Color.GREEN, colorOf(g.id, ann));
		// RED was freed when the first user moved to GREEN.
		assertTrue(core.addUserToGame(cat, Color.RED, g.id));
	}

	@Test
	public void addAI() {
		Game g = gameWithAnnAndBob();
		assertTrue(core.addAI(g.id, "easy"));
		// Index 2 because seats keep join order.
		Player ai = core.getGame(g.id).getPlayers().get(2);
		assertEquals("easy", ai.name);
		assertNull(ai.playerID);
		// GREEN is the first color in enum order that RED and BLUE leave free.
		assertEquals(Color.GREEN, ai.color);
		assertTrue(core.addAI(g.id, "hard"));
		// The second AI took YELLOW, so all four colors are held.
		assertFalse(core.addAI(g.id, "hard"));
		assertEquals(Color.values().length, core.getGame(g.id).getPlayers().size());
		assertFalse(core.addAI(g.id + 100, "easy"));
	}

	@Test
	public void applyCommand() {
		Game g = gameWithAnnAndBob();
		SenderInformation si = new SenderInformation(g.id);
		assertTrue(core.applyCommand(si, new Recolor(ann, Color.GREEN)));
		assertEquals(Color.GREEN, colorOf(g.id, ann));
		assertEquals(1, core.getGame(g.id).getHistory().size());
		// BLUE belongs to the second user, so the command is refused and the history still holds
		// one entry.
		assertFalse(core.applyCommand(si, new Recolor(ann, Color.BLUE)));
		assertEquals(Color.GREEN, colorOf(g.id, ann));
		assertEquals(1, core.getGame(g.id).getHistory().size());
		assertFalse(core.applyCommand(new SenderInformation(g.id + 100), new Recolor(ann, Color.YELLOW)));
	}

	@Test
	public void undoLastCommand() {
		Game g = gameWithAnnAndBob();
		SenderInformation si = new SenderInformation(g.id);
		assertFalse(core.undoLastCommand(si));
		core.applyCommand(si, new Recolor(ann, Color.GREEN));
		core.applyCommand(si, new Recolor(ann, Color.YELLOW));
		// Undo gives back GREEN, the color the YELLOW command recorded.
		assertTrue(core.undoLastCommand(si));
		assertEquals(Color.GREEN, colorOf(g.id, ann));
		assertEquals(1, core.getGame(g.id).getHistory().size());
		assertFalse(core.undoLastCommand(new SenderInformation(g.id + 100)));
	}

	@Test
	public void resetGame() {
		Game g = gameWithAnnAndBob();
		SenderInformation si = new SenderInformation(g.id);
		core.applyCommand(si, new Recolor(ann, Color.GREEN));
		core.applyCommand(si, new Recolor(ann, Color.YELLOW));
		core.applyCommand(si, new Recolor(bob, Color.RED));
		// Undo runs newest first: the second user goes RED to BLUE, then the first goes YELLOW to
		// GREEN, then GREEN to RED. Oldest first would try to move the first user from GREEN to
		// RED while the second still held RED, which addPlayer refuses.
		assertTrue(core.resetGame(si));
		Game reset = core.getGame(g.id);
		assertTrue(reset.getHistory().isEmpty());
		assertEquals(2, reset.getPlayers().size());
		assertEquals(Color.RED, colorOf(g.id, ann));
		assertEquals(Color.BLUE, colorOf(g.id, bob));
		assertFalse(core.resetGame(new SenderInformation(g.id + 100)));
	}

	@Test
	public void getGameStubs() {
		assertEquals(0, core.getGameStubs().length);
		Game g = gameWithAnnAndBob();
		core.createGame(new GameCreationRequest("second"));
		GameStub[] stubs = core.getGameStubs();
		assertEquals(2, stubs.length);
		// Stubs are expected in creation order and players in join order, so index 1 is the second
		// user.
		assertEquals(g.id, stubs[0].id);
		assertEquals("first", stubs[0].title);
		assertEquals("bob", stubs[0].players.get(1).name);
		assertEquals(Color.BLUE, stubs[0].players.get(1).color);
		assertEquals("second", stubs[1].title);
		assertTrue(stubs[1].players.isEmpty());
	}

	@Test
	public void storageOutlivesTheServer() {
		Game g = gameWithAnnAndBob();
		core.applyCommand(new SenderInformation(g.id), new Recolor(ann, Color.GREEN));
		// A new core over a new SimpleMaster on the same file must see the users, the game, its
		// seats and its command history.
		ServerCore later = new ServerCore(new SimpleMaster(dbPath));
		assertEquals(ann.playerID, later.validateLogin("ann", "pw1").playerID);
		Game stored = later.getGame(g.id);
		assertEquals("first", stored.getTitle());
		assertEquals(2, stored.getPlayers().size());
		assertEquals(1, stored.getHistory().size());
		// The reloaded command can still be undone, putting the first user back from GREEN to RED
		// at seat 0.
		assertTrue(later.undoLastCommand(new SenderInformation(g.id)));
		assertEquals(Color.RED, later.getGame(g.id).getPlayers().get(0).color);
	}
}
