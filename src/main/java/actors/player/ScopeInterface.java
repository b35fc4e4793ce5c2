/*
 * Declares a one-method interface in the player package.
 */
package actors.player;

public interface ScopeInterface {

	void test();
}
