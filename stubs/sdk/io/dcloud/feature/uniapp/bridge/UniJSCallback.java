// Stand-in for the uni-app SDK's callback interface: the real host supplies it and hands the
// answer back to the page.
package io.dcloud.feature.uniapp.bridge;

/**
 * Lacks invokeAndKeepAlive, which the SDK's interface also has.
 */
public interface UniJSCallback {
    void invoke(Object data);
}
