package cs340.model.commands;

import cs340.model.game.Game;

/**
 * A player's action on a game. Commands are handed in by the caller of ServerCore.
 */
public interface Command {

	/**
	 * Apply this command to the game
	 * @return <b>false</b>, with the game unchanged, if the command can't be applied
	 */
	boolean execute(Game game);

	/**
	 * Reverse what execute did to the game
	 */
	void undo(Game game);
}
