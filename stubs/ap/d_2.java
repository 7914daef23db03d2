// Stand-in for the Shanyan one-tap login SDK: the listener that gets pre-fetch.
package ap;

public interface d_2 {

    void a(int code, String result);
}
