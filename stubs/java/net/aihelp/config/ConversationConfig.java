// Stand-in for the AIHelp SDK ConversationConfig for this project, with only the members the project calls.
package net.aihelp.config;

import net.aihelp.config.enums.ConversationIntent;

public class ConversationConfig {
    private final ConversationIntent conversationIntent;
    private final String welcomeMessage;

    private ConversationConfig(Builder b) {
        this.conversationIntent = b.conversationIntent;
        this.welcomeMessage = b.welcomeMessage;
    }

    @Override
    public String toString() {
        return "ConversationConfig{conversationIntent=" + conversationIntent
                + ", welcomeMessage=" + welcomeMessage + "}";
    }

    public static class Builder {
        private ConversationIntent conversationIntent;
        private String welcomeMessage;

        public Builder setConversationIntent(ConversationIntent conversationIntent) {
            this.conversationIntent = conversationIntent;
            return this;
        }

        public Builder setWelcomeMessage(String welcomeMessage) {
            this.welcomeMessage = welcomeMessage;
            return this;
        }

        public ConversationConfig build() {
            return new ConversationConfig(this);
        }
    }
}
