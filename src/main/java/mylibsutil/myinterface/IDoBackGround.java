package mylibsutil.myinterface;

/** Work for a background thread, then a step back on the main thread. */
public interface IDoBackGround {

    /**
     * isCancelled tells the work to stop early; onCompleted then follows on the main thread.
     */
    void onDoBackGround(boolean isCancelled);

    void onCompleted();
}
