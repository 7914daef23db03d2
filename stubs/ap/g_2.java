// Stand-in for the Shanyan one-tap login SDK: the listener that gets the login answer.
package ap;

public interface g_2 {

    void a(int code, String result);
}
