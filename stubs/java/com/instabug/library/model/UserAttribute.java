package com.instabug.library.model;

/**
 * Stands in for the Instabug SDK's UserAttribute: a key and value, the user they belong to,
 * whether they were set on the device and their level.
 */
public class UserAttribute {
    private final String key;
    private final String value;
    private final String uuid;
    private final boolean isLocal;
    private final int level;

    private UserAttribute(Builder builder) {
        key = builder.key;
        value = builder.value;
        uuid = builder.uuid;
        isLocal = builder.isLocal;
        level = builder.level;
    }

    public Builder toBuilder() {
        return new Builder(key, value).setUuid(uuid).setIsLocal(isLocal).setLevel(level);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public int getLevel() {
        return level;
    }

    public static class Builder {
        private final String key;
        private final String value;
        private String uuid;
        private boolean isLocal;
        private int level;

        public Builder(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setIsLocal(boolean isLocal) {
            this.isLocal = isLocal;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public UserAttribute build() {
            return new UserAttribute(this);
        }
    }
}
