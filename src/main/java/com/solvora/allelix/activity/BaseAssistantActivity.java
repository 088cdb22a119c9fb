package com.solvora.allelix.activity;

/**
 * Base of the six setup assistant steps. The work is done by {@link AssistantBaseActivity}; these
 * are the names the steps and AquariumActivity call.
 */
public abstract class BaseAssistantActivity extends AssistantBaseActivity {

    /**
     * Marks setup as done, starts the rating timer and schedules the first reminder.
     */
    public static void markAssistantDone() {
        markAssistantFinished();
    }

    /**
     * Setup counts as not done again, so Welcome offers the assistant.
     */
    public static void resetAssistantState() {
        markAssistantUnfinished();
    }

    /**
     * Leaves the assistant for Welcome without a way back.
     */
    protected void leaveAssistant() {
        gotoWelcome();
    }

    /**
     * Last step: marks setup as done and shows the finished dialog, which leads to Welcome.
     */
    protected void finishAssistant() {
        assistantFinished();
    }
}
