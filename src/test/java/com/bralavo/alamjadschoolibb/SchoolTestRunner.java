package com.bralavo.alamjadschoolibb;

import com.bralavo.alamjadschoolibb.helper.Config;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that keeps Config (which loads native-lib) and the school server outside the
 * sandboxes, so the library is loaded once per JVM whatever sandbox a test runs in.
 */
public class SchoolTestRunner extends RobolectricTestRunner {

    public SchoolTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Excluded classes come from the parent loader and are shared by every sandbox. The JVM
        // refuses to load native-lib a second time from another class loader.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(Config.class.getName())
                .doNotAcquirePackage("schoolserver")
                .build();
    }
}
