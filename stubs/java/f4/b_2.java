/* Stand-in for the beauty/AR SDK (FaceUnity-style, minified name); the real SDK cannot be had. */
package f4;

import java.util.HashMap;
import java.util.Map;

import beauty.BeautyEffectSetter;

/** Face beautification effect: named parameters, face processing mode (k/p) and multi-face (C). */
public class b_2 extends k4.a_2 implements BeautyEffectSetter {
    private final Map<String, Object> params = new HashMap<>();
    private int mode = 2;
    private boolean multiFace;

    public b_2(s3.b_2 bundle) {
        super(bundle);
    }

    /** Sets the named parameter. */
    public void i(String key, double value) {
        params.put(key, value);
    }

    @Override
    public void setParam(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public Object getParam(String key) {
        return params.get(key);
    }

    public int k() {
        return mode;
    }

    public void p(int mode) {
        this.mode = mode;
    }

    public void C(boolean multiFace) {
        this.multiFace = multiFace;
    }
}
