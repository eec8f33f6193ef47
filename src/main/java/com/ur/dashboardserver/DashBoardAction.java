package com.ur.dashboardserver;

/**
 * A command of the Dashboard Server: the first action that can handle a line answers it.
 */
public interface DashBoardAction
{
    boolean canHandleMessage(String input);

    String execute(String input);
}
