package cs340.data.simplesql;

import cs340.data.Access;
import cs340.data.DataFailureException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This covers most of the implementation you need for a SimpleObject table. 
 *
 * @param <T> The object that will be stored within the table 
 */
public abstract class SimpleObjectTable<T> implements Access<T, Long> {

	/**
	 * Each public operation opens its own connection and closes it before returning, so no
	 * connection outlives a single call.
	 */
	private SimpleMaster master;
	
	/**
	 * Create the SimpleObjectTable
	 * The constructor should be hidden since it is only used by SimpleMaster
	 */
	public SimpleObjectTable(SimpleMaster simple) {
		this.master = simple;
	}

	@Override
	public List<T> getAll() {
		String statement = getGetAllStatement();
		return getQuery(statement);
	}

	@Override
	public T get(Long id) {
		String statement = getGetStatement(id);
		List<T> found = getQuery(statement);
		// Returns the first matching row, or null when nothing matches.
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public boolean update(Long id, T newValue) {
		String statement = getUpdateString(id, newValue);
		ConMan conner = null;
		try {
			conner = master.getConMan();
			return conner.executeUpdate(statement);
		} catch (SQLException e) {
			throw new DataFailureException(e);
		}
		finally {
			// conner is still null when opening the connection failed, and then there is nothing
			// to close.
			if(conner != null)
			conner.cleanUp(true);
		}
	}

	@Override
	public Long add(T toAdd) {
		String statement = getAddString(toAdd);
		ConMan conner = null;
		try {
			conner = master.getConMan();
			return conner.executeSingleInsert(statement);
		} catch (SQLException e) {
			throw new DataFailureException(e);
		}
		finally {
			if(conner != null)
			conner.cleanUp(true);
		}
	}
	
	
	//These are the methods that must be overridden
	
	//******************************************** Static table Information
	
	/**
	 * @return the column names mapped to the SQL literals of their values
	 */
	abstract protected Map<String,String> getColValues(T item);
	
	/**
	 * Get the object out of the result set
	 * 
	 * @param rs - the Result Set Row
	 * @return the object stored in the current row
	 * @throws SQLException 
	 */
	abstract protected T getItem(ResultSet rs) throws SQLException;
	
	/**
	 * Get the name of the table
	 */
	abstract protected String tableName();
	
	/**
	 * @return the statement that selects every row of the table
	 */
	abstract protected String getGetAllStatement();
	
	/**
	 * @param id
	 * @return the statement that selects the row with the given id
	 */
	abstract protected String getGetStatement(Long id);

	//******************************************** General Statement Builders
	
	/**
	 * Wraps a value as a SQL string literal, escaping embedded single quotes
	 */
	protected static String quote(String value) {
		// Example: O'Brien becomes 'O''Brien'. String.valueOf turns null into the text "null", so
		// a null value is stored as the string 'null', not SQL NULL.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	/**
	 * Builds the statement that adds the objects row to the appropriate table
	 *  
	 * @param toAdd - Object to add to the table
	 * @return the statement that adds the Object to the table
	 * 
	 * NOTE: this should work for most table entries, however it could be refactored
	 */
	protected String getAddString(T toAdd) {
		StringBuilder fieldNames = new StringBuilder();
		StringBuilder values = new StringBuilder(); 
		// Each name and value come from the same entry, so they stay paired whatever order the map
		// iterates in. The map must hold at least one entry, or substring(1) on the empty builders
		// throws StringIndexOutOfBoundsException.
		for(Map.Entry<String, String> entry : getColValues(toAdd).entrySet()){
			fieldNames.append("," + entry.getKey());
			values.append("," + entry.getValue());
		}
		// substring(1) drops the leading comma. Example: {username='a', id=3} gives INSERT INTO
		// users (username,id) VALUES ('a',3); with the column order taken from the map.
		return "INSERT INTO " + tableName() + " (" + fieldNames.substring(1) + ") " +
				"VALUES (" + values.substring(1) + ");";
	}
	
	/**
	 * Get the updateString for an object
	 * @param id - the id of the object that should be updated
	 * @param newValue - the new value that should be placed in the table
	 * @return The updateString used to update the table
	 */
	protected String getUpdateString(Long id, T newValue){
		StringBuilder setters = new StringBuilder();
		for(Map.Entry<String, String> entry : getColValues(newValue).entrySet()){
			// Every column returned by getColValues is rewritten. For users this includes id,
			// which is set to the object's id. Example: UPDATE games SET xml='...' WHERE id=4
			setters.append(",").append(entry.getKey()).append("=").append(entry.getValue());
		}
		return "UPDATE " + tableName() + " " + 
		 				  "SET " + setters.substring(1) + " " + 
		 				  "WHERE id=" + id;
	}
	
	/**
	 * Returns a list of the items selected by the query
	 * @param query
	 * @return the items found
	 */
	protected List<T> getQuery(String query){
		ConMan conner = null;
		List<T> items = new ArrayList<>();
		try {
			conner = master.getConMan();
			ResultSet rs = conner.executeQuery(query);
			while(rs.next()){
				// getItem reads only the current row. The loop advances the cursor.
				items.add(getItem(rs));
			}
		} catch (SQLException e) {
			throw new DataFailureException(e);
		}
		finally {
			if(conner != null)
			conner.cleanUp(true);
		}
		// All items are built before the connection closes, because the result set cannot be read
		// after cleanUp.
		return items;
	}
	
	
}
