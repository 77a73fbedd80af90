package com.soldalin.game.network.exception;

/**
 * The device has no network connection.
 */
public class NoNetworkException extends Exception {
}
