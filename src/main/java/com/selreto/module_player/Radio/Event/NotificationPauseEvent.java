/*
 * Carries no data, so subscribers react to receiving this class alone.
 */
package com.selreto.module_player.Radio.Event;

public class NotificationPauseEvent {
}
