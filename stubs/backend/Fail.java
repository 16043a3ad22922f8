// Part of the stand-in for the app's back end (see KmallBackend).
package backend;

/** Ends a call with {@code {"result": code}}, e.g. 4101 unknown user. */
final class Fail extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final String code;

    Fail(String code) {
        super(code, null, false, false);
        this.code = code;
    }
}
