package com.selreto.crazymusic

import java.io.File
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Starts the replacement server of stubs/server in its own JVM when nothing listens on
 * 127.0.0.1:443 yet (inside the Robolectric JVM its TLS would not work), and stops it when this
 * JVM ends.
 */
object LocalServer {

    fun ensureRunning() {
        if (listening()) return
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "-Djava.awt.headless=true", "stubs/server/ReplacementServer.java",
            "stubs/server/catalogue.txt", "target/server/server.p12").inheritIO().start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 60_000
        while (!listening()) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "the replacement server did not start" }
            Thread.sleep(200)
        }
    }

    private fun listening() = try {
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", 443), 500) }
        true
    } catch (e: Exception) {
        false
    }
}
