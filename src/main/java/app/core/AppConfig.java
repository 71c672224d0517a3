/*
 * Immutable debug and report flags built through a mutable Builder, whose build copies its values
 * into a new AppConfig.
 */
package app.core;

public final class AppConfig {
    public final boolean reportEnabled;
    public final boolean debugMode;

    /**
     * Only debugMode and reportEnabled are copied; the builder's other flags are not carried into
     * the config.
     */
    public AppConfig(final Builder builder) {
        this.debugMode = builder.debugMode;
        this.reportEnabled = builder.reportEnabled;
    }

    public boolean getReportEnabled() {
        return reportEnabled;
    }

    public boolean getDebugMode() {
        return debugMode;
    }


    public static final class Builder {
        /**
         * 默认关闭debug模式
         */
        public boolean debugMode = false;

        /**
         * Reporting stays on unless disableReport is called.
         */
        public boolean reportEnabled = true;

        public boolean stackEnabled = true;

        public boolean networkEnabled = true;

        public boolean threadEnabled = true;
        public boolean crashEnabled = true;

        public Builder() {}

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder disableReport() {
            this.reportEnabled = false;
            return this;
        }

        public Builder disableThreads() {
            this.threadEnabled = false;
            return this;
        }

        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
