package com.TELRAVAN;

/**
 * Held by StreamData.VODPlayInfo; nothing reads it yet.
 */
public class VodPlayInfo {
}
