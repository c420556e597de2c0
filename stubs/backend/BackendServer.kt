/*
 * Stand-in for the community cloud backend (`https://{cloud_ip}/api/...`), the server that the app talks to for
 * every job and that commands door stations and devices. That server can't be had here, so this plain HTTPS server
 * on 127.0.0.1 answers from files: no business logic and no replies of its own. Built on okhttp's mockwebserver and
 * okhttp-tls (served packages).
 *
 * The app reaches it only through its own settings: set pref `cloud_ip` to `127.0.0.1:PORT` (see [hostPort]) and
 * make the JVM trust the server's self-signed certificate ([trustInThisJvm] in-process, or the trust store that
 * [writeTrustStore] / main() writes, passed as -Djavax.net.ssl.trustStore=FILE -Djavax.net.ssl.trustStorePassword=
 * changeit -Djavax.net.ssl.trustStoreType=JKS). All stand-ins in one JVM share one certificate, so an OkHttpClient
 * built after [trustInThisJvm] (e.g. by the Application before a test starts its server) trusts every one of them.
 *
 * How a request picks its reply (first file that exists in the data folder wins):
 *  - Key: `METHOD path`, path being the request path with its query and without the leading '/', e.g.
 *    `GET api/v2/community/app`. For the Community envelope (a request to `.../v2/community/rpc/` or `.../scene`
 *    whose body is a JSON object with a string `path` field) the key is `rpc METHOD path` with the envelope's own
 *    `method` (the HTTP method when it has none) and `path`, e.g. `rpc POST regiapi/banner/getListForApp` or
 *    `rpc GET ?c=Cloud&m=getRoomNo`.
 *  - File name: [fileName] of the key + ".json": every character other than A-Z a-z 0-9 . _ - becomes '_', e.g.
 *    `GET_api_v2_community_app.json`, `rpc_POST_regiapi_banner_getListForApp.json`, `rpc_GET__c_Cloud_m_getRoomNo.json`.
 *  - If that file is missing and the path has a query after a non-empty part, the same without the query
 *    (`rpc GET scene?page=1&user_id=7` -> `rpc_GET_scene.json`).
 *  - Otherwise, for a request that is no envelope, the file at the request path itself (images, pdf, ...), e.g.
 *    `GET /api/v2/community/rpc/upload/a.png` -> `api/v2/community/rpc/upload/a.png` in the data folder, or else the
 *    file named [fileName] of the key, for a file named in the query (`GET /api/scene?path=/upload/a.png` ->
 *    `GET_api_scene_path__upload_a.png`).
 *  - Otherwise HTTP 404 with the body {"code":404}.
 * A .json file is sent as it is, HTTP 200, application/json. Every request is kept ([requests]) with the file
 * that answered it (null for a 404), so a test or a data writer can see which name was looked for ([BackendRequest.key]).
 *
 * In a test or run (same JVM): `BackendServer.trustInThisJvm()` before the app builds its client (in a test's
 * @BeforeClass, which runs before Robolectric creates the Application), `BackendServer(dir).start(0)`, then
 * `PreferenceUtils.getInstance(context)?.saveParam("cloud_ip", backend.hostPort)`.
 * On its own (prints the port and one line a request; stop it with Ctrl-C):
 *   mvn -B -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.arguments=DATA_DIR,PORT,TRUST_STORE
 * e.g. -Dexec.arguments=src/test/resources/backend/home,0,target/backend-trust.jks (not -Dexec.args: that one
 * also replaces the arguments of the build's aapt step).
 */
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.net.InetAddress
import java.net.URLConnection
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import okio.Buffer

/** One request the server got: [key] is what its reply was looked up by, [file] the file that answered (or null). */
class BackendRequest(
    val method: String,
    val path: String,
    val headers: Map<String, List<String>>,
    val bodyBytes: ByteArray,
    val key: String,
    val file: File?
) {
    val body: String get() = String(bodyBytes, Charsets.UTF_8)

    override fun toString(): String = "$method /$path -> ${file?.name ?: "404"} (key: $key)"
}

class BackendServer(dataDir: File) : Closeable {
    val dataDir: File = dataDir.canonicalFile

    /** Self-signed certificate for 127.0.0.1 and localhost, the same for every stand-in in this JVM. */
    val certificate: HeldCertificate = jvmCertificate()

    private val server = MockWebServer()
    private val recorded = CopyOnWriteArrayList<BackendRequest>()

    /** Every request so far, oldest first. */
    val requests: List<BackendRequest> get() = ArrayList(recorded)

    val port: Int get() = server.port

    /** The value for pref `cloud_ip`. */
    val hostPort: String get() = "127.0.0.1:$port"

    init {
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
    }

    /** Starts on 127.0.0.1:[port] (0 = any free port) and returns the port. */
    fun start(port: Int = 0): Int {
        server.start(InetAddress.getByName("127.0.0.1"), port)
        return server.port
    }

    override fun close() {
        server.shutdown()
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val method = request.method ?: "GET"
        val target = (request.path ?: "/").removePrefix("/")
        val requestPath = target.substringBefore('?')
        val bodyBytes = request.body.readByteArray()
        val envelope = envelopeOf(requestPath, bodyBytes)
        val key = if (envelope != null) {
            "rpc ${envelope.get("method")?.takeIf { it.isJsonPrimitive }?.asString ?: method} ${envelope.get("path").asString}"
        } else {
            "$method $target"
        }
        var file = jsonFile(key)
        if (file == null && envelope == null) file = rawFile(requestPath) ?: File(dataDir, fileName(key)).takeIf { it.isFile }
        val headers = request.headers.toMultimap()
        recorded.add(BackendRequest(method, target, headers, bodyBytes, key, file))
        if (file == null) {
            return MockResponse().setResponseCode(404)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody("{\"code\":404}")
        }
        val type = if (file.name.endsWith(".json")) "application/json; charset=utf-8"
        else URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
        return MockResponse().setResponseCode(200)
            .setHeader("Content-Type", type)
            .setBody(Buffer().write(file.readBytes()))
    }

