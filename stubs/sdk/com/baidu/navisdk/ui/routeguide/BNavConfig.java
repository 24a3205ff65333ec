/*
 * Stand-in for the Baidu navigation SDK's route-guide settings: only the locate mode that the
 * first-commit subview/l.java reads. The navigation SDK is not available here.
 */
package com.baidu.navisdk.ui.routeguide;

public class BNavConfig {

    /** How the route guide locates the car; 2 is the mode in which l.java calls i.q. */
    public static int pRGLocateMode;
}
