/*
 * Dispatches one input line to the first action in the given set that accepts it, or else answers
 * "Could not understand: '<input>'". Which action is first follows the set's iteration order.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;

import java.util.Set;

public class DashboardServerActionInputProcessor
{
    public String process(String input, Set<DashBoardAction> actions)
    {
        for (DashBoardAction action : actions)
        {
            if (action.canHandleMessage(input))
            {
                return action.execute(input);
            }
        }
        return "Could not understand: '" + input + "'";
    }
}
