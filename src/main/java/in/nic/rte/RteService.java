package in.nic.rte;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The two web services the app posts its forms to. Each address is a setting, the system property
 * rte.service.url or rte.portal.url, read for every request, with the portal's own address as its
 * default.
 */
public class RteService {

	public static String rteUrl(String method) {
		// The property is read on every call, so a change applies to the next request. The method
		// follows a slash, for example .../myservice.asmx/SchoolLogin.
		return System.getProperty("rte.service.url", "https://203.0.113.10/RTE/myservice.asmx") + "/" + method;
	}

	public static String portalUrl(String method) {
		return System.getProperty("rte.portal.url", "http://portal.example/myservice.asmx") + "/" + method;
	}

	/**
	 * Posts the names and values, given in turn, as a form; returns the answer's text, or null when
	 * the request fails.
	 */
	public static String post(String url, String... namesAndValues) {
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		// Expects an even count; with an odd count, the last name has no value and this throws.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			parameters.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
		}
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(httpPost);
			// A status other than 200 gives null, as an IOException does, so callers cannot tell
			// the two apart.
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				// The body is decoded as UTF-8, whatever charset the answer names.
				return out.toString("UTF-8");
			}
		} catch (IOException e) {
			Log.e("My Application", e.getMessage(), e);
		}
		return null;
	}
}
