package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the three servers the app names and that can't be had here:
 * the lock-screen content server (getlock.php), the update server
 * (updata.php) and the offer wall's ad server (the SDK's string serverurl).
 * It listens on 127.0.0.1; the app keeps its URLs and the JVM's
 * http.proxyHost/http.proxyPort point at this server, which answers by path
 * from its data folder. Every other path is a file of data/files, and an apk
 * named by an offer or by the update is built with aapt from a manifest with
 * its package name. It grants no activation and keeps no trial state.
 */
public final class StandInServer implements HttpHandler
{
	final File data;
	HttpServer server;
	
	public StandInServer(File data)
	{
		this.data = data;
	}
	
	// Starts on the given port (0: a free one), points the JVM's proxy at it
	// and returns the port
	public int start(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		port = server.getAddress().getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		return port;
	}
	
	public void stop()
	{
		server.stop(0);
	}
	
	public void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String type = "application/json";
		byte[] body;
		try
		{
			if (name.equals("getlock.php"))
			{
				String query = String.valueOf(exchange.getRequestURI().getQuery());
				body = read(new File(data, "getlock/" + query.replace("id=", "") + ".json"));
			}
			else if (name.equals("updata.php"))
			{
				body = read(new File(data, "updata.json"));
			}
			else if (name.equals("sdk.php"))
			{
				JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), "UTF-8"));
				body = answerAd(request);
			}
			else if (name.endsWith(".apk"))
			{
				type = "application/vnd.android.package-archive";
				body = buildApk(name);
			}
			else
			{
				type = name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
				body = read(new File(data, "files/" + name));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			body = null;
		}
		if (body == null)
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
	
	// The ad server's actions: the device's wall, the offer list, one offer's detail
	private byte[] answerAd(JSONObject request) throws IOException, JSONException
	{
		JSONObject ad = new JSONObject(new String(read(new File(data, "adserver.json")), "UTF-8"));
		JSONArray offers = ad.getJSONArray("offers");
		String action = request.getString("action");
		JSONObject answer = new JSONObject();
		if (action.equals("deviceinfo"))
		{
			answer.put("wall", ad.getString("wall"));
		}
		else if (action.equals("adlist"))
		{
			JSONArray list = new JSONArray();
			for (int i = 0; i < offers.length(); i++)
			{
				JSONObject offer = new JSONObject(offers.getJSONObject(i).toString());
				offer.remove("detail");
				list.put(offer);
			}
			answer.put("offers", list);
		}
		else if (action.equals("addetail"))
		{
			JSONObject offer = findOffer(offers, request.getString("offer"));
			if (offer == null)
			{
				return null;
			}
			answer = offer.getJSONObject("detail");
			answer.put("PackageName", offer.getString("packagename"));
			answer.put("DownURL", offer.getString("download_url"));
		}
		else
		{
			return null;
		}
		return answer.toString().getBytes("UTF-8");
	}
	
	private static JSONObject findOffer(JSONArray offers, String packageName) throws JSONException
	{
		for (int i = 0; i < offers.length(); i++)
		{
			if (offers.getJSONObject(i).getString("packagename").equals(packageName))
			{
				return offers.getJSONObject(i);
			}
		}
		return null;
	}
	
	// An apk that the update or an offer names, built from a manifest with its package
	private byte[] buildApk(String name) throws Exception
	{
		JSONObject update = new JSONObject(new String(read(new File(data, "updata.json")), "UTF-8"));
		JSONArray offers = new JSONObject(new String(read(new File(data, "adserver.json")), "UTF-8"))
				.getJSONArray("offers");
		String packageName = null;
		String version = "1";
		if (update.getString("uploadurl").endsWith("/" + name))
		{
			packageName = update.getString("packagename");
			version = update.getString("version");
		}
		for (int i = 0; i < offers.length(); i++)
		{
			if (offers.getJSONObject(i).getString("download_url").endsWith("/" + name))
			{
				packageName = offers.getJSONObject(i).getString("packagename");
			}
		}
		if (packageName == null)
		{
			return null;
		}
		File dir = Files.createTempDirectory("apk").toFile();
		FileOutputStream manifest = new FileOutputStream(new File(dir, "AndroidManifest.xml"));
		manifest.write(("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
				+ packageName + "\" android:versionCode=\"" + version + "\" />").getBytes("UTF-8"));
		manifest.close();
		File apk = new File(dir, name);
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M",
				new File(dir, "AndroidManifest.xml").getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath())
				.inheritIO().start();
		aapt.waitFor();
		byte[] bytes = read(apk);
		new File(dir, "AndroidManifest.xml").delete();
		apk.delete();
		dir.delete();
		return bytes;
	}
	
	private static byte[] read(File file) throws IOException
	{
		if (!file.isFile())
		{
			return null;
		}
		InputStream is = new FileInputStream(file);
		byte[] bytes = readAll(is);
		is.close();
		return bytes;
	}
	
	private static byte[] readAll(InputStream is) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = is.read(buffer)) > 0)
		{
			bytes.write(buffer, 0, length);
		}
		return bytes.toByteArray();
	}
}
