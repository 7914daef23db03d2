// Stand-in for the Shanyan one-tap login SDK: the listener that gets init.
package ap;

public interface e_2 {

    void a(int code, String result);
}
