/*
 * Stand-in for the browser Java plug-in's LiveConnect exception: thrown when the page has no
 * function of the name that the applet calls.
 */
package netscape.javascript;

public class JSException extends RuntimeException {

    public JSException(String message) {
        super(message);
    }
}
