package cs340.model.game;

/**
 * What a new game is asked for with
 */
public class GameCreationRequest {

	public String name;

	public GameCreationRequest(String name) {
		this.name = name;
	}
}
