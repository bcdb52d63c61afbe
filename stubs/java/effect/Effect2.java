/* Stand-in for the beauty/AR SDK's effect base type (a wrapper name of the SDK); the SDK cannot be had. */
package effect;

/** An effect the renderer can hold. */
public abstract class Effect2 {
}
