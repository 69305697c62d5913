/*
 * Four string constants, each equal to its own name, for use as keys.
 */
package com.example.kulangxiaoyu.utils;

public interface AioConst {
	public static final String UID = "UID";
	public static final String DEBUG_IP = "DEBUG_IP";
	public static final String DEBUG_IP_PORT = "DEBUG_IP_PORT";
	public static final String PUSH_ENABLE = "PUSH_ENABLE";
}
