package com.garsadex.classloaderhook;

/**
 * Reconciles the class loader captured at attach time with the one the original application
 * sees: the new loader asks the original one first, so classes already loaded through it (this
 * wrapper and the original application class) keep one identity.
 */
class ClassLoaderFixer {
    static void fix(ClassLoader originalLoader, ClassLoader newLoader) {
        // This overwrites the private parent field of newLoader. A failure is only logged, and the
        // loaders then stay unlinked.
        ReflectUtils.setField("java.lang.ClassLoader", "parent", newLoader, originalLoader);
    }
}
