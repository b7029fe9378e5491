package android.support.v4.app;

/**
 * Compile-time stub, never packaged or loaded at run time: arouter-compiler 1.5.2 looks this
 * pre-AndroidX type up (Gradle's Jetifier would rename it) and fails without it.
 */
public class Fragment {}
