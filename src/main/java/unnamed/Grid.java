/*
 * Wraps a two-dimensional int array, which stays null until other code assigns it.
 */
package unnamed;

public class Grid{
	int[][] matrix; 
}
