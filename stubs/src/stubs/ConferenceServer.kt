// Stand-in for the conference's REST server, written for this project: serves the paths of the
// app's UrlBuilder from the JSON files in stubs/data, so the data layer can run against it locally.
package stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.Executors
import kotlin.system.exitProcess

/**
 * `start(port)` (port 0 picks a free one: `server.address.port`); stop with `server.stop(0)`. Base
 * URL: `http://127.0.0.1:PORT/`, or any base path before the route names. Each start reads the data
 * afresh; tokens, programmes and appointments live in memory.
 */
object ConferenceServer {

    /** `stubs/data` relative to the working directory, or the system property `stubs.dataDir`. */
    fun defaultDataDir(): File = File(System.getProperty("stubs.dataDir") ?: "stubs/data")

    @JvmOverloads
    fun start(port: Int, dataDir: File = defaultDataDir()): HttpServer = start(port, dataDir, logRequests = false)

    private fun start(port: Int, dataDir: File, logRequests: Boolean): HttpServer {
        val data = StubData.load(dataDir)
        val router = Router(data, PersonalStore(data))
        router.logRequests = logRequests
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange -> router.handle(exchange) }
        server.executor = Executors.newFixedThreadPool(4) { runnable ->
            Thread(runnable, "conference-stub").apply { isDaemon = true }
        }
        server.start()
        return server
    }

    /** `ConferenceServer PORT [DATA_DIR]`: serves on 127.0.0.1 until the process is killed. */
    @JvmStatic
    fun main(args: Array<String>) {
        val port = args.getOrNull(0)?.toIntOrNull()
        if (port == null || args.size > 2) {
            System.err.println("usage: stubs.ConferenceServer PORT [DATA_DIR]   (DATA_DIR defaults to ${defaultDataDir().path})")
            exitProcess(2)
        }
        val dataDir = args.getOrNull(1)?.let { File(it) } ?: defaultDataDir()
        val server = start(port, dataDir, logRequests = true)
        println("Conference stub serving on http://127.0.0.1:${server.address.port}/ from ${dataDir.absolutePath}")
        Thread.currentThread().join()
    }
}
