package com.norlezo.reportes.activities;

import static org.junit.Assert.assertEquals;

import com.norlezo.reportes.AppDriver;
import com.norlezo.reportes.ReportsTestRunner;
import com.norlezo.reportes.model.rest.CustomResponseInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;

/** App start: the version check against the server's limits, then on to the login screen. */
@RunWith(ReportsTestRunner.class)
public class SplashActivityTest {

    @Test
    public void readsTheVersionLimitsAndGoesOnToLogin() throws Exception {
        AppDriver.grantPermissions();
        AppDriver.launch(SplashActivity.class, null);

        AppDriver.follow(LoginActivity.class);

        assertEquals(330, CustomResponseInterceptor.minVersion);
        assertEquals(339, CustomResponseInterceptor.lastVersion);
    }
}
