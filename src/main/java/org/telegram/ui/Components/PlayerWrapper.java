package org.telegram.ui.Components;

/**
 * The video player whose events a PlayerEventListener hears.
 */
public class PlayerWrapper {
}
