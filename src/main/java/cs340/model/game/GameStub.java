package cs340.model.game;

import cs340.model.player.Color;
import cs340.model.player.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * What a list of games shows of one game
 */
public class GameStub {

	/**
	 * A seated player as the list shows it
	 */
	public static class PlayerStub {
		public final String name;
		public final Color color;

		PlayerStub(Player player) {
			name = player.name;
			color = player.color;
		}
	}

	public final Long id;
	public final String title;
	public final List<PlayerStub> players = new ArrayList<>();

	public GameStub(Game game) {
		id = game.id;
		title = game.getTitle();
		for (Player p : game.getPlayers()) {
			players.add(new PlayerStub(p));
		}
	}
}
