// Stand-in for the AIHelp SDK FaqConfig for this project, with only the members the project calls.
package net.aihelp.config;

import net.aihelp.config.enums.ShowConversationMoment;

public class FaqConfig {
    private final ShowConversationMoment showConversationMoment;
    private final ConversationConfig conversationConfig;

    private FaqConfig(Builder b) {
        this.showConversationMoment = b.showConversationMoment;
        this.conversationConfig = b.conversationConfig;
    }

    @Override
    public String toString() {
        return "FaqConfig{showConversationMoment=" + showConversationMoment
                + ", conversationConfig=" + conversationConfig + "}";
    }

    public static class Builder {
        private ShowConversationMoment showConversationMoment;
        private ConversationConfig conversationConfig;

        public Builder setShowConversationMoment(ShowConversationMoment moment) {
            this.showConversationMoment = moment;
            return this;
        }

        public Builder setConversationConfig(ConversationConfig conversationConfig) {
            this.conversationConfig = conversationConfig;
            return this;
        }

        public FaqConfig build() {
            return new FaqConfig(this);
        }
    }
}
