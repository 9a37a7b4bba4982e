// Stand-in for the B4A runtime's File: the internal, external-files and assets folders, and a Map kept as text.
package anywheresoftware.b4a.objects.streams;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class File {
	private static final String ASSETS = "AssetsDir";

	private static Context context() {
		return BA.applicationContext;
	}

	private static InputStream open(String dir, String name) throws IOException {
		return ASSETS.equals(dir) ? context().getAssets().open(name) : new FileInputStream(new java.io.File(dir, name));
	}

	public static String getDirAssets() {
		return ASSETS;
	}

	public static String getDirInternal() {
		return context().getFilesDir().toString();
	}

	public static String getDirDefaultExternal() {
		return context().getExternalFilesDir(null).toString();
	}

	public static boolean Exists(String dir, String name) {
		if (!ASSETS.equals(dir))
			return new java.io.File(dir, name).exists();
		try (InputStream in = open(dir, name)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean Delete(String dir, String name) {
		return new java.io.File(dir, name).delete();
	}

	public static void Copy(String dirSource, String nameSource, String dirTarget, String nameTarget) throws IOException {
		try (InputStream in = open(dirSource, nameSource)) {
			Files.copy(in, new java.io.File(dirTarget, nameTarget).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	public static String ReadString(String dir, String name) throws IOException {
		try (InputStream in = open(dir, name)) {
			return new String(in.readAllBytes(), UTF_8);
		}
	}

	public static void WriteString(String dir, String name, String text) throws IOException {
		Files.write(new java.io.File(dir, name).toPath(), text.getBytes(UTF_8));
	}

	/** Reads a Map written by WriteMap: keys and values come back as strings. */
	public static Map ReadMap(String dir, String name) throws IOException {
		Properties properties = new Properties();
		try (Reader in = new InputStreamReader(open(dir, name), UTF_8)) {
			properties.load(in);
		}
		Map map = new Map();
		map.Initialize();
		map.getObject().putAll(properties);
		return map;
	}

	public static void WriteMap(String dir, String name, Map map) throws IOException {
		Properties properties = new Properties();
		for (java.util.Map.Entry<Object, Object> entry : map.getObject().entrySet())
			properties.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
		try (Writer out = new OutputStreamWriter(Files.newOutputStream(new java.io.File(dir, name).toPath()), UTF_8)) {
			properties.store(out, null);
		}
	}
}
