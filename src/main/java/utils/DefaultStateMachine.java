package utils;

/**
 * State machine for an owner of type E. The initial state is entered when the machine is built;
 * the global state, when set, is updated on every update before the current one.
 */
public class DefaultStateMachine<E> implements StateMachine<E> {

    E owner;
    State<E> currentState, previousState, globalState;

    public DefaultStateMachine(E owner, State<E> initialState) {
        this.owner = owner;
        setInitialState(initialState);
    }

    @Override
    public State<E> getCurrentState() {
        return currentState;
    }

    @Override
    public State<E> getPreviousState() {
        return previousState;
    }

    @Override
    public State<E> getGlobalState() {
        return globalState;
    }

    @Override
    public void setInitialState(State<E> state) {
        previousState = null;
        currentState = state;
        currentState.enter(owner);
    }

    @Override
    public void setGlobalState(State<E> state) {
        globalState = state;
    }

    @Override
    public void update() {
        if (globalState != null) globalState.update(owner);
        if (currentState != null) currentState.update(owner);
    }

    @Override
    public void changeState(State<E> newState) {
        previousState = currentState;
        currentState.exit(owner);
        currentState = newState;
        currentState.enter(owner);
    }

    @Override
    public void revertToPreviousState() {
        if (previousState != null) changeState(previousState);
    }

    @Override
    public boolean isInState(State<E> state) {
        return currentState == state;
    }
}
