package com.app.vid.divinestreaming.util;

/**
 * Shared by the app's classes; none of them reads a constant from it yet.
 */
public interface Constants {
}
