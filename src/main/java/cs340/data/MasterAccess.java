package cs340.data;

import cs340.model.PlayerInfo;
import cs340.model.game.Game;

/**
 * The storage of the server: users and games
 */
public interface MasterAccess {

	/**
	 * Use this to gain read/write access to users
	 */
	Access<PlayerInfo, Long> getUserAccess();

	/**
	 * Use this to gain read/write access to Games
	 */
	Access<Game, Long> getGameAccess();

	/**
	 * @return <b>true</b> if the commands of a game are kept when the storage object is recycled
	 */
	boolean preservesCommands();

	/**
	 * @return <b>true</b> if everything is kept when the storage object is recycled
	 */
	boolean persistent();
}
