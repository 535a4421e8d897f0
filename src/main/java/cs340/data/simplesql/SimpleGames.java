/*
 * Maps Game objects to rows of the games table for SimpleObjectTable: each game is serialized with
 * XStream into one quoted XML literal for inserts and updates, and rows read back are parsed from
 * that XML.
 */
package cs340.data.simplesql;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import cs340.model.game.Game;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class SimpleGames extends SimpleObjectTable<Game> {

	public SimpleGames(SimpleMaster simple) {
		super(simple);
	}

	@Override
	protected Map<String, String> getColValues(Game item) {
		HashMap<String, String> values = new HashMap<>();		
		values.put("xml", quote(new XStream(new DomDriver()).toXML(item)));
		return values;
	}

	@Override
	protected Game getItem(ResultSet rs) throws SQLException {
		String gameData = rs.getString("xml");
		Game fetched = (Game)new XStream(new DomDriver()).fromXML(gameData);
		// The id is taken from the row, not the XML, so the stored key overrides any id that was
		// serialized.
		fetched.id = (long)rs.getInt("id");
		return fetched;
	}

	@Override
	protected String tableName() {
		return "games";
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
