package cs340.model.player;

/**
 * The players' colors. Each player of a game holds a different one.
 */
public enum Color {
	RED, BLUE, GREEN, YELLOW
}
