package v5;

/** Posted when the user picked another folder to save photos in. */
public class StoragePathChangedEvent {
}
