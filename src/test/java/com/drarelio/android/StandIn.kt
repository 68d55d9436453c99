package com.drarelio.android

import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import tma.stub.StubServer

/** A test class whose tests share one API stand-in: started before the first, the app's api.base.url, stopped after the last; each test's
 * activities end with it. */
abstract class StandInPerClass {
    @After
    fun endActivities() = AppDriver.endAll()

    companion object {
        lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = StubServer.start()
            System.setProperty("api.base.url", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}

/** A test class whose tests each get a fresh API stand-in (their bookings differ): the app's api.base.url, stopped after the test with its activities. */
abstract class StandInPerTest {
    val server: StubServer = StubServer.start().also { System.setProperty("api.base.url", it.baseUrl()) }

    @After
    fun stopServer() {
        AppDriver.endAll()
        server.stop()
    }
}
