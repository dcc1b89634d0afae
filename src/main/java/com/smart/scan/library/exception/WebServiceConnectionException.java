package com.smart.scan.library.exception;

/**
 * The server answered, but without usable data.
 */
public class WebServiceConnectionException extends Exception {
}
