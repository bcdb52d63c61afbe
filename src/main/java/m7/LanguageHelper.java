package m7;

/**
 * The name the settings screen uses, fully qualified, for {@link language.LanguageHelper}; its
 * static members are inherited.
 */
public class LanguageHelper extends language.LanguageHelper {
}
