/*
 * Answers "echo <text>" with the text, trimmed of surrounding whitespace.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;

public class EchoAction implements DashBoardAction
{
    private static final String COMMAND = "echo";

    @Override
    public boolean canHandleMessage(String input)
    {
        // For example, "echoes" is rejected here, and a bare "echo" is accepted and answered with
        // an empty string.
        return input.equals(COMMAND) || input.startsWith(COMMAND + " ");
    }

    @Override
    public String execute(String input)
    {
        return input.substring(COMMAND.length()).trim();
    }
}
