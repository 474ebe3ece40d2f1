package com.zallavel.lib_commons;

/**
 * The game's ad settings handed to the platform at start-up (this platform reads none of them).
 */
public class SfAdConfig {
}
