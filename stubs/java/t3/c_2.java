/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package t3;

/** AI model types. */
public enum c_2 { FUAITYPE_FACEPROCESSOR, FUAITYPE_HANDGESTURE, FUAITYPE_HUMAN_PROCESSOR }
