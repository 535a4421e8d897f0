package cs340.data.simplesql;

import cs340.data.DataFailureException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Handles the creation and destruction of resources for database connections
 * 
 * Clearly this can be used as a helper class for Tables (or other classes) nested within 
 * MasterAccess implementations
 */

public class ConMan {
	
	/**
	 * Holds at most one statement and one result set at a time. Each execute call overwrites these
	 * fields, so cleanUp must run between calls for the earlier ones to be closed.
	 */
	private Connection conn;
	private ResultSet rs;
	private PreparedStatement ps;
	
	/**
	 * Create a new Connection Manger 
	 * @throws SQLException 
	 */
	public ConMan(String filepath) throws SQLException {
			conn = DriverManager.getConnection("jdbc:sqlite:" + filepath);
	}
	
	/**
	 * Returns the connection that the ConMan uses. This really shouldn't need to happen, but it is here if needed 
	 */
	public Connection getConnection() {
		return conn;
	}
	
	/**
	 * Executes the given sql statement and store the information need for cleanup 
	 * Only one query at a time per ConMan
	 * 
	 * @throws SQLException 
	 */
	public ResultSet executeQuery(String statement) throws SQLException {
		ps = conn.prepareStatement(statement);		
		// The result set stays open and is kept in rs so that cleanUp can close it. Read all rows
		// before calling cleanUp.
		return rs = ps.executeQuery();
	}
	

	/**
	 * Closes resources that have previously been opened
	 */
	public void cleanUp(boolean isFinalCleanUp) {
		// The result set is closed before its statement, and both before the connection, which is
		// the reverse of the order they were opened.
		closeRS();
		closePS();
		if(isFinalCleanUp){
			closeConnection();
		}
	}
	
	/**
	 * Close the ps object
	 */
	protected void closePS(){
		if(ps != null){
			try {
				ps.close();
			} catch (SQLException e) {
				throw new DataFailureException(e); 
			} finally{
				// The field is cleared even when close fails, so a repeated cleanUp skips it. A
				// close failure throws DataFailureException, and the remaining closes in cleanUp
				// are then not reached.
				ps = null;
			}
		}
	}
	
	/**
	 * Close the rs object
	 */
	protected void closeRS(){
		if(rs != null){
			try {
				rs.close();
			} catch (SQLException e) {
				throw new DataFailureException(e); 
			}
			finally{
				rs = null;
			}
		}
	}
	
	/**
	 * Close the connection object
	 */
	protected void closeConnection(){
		if(conn != null){
			try {
				conn.close();
			} catch (SQLException e) {
				throw new DataFailureException(e); 
			}
			finally{
				conn = null;
			}
		}
	}
	
	/**
	 * Execute an update statement (No point is seeing the results unless changes happened)
	 * @return <b>true</b> if the update command affected at least one row
	 * @throws SQLException 
	 */
	public boolean executeUpdate(String statement) throws SQLException {
		ps = conn.prepareStatement(statement);	
		return ps.executeUpdate() > 0;
	}
	
	/**
	 * Executes a single insert statement
	 * @return the row id of the inserted row
	 * @throws SQLException 
	 */
	public Long executeSingleInsert(String statement) throws SQLException{
		ps = conn.prepareStatement(statement);
		ps.executeUpdate();
		// Closes only the insert statement and keeps the connection, because last_insert_rowid()
		// reports the last insert made on this same connection.
		cleanUp(false);
		ps = conn.prepareStatement("select last_insert_rowid();");
		rs = ps.executeQuery();
		rs.next();
		return Long.valueOf(rs.getInt(1));
	}
}
