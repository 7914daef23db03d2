// Stand-in for the Shanyan one-tap login SDK: the listener that gets the login page.
package ap;

public interface h_2 {

    void a(int code, String result);
}
