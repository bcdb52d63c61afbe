package refresh;

/** Posted when the camera folder changed (the save path moved); the last-photo button reloads. */
public class RefreshEvent {
}
