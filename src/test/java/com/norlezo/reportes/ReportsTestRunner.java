package com.norlezo.reportes;

import java.lang.reflect.Method;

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

    /** Before the test's app goes, its calls in flight finish inside it (AppDriver.settle). */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(AppDriver.class.getName())
                    .getMethod("settle").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("reportsserver")
                .build();
    }
}
