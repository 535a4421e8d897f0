/*
 * Maps PlayerInfo objects to the users table for SimpleObjectTable, writing username, hashed
 * password, authentication and id as SQL literals and rebuilding a PlayerInfo from the same four
 * columns on read.
 */
package cs340.data.simplesql;

import cs340.model.PlayerInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SimpleUsers extends SimpleObjectTable<PlayerInfo>  {

	public SimpleUsers(SimpleMaster simple) {
		super(simple);
	}
	
	//RULE: don't forget to put the names correctly, otherwise things will go wrong! 

	@Override
	protected Map<String,String> getColValues(PlayerInfo item) {
		String username = item.getName();
		String password = item.getPassword();
		String authentication = item.getAuthentication();
		Long id = item.getPlayerID();
		HashMap<String, String> values = new HashMap<>();		
		// These keys become column names verbatim in getAddString and getUpdateString, so they
		// must match the table's columns.
		values.put("username", quote(username));
		// Only a salted hash of the password is stored, never the password itself.
		values.put("password", quote(PlayerInfo.hashPassword(password)));
		values.put("authentication", quote(authentication));
		// The id is written unquoted as a number, and a null id turns into the SQL literal null.
		values.put("id", id + "");
		return values;
	}

	@Override
	protected PlayerInfo getItem(ResultSet rs) throws SQLException {
		String username = rs.getString("username");
		// The column holds the hash, so the PlayerInfo constructor is passed the hash as its
		// password argument.
		String password = rs.getString("password");
		String authentication = rs.getString("authentication");
		Long id = rs.getLong("id");
		return new PlayerInfo(username, password, id, authentication);		
	}

	@Override
	protected String tableName() {
		return "users";
	}

	@Override
	protected String getGetAllStatement() {
		return "select * from " + tableName();
	}

	@Override
	protected String getGetStatement(Long id) {
		return "select * from " + tableName() + " where id=" + id;
	}
	
}
