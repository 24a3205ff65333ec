/*
 * Stand-in for the Baidu navigation SDK's route-guide state machine: it only holds the name of the
 * current state, which the first-commit subview/l.java reads. The navigation SDK is not available
 * here.
 */
package com.baidu.navisdk.ui.routeguide.fsm;

public class RouteGuideFSM {

    private static final RouteGuideFSM INSTANCE = new RouteGuideFSM();

    private String currentState = "";

    public static RouteGuideFSM getInstance() {
        return INSTANCE;
    }

    public String getCurrentState() {
        return currentState;
    }

    /** Moves the machine to the named state. */
    public void setCurrentState(String state) {
        currentState = state;
    }
}
