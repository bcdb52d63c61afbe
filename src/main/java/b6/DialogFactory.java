package b6;

/**
 * The name the settings screen uses, fully qualified, for {@link helper.DialogFactory}; its
 * static builders are inherited.
 */
public class DialogFactory extends helper.DialogFactory {
}
