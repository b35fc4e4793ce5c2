/*
 * Operations of a state machine over an owner of type E: it keeps a current, a previous and a
 * global state, switches or reverts between them, and reports whether a given state is current.
 */
package utils;

public interface StateMachine<E> {

    public State<E> getCurrentState();

    public State<E> getPreviousState();

    public State<E> getGlobalState();

    public void setInitialState(State<E> state);

    public void setGlobalState(State<E> state);

    public void update();

    public void changeState(State<E> newState);

    public void revertToPreviousState();

    public boolean isInState(State<E> state);

}
