/*
 * Holds one int, ID_LOWER_A, set to 2131558400 in a static block.
 */
package app.resources;

public final class ResourceIdsSingle {

    public static final int ID_LOWER_A;

    static {
        ID_LOWER_A = 2131558400;
    }
}
