package app.launch.flow;

public class RetryTask implements Runnable {
    public final ConfigCallback configCallback;

    public RetryTask(ConfigCallback configCallback) {
        this.configCallback = configCallback;
    }

    @Override
    public void run() {
        configCallback.launchGate.checkStatus(configCallback.isStart);
    }
}
