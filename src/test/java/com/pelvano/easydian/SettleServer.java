package com.pelvano.easydian;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import stubserver.StubServer;

/**
 * Before each test sets up, lets the stub server's answers to the last test's late requests reach
 * the app, so that they are cleared with the last test's main looper and not run in the new one.
 */
public class SettleServer implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        StubServer.awaitQuiet(200, 5000);
    }
}
