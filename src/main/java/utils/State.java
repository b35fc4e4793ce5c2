/*
 * Callbacks for entering, updating and leaving one state, each given the owner of type E.
 */
package utils;

public interface State<E> {

    public void enter(E t);

    public void update(E t);

    public void exit(E t);
}
