// Stand-in for the AIHelp SDK ConversationIntent enum for this project, with only the members the project calls.
package net.aihelp.config.enums;

public enum ConversationIntent {
    BOT_SUPPORT,
    HUMAN_SUPPORT
}
