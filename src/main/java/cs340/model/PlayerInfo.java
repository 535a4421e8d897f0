package cs340.model;

import java.util.UUID;

/**
 * A registered user
 */
public class PlayerInfo {

	public String name;
	public String password;
	public Long playerID;
	public String authentication;

	public PlayerInfo(String name, String password, Long playerID, String authentication) {
		this.name = name;
		this.password = password;
		this.playerID = playerID;
		this.authentication = authentication;
	}

	/**
	 * Give the user a new random authentication token
	 */
	public void generateAuthentication() {
		authentication = UUID.randomUUID().toString();
	}

	public String getName() {
		return name;
	}

	public String getPassword() {
		return password;
	}

	public Long getPlayerID() {
		return playerID;
	}

	public String getAuthentication() {
		return authentication;
	}
}
