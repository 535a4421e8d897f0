package cs340.data.simplesql;

import cs340.data.MasterAccess;

import java.io.File;
import java.sql.SQLException;

/**
 * And implementation of a Master access that is supposed to be easy to use. 
 * 
 * It supports a users table and a games table (games are stored as serialized objects)
 */

public class SimpleMaster implements MasterAccess {
	
	static {
		try {
			// Registers the SQLite JDBC driver so that DriverManager can resolve "jdbc:sqlite:"
			// URLs. A missing driver is only printed here, and it surfaces later when a connection
			// is opened.
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}			
	}
	
	
	private String databasePath;
	
	/**
	 * Default Constructor
	 */
	public SimpleMaster(){
		// A relative path, resolved against the working directory.
		this("db" + File.separator + "simple.sqlite");
	}
	
	/**
	 * Constructor with database path input
	 * @param databasePath - the name of the path to the database (example: db/simple.sqlite)
	 */
	public SimpleMaster(String databasePath){
		this.databasePath = databasePath;
	}
	
	/**
	 * Use this to gain read/write access to users
	 */
	@Override
	public SimpleUsers getUserAccess() {
		return new SimpleUsers(this);
	}

	/**
	 * Use this to gain read/write access to Games
	 */
	@Override
	public SimpleGames getGameAccess() {
		return new SimpleGames(this);
	}
	
	
	/**
	 * This will handle all of the critical database storage
	 * @throws SQLException 
	 */
	ConMan getConMan() throws SQLException{
		// Every call opens a new connection. The caller owns it and must release it with
		// cleanUp(true).
		return new ConMan(databasePath);
	}

	/**
	 * SQLite is nice. We can keep commands around when the object is recycled
	 */
	@Override
	public boolean preservesCommands() {
		return true;
	}

	/**
	 * SQLite is also nice. We can keep everything around when the object is recycled
	 */
	@Override
	public boolean persistent() {
		return true;
	}

}