    /** The posted Community body, when [requestPath] is an envelope endpoint and the body has a string `path`. */
    private fun envelopeOf(requestPath: String, body: ByteArray): JsonObject? {
        if (!requestPath.trimEnd('/').let { it.endsWith("v2/community/rpc") || it.endsWith("scene") }) return null
        val json = try {
            JsonParser.parseString(String(body, Charsets.UTF_8))
        } catch (e: Exception) {
            return null
        }
        if (!json.isJsonObject) return null
        val path = json.asJsonObject.get("path")
        return if (path != null && path.isJsonPrimitive && path.asJsonPrimitive.isString) json.asJsonObject else null
    }

    private fun jsonFile(key: String): File? {
        val exact = File(dataDir, fileName(key) + ".json")
        if (exact.isFile) return exact
        val q = key.indexOf('?')
        if (q > 0 && !key[q - 1].isWhitespace()) {
            val plain = File(dataDir, fileName(key.substring(0, q)) + ".json")
            if (plain.isFile) return plain
        }
        return null
    }

    private fun rawFile(requestPath: String): File? {
        if (requestPath.isEmpty()) return null
        val file = File(dataDir, URLDecoder.decode(requestPath, "UTF-8")).canonicalFile
        return if (file.isFile && file.path.startsWith(dataDir.path + File.separator)) file else null
    }

    companion object {
        const val TRUST_STORE_PASSWORD = "changeit"

        // system properties are shared by every class loader (each Robolectric sandbox loads this class anew)
        private const val CERTIFICATE_PROPERTY = "backend.standin.certificate"
        private const val TRUST_STORE_PROPERTY = "backend.standin.truststore"

        /** The JVM's stand-in certificate, made on first use. */
        @JvmStatic
        fun jvmCertificate(): HeldCertificate = synchronized(System.getProperties()) {
            System.getProperty(CERTIFICATE_PROPERTY)?.let { return HeldCertificate.decode(it) }
            val made = HeldCertificate.Builder()
                .commonName("localhost")
                .addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost")
                .duration(7, TimeUnit.DAYS)
                .build()
            System.setProperty(CERTIFICATE_PROPERTY, made.certificatePem() + made.privateKeyPkcs8Pem())
            made
        }

        /**
         * Makes this JVM trust the stand-ins: the javax.net.ssl.trustStore settings (read by the TrustManagerFactory
         * that OkHttp's platform uses when a client is built), the default SSLContext and the HttpsURLConnection
         * factory all trust the JVM's stand-in certificate (and only it: no run calls an outside address).
         */
        @JvmStatic
        fun trustInThisJvm() = synchronized(System.getProperties()) {
            val certificate = jvmCertificate()
            if (System.getProperty(TRUST_STORE_PROPERTY) == null) {
                val store = File.createTempFile("backend-trust", ".jks")
                store.deleteOnExit()
                writeTrustStore(store)
                System.setProperty(TRUST_STORE_PROPERTY, store.absolutePath)
            }
            System.setProperty("javax.net.ssl.trustStore", System.getProperty(TRUST_STORE_PROPERTY))
            System.setProperty("javax.net.ssl.trustStorePassword", TRUST_STORE_PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "JKS")
            val trusting = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate).build()
            SSLContext.setDefault(trusting.sslContext())
            HttpsURLConnection.setDefaultSSLSocketFactory(trusting.sslSocketFactory())
        }

        /** Writes a JKS trust store (password [TRUST_STORE_PASSWORD]) holding the JVM's stand-in certificate. */
        @JvmStatic
        fun writeTrustStore(file: File) {
            val store = KeyStore.getInstance("JKS")
            store.load(null, null)
            store.setCertificateEntry("backend-stand-in", jvmCertificate().certificate)
            FileOutputStream(file).use { store.store(it, TRUST_STORE_PASSWORD.toCharArray()) }
        }

        /** The file name (without ".json") for a lookup key: characters other than A-Z a-z 0-9 . _ - become '_'. */
        @JvmStatic
        fun fileName(key: String): String = key.replace(Regex("[^A-Za-z0-9._-]"), "_")

        /**
         * Runs the stand-in until killed: `BackendServer DATA_DIR [PORT] [TRUST_STORE_FILE]`. Prints the port, writes
         * the trust store when a file is named, and prints one line a request.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            if (args.isEmpty()) {
                System.err.println("usage: BackendServer DATA_DIR [PORT (0 = any free port)] [TRUST_STORE_FILE]")
                System.exit(2)
            }
            val dir = File(args[0])
            require(dir.isDirectory) { "no data folder: $dir" }
            val backend = BackendServer(dir)
            val port = backend.start(args.getOrNull(1)?.toInt() ?: 0)
            args.getOrNull(2)?.let {
                writeTrustStore(File(it))
                println("trust store: $it (JKS, password $TRUST_STORE_PASSWORD)")
            }
            println("backend stand-in on https://127.0.0.1:$port/ serving ${backend.dataDir}")
            println("port=$port")
            System.out.flush()
            var seen = 0
            while (true) {
                Thread.sleep(200)
                val all = backend.requests
                while (seen < all.size) println(all[seen++])
                System.out.flush()
            }
        }
    }
}
