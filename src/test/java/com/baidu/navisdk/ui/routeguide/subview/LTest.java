/*
 * Checks which of the owner's overrides q, r or j runs when onClick is called on an l built around
 * an Owner. The click helper sets two globals (the RouteGuideFSM state and the locate mode),
 * clicks once and returns what the Owner recorded. tearDown resets both globals so that no test
 * leaks state into the next.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.navisdk.ui.routeguide.BNavConfig;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;

import org.junit.After;
import org.junit.Test;

public class LTest {

    /** The route-guide view, noting which of its actions the click ran. */
    static class Owner extends i {
        String ran = "";

        @Override
        void q(Context context) {
            // The overrides append rather than assign, so two actions in one click would give a
            // longer string and fail the equality checks.
            ran += "q";
        }

        @Override
        void r(Context context) {
            ran += "r";
        }

        @Override
        void j() {
            ran += "j";
        }
    }

    private String click(String state, int locateMode) {
        RouteGuideFSM.getInstance().setCurrentState(state);
        BNavConfig.pRGLocateMode = locateMode;
        Owner owner = new Owner();
        new l(owner, null).onClick(null);
        return owner.ran;
    }

    @After
    public void tearDown() {
        RouteGuideFSM.getInstance().setCurrentState("");
        BNavConfig.pRGLocateMode = 0;
    }

    @Test
    public void theClickPicksQOrRByLocateModeAndJInSpaceSearch() {
        assertEquals("q", click("", 2));
        assertEquals("r", click("", 1));
        assertEquals("j", click("SpaceSearch", 2));
    }
}
