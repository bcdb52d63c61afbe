/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package t3;

/** Segmentation modes. */
public enum k_2 { MODE_SEG_CPU_COMMON, MODE_SEG_GPU_COMMON }
