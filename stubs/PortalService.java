// Stand-in for the RTE portal's web service (myservice.asmx), for runs and tests on this machine: not the portal.
// It answers the POST methods the app calls from the rows of portal-data.txt and what was posted to it.
// Run it alone with `java stubs/PortalService.java PORT` from the project's root; tests start it on a free port.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PortalService {

	/** Rows of the data file, each with its table under "table"; applications and choices are added by requests. */
	public final List<Map<String, String>> rows = new ArrayList<>();
	public final HttpServer server;

	private PortalService(int port) throws IOException {
		for (String line : Files.readAllLines(Path.of("stubs", "portal-data.txt"))) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] fields = line.split("\t");
			Map<String, String> row = new LinkedHashMap<>();
			row.put("table", fields[0]);
			for (int i = 1; i < fields.length; i++) {
				row.put(fields[i].substring(0, fields[i].indexOf('=')), fields[i].substring(fields[i].indexOf('=') + 1));
			}
			rows.add(row);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static PortalService start(int port) throws IOException {
		return new PortalService(port);
	}

	public static void main(String[] args) throws IOException {
		PortalService service = start(Integer.parseInt(args[0]));
		System.out.println("Portal service stand-in on http://127.0.0.1:" + service.server.getAddress().getPort() + "/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			if (pair.contains("=")) {
				form.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String answer;
		synchronized (rows) {
			answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
		}
		byte[] body = (answer == null ? "No such method" : answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * The rows of a table whose fields equal the posted ones, given in pairs of row field and form
	 * field; a form field left empty matches every row.
	 */
	private List<Map<String, String>> select(String table, Map<String, String> form, String... fieldPairs) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> row : rows) {
			boolean matches = row.get("table").equals(table);
			for (int i = 0; matches && i < fieldPairs.length; i += 2) {
				String posted = form.getOrDefault(fieldPairs[i + 1], "");
				matches = posted.isEmpty() || posted.equalsIgnoreCase(row.get(fieldPairs[i]));
			}
			if (matches) {
				found.add(row);
			}
		}
		return found;
	}

	private String answer(String method, Map<String, String> form) {
		switch (method) {
			case "GetDistricts":
			case "GetLatestNews":
			case "GetTimeFrame":
				return json(select(method, form));
			case "GetBlocks":
				return json(select(method, form, "distcd", "distcd"));
			case "GetPanchayat":
				return json(select(method, form, "distcd", "distcd", "blkcd", "blkcd"));
			case "GetVillage":
				return json(select(method, form, "distcd", "distcd", "blkcd", "blkcd", "gpid", "gpid"));
			case "GetSchoolsForOnlineApply": {
				List<Map<String, String>> schools = select("school", form, "distcd", "StdntDistId", "blkcd", "StdntBlockId",
						"gpid", "Form_GP", "vilcd", "Form_Village", "session", "Session");
				String classId = form.getOrDefault("Classid", ""), name = form.getOrDefault("SchoolName", "").toLowerCase();
				schools.removeIf(school -> !List.of(school.get("classes").split(",")).contains(classId)
						|| !school.get("schname").toLowerCase().contains(name));
				return json(schools);
			}
			case "Student_OnlineApply_SchoolList_Save": {
				if (select("school", form, "schcd", "SCHCD").isEmpty()) {
					return "No Data";
				}
				Map<String, String> choice = new LinkedHashMap<>(form);
				choice.put("table", "choice");
				rows.add(choice);
				return "Success";
			}
			case "Student_OnlineApply_SchoolList_Delete": {
				List<Map<String, String>> choices = select("choice", form, "Stu_ID", "Stu_ID", "FormNo", "FormNo", "SCHCD", "SCHCD");
				return rows.removeAll(choices) ? "Success" : "No Data";
			}
			case "Student_OnlineApply_Register": {
				if (form.getOrDefault("vilcd", "").isEmpty() || select("GetVillage", form, "value", "vilcd").isEmpty()) {
					return "No Data";
				}
				Map<String, String> application = new LinkedHashMap<>(form);
				int number = select("application", form).size() + 1;
				application.put("table", "application");
				application.put("Stu_ID", "" + (1000 + number));
				application.put("FormNo", String.format("RTE%05d", number));
				rows.add(application);
				return json(List.of(application));
			}
			case "SchoolLogin":
				if (form.getOrDefault("LoginId", "").isEmpty() || form.getOrDefault("Password", "").isEmpty()) {
					return "No Data";
				}
				return json(select("school", form, "LoginId", "LoginId", "Password", "Password"));
			case "GetSchoolProfile":
			case "GetWhatsNew":
			case "GetCurrentStudents":
			case "GetRteStudents":
			case "GetPhysicalVerification":
			case "GetClaimBill":
			case "GetManyataStatus":
			case "GetCurrentYearVerification":
				if (form.getOrDefault("SCHCD", "").isEmpty()) {
					return "No Data";
				}
				return json(select(method.equals("GetSchoolProfile") ? "school" : method, form, "schcd", "SCHCD"));
			default:
				return null;
		}
	}

	/** A JSON array of the rows, without their table and login; "No Data" when there are none. */
	private static String json(List<Map<String, String>> found) {
		if (found.isEmpty()) {
			return "No Data";
		}
		StringBuilder json = new StringBuilder("[");
		for (Map<String, String> row : found) {
			json.append(json.length() > 1 ? ",{" : "{");
			String separator = "";
			for (Map.Entry<String, String> field : row.entrySet()) {
				if (!List.of("table", "LoginId", "Password").contains(field.getKey())) {
					json.append(separator).append(quote(field.getKey())).append(':').append(quote(field.getValue()));
					separator = ",";
				}
			}
			json.append('}');
		}
		return json.append(']').toString();
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
