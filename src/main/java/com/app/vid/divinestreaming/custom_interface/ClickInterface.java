/*
 * Callback for reporting a tap with a numeric view id and a string key.
 */
package com.app.vid.divinestreaming.custom_interface;

public interface ClickInterface {
    public void click(int viewId, String key);

}
