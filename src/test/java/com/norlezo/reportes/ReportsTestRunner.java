package com.norlezo.reportes;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import reportsserver.ReportsServer;

/**
 * Robolectric runner that starts the reports server once per JVM, outside the Android sandbox:
 * its classes are left to the JVM's own class loader, so they run as plain Java, with the JDK's
 * TLS, whichever sandbox the test runs in.
 */
public class ReportsTestRunner extends RobolectricTestRunner {

    public ReportsTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        ReportsServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("reportsserver")
                .build();
    }
}
