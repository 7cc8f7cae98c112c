// Stand-in for the device's WebView engine, for tests on this machine: not the engine. Robolectric has
// none, so WebChromeClient.FileChooserParams.parseResult, which asks the engine, throws there. install()
// gives the framework an engine that answers that one call: a chooser that came back OK with a file's
// uri gives that uri, any other result gives null. Every other call is refused.
package stubs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.robolectric.util.ReflectionHelpers;

public final class WebViewEngine {

	public static void install() {
		Object statics = engine(WebViewFactoryProvider.Statics.class, "parseFileChooserResult", (proxy, method, args) -> {
			Intent data = (Intent) args[1];
			return (int) args[0] == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[] {data.getData()} : null;
		});
		Object provider = engine(WebViewFactoryProvider.class, "getStatics", (proxy, method, args) -> statics);
		ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", provider);
	}

	private static Object engine(Class<?> type, String answered, InvocationHandler answer) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
			if (!method.getName().equals(answered))
				throw new UnsupportedOperationException(method.getName());
			return answer.invoke(proxy, method, args);
		});
	}
}
