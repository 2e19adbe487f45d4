/*
 * Stand-in for WMA 2.0's javax.wireless.messaging.MultipartMessage (JSR 205).
 * No Maven Central artifact serves WMA 2.0 (microemu-jsr-120 2.0.3 serves
 * WMA 1.1 only); the app only tests "instanceof MultipartMessage".
 */
package javax.wireless.messaging;

/**
 * This declares none of WMA 2.0's MultipartMessage methods, unlike the real interface.
 */
public interface MultipartMessage extends Message {
}
