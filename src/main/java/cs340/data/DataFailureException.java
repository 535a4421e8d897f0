package cs340.data;

import java.sql.SQLException;

/**
 * Thrown when the storage fails. It wraps the SQLException that caused it.
 */
public class DataFailureException extends RuntimeException {

	public DataFailureException(SQLException cause) {
		super(cause);
	}
}
