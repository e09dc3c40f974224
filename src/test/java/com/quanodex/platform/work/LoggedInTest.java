package com.quanodex.platform.work;

import com.quanodex.platform.work.ac.MainActivity;

import eduboss.standin.StandInServer;

import org.junit.After;
import org.junit.Before;

/**
 * A test that starts with the app pointed at a new stand-in server and 张磊 (13800000001) logged
 * in on the main screen; the server stops after the test.
 */
public abstract class LoggedInTest {
    protected StandInServer server;
    protected MainActivity main;

    @Before
    public void logInAsTeacher() throws Exception {
        server = AppStart.pointAppAtStandInServer();
        main = AppStart.logIn("13800000001", "123456");
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
