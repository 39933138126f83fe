// Stand-in for the AIHelp SDK UserConfig for this project, with only the members the project calls.
package net.aihelp.config;

public class UserConfig {
    private final String serverId;
    private final String userId;
    private final String userName;
    private final String userTags;
    private final String customData;
    private final boolean syncCrmInfo;

    private UserConfig(Builder b) {
        this.serverId = b.serverId;
        this.userId = b.userId;
        this.userName = b.userName;
        this.userTags = b.userTags;
        this.customData = b.customData;
        this.syncCrmInfo = b.syncCrmInfo;
    }

    @Override
    public String toString() {
        return "UserConfig{serverId=" + serverId
                + ", userId=" + userId
                + ", userName=" + userName
                + ", userTags=" + userTags
                + ", customData=" + customData
                + ", syncCrmInfo=" + syncCrmInfo + "}";
    }

    public static class Builder {
        private String serverId;
        private String userId;
        private String userName;
        private String userTags;
        private String customData;
        private boolean syncCrmInfo;

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public Builder setSyncCrmInfo(boolean syncCrmInfo) {
            this.syncCrmInfo = syncCrmInfo;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
