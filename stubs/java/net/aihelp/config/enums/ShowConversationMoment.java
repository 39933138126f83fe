// Stand-in for the AIHelp SDK ShowConversationMoment enum for this project, with only the members the project calls.
package net.aihelp.config.enums;

public enum ShowConversationMoment {
    ALWAYS
}
