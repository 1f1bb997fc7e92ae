/*
 * Stand-in for the browser Java plug-in's LiveConnect bridge, and for the three JavaScript
 * functions of the hosting page that the applet calls: getCookies, setCookie and clearCookie.
 * The page keeps its cookies in memory, in the order in which each was first set.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.WeakHashMap;

public abstract class JSObject {

    private static final Map<Applet, JSObject> windows = new WeakHashMap<>();

    /**
     * The window of the page that holds the applet; each applet has its own page.
     */
    public static synchronized JSObject getWindow(Applet applet) {
        return windows.computeIfAbsent(applet, a -> new Page());
    }

    public abstract Object call(String methodName, Object... args);

    private static class Page extends JSObject {

        private final Map<String, String> cookies = new LinkedHashMap<>();

        public Object call(String methodName, Object... args) {
            switch (methodName) {
            case "getCookies": // as document.cookie gives them: "name=value; name=value"
                StringJoiner text = new StringJoiner("; ");
                cookies.forEach((key, value) -> text.add(key + "=" + value));
                return text.toString();
            case "setCookie": // "name=value": replaced in place, or added last
                String cookie = (String) args[0];
                int eq = cookie.indexOf('=');
                cookies.put(cookie.substring(0, eq), cookie.substring(eq + 1));
                return null;
            case "clearCookie": // "name="
                String name = (String) args[0];
                cookies.remove(name.substring(0, name.indexOf('=')));
                return null;
            default:
                throw new JSException("the page has no function " + methodName);
            }
        }
    }
}
