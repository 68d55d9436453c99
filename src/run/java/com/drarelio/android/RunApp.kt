package com.drarelio.android

import java.io.File
import kotlin.system.exitProcess
import org.junit.runner.JUnitCore
import tma.stub.StubServer

/**
 * The start: runs the app under Robolectric as a user meets it, against the API stand-in on this
 * machine. Prints each screen's texts and writes its PNG under target/screens.
 *   mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.drarelio.android.RunApp
 */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        if (System.getProperty("robolectric.dependency.dir") == null) {
            // android-all (scope provided) is on the test class path: Robolectric takes it from there
            val jar = File(Class.forName("android.app.Activity").protectionDomain.codeSource.location.toURI())
            System.setProperty("robolectric.offline", "true")
            System.setProperty("robolectric.dependency.dir", jar.parent)
        }
        val server = StubServer.start()
        System.setProperty("api.base.url", server.baseUrl())
        val result = JUnitCore().run(StartSession::class.java)
        result.failures.forEach { println("FAILED ${it.testHeader}: ${it.trace}") }
        server.stop()
        // Robolectric leaves looper threads behind: exit explicitly
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
