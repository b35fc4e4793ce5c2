/*
 * Checks DefaultStateMachine's call order with an enum state that logs each enter, update and exit
 * into the list the machine is given. The expected log shows that the initial state is entered
 * before the first update, and that update runs the global state before the current one. A change
 * or a revert exits the old state before it enters the new one.
 */
package utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DefaultStateMachineTest {

    enum Step implements State<List<String>> {
        GLOBAL, A, B;

        public void enter(List<String> log) { log.add("enter " + this); }
        public void update(List<String> log) { log.add("update " + this); }
        public void exit(List<String> log) { log.add("exit " + this); }
    }

    @Test
    public void entersChangesRevertsAndUpdatesTheGlobalStateFirst() {
        List<String> log = new ArrayList<>();
        StateMachine<List<String>> sm = new DefaultStateMachine<>(log, Step.A);
        sm.setGlobalState(Step.GLOBAL);
        sm.update();
        sm.changeState(Step.B);
        assertTrue(sm.isInState(Step.B));
        assertEquals(Step.A, sm.getPreviousState());
        sm.revertToPreviousState();
        assertTrue(sm.isInState(Step.A));
        // The log has no "enter GLOBAL", so setting the global state does not enter it.
        assertEquals(List.of("enter A", "update GLOBAL", "update A", "exit A", "enter B", "exit B", "enter A"), log);
    }
}
