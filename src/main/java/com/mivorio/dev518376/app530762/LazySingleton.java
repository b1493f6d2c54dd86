/*
 * Holds one instance, built when the nested holder class is first initialised.
 */
package com.mivorio.dev518376.app530762;

public final class LazySingleton {
    static final class InstanceHolder {
        public static final LazySingleton instance = new LazySingleton();
    }

    private LazySingleton() {
    }
}
