package cs340.model.game;

import cs340.model.commands.Command;
import cs340.model.player.Color;
import cs340.model.player.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * A game: its seated players and the history of the commands applied to it
 */
public class Game {

	public Long id;
	private String title;
	private List<Player> players = new ArrayList<>();
	private List<Command> history = new ArrayList<>();

	/**
	 * Make a new game, with no players, from a request
	 */
	public static Game requestGame(GameCreationRequest request) {
		Game game = new Game();
		game.title = request.name;
		return game;
	}

	/**
	 * Seat a user in this game. A user already seated keeps the one seat and takes the new color.
	 * @return <b>false</b> if another player of this game holds the color
	 */
	public boolean addPlayer(Long playerID, Color color, String name) {
		Player seat = null;
		for (Player p : players) {
			boolean same = p.playerID != null && p.playerID.equals(playerID);
			if (same) {
				seat = p;
			} else if (p.color == color) {
				return false;
			}
		}
		if (seat == null) {
			players.add(new Player(playerID, color, name));
		} else {
			seat.color = color;
		}
		return true;
	}

	/**
	 * Seat an AI player, named after its type, in the first color that nobody holds
	 * @return <b>false</b> if every color is held
	 */
	public boolean addAIPlayer(String type) {
		for (Color color : Color.values()) {
			if (players.stream().noneMatch(p -> p.color == color)) {
				players.add(new Player(null, color, type));
				return true;
			}
		}
		return false;
	}

	/**
	 * Have the command execute on this game. A command that did joins the history.
	 * @return <b>true</b> if the command was applied
	 */
	public boolean doAction(Command command) {
		if (command.execute(this)) {
			history.add(command);
			return true;
		}
		return false;
	}

	/**
	 * Take the last command off the history and have it undo itself
	 * @return <b>false</b> if the history holds no command
	 */
	public boolean undoLastCommand() {
		if (history.isEmpty()) {
			return false;
		}
		history.remove(history.size() - 1).undo(this);
		return true;
	}

	/**
	 * Undo every command of the history, newest first. The players stay.
	 */
	public void reset() {
		while (undoLastCommand()) {
		}
	}

	public String getTitle() {
		return title;
	}

	public List<Player> getPlayers() {
		return players;
	}

	public List<Command> getHistory() {
		return history;
	}
}
