package cs340.communication;

/**
 * The sender of a request
 */
public class SenderInformation {

	/**
	 * The id of the game the sender is playing
	 */
	public Long gameID;

	public SenderInformation(Long gameID) {
		this.gameID = gameID;
	}
}
