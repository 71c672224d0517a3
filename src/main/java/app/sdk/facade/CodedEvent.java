package app.sdk.facade;

/**
 * A result for the game, posted on EventBus: a code (which answer it is, see ObdeLorActivity.event) and its values.
 */
public class CodedEvent {
    private final int code;
    private final Object[] args;

    /**
     * args is kept as passed, without copying. A call with no values gives an empty array.
     */
    public CodedEvent(int code, Object... args) {
        this.code = code;
        this.args = args;
    }

    public int getCode() {
        return code;
    }

    public Object[] getArgs() {
        return args;
    }
}
