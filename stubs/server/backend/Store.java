// Backend replacement for the app's server (http://www.taskhub.example/), which can't be had:
// the in-memory store. Each table is a list of rows, a row maps field names to text values.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, Integer> lastIds = new HashMap<String, Integer>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	/** The rows of a table (created empty on first use); tests may read and change them. */
	public synchronized List<Map<String, String>> rows(String table) {
		List<Map<String, String>> list = tables.get(table);
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
			tables.put(table, list);
		}
		return list;
	}

	/** Uploaded files by the name they are served under (/upfile/NAME). */
	public synchronized Map<String, byte[]> files() {
		return files;
	}

	/** Adds a row, giving it the next id of its table when it has none. */
	synchronized Map<String, String> insert(String table, Map<String, String> row) {
		if (!row.containsKey("id")) {
			int id = (lastIds.containsKey(table) ? lastIds.get(table) : 0) + 1;
			lastIds.put(table, id);
			row.put("id", String.valueOf(id));
		}
		rows(table).add(row);
		return row;
	}

	/** The rows whose fields equal the given name/value pairs. */
	synchronized List<Map<String, String>> find(String table, String... nameValues) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table)) {
			boolean match = true;
			for (int i = 0; i + 1 < nameValues.length; i += 2) {
				String v = row.get(nameValues[i]);
				if (v == null || !v.equals(nameValues[i + 1])) {
					match = false;
					break;
				}
			}
			if (match) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row matching, or null. */
	synchronized Map<String, String> first(String table, String... nameValues) {
		List<Map<String, String>> found = find(table, nameValues);
		return found.isEmpty() ? null : found.get(0);
	}

	synchronized String saveFile(String fileName, byte[] data) {
		String ext = "";
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		if (dot >= 0 && fileName.length() - dot <= 6) {
			ext = fileName.substring(dot);
		}
		String name = "f" + (files.size() + 1) + ext;
		files.put(name, data);
		return name;
	}
}
