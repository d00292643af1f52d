package base.libs.myinterface;

/** Called when something (an animation, a dialog) has closed. */
public interface IClose {

    /**
     * Runs after the close has completed, so the next step can start.
     */
    void onClose();
}
