package cs340.model;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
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

	/**
	 * @return the form in which a password is stored: a random salt and the PBKDF2 hash of the
	 * password with that salt, both in Base64 and joined by a colon, or null for a null password
	 */
	public static String hashPassword(String password) {
		if (password == null) return null;
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return Base64.getEncoder().encodeToString(salt) + ":" + pbkdf2(password, salt);
	}

	/**
	 * @return whether password is the one whose stored form, made by hashPassword, this user holds
	 */
	public boolean passwordMatches(String password) {
		String[] stored = String.valueOf(this.password).split(":");
		return password != null && stored.length == 2 && MessageDigest.isEqual(stored[1].getBytes(),
				pbkdf2(password, Base64.getDecoder().decode(stored[0])).getBytes());
	}

	private static String pbkdf2(String password, byte[] salt) {
		try {
			PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 600000, 256);
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
			return Base64.getEncoder().encodeToString(hash);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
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
