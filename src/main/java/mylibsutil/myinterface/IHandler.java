package mylibsutil.myinterface;

/** Work to run later, on the main thread. */
public interface IHandler {

    /**
     * Runs on the main thread, so it may touch views.
     */
    void doWork();
}
