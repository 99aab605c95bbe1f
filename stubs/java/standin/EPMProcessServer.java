// Stand-in for the applet's web server, which cannot be had: a small HTTP server on the loopback
// address. It answers getxml from a process data file per UUID (an empty body when there is none),
// takes showproperty and remembers the object for the properties page, and serves the host's JNLP
// file, the built jar, the style sheet and the icons. Port: EPM_PORT (default 8642).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class EPMProcessServer
{
	public static final String JNLP = "/epmprocess.jnlp";
	public static final String JAR = "/epmprocessgraphapplet.jar";
	public static final String DATA = "/epmprocessdata";
	public static final String COMMUNICATION = "/epm/epmprocesscommunication";
	public static final String PROPERTIES_PAGE = "/properties.html";

	private final HttpServer server;
	private final File dataDir;
	private final File projectDir;
	private volatile String propertyUUID;

	/** Serves the process files of dataDir, and the host's files of projectDir; port 0 takes a free one. */
	public EPMProcessServer(int port, File dataDir, File projectDir) throws IOException
	{
		this.dataDir = dataDir;
		this.projectDir = projectDir;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		System.out.println("EPMProcessServer listening on http://127.0.0.1:" + getPort() + JNLP);
	}

	public int getPort()
	{
		return server.getAddress().getPort();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		byte[] body = null;
		String type = "text/plain";
		if (DATA.equals(path) && "getxml".equals(query.get("cmd"))) {
			File file = new File(dataDir, query.get("UUID") + ".xml");
			body = file.getParentFile().equals(dataDir) && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
			type = "text/xml";
		} else if (COMMUNICATION.equals(path) && "showproperty".equals(query.get("cmd"))) {
			propertyUUID = query.get("UUID");
			System.out.println("showproperty UUID=" + propertyUUID);
			body = "OK".getBytes(StandardCharsets.UTF_8);
		} else if (PROPERTIES_PAGE.equals(path)) {
			body = ("<html><body><h1>Properties</h1><p>Object " + propertyUUID + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			type = "text/html";
		} else if (JNLP.equals(path)) {
			String jnlp = new String(Files.readAllBytes(new File(projectDir, "stubs" + JNLP).toPath()), StandardCharsets.UTF_8);
			body = jnlp.replace("@PORT@", String.valueOf(getPort())).getBytes(StandardCharsets.UTF_8);
			type = "application/x-java-jnlp-file";
		} else {
			File file = JAR.equals(path) ? new File(projectDir, "target" + JAR) : new File(projectDir, "src/main/webapp" + path);
			if (!path.contains("..") && file.isFile())
				body = Files.readAllBytes(file.toPath());
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null)
				out.write(body);
		}
	}

	private static Map<String, String> query(String raw)
	{
		Map<String, String> values = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	/** Runs from the project's root: java -cp target/epmprocessgraphapplet.jar standin.EPMProcessServer */
	public static void main(String[] args) throws IOException
	{
		String port = System.getenv("EPM_PORT");
		new EPMProcessServer(port == null ? 8642 : Integer.parseInt(port), new File("stubs/data").getAbsoluteFile(), new File(".").getAbsoluteFile());
	}
}
