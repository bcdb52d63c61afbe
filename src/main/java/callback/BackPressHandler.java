package callback;

/**
 * A panel that undoes or closes itself when the user presses back while it is shown.
 */
public interface BackPressHandler {

    void onBackPressed();
}
