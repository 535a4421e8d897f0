package cs340.model.player;

/**
 * A player seated in a game. An AI player has no user id.
 */
public class Player {

	public Long playerID;
	public Color color;
	public String name;

	public Player(Long playerID, Color color, String name) {
		this.playerID = playerID;
		this.color = color;
		this.name = name;
	}
}
