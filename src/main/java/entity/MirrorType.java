package entity;

/**
 * The two families of mirror effects: flat reflections (2D) and perspective reflections (3D).
 */
public enum MirrorType {
    TWO_D,
    THREE_D
}
