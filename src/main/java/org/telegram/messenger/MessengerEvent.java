package org.telegram.messenger;

/**
 * An event handed to MessengerDelegate.onRenderedFirstFrame; it carries nothing the tree reads.
 */
public class MessengerEvent {
}
