package cs340.data;

import java.util.List;

/**
 * Read and write access to one kind of stored object
 *
 * @param <T> the object that is stored
 * @param <K> the key the object is stored under
 */
public interface Access<T, K> {

	/**
	 * @return every stored object
	 */
	List<T> getAll();

	/**
	 * @return the object stored under id, or <b>null</b> if there is none
	 */
	T get(K id);

	/**
	 * Replace the object stored under id
	 * @return <b>true</b> if a stored object was changed
	 */
	boolean update(K id, T newValue);

	/**
	 * Store a new object
	 * @return the key the object was stored under
	 */
	K add(T toAdd);
}
